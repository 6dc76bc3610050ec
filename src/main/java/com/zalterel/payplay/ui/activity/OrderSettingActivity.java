/*
 * Order settings screen that only inflates its layout and adds no behaviour in initView.
 */
package com.zalterel.payplay.ui.activity;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;

public class OrderSettingActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_order_setting;
    }

    @Override
    protected void initView() {

    }
}
