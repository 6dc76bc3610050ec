/*
 * Binds gift records into rows of icon, title, price and count. The count is prefixed with "X", so
 * a count of 5 shows as "X5".
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.GiveBean;

import java.util.List;

public class GiftListAdapter extends BaseQuickAdapter<GiveBean, BaseViewHolder> {
    public GiftListAdapter(int layoutResId, List<GiveBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiveBean giveBean) {

        Glide.with(mContext).load(giveBean.getUrl()).into((ImageView) baseViewHolder.getView(R.id.iv_gift));
        baseViewHolder.setText(R.id.tv_gift, giveBean.getTitle());
        baseViewHolder.setText(R.id.tv_gift_price,giveBean.getPrice());
        baseViewHolder.setText(R.id.tv_num,"X"+giveBean.getCount());
    }
}
