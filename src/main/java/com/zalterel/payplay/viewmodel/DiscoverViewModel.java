/*
 * Loads the discover screen's content: a discover list for the current user and a list of
 * recommended categories, each published on its own LiveData holder. getDiscoverList starts the
 * category request first and then the discover request, so one call refreshes both, and the two
 * replies arrive independently. On failure each holder is set to null and the server message is
 * shown as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.DiscoverBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class DiscoverViewModel extends AndroidViewModel {


    private final MediatorLiveData<List<DiscoverBean>> mObservableDiscover = new MediatorLiveData<>();
    private final MediatorLiveData<List<Category>> mObservableCategory = new MediatorLiveData<>();


    public DiscoverViewModel(@NonNull Application application) {
        super(application);
    }

    /***
     * 发现接口
     */
    public void getDiscoverList() {
        // Issuing the category request here means a caller only needs getDiscoverList to refresh
        // both holders.
        getRecommendCategoryList();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        WebApi.getDiscoverList(params, new ArrayRequestListener<DiscoverBean>() {
            @Override
            public void onSuccess(List<DiscoverBean> bean) {
                // A null success reply is ignored, while a failure publishes null.
                if (bean != null) {
                    mObservableDiscover.setValue(bean);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                mObservableDiscover.setValue(null);
                Toast.showToast(s);
            }

        });
    }

    /**
     * 推荐分类列表
     */
    public void getRecommendCategoryList() {
        HashMap<String, String> params = new HashMap<>();
        // No uid is sent, only the requested count "4", so the categories do not depend on the
        // user.
        params.put("number", "4");
        WebApi.getRecommendCategoryList(params, new ArrayRequestListener<Category>() {
            @Override
            public void onSuccess(List<Category> bean) {
                // Published as received, so a null success reply also clears the holder.
                mObservableCategory.setValue(bean);
            }

            @Override
            public void onFailure(int i, String s) {
                mObservableCategory.setValue(null);
                Toast.showToast(s);
            }

        });
    }


    public MediatorLiveData<List<DiscoverBean>> getmObservableDiscover() {
        return mObservableDiscover;
    }

    public MediatorLiveData<List<Category>> getmObservableCategory() {
        return mObservableCategory;
    }
}
