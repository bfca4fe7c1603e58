/*
 * Lists the posts of the user named by the userId and userName intent extras, titling the bar with
 * the name or a generic title when the name is absent.
 */
package com.pelvanex.android.user;

import android.os.Bundle;
import android.view.View;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.main.view.MsgView;
import com.pelvanex.android.view.navigate.NavigateView;

public class UserDynamicActivity extends BaseActivity implements View.OnClickListener{

	Integer userId;
	String name;
	@Initialize public MsgView msgView;
	@Initialize public NavigateView navigateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_dynamic);
		ComUtils.initialize(this);
		name = getIntent().getStringExtra("userName");
		// A missing extra defaults to 0, and that 0 is handed on to msgView as the user id.
		userId = getIntent().getIntExtra("userId", 0);
		if(name!=null){
			navigateView.setTitle(name + "的动态");
		}else{
			navigateView.setTitle("个人动态");
		}
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		msgView.freshing(3, userId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		}
	}
}
