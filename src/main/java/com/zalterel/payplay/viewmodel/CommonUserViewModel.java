/*
 * Fetches shared settings for the current user and saves them to CommonPreferences as a JSON
 * string. Nothing is published on LiveData, so other code reads the result from the preferences.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.model.CommonInfo;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class CommonUserViewModel extends AndroidViewModel {

    public CommonUserViewModel(@NonNull Application application) {
        super(application);
    }

    public void getCommonInfo() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.getCommonInfo(paramsMap, new ModelRequestListener<CommonInfo>() {
            @Override
            public void onSuccess(CommonInfo commonInfo) {
                if (commonInfo != null) {
                    // fastjson serialises the whole object. A null result skips the save, so the
                    // previously stored info stays.
                    CommonPreferences.saveCommonInfo(JSON.toJSONString(commonInfo));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }


}
