/*
 * Shows the services from a given OtherInfo in a fixed list, with refresh and load-more turned off
 * because nothing is fetched. Tapping a row opens ModifySillActivity for that service. Tapping
 * tv_yue copies the owner's nickname, age and gender, plus the service type's name and unit, into
 * the ServiceInfo and opens DateOrderActivity with it. Any audio playback stops when the fragment
 * becomes invisible.
 */
package com.zalterel.payplay.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.PersonalServieListAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.manager.audiomanager.AudioPlayManager;
import com.zalterel.payplay.model.OtherInfo;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.ui.activity.DateOrderActivity;
import com.zalterel.payplay.ui.activity.ModifySillActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PersonalServiceFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    private List<ServiceInfo> mList;
    private PersonalServieListAdapter mAdapter;
    /**
     * Must be set through setmInfo before initView; it is the only source of rows.
     */
    private OtherInfo mInfo;

    public OtherInfo getmInfo() {
        return mInfo;
    }

    public void setmInfo(OtherInfo mInfo) {
        this.mInfo = mInfo;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 5)));
        // mInfo may be null when the system recreates this fragment; its service list must be
        // non-null when mInfo is set, since ArrayList.addAll throws on a null collection.
        if (mInfo != null) {
            mList.addAll(mInfo.getService());
        }
        mAdapter = new PersonalServieListAdapter(R.layout.item_personal_service, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(getActivity(), ModifySillActivity.class);
            // Passes from as 0, the service id, a title resolved from the tos type code, and the
            // service owner's uid.
            intent.putExtra("from", 0);
            intent.putExtra("id", mList.get(i).getId());
            intent.putExtra("title", ServiceManager.getInstance().getTypeName(mList.get(i).getTos()));
            intent.putExtra("otherId", mList.get(i).getUid());
            startActivity(intent);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            switch (view.getId()) {
                case R.id.tv_yue:
                    Intent intent = new Intent(getActivity(), DateOrderActivity.class);
                    // The ServiceInfo in mList is changed in place, so the row keeps these extra
                    // fields. mInfo is non-null here, because rows exist only when it was set.
                    ServiceInfo info = mList.get(i);
                    info.setNickname(mInfo.getNickname());
                    info.setAge(mInfo.getAge());
                    info.setGenderId(mInfo.getGenderId());
                    info.setTypename(ServiceManager.getInstance().getTypeName(info.getTos()));
                    info.setUnit(ServiceManager.getInstance().getUnit(info.getTos()));
                    intent.putExtra("info", info);
                    startActivity(intent);
                    break;
            }
        });
    }

    @Override
    public void onInVisible() {
        // Stops any AudioPlayManager playback whenever this fragment is reported invisible.
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }
}
