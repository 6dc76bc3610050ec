/*
 * Displays the activity_record_voice layout through BaseActivity; initView is empty, so nothing
 * else is set up here.
 */
package com.zalterel.payplay.ui.activity;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;

/**
 * @Description: 录制语音
 */

public class RecordVoiceActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_record_voice;
    }

    @Override
    protected void initView() {

    }
}
