/*
 * Shows the system notices as a list and marks them read. initView wires a RecyclerView to an
 * adapter over mList, starts a notice request, and observes the view model's notice LiveData. Each
 * non-empty emission replaces the contents of mList and calls setRead, which flags every notice
 * read and reports them through updateUnreadNum. Tapping a card that has a link opens it in
 * WebViewActivity and reports that one notice as read. The clear button asks the view model to
 * drop all notices, then closes the screen.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.SysNoticeListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.SysNotice;
import com.zalterel.payplay.pay.WebViewActivity;
import com.zalterel.payplay.viewmodel.SysNoticeViewModel;

import java.util.ArrayList;
import java.util.List;

public class SysNoticeListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; it is refilled in place rather than replaced, so the
     * adapter keeps the same reference.
     */
    private List<SysNotice> mList;
    private SysNoticeViewModel sysNoticeViewModel;
    private Observer<SysNotice> observerSysNotice;
    private Observer<List<SysNotice>> observerSysNoticeList;
    private SysNoticeListAdapter mAdapter;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    /**
     * Starts false, so the first setRead call reports to the view model even when every notice was
     * already read.
     */
    private boolean allRead;
    private int from;

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sys_notice_list;
    }

    @Override
    protected void initView() {
        sysNoticeViewModel = ViewModelProviders.of(this).get(SysNoticeViewModel.class);
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new SysNoticeListAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        SysNoticeViewModel.getsInstance(APP.getInstance()).getSysNotice();

        // Clears through the view model and closes the screen; mList itself is not emptied here.
        tvClear.setOnClickListener(v -> {

            sysNoticeViewModel.clearAllSysNotice();
            mAdapter.notifyDataSetChanged();
            finish();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.card_view:
                    // A notice with an empty or null link does nothing when tapped and is not
                    // marked read.
                    if (!TextUtils.isEmpty(mList.get(position).getHrefsrc())) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("url", mList.get(position).getHrefsrc());
                        intent.putExtra("title", mList.get(position).getHref());
                        intent.putExtra("type", "0");
                        startActivity(intent);
                        SysNotice sysNotice = mList.get(position);
                        sysNotice.setRead(true);
                        sysNoticeViewModel.updateUnreadNum(sysNotice);
                    }
                    break;
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        if (observerSysNoticeList == null) {
            observerSysNoticeList = new Observer<List<SysNotice>>() {
                @Override
                public void onChanged(@Nullable List<SysNotice> sysNotices) {
                    // A null or empty emission leaves the rows already shown.
                    if (sysNotices != null && sysNotices.size() != 0) {
                        mList.clear();
                        mList.addAll(sysNotices);
                        mAdapter.notifyDataSetChanged();
                        setRead();
                    }
                }
            };
        }
        sysNoticeViewModel.getSysNoticeLiveData().observe(this, observerSysNoticeList);
    }

    private void setRead() {
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isRead()) {
                allRead = false;
                mList.get(i).setRead(true);
            }
        }
        // After the first call, the report is sent only when the loop found at least one unread
        // notice.
        if (!allRead) {
            sysNoticeViewModel.updateUnreadNum(mList);
        }
        allRead = true;
    }

    //清空通知
    public void deleteAll() {
        // Empties only the local list and redraws; the view model is not told.
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }
}
