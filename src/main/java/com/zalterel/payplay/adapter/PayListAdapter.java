/*
 * Binds payment-method rows. An id of -1 marks the balance entry, which shows a bundled icon and a
 * label built from its num. Any other id loads the entry's pic URL and name. The disabled and
 * selected flags become the row's enabled state and the check icon's selected state.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.PayType;

import java.util.List;

public class PayListAdapter extends BaseQuickAdapter<PayType, BaseViewHolder> {

    public PayListAdapter(int layoutResId, @Nullable List<PayType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayType item) {
        if (item.getId() != -1) {
            Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv_pay_type));
            helper.setText(R.id.tv_pay_name, item.getName());
        } else {
            // The balance label is built by string concatenation, so a num of 12.5 shows
            // "余额(12.5)".
            Glide.with(mContext).load(R.mipmap.ic_pay_money).into((ImageView) helper.getView(R.id.iv_pay_type));
            helper.setText(R.id.tv_pay_name, "余额(" + item.getNum() + ")");
        }
        // Enabled and selected are written in both branches because rows are recycled and would
        // otherwise keep the state of an earlier entry.
        if (item.isDisabled()) {
            helper.itemView.setEnabled(false);
        } else {
            helper.itemView.setEnabled(true);
        }
        if (item.isSelect()) {
            helper.getView(R.id.iv_select).setSelected(true);
        } else {
            helper.getView(R.id.iv_select).setSelected(false);
        }
    }
}
