/*
 * Keeps one list of IMMessage that the adapter shows and two paths add to: the receive observer,
 * for incoming messages of this session, and send, for the user's own messages once the server
 * accepts them. The observer is registered in onCreateView and removed in onDestroyView, so
 * messages reach the list only while the view exists. account and type come from the arguments
 * when the view is made; they are used to build messages and to clear the unread count.
 */
package com.zalterel.payplay.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zalterel.payplay.R;
import com.zalterel.payplay.utils.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one session (arguments "account" and "type") and the input to send text. The
 * full input adds an emoji row; setOnlyDisplayTextLayout(true), before the view is made, keeps
 * just the text field. Messages read here clear the session's unread count.
 */
public class ChatMessageFragment extends Fragment {

    /**
     * The emoji buttons of the row, added to the layout in this order.
     */
    private static final String[] EMOJIS = {"😀", "😂", "😍", "😘", "😭", "😡", "👍", "🌹"};

    private String account;
    private SessionTypeEnum type;
    /**
     * Read only in onCreateView; changing it afterwards does not alter a view that already exists.
     */
    private boolean onlyDisplayTextLayout;
    private final List<IMMessage> mList = new ArrayList<>();
    private BaseQuickAdapter<IMMessage, BaseViewHolder> mAdapter;
    private RecyclerView recyclerView;

    /**
     * A batch can hold messages of other sessions; only those whose session id equals account are
     * shown, and the unread count is cleared after every batch, whether any message matched or
     * not.
     */
    private final Observer<List<IMMessage>> incomingMessage = messages -> {
        for (IMMessage message : messages) {
            if (account.equals(message.getSessionId())) {
                addMessage(message);
            }
        }
        NIMClient.getService(MsgService.class).clearUnreadCount(account, type);
    };

    public void setOnlyDisplayTextLayout(boolean onlyDisplayTextLayout) {
        this.onlyDisplayTextLayout = onlyDisplayTextLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here rather than in onCreate, so the arguments must be set before the view is made.
        account = getArguments().getString("account");
        type = (SessionTypeEnum) getArguments().getSerializable("type");
        View view = inflater.inflate(R.layout.fragment_chat_message, container, false);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<IMMessage, BaseViewHolder>(R.layout.item_chat_message, mList) {
            @Override
            protected void convert(BaseViewHolder helper, IMMessage item) {
                // Received messages sit on the left with the sender's avatar, sent ones on the right.
                boolean in = item.getDirect() == MsgDirectionEnum.In;
                ((LinearLayout) helper.getView(R.id.layout_msg)).setGravity(in ? Gravity.START : Gravity.END);
                helper.setGone(R.id.iv_header, in).setText(R.id.tv_content, item.getContent());
                helper.addOnClickListener(R.id.iv_header);
            }
        };
        // Only the avatar is registered for child clicks, so this runs for avatar taps and passes
        // them to the UI kit's session listener when one is set.
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (NimUIKit.getSessionListener() != null) {
                NimUIKit.getSessionListener().onAvatarClicked(getActivity(), mList.get(position));
            }
        });
        recyclerView.setAdapter(mAdapter);

        EditText etMessage = view.findViewById(R.id.et_message);
        view.findViewById(R.id.tv_send).setOnClickListener(v -> send(etMessage));
        View tvEmoji = view.findViewById(R.id.tv_emoji);
        if (onlyDisplayTextLayout) {
            tvEmoji.setVisibility(View.GONE);
        } else {
            LinearLayout layoutEmoji = view.findViewById(R.id.layout_emoji);
            for (String emoji : EMOJIS) {
                TextView tv = new TextView(getContext());
                tv.setText(emoji);
                tv.setTextSize(24);
                tv.setPadding(16, 8, 16, 8);
                // getSelectionStart returns -1 when the field has no cursor; Math.max turns that
                // into 0, so the emoji then goes to the front.
                tv.setOnClickListener(v -> etMessage.getText().insert(Math.max(0, etMessage.getSelectionStart()), emoji));
                layoutEmoji.addView(tv);
            }
            // The emoji button toggles the row between shown and gone.
            tvEmoji.setOnClickListener(v -> layoutEmoji.setVisibility(layoutEmoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }

        // Must be paired with the unregister in onDestroyView, or the observer goes on calling
        // into a view that no longer exists.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessage, true);
        // Opening the session counts as reading it.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, type);
        return view;
    }

    /**
     * Trims the input and sends nothing if it is empty. The message is added to the list and the
     * field cleared only when the server answers 200; otherwise the text stays in the field so it
     * can be sent again.
     */
    private void send(EditText etMessage) {
        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, type, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    etMessage.setText("");
                    addMessage(message);
                } else {
                    Toast.showToast("发送失败");
                }
            }
        });
    }

    /**
     * Appends at the end and scrolls there; with 5 messages already listed, the new one becomes
     * index 5 and is scrolled into view.
     */
    private void addMessage(IMMessage message) {
        mList.add(message);
        mAdapter.notifyItemInserted(mList.size() - 1);
        recyclerView.scrollToPosition(mList.size() - 1);
    }

    @Override
    public void onDestroyView() {
        // Removes the observer that onCreateView registered.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessage, false);
        super.onDestroyView();
    }
}
