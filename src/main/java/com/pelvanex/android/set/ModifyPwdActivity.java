/*
 * Changes the login password: the save button on the bar validates the two new-password fields,
 * posts the current and new values to a user-specific endpoint, and on success calls
 * ActivityManager.finishAll and opens the login screen. The back icon just finishes this screen.
 */
package com.pelvanex.android.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ActivityManager;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.login.LoginActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类描述的是： 修改密码界面
 * 
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	public static final int CODE_MODIFY_PWD = 1;
	@Initialize
	public EditText etPwd, etPwd1, etPwd2;
	@Initialize
	public NavigateView navigateView;

	UserInfoData gUser = GlobalVals.gUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_modify_pwd);

		ComUtils.initialize(this, this);

		navigateView.setTitle("修改登录密码");
		navigateView.setReturnImageIcon(R.drawable.icon_return, this);
		navigateView.setOperateButton("保存", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnRight:
			// Only the two new fields are validated; etPwd is sent as typed.
			if (isCheckPwd()) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("pwd", etPwd.getText().toString().trim());
				params.put("pwd1", etPwd1.getText().toString().trim());
				params.put("pwd2", etPwd2.getText().toString().trim());
				// gUser.getId() fills the path segment, for example /user.savepwd/42 for id 42.
				HttpClient.postData(this,
						String.format("/user.savepwd/%d", gUser.getId()),
						params, CODE_MODIFY_PWD, this);
				infoDialog.show("正在修改密码.....");
			}
			break;
		}
	}

	private boolean isCheckPwd() {
		// Length is checked on trimmed text but equality on raw text, so "abc123 " against
		// "abc123" passes the length test and is reported as a mismatch.
		if (etPwd1.getText().toString().trim().length() < 6
				|| etPwd2.getText().toString().trim().length() < 6)
			ComUtils.showMsg(this, "密码长度大于6个字符");
		else if (!etPwd1.getText().toString()
				.equals(etPwd2.getText().toString()))
			ComUtils.showMsg(this, "密码输入不一致");
		else
			return true;
		return false;
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		if (retCode == CODE_MODIFY_PWD) {
			// LoginActivity is started after the close-all call, still from this activity's
			// context.
			ActivityManager.finishAll();
			ComUtils.showMsg(this, "修改成功");
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
}
