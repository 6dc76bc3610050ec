/*
 * Wraps the SMS-code and credential requests sent through WebApi: bind code, forget-password code,
 * phone binding, password change and password recovery. Except for getForgetCode, callers build
 * the parameter map themselves, and it is passed on unchanged with no uid added. Each successful
 * reply string is published on the holder for its request. The forget-password code request
 * publishes nothing on success. Every failure shows the server message as a toast and leaves the
 * holders unchanged.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class GetCodeViewModel extends AndroidViewModel {


    /**
     * Holds the reply of getBindCode only; getForgetCode does not write here.
     */
    private final MediatorLiveData<String> mObservableCode = new MediatorLiveData<>();
    /**
     * Holds the reply of bindPhone as received.
     */
    private final MediatorLiveData<String> mObservableBind = new MediatorLiveData<>();
    private final MediatorLiveData<String> mObservableModifyPass = new MediatorLiveData<>();
    private final MediatorLiveData<String> mObservableFindPass = new MediatorLiveData<>();


    public GetCodeViewModel(@NonNull Application application) {
        super(application);
    }

    /***
     * 获取短信（绑定手机）
     * @param params
     */
    public void getBindCode(HashMap<String, String> params) {
        // params is sent exactly as the caller built it, so all required keys must already be
        // present.
        WebApi.getBindCode(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                mObservableCode.setValue(s);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /***
     * 获取短信（忘记密码）
     * @param mobile
     */
    public void getForgetCode(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        // Only the given number is sent, under the key "phone".
        params.put("phone", mobile);
        WebApi.getForgetCode(params, new ModelRequestListener<String>() {
            // A successful reply has no observable effect here; only a failure becomes visible, as
            // a toast.
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /***
     * 绑定手机接口
     * @param params
     */
    public void bindPhone(HashMap<String, String> params) {
        WebApi.bindPhone(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // Published as received, so a null reply is also delivered to observers.
                mObservableBind.setValue(s);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /***
     * 修改密码接口
     * @param params
     */
    public void modifyPass(HashMap<String, String> params) {
        WebApi.modifyPass(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // Published as received, null included.
                mObservableModifyPass.setValue(s);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /***
     * 找回密码接口
     * @param params
     */
    public void findPass(HashMap<String, String> params) {
        WebApi.findPass(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // Published as received, null included.
                mObservableFindPass.setValue(s);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }

        });
    }

    public MediatorLiveData<String> getmObservableModifyPass() {
        return mObservableModifyPass;
    }

    public MediatorLiveData<String> getmObservableFindPass() {
        return mObservableFindPass;
    }

    public MediatorLiveData<String> getmObservableBind() {
        return mObservableBind;
    }

    public MediatorLiveData<String> getmObservableCode() {
        return mObservableCode;
    }
}
