/*
 * Lists wealth level tiers in rows with alternating backgrounds. Each row shows a level badge
 * image, the tier name and the tier's minimum score formatted as money.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.WealthLevel;
import com.zalterel.payplay.utils.DateUtils;

import java.util.List;

public class WealthAndStarLevelAdapter extends BaseQuickAdapter<WealthLevel.ConfigBean, BaseViewHolder> {
    /**
     * Prefix for badge image URLs, to which the level and ".png" are appended, so prefix "base/"
     * with level 3 loads "base/3.png"; if it is unset, the URL starts with "null".
     */
    private String picUrl;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public WealthAndStarLevelAdapter(int layoutResId, @Nullable List<WealthLevel.ConfigBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, WealthLevel.ConfigBean item) {
        // Even layout positions get white and odd ones the main background color, so rows 0, 2 and
        // 4 are white and rows 1 and 3 tinted.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg_color));
        }

        Glide.with(mContext).load(picUrl+item.getLevel()+".png").into((ImageView) helper.getView(R.id.iv_level));
        helper.setText(R.id.tv_level, item.getName());
        helper.setText(R.id.tv_money, DateUtils.getFormatMoney(item.getMinScore()));


    }
}
