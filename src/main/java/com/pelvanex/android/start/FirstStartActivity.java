/*
 * Shows a three-page swipe-through intro, with background images that fade into each other as the
 * user drags and a row of page dots below. A start button appears only on the last page. Pressing
 * it either starts an auto-login with the stored credential or opens the start screen. A login
 * response is parsed into the shared global user, the token is saved, and the main screen opens.
 * On any parse error or failed request, the start screen opens instead. This activity finishes
 * once a screen has been chosen.
 */
package com.pelvanex.android.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.LoginModle;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;

import java.util.HashMap;
import java.util.Map;

/**
 * 首次进入启动界面
 */
public class FirstStartActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	@Initialize
	public ViewPager viewPager;
	@Click
	public Button btnStart;
	@Initialize
	public LinearLayout point;
	@Initialize
	public ImageView bg0;
	@Initialize
	public ImageView bg1;
	@Initialize
	public ImageView bg2;
	/**
	 * The order of these drawables is the page order, and the array length sets the page count,
	 * the number of dots and which index counts as last. The fade logic handles only the three
	 * backgrounds for pages 0 to 2.
	 */
	int[] resIds = { R.drawable.start1, R.drawable.start2, R.drawable.start3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		ComUtils.initialize(this);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return PFragement.getInstance(resIds[position], FirstStartActivity.this);
			}

			@Override
			public int getCount() {
				return resIds.length;
			}
		});
		// The ViewPager's current page is index 0, and onPageSelected is called by hand with 0 so
		// the dots and button are set before any swipe.
		viewPager.setOnPageChangeListener(this);
		// Only the first background starts visible; the other two stay fully transparent until a
		// drag fades them in.
		bg0.setImageAlpha(255);
		bg1.setImageAlpha(0);
		bg2.setImageAlpha(0);
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		// Any non-null stored credential triggers auto-login. The early return keeps this activity
		// open until onSuccess or onFail closes it.
		if (SharedPreUtils.getPwd(this) != null) {
			sendPostAutoLogin();
			infoDialog.show("自动登录中");
			return;
		} else {
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		try {
			UserInfoData gUser = GlobalVals.gUser;
			LoginModle modle = DecideUtils.getModle(LoginModle.class, result);
			// If the response has no userBase, the profile fields below keep whatever values the
			// global user already held.
			gUser.setPwd(modle._AL);
			gUser.setAreaPhoto(modle.piclarge);
			gUser.setAreaIntroduce(modle.introduction);
			if (modle.userBase != null) {
				gUser.setId(modle.userBase.id);
				gUser.setName(modle.userBase.name);
				gUser.setAccount(modle.userBase.account);
				gUser.setGender(modle.userBase.gender);
				gUser.setHeadUrl(modle.userBase.headpiclarge);
				gUser.setBirth(modle.userBase.birthdaysolar);
				gUser.setAreaId(modle.userBase.areaId);
				gUser.setAreaName(modle.userBase.areaName);
				gUser.setMobile(modle.userBase.mobile);
			}
			// The token is saved with the account and credential just copied into the global user,
			// so a later auto-login can send them.
			SharedPreUtils.saveToken(FirstStartActivity.this, modle.token, gUser.getAccount(), gUser.getPwd());
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			// Any exception while parsing or copying fields, such as a null model, sends the user
			// to the start screen rather than the main screen.
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
		}
		// Runs on both paths, so this intro screen never stays on the back stack after a login
		// response.
		finish();
	}
	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
		finish();
	}
	

	/**
	 * A true flag gives the filled dot drawable used for the selected page; false gives the plain
	 * one.
	 */
	private View creatView(boolean flag) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(flag ? R.drawable.point : R.drawable.upoint);
		return iv;

	}
	/**
	 * Holds the scroll offset from the previous onPageScrolled call, which the next call compares
	 * against. The method parameter of the same name shadows this field.
	 */
	float alp = 0.0f;

	@Override
	public void onPageScrolled(int p, float alp, int n) {
		LogHelpter.i("page", "p:" + p + "-n:" + n + "-alp" + alp);
		if (p == 0 && alp > this.alp && !(alp == 0)) {
			LogHelpter.i("bg", "bg0-bg1");
			bg0.setImageAlpha((int) ((1 - alp) * 255));
			bg1.setImageAlpha((int) (255 * alp));
			bg2.setImageAlpha(0);
		}
		if (p == 0 && alp < this.alp && !(alp == 0)) {
			LogHelpter.i("bg", "bg1-bg0");
			bg0.setImageAlpha((int) ((1 - alp) * 255));
			bg1.setImageAlpha((int) (255 * alp));
			bg2.setImageAlpha(0);
		}
		if (p == 1 && alp > this.alp && !(alp == 0)) {
			LogHelpter.i("bg", "bg1-bg2");
			bg1.setImageAlpha((int) ((1 - alp) * 255));
			bg2.setImageAlpha((int) (255 * alp));
			bg0.setImageAlpha(0);
		}
		if (p == 1 && alp < this.alp && !(alp == 0)) {
			LogHelpter.i("bg", "bg2-bg1");
			bg1.setImageAlpha((int) ((1 - alp) * 255));
			bg2.setImageAlpha((int) (255 * alp));
			bg0.setImageAlpha(0);
		}
		this.alp = alp;
	}

	@Override
	public void onPageSelected(int p) {
		// The dots are rebuilt from scratch on each selection so exactly one filled dot matches
		// the current page.
		point.removeAllViews();
		for (int i = 0; i < resIds.length; i++) {
			point.addView(creatView(i == p));
		}
		// 如果选中最后一页，浏览用户最后一页后再让“立即进入按钮出现”。
		btnStart.setVisibility(p == resIds.length - 1 ? View.VISIBLE : View.INVISIBLE);
		// Any animation still running from an earlier visit to the last page is stopped before the
		// button's visibility and animation are set again.
		btnStart.clearAnimation();
		if (p == resIds.length - 1) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.step_into);
			btnStart.startAnimation(animation);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Page that shows a single drawable. Its resId is kept in the arguments, so a page the system
	 * rebuilds shows it too.
	 */
	public static class PFragement extends Fragment {
		/**
		 * The resId is passed through the arguments Bundle under the key "resId", which
		 * onCreateView reads back. The context parameter is not read.
		 */
		public static PFragement getInstance(int resId, Context context) {
			PFragement fragement = new PFragement();
			Bundle args = new Bundle();
			args.putInt("resId", resId);
			fragement.setArguments(args);
			return fragement;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			ImageView iv = new ImageView(getActivity());
			iv.setImageResource(getArguments().getInt("resId"));
			return iv;
		}

	}
	
	/**
	 * 自动登录
	 */
	private void sendPostAutoLogin() {
		// The body sends an empty account, the stored credential as autoLoginData and autoLogin
		// true to /user.login. Passing this as the callback makes the response come back to
		// onSuccess or onFail.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", "");
		params.put("autoLoginData", SharedPreUtils.getPwd(this));
		params.put("autoLogin", true);
		HttpClient.postData(this, "/user.login", params, this);
	}
}
