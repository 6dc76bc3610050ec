/*
 * Reads and submits the current user's identity verification through WebApi. getIdentifyInfo
 * publishes the fetched info, and updateIdentify publishes the server's reply string after a
 * submission. Both ignore null success replies and show failures as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.IdentifyInfo;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class IdentifyViewModel extends AndroidViewModel {


    private final MediatorLiveData<String> mObservableIdentify = new MediatorLiveData<>();
    private final MediatorLiveData<IdentifyInfo> mObservableIdentifyInfo = new MediatorLiveData<>();

    public IdentifyViewModel(@NonNull Application application) {
        super(application);
    }

    /***
     * 获取认证信息接口
     */
    public void getIdentifyInfo() {
        HashMap<String,String> params=new HashMap<>();
        params.put("uid",APP.getInstance().getUid());
        WebApi.getIdentifyInfo(params, new ModelRequestListener<IdentifyInfo>() {
            @Override
            public void onSuccess(IdentifyInfo identifyInfo) {
                // A null reply is dropped, so observers keep the last info they received.
                if (identifyInfo!=null){
                    mObservableIdentifyInfo.setValue(identifyInfo);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /***
     * 提交认证接口
     */
    public void updateIdentify(HashMap<String,String> params) {
        // Adds uid and genderId to the caller's map, replacing any such keys. getmUserInfo must
        // return a user here, because getGenderId is called on it before the request is sent.
        params.put("uid", APP.getInstance().getUid());
        // Appending "" turns the gender id into text, so a value of 2 is sent as "2".
        params.put("genderId", APP.getInstance().getmUserInfo().getGenderId() + "");
        WebApi.updateIdentify(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String o) {
                // A null reply is dropped, so observers see only non-null submission results.
                if (o!=null){
                    mObservableIdentify.setValue(o);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }


    public MediatorLiveData<String> getmObservableIdentify() {
        return mObservableIdentify;
    }

    public MediatorLiveData<IdentifyInfo> getmObservableIdentifyInfo() {
        return mObservableIdentifyInfo;
    }

}
