/*
 * Submits a report for the current user and publishes the Ids the server returns to one LiveData.
 * A failure only shows a toast.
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

public class ReportViewModel extends AndroidViewModel {

    private final MediatorLiveData<Ids> mObservableReport;

    public ReportViewModel(@NonNull Application application) {
        super(application);
        mObservableReport = new MediatorLiveData<>();
    }


    public void report(HashMap<String, String> map) {
        // Adds the current uid to the caller's map, replacing any existing "uid".
        map.put("uid", APP.getInstance().getUid());
        WebApi.report(map, new ModelRequestListener<Ids>() {
            @Override
            public void onSuccess(Ids result) {
                // The result is set without a null check. Observers may therefore get null after a
                // successful reply, while a failure sets nothing at all.
                mObservableReport.setValue(result);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<Ids> getmObservableReport() {
        return mObservableReport;
    }
}
