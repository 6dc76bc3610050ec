/*
 * Shows the settings screen and handles logout. initView reads a MineInfo passed under "info" and
 * uses it to set the text and tappability of the phone-binding and ID-authentication rows. click
 * sends taps on the bound rows to other screens or to the update check, and the exit button opens
 * a confirm dialog. Confirming clears the stored user info, the app's current user, the QQ and
 * WeChat authorization, the IM session and any joined chat room. It then restarts at LoginActivity
 * in a cleared task.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.config.LoginPreferences;
import com.zalterel.payplay.manager.ChatRoomManager;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.manager.DialogManager;
import com.zalterel.payplay.model.MineInfo;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;

import java.util.Map;

/**
 * Describe:设置
 **/
public class SettingActivity extends BaseActivity {

    /**
     * SettingActivity_ViewBinding fills these fields before initView reads them, so they cannot be
     * private.
     */
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.rl_bind_phone)
    View rlBind;
    @BindView(R.id.tv_auther)
    TextView tvAuth;
    @BindView(R.id.rl_auth)
    View rlAuth;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Without an "info" extra, both rows keep the text and enabled state from the layout.
        MineInfo info = (MineInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            tvBind.setText(TextUtils.isEmpty(info.getPhone()) ? "未绑定" : "已绑定");
            // The row is tappable only while no phone is bound. An empty phone shows "未绑定" and
            // enables the row; any number disables it, so it no longer fires click.
            rlBind.setEnabled(TextUtils.isEmpty(info.getPhone()));
            // Only an audit value of 1 counts as authenticated. Any other value, such as 0 or 2,
            // shows the prompt and leaves the row tappable.
            tvAuth.setText(info.getIsAudit() == 1 ? "已认证" : "马上认证");
            rlAuth.setEnabled(info.getIsAudit() != 1);//审核成功就不能点击了
        }

    }

    /**
     * rl_msg_notice, rl_voice_notice, rl_clear_recorder and rl_clear_cache are bound here but have
     * no case, so they reach default and nothing happens.
     */
    @OnClick({R.id.rl_modify_pass, R.id.rl_msg_notice, R.id.rl_voice_notice, R.id.rl_clear_recorder,
            R.id.rl_clear_cache, R.id.rl_feedback, R.id.rl_about_us, R.id.rl_update, R.id.btn_exit, R.id.rl_bind_phone, R.id.rl_auth})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rl_modify_pass:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_update:
                //检查版本更新
                DialogManager.getInstance().checkUpdate(this);
                break;
            case R.id.btn_exit:
                showExitLoginDialog(this);
                break;
            case R.id.rl_bind_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.rl_auth:
                startActivity(new Intent(this,IDAuthenticationActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 退出登录
     */
    public void showExitLoginDialog(Context context) {
        // XXDialog calls convert to wire the views of dialog_exit_login. tv_think only dismisses
        // the dialog and leaves the user logged in.
        XXDialog mDialog = new XXDialog(context, R.layout.dialog_exit_login) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_think, v -> dismiss());
                holder.setOnClick(R.id.tv_confirm, v -> {
                    // Local user data is cleared first, then third-party and IM sessions, and
                    // navigation comes last.
                    LoginPreferences.deleteUserInfo();
                    APP.getInstance().setmUserInfo(null, false);
                    clearAuth();
                    // The IM session is left, as APP.logout leaves it.
                    NIMClient.getService(AuthService.class).logout();
                    // leaveRoom runs only when ChatRoomManager still holds a current queue.
                    if (ChatRoomManager.getInstance().mCurrentQueue != null) {
                        ChatRoomPlayManager.getInstance().leaveRoom();
                    }
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // 设置Activity的启动模式为清空Activity栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                });
            }
        };
        // Touching outside does not close the dialog, so only its two buttons do. The background
        // is dimmed to 0.3.
        mDialog.setCanceledOnTouchOutside(false)
                .setDefaultWidth(context)
                .backgroundLight(0.3)
                .showDialog();
    }

    //    授权回调
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Revokes the QQ and then the WeChat authorization held by UMShareAPI. Both calls share
     * authListener.
     */
    private void clearAuth() {

        UMShareAPI.get(mContext).deleteOauth(this, SHARE_MEDIA.QQ, authListener);
        UMShareAPI.get(mContext).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
    }
}
