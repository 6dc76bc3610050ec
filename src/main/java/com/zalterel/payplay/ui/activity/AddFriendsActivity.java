/*
 * Looks up another user through UserInfoViewModel and keeps the latest result in mInfo, which both
 * the name row and the add button read. A search sends the current user's uid together with the
 * typed ID, and each answer the view model posts replaces mInfo and shows the user row. The add
 * button sends a friend request through the NIM FriendService, and tapping the name opens
 * UserInfoActivity for the same user.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.OtherInfo;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.viewmodel.UserInfoViewModel;

import java.util.HashMap;

/**
 * Finds a user by ID. The user found can be asked to be a friend, or tapped to open the profile.
 */
public class AddFriendsActivity extends BaseActivity {

    private View layoutUser;
    private TextView tvName;
    /**
     * The user from the most recent lookup; only the observer sets it, so it stays null until a
     * search has answered.
     */
    private OtherInfo mInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_friends;
    }

    @Override
    protected void initView() {
        EditText etId = findViewById(R.id.et_id);
        layoutUser = findViewById(R.id.layout_user);
        tvName = findViewById(R.id.tv_name);
        UserInfoViewModel viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        // Runs once for each posted result, so a later search replaces the user already shown.
        viewModel.getmObservableUserInfo().observe(this, info -> {
            mInfo = info;
            tvName.setText(info.getNickname() + "  ID " + info.getUid());
            layoutUser.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            String id = etId.getText().toString().trim();
            // The ID is trimmed first, so input of only spaces counts as empty and sends no
            // request.
            if (TextUtils.isEmpty(id)) {
                Toast.showToast("请输入用户ID");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", APP.getInstance().getUid());
            map.put("otheruid", id);
            viewModel.getUserInfo(map);
        });
        tvName.setOnClickListener(v -> startActivity(new Intent(this, UserInfoActivity.class).putExtra("uid", mInfo.getUid())));
        // The request asks the other user to verify, with a fixed greeting; only result code 200
        // is reported as sent.
        findViewById(R.id.tv_add).setOnClickListener(v ->
                NIMClient.getService(FriendService.class).addFriend(new AddFriendData(mInfo.getUid(), VerifyType.VERIFY_REQUEST, "你好"))
                        .setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int code, Void result, Throwable exception) {
                                Toast.showToast(code == 200 ? "发送成功" : "发送失败");
                            }
                        }));
    }
}
