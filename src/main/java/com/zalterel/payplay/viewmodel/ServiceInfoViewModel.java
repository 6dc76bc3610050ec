/*
 * Loads one service's details into a single LiveData. A failure shows a toast and leaves any
 * earlier value in place.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class ServiceInfoViewModel extends AndroidViewModel {

    private final MediatorLiveData<ServiceInfo> mObservableService;

    public ServiceInfoViewModel(@NonNull Application application) {
        super(application);
        mObservableService = new MediatorLiveData<>();
    }


    /**
     * Unlike most sibling view models, nothing is added to the map, not even the uid, so the
     * caller must supply every request key.
     */
    public void getServiceInfo(HashMap<String, String> map) {
        WebApi.getServiceInfo(map, new ModelRequestListener<ServiceInfo>() {
            @Override
            public void onSuccess(ServiceInfo serviceInfo) {
                // A null ServiceInfo is skipped, so observers only receive non-null values from
                // this fetch.
                if (serviceInfo != null) {
                    mObservableService.setValue(serviceInfo);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<ServiceInfo> getmObservableService() {
        return mObservableService;
    }
}
