/*
 * Sends an order change for the current user and publishes the OrderRelation the server returns to
 * one LiveData. A failure only shows a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.OrderRelation;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class OrderChangeViewModel extends AndroidViewModel {

    private final MediatorLiveData<OrderRelation> mObservableOrder;

    public OrderChangeViewModel(@NonNull Application application) {
        super(application);
        mObservableOrder = new MediatorLiveData<>();
    }

    public void modifyOrder(HashMap<String, String> map) {
        // The current uid is written into the caller's map, replacing any "uid" already there.
        map.put("uid", APP.getInstance().getUid());
        WebApi.modifyOrder(map, new ModelRequestListener<OrderRelation>() {
            @Override
            public void onSuccess(OrderRelation orderBean) {
                // There is no null check here, unlike most sibling view models, so a null result
                // reaches observers and they must handle it.
                mObservableOrder.setValue(orderBean);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<OrderRelation> getmObservableOrder() {
        return mObservableOrder;
    }
}
