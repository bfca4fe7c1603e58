/*
 * Shows the privacy statement by labelling the title bar and loading a bundled HTML asset into a
 * WebView, the same way the agreement screen does.
 */
package com.pelvanex.android.register;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * 展示App隐私说明
 */
public class SecretActivity extends BaseActivity {
	
	@Initialize
	public NavigateView navigateView;
	@Initialize
	public WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secret);
		ComUtils.initialize(this);
		
		navigateView.setTitle("隐私说明");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher);
		
		WebSettings settings = webView.getSettings();
		// Settings are applied before loadUrl, so scripts in the asset page can run from its first
		// load.
		settings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/secret.html");
	}
}
