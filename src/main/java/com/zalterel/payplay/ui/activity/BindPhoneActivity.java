/*
 * Sends two requests through GetCodeViewModel: getBindCode sends uid and phone to get an SMS code,
 * and bindPhone sends uid, phone, code and password. The answer to the code request starts a
 * 60-second countdown on the get-code button. The answer to the bind request refreshes the shared
 * MineInfoViewModel and closes the screen. The timer is kept in a field so that onDestroy can
 * cancel it.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.viewmodel.GetCodeViewModel;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import java.util.HashMap;

/**
 * Binds a phone number to the account: an SMS code for the number, then the code with a password
 * for logging in by phone.
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_new)
    EditText etNew;
    @BindView(R.id.et_again)
    EditText etAgain;
    @BindView(R.id.et_code)
    EditText etCode;

    private GetCodeViewModel getCodeViewModel;
    /**
     * Null until the first code is sent; each send replaces it with a new timer.
     */
    private CountDownTimer timer;

    @Override
    protected int setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        getCodeViewModel = ViewModelProviders.of(this).get(GetCodeViewModel.class);
        // The countdown starts once the code has been sent.
        getCodeViewModel.getmObservableCode().observe(this, s -> startCountDown());
        // The shared account info is reloaded so that other screens see the new phone after this
        // one closes.
        getCodeViewModel.getmObservableBind().observe(this, s -> {
            Toast.showToast("绑定成功");
            MineInfoViewModel.getsInstance(APP.getInstance()).getMineInfo();
            finish();
        });
        tvGetCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            // Only the length is checked: an empty field (length 0) or a 10-digit number is
            // refused, while any 11 characters pass.
            if (phone.length() != 11) {
                Toast.showToast("手机号不能为空或手机号位数不正确！");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", APP.getInstance().getUid());
            map.put("phone", phone);
            getCodeViewModel.getBindCode(map);
        });
    }

    private void startCountDown() {
        // Disabled for the whole countdown, so no second code request can be sent until onFinish.
        tvGetCode.setClickable(false);
        // Counts 60000 ms in 1000 ms steps; the label shows whole seconds, so 59400 ms left reads
        // "59秒可重发".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "秒可重发");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText("重新获取");
                tvGetCode.setClickable(true);
            }
        }.start();
    }

    /**
     * The checks run in order and stop at the first failure: phone length, code, password, then
     * whether both password fields match.
     */
    @OnClick(R.id.btn_confirm)
    void click(View view) {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pass = etNew.getText().toString().trim();
        String again = etAgain.getText().toString().trim();
        if (phone.length() != 11) {
            Toast.showToast("手机号不能为空或手机号位数不正确！");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            Toast.showToast("请输入密码");
            return;
        }
        // Both fields are trimmed before the comparison, so "abc " and "abc" count as the same
        // password.
        if (!pass.equals(again)) {
            Toast.showToast("两次输入的密码不匹配，请重新输入");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", pass);
        getCodeViewModel.bindPhone(map);
    }

    @Override
    protected void onDestroy() {
        // The timer would otherwise tick on views that are unbound.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
