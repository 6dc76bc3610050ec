/*
 * Shows a user's short video posts in a vertical list, loaded page by page through
 * RecommendDynamicViewModel's personal LiveData. getData builds each request from page, otherId
 * and the logged in uid. The observer registered in onActivityCreated either replaces the rows or
 * appends to them, depending on isLoadMore. The refresh and load more listeners set isLoadMore and
 * page just before calling getData. Likes go through CommonCollectionViewModel, and a row's video
 * player is released when that row is recycled. When isPersonalCenter is set, pull to refresh and
 * load more are switched off, so only the first page is fetched.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ShortVideoAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.ui.activity.ShortVideoDetailsActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;
import com.zalterel.payplay.viewmodel.RecommendDynamicViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalVideoFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecommendDynamicViewModel viewModel;
    private CommonCollectionViewModel collectionViewModel;
    private Observer<List<DynamicBean>> observer;
    private ShortVideoAdapter mAdapter;
    private List<DynamicBean> mList;
    private int page = 1;
    private boolean isLoadMore;
    private String otherId;                          //个人中心使用
    /**
     * Read when initView configures the adapter and the refresh switches, and again by the
     * observer, so setPersonalCenter must be called before the view is built to take effect.
     */
    private boolean isPersonalCenter;

    /**
     * otherId is read on every getData call, including the first one made inside initView.
     */
    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setPersonalCenter(boolean personalCenter) {
        isPersonalCenter = personalCenter;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        viewModel = ViewModelProviders.of(this).get(RecommendDynamicViewModel.class);
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 6), true));
        recyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter = new ShortVideoAdapter(R.layout.item_short_video, mList);
        mAdapter.setPersonalCenter(isPersonalCenter);
        recyclerView.setAdapter(mAdapter);
        // The clicked DynamicBean is passed whole to the details screen under the "video" key.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), ShortVideoDetailsActivity.class);
            intent.putExtra("video", mList.get(position));
            startActivity(intent);
        });
        // For the like icon the request is sent first, then the icon's selected state is flipped
        // and copied into isLike, so the bean matches what the row shows when it is rebound; the
        // same request goes out for like and unlike.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_favour) {
                sendLike(mList.get(position));
                view.setSelected(!view.isSelected());
                mList.get(position).setIsLike(view.isSelected() ? 1 : 0);
            } else if (view.getId() == R.id.iv_give) {
                // Opens the gift panel aimed at the post author's uid.
                GiftManager.getInstance().showRoomGift(getActivity(), mList.get(position).getUid(), "", "", null);
            }
        });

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

        // In the personal center the refresh and load more switches and the layout itself are all
        // off, so neither listener above fires there.
        refreshLayout.setEnableRefresh(!isPersonalCenter);
        refreshLayout.setEnabled(!isPersonalCenter);
        refreshLayout.setEnableLoadMore(!isPersonalCenter);

        //销毁Item中的播放器
        recyclerView.setRecyclerListener(holder -> {
            NiceVideoPlayer niceVideoPlayer = ((BaseViewHolder) holder).getView(R.id.player);
            if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        });
        // The first page is requested here; its result is delivered once onActivityCreated
        // registers the observer, because LiveData hands its latest value to a new observer.
        getData();

        // The observer is created once per fragment instance, so rebuilding the view reuses the
        // same object.
        if (observer == null) {
            observer = list -> {
                if (list != null && list.size() != 0) {
                    // A load more appends the page, while a refresh or the first load replaces the
                    // rows; either way the matching indicator is closed and that gesture is
                    // re-enabled unless in the personal center.
                    if (isLoadMore) {
                        mList.addAll(list);
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(!isPersonalCenter);
                    } else {
                        mList.clear();
                        mList.addAll(list);
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableRefresh(!isPersonalCenter);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null page takes back the page++ of load more, so the next
                    // attempt asks for the same page. After an empty refresh page stays at 1
                    // while rows are shown, so the next load more doesn't ask for them again.
                    if (isLoadMore || mList.isEmpty()) page--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(!isPersonalCenter);
                }
            };
        }
    }

    private void sendLike(DynamicBean dynamicBean) {
        HashMap<String, String> map = new HashMap<>();
        // The moment id is the author uid and post id joined by a dot, e.g. uid "12" and id "34"
        // give "12.34".
        map.put("momentid", dynamicBean.getUid() + "." + dynamicBean.getId());
        collectionViewModel.sendLike(map);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the observer built in initView, so initView must already have run; updates
        // stop with this fragment's lifecycle.
        viewModel.getmObservablePersonal().observe(this, observer);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // page is sent as a decimal string and type is fixed to "2"; uid is added only when a user
        // is logged in, so anonymous requests carry just page, otheruid and type.
        map.put("page", page + "");
        map.put("otheruid", otherId);
        map.put("type", "2");
        if (!TextUtils.isEmpty(APP.getInstance().getUid())) {
            map.put("uid", APP.getInstance().getUid());
        }
        viewModel.getPersonalDynamicList(map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers another request, using page and isLoadMore as the last
        // refresh or load more left them.
        getData();
    }
}
