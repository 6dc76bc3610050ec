/*
 * Builds the "mine" tab as one list: a header item at position 0, followed by one row per entry in
 * ROWS. A shared profile view model feeds the header; each time the tab becomes visible, a fetch
 * is started, and the observer writes the result into mHeader and redraws position 0. Row taps go
 * through openRow using the row index. Taps on header parts arrive as child clicks and go through
 * openHeader using the view id.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MineFragmentAdapter;
import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.model.MineInfo;
import com.zalterel.payplay.model.MultipleItem;
import com.zalterel.payplay.ui.activity.BlackListActivity;
import com.zalterel.payplay.ui.activity.DailyTaskActivity;
import com.zalterel.payplay.ui.activity.ModifyInfoActivity;
import com.zalterel.payplay.ui.activity.MyDiamondActivity;
import com.zalterel.payplay.ui.activity.MyMoneyActivity;
import com.zalterel.payplay.ui.activity.MyOrderListActivity;
import com.zalterel.payplay.ui.activity.MyRoomListActivity;
import com.zalterel.payplay.ui.activity.MyScoreActivity;
import com.zalterel.payplay.ui.activity.OrderCenterListActivity;
import com.zalterel.payplay.ui.activity.OrderSettingActivity;
import com.zalterel.payplay.ui.activity.SettingActivity;
import com.zalterel.payplay.ui.activity.SkillAutherActivity;
import com.zalterel.payplay.ui.activity.SysNoticeListActivity;
import com.zalterel.payplay.ui.activity.VisitorListActivity;
import com.zalterel.payplay.ui.activity.WaitingOrderActivity;
import com.zalterel.payplay.ui.activity.WealthLevelActivity;
import com.zalterel.payplay.utils.ShareUtils;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "mine" tab: the user's profile and balances as a header, then one row per personal screen.
 * The profile is fetched again each time the tab comes into sight.
 */
public class MineFragment extends BaseMainFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /** Row labels; a row's index here is its case in openRow. */
    private static final String[] ROWS = {"每日任务", "财富等级", "明星等级", "我的访客", "系统通知", "订单中心",
            "我的房间", "接单设置", "等待接单", "黑名单", "分享好友"};
    /**
     * This array runs parallel to ROWS: ICONS[i] is the icon for row i, so both arrays must keep
     * the same length and order.
     */
    private static final int[] ICONS = {R.mipmap.ic_daily_task, R.drawable.sw_wealth_1, R.drawable.sw_star_1,
            R.mipmap.ic_mine_visitor, R.mipmap.ic_msg, R.mipmap.ic_order_center, R.mipmap.ic_mine_room,
            R.mipmap.ic_order, R.mipmap.ic_mine_wait_order, R.mipmap.ic_mine_black_list, R.mipmap.ic_mine_share};

    /**
     * The header item is kept so the observer can update it in place and openHeader can read the
     * last loaded info, which is null until the first load arrives.
     */
    private MultipleItem mHeader;
    private MineFragmentAdapter mAdapter;
    /**
     * The observer is created once per fragment instance and then reused whenever initView runs
     * again.
     */
    private Observer<MineInfo> observerInfo;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        // The arguments bundle is empty; nothing in this class reads it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        List<MultipleItem> list = new ArrayList<>();
        mHeader = new MultipleItem(MultipleItem.HEADER, 0, null, false);
        list.add(mHeader);
        for (int i = 0; i < ROWS.length; i++) {
            // Every row except the last gets true as the fourth argument. With 11 rows, rows 0 to
            // 9 get true and the share row gets false.
            list.add(new MultipleItem(MultipleItem.IMG_TEXT, ICONS[i], ROWS[i], i < ROWS.length - 1));
        }
        mAdapter = new MineFragmentAdapter(getContext(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // Position 0 is the header, whose parts answer through the child clicks.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Position 0 is the header, so subtracting one gives a ROWS index. For example,
            // position 10 becomes row 9, the blacklist.
            if (position > 0) {
                openRow(position - 1);
            }
        });
        // Every child click goes to openHeader, and ids not listed there do nothing.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> openHeader(view.getId()));

        if (observerInfo == null) {
            observerInfo = info -> {
                mHeader.setInfo(info);
                // Only the header is redrawn; the rows never change.
                mAdapter.notifyItemChanged(0);
            };
        }
        // The view model comes from a static getter on the application, not from this fragment's
        // scope, and this fragment observes it as lifecycle owner.
        MineInfoViewModel.getsInstance(APP.getInstance()).getmObservableUsers().observe(this, observerInfo);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This only starts the fetch; the result reaches the header through observerInfo.
        MineInfoViewModel.getsInstance(APP.getInstance()).getMineInfo();
    }

    private void openHeader(int id) {
        MineInfo info = mHeader.getInfo();
        switch (id) {
            case R.id.iv_set:
                // info may still be null here if no profile has loaded yet.
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("info", info));
                break;
            case R.id.view_diamond:
                startActivity(new Intent(getActivity(), MyDiamondActivity.class));
                break;
            case R.id.view_money:
                startActivity(new Intent(getActivity(), MyMoneyActivity.class));
                break;
            case R.id.view_score:
                startActivity(new Intent(getActivity(), MyScoreActivity.class)
                        .putExtra("score", info == null ? "0" : String.valueOf(info.getBonusPoints())));
                break;
            case R.id.rl_auth:
                startActivity(new Intent(getActivity(), SkillAutherActivity.class));
                break;
            case R.id.rl_order_list:
                startActivity(new Intent(getActivity(), MyOrderListActivity.class));
                break;
            case R.id.iv_bg:
            // The background image and the user block both open the same screen.
            case R.id.layout_user:
                startActivity(new Intent(getActivity(), ModifyInfoActivity.class));
                break;
        }
    }

    private void openRow(int row) {
        Class<?> screen;
        switch (row) {
            case 0:
                screen = DailyTaskActivity.class;
                break;
            case 1:
            case 2:
                // "from" 0 shows the wealth level, 1 the star level.
                startActivity(new Intent(getActivity(), WealthLevelActivity.class).putExtra("from", row - 1));
                return;
            case 3:
                screen = VisitorListActivity.class;
                break;
            case 4:
                screen = SysNoticeListActivity.class;
                break;
            case 5:
                screen = OrderCenterListActivity.class;
                break;
            case 6:
                screen = MyRoomListActivity.class;
                break;
            case 7:
                screen = OrderSettingActivity.class;
                break;
            case 8:
                screen = WaitingOrderActivity.class;
                break;
            case 9:
                screen = BlackListActivity.class;
                break;
            default:
                // This branch handles row 10, the share row, and any index beyond the switch
                // cases.
                ShareUtils.INSTANCE.share(getActivity());
                return;
        }
        // Only the cases that set screen reach this line; the level and share cases return
        // earlier.
        startActivity(new Intent(getActivity(), screen));
    }
}
