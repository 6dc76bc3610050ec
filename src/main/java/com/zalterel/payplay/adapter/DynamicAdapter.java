/*
 * Renders a feed of posts, showing author avatar, name, age, post time, gender badge, follow
 * state, like state, an in-room marker and a nested grid of attached pictures. Clicks on like,
 * gift and follow are only registered here through addOnClickListener, so the owning screen's
 * child-click listener handles them. Avatar, picture and in-room clicks are handled here by
 * starting activities. Entering a room goes through joinChatRoom, which on success stores the room
 * in ChatRoomPlayManager.mCurrentRoomInfo. The in-room click reads that same field to decide
 * whether to reopen the room, join a new one, or leave the current one and then join.
 */
package com.zalterel.payplay.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.PhotoListActivity;
import com.zalterel.payplay.ui.activity.UserInfoActivity;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Utils;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
    public DynamicAdapter(int layoutResId, List<DynamicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DynamicBean dynamicBean) {

        baseViewHolder.getLayoutPosition();
        Glide.with(mContext).load(dynamicBean.getAvatar()).into((ImageView) baseViewHolder.getView(R.id.iv_header));
        baseViewHolder.setText(R.id.tv_name, dynamicBean.getNickname());
        baseViewHolder.setText(R.id.tv_age, dynamicBean.getAge());
        // insertTime holds seconds. A null value falls back to the current time in seconds, and
        // multiplying by 1000 gives the milliseconds the formatter takes, so 60 becomes 60000. A
        // non-numeric string makes Long.parseLong throw NumberFormatException.
        baseViewHolder.setText(R.id.tv_time, Utils.getFormatTimeStamp(Long.parseLong(dynamicBean.getInsertTime() == null ?
                String.valueOf(System.currentTimeMillis() / 1000) : dynamicBean.getInsertTime()) * 1000));

        // Only genderId "1" gets the male icon and background. Any other value, null included,
        // gets the female ones.
        if ("1".equals(dynamicBean.getGenderId())) { //男
            baseViewHolder.setImageResource(R.id.iv_sex, R.mipmap.ic_man);
            baseViewHolder.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_man);
        } else {
            baseViewHolder.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_woman);
            baseViewHolder.setImageResource(R.id.iv_sex, R.mipmap.ic_women);
        }

        // On the viewer's own post the follow button is hidden and the avatar opens nothing; a
        // recycled row drops the listener of the post it showed before.
        if(dynamicBean.getUid()!=null && dynamicBean.getUid().equals(APP.getInstance().getUid())){
            baseViewHolder.setGone(R.id.tv_concern,false);
            baseViewHolder.getView(R.id.iv_header).setOnClickListener(null);
        }else {
            baseViewHolder.setGone(R.id.tv_concern, true);
            // At click time the listener compares the post's uid with the logged-in uid again
            // before opening UserInfoActivity with the post's uid as the "uid" extra.
            baseViewHolder.getView(R.id.iv_header).setOnClickListener(v->{
                if(APP.getInstance().getUid().equals(dynamicBean.getUid())){
                    return;
                }
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("uid", dynamicBean.getUid());
                mContext.startActivity(intent);
            });
        }

        // The follow button gets a two-state background: a default shape, and a theme-colored
        // shape for state_selected. Because of this, setConcern only needs to toggle the selected
        // flag for the background to switch.
        ShapeBuilder defaultBuilder = ShapeUtils.getSelectorBg(mContext,1, R.color.tab_normal_color,8);
        ShapeBuilder selectedBuilder = ShapeUtils.getSelectorBg(mContext,R.color.theme_color,8);
        ShapeListBuilder shapeListBuilder = ShapeListBuilder.create(defaultBuilder.build()).addShape(selectedBuilder.build(),android.R.attr.state_selected);
        shapeListBuilder.build(baseViewHolder.getView(R.id.tv_concern));
        // Only relation "0" shows the not-followed state. Any other value, null included, shows
        // followed.
        if ("0".equals(dynamicBean.getRelation())) {
            setConcern((TextView) baseViewHolder.getView(R.id.tv_concern), false);
        } else {
            setConcern((TextView) baseViewHolder.getView(R.id.tv_concern), true);
        }

        // inRoom is compared with a room id further down, and "0" hides the marker. setVisible
        // keeps the marker's space in the layout, unlike the setGone calls used for the follow
        // button.
        if ("0".equals(dynamicBean.getInRoom())) {
            baseViewHolder.setVisible(R.id.iv_in_room, false);

        } else {
            baseViewHolder.setVisible(R.id.iv_in_room, true);
        }

        baseViewHolder.getView(R.id.iv_favour).setSelected(1 == dynamicBean.getIsLike() ? true : false);

        // These three ids go to the adapter's child-click listener set by the owning screen; this
        // adapter does not act on them itself.
        baseViewHolder.addOnClickListener(R.id.iv_favour);
        baseViewHolder.addOnClickListener(R.id.iv_give);
        baseViewHolder.addOnClickListener(R.id.tv_concern);

        baseViewHolder.setText(R.id.tv_content, dynamicBean.getContent());
        List<PicBean> strings = dynamicBean.getAttachment();

        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // keeps the previous post's pictures or span count.
        DynamicPicItemAdapter dynamicPicItemAdapter = new DynamicPicItemAdapter(R.layout.item_dynamic_pic_item, strings);

        RecyclerView rv = baseViewHolder.getView(R.id.rv);

        // The span count follows the number of pictures. One picture gives 1 column and two give
        // 2. Three or more, an empty list or a null list all give 3.
        if(dynamicBean.getAttachment()!=null && dynamicBean.getAttachment().size()==1){
            rv.setLayoutManager(new GridLayoutManager(mContext, 1));
        }else if(dynamicBean.getAttachment()!=null && dynamicBean.getAttachment().size()==2){
            rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        rv.setAdapter(dynamicPicItemAdapter);

        // The viewer gets the tapped index and the whole attachment list, with "from" fixed at 1
        // for this entry point. The cast needs the list object to implement Serializable at
        // runtime, or it throws ClassCastException.
        dynamicPicItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, PhotoListActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("from", 1);
            intent.putExtra("pics", (Serializable) dynamicBean.getAttachment());
            mContext.startActivity(intent);
        });

        // There are three cases. If the current room id equals the post's inRoom, ChatRoomActivity
        // reopens without a new join. If there is no current room, the join happens directly. If
        // the user is in a different room, that room is left first, and the join follows after a
        // 2000 ms delay shown with a loading dialog.
        baseViewHolder.getView(R.id.iv_in_room).setOnClickListener(v->{
            if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo != null && ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId().equals(dynamicBean.getInRoom())) {
                Intent intent = new Intent(mContext, ChatRoomActivity.class);
                mContext.startActivity(intent);
            }else if(ChatRoomPlayManager.getInstance().mCurrentRoomInfo==null) {
                joinChatRoom(dynamicBean.getInRoom(), 1);
            }else {
                ChatRoomPlayManager.getInstance().leaveRoom();
                DialogUtils.getInstance().showLoading(mContext, "正在退出当前房间...");
                // The delayed join is posted through the row's picture grid view, so the callback
                // runs on the UI thread.
                rv.postDelayed(() -> {
                    DialogUtils.getInstance().dismissLoading();
                    joinChatRoom(dynamicBean.getInRoom(), 1);
                }, 2000);
            }
        });
    }

    /**
     * Shows a loading dialog, then sends chatroomId, type as text and the current uid to
     * WebApi.joinChatRoom; callers in this adapter pass type 1. On success, the returned RoomInfo
     * has the requested id set before it is put in the intent and stored as the current room. The
     * dialog is dismissed on both success and failure.
     */
    public void joinChatRoom(String roomId, int type) {
        DialogUtils.getInstance().showLoading(mContext, "正在进入房间");
        HashMap<String, String> map = new HashMap<>();
        map.put("chatroomId", roomId);
        map.put("type", type + "");
        map.put("uid", APP.getInstance().getUid());
        WebApi.joinChatRoom(map, new ModelRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                Intent intent = new Intent(mContext, ChatRoomActivity.class);
                roomInfo.setRoomId(roomId);
                intent.putExtra("roomInfo", roomInfo);
                ChatRoomPlayManager.getInstance().mCurrentRoomInfo = roomInfo;
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                DialogUtils.getInstance().dismissLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                DialogUtils.getInstance().dismissLoading();
            }
        });
    }

    /**
     * Sets the selected state, label and text color together. The selected state also switches the
     * button background built in convert.
     */
    private void setConcern(TextView mTvConcern, boolean isConcern) {

        if (isConcern) {
            mTvConcern.setSelected(true);
            mTvConcern.setText(mContext.getResources().getString(R.string.concerned));
            mTvConcern.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mTvConcern.setSelected(false);
            mTvConcern.setText(mContext.getResources().getString(R.string.concern));
            mTvConcern.setTextColor(mContext.getResources().getColor(R.color.tab_normal_color));
        }
    }
}
