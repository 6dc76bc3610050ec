/*
 * Shows a two-column grid of chat rooms for one category, loaded page by page from WebApi, with
 * pull-to-refresh and load-more, and lets the user enter a room. The refresh and load-more
 * listeners set page and isLoadMore before initData builds the request. getChatRoomList sends it,
 * and refresh or refreshView apply the reply to mList and the refresh layout, all reading those
 * shared fields. Tapping a room either reopens ChatRoomActivity for the room ChatRoomPlayManager
 * already holds, or joins the tapped room, first leaving any other room and waiting two seconds.
 */
package com.zalterel.payplay.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.HomeAdapter;
import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderChatRoomFragment extends BaseMainFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    private HomeAdapter mAdapter;
    private List<RoomInfo> mList;
    /**
     * Category id sent as "type" with every list request; null until setType is called or getType
     * fills it.
     */
    private String type;
    private int page = 1;
    /**
     * True means the current request appends a page and false means it replaces the list. It
     * starts true, so the first initData call from initView is handled as a load-more: its rows
     * are appended to the empty list, and a failure rolls page back.
     */
    private boolean isLoadMore = true;

    /**
     * Falls back to the id of the first stored category and caches it, so setType called later
     * still overrides it.
     */
    public String getType() {
        if (type == null) {
            type = ((Category) CommonPreferences.getCategory().get(0)).getId() + "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 5), true));
        mAdapter = new HomeAdapter(R.layout.item_home, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Ignores a click whose position no longer exists in mList.
            if (mList.size() <= i) return;

            // When the tapped room is the one ChatRoomPlayManager already holds, the activity is
            // reopened with no join request.
            if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo != null && ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId().equals(mList.get(i).getRoomId())) {
                startActivity(new Intent(getActivity(), ChatRoomActivity.class));
            } else {
                if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo == null)
                    joinChatRoom(mList.get(i), 1);
                else {
                    // leave the current room first, then join the selected one after a short delay
                    ChatRoomPlayManager.getInstance().leaveRoom();
                    DialogUtils.getInstance().showLoading(getActivity(), "正在退出当前房间...");
                    // After 2000 ms the loading dialog closes and the room at position i is
                    // joined, read from mList at that moment.
                    recyclerView.postDelayed(() -> {
                        DialogUtils.getInstance().dismissLoading();
                        joinChatRoom(mList.get(i), 1);
                    }, 2000);
                }
            }
        });
        initData();
        refreshLayout.setOnRefreshListener((refreshlayout) -> {
            page = 1;
            isLoadMore = false;
            initData();
        });
        refreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            page = page + 1;
            isLoadMore = true;
            initData();
        });
    }

    /**
     * The argument i is sent as "type", and the click handler passes 1. On success, the reply gets
     * roomId and id copied from the tapped item and goes to ChatRoomActivity as "roomInfo". The
     * tapped item, not the reply, is stored as the current room, and the click handler compares
     * against it next time. A failure only closes the dialog.
     */
    public void joinChatRoom(RoomInfo roomInfo, int i) {
        DialogUtils.getInstance().showLoading(getActivity(), "正在进入房间");
        HashMap<String, String> param = new HashMap<>();
        param.put("chatroomId", roomInfo.getRoomId());
        param.put("type", i + "");
        param.put("uid", APP.getInstance().getUid());

        WebApi.joinChatRoom(param, new ModelRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo result) {
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                result.setRoomId(roomInfo.getRoomId());
                result.setId(roomInfo.getId());
                intent.putExtra("roomInfo", result);
                ChatRoomPlayManager.getInstance().mCurrentRoomInfo = roomInfo;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                DialogUtils.getInstance().dismissLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                DialogUtils.getInstance().dismissLoading();

            }
        });
    }

    private void getChatRoomList(HashMap<String, String> param) {
        param.put("uid", APP.getInstance().getUid());
        // Asks for 12 rooms per page.
        param.put("number", "12");
        WebApi.getChatRoomList(param, new ArrayRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(List<RoomInfo> result) {
                refresh(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
                // A failed load-more asks for the same page next time.
                if (isLoadMore) {
                    --page;
                }
                refreshView(isLoadMore);
            }
        });
    }

    private void refresh(List<RoomInfo> list) {
        if (refreshLayout == null) return;
        if (list != null && list.size() != 0) {
            // A reply of four rows or fewer turns load-more off, but refreshView at the end turns
            // it back on when this request was a load-more.
            if (list.size() <= 4) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            if (!isLoadMore) {
                mList.clear();
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();

        } else {
            // An empty reply rolls page back. For example, an empty page 3 leaves page at 2, so
            // the next load-more asks for page 3 again. An empty refresh leaves page at 0, and
            // initData sends 0 as 1.
            page = page - 1;
            if (!isLoadMore) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        }
        refreshView(isLoadMore);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initData() {
        HashMap<String, String> param = new HashMap<>();
        // Page can be 0 after a rollback, so 0 is sent as 1.
        param.put("page", (page == 0 ? 1 : page) + "");
        param.put("type", getType());
        getChatRoomList(param);
    }

    /**
     * The parameter shadows the field and decides which animation, refresh or load-more, is ended
     * and re-enabled.
     */
    private void refreshView(boolean isLoadMore) {
        if (refreshLayout == null)
            return;
        if (!isLoadMore) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
