/*
 * Recovers a password by phone in two steps. Step 1 checks the number and posts it to
 * /user.getrcode. Success shows step 2 and starts a 60-second lock on the get-code button. In step
 * 2 the button can request a code again, and "下一步" posts the code for checking. Passing that check
 * opens SetPwdActivity with the number. Each request carries one of the constants below so the
 * callbacks know which request answered. The countdown runs on a pool thread and reports through
 * handler.
 */
package com.pelvanex.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.ThreadPoolUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.CheckUtil;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机找回密码
 */
public class PhoneFindPwdActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * These retCodes go to HttpClient and come back in onSuccess/onFail. They only need to be
	 * distinct.
	 */
	public static final int CODE_CHECK_PHONE = 0X01; // 校验手机号
	public static final int CODE_SEND_CODE = 0X02; // 发送验证码
	public static final int CODE_CHECK_CODE = 0X03; // 校验验证码

	@Initialize
	public NavigateView navigateView;

	@Initialize
	public TextView tvEEE, tvInfo;
	@Initialize
	public LinearLayout flStep1, flStep2;
	public @Click
	Button btnGetCode;
	@Initialize
	public EditText etPhone, etCode;

	/**
	 * phone is set only by isCheckPhone. sendPhoneCode and the SetPwdActivity extra therefore use
	 * the number captured in step 1.
	 */
	String phone, code;
	/** The running get-code countdown; a failed send stops it. */
	ResetGetCodeRunable countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_phonefindpwd);
		ComUtils.initialize(this);

		String phone = getIntent().getStringExtra("phone");
		// The extra may be any login account. It is shown only if CheckUtil.isPhoneNumber accepts
		// it.
		if (CheckUtil.isPhoneNumber(phone)) {
			etPhone.setText(phone);
		}

		// 邮箱用户的网站提示链接
		tvEEE.setText(Html
				.fromHtml("邮箱用户请上网站"
						+ "<a href='http://www.neighborhood.example'>www.neighborhood.example</a>"
						+ "找回密码"));
		tvEEE.setMovementMethod(LinkMovementMethod.getInstance());

		navigateView.setOperateButton("下一步", this);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);

		setStep(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnGetCode:
			// Each press makes a new countdown and replaces the field, so onFail can stop only the
			// newest one.
			btnGetCode.setEnabled(false);
			countdown = new ResetGetCodeRunable();
			ThreadPoolUtils.execute(countdown);
			sendPhoneCode(CODE_SEND_CODE);
			infoDialog.show("正在发送验证码.....");
			break;
		case R.id.btnRight:
			// The step is read from flStep1's visibility, which setStep switches between VISIBLE
			// and GONE.
			if (flStep1.getVisibility() == View.VISIBLE) {
				if (isCheckPhone()) {
					sendPhoneCode(CODE_CHECK_PHONE);
					infoDialog.show("正在验证手机号.....");
				}

			} else {
				if (isCheckCode()) {
					Map<String, Object> params = new HashMap<String, Object>();
					// This reads etPhone again, trimmed, instead of the phone field.
					params.put("account", etPhone.getText().toString().trim());
					params.put("vCode", etCode.getText().toString().trim());
					HttpClient.postData(this, String.format(
							"/user.validatevcode/%s",
							GlobalVals.gUser.getAccount()), params, CODE_CHECK_CODE, this);
					infoDialog.show("正在校验验证码.....");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.what is the number of seconds left. For example, 59 shows "重新获取59s", and 0 or less
		// re-enables the button with its original label.
		if (msg.what <= 0) {
			btnGetCode.setEnabled(true);
			btnGetCode.setText("获取验证码");
		} else {
			btnGetCode.setText("重新获取" + msg.what + "s");
		}
		return super.handleMessage(msg);
	}

	/**
	 * 判断验证码输入是否合法
	 * 
	 * @return  验证码校验成果返回true，否则返回false
	 */
	private boolean isCheckCode() {
		code = etCode.getText().toString().trim();
		// Only a minimum length of 4 is checked, so "12345" also passes.
		if (code.length() < 4) {
			ComUtils.showMsg(this, "验证码输入有误");
			return false;
		}
		return true;
	}

	/**
	 * 判断手机号输入是否合法
	 * 
	 * @return  手机号校验成功返回true
	 */
	private boolean isCheckPhone() {
		phone = etPhone.getText().toString().trim();
		// Only a minimum length of 11 is checked. The content is not checked.
		if (phone.length() < 11) {
			ComUtils.showMsg(this, "手机号码输入有误");
			return false;
		}
		return true;
	}

	/**
	 * 设置步骤显示
	 * 
	 * @param step
	 *            第一步、第二步
	 */
	private void setStep(int step) {
		if (step == 1) {
			navigateView.setTitle("通过手机找回1/2");
			flStep1.setVisibility(View.VISIBLE);
			flStep2.setVisibility(View.GONE);
		} else if (step == 2) {
			navigateView.setTitle("通过手机找回2/2");
			flStep1.setVisibility(View.GONE);
			flStep2.setVisibility(View.VISIBLE);
			tvInfo.setText("+86" + etPhone.getText());
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		if (retCode == CODE_CHECK_PHONE) {
			setStep(2);
			// The phone check uses the same endpoint as get-code, so the button is locked as
			// though a code was just sent.
			btnGetCode.setEnabled(false);
			countdown = new ResetGetCodeRunable();
			ThreadPoolUtils.execute(countdown);
		}
		if (retCode == CODE_SEND_CODE) {
			ComUtils.showMsg(this, "验证码已发送");
		}
		if (retCode == CODE_CHECK_CODE) {
			Intent intent = new Intent(this, SetPwdActivity.class);
			intent.putExtra("account", phone);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		if (retCode == CODE_SEND_CODE) {
			// The button handler assigns countdown before each CODE_SEND_CODE request. The loop
			// sees the flag at its next check, within about one second.
			countdown.stopped = true;
			btnGetCode.setEnabled(true);
			btnGetCode.setText("获取验证码");
			ComUtils.showMsg(this, "验证码发送失败");
		}
	}

	private void sendPhoneCode(int retCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", phone);
		HttpClient.postData(this, String.format("/user.getrcode/%s",
				GlobalVals.gUser.getAccount()), params, retCode, this);
	}

	/**
	 * 获取验证码按钮的倒计时
	 * 
	 */
	private class ResetGetCodeRunable implements Runnable {
		/**
		 * volatile makes the flag written on the UI thread visible to the pool thread running the
		 * loop.
		 */
		volatile boolean stopped;

		@Override
		public void run() {
			// The pre-decrement sends 59 down to 0, one per second, so the final 0 restores the
			// button after about 60 s. An interrupt only cuts short that one sleep. It ends early
			// when stopped or when the screen closes.
			int time = 60;
			while (--time >= 0 && !stopped && !isFinishing()) {
				handler.sendEmptyMessage(time);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}

	}
}
