/*
 * Password-reset screen. getCode() sends the phone number through GetCodeViewModel.getForgetCode
 * and starts a 60-second countdown on tvGetCode, and findPass() sends phone, code and new password
 * through findPass. The phone sent with the reset is the one stored by the last code request, not
 * re-read from the field. When the find-password LiveData emits, the observer shows a toast and
 * asks the listener to switch to fragment 0, while onInVisible stops any countdown and restores
 * the button.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.viewmodel.GetCodeViewModel;

import java.util.HashMap;
import java.util.Objects;

public class ResetPassWordFragment extends BaseFragment {

    @BindView(R.id.et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.et_code)
    TextInputEditText etCode;
    @BindView(R.id.et_pass1)
    TextInputEditText etPass1;
    @BindView(R.id.et_pass2)
    TextInputEditText etPass2;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    Unbinder unbinder;
    private GetCodeViewModel getCodeViewModel;
    private CountDownTimer timer;
    private LoginActivity.onSwitchFragmentListener listener;

    public static ResetPassWordFragment newInstance() {
        Bundle bundle = new Bundle();
        ResetPassWordFragment fragment = new ResetPassWordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(LoginActivity.onSwitchFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void initView() {
        ShapeBuilder.create().Type(GradientDrawable.RECTANGLE)
                .Stroke(DensityUtils.dip2px(getContext(), 1f), getResources().getColor(R.color.theme_color))
                .Radius(DensityUtils.dip2px(getContext(), 12f)).build(tvGetCode);
        getCodeViewModel = ViewModelProviders.of(this).get(GetCodeViewModel.class);
        // Built once and observed with this fragment as owner, so LiveData stops delivering to it
        // once the fragment is destroyed.
        if (observerFindPass == null) {
            // Any emitted string is treated as success, whatever its content. listener is called
            // without a null check, so setListener must have run first.
            observerFindPass = s -> {
                Toast.showToast("修改成功");
                listener.onSwitch(0);
            };
        }
        getCodeViewModel.getmObservableFindPass().observe(this, this.observerFindPass);
    }

    private Observer<String> observerFindPass;

    @OnClick({R.id.tv_get_code, R.id.btn_reset})
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_reset:
                findPass();
                break;
        }
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and returns. The phone
     * number is not checked here.
     */
    private void findPass() {
        String code = Objects.requireNonNull(etCode.getText()).toString().trim();
        String pass_1 = Objects.requireNonNull(etPass1.getText()).toString().trim();
        String pass_2 = Objects.requireNonNull(etPass2.getText()).toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pass_1)) {
            Toast.showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(pass_2)) {
            Toast.showToast("请确认密码");
            return;
        }
        if (!pass_2.equals(pass_1)) {
            Toast.showToast("两次输入的密码不匹配，请重新输入");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // phone is set by getCode(). If no code was requested since the fragment was created, it
        // is null here.
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", pass_1);
        getCodeViewModel.findPass(params);
    }

    private String phone;

    private void getCode() {
        // Only emptiness is checked here, unlike the 11-character rule on the sign-up screen.
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.showToast("请输入手机号");
            return;
        }
        getCodeViewModel.getForgetCode(Objects.requireNonNull(etPhone.getText()).toString().trim());
        tvGetCode.setText("60");
        tvGetCode.setClickable(false);
        timer = new CountDownTimer(60000, 1000) {//总时长 60 秒，每 1 秒回调一次
            @Override
            public void onTick(long millisUntilFinished) {
                // The null check keeps ticks from writing to a view that is already unbound. 42300
                // ms left shows 42 before the suffix.
                if (tvGetCode != null) tvGetCode.setText(millisUntilFinished / 1000 + "秒可重发");
            }

            @Override
            public void onFinish() {
                if (tvGetCode != null) {
                    tvGetCode.setText("重新获取");
                    tvGetCode.setClickable(true);
                    cancel();
                }
            }
        }.start();

    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        // Resets the label only when a countdown was started. Setting timer to null lets the next
        // getCode() start a fresh one.
        if (timer != null) {
            timer.cancel();
            if (tvGetCode != null) {
                tvGetCode.setText("重新获取");
                tvGetCode.setClickable(true);
            }
        }
        timer = null;
    }
}
