/*
 * Fetches the current user's score data as one ScoreBean and exposes it through a single LiveData.
 * A failure shows a toast and keeps the old value.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.ScoreBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class ScoreListViewModel extends AndroidViewModel {

    private final MediatorLiveData<ScoreBean> mObservableScore;

    public ScoreListViewModel(@NonNull Application application) {
        super(application);
        mObservableScore = new MediatorLiveData<>();
    }


    public void getScoreList(HashMap<String, String> map) {
        // The caller's map is changed to hold the current uid, overwriting any value already under
        // "uid".
        map.put("uid", APP.getInstance().getUid());
        WebApi.getScoreList(map, new ModelRequestListener<ScoreBean>() {
            @Override
            public void onSuccess(ScoreBean scoreBean) {
                // A null bean is ignored, so this method only ever gives observers a non-null
                // ScoreBean.
                if (scoreBean != null) {
                    mObservableScore.setValue(scoreBean);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<ScoreBean> getmObservableScore() {
        return mObservableScore;
    }
}
