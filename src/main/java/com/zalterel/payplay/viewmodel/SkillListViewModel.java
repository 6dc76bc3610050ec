/*
 * Loads the current user's skill list from the server on demand and exposes it as an observable
 * value. getSkillList sends the request tagged with the stored uid; a non-null response replaces
 * the observed value, and a failure only shows the server message as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.SkillBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class SkillListViewModel extends AndroidViewModel {

    private final MediatorLiveData<SkillBean> mObservableSkillList=new MediatorLiveData<>();

    public SkillListViewModel(@NonNull Application application) {
        super(application);
    }

    public void getSkillList(){
        // A new map is built on each call, so uid is the only parameter sent and nothing carries
        // over from earlier requests.
        HashMap<String,String> map=new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        WebApi.getSkillList(map, new ModelRequestListener<SkillBean>() {
            @Override
            public void onSuccess(SkillBean skillBean) {
                // A null response is dropped, so observers keep the previous list.
                if(skillBean!=null){
                    mObservableSkillList.setValue(skillBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public MediatorLiveData<SkillBean> getmObservableSkillList() {
        return mObservableSkillList;
    }
}
