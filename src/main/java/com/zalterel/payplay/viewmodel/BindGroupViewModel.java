/*
 * Fetches the current user's group binding details and submits a group code to bind that user,
 * publishing each outcome on its own LiveData for an observing screen. Both requests carry the uid
 * read from the APP singleton at call time. A failed request only shows the server message as a
 * toast and leaves both LiveData values untouched, so observers see changes only after a success.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.BindGroupInfo;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class BindGroupViewModel extends AndroidViewModel {

    private final MediatorLiveData<String> mObservableIsBind;
    private final MediatorLiveData<BindGroupInfo> mObservableBindInfo;

    public BindGroupViewModel(@NonNull Application application) {
        super(application);
        mObservableIsBind = new MediatorLiveData<>();
        mObservableBindInfo = new MediatorLiveData<>();
    }

    public void getBindInfo() {
        // A fresh map is built on each call, so the request carries only the uid and nothing from
        // earlier calls.
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.getBindGroup(paramsMap, new ModelRequestListener<BindGroupInfo>() {
            @Override
            public void onSuccess(BindGroupInfo bindGroupInfo) {
                // LiveData.setValue must run on the main thread, so this relies on WebApi
                // delivering its callbacks there; a null bindGroupInfo is passed on to observers
                // as-is.
                mObservableBindInfo.setValue(bindGroupInfo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void bindGroup(String groupCode) {
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("uid", APP.getInstance().getUid());
        paramsMap.put("code", groupCode);
        WebApi.bindGroup(paramsMap, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The server's reply string is discarded and the fixed marker "success" is emitted
                // instead, so every successful bind produces the same value.
                mObservableIsBind.setValue("success");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public MediatorLiveData<String> getmObservableIsBind() {
        return mObservableIsBind;
    }

    public MediatorLiveData<BindGroupInfo> getmObservableBindInfo() {
        return mObservableBindInfo;
    }
}
