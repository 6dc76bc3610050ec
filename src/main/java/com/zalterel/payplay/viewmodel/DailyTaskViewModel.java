/*
 * Holds the daily-task screen's state: four LiveData holders receive the replies to the sign-in
 * detail, task list, sign-in and account requests sent through WebApi. Each request carries the
 * current user's uid. Each request method builds its own parameter map. Its callback either
 * publishes the reply on the matching holder or shows the server's failure message as a toast.
 * completeTask chains two follow-up requests on success, so the account and task list holders
 * refresh after a task is marked done. Observers reach the holders through the getters and see a
 * value only once a request has returned.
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
import com.zalterel.payplay.model.DailyTaskBean;
import com.zalterel.payplay.model.SignInBean;
import com.zalterel.payplay.model.SignInTask;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

/**
 * 任务
 */
public class DailyTaskViewModel extends AndroidViewModel {

    /**
     * Set only when the server returns a non-null list, so a failed or null reply leaves the
     * previous list in place.
     */
    private final MediatorLiveData<List<DailyTaskBean>> mObservableTask = new MediatorLiveData<>();
    /**
     * Holds the sign-in detail exactly as received, so a null success reply clears it.
     */
    private final MediatorLiveData<SignInTask> mObservableSignDetail = new MediatorLiveData<>();
    private final MediatorLiveData<SignInBean> mObservableSignIn = new MediatorLiveData<>();
    private final MediatorLiveData<com.zalterel.payplay.model.Accout> mObservableAccount = new MediatorLiveData<>();

    public DailyTaskViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 签到详情
     */
    public void getSignDetail() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("uid", APP.getInstance().getUid());
        WebApi.getSignDetail(params, new ModelRequestListener<SignInTask>() {
            @Override
            public void onSuccess(SignInTask detail) {
                // setValue must run on the main thread, so this relies on WebApi delivering its
                // callbacks there.
                mObservableSignDetail.setValue(detail);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    public void getTaskList() {
        HashMap<String, String> params=new HashMap<>(1);
        params.put("uid",APP.getInstance().getUid());
        WebApi.getTaskList(params, new ArrayRequestListener<DailyTaskBean>() {
            @Override
            public void onSuccess(List<DailyTaskBean> dailyTaskBeans) {
                // A null list is dropped rather than published, so observers never receive null
                // from this request.
                if (dailyTaskBeans!=null){
                    mObservableTask.setValue(dailyTaskBeans);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /**
     * Marks the given task as done by sending status "1" together with the uid and task id. On
     * success it re-requests the balance and the task list as two independent requests, so their
     * holders may update in either order.
     */
    public void completeTask(String taskId) {
        HashMap<String, String> params=new HashMap<>(3);
        params.put("uid",APP.getInstance().getUid());
        params.put("taskId",taskId);
        params.put("status","1");
        WebApi.completeTask(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Refreshes the account first because completing a task may change the balance
                // shown alongside the list.
                getAccoutMoney();
                getTaskList();
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    public void signIn() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("uid", APP.getInstance().getUid());
        // The sign-in result is published as received, null included, and a failure is shown as a toast.
        WebApi.signIn(params, new ModelRequestListener<SignInBean>() {
            @Override
            public void onSuccess(SignInBean signInBean) {
                mObservableSignIn.setValue(signInBean);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /**
     * Publishes the account as received, null included. It is also called from completeTask after
     * a task succeeds.
     */
    public void getAccoutMoney() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        WebApi.getAccoutMoney(params, new ModelRequestListener<Accout>() {
            @Override
            public void onSuccess(Accout accoutMoney) {
                mObservableAccount.setValue(accoutMoney);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /**
     * The getters return the mutable holders themselves, so callers can observe them and can also
     * set values on them.
     */
    public MediatorLiveData<Accout> getmObservableAccount() {
        return mObservableAccount;
    }

    public MediatorLiveData<SignInBean> getmObservableSignIn() {
        return mObservableSignIn;
    }

    public MediatorLiveData<SignInTask> getmObservableSignDetail() {
        return mObservableSignDetail;
    }

    public MediatorLiveData<List<DailyTaskBean>> getmObservableTask() {
        return mObservableTask;
    }
}
