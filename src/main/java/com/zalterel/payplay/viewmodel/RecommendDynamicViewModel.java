/*
 * Holds two independent dynamic feeds, the recommended list and a personal list, each loaded by
 * its own WebApi call into its own LiveData. Both follow the same pattern: a null result from a
 * successful call is ignored, while a failure first pushes null to observers and then shows a
 * toast. Neither adds a uid, so every key besides "number" comes from the caller.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class RecommendDynamicViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<DynamicBean>> mObservableDynamic;
    private final MediatorLiveData<List<DynamicBean>> mObservablePersonal;

    public RecommendDynamicViewModel(@NonNull Application application) {
        super(application);
        mObservableDynamic = new MediatorLiveData<>();
        mObservablePersonal = new MediatorLiveData<>();
    }

    /**
     * Overwrites "number" in the caller's map with "12"; otherwise the map is passed through as
     * given.
     */
    public void getDynamicList(HashMap<String, String> map) {
        map.put("number", "12");
        WebApi.getRecommendDynamic(map, new com.zalterel.payplay.callback.ArrayRequestListener<DynamicBean>() {
            @Override
            public void onSuccess(List<DynamicBean> list) {
                if (list != null) {
                    mObservableDynamic.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Observers stop their spinners on null.
                mObservableDynamic.setValue(null);
                Toast.showToast(message);
            }
        });
    }

    /**
     * Same flow as getDynamicList, but it calls getPersonalDynamic and writes mObservablePersonal,
     * so the two feeds never overwrite each other.
     */
    public void getPersonalDynamicList(HashMap<String, String> map) {
        map.put("number", "12");
        WebApi.getPersonalDynamic(map, new com.zalterel.payplay.callback.ArrayRequestListener<DynamicBean>() {
            @Override
            public void onSuccess(List<DynamicBean> list) {
                // Null lists are skipped, which leaves null as a signal that only a failure sends.
                if (list != null) {
                    mObservablePersonal.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Observers stop their spinners on null.
                mObservablePersonal.setValue(null);
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<List<DynamicBean>> getmObservablePersonal() {
        return mObservablePersonal;
    }

    public MediatorLiveData<List<DynamicBean>> getmObservableDynamic() {
        return mObservableDynamic;
    }
}
