/*
 * Shows a two-column grid of room cards that HomeAdapter fills from ten default RoomInfo objects.
 * The gaps between cells come from MyItemDecoration, 5dp converted to pixels for this screen.
 */
package com.zalterel.payplay.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.HomeAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomResultActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    HomeAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {
        GridLayoutManager manager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this,5),true));

        // Ten empty RoomInfo items fill the grid; HomeAdapter renders whatever they hold.
        List<RoomInfo> list=new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new RoomInfo());
        }
        mAdapter=new HomeAdapter(R.layout.item_home,list);
        recyclerView.setAdapter(mAdapter);
    }



}
