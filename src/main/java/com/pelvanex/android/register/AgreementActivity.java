/*
 * Shows the user service agreement: once the layout and annotated views are set up, the title bar
 * is labelled and a WebView loads an HTML page bundled in the app's assets.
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
 * 用户使用协议
 */
public class AgreementActivity extends BaseActivity {
	
	@Initialize
	public NavigateView navigateView;
	@Initialize
	public WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		ComUtils.initialize(this);
		
		navigateView.setTitle("用户使用协议");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher);
		
		WebSettings settings = webView.getSettings();
		// JavaScript is turned on before loadUrl, so scripts in the local page run from its first
		// load.
		settings.setJavaScriptEnabled(true);  
		webView.loadUrl("file:///android_asset/agreement.html");
	}
}
