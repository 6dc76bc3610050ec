/*
 * Paged list of the user's orders. initView sets up the list, requests page 1 and registers a
 * load-more listener that requests the following pages. One observer appends every page that
 * arrives to mList. Tapping an unpaid order rebuilds the provider's details from the order and
 * opens OrderDetailActivity so the user can pay. Tapping a child view in a row opens a chat with
 * that order's provider.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MyOrderListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.OrderBean;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.OrderListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private MyOrderListAdapter mAdapter;
    private List<OrderBean> mList;
    private OrderListViewModel viewModel;

    private Observer<List<OrderBean>> observerOrderList;

    /**
     * Page sent with the next request. getData reads it, so it must be changed before getData is
     * called.
     */
    private int page = 1;

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        tvTitle.setText("全部订单");
        viewModel = ViewModelProviders.of(this).get(OrderListViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 6)));
        mAdapter = new MyOrderListAdapter(R.layout.item_my_order_list, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        getData();
        mAdapter.setOnLoadMoreListener(() -> {
            // page starts at 1 and grows with each load-more request, which asks for the
            // incremented page. A failed request steps it back so the page is asked for again.
            page++;
            getData();
        },recyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            OrderBean bean = mList.get(position);
            if ("0".equals(bean.getPayStatus())){ //未支付的订单，点击去支付
                ServiceInfo servicer = new ServiceInfo();
                servicer.setUid(bean.getProviderId());
                servicer.setAvatar(bean.getAvatar());
                servicer.setNickname(bean.getNickname());
                servicer.setGenderId(bean.getGenderId());
                servicer.setAge(bean.getAge());
                servicer.setTypename(ServiceManager.getInstance().getTypeName(bean.getType()));
                servicer.setPrice(bean.getPrice());
                servicer.setUnit(ServiceManager.getInstance().getUnit(bean.getType()));

                // The detail screen gets the order's count, id and price. Integer.parseInt throws
                // NumberFormatException if the number or price string is not a plain integer.
                Intent intent = new Intent(this,OrderDetailActivity.class);
                // NO_HISTORY keeps the detail screen off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("detail",servicer);
                intent.putExtra("num",Integer.parseInt(bean.getNumber()));
                intent.putExtra("order_id",bean.getId());
                intent.putExtra("total",Integer.parseInt(bean.getPrice()));
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Any child click in a row opens the chat; the id of the clicked view is not checked.
            APP.getInstance().goToChatActivity(this, mList.get(position).getProviderId());
        });

        if (observerOrderList == null){
            observerOrderList = list -> {
                // A non-empty page is appended. An empty but non-null page means there are no
                // further orders, so load-more is switched off. For example, if page 4 comes back
                // empty, the list keeps pages 1 to 3 and stops asking.
                if (list != null && list.size() != 0){
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else if (list != null){
                    mAdapter.setEnableLoadMore(false);
                }else {
                    page--;
                }
                // Called on every outcome, so the adapter leaves its loading state and can fire
                // load-more again.
                mAdapter.loadMoreComplete();
            };
        }
        viewModel.getmObservableMyOrder().observe(this,observerOrderList);
    }

    private void getData(){
        HashMap<String, String> stringHashMap = new HashMap<>();
        // Each request sends the fixed count 12 and the current page, both as strings.
        stringHashMap.put("number","12");
        stringHashMap.put("page",""+page);
        viewModel.getMyOrderList(stringHashMap);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_order_list;
    }
}
