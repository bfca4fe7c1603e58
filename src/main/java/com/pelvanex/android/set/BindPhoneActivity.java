/*
 * Lets the user verify and bind a mobile number: one button requests an SMS code for the typed
 * number and starts a countdown, and the other sends the bind request. The countdown runs on a
 * pool thread and posts one message per second to a Handler built on the UI thread, whose
 * handleMessage updates the button text. Both requests use this activity as listener and are told
 * apart in onSuccess by their request codes. A bind success stores the number on the global user
 * and closes the screen.
 */
package com.pelvanex.android.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.ThreadPoolUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/** 
 * 此类描述的是：  手机短信验证
 * 	
 */
public class  BindPhoneActivity extends BaseActivity implements View.OnClickListener {
	
	@Initialize
	public EditText etPhone,etCode;
	@Initialize
	public NavigateView navigateView;
	@Click
	public Button btnGetCode, btnBind;
	
	UserInfoData gUser = GlobalVals.gUser;
	public static final int CODE_GET_CODE = 1, CODE_BIND = 2;
	String phone,code;
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		
		ComUtils.initialize(this, this);
		// Created in onCreate on the main thread, so messages sent from the countdown thread are
		// handled on the UI thread through this activity's handleMessage.
		handler = new Handler(this);
		navigateView.setTitle("手机绑定");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetCode:
			phone = etPhone.getText().toString().trim();
			// Requires exactly 11 characters here, while isCheckInput only rejects fewer than 11,
			// so a 12-digit entry can be bound but cannot get a code.
			if (phone.length() != 11){
				ComUtils.showMsg(this, "手机号输入有误");
				return;
			}
			
			// The button stays disabled until the countdown sends 0.
			btnGetCode.setEnabled(false);
			ThreadPoolUtils.execute(new ResetGetCodeRunable());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("account", phone);
			HttpClient.postData(this, "/register.getcode", map, CODE_GET_CODE,this);
			infoDialog.show("正在发送验证码....");
			break;
		case R.id.btnBind:
			if (isCheckInput()){
				Map<String, Object> params = new HashMap<>();
				
				HttpClient.postData(this, "/user.echo", params, CODE_BIND, this);
				infoDialog.show("正在绑定, 请稍后....");
			}
			break;
		}
	}
	private boolean isCheckInput(){
		phone = etPhone.getText().toString().trim();
		code = etCode.getText().toString().trim();
		if (phone.length() < 11)
			ComUtils.showMsg(this, "手机号有误");
		else if (code.length() < 4)
			ComUtils.showMsg(this, "验证码有误");
		else 
			return true;
		return false;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// what carries the remaining seconds: 30 shows 重新获取30s, and 0 restores the button.
		if (msg.what<=0){
			btnGetCode.setEnabled(true);
			btnGetCode.setText("获取验证码");
		}else
			btnGetCode.setText("重新获取"+msg.what+"s");
		return super.handleMessage(msg);
	}
	
	@Override
	public void onSuccess(int retCode, String data) {
		super.onSuccess(retCode, data);
		if (retCode == CODE_GET_CODE)
			ComUtils.showMsg(this, "验证码发送成功");
		if (retCode == CODE_BIND){
			GlobalVals.gUser.setMobile(etPhone.getText().toString().trim());
			finish();
		}
	}
	
	/**
	 * Sends 59 down to 0, one message per second, for 60 messages in all, while the screen is open.
	 */
	private class ResetGetCodeRunable implements Runnable{
		@Override
		public void run() {
			int count = 60;
			// ends early when the screen closes
			while ((--count)>=0 && !isFinishing()){
				handler.sendEmptyMessage(count);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
