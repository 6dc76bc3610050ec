/*
 * Shows in-app banners for gift notifications on top of the current activity's content frame.
 * displayNotification decides from the location code whether the current activity may show one,
 * and displayForType picks the dig-gift or send-gift layout from the type code. Each banner is
 * filled from the notification data, added 80dp below the top of the content FrameLayout and
 * animated in. A send-gift banner with a room id can be tapped to enter that room through
 * jumpChatRoom, which may first leave the current room and then calls joinChatRoom. joinChatRoom
 * stores the joined RoomInfo in ChatRoomPlayManager and opens ChatRoomActivity.
 */
package com.zalterel.payplay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.NotificationData;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.utils.AnimationUtils;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.view.CircleImageView;

import java.util.HashMap;

public class NotificationManager {
    private static NotificationManager instance;

    public static NotificationManager getInstance() {
        if (instance == null) {
            synchronized (NotificationManager.class) {
                if (instance == null) {
                    instance = new NotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Locations 1 and 2 show only while ChatRoomActivity is the current activity, and location 3
     * shows on any activity. Other values show nothing.
     */
    public void displayNotification(NotificationData data) {
        Activity activity = APP.getInstance().currentActivity;
        if (data.getPLocation() == 1) {
            if (activity instanceof ChatRoomActivity) {
                displayForType(activity, data);
            }
        } else if (data.getPLocation() == 2) {
            if (activity instanceof ChatRoomActivity) {
                displayForType(activity, data);
            }
        } else if (data.getPLocation() == 3) {
            displayForType(activity, data);
        }
    }

    private void displayForType(Context context, NotificationData data) {
        // Type 2 is a dig-gift banner and type 1 a send-gift banner. Any other type shows nothing.
        if (data.getPType() == 2) {
            displayDigGift(context, data);
        } else if (data.getPType() == 1) {
            displaySendGift(context, data);
        }
    }

    private void displayDigGift(Context context, NotificationData data) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.notification_layout, null);
        ImageView bgView = rootView.findViewById(R.id.iv_bg);
        ImageView gifView = rootView.findViewById(R.id.iv_gif);
        View contentView = rootView.findViewById(R.id.content_view);
        CircleImageView headerView = rootView.findViewById(R.id.iv_header);
        TextView nameView = rootView.findViewById(R.id.tv_name);
        TextView giftView = rootView.findViewById(R.id.tv_gift);
        TextView numView = rootView.findViewById(R.id.tv_num);

        Glide.with(context).load(R.mipmap.ic_dig_notify_bg).into(bgView);
        Glide.with(context).load(R.mipmap.ic_dig_notify_gif).into(gifView);
        Glide.with(context).load(data.getData().getAvatar()).into(headerView);
        nameView.setText(data.getData().getNickname());
        // The gift title is shown in quotes and the count with an "x" in front, for example "x10".
        giftView.setText("\"" + data.getData().getTitle() + "\"");
        numView.setText("x" + data.getData().getNumber());

        FrameLayout activityRoot = getActivityRoot((Activity) context);
        // Keeps index 0 and removes the view at index 1, so a banner added there earlier is
        // replaced by this one.
        if (activityRoot.getChildCount() > 1)
            activityRoot.removeViewAt(1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        // The banner sits 80dp below the top of the content area, spanning the full width.
        params.topMargin = DensityUtils.dip2px(context, 80);
        activityRoot.addView(rootView, params);

        AnimationUtils.startNotification(contentView);
    }

    private void displaySendGift(Context context, NotificationData data) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.send_gift_notification_layout, null);
        ImageView bgView = rootView.findViewById(R.id.iv_bg);
        View contentView = rootView.findViewById(R.id.content_view);
        // The tap-to-enter handler is attached only when the notification carries a room id.
        if (!TextUtils.isEmpty(data.getRoomId())) {
            contentView.setOnClickListener(v -> jumpChatRoom(context, data.getRoomId()));
        }
        CircleImageView headerView = rootView.findViewById(R.id.iv_header);
        TextView nameView = rootView.findViewById(R.id.tv_name);
        TextView toNameView = rootView.findViewById(R.id.tv_toname);
        TextView giftView = rootView.findViewById(R.id.tv_gift);

        Glide.with(context).load(R.mipmap.ic_bg_gift_notify).into(bgView);
        Glide.with(context).load(data.getData().getAvatar()).into(headerView);
        nameView.setText(data.getData().getNickname());
        // Shows the number, "个" and the gift title, and the receiver's name after "送给".
        giftView.setText(data.getData().getNumber() + "个" + data.getData().getTitle());
        toNameView.setText("送给" + data.getData().getToNickname());

        // Unlike the dig banner, nothing is removed first, so send-gift banners stack on the
        // content frame.
        FrameLayout activityRoot = getActivityRoot((Activity) context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = DensityUtils.dip2px(context, 80);
        activityRoot.addView(rootView, params);

        AnimationUtils.startNotification(contentView);
    }

    /**
     * Both public entry points show the dig-gift layout, whatever the notification's type.
     */
    public void displayThisRoomNotification(Context context, NotificationData data) {
        displayDigGift(context, data);
    }

    public void displayAllRoomNotification(Context context, NotificationData data) {
        displayDigGift(context, data);
    }

    /**
     * Three cases: already in this room, so reopen ChatRoomActivity; in no room, so join directly;
     * in another room, so leave it, show "leaving current room..." and join after 2000 ms.
     */
    private void jumpChatRoom(Context context, String roomId) {
        if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo != null && ChatRoomPlayManager.getInstance()
                .mCurrentRoomInfo.getRoomId().equals(roomId)) {
            context.startActivity(new Intent(context, ChatRoomActivity.class));
        } else if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo == null) {
            joinChatRoom(context, roomId);
        } else {
            ChatRoomPlayManager.getInstance().leaveRoom();
            DialogUtils.getInstance().showLoading(context, "正在退出当前房间...");
            new Handler().postDelayed(() -> {
                DialogUtils.getInstance().dismissLoading();
                joinChatRoom(context, roomId);
            }, 2000);
        }
    }

    /**
     * The loading dialog is hidden on both success and failure. A failure shows no message.
     */
    public void joinChatRoom(Context context, String roomId) {
        //通知栏点击
        DialogUtils.getInstance().showLoading(context, "正在进入房间");
        HashMap<String, String> map = new HashMap<>();
        map.put("chatroomId", roomId);
        map.put("type", "1");
        map.put("uid", APP.getInstance().getUid());
        WebApi.joinChatRoom(map, new ModelRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                Intent intent = new Intent(context, ChatRoomActivity.class);
                // The room id from the request is written into the returned RoomInfo before it is
                // passed on and stored as the current room.
                roomInfo.setRoomId(roomId);
                intent.putExtra("roomInfo", roomInfo);
                ChatRoomPlayManager.getInstance().mCurrentRoomInfo = roomInfo;
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                DialogUtils.getInstance().dismissLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                DialogUtils.getInstance().dismissLoading();
            }
        });
    }

    /**
     * Returns the window's android.R.id.content frame. It returns null for a null activity or when
     * any exception is thrown while looking it up.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }

        try {
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            return (FrameLayout) viewGroup.findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
