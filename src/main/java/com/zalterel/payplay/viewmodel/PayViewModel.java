/*
 * Handles two payment steps for the current user: loading the available payment types and
 * submitting a payment, each publishing to its own LiveData. The two requests are independent. A
 * failure of either only shows a toast and keeps the last published value.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.PayType;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class PayViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<PayType>> mObservablePayType;
    private final MediatorLiveData<String> mObservablePayOrder;

    public PayViewModel(@NonNull Application application) {
        super(application);
        mObservablePayType = new MediatorLiveData<>();
        mObservablePayOrder = new MediatorLiveData<>();
    }

    public void getPayType() {
        // Builds a fresh map holding only uid, so this call takes no caller input.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        WebApi.getPayType(map, new ArrayRequestListener<PayType>() {
            @Override
            public void onSuccess(List<PayType> list) {
                // Both null and empty lists are dropped, so observers only ever see a non-empty
                // list. For example, a reply of [] leaves the previous list, or no value at all,
                // in place.
                if (list != null && list.size() != 0) {
                    mObservablePayType.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public void payOrder(HashMap<String, String> map) {
        // Writes the current uid into the caller's map, overwriting any "uid" key.
        map.put("uid", APP.getInstance().getUid());
        WebApi.payOrder(map, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The returned String is published without a check, so observers may receive null.
                mObservablePayOrder.setValue(s);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<String> getmObservablePayOrder() {
        return mObservablePayOrder;
    }

    public MediatorLiveData<List<PayType>> getmObservablePayType() {
        return mObservablePayType;
    }
}
