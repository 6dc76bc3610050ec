/*
 * Lists short videos in a single column and fetches them by page through NewVideoViewModel.
 * Replies come back only through an observer on that model's observable, which is registered in
 * onActivityCreated. initView builds the list, the adapter and the observer, and sends the first
 * request. A refresh or load-more sets page and isLoadMore and then calls getData. The observer
 * reads both fields to decide whether to append or replace rows. Row taps open details, like a
 * video, send a gift or follow its owner. Like and follow go through CommonCollectionViewModel.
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
import com.zalterel.payplay.viewmodel.NewVideoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewestShortVideoFragment extends BaseFragment{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private ShortVideoAdapter mAdapter;
    private List<DynamicBean> mList;

    private int page=1;
    private boolean isLoadMore;

    private NewVideoViewModel viewModel;
    private CommonCollectionViewModel collectionViewModel;
    /**
     * Created once in initView and registered in onActivityCreated, so initView has to run first
     * or a null observer is registered.
     */
    private Observer<List<DynamicBean>> observer;

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        viewModel = ViewModelProviders.of(this).get(NewVideoViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(),6),true));
        recyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter = new ShortVideoAdapter(R.layout.item_short_video, mList);
        recyclerView.setAdapter(mAdapter);

        // Passes the whole bean to the details screen under the key "video".
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent=new Intent(getActivity(),ShortVideoDetailsActivity.class);
            intent.putExtra("video",mList.get(i));
            startActivity(intent);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // Sends the like request first, then flips the icon and copies the new selected state
            // into the bean as isLike 1 or 0.
            if (view.getId()==R.id.iv_favour){
                sendLike(mList.get(i));
                view.setSelected(!view.isSelected());
                mList.get(i).setIsLike(view.isSelected()?1:0);
            }else if (view.getId()==R.id.iv_give){
                // Opens the gift dialog aimed at the video owner's uid, with no room values.
                GiftManager.getInstance().showRoomGift(getActivity(),mList.get(i).getUid(),"","",null);
            }else if (view.getId()==R.id.tv_concern){
                // Toggles the follow button, then sends status "1" to follow or "2" to unfollow.
                // relation "1" or "0" is stored in the bean so a rebound row shows the same state.
                setConcern((TextView) view,!view.isSelected());
                sendCollection(view.isSelected()?"1":"2",mList.get(i).getUid());
                mList.get(i).setRelation(view.isSelected()?"1":"0");
            }
        });

        // When a row is recycled, its player is released only if it is the one currently held by
        // NiceVideoPlayerManager, so other players are left alone.
        recyclerView.setRecyclerListener(holder -> {
            NiceVideoPlayer niceVideoPlayer = ((BaseViewHolder) holder).getView(R.id.player);
            if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        });


        refreshLayout.setOnRefreshListener(refreshLayout -> {
            this.page=1;
            isLoadMore=false;
            // Refresh stays disabled until the observer receives the reply.
            refreshLayout.setEnableRefresh(false);
            getData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            isLoadMore=true;
            // Load-more stays off until the observer gets a reply, so repeated pulls cannot
            // advance page twice for one request.
            refreshLayout.setEnableLoadMore(false);
            getData();
        });

        // The first page is asked for before the observer exists, and its reply is handled only
        // through the registration in onActivityCreated.
        getData();
        if (observer==null){
            observer= list->{
                // A non-empty reply is appended on load-more or replaces the rows on refresh, and
                // then the gesture that was turned off before the request is re-enabled.
                if (list!=null&&list.size()!=0){
                    if (isLoadMore){
                        // addData drops items that have no attachments, so fewer rows may be added
                        // than the reply held.
                        addData(list);
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(true);
                    }else {
                        mList.clear();
                        addData(list);
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableRefresh(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    // Rolls the page back so an empty page is asked for again on the next
                    // load-more (a refresh keeps page 1 while rows are shown).
                    if (isLoadMore || mList.isEmpty()) page--;
                    // An empty reply finishes and re-enables both gestures, whichever one started
                    // the request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                }
            };
        }

    }

    private void sendLike(DynamicBean video) {
        HashMap map=new HashMap<String,String>();
        // momentid joins uid and id with a dot; for example, uid "42" and id 7 give "42.7".
        map.put("momentid",video.getUid()+"."+video.getId());
        collectionViewModel.sendLike(map);
    }

    /**
     * Sets the selected state, label and colour together, so the button's look matches the
     * selected state that the click handler reads back.
     */
    private void setConcern(TextView view,boolean isConcern) {
        if (isConcern){
            view.setSelected(true);
            view.setText(getResources().getString(R.string.concerned));
            view.setTextColor(getResources().getColor(R.color.white));
        }else {
            view.setSelected(false);
            view.setText(getResources().getString(R.string.concern));
            view.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }
    }

    /**
     * 关注或取消关注用户，type 固定为 1（用户）
     * @param status 关注状态
     * @param soleid 被关注用户的 uid
     */
    private void sendCollection(String status,String soleid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("soleid", soleid);
        map.put("type", "1");
        map.put("status", status);
        collectionViewModel.sendCollection(map);
    }

    /**
     * Keeps, in reply order, only the items whose attachment list is non-null and non-empty.
     */
    private void addData(List<DynamicBean> list){
        for (DynamicBean item:list){
            if (item.getAttachment() == null) {
                continue;
            }

            if (item.getAttachment().size() == 0) {
                continue;
            }
            mList.add(item);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observes with the fragment as lifecycle owner, so replies stop reaching this observer
        // once the fragment is destroyed.
        viewModel.getmObservableVideo().observe(this,observer);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    private void getData() {
        HashMap map = new HashMap();
        // Sends uid only when a non-empty one is stored; otherwise the request goes without it.
        map.put("page", page + "");
        if (!TextUtils.isEmpty(APP.getInstance().getUid())) {
            map.put("uid", APP.getInstance().getUid());
        }
        viewModel.getDynamicVideo(map);
    }

}
