/*
 * Fills each friend row with a fixed bundled picture, rounded by GlideConfig, and a fixed name
 * label. The String item is never read, so the list's size only sets how many identical rows
 * appear.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;

import java.util.List;

public class MsgFriendsAdapter extends BaseQuickAdapter<String,BaseViewHolder>{


    public MsgFriendsAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext)
                .load(R.mipmap.pic)
                .apply(GlideConfig.getRoundConfig(19.5f))
                .into((ImageView) helper.getView(R.id.iv_header));

        helper.setText(R.id.tv_title,"好友名称");
    }

}
