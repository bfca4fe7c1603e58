/*
 * Runs email password recovery in two steps. Step 1 checks the typed address and posts it. Any
 * server success switches to step 2, which shows the address and relabels the button for
 * resending. The button's current label decides which branch a click takes.
 */
package com.pelvanex.android.login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱找回密码
 */
public class EmailFindPwdActivity extends BaseActivity implements OnClickListener {

	@Initialize
	public NavigateView navigateView;

	public @Click
	Button btnNext;

	@Initialize
	public EditText etEmail;
	@Initialize
	public TextView tvInfo;
	@Initialize
	public LinearLayout flStep1, flStep2;

	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_emailfindpwd);
		ComUtils.initialize(this, this);

		navigateView.setTitle("邮箱找回");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		
		setStep(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnNext:
			// The button label stands in for the step: setStep writes "下一步" only for step 1, so
			// changing either string breaks this test.
			if (btnNext.getText().toString().equals("下一步")) {
				if (isCheckEmail()) {
					sendEmail();
					infoDialog.show("正在验证邮箱....");
				}
			} else {
				// Resending reuses the email field saved by the last passing isCheckEmail. etEmail
				// is not read again here.
				sendEmail();
				infoDialog.show("正在发送邮件....");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 校验邮箱
	 * 
	 * @return true 校验正确;false 校验不正确
	 */
	private boolean isCheckEmail() {
		email = etEmail.getText().toString().trim();
		// Only emptiness and an "@" are checked after trimming, so "a@" passes and "abc" fails.
		if (email.length() == 0 || !email.contains("@")) {
			ComUtils.showMsg(this, "邮箱输入有误");
			return false;
		}
		return true;
	}

	private void setStep(int step) {
		if (step == 1) {
			flStep1.setVisibility(View.VISIBLE);
			flStep2.setVisibility(View.INVISIBLE);
			btnNext.setText("下一步");
		} else if (step == 2) {
			flStep1.setVisibility(View.INVISIBLE);
			flStep2.setVisibility(View.VISIBLE);
			// Reads etEmail as it is now, untrimmed, not the saved email field.
			tvInfo.setText("邮件已发送至:" + etEmail.getText() + "。请你按照邮件说明进行相关操作");
			btnNext.setText("再次发送邮件");
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// retCode is not checked, so both the first send and a resend land on step 2.
		setStep(2);
		ComUtils.showMsg(this, "邮件发送成功");
	}

	/**
	 * 发送邮箱
	 */
	private void sendEmail() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The email goes in the body as "account". The path segment is the global user's account,
		// inserted by String.format.
		params.put("account", email);
		HttpClient.postData(
				this,
				String.format("/user.subreemail/%s",
						GlobalVals.gUser.getAccount()), params, this);
	}
}
