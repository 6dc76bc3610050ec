/*
 * Runs the two server calls of registration: requesting an SMS code for a phone number and
 * submitting the registration itself. Only the registration call publishes a result, through
 * mObservableUsers; the code request gives observers nothing.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.ui.fragment.RegistFragment;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class RegisterViewModel extends AndroidViewModel {

    private final MediatorLiveData<UserBean> mObservableUsers;

    public RegisterViewModel(@NonNull Application application) {
        super(application);
        mObservableUsers = new MediatorLiveData<>();
    }

    public void getCode(String string) {
        // Builds a new map that holds only the given phone number under "phone".
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", string);
        WebApi.getSmsCode(params, new com.zalterel.payplay.callback.ModelRequestListener<UserBean>() {
            // Success does nothing, so no LiveData changes and this method does not close the
            // loading dialog.
            @Override
            public void onSuccess(UserBean result) {

            }

            @Override
            public void onFailure(int code, String message) {
                // On failure, the shared DialogUtils loading dialog is closed before the message
                // is shown.
                DialogUtils.getInstance().dismissLoading();
                Toast.showToast(message);
            }
        });
    }

    public void toRegist() {
        // Sends the map held in the static RegistFragment.mParam, so that map must be filled
        // before this call. Nothing, not even a uid, is added here.
        WebApi.register(RegistFragment.mParam, new com.zalterel.payplay.callback.ModelRequestListener<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                // The result is set even when it is null; observers take a null UserBean as a
                // failure.
                mObservableUsers.setValue(result);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
                mObservableUsers.setValue(null);
            }
        });
    }

    public MediatorLiveData<UserBean> getmObservableUsers() {
        return mObservableUsers;
    }
}
