/*
 * Binds the user's chat rooms: avatar, name, category name from CategoryManager and id. Each row
 * also has an open button whose text, enabled state and background follow the room status.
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

public class MyRoomListAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {


    public MyRoomListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(GlideConfig.getRoundConfig(5f))
                .into((ImageView) helper.getView(R.id.iv_header));

        helper.setText(R.id.tv_room_name, item.getName());
        helper.setText(R.id.tv_title, CategoryManager.getInstance().getTypeName(item.getType()));
        helper.setText(R.id.tv_room_id, "ID:" + item.getId());
        // Status "1" marks the room as already open, so the button is disabled with a grey
        // background. Any other status, including null, offers 开启 with the enabled selector
        // background.
        if ("1".equals(item.getStatus())) {
            helper.setText(R.id.btn_close, "已开启");
            helper.getView(R.id.btn_close).setEnabled(false);
            helper.setBackgroundRes(R.id.btn_close,R.drawable.bg_btn_gray);
        }else{
            helper.setText(R.id.btn_close, "开启");
            helper.getView(R.id.btn_close).setEnabled(true);
            helper.setBackgroundRes(R.id.btn_close,R.drawable.make_order_selector);
        }

        // The child click is registered in both cases, but Android does not deliver clicks to a
        // disabled view, so only rooms not yet open reach the listener.
        helper.addOnClickListener(R.id.btn_close);
    }

}
