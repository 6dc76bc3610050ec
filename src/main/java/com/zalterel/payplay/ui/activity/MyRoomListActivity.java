/*
 * Lists the rooms the user owns and lets them enter or close one. A tap compares the tapped room
 * with ChatRoomPlayManager's current room. If it is the same room, ChatRoomActivity is reopened;
 * if there is no current room, the room is joined directly; if it is a different room, the current
 * one is left first and the new one joined after a delay. joinChatRoom calls WebApi and, on
 * success, records the room as current and starts ChatRoomActivity with the server's RoomInfo. The
 * room list comes from the view model through an observer.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.MyRoomListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.manager.ChatRoomManager;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.MyRoomListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRoomListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private MyRoomListAdapter mAdapter;
    private List<RoomInfo> mList;

    private Observer<List<RoomInfo>> observerRoomList;

    private MyRoomListViewModel viewModel;

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        viewModel = ViewModelProviders.of(this).get(MyRoomListViewModel.class);
        tvTitle.setText("我的房间");
        // The layout's clear button has no role on this screen and is hidden.
        tvClear.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        mAdapter = new MyRoomListAdapter(R.layout.item_my_room_list, mList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //判断当前用户是否在房间里面
            if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo != null && ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId().equals(mList.get(position).getRoomId())) {
                //点击进入的是当前所在房间
                startActivity(new Intent(this, ChatRoomActivity.class));
            } else if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo == null) {
                //当前无房间，直接进入
                joinChatRoom(mList.get(position), 1);
            } else {
                //有房间需要退出
                ChatRoomPlayManager.getInstance().leaveRoom();
                DialogUtils.getInstance().showLoading(this, "正在退出当前房间...");
                // The new room is joined only after a fixed 2000 ms wait behind a loading dialog,
                // so the join is not sent right after leaveRoom. The room is read from mList at
                // position when the delay ends.
                recyclerView.postDelayed(() -> {
                    //再进入另一个房间
                    DialogUtils.getInstance().dismissLoading();
                    joinChatRoom(mList.get(position), 1);

                }, 2000);

            }

        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the close button reacts. After the close callback runs, the button is disabled
            // and grayed, so that row can't close the room again.
            if (view.getId() == R.id.btn_close) {
                //关闭房间
                ChatRoomManager.getInstance().closeChatRoom("1", mList.get(position).getRoomId(),o -> {
                    view.setEnabled(false);
                    view.setBackgroundColor(getResources().getColor(R.color.gray_line));
                });
            }
        });

        viewModel.getMyRoomList();

        if (observerRoomList == null){
            observerRoomList = roomInfos -> {
                // Each non-empty result is appended to the existing rows. A null or empty result
                // leaves the list as it is and shows a toast saying the user has no rooms yet.
                if (roomInfos != null && roomInfos.size() != 0){
                    mList.addAll(roomInfos);
                    mAdapter.notifyDataSetChanged();
                }else {
                    Toast.showToast("您暂时还没有房间！");
                }
            };
        }

        viewModel.getmObservableMyRoomList().observe(this,observerRoomList);
    }

    /**
     * type is sent as a string along with the room id and the current user's uid; the only caller
     * here passes 1.
     */
    public void joinChatRoom(RoomInfo room, int type) {
        DialogUtils.getInstance().showLoading(this, "正在进入房间");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("chatroomId", room.getRoomId());
        hashMap.put("type", "" + type);
        hashMap.put("uid", APP.getInstance().getUid());
        WebApi.joinChatRoom(hashMap, new ModelRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo response) {
                Intent intent = new Intent(MyRoomListActivity.this, ChatRoomActivity.class);
                // The response's room id is overwritten with the id of the room that was
                // requested, so ChatRoomActivity gets the same id the list used.
                response.setRoomId(room.getRoomId());
                intent.putExtra("roomInfo", response);
                // The list's RoomInfo, not the response, becomes the current room, so later taps
                // in this list compare against this id.
                ChatRoomPlayManager.getInstance().mCurrentRoomInfo = room;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                DialogUtils.getInstance().dismissLoading();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // On failure only the loading dialog is closed; the current room is not changed
                // and no screen opens.
                DialogUtils.getInstance().dismissLoading();
            }
        });

    }


    @Override
    protected int setLayout() {
        return R.layout.activity_black_list;
    }
}
