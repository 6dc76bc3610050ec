/*
 * Publishes a new dynamic for the current user and hands the Ids the server returns to one
 * LiveData. On failure only a toast appears and observers get nothing.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.Ids;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class PublishDynamicViewModel extends AndroidViewModel {

    private final MediatorLiveData<Ids> mObservablePublish;

    public PublishDynamicViewModel(@NonNull Application application) {
        super(application);
        mObservablePublish = new MediatorLiveData<>();
    }


    public void publish(HashMap<String, String> map) {
        // The current uid is added to the caller's map, overwriting any value already under "uid".
        map.put("uid", APP.getInstance().getUid());
        WebApi.publishDynamic(map, new ModelRequestListener<Ids>() {
            @Override
            public void onSuccess(Ids ids) {
                // A null Ids is dropped, so observers are notified only with a non-null result.
                if (ids != null) {
                    mObservablePublish.setValue(ids);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<Ids> getmObservablePublish() {
        return mObservablePublish;
    }
}
