/*
 * Fetches the rank list for the current user as one RankListBean and publishes it to a single
 * LiveData. A failure only shows a toast and keeps the previous value.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.RankListBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class RankListViewModel extends AndroidViewModel {

    private final MediatorLiveData<RankListBean> mObservableRankList;

    public RankListViewModel(@NonNull Application application) {
        super(application);
        mObservableRankList = new MediatorLiveData<>();
    }


    public void getRankList(HashMap<String, String> map) {
        // Changes the caller's map by setting "uid" to the current user, replacing any earlier
        // value.
        map.put("uid", APP.getInstance().getUid());
        WebApi.getRankList(map, new ModelRequestListener<RankListBean>() {
            @Override
            public void onSuccess(RankListBean rankListBean) {
                // The bean is published without a null check, so a null bean reaches observers,
                // which must tolerate it.
                mObservableRankList.setValue(rankListBean);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<RankListBean> getmObservableRankList() {
        return mObservableRankList;
    }
}
