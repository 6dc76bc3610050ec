/*
 * Loads video dynamics into a single LiveData through the same WebApi.getNewsDynamic call that the
 * dynamic list uses, told apart only by "type" = "2". A failure pushes null to observers and then
 * shows a toast, while a null list from a successful call is skipped.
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

public class NewVideoViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<DynamicBean>> mObservableVideo;

    public NewVideoViewModel(@NonNull Application application) {
        super(application);
        mObservableVideo = new MediatorLiveData<>();
    }

    /**
     * Changes the caller's map: "number" becomes "12" and "type" becomes "2" whatever it held
     * before, and no uid is added here.
     */
    public void getDynamicVideo(HashMap<String, String> map) {
        map.put("number", "12");
        map.put("type", "2");
        WebApi.getNewsDynamic(map, new ArrayRequestListener<DynamicBean>() {
            @Override
            public void onSuccess(List<DynamicBean> list) {
                // Because null is skipped here, observers see null only after a failure.
                if (list != null) {
                    mObservableVideo.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Observers stop their spinners on null.
                mObservableVideo.setValue(null);
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<List<DynamicBean>> getmObservableVideo() {
        return mObservableVideo;
    }
}
