/*
 * Lets the user pick phone or email recovery. The phone route passes on the "phone" extra this
 * screen received. The email route starts with no extras.
 */
package com.pelvanex.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * 忘记密码界面
 */
public class FindPwdActivity extends BaseActivity implements OnClickListener {

	@Initialize
	public NavigateView navigateView;

	public @Click
	Button btnPhoneFindPwd, btnEmailFindPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_findpwd);
		ComUtils.initialize(this, this);

		navigateView.setTitle("找回密码");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnPhoneFindPwd:
			// getStringExtra gives null when no "phone" extra was sent. The value is passed on
			// unchanged and PhoneFindPwdActivity decides whether to prefill it.
			startActivity(new Intent(this, PhoneFindPwdActivity.class).putExtra("phone",
					getIntent().getStringExtra("phone")));
			break;
		case R.id.btnEmailFindPwd:
			startActivity(new Intent(this, EmailFindPwdActivity.class));
			break;

		default:
			break;
		}
	}
	
}
