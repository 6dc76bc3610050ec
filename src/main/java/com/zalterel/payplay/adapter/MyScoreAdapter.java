/*
 * Binds score history rows: the description, the cost with 分 appended to the number, and the time
 * string as given.
 */
package com.zalterel.payplay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Score;

import java.util.List;

public class MyScoreAdapter extends BaseQuickAdapter<Score,BaseViewHolder>{


    public MyScoreAdapter(int layoutResId, List<Score> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Score item) {
        helper.setText(R.id.tv_title,item.getDes());
        helper.setText(R.id.tv_score,item.getCost()+"分");
        helper.setText(R.id.tv_time,item.getTime());
    }
}
