/*
 * Binds DailyTaskBean tasks to rows with icon, title, reward text and a claim button. The button's
 * background, text colour and label follow getIsDone().
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.DailyTaskBean;

import java.util.List;

public class DailyTaskAdapter extends BaseQuickAdapter<DailyTaskBean, BaseViewHolder> {
    public DailyTaskAdapter(int layoutResId, @Nullable List<DailyTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyTaskBean item) {
        Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.addOnClickListener(R.id.tv_share);
        // Reward type 1 is shown as coins, so a reward of 20 displays "+20金币". Other types pass
        // getReward() straight to setText.
        if (item.getRewardType()==1){
            helper.setText(R.id.tv_coin, "+"+item.getReward()+"金币");
        }else {
            helper.setText(R.id.tv_coin, item.getReward());
        }
        // isDone 0 gives the gold "去领取" button, and any other value the greyed "已领取" one. The
        // click listener registered above applies in both states.
        if (item.getIsDone() == 0) {
            //没有完成
            helper.setBackgroundRes(R.id.tv_share, R.drawable.bg_daily_task_share_normal);
            helper.setTextColor(R.id.tv_share, mContext.getResources().getColor(R.color.goden));
            helper.setText(R.id.tv_share, "去领取");
        } else {
            //完成了之后
            helper.setBackgroundRes(R.id.tv_share, R.drawable.bg_daily_task_share_selected);
            helper.setTextColor(R.id.tv_share, mContext.getResources().getColor(R.color.tab_text_unselect_color));
            helper.setText(R.id.tv_share, "已领取");
        }
    }
}
