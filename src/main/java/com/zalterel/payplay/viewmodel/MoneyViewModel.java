/*
 * Fetches two independent server resources for the current user, the pay configuration list and
 * the account object, and publishes each into its own LiveData for screens to observe. Results
 * reach callers only through these LiveData fields. A failure shows a toast and leaves the last
 * published value in place.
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
import com.zalterel.payplay.model.Accout;
import com.zalterel.payplay.model.MoneyBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class MoneyViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<MoneyBean>> mObservableMoneyConfig;

    private final MediatorLiveData<Accout> mObservableAccount;

    public MoneyViewModel(@NonNull Application application) {
        super(application);
        mObservableMoneyConfig = new MediatorLiveData<>();
        mObservableAccount = new MediatorLiveData<>();
    }

    /**
     * Writes the current uid into the caller's map, so the caller's HashMap is changed and any
     * "uid" it already held is overwritten.
     */
    public void getMoneyConfig(HashMap<String, String> map) {
        map.put("uid", APP.getInstance().getUid());
        WebApi.getPayConfig(map, new ArrayRequestListener<MoneyBean>() {
            @Override
            public void onSuccess(List<MoneyBean> list) {
                // A null list is dropped, so observers keep the previous configuration instead of
                // receiving null.
                if (list != null) {
                    // LiveData allows setValue only on the main thread, so this relies on the
                    // listener being called there.
                    mObservableMoneyConfig.setValue(list);
                }

            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public void getAccoutMoney() {
        // Unlike getMoneyConfig, this builds its own map holding only uid, so it takes no caller
        // parameters.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        WebApi.getAccoutMoney(map, new ModelRequestListener<Accout>() {
            @Override
            public void onSuccess(Accout accout) {
                if (accout != null) {
                    mObservableAccount.setValue(accout);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
            }
        });
    }

    public MediatorLiveData<Accout> getmObservableAccount() {
        return mObservableAccount;
    }

    public MediatorLiveData<List<MoneyBean>> getmObservableMoneyConfig() {
        return mObservableMoneyConfig;
    }
}
