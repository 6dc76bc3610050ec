/*
 * Binds order-center notifications from each item's nested info: category, start time, remark and
 * insert time. Each row is styled by whether the order came from a chat room.
 */
package com.zalterel.payplay.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.NotificationOrder;
import com.zalterel.payplay.utils.DateUtils;

import java.util.List;

public class OrderCenterListAdapter extends BaseQuickAdapter<NotificationOrder,BaseViewHolder>{


    public OrderCenterListAdapter(int layoutResId, List<NotificationOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationOrder item) {

        // Every field reads item.getInfo(), so info must be non-null, and startTime and insertTime
        // must parse as longs or the bind throws.
        helper.setText(R.id.tv_type,"类别："+ServiceManager.getInstance().getTypeName(item.getInfo().getType()));
        helper.setText(R.id.tv_time,"时间："+DateUtils.getFormatMonthDay(Long.parseLong(item.getInfo().getStartTime())));
        // An empty or null remark shows 无.
        helper.setText(R.id.tv_des,"备注："+(TextUtils.isEmpty(item.getInfo().getRemark()) ?"无":item.getInfo().getRemark()));
        helper.setText(R.id.tv_title_time, DateUtils.timeFormatToDay(Long.parseLong(item.getInfo().getInsertTime())));

        // An empty or null roomId marks a user order, shown with the blue background and the
        // order-center icon. Any room id marks a chat-room order, shown with the orange background
        // and icon.
        if (TextUtils.isEmpty(item.getInfo().getRoomId())){
            helper.setText(R.id.tv_title,"用户下单");
            helper.setBackgroundRes(R.id.item_view,R.drawable.list_selector_bg_blue);
            Glide.with(mContext)
                    .load(R.mipmap.ic_order_center)
                    .into((ImageView) helper.getView(R.id.img_pic));
        }else {
            helper.setText(R.id.tv_title,"聊天室下单");
            helper.setBackgroundRes(R.id.item_view,R.drawable.list_selector_bg_orange);
            Glide.with(mContext)
                    .load(R.mipmap.ic_order_orange)
                    .into((ImageView) helper.getView(R.id.img_pic));
        }


    }
}
