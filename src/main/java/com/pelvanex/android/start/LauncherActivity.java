/*
 * Runs the splash screen. It sets up the shared image loader and its cache, then loads the
 * database on a pool thread and waits one more second before handing control back through a
 * message. That message starts a forced update check, whose callback leads to autoLogin. autoLogin
 * picks the next screen: the intro on first launch, a login request when the network flag is set,
 * or, offline, the main or start screen depending on whether the global user has an id. Responses
 * with request code 10 are version data, and all others are treated as login results.
 */
package com.pelvanex.android.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.ThreadPoolUtils;
import com.android.base.utils.VersionUpdateManager;
import com.google.displayBitmap.ImageCache;
import com.google.displayBitmap.ImageResizer;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.db.DbHelper;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.LoginModle;
import com.pelvanex.android.decide.VersionModle;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.UmengUpdateManager;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

public class LauncherActivity extends BaseActivity implements UmengUpdateManager.UpdateInterface {
	/**
	 * This holds the global user object, which login responses fill in and the offline branch of
	 * autoLogin checks.
	 */
	UserInfoData gUser;
	@Initialize
	public TextView tvInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_launcher);
		ComUtils.initialize(this);
		gUser = GlobalVals.gUser;
		tvInfo.setText("数据初始化");
		// 创建缓冲类
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "cache");
		// 设置缓冲区大小占有app百分比
		cacheParams.setMemCacheSizePercent(0.25f);
		IApplication.imageResizer = new ImageResizer(this, 100);
		// 设置加载时图片
		IApplication.imageResizer.setLoadingImage(R.drawable.rank_ing);
		// 初始化内存和文件存储缓冲
		IApplication.imageResizer.addImageCache(
				getSupportFragmentManager(), cacheParams);
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				ComUtils.loadDB(LauncherActivity.this, DbHelper.DB_NAME);
				try {
					// The one-second pause comes after the database load, so the splash always
					// stays at least that long. An interrupt is ignored and the message is still
					// sent.
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
				}
				handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This reacts to the empty message sent after the database load and starts the update
		// check. Its callback, updateVersionState, moves on to autoLogin.
		tvInfo.setText("正在检查新版本");
		UmengUpdateManager.checkUpdate(this, this);
		UmengUpdateAgent.forceUpdate(this);
		return false;
	}

	/**
	 * Back is ignored so the user cannot leave while loading or login is in progress.
	 */
	@Override
	public void onBackPressed() {
	};

	@Override
	public void onSuccess(int retCode, String result) {
		// Code 10 marks the response to the /user.upgrade request sent by sendPostGetVersion.
		// Version data is handed to VersionUpdateManager, and if parsing fails the flow goes
		// straight to autoLogin.
		if (retCode == 10) {
			try {
				VersionModle vModle = DecideUtils.getModle(VersionModle.class,
						result);
				VersionUpdateManager.VersionInfo versionInfo = new VersionUpdateManager.VersionInfo();
				versionInfo.versionCode = vModle.version;
				versionInfo.versionUrl = vModle.url;
				versionInfo.apkName = vModle.apkname;
				versionInfo.versionInfo = vModle.upgradeinfo;
				VersionUpdateManager vum = new VersionUpdateManager(this,
						versionInfo);
				vum.checkVersionUpdate(null);
			} catch (Exception e) {
				autoLogin();
			}
		} else {
			// Any other code is treated as the /user.login response. The global user is filled in
			// and the token saved before the main screen opens. Any exception falls back to the
			// start screen.
			try {
				LoginModle modle = DecideUtils.getModle(LoginModle.class,
						result);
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
				SharedPreUtils.saveToken(LauncherActivity.this, modle.token,
						gUser.getAccount(), gUser.getPwd());
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(this, StartActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		// A failed version request does not block startup; the flow continues to autoLogin. A
		// failed login opens the start screen.
		if (retCode == 10) {
			autoLogin();
		} else {
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void updateVersionState(int flag) {
		autoLogin();
	}

	private void autoLogin() {
		// The first-launch check runs before anything else, so a new install always sees the intro
		// pager, even with the network off.
		if (SharedPreUtils.checkIsFirst(this)) {
			Intent intent = new Intent(this, FirstStartActivity.class);
			startActivity(intent);
			finish();
		} else {
			if (IApplication.netFlag) {
				tvInfo.setText("正在登录");
				sendPostAutoLogin();
			} else {
				// When offline, a non-null id in the global user is enough to open the main screen
				// without contacting the server.
				if (gUser.getId() != null) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, StartActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * 获取版本号
	 */
	private void sendPostGetVersion() {
		Map<String, Object> params = new HashMap<String, Object>();
		HttpClient.postData(this, "/user.upgrade", params, 10, this);
	}

	/**
	 * 自动登录
	 */
	private void sendPostAutoLogin() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", "");
		params.put("autoLoginData", SharedPreUtils.getPwd(this));
		params.put("autoLogin", true);
		HttpClient.postData(this, "/user.login", params, this);
	}

}
