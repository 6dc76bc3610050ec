/*
 * Loads the current user's room list from the server in one request and exposes it through a
 * single LiveData. A failure shows a toast and leaves the previous list unchanged.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class MyRoomListViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<RoomInfo>> mObservableMyRoomList;

    public MyRoomListViewModel(@NonNull Application application) {
        super(application);
        mObservableMyRoomList = new MediatorLiveData<>();
    }


    public void getMyRoomList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        // The request is fixed to page "1" with number "100", so every call fetches the same first
        // page and this method cannot ask for a later one.
        map.put("page", "1");
        map.put("number", "100");
        WebApi.getMyRoomList(map, new ArrayRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(List<RoomInfo> list) {
                // A null list is ignored, so this method never gives observers null.
                if (list != null) {
                    mObservableMyRoomList.setValue(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<List<RoomInfo>> getmObservableMyRoomList() {
        return mObservableMyRoomList;
    }
}
