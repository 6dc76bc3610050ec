/*
 * Lists report reasons, each with a check icon that is shown only when the entry's isSelect flag
 * is true. The selection lives in the beans, so the caller toggles the flags and refreshes the
 * list.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.ReportReason;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportReason, BaseViewHolder> {
    public ReportAdapter(int layoutResId, @Nullable List<ReportReason> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportReason item) {
        helper.setText(R.id.tv_des,item.getReason());
        // Visibility is set in both branches so that a recycled row does not keep an earlier
        // entry's check.
        if (item.isSelect()) {
            helper.setGone(R.id.iv_select,true);
        }else {
            helper.setGone(R.id.iv_select,false);
        }
    }
}
