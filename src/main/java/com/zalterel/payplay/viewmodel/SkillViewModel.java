/*
 * Fetches, submits and modifies a skill record for the current user. Each call first writes the
 * stored uid into the caller's map and then hands the map to the web layer. Fetched skill details
 * and submit results share one observable, while a modify result goes to a separate one. Every
 * failure only shows the server message as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.model.SkillInfo;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class SkillViewModel extends AndroidViewModel {

    private final MediatorLiveData<SkillInfo> mObservableSkill=new MediatorLiveData<>();
    private final MediatorLiveData<ServiceInfo> mObservableService=new MediatorLiveData<>();
    public SkillViewModel(@NonNull Application application) {
        super(application);
    }

    public void getSkillInfo(HashMap<String,String> map){
        // This writes into the caller's own map, so any uid already there is overwritten and the
        // map still holds it after the call.
        map.put("uid", APP.getInstance().getUid());
        WebApi.getSkillInfo(map, new ModelRequestListener<SkillInfo>() {
            @Override
            public void onSuccess(SkillInfo skillInfo) {
                if(skillInfo!=null){
                    mObservableSkill.setValue(skillInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void submitSkillInfo(HashMap<String,String> map){
        map.put("uid",APP.getInstance().getUid());
        WebApi.submitSkillInfo(map, new ModelRequestListener<SkillInfo>() {
            @Override
            public void onSuccess(SkillInfo skillInfo) {
                // The response is not published; the skill observable is cleared instead. Because
                // getSkillInfo never stores null, observers can read a null value as a successful
                // submit.
                mObservableSkill.setValue(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void modifySkill(HashMap<String,String> map){
        map.put("uid",APP.getInstance().getUid());
        WebApi.modifySkill(map, new ModelRequestListener<ServiceInfo>() {
            @Override
            public void onSuccess(ServiceInfo serviceInfo) {
                // Unlike the fetch path, there is no null check here, so observers may receive
                // null.
                mObservableService.setValue(serviceInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public MediatorLiveData<SkillInfo> getmObservableSkills() {
        return mObservableSkill;
    }

    public MediatorLiveData<ServiceInfo> getmObservableService() {
        return mObservableService;
    }
}
