/*
 * Collects feedback text and a contact entry, checks that both are non-blank after trimming, and
 * submits them together with the logged-in user's uid and nickname. A successful submit closes the
 * screen; a failure shows the message passed to the listener.
 */
package com.zalterel.payplay.ui.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected void initView() {
        btnSubmit.setOnClickListener(view -> {
            String s = etFeedback.getText().toString().trim();
            String s1 = etContact.getText().toString().trim();
            // Feedback is checked before contact, so when both are empty only the feedback prompt
            // appears and nothing is sent.
            if (TextUtils.isEmpty(s)) {
                Toast.showToast("请输入反馈内容");
            } else if (TextUtils.isEmpty(s1)) {
                Toast.showToast("请输入联系方式，方便客服联系您");
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", APP.getInstance().getUid());
                // The nickname comes from the stored user info, not from the form.
                map.put("name", APP.getInstance().getmUserInfo().getNickname());
                map.put("contact", s1);
                map.put("content", s);
                submitFeedback(map);
            }
        });
    }

    private void submitFeedback(HashMap<String, String> map) {
        // The result arrives through the listener. Success shows a toast and finishes the
        // activity; failure shows the listener's message and leaves the input in place so it can
        // be resent.
        WebApi.feedBack(map, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                Toast.showToast("反馈成功");
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }
}
