/*
 * Hosts two tabs under the title bar, a NotificationView2 and a PersonalView, and shows one of
 * them at a time in a single container. Both child views are created once in init and then reused.
 * setViewState swaps which one is attached, resets the title buttons and marks the selected one.
 * switchInit re-registers the title buttons and refreshes whichever tab is current.
 */
package com.pelvanex.android.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.view.navigate.NavigateView;

public class MessageView  extends BaseLinearLayout implements View
		.OnClickListener{
	
	@Initialize public  LinearLayout container;
	
	Context context;
	
	/**
	 * The same full-size params object is used for the inflated layout and for each tab added to
	 * the container.
	 */
	LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

	public MessageView(Context context) {
		super(context);
		init(context);
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MessageView(Context context,NavigateView navigateView){
		super(context);
		// init reaches navigateView through setViewState, so it must be set before init runs. The
		// other constructors leave it null, and setViewState then leaves the title bar alone.
		this.navigateView = navigateView;
		init(context);
	}


	private void init(Context context){
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.view_main_message,null);
		this.addView(v, lp);
		// This must precede setViewState below, which adds tabs to container; nothing else in this
		// class assigns container.
		ComUtils.initialize(this, this);

		notificationView = new NotificationView2(context, navigateView);
		personalView = new PersonalView(context, navigateView);
		setViewState(VIEW_LEFT);
	}

	/**
	 * 标题转换接口
	 */
	public void switchInit() {
		// This needs navigateView, so only the three-argument constructor supports this call. Both
		// title buttons route their clicks back to onClick here.
		navigateView.setCenterLeftClickListener("通知", this);
		navigateView.setCenterRightClickListener("私信", this);
		switch (state){
			case VIEW_LEFT:
				notificationView.tabSwitchInit();
				break;

			case VIEW_RIGHT:
				personalView.tabSwitchInit();
				break;
		}

	}

	NavigateView navigateView;

	NotificationView2 notificationView;

	PersonalView personalView;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnCenterLeft:
				// Tapping the tab already shown does nothing, because setViewState returns early
				// when the state is unchanged.
				setViewState(VIEW_LEFT);
				break;

			case R.id.btnCenterRight:
				setViewState(VIEW_RIGHT);
				break;
		}
	}

	final static int VIEW_LEFT = 1;

	final static int VIEW_RIGHT = 2;

	/**
	 * State starts at 0, which matches neither tab, so the first setViewState(VIEW_LEFT) from init
	 * is not skipped.
	 */
	int state = 0;

	private void setViewState(int state){
		if(this.state == state){
			return;
		}
		this.state = state;
		if(navigateView != null) navigateView.resetTitleAndButton();
		switch (state){
			// The selection flags are set after resetTitleAndButton so the reset cannot clear
			// them.
			case VIEW_LEFT:
				container.removeAllViews();
				container.addView(notificationView, lp);
				// The tab's tabSwitchInit runs on every switch, after the tab is attached to the
				// container.
				notificationView.tabSwitchInit();
				if(navigateView == null) break;
				navigateView.btnCenterLeft.setSelected(true);
				navigateView.btnCenterRight.setSelected(false);
				break;

			case VIEW_RIGHT:
				container.removeAllViews();
				container.addView(personalView, lp);
				personalView.tabSwitchInit();
				if(navigateView == null) break;
				navigateView.btnCenterLeft.setSelected(false);
				navigateView.btnCenterRight.setSelected(true);
				break;

		}
	}
}
