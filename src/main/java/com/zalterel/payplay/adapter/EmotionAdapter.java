/*
 * Binds emotion entries into grid cells of image plus name. Both image branches apply the disk
 * cache option from GlideConfig.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.model.EmotionBean;

import java.util.List;

public class EmotionAdapter extends BaseQuickAdapter<EmotionBean, BaseViewHolder> {
    public EmotionAdapter(int layoutResId, List<EmotionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EmotionBean emotionBean) {
        // An id of "-1" loads getPicDiceResId instead of the static url. Every other id, null
        // included, loads the static url.
        if("-1".equals(emotionBean.getId())){
            Glide.with(mContext).load(emotionBean.getPicDiceResId()).apply(GlideConfig.getDiskCacheConfig()).into((ImageView) baseViewHolder.getView(R.id.iv_emotion));
        }else {
            Glide.with(mContext).load(emotionBean.getStaticUrl()).apply(GlideConfig.getDiskCacheConfig()).into((ImageView) baseViewHolder.getView(R.id.iv_emotion));
        }
        baseViewHolder.setText(R.id.tv_emotion,emotionBean.getName());
    }
}
