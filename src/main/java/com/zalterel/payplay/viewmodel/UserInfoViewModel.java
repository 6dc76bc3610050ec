/*
 * Holds the fetched profile of another user as an observable value. It can be reached as a
 * process-wide shared instance through getInstance or created as an ordinary ViewModel.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.OtherInfo;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class UserInfoViewModel extends AndroidViewModel {

    /**
     * This is volatile so the double-checked lazy init in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile UserInfoViewModel instance=null;

    private final MediatorLiveData<OtherInfo> mObservableUserInfo=new MediatorLiveData<>();

    /**
     * The Application from the first call is kept and later arguments are ignored. The public
     * constructor still allows separate instances that do not share this observable.
     */
    public static UserInfoViewModel getInstance(Application application){
        if(instance==null){
            synchronized (UserInfoViewModel.class){
                if(instance==null){
                    instance=new UserInfoViewModel(application);
                }
            }
        }
        return instance;
    }

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public void getUserInfo(HashMap<String,String> map){
        // The caller's map is sent unchanged; unlike the other view models, no uid is added here.
        WebApi.getOtherInfo(map, new ModelRequestListener<OtherInfo>() {
            @Override
            public void onSuccess(OtherInfo otherInfo) {
                if(otherInfo!=null){
                    mObservableUserInfo.setValue(otherInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public MediatorLiveData<OtherInfo> getmObservableUserInfo() {
        return mObservableUserInfo;
    }
}
