/*
 * Binds room list entries into cards showing a cover image with the default Glide config, the
 * online member count, the room name, an ID line and a type label. The type label comes from
 * CategoryManager, which maps the room's type value to a display name.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.CategoryManager;
import com.zalterel.payplay.model.RoomInfo;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {
    public HomeAdapter(int layoutResId, List<RoomInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RoomInfo roomInfo) {

        Glide.with(mContext).load(roomInfo.getAvatar()).apply(GlideConfig.getDefaultConfig()).into((ImageView) baseViewHolder.getView(R.id.img_pic));
        // The member count is followed by "在线" (online), so 12 renders as "12在线". The room id is
        // shown after the "ID " prefix.
        baseViewHolder.setText(R.id.tv_num, roomInfo.getMembernum() + "在线");
        baseViewHolder.setText(R.id.tv_room_name, roomInfo.getName());
        baseViewHolder.setText(R.id.tv_id, "ID " + roomInfo.getId());
        baseViewHolder.setText(R.id.tv_status, CategoryManager.getInstance().getTypeName(roomInfo.getType()));
    }
}
