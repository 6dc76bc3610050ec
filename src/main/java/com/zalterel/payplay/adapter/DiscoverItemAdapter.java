/*
 * Binds each discover list entry into a row showing its nickname, a price line, a rounded avatar
 * and a grade badge chosen from the level string. The price is stored in hundredths and divided by
 * 100 before the yuan label. It is followed by a unit name that ServiceManager looks up from the
 * entry's tos value.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.DiscoverBean;

import java.util.List;

public class DiscoverItemAdapter extends BaseQuickAdapter<DiscoverBean.ListBean,BaseViewHolder> {
    public DiscoverItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DiscoverBean.ListBean listBean) {
        baseViewHolder.setText(R.id.tv_name,listBean.getNickname());
        // Dividing by the float 100.0f and concatenating keeps at least one decimal. A price of
        // 1550 renders as "15.5元/" plus the unit, and 2000 renders as "20.0元/".
        baseViewHolder.setText(R.id.tv_price,listBean.getPrice()/100.0f+"元/"
                +ServiceManager.getInstance().getUnit(listBean.getTos()));
        // GlideConfig.getRoundConfig(5) is applied before into(), so the avatar loads with that
        // rounding option. Binding Glide to mContext ties the request to that context's lifecycle.
        Glide.with(mContext).load(listBean.getAvatar()).apply(GlideConfig.getRoundConfig(5)).into((ImageView) baseViewHolder.getView(R.id.img_pic));

        // Levels "0" and "1" share the junior badge. Any level outside "0" to "4" clears the text
        // and the background of tv_grade.
        if("0".equals(listBean.getLevel())||"1".equals(listBean.getLevel())){
            baseViewHolder.setText(R.id.tv_grade,"初级");
            baseViewHolder.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_1);
        }else if("2".equals(listBean.getLevel())){
            baseViewHolder.setText(R.id.tv_grade,"中级");
            baseViewHolder.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_2);
        }else if("3".equals(listBean.getLevel())){
            baseViewHolder.setText(R.id.tv_grade,"高级");
            baseViewHolder.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_3);
        }else if("4".equals(listBean.getLevel())){
            baseViewHolder.setText(R.id.tv_grade,"特级");
            baseViewHolder.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_4);
        }else{
            baseViewHolder.setText(R.id.tv_grade,"");
            // A background resource of 0 removes any badge background left on a recycled row by an
            // earlier bind.
            baseViewHolder.getView(R.id.tv_grade).setBackgroundResource(0);
        }
    }
}
