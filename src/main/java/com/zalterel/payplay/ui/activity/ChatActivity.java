/*
 * Runs a one-to-one chat with another user, whose account comes from the intent extras, and shows
 * a panel for the order between the two users. initView hosts the message fragment, starts two
 * view-model queries (the order relation, and whether the other user is in a chat room) and
 * observes their results. The order result fills the panel, step bar and buttons. Button taps send
 * order changes through a second view model, whose result redraws the step bar; custom
 * notifications for the same order redraw it too. The session listener and notification observer
 * are process-wide and are registered and released around this activity's lifecycle.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.InRoomBean;
import com.zalterel.payplay.model.NotificationOrder;
import com.zalterel.payplay.model.OrderRelation;
import com.zalterel.payplay.ui.fragment.ChatMessageFragment;
import com.zalterel.payplay.utils.DateUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.StepView.HorizontalStepView;
import com.zalterel.payplay.view.StepView.StepBean;
import com.zalterel.payplay.viewmodel.ChatViewModel;
import com.zalterel.payplay.viewmodel.OrderChangeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvName;
    @BindView(R.id.step_view)
    HorizontalStepView stepView;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.tip_view)
    View tipsView;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.iv_in_room)
    ImageView ivInRoom;
    @BindColor(R.color.theme_color)
    int themeColor;
    @BindColor(R.color.tab_text_unselect_color)
    int unCompleteColor;
    private ChatMessageFragment messageFragment;
    private ChatViewModel orderViewModel;
    private OrderChangeViewModel orderChangeViewModel;
    /**
     * Handles the order-relation result that fills the panel; the session listener is installed
     * when this observer is first created.
     */
    private Observer<OrderRelation> observerOrder;
    private Observer<OrderRelation> observerOrderChange;
    private Observer<InRoomBean> observerInRoom;
    private List<StepBean> stepsBeanList;
    /**
     * 别人的uid
     */
    private String otherId;
    /**
     * Set from the order result; custom notifications are ignored while it is null or when they
     * name another order.
     */
    private String orderId;
    private int isSender=0;//1：我是下单人，0：我是接单人

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // The extras must contain the account. A missing bundle fails here, and a missing key
        // fails at the equals check below.
        otherId=bundle.getString("account");

        orderViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        orderChangeViewModel = ViewModelProviders.of(this).get(OrderChangeViewModel.class);
        stepsBeanList = new ArrayList<>();
        final String title = UserInfoHelper.getUserTitleName(bundle.getString("account"), SessionTypeEnum.P2P);
        tvName.setText(title);
        if (otherId.equals(title)) {//如果取不到数据再取一次
            NimUserInfoCache.getInstance().getUserInfoFromRemote(otherId, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo nimUserInfo, Throwable throwable) {
                    // The callback can arrive after unbind has nulled the view, hence the null
                    // check.
                    if (tvName != null) {
                        if (nimUserInfo != null)
                            tvName.setText(nimUserInfo.getName());
                    }
                }
            });
        }

        // On recreation the fragment manager restores the fragment, so a new one is made only when
        // none is found. The extras bundle, with the P2P session type added, becomes its
        // arguments.
        messageFragment = (ChatMessageFragment) getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        if (messageFragment == null) {
            messageFragment = new ChatMessageFragment();
            bundle.putSerializable("type", SessionTypeEnum.P2P);
            messageFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.message_fragment_container, messageFragment);
            transaction.commitAllowingStateLoss();
        }
        // The loading dialog stays up until the first order result reaches observerOrder below.
        DialogUtils.getInstance().showLoading(this, "正在加载...");
        //查询聊天双方关系：订单信息
        getOrderRelation();

        //查询对方是否在语聊中
        orderViewModel.isInRoom(otherId);

        // Each observer is created only once per activity instance.
        if (observerOrder == null) {
            observerOrder = orderRelation -> {
                DialogUtils.getInstance().dismissLoading();
                if (orderRelation != null) {
                    orderId = orderRelation.getId();
                }
                // A missing order, an empty id, or status 4 or 5 hides the panel; any other status
                // shows it, and the buttons start enabled.
                if (orderRelation == null || TextUtils.isEmpty(orderRelation.getId()) || orderRelation.getOrderStatus() == 4 || orderRelation.getOrderStatus() == 5) {
                    tipsView.setVisibility(View.GONE);
                } else {
                    setBtnEnable(true);
                    // isSender must be set before initStepView, which reads it and may disable the
                    // buttons just enabled.
                    isSender=orderRelation.getIsSend();
                    tipsView.setVisibility(View.VISIBLE);
                    initStepView(orderRelation.getOrderStatus());
                    initOrderView(orderRelation);
                }
            };
            setSessionListener();
        }
        if (observerOrderChange == null) {
            // The result of an order change redraws only the step bar; button labels and handlers
            // stay as they were.
            observerOrderChange = orderRelation -> {
                if (orderRelation != null) {
                    initStepView(orderRelation.getOrderStatus());
                } else {
                    Toast.showToast("操作异常");
                }
            };
        }
        if (observerInRoom == null) {
            observerInRoom = inRoomBean -> {
                // The in-room icon appears only when the reply carries a chat room with a non-null
                // id, and tapping it joins that room.
                if (inRoomBean == null || inRoomBean.getChatRoomInfo() == null|| inRoomBean.getChatRoomInfo().getRoomId()==null) {
                    ivInRoom.setVisibility(View.GONE);
                } else {
                    ivInRoom.setVisibility(View.VISIBLE);
                    ivInRoom.setOnClickListener(v->ChatRoomPlayManager.getInstance().joinChatRoom1(this,inRoomBean.getChatRoomInfo()));
                }
            };
        }

        // With this activity as lifecycle owner, results are delivered only while it is started,
        // and the observers are removed when it is destroyed.
        orderViewModel.getmObsevableInRoom().observe(this, observerInRoom);

        orderViewModel.getmObservableOrder().observe(this, observerOrder);

        orderChangeViewModel.getmObservableOrder().observe(this, observerOrderChange);

        ivInfo.setOnClickListener(v -> {
            Intent intent=new Intent(this, UserInfoActivity.class);
            intent.putExtra("uid", otherId);
            startActivity(intent);
        });

        // Registered with true here and removed with false in onDestroy; until then the SDK holds
        // this observer.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification, true);
    }

    /**
     * Fills the panel's picture, type name, date and quantity, and labels the two buttons by
     * whether this user placed the order. startTime must be a numeric string, or Long.parseLong
     * throws. The quantity is the number followed by the type's unit; for example, 3 with unit h
     * shows 3h.
     */
    private void initOrderView(OrderRelation orderRelation) {
        Glide.with(this).load(ServiceManager.getInstance().getTypeAvarta(orderRelation.getType())).apply(GlideConfig.getRoundConfig(5.0f)).into(ivPic);
        tvTypeName.setText(ServiceManager.getInstance().getTypeName(orderRelation.getType()));
        tvTime.setText(DateUtils.getFormatMonthDay(Long.parseLong(orderRelation.getStartTime())));
        tvNum.setText(orderRelation.getNumber() + ServiceManager.getInstance().getUnit(orderRelation.getType()));
        if (orderRelation.getIsSend() == 0) {
            btnStart.setText("马上接单");
            btnComplete.setText("取消");
        } else {
            btnStart.setText("立即开始");
            btnComplete.setText("完成");
        }
        // The handlers choose the request by each button's current label, so the labels double as
        // state: accept sends begin, start sends start, complete sends end and cancel sends close.
        // Changing a label text means changing its comparison too.
        btnStart.setOnClickListener(v -> {
            if (btnStart.getText().toString().equals("马上接单")) {
                changeOrder(orderRelation.getId(), "begin");
            } else if (btnStart.getText().toString().equals("立即开始")) {
                changeOrder(orderRelation.getId(), "start");
            }
        });
        btnComplete.setOnClickListener(v -> {
            if (btnComplete.getText().toString().equals("完成")) {
                changeOrder(orderRelation.getId(), "end");
            } else if (btnComplete.getText().toString().equals("取消")) {
                changeOrder(orderRelation.getId(), "close");
            }
        });
    }

    /**
     * Sends the order id and an action name to the change view model, whose result arrives in
     * observerOrderChange.
     */
    private void changeOrder(String id,String method) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("method", method);
        orderChangeViewModel.modifyOrder(map);
    }

    /**
     * Asks for the order between the current user and otherId; the reply arrives in observerOrder.
     */
    private void getOrderRelation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("otheruid", otherId);
        orderViewModel.getOrderInfo(map);
    }

    /**
     * Rebuilds the four-step bar from an order status. Steps before the status get state 1, the
     * step it stands on gets 0, and later steps get -1; status 3, for example, gives 1, 1, 0, -1.
     * Statuses 0 and 1 share the first step, and 4 or 5 draws the same bar as 0 and 1 and also
     * hides the panel. Any other value leaves all four entries null.
     */
    private void initStepView(final int status) {
        // Clearing first makes each call replace the four steps instead of appending to them.
        stepsBeanList.clear();
        StepBean stepBean0 = null;
        StepBean stepBean1 = null;
        StepBean stepBean2 = null;
        StepBean stepBean3 = null;
        if (status == 0 || status == 1) {
            stepBean0 = new StepBean("待确定", 0);
            stepBean1 = new StepBean("待服务", -1);
            stepBean2 = new StepBean("进行中", -1);
            stepBean3 = new StepBean("已完成", -1);
        } else if (status == 2) {
            stepBean0 = new StepBean("已确定", 1);
            stepBean1 = new StepBean("待服务", 0);
            stepBean2 = new StepBean("进行中", -1);
            stepBean3 = new StepBean("已完成", -1);
        } else if (status == 3) {
            stepBean0 = new StepBean("已确定", 1);
            stepBean1 = new StepBean("待服务", 1);
            stepBean2 = new StepBean("进行中", 0);
            stepBean3 = new StepBean("已完成", -1);
        } else if (status == 4 || status == 5) {
            stepBean0 = new StepBean("待确定", 0);
            stepBean1 = new StepBean("待服务", -1);
            stepBean2 = new StepBean("进行中", -1);
            stepBean3 = new StepBean("已完成", -1);
            tipsView.setVisibility(View.GONE);
        }

        // While the status is 2 or 3, only the user who placed the order can use the buttons; for
        // status 2 with isSender 0, both turn grey and disabled.
        if (status == 2 || status == 3) {
            if(isSender==0){
                setBtnEnable(false);
            }else{
                setBtnEnable(true);
            }

        }

        stepView.ondrawIndicator();
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        stepsBeanList.add(stepBean3);
        stepView.setStepViewTexts(stepsBeanList)
                .setTextSize(12)//set textSize
                .setStepsViewIndicatorCompletedLineColor(themeColor)
                .setStepsViewIndicatorUnCompletedLineColor(unCompleteColor)// StepsViewIndicator UnCompletedLineColor
                .setStepViewComplectedTextColor(themeColor)//StepsView text color
                .setStepViewUnComplectedTextColor(unCompleteColor)
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.ic_selected_gou))//StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.ic_normal_gou))//StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.attention));//StepsViewIndicator AttentionIcon
    }


    /**
     * Enables or disables both buttons together and switches their background and text colour to
     * match: grey when disabled, theme-coloured outline when enabled.
     */
    private void setBtnEnable(boolean isEnable) {
        btnStart.setEnabled(isEnable);
        btnComplete.setEnabled(isEnable);
        if (!isEnable) {
            btnStart.setBackgroundResource(R.drawable.bg_btn_gray_radius2);
            btnStart.setTextColor(getResources().getColor(R.color.gray_color));
            btnComplete.setBackgroundResource(R.drawable.bg_btn_gray_radius2);
            btnComplete.setTextColor(getResources().getColor(R.color.gray_color));
        } else {
            btnStart.setBackgroundResource(R.drawable.bg_btn_orange_stroke);
            btnComplete.setBackgroundResource(R.drawable.bg_btn_orange_stroke);
            btnStart.setTextColor(getResources().getColor(R.color.theme_color));
            btnComplete.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    /**
     * Kept so that onResume can reinstall it and onDestroy can tell whether the global slot still
     * holds this one.
     */
    private SessionEventListener sessionListener;

    private void setSessionListener() {
        sessionListener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Only avatars on incoming messages, which come from the other user, open the
                // profile page; taps on avatars of outgoing messages do nothing.
                if (message.getDirect() == MsgDirectionEnum.In)
                    startActivity(new Intent(ChatActivity.this, UserInfoActivity.class).putExtra("uid", otherId));
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        };
        NimUIKit.setSessionListener(sessionListener);
    }

    /**
     * Parses each custom notification's content as JSON into a NotificationOrder and acts only on
     * command 100 for the order shown here. The step bar is redrawn from the new status. For
     * status 0 or 1 the order relation is requested again, so observerOrder refreshes the panel
     * and buttons.
     */
    private com.netease.nimlib.sdk.Observer<CustomNotification> customNotification = notification -> {
        NotificationOrder info = JSON.parseObject(notification.getContent(), NotificationOrder.class);
        if (info != null && info.getCommand() == 100 && orderId != null && orderId.equals(info.getInfo().getId())) {
            initStepView(info.getInfo().getOrderStatus());
            if(info.getInfo().getOrderStatus()==0||info.getInfo().getOrderStatus()==1){
                getOrderRelation();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A chat opened over this one replaced the global listener, so it is set again here.
        if (sessionListener != null) {
            NimUIKit.setSessionListener(sessionListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification, false);
        // The global listener is cleared only if it is still this activity's, so a chat opened
        // later keeps its own.
        if (NimUIKit.getSessionListener() == sessionListener) {
            NimUIKit.setSessionListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the message fragment, whatever its request code.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
