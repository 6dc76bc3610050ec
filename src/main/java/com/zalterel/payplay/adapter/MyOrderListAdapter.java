/*
 * Renders the user's own order list by mapping each order's pay status and order status codes onto
 * display state. That state is a status label, an optional action label, the total price, and a
 * greyed-out look for cancelled orders. Each bind first restores the defaults a recycled holder
 * may have lost: the price is made visible, the avatar's color filter is cleared, and the title's
 * original text colors are restored from a tag cached on first bind. The pay status then picks a
 * branch (0 unpaid, 1 paid, 2 refunded, anything else cancelled), and the order status refines it.
 */
package com.zalterel.payplay.adapter;

import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.OrderBean;
import com.zalterel.payplay.utils.DateUtils;
import com.zalterel.payplay.utils.ShapeUtils;

import java.util.List;

public class MyOrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public MyOrderListAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(GlideConfig.getRoundConfig(5f).placeholder(R.mipmap.ic_default_header))
                .into((ImageView) helper.getView(R.id.iv_header));

        helper.setText(R.id.tv_title, ServiceManager.getInstance().getTypeName(item.getType()));
        // insertTime and price must be numeric strings; otherwise Long.parseLong and
        // Float.parseFloat throw NumberFormatException and the bind fails.
        helper.setText(R.id.tv_time, DateUtils.getFormatMonthDay(Long.parseLong(item.getInsertTime())));
        helper.setText(R.id.tv_unit, item.getNumber() + ServiceManager.getInstance().getUnit(item.getType()));

        helper.addOnClickListener(R.id.iv_header);
        //使用颜色矩阵过滤
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 makes this a greyscale filter, which is applied to the avatar of
        // cancelled orders.
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);

        // The action label always gets its shaped background here; the branches below only decide
        // whether it is visible and what it says.
        ShapeUtils.setRecBgShape(mContext, 1, R.color.theme_color, 5f, helper.getView(R.id.tv_complete_status));
        // Price is divided by 100 and concatenated as a float, so "2500" becomes "25.0" before it
        // is inserted into the total_pay_money format string.
        helper.setText(R.id.tv_money, String.format(mContext.getResources().getString(R.string.total_pay_money),
                Float.parseFloat(item.getPrice()) / 100f + ""));
        helper.setVisible(R.id.tv_money, true);
        ((ImageView) helper.getView(R.id.iv_header)).clearColorFilter();
        TextView title = helper.getView(R.id.tv_title);
        // The first bind on a title view stores its layout text colors in a tag keyed by the view
        // id. Later binds restore from that tag, undoing the grey color that a cancelled row set
        // on a recycled holder.
        if (title.getTag(R.id.tv_title) == null) {
            title.setTag(R.id.tv_title, title.getTextColors());
        }
        title.setTextColor((ColorStateList) title.getTag(R.id.tv_title));
        // Mapping as pay/order status: 0/6 is timed out and greyed; 0 with any other order status
        // shows 待支付 with the 前去支付 action; 1/0 and 1/1 show 等待接单; 1/2 shows 服务确认; 1/3 shows 正在进行
        // with the 完成 action; 1/4 shows 已完成; 1/5 gets the same grey timed-out look as 0/6.
        if ("0".equals(item.getPayStatus())) {
            // 待支付  需要根据订单状态判断 超时取消订单
            if ("6".equals(item.getOrderStatus())) {
                // 超时取消
                helper.setVisible(R.id.tv_complete_status, false);
                helper.setVisible(R.id.tv_money,false);
                helper.setText(R.id.tv_status, "超时取消");
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.tab_normal_color));
                ((ImageView) helper.getView(R.id.iv_header)).setColorFilter(filter);
            } else {
                helper.setVisible(R.id.tv_money, true);
                helper.setVisible(R.id.tv_complete_status, true);
                helper.setText(R.id.tv_complete_status, "前去支付");
                helper.setText(R.id.tv_status, "待支付");
            }
        } else if ("1".equals(item.getPayStatus())) {
            // 已支付  需要根据订单状态判断
            if ("0".equals(item.getOrderStatus()) || "1".equals(item.getOrderStatus())) {
                // 待接单
                helper.setVisible(R.id.tv_complete_status, false);
                helper.setText(R.id.tv_status, "等待接单");
            } else if ("2".equals(item.getOrderStatus())) {
                // 已确认 未开始
                helper.setVisible(R.id.tv_complete_status, false);
                helper.setText(R.id.tv_status, "服务确认");
            } else if ("3".equals(item.getOrderStatus())) {
                // 进行中
                helper.setVisible(R.id.tv_complete_status, true);
                helper.setText(R.id.tv_complete_status, "完成");
                helper.setText(R.id.tv_status, "正在进行");
            } else if ("4".equals(item.getOrderStatus())) {
                // 已完成
                helper.setVisible(R.id.tv_complete_status, false);
                helper.setText(R.id.tv_status, "已完成");
            } else if ("5".equals(item.getOrderStatus())) {
                // 取消订单
                helper.setVisible(R.id.tv_complete_status, false);
                helper.setVisible(R.id.tv_money,false);
                helper.setText(R.id.tv_status, "超时取消");
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.tab_normal_color));
                ((ImageView) helper.getView(R.id.iv_header)).setColorFilter(filter);
            }
        } else if ("2".equals(item.getPayStatus())) {
            //退款
            helper.setVisible(R.id.tv_complete_status, false);
            // Refunded orders hide the action and the price but keep the normal title color and
            // avatar.
            helper.setVisible(R.id.tv_money,false);
            helper.setText(R.id.tv_status, "已退款");
        } else {
            //取消  需要显示 超时取消状态

            helper.setVisible(R.id.tv_complete_status, false);
            // Any pay status other than 0, 1 or 2, including null, lands here and gets the grey
            // timed-out look.
            helper.setVisible(R.id.tv_money,false);
            helper.setText(R.id.tv_status, "超时取消");
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.tab_normal_color));
            ((ImageView) helper.getView(R.id.iv_header)).setColorFilter(filter);
        }

    }
}
