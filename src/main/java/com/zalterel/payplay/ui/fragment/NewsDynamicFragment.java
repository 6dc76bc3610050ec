/*
 * Lists dynamic posts in a single column and fetches them by page through NewDynamicViewModel.
 * Results arrive through an observer on that model's observable. initView creates the observer and
 * onActivityCreated registers it, so initView must run first. A refresh or load-more sets page and
 * isLoadMore and then calls getData. The observer reads the same fields to append rows or replace
 * them. Row taps open the post's details, like it, send a gift to its author or follow the author.
 * Like and follow requests go through CommonCollectionViewModel.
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
import com.zalterel.payplay.adapter.DynamicAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.ui.activity.DynamicDetailsActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;
import com.zalterel.payplay.viewmodel.NewDynamicViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDynamicFragment extends BaseFragment{


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private DynamicAdapter mAdapter;
    private List<DynamicBean> mList;


    private int page=1;
    private boolean isLoadMore;

    private NewDynamicViewModel viewModel;

    private CommonCollectionViewModel collectionViewModel;

    private Observer<List<DynamicBean>> observer;

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void initView() {

        viewModel = ViewModelProviders.of(this).get(NewDynamicViewModel.class);
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);

        mList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // Separates rows with a 1.5 dp decoration, converted to pixels for this screen.
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(),1.5f)));

        mAdapter = new DynamicAdapter(R.layout.item_dynamic_fragment,mList);
        recyclerView.setAdapter(mAdapter);

        // Passes the whole bean to the details screen under the key "item".
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent=new Intent(getActivity(),DynamicDetailsActivity.class);
            intent.putExtra("item",mList.get(i));
            startActivity(intent);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // Sends the like request first, then flips the icon and stores the new selected state
            // in the bean as isLike 1 or 0.
            if (view.getId()==R.id.iv_favour){
                sendLike(mList.get(i));
                view.setSelected(!view.isSelected());
                mList.get(i).setIsLike(view.isSelected()?1:0);
            }else if (view.getId()==R.id.iv_give){
                // Opens the gift dialog aimed at the post author's uid, with no room values.
                GiftManager.getInstance().showRoomGift(getActivity(),mList.get(i).getUid(),"","",null);
            }else if (view.getId()==R.id.tv_concern){
                // Toggles the follow button, then sends status "1" to follow or "2" to unfollow.
                // relation "1" or "0" is stored in the bean so a rebound row keeps the state.
                setConcern((TextView) view,!view.isSelected());
                sendCollection(view.isSelected()?"1":"2",mList.get(i).getUid());
                mList.get(i).setRelation(view.isSelected()?"1":"0");
            }
        });


        // Neither gesture is disabled while its request runs, so a second pull can send another
        // request before the first reply arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            this.page=1;
            isLoadMore=false;
            getData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            isLoadMore=true;
            getData();
        });

        // The first page is requested before the observer exists. Its reply is handled only once
        // onActivityCreated registers the observer.
        getData();

        if (observer==null){
            observer= list -> {
                if (list!=null&&list.size()!=0){
                    if (isLoadMore){
                        // Rows are added as they come, with no filtering of the reply.
                        mList.addAll(list);
                        refreshLayout.finishLoadMore();
                    }else {
                        mList.clear();
                        mList.addAll(list);
                        refreshLayout.finishRefresh();
                    }
                    // The whole list is redrawn after an append as well as after a replace.
                    mAdapter.notifyDataSetChanged();
                }else {
                    // An empty load-more page rolls the counter back. After an empty refresh the
                    // shown rows stay, and so does page, unless nothing is shown.
                    if (isLoadMore || mList.isEmpty()) page--;
                    // Both gestures are finished because an empty reply may answer either one.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            };
        }
    }


        private void sendLike(DynamicBean video) {
                HashMap map=new HashMap<String,String>();
                // momentid is the author uid and the post id joined by a dot; for example, uid
                // "42" and id 7 give "42.7".
                map.put("momentid",video.getUid()+"."+video.getId());
                collectionViewModel.sendLike(map);
                }

    /**
     * Keeps the selected state, label and colour in step, because the click handler reads the
     * selected state back to choose the follow status.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the fragment as lifecycle owner, so this observer is removed when the
        // fragment is destroyed.
        viewModel.getmObservableDynamic().observe(this,observer);
    }

    private void getData() {
        HashMap map = new HashMap();
        map.put("page", page + "");
        // Adds uid only when a non-empty one is stored.
        if (!TextUtils.isEmpty(APP.getInstance().getUid())) {
            map.put("uid", APP.getInstance().getUid());
        }
        viewModel.getDynamicList(map);
    }
}
