/*
 * Shows a cross-faded splash image, then after 2 seconds opens the next screen and finishes. When
 * the stored first flag is true, it opens login if no user info is held, or the main screen
 * otherwise; when the flag is false, it opens the navigation guide. It also reports an install to
 * the web API with the device serial number. onDestroy removes the pending task so it cannot start
 * an activity after the splash is gone.
 */
package com.zalterel.payplay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.ui.activity.NavigationActivity;
import com.zalterel.payplay.utils.Utils;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity{
    private ImageView ivSplash;
    private Runnable mSplashTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //非一次启动 不响应闪屏
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            // Returning here skips the image load, the delayed routing task and the install report
            // for this instance.
            return;
        }

        ivSplash = (ImageView) findViewById(R.id.iv_splash);

        boolean first = CommonPreferences.getFirstFlag();


        // 设置入场
        Glide.with(this).load(R.mipmap.ic_splash).apply(GlideConfig.getSplashConfig(this)).transition(DrawableTransitionOptions.withCrossFade(1000)).into(ivSplash);
        // The lambda captures the first flag read above, but user info is checked only when the
        // task runs, 2 seconds later.
        mSplashTask = () -> {

                    if (first) {
                        if (APP.getInstance().getmUserInfo() == null) {
                            //设置登录信息
                            startActivity(new Intent(this, LoginActivity.class));

                        } else {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    } else {
                        //显示新手引导页
                        startActivity(new Intent(this, NavigationActivity.class));
                    }

                    // Every branch finishes the splash, so it does not stay on the back stack.
                    finish();

                };
        // The post is tied to the image view, so the same view is used to cancel it in onDestroy.
        ivSplash.postDelayed(mSplashTask, 2000);


        install();

    }

    @Override
    protected void onDestroy() {
        // Both fields are still null when onCreate returned early, so the checks avoid a
        // NullPointerException there.
        if (ivSplash != null && mSplashTask != null) {
            ivSplash.removeCallbacks(mSplashTask);
        }
        super.onDestroy();
    }

    /**
     * Sends one request whose map holds only a uuid key set to the device serial; no result
     * handler is passed.
     */
    private void install() {
        HashMap<String,String> map = new HashMap<>();

        String serialnumber = Utils.getSerialNum();
        map.put("uuid",serialnumber);
        WebApi.installNum(map,null);
    }
}
