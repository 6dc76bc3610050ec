/*
 * Binds waiting-order rows by loading a bundled picture into the header and giving the score and
 * authentication labels rounded shape backgrounds.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.List;

public class WaitOrderListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WaitOrderListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(R.mipmap.pic).into((ImageView) helper.getView(R.id.iv_header));
        // The score label gets a solid red fill with a 2 dp corner radius, converted to pixels for
        // the screen density before use.
        ShapeBuilder.create()
                .Type(0)//设置shape的类型
                .Solid(mContext.getResources().getColor(R.color.score_red))//设置填充色
                .Radius(DensityUtils.dip2px(mContext, 2))//设置圆角
                .build(helper.getView(R.id.tv_score));

        // The auth label gets a white fill outlined by a 1 dp red stroke, with a 7 dp radius; both
        // shapes are built again on every bind.
        ShapeBuilder.create()
                .Type(0)//设置shape的类型
                .Solid(mContext.getResources().getColor(R.color.white))//设置填充色
                .Stroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.tag_red))
                .Radius(DensityUtils.dip2px(mContext, 7))//设置圆角
                .build(helper.getView(R.id.tv_auth));

    }
}
