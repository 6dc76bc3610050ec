/*
 * Shows a vertical list of short-video posts that pages through RecommendDynamicViewModel. getData
 * sends the current page, and the observer subscribed in onActivityCreated either replaces the
 * list or appends to it, depending on the isLoadMore flag set by whichever gesture ran last. page
 * and isLoadMore are shared between the refresh listeners that set them and the observer that
 * reads them. Tapping a row opens ShortVideoDetailsActivity for that post. Taps inside a row
 * toggle a like, open the gift panel for the author, or toggle following the author through
 * CommonCollectionViewModel.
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
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

public class ChooseShortVideoFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing rows for mAdapter, changed in place and followed by notifyDataSetChanged, so list
     * positions from click callbacks index straight into it.
     */
    private List<DynamicBean> mList;
    private ShortVideoAdapter mAdapter;
    private RecommendDynamicViewModel viewModel;
    /**
     * Built once in initView and only subscribed in onActivityCreated, so it must be assigned
     * before onActivityCreated runs.
     */
    private Observer<List<DynamicBean>> observer;
    /**
     * Page of the latest request: starts at 1, load-more adds one, refresh resets it to 1, and an
     * empty reply may step it back.
     */
    private int page = 1;
    private boolean isLoadMore;
    private CommonCollectionViewModel collectionViewModel;

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        collectionViewModel =
                ViewModelProviders.of(this).get(CommonCollectionViewModel.class);

        viewModel = ViewModelProviders.of(this).get(RecommendDynamicViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 6),
                true));
        // With a zero change duration, rebound rows switch at once instead of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(
                0);
        mAdapter = new ShortVideoAdapter(R.layout.item_short_video, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(getActivity(), ShortVideoDetailsActivity.class);
            intent.putExtra("video", mList.get(i));
            startActivity(intent);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_favour) {
                // The like request goes out before the icon flips and carries only the post id, so
                // like and unlike send the same call. isLike then mirrors the new selected state:
                // 1 when selected, 0 when not.
                sendLike(mList.get(i));
                view.setSelected(!view.isSelected());
                mList.get(i).setIsLike(view.isSelected() ? 1 : 0);
            } else if (view.getId() == R.id.iv_give) {

                // Opens the gift panel aimed at the post's author; the empty strings and null are
                // passed as they stand.
                GiftManager.getInstance().showRoomGift(getActivity(), mList.get(i).getUid(),
                        "", "", null);
            } else if (view.getId() == R.id.tv_concern) {
                // setConcern must run first, because the two lines below read the selection it
                // just flipped: following sends status "1" and sets relation "1", unfollowing
                // sends "2" and "0".
                setConcern((TextView) view, !view.isSelected());
                sendCollection(view.isSelected() ? "1" : "2", mList.get(i).getUid());
                mList.get(i).setRelation(view.isSelected() ? "1" : "0");
            }
        });
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            isLoadMore = false;
            getData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page += 1;
            isLoadMore = true;
            getData();
        });
        getData();
        if (observer == null) {
            observer = t -> {
                // A null or empty reply leaves the list as it is, undoes the page step (a refresh
                // keeps page 1 while rows are shown) and stops both spinners.
                if (t == null || t.size() == 0) {
                    // Example: a load-more from page 2 sets page 3, and an empty reply brings it
                    // back to 2. A refresh on an empty list drops page to 0, so the next load-more
                    // asks for page 1.
                    if (isLoadMore || mList.isEmpty()) page--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    if (isLoadMore) {
                        mList.addAll(t);
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        mList.clear();
                        mList.addAll(t);
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableRefresh(true);
                    }
                    // Only a non-empty reply rebinds the adapter; the empty branch changes
                    // spinners alone.
                    mAdapter.notifyDataSetChanged();
                }
            };
        }
    }

    private void sendLike(DynamicBean dynamicBean) {
        HashMap<String, String> map = new HashMap<>();
        // The post key joins author uid and post id with a dot, e.g. uid "12" and id 5 give
        // "12.5".
        map.put("momentid", dynamicBean.getUid() + "." + dynamicBean.getId());
        collectionViewModel.sendLike(map);
    }


    /**
     * The selected flag is the source of truth that the click handler reads back; text and colour
     * only follow it.
     */
    private void setConcern(TextView textView, boolean flag) {
        if (flag) {
            textView.setSelected(true);
            textView.setText(getResources().getString(R.string.concerned));
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            textView.setSelected(false);
            textView.setText(getResources().getString(R.string.concern));
            textView.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }
    }

    private void sendCollection(String flag, String id) {
        HashMap<String, String> map = new HashMap<>();
        // status comes from the click handler: "1" to follow, "2" to unfollow; type is always "1"
        // here.
        map.put("soleid", id);
        map.put("type", "1");
        map.put("status", flag);
        collectionViewModel.sendCollection(map);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ties delivery to this fragment's lifecycle; getData may already have been called from
        // initView before this subscription exists.
        viewModel.getmObservableDynamic().observe(this, observer);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // type "2" is sent unchanged on every request from this list.
        map.put("type", "2");
        // uid is sent only for a non-empty user id, so a signed-out request omits the key instead
        // of sending an empty value.
        if (!TextUtils.isEmpty(APP.getInstance().getUid())){
            map.put("uid",APP.getInstance().getUid());
        }
        viewModel.getDynamicList(map);
    }

}
