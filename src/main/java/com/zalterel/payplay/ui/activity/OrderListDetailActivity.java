/*
 * Order detail screen that only sets its layout; initView adds nothing, so all content comes from
 * that layout.
 */
package com.zalterel.payplay.ui.activity;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;

/**
 * 订单详情页面
 */
public class OrderListDetailActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_order_list_detail;
    }

    @Override
    protected void initView() {

    }
}
