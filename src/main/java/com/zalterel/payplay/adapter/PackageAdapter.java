/*
 * Binds each GiftBean into a gift cell: the picture is loaded with GlideConfig's disk-cache
 * option, then the name, the count with a "个" suffix, an optional action icon and a selected or
 * plain look are applied. The adapter keeps no selection state of its own. The highlight follows
 * each bean's isSelect flag, so a caller moves it by changing the flags and refreshing the list.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.model.GiftBean;

import java.util.List;

public class PackageAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    public PackageAdapter(int layoutResId, @Nullable List<GiftBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        Glide.with(mContext).load(item.getUrl()).apply(GlideConfig.getDiskCacheConfig()).into((ImageView) helper.getView(R.id.iv_pic));
        helper.setText(R.id.tv_gift, item.getName());
        helper.setText(R.id.tv_num, item.getNumber() + "个");
        // A null or empty subicon hides the action icon, because setGone(id, false) makes the view
        // GONE. Otherwise the icon is shown and loaded from that URL.
        if (TextUtils.isEmpty(item.getSubicon())) {
            helper.setGone(R.id.iv_action, false);
        } else {
            helper.setGone(R.id.iv_action, true);
            Glide.with(mContext).load(item.getSubicon()).into((ImageView) helper.getView(R.id.iv_action));
        }
        // Both branches set the background and both text colours because holders are recycled.
        // Clearing the background with null in the unselected branch stops a highlight from an
        // earlier item from staying on this cell.
        if (item.isSelect()) {
            helper.itemView.setBackgroundResource(R.drawable.bg_gift_selected);
            helper.setTextColor(R.id.tv_gift, mContext.getResources().getColor(R.color.sex_age_bg));
            helper.setTextColor(R.id.tv_num, mContext.getResources().getColor(R.color.sex_age_bg));
        } else {
            helper.setTextColor(R.id.tv_gift, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_num, mContext.getResources().getColor(R.color.white));
            helper.itemView.setBackground(null);
        }
    }
}
