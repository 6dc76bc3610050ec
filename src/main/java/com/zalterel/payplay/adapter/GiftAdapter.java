/*
 * Binds gifts into a selectable grid cell showing icon, name, price with a currency label, an
 * optional action badge, and selected styling. The selected styling comes from each gift's own
 * select flag. Selection lives in the data, so whoever changes that flag must notify the adapter
 * before the cell repaints.
 */
package com.zalterel.payplay.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.model.GiftBean;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
    public GiftAdapter(int layoutResId, List<GiftBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftBean gift) {
        Glide.with(mContext).load(gift.getUrl()).apply(GlideConfig.getDiskCacheConfig()).into((ImageView) baseViewHolder.getView(R.id.iv_gift));
        baseViewHolder.setText(R.id.tv_gift, gift.getName());
        // Only unit ids "1" (diamonds) and "4" (gold coins) get a label. For any other unit,
        // tv_price is not set during this bind.
        if("1".equals(gift.getPriceUnitId())){
            baseViewHolder.setText(R.id.tv_price, gift.getPrice() + "钻石");
        }else if("4".equals(gift.getPriceUnitId())){
            baseViewHolder.setText(R.id.tv_price, gift.getPrice() + "金币");
        }

        // A null or empty subicon hides the action badge. Otherwise the badge is shown and its
        // image is loaded.
        if(TextUtils.isEmpty(gift.getSubicon())){
            baseViewHolder.setGone(R.id.iv_action,false);
        }else {
            baseViewHolder.setGone(R.id.iv_action,true);
            Glide.with(mContext).load(gift.getSubicon()).into((ImageView) baseViewHolder.getView(R.id.iv_action));
        }

        // Both branches set the text colors and the cell background, so a recycled cell never
        // keeps the styling of the other state.
        if (gift.isSelect()) {
            baseViewHolder.itemView.setBackgroundResource(R.drawable.bg_gift_selected);
            baseViewHolder.setTextColor(R.id.tv_gift, mContext.getResources().getColor(R.color.sex_age_bg));
            baseViewHolder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.sex_age_bg));
        } else {
            baseViewHolder.setTextColor(R.id.tv_gift, mContext.getResources().getColor(R.color.white));
            baseViewHolder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.white));

            baseViewHolder.itemView.setBackground(null);
        }
    }
}
