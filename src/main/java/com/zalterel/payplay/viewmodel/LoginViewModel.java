/*
 * Sends account login and third-party registration requests. Both publish the returned user on the
 * same LiveData holder, so an observer handles either path the same way. On failure each request
 * shows the server message and closes the loading dialog held by DialogUtils. On success the
 * dialog is not touched here, and a null user publishes nothing.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

/**
 * 登陆接口等
 */
public class LoginViewModel extends AndroidViewModel {


    /**
     * Shared by both request methods; it receives a value only for a non-null user.
     */
    private final MediatorLiveData<UserBean> mObservableUsers = new MediatorLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /***
     * 登陆接口
     * @param params
     */
    public void toLogin(HashMap<String, String> params) {
        // params is sent as given; no uid is added, unlike most request methods in these view
        // models.
        WebApi.login(params, new ModelRequestListener<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                if (user != null) {
                    mObservableUsers.setValue(user);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
                // The dialog is closed only on failure; a successful login leaves it open here.
                DialogUtils.getInstance().dismissLoading();
            }
        });
    }

    /**
     * 第三方免注册登陆
     *
     * @param params
     */
    public void thirdRegister(HashMap<String, String> params) {
        WebApi.thirdRegist(params, new ModelRequestListener<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                if (user != null) {
                    mObservableUsers.setValue(user);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
                // Same failure handling as toLogin: a toast, then the loading dialog is closed.
                DialogUtils.getInstance().dismissLoading();
            }

        });
    }

    public MediatorLiveData<UserBean> getmObservableUsers() {
        return mObservableUsers;
    }
}
