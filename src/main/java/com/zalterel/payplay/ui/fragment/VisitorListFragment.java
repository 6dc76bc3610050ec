/*
 * Lists the visitors held by OrderCenterManager, and removes a visitor from the list once that
 * visitor is opened or dismissed. After each removal the shortened list is written back to the
 * manager, so the manager and this screen hold the same entries. A LiveData observer on the
 * visitor number reloads the whole list from the manager whenever a new value arrives. deleteAll
 * also clears the list and resets the manager's unread visitor count.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventRefreshRedPoint;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.VisitorListAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.manager.ChatRoomMailManager;
import com.zalterel.payplay.manager.OrderCenterManager;
import com.zalterel.payplay.model.VisitorBean;
import com.zalterel.payplay.ui.activity.UserInfoActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁访问了我
 */

public class VisitorListFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    private List<VisitorBean> mList;
    private VisitorListAdapter mAdapter;
    /**
     * Built once and reused, so repeated initView calls do not create a new observer instance.
     */
    private Observer<VisitorBean> observerVisitor;
    // 0: item click opens chat activity, otherwise opens chat dialog
    private int from;

    @Override
    protected int setLayout() {
        return R.layout.fragment_visitor_list;
    }


    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        // Starts from the visitors already held by OrderCenterManager, if there are any.
        if (OrderCenterManager.getInstance().getmVisitorList() != null && OrderCenterManager.getInstance().getmVisitorList().size() != 0) {
            mList.addAll(OrderCenterManager.getInstance().getmVisitorList());
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getContext(), 8f)));
        mAdapter = new VisitorListAdapter(R.layout.item_visitor_list, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_header) {
                String uid = mList.get(position).getUid();
                // Avatar taps do nothing for rows with no uid, or when from is 1.
                if (TextUtils.isEmpty(uid) || from == 1) return;
                // The visitor is removed before navigating, and the list is stored back into the
                // manager.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                OrderCenterManager.getInstance().setmVisitorList(mList);
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            } else if (view.getId() == R.id.iv_close) {
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                OrderCenterManager.getInstance().setmVisitorList(mList);
                // Notifies EventBus subscribers of the red-point refresh event after a row is
                // dismissed.
                EventBus.getDefault().post(new EventRefreshRedPoint());
            }
        });
        // A row tap also consumes the visitor. The visitor is removed and the list stored back,
        // then the chat activity or the chat dialog opens for that uid.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String uid = mList.get(position).getUid();
            if (TextUtils.isEmpty(uid)) return;
            if (from == 0) {
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                OrderCenterManager.getInstance().setmVisitorList(mList);
                APP.getInstance().goToChatActivity(getContext(), uid);
            } else {
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                OrderCenterManager.getInstance().setmVisitorList(mList);
                ChatRoomMailManager.getInstance().showChatDialog(getFragmentManager(), uid);
            }
        });
        if (observerVisitor == null) {
            // Any non-null value triggers a full reload from OrderCenterManager, and the value
            // itself is not read.
            observerVisitor = bean -> {
                if (bean == null) return;
                mList.clear();
                mList.addAll(OrderCenterManager.getInstance().getmVisitorList());
                mAdapter.notifyDataSetChanged();
            };
        }
        // The fragment is the lifecycle owner, so updates arrive only while it is started and stop
        // once it is destroyed.
        MineInfoViewModel.getsInstance(APP.getInstance()).getmObservableVisitorNum().observe(this, observerVisitor);
    }

    /**
     * Empties the list, stores the empty list in the manager and sets the static unread visitor
     * count to zero.
     */
    public void deleteAll() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        OrderCenterManager.getInstance().setmVisitorList(mList);
        OrderCenterManager.unReadVisitorNum = 0;
    }
}
