/*
 * Serves as the entry screen with three buttons: log in, register, or enter the main screen as a
 * guest. The guest path clears the global user's id and area id and the saved token first. Back
 * needs two presses within two seconds to close every activity.
 */
package com.pelvanex.android.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.base.annotation.Click;
import com.android.base.utils.ActivityManager;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.login.LoginActivity;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.register.PhoneRegisterActivity;
import com.pelvanex.android.utils.GlobalVals;

public class StartActivity extends BaseActivity implements View.OnClickListener {

	@Click
	public Button btnLogin, btnReg, btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		ComUtils.initialize(this, this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnLogin:
			intent = new Intent(this, LoginActivity.class);
			break;
		case R.id.btnReg:
			intent = new Intent(this, PhoneRegisterActivity.class);
			break;
		case R.id.btnStart:
			// Clearing these fields and the token makes the main screen run with no logged-in
			// user. This screen is not finished, so back returns here.
			GlobalVals.gUser.setId(null);
			GlobalVals.gUser.setAreaId(null);
			SharedPreUtils.clearToken(this);
			intent = new Intent(this, MainActivity.class);
			break;

		default:
			intent = null;
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Starting at 0 means the first back press always shows the prompt, since the current time
	 * minus 0 is far more than 2000 ms.
	 */
	long tTime = 0L;

	@Override
	public void onBackPressed() {
		long ct = System.currentTimeMillis();
		if (ct - tTime > 2000) {
			tTime = ct;
			ComUtils.showMsg(this, "再按一次退出");
		} else {
			ActivityManager.finishAll();
		}
	}
}
