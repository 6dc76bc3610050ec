/*
 * Loads a service list for the current user into one LiveData of DiscoverBean.ListBean items. A
 * failure shows a toast and leaves the last list untouched.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.DiscoverBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class RecommendClassifyViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<DiscoverBean.ListBean>> mObservableCategory;

    public RecommendClassifyViewModel(@NonNull Application application) {
        super(application);
        mObservableCategory = new MediatorLiveData<>();
    }

    public void getCategoryService(HashMap<String, String> map) {
        // Writes both "uid" and "number" = "12" into the caller's map, overwriting whatever it had
        // under those keys. The other keys pass through from the caller unchanged.
        map.put("uid", APP.getInstance().getUid());
        map.put("number", "12");
        WebApi.getCategoryServiceList(map, new ArrayRequestListener<DiscoverBean.ListBean>() {
            @Override
            public void onSuccess(List<DiscoverBean.ListBean> list) {
                // A null list is skipped, so this fetch never gives observers null.
                if (list != null) {
                    mObservableCategory.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<List<DiscoverBean.ListBean>> getmObservableCategory() {
        return mObservableCategory;
    }
}
