/*
 * Hosts the settings menu: rows open the privacy, password and about screens, check for updates,
 * or log out after a confirm dialog. The update check goes through UmengUpdateManager with this
 * activity as its UpdateInterface, while onSuccess turns a server reply into a VersionInfo for
 * VersionUpdateManager. Logout clears the stored token and several global user fields, closes
 * screens, empties the local friend and notify tables and opens the start screen.
 */
package com.pelvanex.android.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.db.DbDao;
import com.android.base.utils.ActivityManager;
import com.android.base.utils.ComUtils;
import com.android.base.utils.VersionUpdateManager;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.data.NotifyReplyData;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.VersionModle;
import com.pelvanex.android.dialog.AlertDialog;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.start.StartActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.UmengUpdateManager;
import com.pelvanex.android.view.navigate.NavigateView;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类描述的是： 基础设置界面
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, UmengUpdateManager.UpdateInterface {

	@Initialize
	public NavigateView navigateView;
	@Initialize
	public TextView tvVersion;
	@Click
	public LinearLayout lySecret, lyModifyPwd, lyVersion, lyAbout, lyExit;
	
	/**
	 * Built once in onCreate with a fixed title and message; its listener is replaced on every
	 * exit click.
	 */
	AlertDialog exitDialog;
	VersionUpdateManager versionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		
		ComUtils.initialize(this);
		
		exitDialog = new AlertDialog(this);
		exitDialog.setMsg("确定要退出当前登录吗？");
		exitDialog.setTitle("警告");

		navigateView.setReturnImageIcon(R.drawable.icon_return);
		navigateView.setTitle("设置");

		tvVersion.setText(ComUtils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; only the rows that open a screen give it a class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.lySecret:
			intent.setClass(this, SecretActivity.class);
			startActivity(intent);
			break;
		case R.id.lyModifyPwd:
			intent.setClass(this, ModifyPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.lyVersion:
			// Starts two checks: UmengUpdateManager reports back through updateVersionState, and
			// UmengUpdateAgent.forceUpdate is run as well.
			UmengUpdateManager.checkUpdate(this, this);
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.lyAbout:
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.lyExit:
			exitDialog.setListener(new AlertDialog.Listener() {
				@Override
				public void onResult(int resultCode) {
					// 1 is the confirm button. The token and the user's id, sign and job are
					// cleared and screens are closed before the local friend and notify tables are
					// deleted with a null condition. Then the start screen opens.
					if (resultCode == 1) {
						SharedPreUtils.clearToken(SetActivity.this);
						GlobalVals.gUser.setId(null);
						GlobalVals.gUser.setSign(null);
						GlobalVals.gUser.setJob(null);
						ActivityManager.finishAll();
						DbDao<FriendData> friendDao = new DbDao<FriendData>(
								SetActivity.this, FriendData.class);
						friendDao.delete(null);
						DbDao<NotifyReplyData> notifyDao = new DbDao<NotifyReplyData>(
								SetActivity.this, NotifyReplyData.class);
						notifyDao.delete(null);
						SetActivity.this.startActivity(new Intent(
								SetActivity.this, StartActivity.class));
					}
				}
			});
			exitDialog.show();
			break;
		}
	}
	
	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		try {
			
			// Any exception while parsing or building the update, such as a reply missing the
			// expected fields, is shown as already up to date.
			VersionModle modle = DecideUtils.getModle(VersionModle.class, result);
			
			VersionUpdateManager.VersionInfo versionInfo = new VersionUpdateManager.VersionInfo();
			versionInfo.versionCode = modle.version;
			versionInfo.versionUrl = modle.url;
			versionInfo.apkName = modle.apkname;
			versionInfo.versionInfo = modle.upgradeinfo;

			// A new VersionUpdateManager is made for each reply and kept in versionManager.
			versionManager = new VersionUpdateManager(this, versionInfo);
			versionManager.checkVersionUpdate(null);
		} catch (Exception e) {
			ComUtils.showMsg(this, "当前已是最新版本");
		}
	}
	
	@Override
	public void onFail(int retCode, String errMsg) {
		// Dismisses the progress dialog itself and skips the base onFail.
		infoDialog.dismiss();
		ComUtils.showMsg(this, "检查更新失败，请重试");
	}

	private void sendPostGetVersion() {
		Map<String, Object> data = new HashMap<>();

		HttpClient.postData(this, "/user.upgrade", data, this);
	}


	@Override
	public void updateVersionState(int state) {
		// Only state 0 gives a message here.
		if (state == 0) 
			ComUtils.showMsg(this, "当前已是最新版本");
	}

}
