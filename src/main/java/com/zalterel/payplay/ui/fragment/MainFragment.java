/*
 * Shows the home screen: a tab pager of room categories, a banner carousel and shortcut icons to
 * search, own rooms and daily tasks. initView seeds the tab titles from JSON stored in
 * CommonPreferences, asks CategoryViewModel for the room and display category lists, and observes
 * both. The display list decides between the content and the error view and builds the pager.
 * Building the pager triggers the banner request, whose result fills mPicList and starts the
 * carousel, and onSupportVisible restarts it on each return to view. The room list is only saved
 * back to CommonPreferences.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.MainFragmentAdapter;
import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.manager.DialogManager;
import com.zalterel.payplay.model.BannerPic;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.pay.WebViewActivity;
import com.zalterel.payplay.ui.activity.DailyTaskActivity;
import com.zalterel.payplay.ui.activity.MyRoomListActivity;
import com.zalterel.payplay.ui.activity.SearchRoomActivity;
import com.zalterel.payplay.view.ViewPagerFixed;
import com.zalterel.payplay.viewmodel.CategoryViewModel;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseMainFragment {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.title_layout)
    View searchView;
    @BindView(R.id.iv_my_room)
    ImageView ivRoom;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.main_content)
    View mainView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.iv_task)
    ImageView ivTask;
    /**
     * Tab titles passed to MainFragmentAdapter by reference and rebuilt in place on each display
     * result.
     */
    private List<Category> mTitles;
    public static boolean isRecovered = false;

    /**
     * Created only when null, so cached banner items survive a new view and onSupportVisible can
     * reuse them without a request.
     */
    private List<BannerPic> mPicList;
    private MainFragmentAdapter mainFragmentAdapter;


    private Observer<List<Category>> observerDisplayCategory;
    private Observer<List<Category>> observerAllCategory;

    private CategoryViewModel viewModel;
    /**
     * Static, so it holds the last selected page position across every MainFragment instance and
     * can be read from other classes.
     */
    public static int currentIndex;


    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void initView() {

        // parseArray can return null, for example when nothing is stored yet, hence the empty-list
        // fallback below.
        mTitles = JSONArray.parseArray(CommonPreferences.getDisplayType(), Category.class);
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }

        if (mPicList == null) {
            mPicList = new ArrayList<>();
        }

        viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        searchView.setOnClickListener(view -> startActivity(new Intent(getActivity(), SearchRoomActivity.class)));
        ivRoom.setOnClickListener(view -> startActivity(new Intent(getActivity(), MyRoomListActivity.class)));
        Glide.with(this).load(R.mipmap.ic_daily_task).into(ivTask);
        ivTask.setOnClickListener(view -> startActivity(new Intent(getActivity(), DailyTaskActivity.class)));
        // Reload repeats both requests; a non-empty display result then swaps the error view back
        // for the content.
        tvReload.setOnClickListener(view -> {
            viewModel.getRoomCategoryList();
            viewModel.getDisplayCategoryList();
        });
        // The requests go out before the observers are attached; LiveData hands its latest value
        // to an observer when it starts observing, so an early result is not lost.
        viewModel.getRoomCategoryList();
        viewModel.getDisplayCategoryList();
        if (observerAllCategory == null) {
            observerAllCategory = categoryList -> {
                if (categoryList != null) {
                    CommonPreferences.saveMainType(categoryList);
                }

            };
        }
        if (observerDisplayCategory == null) {
            observerDisplayCategory = categoryList -> {
                if (categoryList != null && categoryList.size() != 0) {
                    mainView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    // Two local entries with ids -1 and -2 are always placed at positions 0 and 1,
                    // ahead of the server categories.
                    Category collect = new Category();
                    collect.setId("-1");
                    collect.setName("收藏");
                    Category push = new Category();
                    push.setId("-2");
                    push.setName("推荐");
                    // Clearing first stops a repeated result, such as one after reload, from
                    // stacking duplicate titles.
                    mTitles.clear();
                    mTitles.add(collect);
                    mTitles.add(push);
                    mTitles.addAll(categoryList);
                    for (int i = 0; i < mTitles.size(); i++) {
                        mTab.addTab(mTab.newTab());
                    }
                    // Example: three server categories give 5 titles and fixed tabs that fill the
                    // width; four give 6 titles and a scrollable strip.
                    if (mTitles.size() <= 5) {
                        mTab.setTabMode(TabLayout.MODE_FIXED);
                        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
                    } else {
                        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
                        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
                    }
                    initViewPager();
                    // Opens on position 1, the -2 entry, instead of the first tab.
                    mViewPager.setCurrentItem(1);
                } else {
                    // A null or empty display list hides the content and shows the error view with
                    // its reload button.
                    mainView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);

                }
            };
        }

        viewModel.getmObservableDisplayCategory().observe(this, observerDisplayCategory);
        viewModel.getmObservableRoom().observe(this, observerAllCategory);

    }


    private void initViewPager() {

        // setupWithViewPager takes the tab titles from this adapter, which holds mTitles itself.
        mViewPager.setAdapter(mainFragmentAdapter = new MainFragmentAdapter(getChildFragmentManager(), mTitles));
        mTab.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;

                // Position 0 is the -1 entry; selecting it with a user whose isDelete is 1 shows
                // the login dialog, and a null mUserInfo skips the check.
                if (position == 0 && APP.getInstance().mUserInfo != null && APP.getInstance().mUserInfo.getIsDelete() == 1) {
                    DialogManager.getInstance().showLoginDialog(getActivity());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The banner is first requested only once the pager exists.
        loadBannerData();

    }


    private void loadBannerData() {

        HashMap<String, String> hashMap = new HashMap<>();
        // Sends the current user's genderId as a string, so 2 becomes "2"; getmUserInfo must not
        // return null here.
        hashMap.put("genderId", APP.getInstance().getmUserInfo().getGenderId() + "");
        WebApi.getBannerList(hashMap, new ArrayRequestListener<BannerPic>() {

            @Override
            public void onSuccess(List<BannerPic> bannerPicList) {
                // Results arriving while the fragment is hidden are dropped, and banner is null
                // once the views have been unbound.
                if (!isVisible()) return;
                if (banner != null) {
                    if (bannerPicList != null && bannerPicList.size() != 0) {
                        mPicList.clear();
                        mPicList.addAll(bannerPicList);
                        banner.setVisibility(View.VISIBLE);
                        initBanner();
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are ignored; the next onSupportVisible with an empty mPicList asks again
            // through initBanner.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    private void initBanner() {
        // With nothing cached this only fetches; an empty fetch result hides the banner without
        // calling back here, so the two methods do not loop.
        if (mPicList == null || mPicList.size() == 0) {
            loadBannerData();
            return;
        }
        banner.setBannerStyle(0);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each item passed to setImages is a BannerPic, so path is cast back to read its
                // image address.
                Glide.with(context).load(((BannerPic) path).getImage()).into(imageView);
            }
        });
        banner.setImages(mPicList);
        banner.setBannerAnimation(Transformer.Default);
        // Autoplay advances every 3000 milliseconds.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        // A tap opens the tapped item's url and name in WebViewActivity with type "0"; position
        // indexes mPicList, the same list given to setImages.
        banner.setIndicatorGravity(6).setOnBannerListener(position -> {

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", mPicList.get(position).getUrl());
            intent.putExtra("title", mPicList.get(position).getName());
            intent.putExtra("type", "0");
            startActivity(intent);

        })
                .start();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Runs on every return to visibility and either restarts the carousel from cached items or
        // fetches them when there are none.
        initBanner();

    }

}
