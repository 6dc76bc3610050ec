/*
 * Shows a one-to-one chat with a given account as a full-width dialog at the bottom of the screen.
 * The caller must set the account with setAccout before the view is created. onCreateView reads it
 * for the title and passes it to a child ChatMessageFragment that renders the conversation. The
 * title starts from the locally resolved name and is replaced by a remote lookup when that name is
 * just the account string.
 */
package com.zalterel.payplay.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zalterel.payplay.R;
import com.zalterel.payplay.ui.fragment.ChatMessageFragment;

public class MyChatDialogFragment extends DialogFragment {
    String accout;
    View view;

    public void setAccout(String accout) {
        this.accout = accout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom dialog style is set in onCreate because setStyle only takes effect before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_mail);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size is applied here, after the dialog is shown, so the default dialog sizing
        // does not override it. The transparent background lets the inflated layout's own shape
        // show.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the content view is attached, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams mParams = window.getAttributes();
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(mParams);
        view = inflater.inflate(R.layout.dialog_chatroom_chat_mail, null);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        String name = UserInfoHelper.getUserTitleName(accout, SessionTypeEnum.P2P);
        tvName.setText(name);
        //使用自己独特的缓存
        if(accout.equals(name)){
            NimUserInfoCache.getInstance().getUserInfoFromRemote(accout, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    if (tvName != null && result != null) {
                        tvName.setText(result.getName());
                    }
                }
            });
        }

        ivBack.setOnClickListener(v -> dismiss());
        ivClose.setOnClickListener(v -> dismiss());

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ChatMessageFragment mChatMessageFragment = new ChatMessageFragment();
        mChatMessageFragment.setOnlyDisplayTextLayout(true);
        // The child reads its session from these arguments: the account as the peer, the P2P
        // session type and the shared P2P customization.
        Bundle bundle = new Bundle();
        bundle.putString("account", accout);
        bundle.putSerializable("type", SessionTypeEnum.P2P);
        bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
        mChatMessageFragment.setArguments(bundle);
        ft.add(R.id.chat_container, mChatMessageFragment);
        // commitAllowingStateLoss lets the transaction go through even after the host state was
        // saved. In that case the child chat is not restored after recreation.
        ft.commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
