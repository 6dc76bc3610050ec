/*
 * Logs a user in with a phone-or-ID and password pair, or through a third-party platform via
 * UMShareAPI, then stores the user in APP and opens MainActivity. Both paths send requests through
 * LoginViewModel and meet in observerUser, which hands any non-null user to goMain. goMain stops
 * at a sex-selection dialog while the user's genderId is 0 and keeps that user in mUserInfo. The
 * MineInfoViewModel result observer then writes the picked gender back and calls goMain again to
 * leave the screen.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.leo.permission.PermissionRequestFailedCallback;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.MainActivity;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.manager.DialogManager;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.viewmodel.LoginViewModel;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.btn_regist)
    Button btnRegist;
    @BindView(R.id.et_id)
    TextInputEditText etId;
    @BindView(R.id.et_pass)
    TextInputEditText etPass;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;

    /**
     * Scoped to this fragment by ViewModelProviders.of(this); both login paths send through it,
     * and its user LiveData feeds observerUser.
     */
    private LoginViewModel loginViewModel;
    /**
     * Set by the host through setListener; while it is null, the register and forgot-password taps
     * do nothing.
     */
    private LoginActivity.onSwitchFragmentListener listener;

    /**
     * Carries the user from the sex dialog to the modify result, where goMain is called with it a
     * second time.
     */
    private UserBean mUserInfo;
    /**
     * 用户在性别选择弹窗中选择性别后置为 true，
     * 作为 "open" 传给 MainActivity
     */
    private boolean open = false;
    /**
     * Gender picked in the sex dialog, 0 until a pick; if a modify result arrives first, goMain
     * sees 0 again and reopens the dialog.
     */
    private int genderId;

    private Observer<UserBean> observerUser;
    private Observer<String> observerModify;

    public static LoginFragment newInstance() {

        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_login;
    }

    public void setListener(LoginActivity.onSwitchFragmentListener switchFragmentListener) {
        this.listener = switchFragmentListener;
    }

    @Override
    protected void initView() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        if (observerUser == null) {
            observerUser = userBean -> {
                if (userBean != null) {
                    DialogUtils.getInstance().dismissLoading();
                    goMain(userBean);
                }
            };

        }
        if (observerModify == null) {
            // The payload is not used. mUserInfo is only set when goMain saw genderId 0, so before
            // that this observer does nothing. It closes the sex dialog's loading.
            observerModify = data -> {
                if (mUserInfo != null) {
                    DialogUtils.getInstance().dismissLoading();
                    mUserInfo.setGenderId(genderId);
                    goMain(mUserInfo);
                }
            };
        }
        // Both observations are tied to this fragment's lifecycle, so LiveData stops delivering
        // once it is destroyed.
        MineInfoViewModel.getsInstance(APP.getInstance()).getmObservableCommonInfo().observe(this, observerModify);
        loginViewModel.getmObservableUsers().observe(this, observerUser);
    }

    private void goMain(UserBean userBean) {
        // Example: a user with genderId 0 is saved with false and shown the dialog; once 2 is
        // picked and the modify result arrives, goMain runs again with genderId 2 and navigates
        // with open true.
        if (userBean.getGenderId() == 0) {
            mUserInfo = userBean;
            APP.getInstance().setmUserInfo(userBean, false);
            DialogManager.getInstance().showSexSelectDialog(getContext(), genderId -> {
                // The lambda's genderId parameter shadows the field, hence the qualified name.
                LoginFragment.this.genderId = genderId;
                open = true;
            });
            return;
        }
        // Reached only with a non-zero genderId; a user who already had one gets here on the first
        // call, with open still false.
        APP.getInstance().setmUserInfo(userBean, true);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("open", open);
        startActivity(intent);
        // Finishes the host so back navigation does not return to the login screen.
        getActivity().finish();
    }


    @OnClick({R.id.btn_login, R.id.btn_regist, R.id.tv_forget, R.id.iv_wechat, R.id.iv_qq})
    void click(View view) {
        // Register sends onSwitch(1) and forget sends onSwitch(2); the iv_qq and iv_wechat icons
        // both call loginWechat and differ only in the platform passed.
        switch (view.getId()) {
            case R.id.btn_login:
                // requireNonNull throws if getText returns null; trimming makes a field holding
                // only spaces count as empty in login.
                login(Objects.requireNonNull(etId.getText()).toString().trim(), Objects.requireNonNull(etPass.getText()).toString().trim());
                break;
            case R.id.btn_regist:
                if (listener != null) {
                    listener.onSwitch(1);
                }
                break;
            case R.id.iv_qq:
                loginWechat(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_wechat:
                loginWechat(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_forget:
                if (listener != null) {
                    listener.onSwitch(2);

                }
                break;
        }
    }

    private void loginWechat(SHARE_MEDIA share_media) {
        // The loading dialog is dismissed by observerUser on a non-null user, by onCancel or onError,
        // or on a failed request.
        DialogUtils.getInstance().showLoading(getActivity(), "正在登录");
        UMShareAPI.get(Objects.requireNonNull(getActivity())).getPlatformInfo(getActivity(), share_media, authListener);
    }

    private void login(String etStr, String password) {
        // Checks run in order, so with both fields empty only the ID prompt shows and no request
        // is sent.
        if (TextUtils.isEmpty(etStr)) {
            Toast.showToast("请输入手机号或ID");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.showToast("请输入密码");
            return;
        }
        DialogUtils.getInstance().showLoading(getActivity(), "正在登录");
        // The phone key carries whatever was typed, whether a phone number or an ID.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", etStr);
        map.put("password", password);
        loginViewModel.toLogin(map);
    }

    /**
     * Runs through the cn.leo.permission annotation when a permission request is refused; it only
     * shows a toast and starts no login.
     */
    @PermissionRequestFailedCallback
    public void onPermissionRequestFailed() {
        Toast.showToast("请打开权限再登录");
    }


    /**
     * Receives the result of the getPlatformInfo call made in loginWechat; only onComplete goes on
     * to a server request.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Renames the platform keys name, openid and accessToken to nickname, openId and
            // passToken; a missing key stores null, which HashMap allows.
            HashMap<String, String> map = new HashMap<>();
            map.put("nickname", data.get("name"));
            map.put("openId", data.get("openid"));
            map.put("passToken", data.get("accessToken"));
            // Type 1 marks SHARE_MEDIA.WEIXIN and 2 marks anything else, which from click can only
            // be SHARE_MEDIA.QQ.
            if (platform == SHARE_MEDIA.WEIXIN) {
                map.put("type", "1");
            } else {
                map.put("type", "2");
            }
            loginViewModel.thirdRegister(map);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DialogUtils.getInstance().dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogUtils.getInstance().dismissLoading();
        }
    };
}
