/*
 * Creates and publishes invitations for the current user through WebApi: makeOrder publishes the
 * returned Ids, and publishOrder publishes the server's reply string. Both add uid to the caller's
 * map before sending, ignore null success replies and show failures as a toast. The two requests
 * are independent here; nothing in this class passes the Ids from makeOrder into publishOrder.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.Ids;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class MakeOrderViewModel extends AndroidViewModel {


    private final MediatorLiveData<Ids> mObservableOrder = new MediatorLiveData<>();
    private final MediatorLiveData<String> mObservablePublish = new MediatorLiveData<>();

    public MakeOrderViewModel(@NonNull Application application) {
        super(application);
    }

    /***
     * 创建邀约接口
     * @param params
     */
    public void makeOrder(HashMap<String, String> params) {
        // Mutates the caller's map, so an existing uid entry is replaced by the current user's.
        params.put("uid", APP.getInstance().getUid());
        WebApi.makeOrder(params, new ModelRequestListener<Ids>() {
            @Override
            public void onSuccess(Ids ids) {
                // Null replies are dropped, so observers only ever receive a non-null Ids.
                if (ids != null) {
                    mObservableOrder.setValue(ids);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }

        });
    }
    /***
     * 发布邀约接口
     * @param params
     */
    public void publishOrder(HashMap<String, String> params) {
        // Same as makeOrder: the caller's map gains the current uid before sending.
        params.put("uid", APP.getInstance().getUid());
        WebApi.publishOrder(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    mObservablePublish.setValue(s);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }

        });
    }

    public MediatorLiveData<String> getmObservablePublish() {
        return mObservablePublish;
    }

    public MediatorLiveData<Ids> getmObservableOrder() {
        return mObservableOrder;
    }
}
