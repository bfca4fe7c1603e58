/*
 * Handles login. It checks that the account and password fields are non-empty and posts them to
 * /user.login. On success it copies the parsed LoginModle into the shared global user and saves
 * the token. It then opens area selection, base-info entry or the main screen, depending on which
 * profile fields are still null. Text and focus listeners show the clear icons only for the
 * focused, non-empty field.
 */
package com.pelvanex.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ActivityManager;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.area.AreaSearchActivity;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.LoginModle;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.register.BaseInfoActivity;
import com.pelvanex.android.register.PhoneRegisterActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements OnClickListener,
		TextWatcher, OnFocusChangeListener {

	@Initialize
	public NavigateView navigateView;
	@Initialize
	public EditText etAccount, etPwd;
	@Click
	public Button btnLogin, btnFgPwd;
	@Click
	public ImageView ivDelAccount, ivDelPwd;

	String account, pwd;
	/**
	 * Holds the GlobalVals.gUser reference taken at construction, so every setter below changes
	 * the object other screens read.
	 */
	UserInfoData gUser = GlobalVals.gUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ComUtils.initialize(this, this);
		navigateView.setTitle("登录");
		navigateView.setOperateButton("注册", this);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher);

		etAccount.addTextChangedListener(this);
		etPwd.addTextChangedListener(this);
		etAccount.setOnFocusChangeListener(this);
		etPwd.setOnFocusChangeListener(this);

		// 初始化账号密码
		etAccount.setText(gUser.getAccount() == null ? "" : gUser.getAccount());
		etPwd.setText("");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivDelAccount:
			etAccount.setText("");
			break;
		case R.id.ivDelPwd:
			etPwd.setText("");
			break;
		case R.id.btnLogin:
			if (isNameAndPwd()) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("account", account);
				data.put("pwd", pwd);
				// autoLogin is sent as true on every login.
				data.put("autoLogin", true);
				HttpClient.postData(this, "/user.login", data, this);
				infoDialog.show("正在登录.....");
			}
			break;
		case R.id.btnFgPwd:
			Intent intent = new Intent(this, FindPwdActivity.class);
			// The typed account is passed as "phone", and FindPwdActivity hands it on.
			// PhoneFindPwdActivity prefills it only if CheckUtil.isPhoneNumber accepts it.
			intent.putExtra("phone", etAccount.getText().toString());
			startActivity(intent);
			break;
		case R.id.btnRight:
			startActivity(new Intent(this, PhoneRegisterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 判断账号密码是否正确
	 * 
	 * @return  账号密码校验成功返回true，否则false
	 */
	private boolean isNameAndPwd() {
		// Neither value is trimmed, so a password of only spaces passes the length check.
		account = etAccount.getText().toString();
		pwd = etPwd.getText().toString();
		if (account.length() == 0) {
			ComUtils.showMsg(this, "请输入账号");
		} else if (pwd.length() == 0) {
			ComUtils.showMsg(this, "请输入密码");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onSuccess(int retCode, String data) {
		super.onSuccess(retCode, data);
		// 解析响应数据
		try {
			// Any exception in this block gives the same message. That includes parse errors and
			// failures in the setters, token saving or navigation.
			LoginModle modle = DecideUtils.getModle(LoginModle.class, data);
			// 账号密码数据
			gUser.setPwd(modle._AL);
			gUser.setAreaPhoto(modle.piclarge);
			gUser.setAreaIntroduce(modle.introduction);
			if (modle.userBase != null) {
				gUser.setId(modle.userBase.id);
				gUser.setName(modle.userBase.name);
				// The typed account is stored only when userBase is present. Otherwise saveToken
				// uses whatever account gUser already held.
				gUser.setAccount(account);
				gUser.setGender(modle.userBase.gender);
				gUser.setHeadUrl(modle.userBase.headpiclarge);
				gUser.setBirth(modle.userBase.birthdaysolar);
				gUser.setAreaId(modle.userBase.areaId);
				gUser.setAreaName(modle.userBase.areaName);
				gUser.setMobile(modle.userBase.mobile);
			}

			// 令牌信息
			SharedPreUtils.saveToken(this, modle.token,
					gUser.getAccount(), gUser.getPwd());
			
			// 跳转3个界面
			if (gUser.getAreaId() == null) {
				// 大区ID不存在，进入区域选择
				Intent intent = new Intent(this, AreaSearchActivity.class);
				// Area is checked before name, so a user missing both goes to area selection
				// first, with classCode 1.
				intent.putExtra("classCode", 1);
				startActivity(intent);
			} else if (gUser.getName() == null) {
				// 用户信息不存在，进入个人信息界面
				Intent intent = new Intent();
				intent.setClass(this, BaseInfoActivity.class);
				intent.putExtra("id", gUser.getAreaId());
				startActivity(intent);
			} else {
				// 进入主界面
				ActivityManager.finishAll();
				startActivity(new Intent(this, MainActivity.class));
			}
		} catch (Exception e) {
			ComUtils.showMsg(this, "login response json error");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Ignores s and recomputes both icons each time. For example, a focused etPwd holding
		// "abc" shows ivDelPwd, while the unfocused etAccount hides ivDelAccount.
		if (etPwd.getText().toString().trim().length() != 0
				&& etPwd.isFocused()) {
			ivDelPwd.setVisibility(View.VISIBLE);
		} else {
			ivDelPwd.setVisibility(View.INVISIBLE);
		}
		if (etAccount.getText().toString().trim().length() != 0
				&& etAccount.isFocused()) {
			ivDelAccount.setVisibility(View.VISIBLE);
		} else {
			ivDelAccount.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Passing null works because afterTextChanged never reads its argument. A focus change
		// alone can then flip an icon.
		afterTextChanged(null);
	}
}
