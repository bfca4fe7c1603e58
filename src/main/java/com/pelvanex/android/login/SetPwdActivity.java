/*
 * Finishes recovery by setting a new password. It takes the account from the intent and requires
 * two matching passwords of at least 6 characters. Both go to /user.updatepwd. On success it
 * clears stored user data, closes every screen except StartActivity and opens the login screen.
 */
package com.pelvanex.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ActivityManager;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.start.StartActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码
 */
public class SetPwdActivity extends BaseActivity implements OnClickListener {

	public static final int CODE_SET_NEW_PWD = 0X01;

	@Initialize
	public NavigateView navigateView;
	@Initialize
	public EditText etPwd1, etPwd2;

	String account;
	String pw1, pw2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_setpwd);
		ComUtils.initialize(this, this);

		navigateView.setTitle("设置密码");
		navigateView.setOperateButton("完成", this);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		
		// The account is the phone number from PhoneFindPwdActivity, and null if the screen starts
		// without that extra.
		account = getIntent().getStringExtra("account");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnRight:
			if (isCheckPwd()) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("account", account);
				params.put("pwd", pw1);
				// Both entries are sent, as pwd and pwd1, even though isCheckPwd has already
				// required them to be equal.
				params.put("pwd1", pw2);
				HttpClient.postData(this, String.format("/user.updatepwd/%s",
						GlobalVals.gUser.getAccount()), params,
						CODE_SET_NEW_PWD, this);
				infoDialog.show("正在重置密码.....");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断密码是否合法
	 * 
	 * @return  密码校验成功返回true
	 */
	private boolean isCheckPwd() {
		pw1 = etPwd1.getText().toString();
		pw2 = etPwd2.getText().toString();
		// Untrimmed length 6 is accepted: "abcdef" passes and "abcde" shows the length message.
		if (pw1.length() < 6 || pw2.length() < 6) {
			ComUtils.showMsg(this, "密码长度大于6个字符");
		} else if (!pw1.equals(pw2)) {
			ComUtils.showMsg(this, "密码输入不一致");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		if (retCode == CODE_SET_NEW_PWD) {
			ComUtils.showMsg(this, "密码重置成功\n  请重新登录");
			// Clears the stored UserInfoData before the login screen opens.
			SharedPreUtils.clear(this, UserInfoData.class); // 清空用户信息
			// Other screens are closed first, so the new login screen sits above StartActivity.
			ActivityManager.finishOther(StartActivity.class);
			// 登录界面
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
}
