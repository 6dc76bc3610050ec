/*
 * Loads a batch of dynamic entries of type "2" using caller-supplied parameters and publishes them
 * on mObservableVideo. No uid is added here, unlike most of the sibling ViewModels. A null reply
 * is ignored, and a failure only shows a toast.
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

public class ConcernVideoViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<DynamicBean>> mObservableVideo;

    public ConcernVideoViewModel(@NonNull Application application) {
        super(application);
        mObservableVideo = new MediatorLiveData<>();
    }

    public void getDynamicVideo(HashMap<String, String> paramsMap) {
        // These two keys are written into the caller's map and override any "number" or "type"
        // values it already held.
        paramsMap.put("number", "12");
        paramsMap.put("type", "2");
        WebApi.getNewsDynamic(paramsMap, new ArrayRequestListener<DynamicBean>() {
            @Override
            public void onSuccess(List<DynamicBean> dynamicBeans) {
                if (dynamicBeans != null) {
                    // Each batch replaces the previous list instead of being appended to it.
                    mObservableVideo.setValue(dynamicBeans);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public MediatorLiveData<List<DynamicBean>> getmObservableVideo() {
        return mObservableVideo;
    }
}
