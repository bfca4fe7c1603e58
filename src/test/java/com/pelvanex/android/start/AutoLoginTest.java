/*
 * Covers the launcher when a login is stored. An accepted token leads to the main screen and
 * reloads the global user; a rejected one falls back to the start screen with its login button.
 * The guest path reaches the main screen with no user id or token, and tapping the Me tab asks for
 * a login.
 */
package com.pelvanex.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.utils.GlobalVals;

/** Launch with a stored login, and the guest start. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	/**
	 * Marks the intro as already seen before opening the package's launch intent, so the launcher
	 * goes straight to its stored-login decision.
	 */
	private static LauncherActivity launch() {
		// the intro pages were seen at an earlier launch
		SharedPreUtils.checkIsFirst(IApplication.context);
		Intent launch = IApplication.context.getPackageManager()
				.getLaunchIntentForPackage(IApplication.context.getPackageName());
		return Screens.open(launch);
	}

	@Test
	public void storedLoginOpensMainScreenAndRefusedOneTheStartScreen() {
		Screens.open(Backend.login("13800000002", "123456"));
		// Clearing the id lets the later check for 2 prove that the launcher's automatic login
		// reloaded the user.
		GlobalVals.gUser.setId(null);
		LauncherActivity launcher = launch();
		MainActivity main = Screens.follow(launcher, 15000);
		assertEquals(Integer.valueOf(2), GlobalVals.gUser.getId());
		assertTrue(Screens.texts(main).toString(), main.viewPager.getCurrentItem() == 0);

		// Stores a token for the same account with a secret the server does not accept, so the
		// next launch must end on the start screen.
		SharedPreUtils.saveToken(IApplication.context, null, "13800000002", "no-such-secret");
		StartActivity start = Screens.follow(launch(), 15000);
		assertTrue(start.btnLogin.isShown());
	}

	@Test
	public void guestReachesMainScreenAndIsAskedToLogInForMe() {
		Backend.start();
		// Opens the start screen directly, with no stored login.
		StartActivity start = Screens.open(new Intent(IApplication.context, StartActivity.class));
		start.btnStart.performClick();
		MainActivity main = Screens.follow(start, 1000);
		assertNull(GlobalVals.gUser.getId());
		assertNull(SharedPreUtils.getToken(main));
		// The Me tab needs a user, so a guest gets the app's AlertDialog instead of the Me page.
		main.lyMe.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing() && ask instanceof com.pelvanex.android.dialog.AlertDialog);
	}
}
