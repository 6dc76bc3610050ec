/*
 * Fetches the current user's concern list and publishes it on mObservableConcernList. A null reply
 * is ignored and keeps the previous value. A failure only shows the server message as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.ConcernBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class ConcernListViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<ConcernBean>> mObservableConcernList;

    public ConcernListViewModel(@NonNull Application application) {
        super(application);
        mObservableConcernList = new MediatorLiveData<>();
    }

    public void getConcernList() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // A fresh map is built on each call, so the request carries only the uid and no paging
        // keys.
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.getConcernList(paramsMap, new ArrayRequestListener<ConcernBean>() {
            @Override
            public void onSuccess(List<ConcernBean> concerns) {
                if (concerns != null) {
                    // An empty, non-null list is still emitted, so observers can tell an empty
                    // result from one not yet loaded.
                    mObservableConcernList.setValue(concerns);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public MediatorLiveData<List<ConcernBean>> getmObservableConcernList() {
        return mObservableConcernList;
    }
}
