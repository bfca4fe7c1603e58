/*
 * Shows one pending friend request and lets the user accept it, refuse it or open the requester's
 * profile. The request and the list adapter showing it arrive through the static fields data and
 * adapter, which the caller must set before starting the activity. Accepting posts type 1 and
 * refusing posts type 2 to the agreeaddfriend endpoint, keyed by the request id. On success, the
 * request's status is set to that type and the shared adapter is told to redraw.
 */
package com.pelvanex.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.decide.notification.NFriendModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.utils.QiniuUtils;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

public class PassFriendActivity2 extends BaseActivity implements View.OnClickListener{

	/**
	 * Shared with the screen that opened this one; notified after a successful accept or refuse so
	 * its rows reflect the new status.
	 */
	public static BaseAdapter adapter;
	/**
	 * The request being shown. It is read by every handler here and written in place on success,
	 * so the caller's list sees the change.
	 */
	public static NFriendModle data;
	@Initialize public NavigateView navigateView;
	@Initialize public TextView tvName;
	@Initialize public ImageView ivIcon;
	@Click public Button btnPass,btnRefuse;
	@Click public LinearLayout lyUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A process the system restarted has no request to show; back to the list.
		if (data == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_user_pass_friend);
		ComUtils.initialize(this);
		navigateView.setTitle("好友申请");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.userHeadUrl), ivIcon);
		tvName.setText(data.userName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyUser:
			Intent intent = new Intent(this, UserInfoActiviry.class);
			intent.putExtra("userId", data.userId);
			intent.putExtra("userName", data.userName);
			startActivity(intent);
			break;
		case R.id.btnPass:
			sendPostHandleFriend(1);
			break;
		case R.id.btnRefuse:
			sendPostHandleFriend(2);
			break;
		}
	}

	private void sendPostHandleFriend(final int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", data.id);
		params.put("type", type + "");
		HttpClient.postData(this, String.format("/user.agreeaddfriend/%s", data.id), params, new SimpleNetListener() {
			@Override
			public void onSuccess(int retCode, String result) {
				super.onSuccess(retCode, result);
				ComUtils.showMsg(PassFriendActivity2.this, "已处理好友申请");
				// Status takes the same value that was posted, 1 for accepted or 2 for refused.
				data.status = type;
				adapter.notifyDataSetChanged();
			}
		});
	}
}
