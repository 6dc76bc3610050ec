/*
 * Binds string rows with a fixed avatar taken from resources. The from value given at construction
 * sets the same row variant for every item.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;

import java.util.List;

public class FriendsApplyListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int from;

    public FriendsApplyListAdapter(int layoutResId, List<String> data,int form) {
        super(layoutResId, data);
        this.from = form;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        Glide.with(mContext).load(R.mipmap.pic).into((ImageView) baseViewHolder.getView(R.id.iv_header));
        // When from is 1, the row hides the time and auth views and relabels the delete button
        // with the unfollow text. Any other value shows both views and leaves the button text
        // unchanged.
        if(from == 1){
            baseViewHolder.setGone(R.id.tv_time,false);
            baseViewHolder.setText(R.id.delete,"取消关注");
            baseViewHolder.setGone(R.id.tv_auth,false);
        }else {
            baseViewHolder.setGone(R.id.tv_time,true);
            baseViewHolder.setGone(R.id.tv_auth,true);
        }
    }
}
