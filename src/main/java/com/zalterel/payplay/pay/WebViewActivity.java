package com.zalterel.payplay.pay;

import com.zalterel.payplay.ui.activity.WebActivity;

/**
 * A web page (extra "url") under a title bar (extra "title"): the app's web screen.
 */
public class WebViewActivity extends WebActivity {
}
