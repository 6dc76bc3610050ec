/*
 * Two-step sign-up screen. The first step checks an 11-character phone number and a non-empty
 * code, then hides layoutPhone and shows layoutPass. The second step checks nickname, matching
 * passwords and gender, fills the static mParam map and asks RegisterViewModel to register. A
 * 60-second CountDownTimer keeps the code button idle between requests, and observerUserBean
 * closes the loading dialog when the view model's user LiveData emits. phoneStr and codeStr are
 * set only in the first step, so regist() relies on btn_next having passed before it.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.MainActivity;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.ui.activity.WebActivity;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;
import com.zalterel.payplay.view.wheelview.picker.DatePicker;
import com.zalterel.payplay.viewmodel.RegisterViewModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class RegistFragment extends BaseFragment {
    @BindView(R.id.btn_regist)
    Button btnRegist;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ck_man)
    CheckBox checkBoxMan;
    @BindView(R.id.ck_woman)
    CheckBox checkBoxWoman;
    @BindView(R.id.et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.et_code)
    TextInputEditText etCode;
    @BindView(R.id.et_name)
    TextInputEditText etName;
    @BindView(R.id.et_pass1)
    TextInputEditText etPass1;
    @BindView(R.id.et_pass2)
    TextInputEditText etPass2;
    @BindView(R.id.layout_pass)
    View layoutPass;
    @BindView(R.id.layout_phone)
    View layoutPhone;
    @BindView(R.id.tv_age)
    TextView tvAge;

    private RegisterViewModel registViewModel;
    /**
     * Called with onSwitch(0) when the back icon is tapped and used without a null check, so
     * setListener must run before that click.
     */
    private LoginActivity.onSwitchFragmentListener listener;
    /**
     * Created once in initView and reused, so every observe() call in regist() passes the same
     * instance.
     */
    private Observer<UserBean> observerUserBean;
    private CountDownTimer timer;
    /**
     * Stays 0 until a gender box is tapped, then becomes 1 for ck_man or 2 for ck_woman. regist()
     * rejects 0 and sends the number as a string.
     */
    private int gender = 0;
    /**
     * Copied from the form only when btn_next validates, so later edits to the phone field reach
     * mParam only if that step runs again.
     */
    private String phoneStr;
    private String codeStr;
    /**
     * Sent as the age when the picker is never used; otherwise it is replaced by the current year
     * minus the picked year.
     */
    private String mAge = "18";
    /**
     * Public and static, so the request fields can be read without a fragment reference. A new map
     * is built on each registration that passes validation.
     */
    public static HashMap<String, String> mParam;

    public static RegistFragment newInstance() {
        Bundle bundle = new Bundle();
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(LoginActivity.onSwitchFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_regist;
    }

    @Override
    protected void initView() {
        // Scoped to this fragment, so the same RegisterViewModel is returned for as long as the
        // fragment lives.
        registViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        ShapeUtils.setRecBgShape(getActivity(), 1f, R.color.theme_color, 12f, tvGetCode);
        ShapeBuilder bgShape1 = ShapeUtils.getSelectorBg(getActivity(), 1f, R.color.theme_color, 12f);
        ShapeBuilder bgShape2 = ShapeUtils.getSelectorBg(getActivity(), R.color.white_percent_90, 1f, R.color.theme_color, 12f);
        // The pressed state shows bgShape2; every other state falls back to bgShape1.
        ShapeListBuilder.create(bgShape1.build())
                .addShape(bgShape2.build(), android.R.attr.state_pressed)
                .build(tvGetCode);

        if (observerUserBean == null) {
            // Hide the loading dialog opened in regist(). A null user is a failure, after which
            // the form can be sent again; on success, store the user, then open MainActivity.
            observerUserBean = usersBean -> {
                DialogUtils.getInstance().dismissLoading();
                if (usersBean == null) {
                    btnRegist.setEnabled(true);
                    return;
                }
                APP.getInstance().setmUserInfo(usersBean, true);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("open", true);
                startActivity(intent);
            };
        }
    }


    private void getCode() {
        // Runs only when the label shows the initial text or the retry text, so a tap while the
        // countdown label is showing starts no new request.
        if (tvGetCode.getText().equals("验证码") || tvGetCode.getText().equals("重新获取")) {
            registViewModel.getCode(Objects.requireNonNull(etPhone.getText()).toString().trim());
            // The label and clickable flag are set here before the timer's first tick replaces the
            // text.
            tvGetCode.setText("60");
            tvGetCode.setClickable(false);
            timer = new CountDownTimer(60000, 1000) {//总时长 60 秒，每 1 秒回调一次
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated: 42300 ms left shows 42 before the
                    // suffix.
                    tvGetCode.setText(millisUntilFinished / 1000 + "秒可重发");
                }

                @Override
                public void onFinish() {
                    // Restores the retry label that the check in getCode() accepts, so the next
                    // tap can request a new code.
                    tvGetCode.setText("重新获取");
                    tvGetCode.setClickable(true);
                    cancel();
                }
            }.start();

        }
    }

    @OnClick({R.id.btn_regist, R.id.tv_get_code, R.id.ck_man, R.id.ck_woman, R.id.tv_protocol,
            R.id.iv_back, R.id.btn_next, R.id.tv_age, R.id.iv_header})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Kept in fields because regist() sends these values after layoutPhone is hidden.
                phoneStr = Objects.requireNonNull(etPhone.getText()).toString().trim();
                codeStr = Objects.requireNonNull(etCode.getText()).toString().trim();
                // Only the length is checked, not the characters. A 10- or 12-character entry is
                // rejected, while any 11 characters pass.
                if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
                    Toast.showToast("手机号不能为空或手机号位数不正确！");
                    return;
                }
                if (TextUtils.isEmpty(codeStr)) {
                    Toast.showToast("验证码不能为空");
                    return;
                }
                // Moves to the second step. The code itself is not verified here, only required to
                // be non-empty.
                layoutPhone.setVisibility(View.GONE);
                layoutPass.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://api.app-host.example/other/xieyi");
                intent.putExtra("type", 0);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_get_code:
                // Applies the same 11-character rule as btn_next before getCode(), so a bad number
                // starts neither a request nor a countdown.
                if (TextUtils.isEmpty(Objects.requireNonNull(etPhone.getText()).toString().trim())
                        || Objects.requireNonNull(etPhone.getText()).toString().trim().length() != 11) {
                    Toast.showToast("手机号不能为空或手机号位数不正确！");
                } else {
                    getCode();
                }
                break;
            case R.id.tv_age:
                showTimerDialog();
                break;
            case R.id.btn_regist:
                regist();
                break;
            case R.id.ck_man:
                // Setting both boxes on every tap keeps exactly one checked, even when the
                // already-checked box is tapped and CheckBox has toggled itself off before this
                // handler runs.
                gender = 1;
                checkBoxMan.setChecked(true);
                checkBoxWoman.setChecked(false);
                break;
            case R.id.ck_woman:
                gender = 2;
                checkBoxMan.setChecked(false);
                checkBoxWoman.setChecked(true);
                break;
            case R.id.iv_back:
                listener.onSwitch(0);
                break;
        }
    }


    private void showTimerDialog() {
        // Age is the current year minus the picked year, ignoring month and day. Picking a year 25
        // before the current one shows 25 and stores "25".
        int time = Calendar.getInstance().get(Calendar.YEAR);
        DatePicker picker = new DatePicker(getActivity());
        picker.setTitleText("年龄选择");
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        // Years outside 1970 to the current year can't be picked, so the computed age stays
        // between 0 and the current year minus 1970.
        picker.setRangeStart(1970, 1, 1);
        picker.setRangeEnd(time, 12, 31);
        picker.setSelectedItem(2000, 1, 1);
        picker.setDividerColor(getResources().getColor(R.color.theme_color));
        picker.setOnDatePickListener((year, month, day) -> {
            tvAge.setText((time - Integer.parseInt(year) + "") + "岁");
            mAge = time - Integer.parseInt(year) + "";
        });
        picker.show();
    }

    private void regist() {
        // The checks below run in order; the first one that fails shows its toast and returns with
        // nothing sent.
        String nameStr = Objects.requireNonNull(etName.getText()).toString().trim();
        String pass1 = Objects.requireNonNull(etPass1.getText()).toString().trim();
        String pass2 = Objects.requireNonNull(etPass2.getText()).toString().trim();
        String genderId = gender + "";
        if (TextUtils.isEmpty(nameStr)) {
            Toast.showToast("昵称不能为空");
            return;
        }
        if (TextUtils.isEmpty(pass1)) {
            Toast.showToast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pass2)) {
            Toast.showToast("请确认密码");
            return;
        }
        // Both values are compared after trimming, so leading or trailing spaces cause no mismatch
        // and are not sent.
        if (!pass1.equals(pass2)) {
            Toast.showToast("两次输入的密码不匹配，请重新输入");
            return;
        }
        if (gender == 0) {
            Toast.showToast("请选择性别");
            return;
        }
        // Filled before toRegist(), which is called without arguments.
        mParam = new HashMap<>();
        mParam.put("phone", phoneStr);
        mParam.put("code", codeStr);
        mParam.put("age", mAge);
        mParam.put("password", pass1);
        mParam.put("genderId", genderId);
        mParam.put("nickname", nameStr);
        registViewModel.toRegist();
        // The dialog and the disabled button stay until observerUserBean runs. A null user
        // re-enables the button so the form can be sent again.
        DialogUtils.getInstance().showLoading(getContext(), "正在注册...");
        btnRegist.setEnabled(false);
        // LiveData ignores a repeated observe() with the same observer and owner, so taps after a
        // failure add no duplicate callbacks.
        registViewModel.getmObservableUsers().observe(this, observerUserBean);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops timer callbacks from writing to tvGetCode after the fragment's views are
        // destroyed.
        if (timer != null)
            timer.cancel();
    }
}
