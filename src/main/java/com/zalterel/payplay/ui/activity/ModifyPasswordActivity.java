/*
 * Lets the user change their password on a screen with three password fields, each with an eye
 * icon that toggles masking, and a confirm button. On confirm, modifyPassWord checks the inputs
 * locally and, if they pass, sends them through GetCodeViewModel. The modify-password LiveData
 * that initView observes then shows a success toast and closes the screen. modifyPassWord depends
 * on the view model that initView assigns.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.viewmodel.GetCodeViewModel;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.et_again)
    EditText etAgain;
    @BindView(R.id.et_new)
    EditText etNew;
    @BindView(R.id.iv_pass_again)
    ImageView ivAgain;
    @BindView(R.id.iv_pass_new)
    ImageView ivNew;
    @BindView(R.id.iv_pass_old)
    ImageView ivOld;
    @BindView(R.id.et_old)
    EditText etOld;
    private GetCodeViewModel getCodeViewModel;
    private Observer<String> observerModify;

    @Override
    protected int setLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initView() {
        // Scoped to this activity, so the same instance survives configuration changes.
        getCodeViewModel = ViewModelProviders.of(this).get(GetCodeViewModel.class);
        if (observerModify == null) {
            // Any emitted value counts as success, and the string itself is ignored.
            observerModify = s -> {
                Toast.showToast("修改成功");
                finish();
            };
        }

        // With the activity as lifecycle owner, results arrive only while it is active, and the
        // observer is removed on destroy.
        getCodeViewModel.getmObservableModifyPass().observe(this, observerModify);
    }

    @OnClick({R.id.btn_confirm, R.id.iv_pass_again, R.id.iv_pass_new, R.id.iv_pass_old})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_pass_again:
                // The icon's selected state holds the visibility flag: each tap flips it, then the
                // matching field is re-masked to agree with it.
                ivAgain.setSelected(!ivAgain.isSelected());
                displayPass(etAgain, ivAgain.isSelected());
                break;
            case R.id.iv_pass_new:
                ivNew.setSelected(!ivNew.isSelected());
                displayPass(etNew, ivNew.isSelected());
                break;
            case R.id.iv_pass_old:
                ivOld.setSelected(!ivOld.isSelected());
                displayPass(etOld, ivOld.isSelected());
                break;
            case R.id.btn_confirm:
                modifyPassWord();
                break;
        }
    }

    private void modifyPassWord() {
        String oldTrim = etOld.getText().toString().trim();
        String newTrim = etNew.getText().toString().trim();
        String againTrim = etAgain.getText().toString().trim();

        // Checks run in this order and stop at the first failure, so only one toast appears. For
        // example, with both new fields empty, only the missing new password is reported.
        if (TextUtils.isEmpty(oldTrim)) {
            Toast.showToast("请输入旧密码");
            return;
        }

        if (TextUtils.isEmpty(newTrim)) {
            Toast.showToast("请输入新密码");
            return;
        }

        if (TextUtils.isEmpty(againTrim)) {
            Toast.showToast("请确认密码");
            return;
        }

        // Compared after trimming, so "abc " and "abc" count as a match.
        if (!newTrim.equals(againTrim)) {
            Toast.showToast("两次输入的密码不匹配");
            return;
        }

        // The old password is sent under the key code, next to the user id and the new password.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("code", oldTrim);
        map.put("password", newTrim);

        getCodeViewModel.modifyPass(map);
    }

    private void displayPass(EditText view, boolean isSelect) {
        // Selected shows plain text, and unselected masks the characters.
        if (isSelect)
            view.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            view.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
