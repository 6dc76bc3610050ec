package com.zalterel.payplay.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;

/**
 * A web page (extra "url") under a title bar (extra "title"); links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_pay_web;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
