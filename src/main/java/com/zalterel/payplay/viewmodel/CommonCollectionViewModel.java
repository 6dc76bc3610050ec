/*
 * Sends small user actions (collect, watch, like, visitor) to the server. Only the collect request
 * has an observable result, on mObservableCollection. The first three requests add the current
 * user's uid to the caller's map, while actionVisitor sends its map as given. Failures of collect,
 * watch and like show the server message as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class CommonCollectionViewModel extends AndroidViewModel {

    private final MediatorLiveData<String> mObservableCollection;

    public CommonCollectionViewModel(@NonNull Application application) {
        super(application);
        mObservableCollection = new MediatorLiveData<>();
    }

    public void sendCollection(HashMap<String, String> paramsMap) {
        // The caller's map is modified in place, so reusing it for another request keeps this uid.
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.sendCollect(paramsMap, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // A null reply emits nothing, so observers only ever receive non-null strings.
                if (s != null) {
                    mObservableCollection.setValue(s);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void sendWatch(HashMap<String, String> paramsMap) {
        paramsMap.put("uid", APP.getInstance().getUid());
        // Only a failure reaches the user, as a toast; the reply string is not kept.
        WebApi.sendWatch(paramsMap, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void sendLike(HashMap<String, String> paramsMap) {
        paramsMap.put("uid", APP.getInstance().getUid());
        // Same pattern as sendWatch: the reply string is not kept, and only a failure is shown.
        WebApi.sendLike(paramsMap, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void actionVisitor(HashMap<String,String> codes) {
        // No uid is added here, so the caller's map must already hold every key the request needs.
        // Neither outcome reaches the user or any LiveData.
        WebApi.actionVisitor(codes, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    public MediatorLiveData<String> getmObservableCollection() {
        return mObservableCollection;
    }
}
