/*
 * Draws the sign-in days as a progress track. Each cell's date colour, connector lines and icon
 * depend on how its layout position compares with flagPos. Cells before flagPos are drawn as
 * signed, the cell at flagPos as the current day, and later cells as not yet signed. Position 6
 * shows a chest instead of a coin in every state. setFlagPos only stores the value, so the adapter
 * must be refreshed afterwards for the cells to redraw.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.SignInTask;

import java.util.List;

public class DailyTaskSignInAdapter extends BaseQuickAdapter<SignInTask.SignListsBean, BaseViewHolder> {
    /**
     * Index of the current day. It defaults to 0, so until setFlagPos is called the first cell is
     * current and all later cells are drawn as unsigned.
     */
    private int flagPos = 0;

    /**
     * The adapter is not notified here; cells already bound keep their old look until they are
     * rebound.
     */
    public void setFlagPos(int pos) {
        this.flagPos = pos;
    }

    public DailyTaskSignInAdapter(int layoutResId, @Nullable List<SignInTask.SignListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInTask.SignListsBean item) {
        int pos = helper.getLayoutPosition();
        helper.setText(R.id.tv_date, item.getDate());
        // With flagPos 3, positions 0–2 take the signed branch, 3 the current branch and 4 onward
        // the unsigned branch.
        if (pos > flagPos) {
            //没有签到
            helper.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.tab_normal_color));
            helper.getView(R.id.line_left).setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_unselect_color));
            helper.getView(R.id.line_right).setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_unselect_color));
            // Only position 6 is drawn as the chest, and it appears open only in the current-day
            // branch.
            if (pos == 6) {
                //当前处于宝箱
                Glide.with(mContext).load(R.mipmap.ic_daily_task_box).into((ImageView) helper.getView(R.id.iv_pic));
            } else {
                Glide.with(mContext).load(R.mipmap.ic_golden_coin_normal).into((ImageView) helper.getView(R.id.iv_pic));
            }

        } else if (pos == flagPos) {
            helper.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.theme_color));
            helper.getView(R.id.line_left).setBackgroundColor(mContext.getResources().getColor(R.color.theme_color));
            // The current day's left line uses the theme colour and its right line stays grey, so
            // the filled track ends at this cell.
            helper.getView(R.id.line_right).setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_unselect_color));
            if (pos == 6) {
                //当前处于宝箱
                Glide.with(mContext).load(R.mipmap.ic_daily_task_box_open).into((ImageView) helper.getView(R.id.iv_pic));
            } else {
                Glide.with(mContext).load(R.mipmap.ic_golden_coin_select).into((ImageView) helper.getView(R.id.iv_pic));
            }
        } else {
            //已经签到了;
            helper.setTextColor(R.id.tv_date, mContext.getResources().getColor(R.color.theme_color));
            helper.getView(R.id.line_left).setBackgroundColor(mContext.getResources().getColor(R.color.theme_color));
            helper.getView(R.id.line_right).setBackgroundColor(mContext.getResources().getColor(R.color.theme_color));
            // A chest before the current day shows the closed icon again, the same one used for
            // the unsigned state.
            if (pos == 6) {
                //当前处于宝箱
                Glide.with(mContext).load(R.mipmap.ic_daily_task_box).into((ImageView) helper.getView(R.id.iv_pic));
            } else {
                Glide.with(mContext).load(R.mipmap.ic_golden_coin_select).into((ImageView) helper.getView(R.id.iv_pic));
            }
        }

    }
}
