/*
 * Binds DiscoverBean.ListBean entries to provider cards. Each card shows a rounded avatar, order
 * count, audit badge, age and a gender-coloured age badge. The service type name and price unit
 * are looked up in ServiceManager by getTos(). The backgrounds of the type label and the price
 * strip are rebuilt with ShapeBuilder on every bind.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.DiscoverBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.List;

public class ClassifyDetailsAdapter extends BaseQuickAdapter<DiscoverBean.ListBean, BaseViewHolder> {
    public ClassifyDetailsAdapter(int layoutResId, @Nullable List<DiscoverBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverBean.ListBean item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(GlideConfig.getRoundConfig(5))
                .into((ImageView) helper.getView(R.id.iv_header));
        ShapeBuilder.create()
                .Type(0)
                .Solid(mContext.getResources().getColor(R.color.theme_color))
                .Radius(DensityUtils.dip2px(mContext, 6))
                .build(helper.getView(R.id.tv_type));
        // Four radii are given, two of zero and two of 5 dp, so only two corners of the price
        // strip are rounded.
        ShapeBuilder.create()
                .Type(0)
                .Solid(mContext.getResources().getColor(R.color.black_percent_40))
                .Radius(0, 0, DensityUtils.dip2px(mContext, 5), DensityUtils.dip2px(mContext, 5))
                .build(helper.getView(R.id.rl_price));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_num, "接单 " + item.getOrdernum() + "次");
        // The price is divided by 100 as a float: 1500 prints as "15.0元/" followed by the unit
        // text for that service.
        helper.setText(R.id.tv_price, item.getPrice() / 100.0f + "元" + "/" + ServiceManager.getInstance().getUnit(item.getTos()));
        // The audit badge is shown only when getIsAudit() is 1; any other value hides it.
        helper.setGone(R.id.tv_auth, item.getIsAudit() == 1 ? true : false);
        helper.setText(R.id.tv_type, ServiceManager.getInstance().getTypeName(item.getTos()));
        helper.setText(R.id.tv_age, "" + item.getAge());
        // Gender 1 picks the man icon and background, and every other value, including 0, gets the
        // woman styling.
        if (1 == item.getGenderId()) {
            helper.setImageResource(R.id.iv_sex, R.mipmap.ic_man);
            helper.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_man);
        } else {
            helper.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_woman);
            helper.setImageResource(R.id.iv_sex, R.mipmap.ic_women);
        }
    }
}
