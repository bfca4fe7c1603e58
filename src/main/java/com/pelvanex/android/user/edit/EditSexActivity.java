/*
 * Sets the user's gender: tapping lyMan picks 1 and lyWoman picks 2. With "action" 0 it edits the
 * logged-in user, posting "sex" to /user.update/<id> only when the value differs and finishing
 * otherwise. Any other action writes BaseInfoActivity.gender and finishes at once. The request
 * code of each post is the gender value itself, so onSuccess can store it without keeping extra
 * state.
 */
package com.pelvanex.android.user.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.register.BaseInfoActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改性别
 */
public class EditSexActivity extends BaseActivity implements View.OnClickListener {
	public @Initialize
	NavigateView navigateView;
	public @Initialize
	ImageView ivWoman;
	public @Initialize
	ImageView ivMan;
	public @Click
	LinearLayout lyMan;
	public @Click
	LinearLayout lyWoman;

	int actionFlag;
	boolean sexFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sex);
		ComUtils.initialize(this);
		actionFlag = getIntent().getIntExtra("action", 0);
		sexFlag = getIntent().getBooleanExtra("sex", false);
		// In edit mode any gender other than 1 shows the woman mark, so one mark is always
		// visible; in registration mode a null gender shows neither.
		if (actionFlag == 0) {
			navigateView.setTitle("编辑性别");
			if (GlobalVals.gUser.getGender() == 1) {
				ivMan.setVisibility(View.VISIBLE);
			} else {
				ivWoman.setVisibility(View.VISIBLE);
			}
		} else {
			navigateView.setTitle("性别");
			if (BaseInfoActivity.gender!=null && BaseInfoActivity.gender.intValue() == 1) {
				ivMan.setVisibility(View.VISIBLE);
			}
			if (BaseInfoActivity.gender!=null && BaseInfoActivity.gender.intValue() != 1) {
				ivWoman.setVisibility(View.VISIBLE);
			}
		}
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.lyMan:
			if (actionFlag == 0) {
				// The request is sent only when the choice changes; picking the current value just
				// closes the screen.
				if (GlobalVals.gUser.getGender() != 1) {
					Map<String, Object> params = new HashMap<>();
					params.put("sex", "1");
					HttpClient.postData(
							this,
							String.format("/user.update/%d",
									GlobalVals.gUser.getId()), params, 1, this);
					infoDialog.show("正在保存");
				} else {
					finish();
				}
			} else {
				// Registration mode only keeps the choice in the static field, and nothing is
				// posted here.
				BaseInfoActivity.gender = 1;
				finish();
			}
			break;
		case R.id.lyWoman:
			if (actionFlag == 0) {
				if (GlobalVals.gUser.getGender() != 2) {
					Map<String, Object> params = new HashMap<>();
					params.put("sex", "2");
					HttpClient.postData(
							this,
							String.format("/user.update/%d",
									GlobalVals.gUser.getId()), params, 2, this);
					infoDialog.show("正在保存");
				} else {
					finish();
				}
			} else {
				BaseInfoActivity.gender = 2;
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// retCode 即为提交的性别值
		GlobalVals.gUser.setGender((byte) retCode);
		finish();
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		// On failure the screen stays open and the stored gender is left as it was, so the user
		// can pick again.
		ComUtils.showMsg(this, "保存失败");
	}

}
