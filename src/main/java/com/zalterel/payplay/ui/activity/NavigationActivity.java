/*
 * Runs the first-launch guide: it records an install flag, shows three stretched images in a
 * pager, and turns any touch on the last image into the exit. onCreate builds the image views
 * through initImages and hands that list to a VpAdapter. Leaving goes to the login screen when APP
 * holds no user info, otherwise to the main screen, and the guide finishes in both cases.
 */
package com.zalterel.payplay.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.MainActivity;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.VpAdapter;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends AppCompatActivity {
    /**
     * Guide images in page order; only the last entry's page can leave the guide.
     */
    private int[] imgs = new int[]{R.mipmap.navigation_01, R.mipmap.navigation_02, R.mipmap.navigation_03};
    private List<ImageView> imageViewList;
    private VpAdapter vpAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // The flag is saved as soon as the guide is created, before the user reaches the last
        // page.
        CommonPreferences.saveInstallFlag(true);
        imageViewList = new ArrayList<>();
        ViewPagerFixed viewPager = findViewById(R.id.viewPager);
        initImages();
        vpAdapter = new VpAdapter(imageViewList);
        viewPager.setAdapter(vpAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initImages() {
        // A single LayoutParams object is shared by every page.
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        imageViewList = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches each image to fill its page whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(imgs[i]).into(imageView);
            imageViewList.add(imageView);
            // Only the final page gets a touch listener; earlier pages just swipe.
            if (i == imgs.length - 1) {
                // Any touch, even the first down of a swipe, acts at once, and only once; returning
                // true keeps it from the pager.
                imageView.setOnTouchListener((v, event) -> {
                            // The events after the first one find the guide finishing.
                            if (isFinishing()) {
                                return true;
                            }
                            // With no user info held by APP, the guide sends the user to login
                            // instead of the main screen.
                            if (APP.getInstance().getmUserInfo() == null) {
                                startActivity(new Intent(NavigationActivity.this, LoginActivity.class));
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                // The intent is started from the application context, which needs
                                // NEW_TASK to launch an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            finish();
                            return true;
                        }
                );
            }
        }
    }
}
