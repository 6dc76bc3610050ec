/*
 * Binds each Skill into a list row, loading its avatar URL into the type icon through Glide and
 * showing its name beside it.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Skill;

import java.util.List;

public class SkillAutherItemAdapter extends BaseQuickAdapter<Skill, BaseViewHolder> {


    /**
     * The layout must contain the iv_type and tv_type views that convert looks up, and data may be
     * null.
     */
    public SkillAutherItemAdapter(int layoutResId, @Nullable List<Skill> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Skill item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_type));
        helper.setText(R.id.tv_type,item.getName());
    }
}
