/*
 * Shows a room's leaderboard: two boards (type 1 is the star board chosen by tvCharm, type 2 the
 * wealth board chosen by tvContribution), each over three periods (dateType 1 day, 2 week, 3
 * month). initView loads the type 1 day board through RankListViewModel, whose observer draws it.
 * It also fetches both boards' week and month lists directly from WebApi into cached fields. Tab
 * clicks set type and dateType, then either request the day board again or redraw a cached week or
 * month bean. refreshView splits each list into a three-place podium in headerView and the
 * remaining entries in mList, and the flag refresh decides whether a WebApi response is drawn when
 * it arrives.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.RankListAdapter;
import com.zalterel.payplay.base.BaseTransparentActivity;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.RankListBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.viewmodel.RankListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankListActivity extends BaseTransparentActivity {

    @BindView(R.id.iv_header)
    ImageView ivHeader;//头像
    @BindView(R.id.tv_name)
    TextView tvName;//名字
    @BindView(R.id.tv_value)
    TextView tvValue;//价值
    @BindView(R.id.tv_rank)
    TextView tvRank;//排名
    @BindView(R.id.tv_des)
    TextView tvDes;//描述

    @BindView(R.id.tv_tips)
    TextView tvTips;//tips
    @BindView(R.id.layout_tabs)
    View layoutTab;//tab 布局

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;

    @BindView(R.id.rv)
    RecyclerView recyclerView;//列表

    @BindView(R.id.tv_charm)
    TextView tvCharm;
    @BindView(R.id.tv_contribution)
    TextView tvContribution;

    @BindView(R.id.line_1)
    View line1;
    @BindView(R.id.line_2)
    View line2;

    /**
     * Shows mList with headerView attached as its header, so the podium scrolls together with rank
     * 4 and below.
     */
    private RankListAdapter mAdapter;
    private View headerView;
    /**
     * Slot 2 holds rank 1, slot 1 holds rank 2 and slot 3 holds rank 3; the name, value, sex and
     * level views below use the same numbering.
     */
    private ImageView ivHeader1, ivHeader2, ivHeader3;
    private TextView tvName1, tvName2, tvName3;
    private TextView tvValue1, tvValue2, tvValue3;
    private ImageView ivSex1,ivSex2,ivSex3;
    private ImageView ivLevel1,ivLevel2,ivLevel3;

    /**
     * Created once in initView; it dismisses the loading dialog that getRankList shows and draws
     * only a non-null bean.
     */
    private Observer<RankListBean> observerRankList;         //排行榜

    /**
     * 1 or 2, set only by selectType; it picks the score label, the level icon family and which
     * cache getLocalRankList reads.
     */
    private int type = 1;    // 排行榜类型 财富和明星
    /**
     * 1 day, 2 week, 3 month; set only by selectTag.
     */
    private int dateType = 1; //日周月类型

    /**
     * Stays true until refreshView draws a non-null bean, and is set back to true when refreshView
     * gets null; getRank draws its response only while it is true.
     */
    private boolean refresh = true;
    private String roomId; //房间id

    private RankListViewModel rankListViewModel;
    /**
     * Backs the adapter and holds only the entries after the podium, rank 4 onward; it is cleared
     * and refilled in place, so the adapter keeps working on the same list object.
     */
    private List<RankListBean.ListsBean> mList;

    /**
     * Filled by getRank callbacks and null until that request succeeds; getLocalRankList passes
     * them to refreshView, which treats null as "not cached yet" and requests the board instead.
     */
    private RankListBean charmWeekBean;
    private RankListBean contributeWeekBean;
    private RankListBean charmMonthBean;
    private RankListBean contributeMonthBean;
    private RankListBean contributeDayBean;

    @Override
    protected int setLayout() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void initView() {

        // Scoped to this activity through ViewModelProviders.
        rankListViewModel = ViewModelProviders.of(this).get(RankListViewModel.class);

        // getStringExtra gives null when the extra is absent, and the value is put into every
        // request map as it is.
        roomId = getIntent().getStringExtra("roomId");

        mList = new ArrayList<>();

        // Draws the tab bar's outer frame: transparent fill, a 0.7dp white stroke and 5dp on all
        // four corner radii.
        setBgShape(R.color.no_color, 0.7f, R.color.white, 5, 5, 5, 5, layoutTab);
        // Paints the day tab and the star tab as selected; type and dateType already start at 1.
        selectTag(1);
        selectType(1);

        // Inflated without a parent because the adapter attaches it as a header.
        headerView = getLayoutInflater().inflate(R.layout.rank_list_header, null);
        // Must follow the inflation, since it looks the podium views up inside headerView.
        findViewById();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mAdapter = new RankListAdapter(R.layout.item_rank_list, mList);
        mAdapter.addHeaderView(headerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        //接口请求获取排行榜数据
        getRankList(1, 1);
        // Prefetches star week and month, then wealth week and month, into the cache fields; day
        // boards are never cached and are always requested again.
        getRank(1, 2);
        getRank(1, 3);

        getRank(2, 2);
        getRank(2, 3);

        if (observerRankList == null) {
            observerRankList = bean -> {
                DialogUtils.getInstance().dismissLoading();
                if (bean != null) {
                    refreshView(bean);
                }
            };
        }

        // Ties the observer to this activity's lifecycle, so results from getRankList reach
        // refreshView.
        rankListViewModel.getmObservableRankList().observe(this, observerRankList);
    }

    /**
     * Fetches one board straight through WebApi, unlike getRankList, and also sends uid. The
     * callback files the result by rType and dateType: rType 1 with dateType 2 goes to
     * charmWeekBean, and any other dateType goes to charmMonthBean; rType 2 fills the contribute
     * fields the same way. Example: getRank(2, 3) stores into contributeMonthBean. A failure only
     * shows the error text as a toast and leaves the cache null.
     */
    private void getRank(int rType, int dateType) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("uid", APP.getInstance().getUid());
        map.put("roomId", roomId);
        map.put("rType", "" + rType);
        map.put("dateType", "" + dateType);

        WebApi.getRankList(map, new ModelRequestListener<RankListBean>() {
            @Override
            public void onSuccess(RankListBean object) {
                if (rType == 1) {
                    if (dateType == 2) {
                        charmWeekBean = object;
                    } else {
                        charmMonthBean = object;
                    }
                } else {
                    if (dateType == 2) {
                        contributeWeekBean = object;
                    } else {
                        contributeMonthBean = object;
                    }
                }
                // Shows the response only if nothing has been displayed yet or refreshView(null)
                // asked for a reload, and only while the screen is there.
                if (refresh && !isDestroyed()) {
                    refreshView(object);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Toast.showToast(errorMessage);
            }
        });
    }

    /**
     * headerView is inflated separately after view binding, so its podium views are looked up here
     * by hand.
     */
    private void findViewById() {
        ivHeader1 = headerView.findViewById(R.id.iv_header1);
        ivHeader2 = headerView.findViewById(R.id.iv_header2);
        ivHeader3 = headerView.findViewById(R.id.iv_header3);
        tvName1 = headerView.findViewById(R.id.tv_name1);
        tvName2 = headerView.findViewById(R.id.tv_name2);
        tvName3 = headerView.findViewById(R.id.tv_name3);
        tvValue1 = headerView.findViewById(R.id.tv_diamond1);
        tvValue2 = headerView.findViewById(R.id.tv_diamond2);
        tvValue3 = headerView.findViewById(R.id.tv_diamond3);
        ivSex1 = headerView.findViewById(R.id.iv_sex1);
        ivSex2 = headerView.findViewById(R.id.iv_sex2);
        ivSex3 = headerView.findViewById(R.id.iv_sex3);
        ivLevel1 = headerView.findViewById(R.id.iv_level1);
        ivLevel2 = headerView.findViewById(R.id.iv_level2);
        ivLevel3 = headerView.findViewById(R.id.iv_level3);
    }

    /**
     * A null bean means the chosen board is not cached yet. In that case it re-arms refresh and
     * requests the current type and dateType through the view model instead of drawing.
     */
    private void refreshView(RankListBean bean) {

        if (bean == null) {
            refresh = true;
            getRankList(type, dateType);
            return;
        }
        // Cleared so that getRank responses arriving later do not replace what is now on screen.
        refresh = false;

        RankListBean.MyInfoBean myInfo = bean.getMyInfo();
        List<RankListBean.ListsBean> lists = bean.getLists();

        if (myInfo != null) {
            Glide.with(this).load(myInfo.getAvatar()).into(ivHeader);
            tvName.setText(myInfo.getNickname());
            tvValue.setText((type == 1 ? "明星值:" : "财富值:") + myInfo.getScore());
            // A getSort() of 0 means the user is not on the board; any other value is shown as the
            // rank.
            tvRank.setText(myInfo.getSort() == 0 ? "当前排名:暂未上榜" : ("当前排名:" + myInfo.getSort() + "名"));

            if (myInfo.getSort() == 0) {
                tvDes.setText("暂未上榜，仍需努力～");
            } else {
                // getDvalue() is the gap to the next place up; 0 with a non-zero rank shows the
                // top-of-board message.
                tvDes.setText(myInfo.getDvalue() == 0 ? "好嗨哦,恭喜你已经达到了巅峰" : ("距上一名还有" + myInfo.getDvalue() + ",还需努力~"));
            }
        }

        //更新列表
        if (lists == null || lists.size() == 0) {
            // An empty or null list hides the whole RecyclerView, header podium included, and
            // shows tvTips instead.
            recyclerView.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            // Cleared before the refill so that no entries from the previous board remain.
            mList.clear();

            //更新头部
            if (lists.size() == 1) {
                // Rank 1 always goes to the centre slot 2, and any place with no entry shows an
                // empty placeholder.
                refreshHeader(lists.get(0), ivHeader2, ivLevel2,ivSex2, tvName2, tvValue2);
                refreshHeader(null, ivHeader1, ivLevel1,ivSex1, tvName1, tvValue1);
                refreshHeader(null, ivHeader3, ivLevel3,ivSex3, tvName3, tvValue3);
            } else if (lists.size() == 2) {
                refreshHeader(lists.get(0), ivHeader2,ivLevel2, ivSex2, tvName2, tvValue2);
                refreshHeader(lists.get(1), ivHeader1,ivLevel1, ivSex1, tvName1, tvValue1);
                refreshHeader(null, ivHeader3, ivLevel3,ivSex3,tvName3, tvValue3);
            } else {
                refreshHeader(lists.get(0), ivHeader2,ivLevel2, ivSex2, tvName2, tvValue2);
                refreshHeader(lists.get(1), ivHeader1,ivLevel1, ivSex1, tvName1, tvValue1);
                refreshHeader(lists.get(2), ivHeader3,ivLevel3, ivSex3, tvName3, tvValue3);
                // Entries reach the list only when there are three or more: for 5 entries, indices
                // 0 to 2 fill the podium and subList(3, 5) adds the last two. With 1 or 2 entries
                // mList stays empty.
                mList.addAll(lists.subList(3, lists.size()));
            }

            // Runs only after mList has its final contents for this board, passing the current
            // type along.
            mAdapter.notityDataChange(type);
        }

    }

    /**
     * Fills one podium slot. A null bean shows the empty-rank image and hides sex, level, name and
     * value with INVISIBLE, which keeps their space so the slot keeps its size.
     */
    private void refreshHeader(RankListBean.ListsBean bean, ImageView iv,ImageView ivLevel, ImageView ivSex, TextView name, TextView value) {
        if (bean == null) {
            Glide.with(this).load(R.mipmap.ic_empty_rank).into(iv);
            ivSex.setVisibility(View.INVISIBLE);
            ivLevel.setVisibility(View.INVISIBLE);
            name.setVisibility(View.INVISIBLE);
            value.setVisibility(View.INVISIBLE);
        } else {
            ivSex.setVisibility(View.VISIBLE);
            ivLevel.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            value.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.getAvatar()).into(iv);

            // The level icon comes from getLevelRes, so it follows the current type.
            Glide.with(this).load(getLevelRes(bean)).into(ivLevel);

            // A gender id of "1" shows the male icon; any other value, null included, shows the
            // female icon.
            Glide.with(this).load("1".equals(bean.getGenderId()) ? R.mipmap.ic_male : R.mipmap.ic_femal).into(ivSex);

            name.setText(bean.getNickname());
            value.setText(bean.getScore() + "");
        }
    }

    /**
     * Looks up a drawable by name at runtime. For type 1 it reads the star level and otherwise the
     * wealth level, so a star level of 5 gives "sw_star_5". getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int getLevelRes(RankListBean.ListsBean bean) {
        return type == 1 ? mContext.getResources().getIdentifier("sw_star_" + bean.getStarLevel().getLevelInfo().getLevel(), "drawable",
                APP.getInstance().getPackageName()) :
                mContext.getResources().getIdentifier("sw_wealth_" + bean.getWealthLevel().getLevelInfo().getLevel(), "drawable",
                        APP.getInstance().getPackageName());
    }

    /**
     * Requests a board through the view model, and the result comes back through observerRankList,
     * which hides the loading dialog shown here. Unlike getRank, it sends no uid.
     */
    private void getRankList(int rType, int date) {
        DialogUtils.getInstance().showLoading(this, "正在加载...");
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("rType", "" + rType);
        map.put("dateType", "" + date);
        rankListViewModel.getRankList(map);
    }

    @OnClick({R.id.tv_day, R.id.tv_week, R.id.tv_month, R.id.tv_charm, R.id.tv_contribution})
    void click(View view) {
        // Day always requests from the network. Week, month and both type tabs go through
        // getLocalRankList, which uses the cache where it has one.
        switch (view.getId()) {
            case R.id.tv_day: {
                selectTag(1);
                // type is left unchanged, so the day board of the board type already selected is
                // loaded.
                getRankList(type, dateType);
                break;
            }
            case R.id.tv_week: {
                selectTag(2);
                getLocalRankList();
                break;
            }
            case R.id.tv_month: {
                selectTag(3);
                getLocalRankList();
                break;
            }
            case R.id.tv_charm: {
                selectType(1);
                getLocalRankList();
                break;
            }
            case R.id.tv_contribution: {
                selectType(2);
                getLocalRankList();
                break;
            }
        }
    }

    /**
     * 周榜和月榜使用已缓存的数据,日榜重新请求
     */
    private void getLocalRankList() {
        // Example: the wealth tab on week calls refreshView(contributeWeekBean); if that request
        // has not succeeded yet, the null makes refreshView request the board.
        if (type == 1) {
            if (dateType == 1) {
                getRankList(type, dateType);
            } else if (dateType == 2) {
                refreshView(charmWeekBean);
            } else {
                refreshView(charmMonthBean);
            }
        } else {
            if (dateType == 1) {
                getRankList(type, dateType);
            } else if (dateType == 2) {
                refreshView(contributeWeekBean);
            } else {
                refreshView(contributeMonthBean);
            }
        }
    }

    //选中类型
    private void selectType(int newType) {
        // Any value other than 1 selects type 2. The chosen tab is marked selected and set to 18
        // sp against 16 sp for the other, and only its underline is shown.
        if (newType == 1) {
            type = 1;
            tvCharm.setSelected(true);
            tvContribution.setSelected(false);
            tvCharm.setTextSize(18);
            tvContribution.setTextSize(16);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        } else {
            type = 2;
            tvCharm.setSelected(false);
            tvContribution.setSelected(true);
            tvCharm.setTextSize(16);
            tvContribution.setTextSize(18);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        }
    }

    //选中tag
    private void selectTag(int newDateType) {
        // Any value other than 1 or 2 selects month.
        if (newDateType == 1) { //day
            dateType = 1;
            tvDay.setSelected(true);
            tvWeek.setSelected(false);
            tvMonth.setSelected(false);
            // The selected tab gets the white_percent_30 fill and no stroke, while the others get
            // a transparent fill and a 0.5dp white stroke. Day always has its radii in the first
            // and last positions, month in the second and third, and week none, so the bar's ends
            // stay rounded whichever tab is chosen.
            setBgShape(R.color.white_percent_30, 0, R.color.white, 5, 0, 0, 5, tvDay);
            setBgShape(R.color.no_color, 0.5f, R.color.white, 0, 0, 0, 0, tvWeek);
            setBgShape(R.color.no_color, 0.5f, R.color.white, 0, 5, 5, 0, tvMonth);
        } else if (newDateType == 2) { //week
            dateType = 2;
            tvDay.setSelected(false);
            tvWeek.setSelected(true);
            tvMonth.setSelected(false);
            setBgShape(R.color.no_color, 0.5f, R.color.white, 5, 0, 0, 5, tvDay);
            setBgShape(R.color.white_percent_30, 0, R.color.white, 0, 0, 0, 0, tvWeek);
            setBgShape(R.color.no_color, 0.5f, R.color.white, 0, 5, 5, 0, tvMonth);
        } else { //month
            dateType = 3;
            tvDay.setSelected(false);
            tvWeek.setSelected(false);
            tvMonth.setSelected(true);
            setBgShape(R.color.no_color, 0.5f, R.color.white, 5, 0, 0, 5, tvDay);
            setBgShape(R.color.no_color, 0.5f, R.color.white, 0, 0, 0, 0, tvWeek);
            setBgShape(R.color.white_percent_30, 0, R.color.white, 0, 5, 5, 0, tvMonth);
        }
    }

    /**
     * Builds a rectangle background and sets it on view. The colours are resource ids resolved
     * here, and the stroke width and the four radii a, b, c, d are in dp, turned into pixels by
     * DensityUtils.dip2px. Example: a strokeWidth of 0 gives a 0 px stroke.
     */
    private void setBgShape(int solid, float strokeWidth, int strokeColor, int a, int b, int c, int d, View view) {
        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(getResources().getColor(solid))
                .Stroke(DensityUtils.dip2px(this, strokeWidth), getResources().getColor(strokeColor))
                .Radius(DensityUtils.dip2px(this, a),
                        DensityUtils.dip2px(this, b),
                        DensityUtils.dip2px(this, c),
                        DensityUtils.dip2px(this, d))
                .build(view);
    }

}
