/*
 * Requests the order relation for a caller-supplied set of parameters and checks whether a given
 * user is currently in a room, publishing each result on its own LiveData. getOrderInfo adds the
 * current user's uid from APP to the caller's map. isInRoom instead sends the uid it is given,
 * which may belong to another user.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.InRoomBean;
import com.zalterel.payplay.model.OrderRelation;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class ChatViewModel extends AndroidViewModel {

    private final MediatorLiveData<OrderRelation> mObservableOrder;
    private final MediatorLiveData<InRoomBean> mObsevableInRoom;

    public ChatViewModel(@NonNull Application application) {
        super(application);
        mObservableOrder = new MediatorLiveData<>();
        mObsevableInRoom = new MediatorLiveData<>();
    }

    public void getOrderInfo(HashMap<String,String> paramsMap){
        // The caller's map is changed in place, and any "uid" it already held is overwritten by
        // the current user's.
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.getOrderRelation(paramsMap, new ModelRequestListener<OrderRelation>() {
            @Override
            public void onSuccess(OrderRelation orderRelation) {
                mObservableOrder.setValue(orderRelation);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void isInRoom(String uId){
        HashMap<String,String> paramsMap = new HashMap<>(1);
        // The map holds only the given uid; a null uId is sent as it is.
        paramsMap.put("uid",uId);
        WebApi.isInRoom(paramsMap, new ModelRequestListener<InRoomBean>() {
            @Override
            public void onSuccess(InRoomBean inRoomBean) {
                // Only a successful check emits; a failed one leaves the previous value in place
                // and shows no message.
                mObsevableInRoom.setValue(inRoomBean);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    public MediatorLiveData<InRoomBean> getmObsevableInRoom() {
        return mObsevableInRoom;
    }

    public MediatorLiveData<OrderRelation> getmObservableOrder() {
        return mObservableOrder;
    }
}
