/*
 * Builds the about screen from the installed package: the app name joined with " V" and the
 * version name, plus two links that open WebActivity with a fixed address and title. Both links go
 * through openWeb, so every page opened here carries the same three extras.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.base.BaseActivity;

/**
 * About the app: its name and version, with the user agreement and the help page.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        // Stays empty if the package lookup fails, so the label then reads the app name followed
        // by " V" alone.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + version);
        findViewById(R.id.tv_protocol).setOnClickListener(v -> openWeb(WebApi.PROTOCOL, "用户协议"));
        findViewById(R.id.tv_help).setOnClickListener(v -> openWeb(WebApi.HELP, "帮助"));
    }

    /**
     * Passes the url and title extras that WebActivity reads in its initView.
     */
    private void openWeb(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", 0);
        startActivity(intent);
    }
}
