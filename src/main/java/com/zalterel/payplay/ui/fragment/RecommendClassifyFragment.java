/*
 * Lists the services of one category in a two column grid, paged through
 * RecommendClassifyViewModel. type and isRecommend are set by the caller and go into every request
 * together with page. Results come back through the view model's category LiveData, which is
 * observed at the end of initView. A tap opens ModifySillActivity with extras that depend on
 * whether the item belongs to the logged in user.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ClassifyDetailsAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.DiscoverBean;
import com.zalterel.payplay.ui.activity.ModifySillActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.RecommendClassifyViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendClassifyFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecommendClassifyViewModel recommendClassifyViewModel;
    private Observer<List<DiscoverBean.ListBean>> observer;
    /**
     * isRecommend and type are read by each getData, the first of which runs inside initView, so
     * their setters must be called before the view is built.
     */
    private String isRecommend;
    private String type;
    private int page = 1;
    private boolean isLoadMore;
    private ClassifyDetailsAdapter mAdapter;
    private List<DiscoverBean.ListBean> mList;

    @Override
    protected int setLayout() {
        return R.layout.fragment_classify_details;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        recommendClassifyViewModel = ViewModelProviders.of(this).get(RecommendClassifyViewModel.class);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 5), true));
        mAdapter = new ClassifyDetailsAdapter(R.layout.item_classify_detail, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            Intent intent = new Intent(getActivity(), ModifySillActivity.class);
            // For the user's own item, from is 1 and id carries getTos; for anyone else's item,
            // from is 0 and id carries the item id. In both cases the title is the type name
            // looked up from getTos.
            if (APP.getInstance().getUid().equals(mList.get(position).getUid())) {
                intent.putExtra("from", 1);
                intent.putExtra("id", mList.get(position).getTos());
            } else {
                intent.putExtra("from", 0);
                intent.putExtra("id", mList.get(position).getId());
            }


            intent.putExtra("title", ServiceManager.getInstance().getTypeName(mList.get(position).getTos()));
            intent.putExtra("otherId", mList.get(position).getUid());
            startActivity(intent);
        });
        // The request goes out before the observer exists; the result still arrives because
        // observe at the end of initView hands over the latest LiveData value.
        getData();
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            isLoadMore = false;
            getData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            isLoadMore = true;
            getData();
        });

        if (observer == null) {
            observer = list -> {
                // page is lowered on any empty result; after an empty refresh it becomes 0 and the
                // next load more raises it back to 1. An empty refresh also clears the rows, while
                // an empty load more keeps them.
                if (list == null || list.size() == 0) {
                    page--;
                    if (!isLoadMore) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    // Unlike the empty branch, a non-empty page leaves the load more switch as it
                    // is.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        mList.clear();
                        refreshLayout.finishRefresh();
                    }
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            };
        }
        // Updates stop with this fragment's lifecycle; the null check above builds the observer
        // only once per instance.
        recommendClassifyViewModel.getmObservableCategory().observe(this, observer);
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setType(String type) {
        this.type = type;
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("isRecommend", isRecommend); //是否推荐
        map.put("page", page + "");
        recommendClassifyViewModel.getCategoryService(map);
    }
}
