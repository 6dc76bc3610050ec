/*
 * Lists gift records fetched through GiveListViewModel. initView attaches the adapter to one
 * shared list and subscribes to the view model's live data. It then requests gifts with type "2".
 * Each non-empty result replaces the shared list's contents and refreshes the adapter, and the
 * subscription follows this activity's lifecycle.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.GiftListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.GiveBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.GiveListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;


    private GiftListAdapter mAdapter;

    /**
     * This is the same instance the adapter was given. It must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<GiveBean> mList;
    private GiveListViewModel giveListViewModel;
    private Observer<List<GiveBean>> observerGift;

    @Override
    protected int setLayout() {
        return R.layout.activity_gift_list;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        // ViewModelProviders scopes the model to this activity, so it outlives configuration
        // changes such as rotation.
        giveListViewModel = ViewModelProviders.of(this).get(GiveListViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        mAdapter = new GiftListAdapter(R.layout.item_gift_list_detail, mList);
        recyclerView.setAdapter(mAdapter);

        // The observer is created only once and reused on later initView calls.
        if (observerGift == null) {
            observerGift = list -> {
                // Null or empty results are ignored, so the rows already shown stay visible rather
                // than being cleared.
                if (list != null && list.size() != 0) {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            };
        }
        // The observation is bound to this activity's lifecycle, so updates arrive only while it
        // is active and stop when it is destroyed.
        giveListViewModel.getmObservableGiftList().observe(this, observerGift);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        giveListViewModel.getGiftList(map);
    }
}
