/*
 * Hosts a two-tab screen of activity lists inside one container. The left tab is always built; the
 * right tab, its view and both center buttons exist only when the global user has an id. Clicks on
 * the center buttons go through setViewState, which swaps the container's single child and keeps
 * the button selection in step, and the return icon closes the screen. The static setActState is a
 * shared helper that paints a status label from a numeric activity state.
 */
package com.pelvanex.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.view.AllActivityView;
import com.pelvanex.android.activity.view.MyActivityView;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * 活动列表/我的活动列表
 */
public class ActivityListsActivity extends BaseActivity implements
		View.OnClickListener {

	@Initialize
	public NavigateView navigateView;

	@Initialize
	public LinearLayout container;
	/**
	 * Shared by both tabs so that each one fills the whole container.
	 */
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

	AllActivityView allActivityView;
	MyActivityView myActivityView;

	/**
	 * Tab identifiers passed to setViewState; neither equals the initial state of 0.
	 */
	final static int VIEW_LEFT = 1, VIEW_RIGHT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_lists);
		// Runs after setContentView and before navigateView or container is used, since both are
		// read right after it.
		ComUtils.initialize(this);

		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);

		if (GlobalVals.gUser.getId() != null) {
			navigateView.setCenterLeftClickListener("所有活动", this);
			navigateView.setCenterRightClickListener("我的活动", this);
			myActivityView=new MyActivityView(this, navigateView);
		}
		allActivityView=new AllActivityView(this, navigateView);
		// Because state starts at 0, this first call always passes the guard and shows the left
		// tab.
		setViewState(VIEW_LEFT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnCenterLeft:
			setViewState(VIEW_LEFT);
			break;
		case R.id.btnCenterRight:
			setViewState(VIEW_RIGHT);
			break;
		}
	}

	/**
	 * Tab currently shown; 0 means none has been shown yet.
	 */
	int state = 0;

	private void setViewState(int state) {
		// A repeated click on the selected tab returns here, so the view is not re-added and
		// tabSwitchInit does not run again.
		if (this.state == state)
			return;
		this.state = state;

		// Clears the navigation buttons set by the previous tab before the new tab's tabSwitchInit
		// adds its own.
		navigateView.resetTitleAndButton();

		switch (state) {
		case VIEW_LEFT:
			container.removeAllViews();
			container.addView(allActivityView, lp);
			allActivityView.tabSwitchInit();
			navigateView.btnCenterLeft.setSelected(true);
			navigateView.btnCenterRight.setSelected(false);
			break;

		case VIEW_RIGHT:
			container.removeAllViews();
			container.addView(myActivityView, lp);
			myActivityView.tabSwitchInit();
			navigateView.btnCenterLeft.setSelected(false);
			navigateView.btnCenterRight.setSelected(true);
			break;
		}

	}

	/**
	 * Null is mapped to -1 so it falls to the default branch, and any code without a case, such as
	 * 1, shows the unknown-state label on grey. For example, state 3 gives the sign-up label on a
	 * red background with white text.
	 */
	public static void setActState(Context context,TextView tvState,Integer state){
		switch (state==null?-1:state) {
		case 0:
			tvState.setText("草稿");
			tvState.setBackgroundResource(R.color.bg_white);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_green));
			break;
		case 2:
			tvState.setText("审核中");
			tvState.setBackgroundResource(R.color.bg_green);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_white));
			break;
		case 3:
			tvState.setText("报名中");
			tvState.setBackgroundResource(R.color.bg_red);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_white));
			break;
		case 4:
			tvState.setText("审核未通过");
			tvState.setBackgroundResource(R.color.bg_white);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_red));
			break;
		case 5:
			tvState.setText("活动取消");
			tvState.setBackgroundResource(R.color.bg_grey);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_white));
			break;
		case 6:
			tvState.setText("进行中");
			tvState.setBackgroundResource(R.color.bg_red);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_white));
			break;
		case 7:
			tvState.setText("报名截止");
			tvState.setBackgroundResource(R.color.bg_green);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_white));
			break;
		case 8:
			tvState.setText("已结束");
			tvState.setBackgroundResource(R.color.bg_grey);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_white));
			break;
		case 9:
			tvState.setText("活动失败");
			tvState.setBackgroundResource(R.color.bg_white);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_red));
			break;
		default:
			tvState.setText("未知状态");
			tvState.setBackgroundResource(R.color.bg_grey);
			tvState.setTextColor(context.getResources().getColor(R.color.tv_white));
			break;
		}
	}
}
