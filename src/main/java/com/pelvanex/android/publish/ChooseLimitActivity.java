/*
 * Lets the user pick who can see a post. It ticks the current choice read from
 * PublishActivity.limit. A row tap writes the new code into that shared static field and closes
 * the screen. PublishActivity then reads the value again in its onResume.
 */
package com.pelvanex.android.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

public class ChooseLimitActivity extends BaseActivity implements View.OnClickListener {	

    /**
     * 顶部导航栏声明
     */
	@Initialize public NavigateView navigateView;
	
	@Click public LinearLayout lyAll;
	
	@Initialize public ImageView ivAll;
	
	@Click public LinearLayout lyFriend;
	
	@Initialize public ImageView ivFriend;
	
	@Click public LinearLayout lyMe;
	
	@Initialize public ImageView ivMe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_publish_choose_limit);
		ComUtils.initialize(this);
		navigateView.setTitle("选择可见范围");
		navigateView.setReturnImageIcon(R.drawable.icon_return, this);
		
		// Codes 1, 3 and 5 are everyone, friends and only me. Any other value leaves every tick
		// hidden.
		switch (PublishActivity.limit) {
		case 1:
			this.ivAll.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.ivFriend.setVisibility(View.VISIBLE);
			break;
		case 5:
			this.ivMe.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyMe:
			PublishActivity.limit = 5;
			break;
		case R.id.lyAll:
			PublishActivity.limit = 1;
			break;
		case R.id.lyFriend:
			PublishActivity.limit = 3;
			break;
		}
		// The screen finishes even for an unmatched view id, returning to the publish screen
		// unchanged.
		this.finish();
	}

}
