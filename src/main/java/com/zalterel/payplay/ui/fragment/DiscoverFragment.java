/*
 * Builds the discover tab: a list of discover entries under an inflated header that holds fixed
 * shortcut icons and four category slots, all fed by a DiscoverViewModel. initView wires the
 * views, adapter and click handlers, asks the view model to load, and then registers two observers
 * whose callbacks fill the list and the header. mList stays the adapter's backing list and is
 * edited in place. mCategoryList is swapped for each new category list and read by the header
 * click handlers.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.DiscoverAdapter;
import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.DiscoverBean;
import com.zalterel.payplay.ui.activity.AllClassifyActivity;
import com.zalterel.payplay.ui.activity.CategoryDetailsActivity;
import com.zalterel.payplay.ui.activity.DynamicNewsActivity;
import com.zalterel.payplay.ui.activity.ShortVideoActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.DiscoverViewModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseMainFragment {

    /**
     * Header views, assigned by findViewById(View) from the inflated header rather than by
     * ButterKnife.
     */
    ImageView ivDynamic,ivOrder,ivMeet,ivShortVideo, ivMore,ivVoice,ivVideo,ivGame1,ivGame2;
    TextView tvVoice,tvVideo,tvGame1,tvGame2;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.tv_reload)
    TextView tvReload;

    /**
     * The same instance is handed to DiscoverAdapter, so the observer clears and refills it and
     * then notifies the adapter.
     */
    private List<DiscoverBean> mList;
    /**
     * Starts empty so that goToCategory can tell no categories have arrived yet. refreshCategory
     * replaces it with the four-element list from the view model.
     */
    private List<Category> mCategoryList;
    private DiscoverAdapter mAdapter;

    private Observer<List<Category>> observerCategory;
    private Observer<List<DiscoverBean>> observerDisCoverList;

    private DiscoverViewModel viewModel;

    /**
     * Tappable header areas: the first four open category slots 0 to 3, and the fifth opens the
     * full category list.
     */
    View recView1,recView2, recView3,recView4,recView5;

    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        mCategoryList = new ArrayList<>();

        viewModel = ViewModelProviders.of(this).get(DiscoverViewModel.class);

        // Inflated with a null parent because the adapter attaches it as a header. findViewById
        // must run before setOnclick and setImage, which read the header fields.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.discover_header,null);
        findViewById(header);
        setOnclick();
        setImage(R.mipmap.ic_dynamic,ivDynamic);
        setImage(R.mipmap.ic_order,ivOrder);
        setImage(R.mipmap.ic_meet,ivMeet);
        setImage(R.mipmap.ic_shortvideo,ivShortVideo);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(),8)));
        mAdapter = new DiscoverAdapter(R.layout.item_discover,mList);
        mAdapter.addHeaderView(header);

        recyclerView.setAdapter(mAdapter);

        // An item tap opens details for the tapped entry's type, turned into a string, with
        // isRecommend set to 0.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent i = new Intent(getActivity(), CategoryDetailsActivity.class);
            i.putExtra("type",""+mList.get(position).getType());
            i.putExtra("isRecommend","0");
            startActivity(i);
        });
        // This request goes out before the observers are registered. LiveData still delivers an
        // already-set value once an observer becomes active.
        viewModel.getDiscoverList();
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            viewModel.getDiscoverList();
        });

        if (null == observerCategory){
            // The header has exactly four category slots
            observerCategory = it->{
                if (it == null || it.size() != 4)
                    return;
                refreshCategory(it);
            };
        }

        if (null == observerDisCoverList){
            // The refresh spinner always stops first. A non-empty list replaces the shown entries
            // and shows the list. Null hides the list and shows the error view with its reload
            // button. An empty list leaves the entries and visibility as they were. The adapter is
            // notified in every case.
            observerDisCoverList = it->{
                refreshLayout.finishRefresh();
                if (it != null && it.size() != 0){
                    refreshLayout.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(it);
                }else if (it == null){
                    refreshLayout.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            };
        }

        viewModel.getmObservableDiscover().observe(this,observerDisCoverList);
        viewModel.getmObservableCategory().observe(this,observerCategory);

    }

    /**
     * Only the dynamic and short-video icons, the five header areas and the reload text get click
     * handlers. Reload just asks the view model to fetch again.
     */
    private void setOnclick() {
        ivDynamic.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), DynamicNewsActivity.class);
            startActivity(i);
        });
        ivShortVideo.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ShortVideoActivity.class));
        });
        recView5.setOnClickListener(v -> startActivity(new Intent(getActivity(), AllClassifyActivity.class)));
        recView1.setOnClickListener(v-> goToCategory(0));
        recView2.setOnClickListener(v-> goToCategory(1));
        recView3.setOnClickListener(v->goToCategory(2));
        recView4.setOnClickListener(v->goToCategory(3));
        tvReload.setOnClickListener(v->viewModel.getDiscoverList());
    }

    /**
     * position indexes mCategoryList. Before any categories arrive the list is empty, so a toast
     * is shown instead. The type is passed as getType returns it, with isRecommend set to 1.
     */
    private void goToCategory(int position) {
        if (mCategoryList.size() == 0){
            Toast.showToast("数据加载中...");
            return;
        }
        Intent i = new Intent(getActivity(), CategoryDetailsActivity.class);
        i.putExtra("type",mCategoryList.get(position).getType());
        i.putExtra("isRecommend","1");
        startActivity(i);

    }

    private void findViewById(View view) {
        ivDynamic = view.findViewById(R.id.iv_dynamic);
        ivOrder = view.findViewById(R.id.iv_order);
        ivMeet = view.findViewById(R.id.iv_meet);
        ivShortVideo = view.findViewById(R.id.iv_shortvideo);
        ivMeet = view.findViewById(R.id.iv_meet);
        ivMore = view.findViewById(R.id.iv_more);
        ivVoice = view.findViewById(R.id.iv_voice);
        ivVideo = view.findViewById(R.id.iv_video);
        ivGame1 = view.findViewById(R.id.iv_game1);
        ivGame2 = view.findViewById(R.id.iv_gane2);
        tvVoice = view.findViewById(R.id.tv_voice);
        tvVideo = view.findViewById(R.id.tv_video);
        tvGame1 = view.findViewById(R.id.tv_game1);
        tvGame2 = view.findViewById(R.id.tv_game2);
        recView1 = view.findViewById(R.id.view_rec1);
        recView2 = view.findViewById(R.id.view_rec2);
        recView3 = view.findViewById(R.id.view_rec3);
        recView4 = view.findViewById(R.id.view_rec4);
        recView5 = view.findViewById(R.id.view_rec5);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_discover;
    }

    /**
     * Loads a drawable resource id into the view through Glide, scaled with centerInside.
     */
    private void setImage(int image, ImageView iv){
        Glide.with(this).load(image)
                .apply(new RequestOptions().centerInside())
                .into(iv);
    }

    /**
     * Entries 0 to 3 fill the voice, video, game1 and game2 avatar and name pairs in that order.
     * Entry n is also what goToCategory(n) opens.
     */
    private void refreshCategory(List<Category> categorys){
        mCategoryList = categorys;
        Glide.with(this).load(categorys.get(0).getAvatar()).into(ivVoice);
        Glide.with(this).load(categorys.get(1).getAvatar()).into(ivVideo);
        Glide.with(this).load(categorys.get(2).getAvatar()).into(ivGame1);
        Glide.with(this).load(categorys.get(3).getAvatar()).into(ivGame2);
        tvVoice.setText(categorys.get(0).getName());
        tvVideo.setText(categorys.get(1).getName());
        tvGame1.setText(categorys.get(2).getName());
        tvGame2.setText(categorys.get(3).getName());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
