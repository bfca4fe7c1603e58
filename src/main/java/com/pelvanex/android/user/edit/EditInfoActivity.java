/*
 * Edits one text field of the profile, chosen by the "action" extra: 1 is the signature, 2 the
 * job, 3 the real name during registration. Modes 1 and 2 post the trimmed text to /user.echo and
 * copy it into the shared user only when the request succeeds with code 0. Mode 3 stores the text
 * in BaseInfoActivity.name and closes without any request.
 */
package com.pelvanex.android.user.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.register.BaseInfoActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人资料
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {
	public @Initialize
	NavigateView navigateView;
	public @Initialize
	TextView tvInfo;
	public @Initialize
	EditText etInfo;

	/**
	 * Same object as GlobalVals.gUser at creation time, so the setters in onSuccess change the
	 * shared user.
	 */
	UserInfoData gUser = GlobalVals.gUser;
	int action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		ComUtils.initialize(EditInfoActivity.this, this);
		navigateView.setTitle("修改资料");
		navigateView.setOperateButton("保存", this);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		action = getIntent().getIntExtra("action", 0);
		// Other action values, including the default 0, leave the prompt and the field as the
		// layout sets them.
		if (action == 1) {
			tvInfo.setText("请输入个性签名");
			etInfo.setText(gUser.getSign() != null ? gUser.getSign() : "");
		}
		if (action == 2) {
			tvInfo.setText("请输入你的职业");
			etInfo.setText(gUser.getJob() != null ? gUser.getJob() : "");
		}
		if(action == 3){
			navigateView.setTitle("姓名");
			tvInfo.setText("请输入你的真实姓名，方便你的好友找到你");
			if(BaseInfoActivity.name == null) etInfo.setHint("真实姓名");
			else etInfo.setText(BaseInfoActivity.name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnRight:
			// Registration mode skips the empty-input check, so a blank name is stored as an empty
			// string.
			if (action == 3) {
				BaseInfoActivity.name = etInfo.getText().toString().trim();
				finish();
				break;
			}
			if (isCheckInput()) {
				// 请求修改
				Map<String, Object> params = new HashMap<>();
				params.put("key", etInfo.getText().toString().trim());
				HttpClient.postData(this, "/user.echo", params, 0, this);
				infoDialog.show("正在保存...");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 检测输入
	 */
	private boolean isCheckInput() {
		boolean flag = true;
		// Whitespace-only input counts as empty because of the trim.
		if (etInfo.getText().toString().trim().length() == 0) {
			ComUtils.showMsg(this, "输入不能为空");
			flag = false;
		}
		return flag;
	}

	/**
	 * 回调
	 */
	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// The box is read again here, so the text saved locally is what it holds when the response
		// arrives.
		if (retCode == 0) {
			if (action == 1) {
				gUser.setSign(etInfo.getText().toString().trim());
			}
			if (action == 2) {
				gUser.setJob(etInfo.getText().toString().trim());
			}
			finish();
		}
	}
}
