/*
 * Keeps two separate order lists for the current user, accepted orders and the user's own orders,
 * each fetched by its own WebApi call into its own LiveData. The fields are public and also
 * returned by getters, so callers reach the same instances either way. The two fetches share no
 * state and can run in any order.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.OrderBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class OrderListViewModel extends AndroidViewModel {

    /**
     * The field is final, so the reference cannot be reassigned, but because it is public any
     * holder can still call setValue on it.
     */
    public final MediatorLiveData<List<OrderBean>> mObservableAccept;
    public final MediatorLiveData<List<OrderBean>> mObservableMyOrder;

    public OrderListViewModel(@NonNull Application application) {
        super(application);
        mObservableAccept = new MediatorLiveData<>();
        mObservableMyOrder = new MediatorLiveData<>();
    }


    public void getAcceptList(HashMap<String, String> map) {
        // The caller's map is changed to carry the current uid, replacing any existing value.
        map.put("uid", APP.getInstance().getUid());
        WebApi.getMyAcceptOrderList(map, new ArrayRequestListener<OrderBean>() {
            @Override
            public void onSuccess(List<OrderBean> list) {
                // A null list is ignored and a failure only shows a toast, so this method never
                // gives accepted-order observers null.
                if (list != null) {
                    mObservableAccept.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    /**
     * Follows the same rules as getAcceptList but writes only mObservableMyOrder, and a failure
     * also gives its observers null.
     */
    public void getMyOrderList(HashMap<String, String> map) {
        map.put("uid", APP.getInstance().getUid());
        WebApi.getMyOrderList(map, new ArrayRequestListener<OrderBean>() {
            @Override
            public void onSuccess(List<OrderBean> list) {
                if (list != null) {
                    mObservableMyOrder.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
                mObservableMyOrder.setValue(null);
            }
        });
    }

    public MediatorLiveData<List<OrderBean>> getmObservableAccept() {
        return mObservableAccept;
    }

    public MediatorLiveData<List<OrderBean>> getmObservableMyOrder() {
        return mObservableMyOrder;
    }
}
