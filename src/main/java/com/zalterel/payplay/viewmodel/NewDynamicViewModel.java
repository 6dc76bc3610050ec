/*
 * Loads dynamics of type "1" into a single LiveData. It shares WebApi.getNewsDynamic with the
 * video view model, which differs only in asking for type "2". On failure observers receive null
 * before the toast appears, while a null list from a successful call is ignored.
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

public class NewDynamicViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<DynamicBean>> mObservableDynamic;

    public NewDynamicViewModel(@NonNull Application application) {
        super(application);
        mObservableDynamic = new MediatorLiveData<>();
    }


    /**
     * Sets "number" to "12" and "type" to "1" in the caller's map, overwriting any values it held
     * there. No uid is added, so every other key comes from the caller.
     */
    public void getDynamicList(HashMap<String, String> map) {
        map.put("number", "12");
        map.put("type", "1");
        WebApi.getNewsDynamic(map, new ArrayRequestListener<DynamicBean>() {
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

    public MediatorLiveData<List<DynamicBean>> getmObservableDynamic() {
        return mObservableDynamic;
    }
}
