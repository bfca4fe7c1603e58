/*
 * Entry screen for registration, with two actions: the title bar's back icon closes it, and the
 * phone button opens phone registration.
 */
package com.pelvanex.android.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	@Initialize
	public NavigateView navigateView;
	
	@Click
	public Button btnPhoneReg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ComUtils.initialize(this, this);
		
		navigateView.setTitle("注册");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon was given this activity as its listener in onCreate, so its tap arrives
		// here and closes the screen.
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnPhoneReg:
			startActivity(new Intent(this, PhoneRegisterActivity.class));
			break;
			default:
				break;
		}
	}
}
