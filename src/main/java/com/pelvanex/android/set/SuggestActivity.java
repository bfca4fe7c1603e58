/*
 * Collects feedback text and posts it with this activity as listener; a success thanks the user
 * and closes the screen, and a failure shows a message. A phone row, hidden once the global user
 * has a valid mobile, opens BindPhoneActivity.
 */
package com.pelvanex.android.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.CheckUtil;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类描述的是： 建议反馈界面
 * 
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener {
	
	@Initialize
	public EditText etSuggest;
	@Initialize
	public NavigateView navigateView;
	@Click
	public LinearLayout lyPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		
		ComUtils.initialize(this);
		
		navigateView.setReturnImageIcon(R.drawable.icon_return);
		navigateView.setTitle("意见反馈");
		navigateView.setOperateButton("提交", this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from a successful bind hides the row; INVISIBLE
		// keeps its space in the layout.
		if(CheckUtil.isPhoneNumber(GlobalVals.gUser.getMobile()))
			lyPhone.setVisibility(LinearLayout.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Any click other than lyPhone, such as the 提交 button, is treated as a submit.
		if (v.getId() == R.id.lyPhone)
			startActivity(new Intent(this, BindPhoneActivity.class));
		else if (etSuggest.getText().toString().trim().length() < 5)
			ComUtils.showMsg(this, "至少输入5个字");
		else {
			// Reached only with at least 5 trimmed characters; 4 characters such as 好的好的 are
			// refused above.
			Map<String, Object> data = new HashMap<>();
			
			HttpClient.postData(this, "/user.echo", data, this);
			infoDialog.show("正在提交");
		}
	}
	
	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// Uses the application context so the message is not tied to this activity, which finishes
		// on the next line.
		ComUtils.showMsg(IApplication.context,
				"感谢你的配合，我们将会做得更好");
		finish();
	}
	
	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		ComUtils.showMsg(this, "提交失败");
	}
}
