/*
 * Keeps the current user's profile state in one lazily created shared instance, so every caller of
 * getsInstance sees the same holders. The request methods fetch or change profile data through
 * WebApi. getMineInfo and getBasicInfo also copy avatar, nickname and level fields into the user
 * held by APP and save it back. changeOrderNum and changeVisitorNum send no request; they let any
 * caller push order and visitor notification values into holders that observers read through the
 * getters.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.BasicInfo;
import com.zalterel.payplay.model.MineInfo;
import com.zalterel.payplay.model.NotificationOrder;
import com.zalterel.payplay.model.SysNotice;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.model.VisitorBean;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class MineInfoViewModel extends AndroidViewModel {

    /**
     * Created once by getsInstance; the Application given on later calls is ignored, so the
     * instance keeps the first one.
     */
    private static MineInfoViewModel sInstance;

    private final MediatorLiveData<MineInfo> mObservableUsers = new MediatorLiveData<>();
    private final MediatorLiveData<String> mObservableCommonInfo = new MediatorLiveData<>();
    /**
     * Receives the server reply with the deleted photo's id appended to it.
     */
    private final MediatorLiveData<String> mObservableDelete = new MediatorLiveData<>();

    private final MediatorLiveData<NotificationOrder> mObservableOrderNum = new MediatorLiveData<>();
    private final MediatorLiveData<VisitorBean> mObservableVisitorNum = new MediatorLiveData<>();
    private final MediatorLiveData<SysNotice> mObservableSysNoticeNum = new MediatorLiveData<>();

    private MineInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public static MineInfoViewModel getsInstance(Application application) {
        if (sInstance == null) {
            // The repeated null check inside the lock keeps two racing threads from creating two
            // instances.
            synchronized (MineInfoViewModel.class) {
                if (sInstance == null) {
                    sInstance = new MineInfoViewModel(application);
                }
            }
        }
        return sInstance;
    }


    /**
     * 获取用户资料
     */
    public void getMineInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        WebApi.getMineInfo(params, new ModelRequestListener<MineInfo>() {

            @Override
            public void onSuccess(MineInfo info) {
                if (info != null) {
                    // The holder is set before the cached user is touched, so observers are
                    // notified even if the cache update below throws.
                    mObservableUsers.setValue(info);
                    // Updates the cached user with the new avatar and nickname and saves it with
                    // setmUserInfo(bean, true). getmUserInfo must return a user here.
                    UserBean bean = APP.getInstance().getmUserInfo();
                    bean.setAvatar(info.getAvatar());
                    bean.setNickname(info.getNickname());
                    APP.getInstance().setmUserInfo(bean, true);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }


    /**
     * 修改用户资料
     *
     * @param params
     */
    public void modifyMineInfo(HashMap<String, String> params) {
        // Mutates the caller's map. This is the same modifyUserInfo request ModifyInfoViewModel
        // sends, but the reply goes to mObservableCommonInfo.
        params.put("uid", APP.getInstance().getUid());
        WebApi.modifyUserInfo(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    mObservableCommonInfo.setValue(s);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /**
     * 删除照片
     *
     * @param id
     */
    public void deletePic(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        // The photo to delete is identified by the key avatarId.
        params.put("avatarId", id);
        WebApi.deletePic(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String string) {
                // Joins the reply and the id as one string: a reply "ok" and id "12" give "ok12",
                // and a null reply gives "null12". Observers must know the reply's form to split
                // off the id.
                mObservableDelete.setValue(string + id);
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.showToast(s);
            }
        });
    }

    /**
     * 基础信息
     */
    public void getBasicInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        // uid and otheruid both carry the current user's id, so the basic info requested is the
        // user's own.
        params.put("otheruid", APP.getInstance().getUid());
        WebApi.getBasicInfo(params, new ModelRequestListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo info) {
                // A null info, or a null anywhere along either level chain, throws inside the try.
                // The exception is printed and setmUserInfo is not reached.
                try {
                    UserBean bean = APP.getInstance().getmUserInfo();
                    bean.setWealthLevel(info.getWealthLevel().getLevelInfo().getLevel());
                    bean.setStarLevel(info.getStarLevel().getLevelInfo().getLevel());
                    APP.getInstance().setmUserInfo(bean, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // A failure is silent: no toast is shown and no holder changes.
            @Override
            public void onFailure(int i, String s) {

            }

        });
    }

    /**
     * 更新订单信息
     *
     * @param bean
     */
    public void changeOrderNum(NotificationOrder bean) {
        // Uses setValue, so this must be called on the main thread.
        mObservableOrderNum.setValue(bean);
    }

    /**
     * 更新访客信息
     *
     * @param bean
     */
    public void changeVisitorNum(VisitorBean bean) {
        // Same rule as changeOrderNum: a main-thread call that publishes the given value as is,
        // null included.
        mObservableVisitorNum.setValue(bean);
    }


    public MediatorLiveData<NotificationOrder> getmObservableOrderNum() {
        return mObservableOrderNum;
    }

    public MediatorLiveData<VisitorBean> getmObservableVisitorNum() {
        return mObservableVisitorNum;
    }

    public MediatorLiveData<SysNotice> getmObservableSysNoticeNum() {
        return mObservableSysNoticeNum;
    }

    public MediatorLiveData<String> getmObservableCommonInfo() {
        return mObservableCommonInfo;
    }

    public MediatorLiveData<MineInfo> getmObservableUsers() {
        return mObservableUsers;
    }

    public MediatorLiveData<String> getmObservableDelete() {
        return mObservableDelete;
    }
}
