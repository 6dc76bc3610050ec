/*
 * Binds the service-side order list: avatar, category name and unit from ServiceManager, order
 * date and paid amount. The status label is chosen from the order status code alone.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.OrderBean;
import com.zalterel.payplay.utils.DateUtils;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderListAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(GlideConfig.getRoundConfig(5f))
                .into((ImageView) helper.getView(R.id.iv_header));

        helper.setText(R.id.tv_title, ServiceManager.getInstance().getTypeName(item.getType()));
        // insertTime must parse as a long, or the bind throws.
        helper.setText(R.id.tv_time, DateUtils.getFormatMonthDay(Long.parseLong(item.getInsertTime())));
        helper.setText(R.id.tv_unit, item.getNumber() + ServiceManager.getInstance().getUnit(item.getType()));
        // The price string is divided by 100 as a float and concatenated, so "2500" shows as
        // 付款金额：25.0元; a non-numeric price throws.
        helper.setText(R.id.tv_money, "付款金额：" + Float.parseFloat(item.getPrice()) / 100f + "元");
        /**
         * 服务中显示  等待接单，已确认，正在进行，服务完成，服务关闭
         */
        helper.addOnClickListener(R.id.iv_header);

        // Statuses 0 and 1 both show awaiting acceptance, and 5 and 6 both show 服务关闭. Unlike the
        // user's own order list, pay status is not consulted here.
        if ("0".equals(item.getOrderStatus()) || "1".equals(item.getOrderStatus())) {
            // 待接单
            helper.setText(R.id.tv_status, "等待接单");
        } else if ("2".equals(item.getOrderStatus())) {
            // 已确认待开始
            helper.setText(R.id.tv_status, "已确认");
        } else if ("3".equals(item.getOrderStatus())) {
            // 进行中
            helper.setText(R.id.tv_status, "正在进行");
        } else if ("4".equals(item.getOrderStatus())) {
            // 完成
            helper.setText(R.id.tv_status, "服务完成");
        } else if ("5".equals(item.getOrderStatus())||"6".equals(item.getOrderStatus())) {
            // 取消或超时
            helper.setText(R.id.tv_status, "服务关闭");
        }


    }
}
