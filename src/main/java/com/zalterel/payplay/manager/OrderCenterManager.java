/*
 * Receives NetEase IM custom notifications and broadcast messages and turns them into in-memory
 * order and visitor lists, stored system notices and static unread counters. initObserver
 * registers both observers and destory removes them. Between those calls, each custom notification
 * is routed by the "command" value in its JSON content. Every custom notification, whatever its
 * command, ends by posting EventRefreshRedPoint so listeners can re-read the counters. The setters
 * replace the lists from outside and reset the matching counter to the new list size.
 */
package com.zalterel.payplay.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventRefreshRedPoint;
import com.zalterel.payplay.model.NotificationData;
import com.zalterel.payplay.model.NotificationOrder;
import com.zalterel.payplay.model.SysNotice;
import com.zalterel.payplay.model.VisitorBean;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;
import com.zalterel.payplay.viewmodel.SysNoticeViewModel;

import de.greenrobot.event.EventBus;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单通知，访客通知，系统通知
 */

public class OrderCenterManager {

    private static OrderCenterManager instance = null;
    private List<NotificationOrder> mList;
    private List<VisitorBean>mVisitorList;
    /**
     * These public static counters are shared with other code. The order count grows by one for
     * each incoming order, while the visitor and system-notice counts are overwritten with
     * recomputed totals.
     */
    public static int unReadOrderNum = 0;
    public static int unReadVisitorNum=0;
    public static int unReadSysNoticeNum = 0;
    private Box<SysNotice> sysNoticeBox;

    public static OrderCenterManager getInstance() {
        if (instance == null) {
            synchronized (OrderCenterManager.class) {
                if (instance == null) {
                    instance = new OrderCenterManager();
                }
            }
        }
        return instance;
    }


    public void initObserver() {
        //注册自定义通知的接收
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(customNotification, true);
        //广播注册
        registerNimBroadcastMessage(true);

    }

    public void destory() {
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(customNotification, false);
        //广播注销
        registerNimBroadcastMessage(false);
    }


    /**
     * The content is parsed once to read command and info. If it is not JSON or has no "command"
     * key, the exception is logged and command stays 0, so no branch matches but the refresh event
     * is still posted. Command 300 maps the whole content to an order, while 301 and 601 map only
     * the info string.
     */
    private Observer<CustomNotification> customNotification = notification -> {
        String content = notification.getContent();
        int command = 0;
        String info = null;
        try {
            JSONObject json = JSONObject.parseObject(content);
            if (json == null) return;
            command = json.getInteger("command");
            info=json.getString("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(command==300){
        NotificationOrder data = JSON.parseObject(content, NotificationOrder.class);
        unReadOrderNum++;
        initList(data);}
        else if (command==301){
            VisitorBean data = JSON.parseObject(info, VisitorBean.class);
        initVisitorList(data);
        }
        else if ( command== 601) {
            SysNotice notice = JSON.parseObject(info, SysNotice.class);
            insertDataBase(notice);
        }
        EventBus.getDefault().post(new EventRefreshRedPoint());
    };

    /**
     * Opens the ObjectBox box lazily on first use. After storing the notice, the counter is
     * replaced by the unread count from the view model rather than incremented.
     */
    private void insertDataBase(SysNotice notice) {
        if (sysNoticeBox == null) {
            sysNoticeBox = APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        }
        sysNoticeBox.put(notice);
        unReadSysNoticeNum = SysNoticeViewModel.getsInstance(APP.getInstance()).getUnreadSysNoticeCount();
    }

    private void initList(NotificationOrder data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Each new order is inserted at index 0, so the list runs newest first.
        mList.add(0, data);
        MineInfoViewModel.getsInstance(APP.getInstance()).changeOrderNum(data);
    }

    private void initVisitorList(VisitorBean data) {
        if(mVisitorList==null){
            mVisitorList=new ArrayList<>();
        }
        // The new visitor goes first, and the count is set to the list size before any duplicates
        // are removed.
        mVisitorList.add(0,data);
        unReadVisitorNum=mVisitorList.size();
        // Index 0 is the new entry, so it is skipped; any later entry with the same uid and the
        // same getVisitWath value is removed. For example, [A(uid 5, x)] plus B(uid 5, x) becomes
        // [B, A], then A is dropped and unReadVisitorNum is 1.
        for (int i=0;i<mVisitorList.size();i++){
            if(i!=0){
                if(data.getUid().equals(mVisitorList.get(i).getUid())){
                    if(data.getVisitWath().equals(mVisitorList.get(i).getVisitWath())){
                        mVisitorList.remove(i);
                        unReadVisitorNum=mVisitorList.size();
                    }
                }
            }
        }
        MineInfoViewModel.getsInstance(APP.getInstance()).changeVisitorNum(data);
    }

    public List<NotificationOrder> getmList() {
        return mList;
    }

    public void setmList(List<NotificationOrder> list) {

        // A null input is treated as empty, which clears the orders and sets unReadOrderNum to 0.
        if(list==null)list=new ArrayList<>();
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The items are copied into the existing list instead of keeping the caller's list object.
        mList.clear();
        mList.addAll(list);
        unReadOrderNum = mList.size();
        EventBus.getDefault().post(new EventRefreshRedPoint());
    }

    public List<VisitorBean> getmVisitorList() {
        return mVisitorList;
    }

    public void setmVisitorList(List<VisitorBean> visitorList) {
        if(mVisitorList==null){
            mVisitorList=new ArrayList<>();
        }
        mVisitorList.clear();
        mVisitorList.addAll(visitorList);
        // The count becomes the full list size, the same total rule used in initVisitorList.
        unReadVisitorNum=mVisitorList.size();
        EventBus.getDefault().post(new EventRefreshRedPoint());
    }

    // 同一个实例用于注册和注销，注销才能生效
    private final Observer<BroadcastMessage> broadcastObserver = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            try {
                JSONObject json = JSONObject.parseObject(broadcastMessage.getContent());
                if (json == null) return;
                // getIntValue yields 0 for a missing command, so such broadcasts match nothing.
                // Only command 700 is handled, by showing its info as a notification; parse errors
                // are logged and swallowed.
                int type = json.getIntValue("command");
                if (type == 700) {
                    NotificationData data = JSON.parseObject(json.getString("info"), NotificationData.class);
                    NotificationManager.getInstance().displayNotification(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 注册或注销广播
     * @param register true 注册，false 注销
     */
    private void registerNimBroadcastMessage(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(broadcastObserver, register);
    }


}
