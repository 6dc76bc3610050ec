/*
 * Binds online chat-room members to rows. The avatar comes from the member object; nickname, age,
 * gender and role come only from its extension map. Role IDs "1", "2" and "3" show a coloured tag:
 * yellow for "1", the chat-room tag colour for the other two. Any other role hides the tag.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.zalterel.payplay.R;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.List;
import java.util.Map;

public class ChatRoomOnlineAdapter extends BaseQuickAdapter<ChatRoomMember, BaseViewHolder> {
    public ChatRoomOnlineAdapter(int layoutResId, @Nullable List<ChatRoomMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMember item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView)helper.getView(R.id.iv_header));
        // Profile fields come only from the member's extension map. Without it, the profile fields
        // are cleared.
        Map<String, Object> extension = item.getExtension();
        if (extension==null){
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_age, "");
            ((ImageView) helper.getView(R.id.iv_sex)).setImageDrawable(null);
            helper.setGone(R.id.tv_tag, false);
            return;
        }else{
            // The cast throws ClassCastException if the map holds a non-text nickname; a missing
            // key passes null to setText.
            helper.setText(R.id.tv_name, (CharSequence) extension.get("nickname"));
            // A missing age key becomes the text "null岁", because string concatenation prints
            // null.
            helper.setText(R.id.tv_age, extension.get("age")+"岁");
            // String.equals matches only a String "1". A numeric 1 stored in the map falls through
            // to the female icon, and the same holds for roleId below.
            helper.setImageResource(R.id.iv_sex, "1".equals(extension.get("genderId"))? R.mipmap.ic_male: R.mipmap.ic_femal);

            // Each role branch sets the text, shows the tag and rebuilds its background, so a
            // recycled row never keeps the previous member's label or colour.
            if ("1".equals(extension.get("roleId"))){
                helper.setText(R.id.tv_tag, "房主");
                helper.setGone(R.id.tv_tag, true);
                ShapeBuilder.create()
                        .Type(0)
                        .Solid(mContext.getResources().getColor(R.color.tag_yellow))
                        .Radius(DensityUtils.dip2px(mContext, 4))
                        .build(helper.getView(R.id.tv_tag));
            }else if ("2".equals(extension.get("roleId"))){
                helper.setText(R.id.tv_tag, "管理员");
                helper.setGone(R.id.tv_tag, true);
                ShapeBuilder.create()
                        .Type(0)
                        .Solid(mContext.getResources().getColor(R.color.chatroom_tag_color))
                        .Radius(DensityUtils.dip2px(mContext, 4))
                        .build(helper.getView(R.id.tv_tag));
            }else if ("3".equals(extension.get("roleId"))){
                helper.setText(R.id.tv_tag, "接待");
                helper.setGone(R.id.tv_tag, true);
                ShapeBuilder.create()
                        .Type(0)
                        .Solid(mContext.getResources().getColor(R.color.chatroom_tag_color))
                        .Radius(DensityUtils.dip2px(mContext, 4))
                        .build(helper.getView(R.id.tv_tag));
            }else{
                // A missing or unrecognised roleId hides the tag completely.
                helper.setGone(R.id.tv_tag, false);
            }
        }
    }
}
