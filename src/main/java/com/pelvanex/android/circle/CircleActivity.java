/*
 * Hosts two circle lists behind the navigation bar's centre buttons, swapping HotCircleFragment
 * and MeCircleFragment into R.id.container. onClick maps each button to switchTab. switchTab marks
 * one button selected and clears the other before showing its fragment. onCreate opens the hot tab
 * first.
 */
package com.pelvanex.android.circle;

import android.os.Bundle;
import android.view.View;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.FragmentUtil;
import com.android.base.utils.LogHelpter;
import com.android.base.utils.SoftInputUtil;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * 圈组列表
 */
public class CircleActivity extends BaseActivity implements View.OnClickListener {
	@Initialize public NavigateView navigateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		ComUtils.initialize(this);
		navigateView.setReturnImageIcon(R.drawable.icon_return);
		navigateView.setCenterLeftClickListener("热门圈组", this);
		navigateView.setCenterRightClickListener("我的圈组", this);
		switchTab(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCenterLeft://热门圈组tab
			switchTab(true);
			break;
		case R.id.btnCenterRight://我的圈组tab
			switchTab(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 切换tab
	 */
	private void switchTab(boolean isHotCircle){
		if(isHotCircle){
			navigateView.btnCenterLeft.setSelected(true);
			navigateView.btnCenterRight.setSelected(false);
			FragmentUtil.showFragment(this, R.id.container, HotCircleFragment.class);
		}else{
			navigateView.btnCenterLeft.setSelected(false);
			navigateView.btnCenterRight.setSelected(true);
			FragmentUtil.showFragment(this, R.id.container, MeCircleFragment.class);
		}
		
		// Debug log of whether the soft keyboard is open after each switch.
		LogHelpter.d("soft", SoftInputUtil.isOpen(this)+"");
	}
}
