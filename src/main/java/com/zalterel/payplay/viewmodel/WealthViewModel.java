/*
 * Requests the current user's wealth level with the stored uid added to the caller's map, and
 * exposes the response as an observable value. A failure only shows the server message as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.WealthLevel;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class WealthViewModel extends AndroidViewModel {

    private final MediatorLiveData<WealthLevel> mObservableLevel=new MediatorLiveData<>();

    public WealthViewModel(@NonNull Application application) {
        super(application);
    }

    public void getLevelInfo(HashMap<String,String> map){
        // This overwrites any uid the caller already put in the map.
        map.put("uid", APP.getInstance().getUid());
        WebApi.getWealthLevel(map, new ModelRequestListener<WealthLevel>() {
            @Override
            public void onSuccess(WealthLevel wealthLevel) {
                // There is no null check here, so a null response reaches observers as null.
                mObservableLevel.setValue(wealthLevel);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public MediatorLiveData<WealthLevel> getmObservableLevel() {
        return mObservableLevel;
    }
}
