/*
 * First registration step, by phone number. Requesting a code disables the button, starts a
 * 60-second countdown on a pool thread that posts the remaining seconds to the handler, and posts
 * the number. The register button validates all three fields, then posts the account, code and
 * password. Both requests come back through onSuccess or onFail, keyed by request code. A
 * successful registration saves the token, copies the returned user into the global user and moves
 * on to area selection.
 */
package com.pelvanex.android.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.textview.TextViewUtils;
import com.android.base.utils.ComUtils;
import com.android.base.utils.ThreadPoolUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.area.AreaSearchActivity;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.RegisterModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机注册
 */
public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener, TextViewUtils.IClickableSpan{
	
	@Initialize
	public EditText etPhone;
	@Initialize
	public EditText etPwd;
	@Initialize
	public EditText etCode;
	@Click
	public Button btnGetCode;
	@Click
	public Button btnReg;
	@Initialize
	public TextView tvPass;
	@Initialize
	public NavigateView navigateView;
	Handler handler;
	
	/**
	 * The countdown loop reads this on another thread; onFail for a code request sets it false to
	 * end the countdown early.
	 */
	boolean flag = true;
	String phone, pwd, code;
	
	public static final int CODE_GET_CODE = 1;
	public static final int CODE_REGISTER = 2;
	
	UserInfoData gUser = GlobalVals.gUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		ComUtils.initialize(this, this);
		
		handler = new Handler(this);
		navigateView.setTitle("手机注册");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		
		String str = "即表明你已阅读且同意申邻里的<a href='agree'>用户服务条款</a>";
		// The link text becomes a clickable span, and tapping it calls onClickableSpan, which
		// opens the agreement screen.
		TextViewUtils.setClickableSpan(tvPass, str, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnGetCode://申请验证码
			phone = etPhone.getText().toString().trim();
			// The code request needs exactly 11 characters, while registration later checks only
			// for at least 11.
			if(phone.length() != 11){
				ComUtils.showMsg(this, "手机号输入有误");
			}else{
				// The button is disabled before the request so repeated taps cannot start a second
				// countdown; handleMessage re-enables it at zero, and so does onFail.
				btnGetCode.setEnabled(false);
				ThreadPoolUtils.execute(new ResetGetCodeRunable());
				
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("account", phone);
				HttpClient.postData(this,"/register.getcode",map,CODE_GET_CODE,this);
				infoDialog.show("正在发送验证码....");
			}
			break;
		case R.id.btnReg://申请注册
			if(isCheckInput()){
				
				Map<String, Object> params = new HashMap<String,Object>();
				params.put("account", phone);
				params.put("phonevalidCode", code);
				params.put("password", pwd);
				HttpClient.postData(this,"/register.step1",params,CODE_REGISTER,this);
				infoDialog.show("正在注册, 请稍后....");
			}
			break;
			default:
				break;
		}
	}
	
	private boolean isCheckInput() {
		boolean flag = false;
		phone = etPhone.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();
		code = etCode.getText().toString().trim();
		
		// The checks run in order and stop at the first failure, so only one message shows: phone
		// first, then a password of at least 6, then a code of at least 4.
		if(phone.length() < 11){
			ComUtils.showMsg(this, "手机号有误");
		}else if(pwd.length() < 6){
			ComUtils.showMsg(this, "密码长度有误");
		}else if(code.length() < 4){
			ComUtils.showMsg(this, "验证码有误");
		}else{
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClickableSpan(String flag) {
		startActivity( new Intent(this, AgreementActivity.class) );
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Counts arrive from 59 down to 0. At 0 the original label returns and the button is
		// re-enabled; larger counts show the seconds left.
		if(msg.what <= 0){
			btnGetCode.setEnabled(true);
			btnGetCode.setText("获取验证码");
		}else{
			btnGetCode.setText("重新获取"+msg.what+"s");
		}
		return super.handleMessage(msg);
	}
	
	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		if(retCode==CODE_GET_CODE){
			flag = false;
			btnGetCode.setEnabled(true);
			btnGetCode.setText("获取验证码");
		}
	}
	
	@Override
	public void onSuccess(int retCode, String data) {
		super.onSuccess(retCode, data);
		if(retCode==CODE_GET_CODE){
			ComUtils.showMsg(this, "验证码发送成功");
		}
		if(retCode==CODE_REGISTER){
			try {
				RegisterModle modle = DecideUtils.getModle(RegisterModle.class, data);
				// Any exception here, including a parse failure, is caught below and shown as a
				// message, and the screen stays open.
				SharedPreUtils.saveToken(this, modle.token, null, null);
				if(null != modle.userBase){
					gUser.setId(modle.userBase.id);
					gUser.setAccount(modle.userBase.account);
					gUser.setGender(modle.userBase.gender);
				}
				Intent intent = new Intent(this,AreaSearchActivity.class);
				// classCode 1 asks the area screen for city selection, and this screen finishes so
				// going back does not return to it.
				intent.putExtra("classCode", 1);//选择城市
				startActivity(intent);
				finish();
			} catch (Exception e) {
				ComUtils.showMsg(this, "register response json error");
			}
		}
	}

	/**
	 * 验证码按钮倒计时, 每秒通知一次剩余秒数
	 */
	private class ResetGetCodeRunable implements Runnable{
		@Override
		public void run() {
			int count = 60;
			flag = true;
			// Because of the pre-decrement, the first count sent is 59 and the last is 0, giving
			// 60 messages one second apart. The loop also ends when flag is cleared or the
			// activity is finishing.
			while((--count >= 0) && flag && !isFinishing()){
				handler.sendEmptyMessage(count);
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
			}
		}
	}
}
