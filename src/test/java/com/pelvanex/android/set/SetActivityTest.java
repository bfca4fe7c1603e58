/*
 * Drives the settings screen reached from the Me tab: the privacy screen's confirm-on-back, the
 * version toast, the about page, and the clean-up done on log-out. It also covers the password
 * change with its three outcomes: mismatch, wrong old password and success. settings() is the
 * shared entry point. confirm() presses OK on whichever app AlertDialog was shown last, so it must
 * run after the click that opens that dialog.
 */
package com.pelvanex.android.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import com.android.base.db.DbDao;
import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.data.NotifyReplyData;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.dialog.AlertDialog;
import com.pelvanex.android.login.LoginActivity;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.start.StartActivity;
import com.pelvanex.android.utils.GlobalVals;

import backend.Store;

/** The settings screen: privacy, password, version check, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	/** Logs in as the user and opens the settings from the Me tab. */
	static SetActivity settings(Store.User u, String pwd) {
		MainActivity main = Screens.open(Backend.login(u.account, pwd));
		// The Me tab has to be shown before its settings row is clicked.
		main.lyMe.performClick();
		main.meView.lySet.performClick();
		return Screens.follow(main, 1000);
	}

	/**
	 * Throws ClassCastException if the latest dialog is not the app's AlertDialog.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).btnOk.performClick();
	}

	@Test
	public void privacyVersionAboutAndLogOut() {
		Store.User u = Backend.newUser("13916000004", "13916000004", "123456");
		SetActivity set = settings(u, "123456");

		set.lySecret.performClick();
		SecretActivity secret = Screens.follow(set, 1000);
		// Idling the main looper after the selection lets the spinner's handler run before back is
		// pressed. The test then expects back to ask for confirmation instead of closing at once.
		secret.spInfo.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		secret.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		confirm();
		// Up to 10 s is allowed after OK, so finishing may wait on a server reply.
		assertTrue(Backend.idleUntil(secret::isFinishing, 10000));

		set.lyVersion.performClick();
		// The version check answers only through a toast, which is polled for 2000 ms.
		assertTrue(Backend.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 2000));

		set.lyAbout.performClick();
		AboutActivity about = Screens.follow(set, 1000);
		assertEquals("file:///android_asset/about.html", shadowOf(about.webView).getLastLoadedUrl());

		// A friend row, a notice row (counted as 1) and a sign and job on the global user are
		// planted first. The log-out checks below then prove each of these was emptied, not that
		// it was never filled.
		DbDao<FriendData> friends = new DbDao<FriendData>(set, FriendData.class);
		FriendData f = new FriendData();
		f.setId(1);
		f.setName("张伟");
		friends.insert(f);
		DbDao<NotifyReplyData> notices = new DbDao<NotifyReplyData>(set, NotifyReplyData.class);
		NotifyReplyData n = new NotifyReplyData();
		n.setAid("1");
		n.setContent("回复了你");
		notices.insert(n);
		assertEquals(1, notices.query(null).size());
		GlobalVals.gUser.setSign("爱好和平");
		GlobalVals.gUser.setJob("教师");
		set.lyExit.performClick();
		confirm();
		// Log-out has to end on the start screen with no saved token, a blank global user and both
		// tables empty.
		assertTrue(Screens.follow(set, 1000) instanceof StartActivity);
		assertNull(SharedPreUtils.getToken(IApplication.context));
		assertEquals(Arrays.asList(null, null, null),
				Arrays.asList(GlobalVals.gUser.getId(), GlobalVals.gUser.getSign(), GlobalVals.gUser.getJob()));
		assertTrue(friends.query(null).isEmpty());
		assertTrue(notices.query(null).isEmpty());
	}

	@Test
	public void modifyPasswordThenLogInWithIt() {
		Store.User u = Backend.newUser("13916000005", "13916000005", "123456");
		SetActivity set = settings(u, "123456");
		set.lyModifyPwd.performClick();
		ModifyPwdActivity pwd = Screens.follow(set, 1000);

		// The two new passwords differ by one letter. That mismatch is caught on the device, so
		// the toast is read at once without polling.
		pwd.etPwd.setText("123456");
		pwd.etPwd1.setText("abcdefg");
		pwd.etPwd2.setText("abcdefh");
		pwd.navigateView.btnRight.performClick();
		assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());

		// The new passwords now match but the old one is wrong. Only the server can reject it, so
		// Screens.toast is used for this message.
		pwd.etPwd.setText("654321");
		pwd.etPwd2.setText("abcdefg");
		pwd.navigateView.btnRight.performClick();
		assertTrue(Screens.toast("原密码错误"));

		pwd.etPwd.setText("123456");
		pwd.navigateView.btnRight.performClick();
		// Success sends the user back to the login screen, and the new password must then log in.
		assertTrue(Screens.follow(pwd, 10000) instanceof LoginActivity);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.open(Backend.login(u.account, "abcdefg")) instanceof MainActivity);
	}
}
