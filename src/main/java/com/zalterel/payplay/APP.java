package com.zalterel.payplay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zalterel.payplay.config.LoginPreferences;
import com.zalterel.payplay.http.OkGo;
import com.zalterel.payplay.model.MyObjectBox;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.ui.activity.ChatActivity;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.utils.Toast;

import io.objectbox.BoxStore;

/**
 * The application: holds the signed-in user (kept in LoginPreferences across starts), the
 * activity in front, and the app-wide store of system notices; sets up the toast, the HTTP client
 * and the IM service when the app starts.
 */
public class APP extends Application {

    private static APP instance;

    /** The signed-in user, or null. */
    public UserBean mUserInfo;
    /** The activity last resumed, or null once it is destroyed. */
    public Activity currentActivity;
    private BoxStore boxStore;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String user = LoginPreferences.getUserInfo();
        if (!TextUtils.isEmpty(user)) {
            mUserInfo = JSON.parseObject(user, UserBean.class);
        }
        Toast.init(this, R.layout.layout_toast, R.id.tv_toast);
        OkGo.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public UserBean getmUserInfo() {
        return mUserInfo;
    }

    /** Sets the signed-in user; save keeps it (or its absence) for the next start. */
    public void setmUserInfo(UserBean userInfo, boolean save) {
        mUserInfo = userInfo;
        if (save && userInfo == null) {
            LoginPreferences.deleteUserInfo();
        } else if (save) {
            LoginPreferences.saveUserInfo(JSON.toJSONString(userInfo));
            LoginPreferences.saveUserAccount(userInfo.getUid());
            LoginPreferences.saveUserToken(userInfo.getToken());
        }
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public String getUid() {
        return mUserInfo == null || mUserInfo.getUid() == null ? "" : mUserInfo.getUid();
    }

    /**
     * Signs the user out: forgets the stored and the current user, leaves the IM service and opens
     * the login screen in place of every screen.
     */
    public void logout() {
        LoginPreferences.deleteUserInfo();
        setmUserInfo(null, false);
        NIMClient.getService(AuthService.class).logout();
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Opens the one-to-one chat with the user whose uid (the IM account) is given. */
    public void goToChatActivity(Context context, String uid) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
        bundle.putString("account", uid);
        context.startActivity(new Intent(context, ChatActivity.class).putExtras(bundle));
    }

    /** The app's store, built when first asked for. */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }
}
