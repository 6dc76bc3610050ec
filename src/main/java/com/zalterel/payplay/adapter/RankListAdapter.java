/*
 * Lists ranking entries, showing each user's avatar, gender icon, level icon, name, score and age,
 * numbered from the adapter position plus 3. The type field chooses between star-level and
 * wealth-level icons, and those icons are found by name at runtime.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.RankListBean;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<RankListBean.ListsBean, BaseViewHolder> {
    /**
     * A type of 1 picks star-level icons, and any other value picks wealth-level icons.
     * notityDataChange sets it and rebinds every row.
     */
    private int type = 1;


    public RankListAdapter(int layoutResId, @Nullable List<RankListBean.ListsBean> data) {
        super(layoutResId, data);
    }

    //1明星排行,2富豪排行
    public void notityDataChange(int type) {
        this.type = type;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, RankListBean.ListsBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_header));
        // "1" is male, as on the podium; anything else female.
        Glide.with(mContext).load("1".equals(item.getGenderId()) ? R.mipmap.ic_male : R.mipmap.ic_femal).into((ImageView) helper.getView(R.id.iv_sex));
        //Level
        Glide.with(mContext).load(getLevelRes(item)).into((ImageView) helper.getView(R.id.iv_level));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_diamond, item.getScore() + "");
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        // The expression is evaluated left to right, so the integers are added before the string
        // is appended. Adapter position 0 therefore shows "3", and position 4 shows "7".
        helper.setText(R.id.tv_num, helper.getAdapterPosition() + 3 + "");
    }

    /**
     * Builds a drawable name such as "sw_star_5" or "sw_wealth_5" from the entry's level and looks
     * it up with getIdentifier in the app package. A name with no matching drawable returns 0, and
     * that 0 is passed to Glide. The getter chain needs the chosen level object and its level info
     * to be non-null.
     */
    private int getLevelRes(RankListBean.ListsBean item) {
        int rule = 0;
        if (type == 1) {
            rule = mContext.getResources().getIdentifier("sw_star_" + item.getStarLevel().getLevelInfo().getLevel(), "drawable", APP.getInstance().getPackageName());
        } else {
            rule = mContext.getResources().getIdentifier("sw_wealth_" + item.getWealthLevel().getLevelInfo().getLevel(), "drawable", APP.getInstance().getPackageName());
        }
        return rule;
    }
}
