/*
 * Shows a titled about screen whose body is a page bundled in the app's assets, rendered in a
 * WebView with JavaScript turned on; onCreate sets the layout, runs ComUtils.initialize before any
 * annotated field is used, then sets up the bar and loads the page.
 */
package com.pelvanex.android.set;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * 此类描述的是： 关于界面
 * 
 */
public class AboutActivity extends BaseActivity {

	@Initialize
	public NavigateView navigateView;
	@Initialize
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_about);

		ComUtils.initialize(this, this);

		navigateView.setReturnImageIcon(R.drawable.ic_launcher);
		navigateView.setTitle("关于");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/about.html");
	}

}
