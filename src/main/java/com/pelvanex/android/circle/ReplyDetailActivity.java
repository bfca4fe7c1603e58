/*
 * Shows the HTML passed in the "html" intent extra in a WebView, under a title bar with a back
 * button.
 */
package com.pelvanex.android.circle;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * @描述 ：回复详情, the whole HTML of a topic reply with its images.
 */
public class ReplyDetailActivity extends BaseActivity {

    @Initialize
    public NavigateView navigateView;
    @Initialize
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_reply_detail);
        ComUtils.initialize(this);
        navigateView.enableReturnIcon();
        navigateView.setTitle("回复详情");

        String html = getIntent().getStringExtra("html");
        // With a null base URL, only absolute links and image sources in the HTML can load.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
