/*
 * Shows another user's profile details from an OtherInfo that must be set before initView runs. It
 * fills constellation, job, interest and signature, with a placeholder text for any empty field,
 * gives the cards rounded backgrounds, and sets up a three-column grid. Tapping the gift row opens
 * GiftListActivity.
 */
package com.zalterel.payplay.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.DynamicPicItemAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.model.OtherInfo;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.ui.activity.GiftListActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoFragment extends BaseFragment {
    @BindView(R.id.tv_work)
    TextView tvWork;
    @BindView(R.id.iv_in_room)
    ImageView ivRoom;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.layout_info)
    View layoutInfoView;
    @BindView(R.id.layout_dynamic)
    View layoutDynamicView;
    @BindView(R.id.layout5)
    View giftView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_interest)
    TextView tvInterest;
    Unbinder unbinder;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    /**
     * Plain field set through setmInfo, so it is not restored when the system recreates the
     * fragment.
     */
    private OtherInfo mInfo;

    public OtherInfo getmInfo() {
        return mInfo;
    }

    public void setmInfo(OtherInfo mInfo) {
        this.mInfo = mInfo;
    }

    DynamicPicItemAdapter mAdapter;

    @Override
    protected void initView() {
        // The room indicator is hidden and the backgrounds are styled before the mInfo check, so
        // they apply even with no data.
        ivRoom.setVisibility(View.GONE);
        tvConcern.setTextColor(getResources().getColor(R.color.white));
        List<PicBean> list = new ArrayList<>();
        ShapeBuilder.create().Type(0).Solid(getResources().getColor(R.color.white)).Radius(DensityUtils.dip2px(getContext(), 7)).build(layoutInfoView);
        ShapeBuilder.create().Type(0).Solid(getResources().getColor(R.color.white)).Radius(DensityUtils.dip2px(getContext(), 7)).build(layoutDynamicView);
        ShapeBuilder.create().Type(0).Solid(getResources().getColor(R.color.theme_color)).Stroke(DensityUtils.dip2px(getContext(), 1), getResources().getColor(R.color.white))
                .Radius(DensityUtils.dip2px(getContext(), 8)).build(tvConcern);
        // Without info, the text fields keep their layout text and the grid gets no adapter.
        if (mInfo == null) {
            return;
        }

        // Each of the four fields uses TextUtils.isEmpty, so both null and "" show the same
        // placeholder string.
        if (!TextUtils.isEmpty(mInfo.getConstellation())) {
            tvStar.setText(mInfo.getConstellation());
        } else {
            tvStar.setText("未填写");
        }
        if (!TextUtils.isEmpty(mInfo.getJob())) {
            tvWork.setText(mInfo.getJob());
        } else {
            tvWork.setText("未填写");
        }
        if (!TextUtils.isEmpty(mInfo.getInterest())) {
            tvInterest.setText(mInfo.getInterest());
        } else {
            tvInterest.setText("未填写");
        }
        if (!TextUtils.isEmpty(mInfo.getAutograph())) {
            tvSign.setText(mInfo.getAutograph());
        } else {
            tvSign.setText("未填写");
        }


        // The grid is filled with five new PicBean entries, not with pictures taken from mInfo.
        for (int i = 0; i < 5; i++) {
            list.add(new PicBean());
        }
        mAdapter = new DynamicPicItemAdapter(R.layout.item_dynamic_pic_item, list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Five-pixel gaps, converted from dp, between the grid cells.
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(recyclerView.getContext(), 5), true));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
    }

    @OnClick({R.id.layout5})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout5:
                startActivity(new Intent(getActivity(), GiftListActivity.class));
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_personal_info;
    }
}
