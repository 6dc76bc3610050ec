/*
 * Sends profile edits for the current user through WebApi.modifyUserInfo and publishes the
 * server's non-null reply string on one LiveData holder; failures show a toast. Unlike
 * MineInfoViewModel, it has a public constructor and no shared instance, and its reply goes to its
 * own holder.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class ModifyInfoViewModel extends AndroidViewModel {

    private final MediatorLiveData<String> mObservableModifyInfo = new MediatorLiveData<>();

    public ModifyInfoViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 修改用户资料
     *
     * @param params
     */
    public void modifyMineInfo(HashMap<String, String> params) {
        // Writes the current uid into the caller's map, replacing any uid already present.
        params.put("uid", APP.getInstance().getUid());
        WebApi.modifyUserInfo(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // A null reply is dropped, so observers only receive non-null results.
                if (s != null) {
 mObservableModifyInfo.setValue(s);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    public MediatorLiveData<String> getmObservableModifyInfo() {
        return mObservableModifyInfo;
    }
}
