/*
 * Shows pending order notifications and opens the chat room each one points to. The list starts
 * from the orders kept in OrderCenterManager. New orders arrive through an observer on
 * MineInfoViewModel's order value and are inserted at the top. After a tap removes an order, the
 * list is written back to OrderCenterManager, and an EventRefreshRedPoint is posted so badges can
 * update. joinChatRoom asks WebApi to join, records the returned room as current in
 * ChatRoomPlayManager and opens ChatRoomActivity. On destroy, the shared order value is set to
 * null, which the observer ignores.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventRefreshRedPoint;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.OrderCenterListAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.manager.OrderCenterManager;
import com.zalterel.payplay.model.NotificationOrder;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCenterListFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private List<NotificationOrder> mList;
    private OrderCenterListAdapter mAdapter;

    private Observer<NotificationOrder> observerOrder;

    private int from;



    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_order_center_list;
    }

    @Override
    protected void initView() {

        mList = new ArrayList<>();
        // Copies the orders held by OrderCenterManager into this fragment's own new list.
        if (OrderCenterManager.getInstance().getmList() != null&&OrderCenterManager.getInstance().getmList().size() != 0) {
            mList.addAll(OrderCenterManager.getInstance().getmList());
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getContext(), 8)));
        mAdapter = new OrderCenterListAdapter(R.layout.item_order_center, mList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // There are three cases. If the order is for the room already joined, that room is
            // opened. If no room is joined, this one is joined. Otherwise the current room is left
            // and the join runs 2000 ms later behind a loading dialog. In each case the clicked
            // order is removed, unless the screen was left during that delay.
            if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo != null && ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId().equals(mList.get(i).getInfo().getRoomId())) {
                startActivity(new Intent(getContext(), ChatRoomActivity.class));
                mList.remove(i);
                mAdapter.notifyItemRemoved(i);
                // Writes the list back so that OrderCenterManager holds the same orders as the
                // screen.
                OrderCenterManager.getInstance().setmList(mList);
            } else if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo == null) {
                // Every join from this screen passes type 1.
                joinChatRoom(mList.get(i).getInfo().getRoomId(), 1);
                mList.remove(i);
                mAdapter.notifyItemRemoved(i);
                OrderCenterManager.getInstance().setmList(mList);
            } else {

                //如果不是同一个房间，退出上一个房间
                ChatRoomPlayManager.getInstance().leaveRoom();
                DialogUtils.getInstance().showLoading(getContext(), "正在退出当前房间...");
                // The tapped order is kept, not its position: orders may arrive or be cleared
                // during the delay, and a screen left by then joins nothing.
                NotificationOrder order = mList.get(i);
                // The join runs on the RecyclerView's handler after 2000 ms, while the loading
                // dialog is shown.
                recyclerView.postDelayed(() -> {
                    DialogUtils.getInstance().dismissLoading();
                    if (!isAdded()) {
                        return;
                    }
                    joinChatRoom(order.getInfo().getRoomId(), 1);
                    // Finds the kept order again by equals and removes it only if it is still
                    // listed.
                    int pos = mList.indexOf(order);
                    if (pos >= 0) {
                        mList.remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                    }
                    // Writes the list back even when the order was already gone.
                    OrderCenterManager.getInstance().setmList(mList);
                }, 2000);
            }

            // Posted on every tap; in the delayed case it is posted before the order is removed.
            EventBus.getDefault().post(new EventRefreshRedPoint());

        });


        if (observerOrder == null) {
            observerOrder = order -> {
                // An order equal to one already listed is dropped, and so is null.
                if (mList.contains(order)) {
                    return;
                }
                if (order == null) {
                    return;
                }
                // The newest order goes to the top of the list.
                mList.add(0, order);
                mAdapter.notifyItemInserted(0);
            };
        }
        // The observer is built once and tied to this fragment's lifecycle, while the view model
        // itself comes from an application-wide instance.
        MineInfoViewModel.getsInstance(APP.getInstance()).getmObservableOrderNum().observe(this, observerOrder);

    }

    /**
     * Empties the list, stores the empty list in OrderCenterManager, resets the unread count to 0
     * and posts a red-point refresh.
     */
    public void deleteAll() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        OrderCenterManager.getInstance().setmList(mList);
        OrderCenterManager.unReadOrderNum = 0;
        EventBus.getDefault().post(new EventRefreshRedPoint());
    }

    public void joinChatRoom(String roomId, int type) {
        DialogUtils.getInstance().showLoading(getContext(), "正在进入房间");
        HashMap<String, String> map = new HashMap<>();
        map.put("chatroomId", roomId);
        map.put("type", type + "");
        map.put("uid", APP.getInstance().getUid());
        WebApi.joinChatRoom(map, new ModelRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo mCurrentRoomInfo) {
                // Started from the application, as the screen may have been left during the request.
                Intent intent = new Intent(APP.getInstance(), ChatRoomActivity.class);
                // Writes the requested id into the returned room info, then makes it the current
                // room that the click handler compares against.
                mCurrentRoomInfo.setRoomId(roomId);
                intent.putExtra("roomInfo", mCurrentRoomInfo);
                ChatRoomPlayManager.getInstance().mCurrentRoomInfo = mCurrentRoomInfo;
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                APP.getInstance().startActivity(intent);
                DialogUtils.getInstance().dismissLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed join only closes the dialog, and the current room is left as it was.
                DialogUtils.getInstance().dismissLoading();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes null to changeOrderNum, and the observer above returns early on null.
        MineInfoViewModel.getsInstance(APP.getInstance()).changeOrderNum(null);
    }
}
