/*
 * Fetches the gift list for the current user and publishes it on a single LiveData holder; a
 * failure shows a toast and leaves the holder unchanged.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.GiveBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

/**
 * 公众送礼信息
 */
public class GiveListViewModel extends AndroidViewModel {


    private final MediatorLiveData<List<GiveBean>> mObservableGiftList = new MediatorLiveData<>();

    public GiveListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 礼物列表
     */
    public void getGiftList(HashMap<String,String> params) {
        // Writes uid into the caller's own map, overwriting any uid it held; any other keys the
        // caller set are sent along unchanged.
        params.put("uid", APP.getInstance().getUid());
        WebApi.getGiveList(params, new ArrayRequestListener<GiveBean>() {
            @Override
            public void onSuccess(List<GiveBean> giveBeen) {
                // Published as received, so a null reply clears the list for observers.
                mObservableGiftList.setValue(giveBeen);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }

        });
    }

    public MediatorLiveData<List<GiveBean>> getmObservableGiftList() {
        return mObservableGiftList;
    }
}
