/*
 * Walks a fresh install. The launcher leads to the intro pages, the intro to the start screen, and
 * from there the login and register buttons are tried, including the login screen's own register
 * button. It ends by checking that a failed copy of the area database leaves no file behind.
 */
package com.pelvanex.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import com.android.base.utils.ComUtils;
import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.login.LoginActivity;
import com.pelvanex.android.register.PhoneRegisterActivity;

/** On a fresh install: launcher, the intro pages, then the start screen and its log-in and register buttons. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshInstallShowsIntroThenStartScreen() {
		Backend.start();
		Intent launch = IApplication.context.getPackageManager()
				.getLaunchIntentForPackage(IApplication.context.getPackageName());
		LauncherActivity launcher = Screens.open(launch);

		// The launcher's next intent is captured within 10 s, so the intro screen can be built
		// twice from it.
		Intent first = Screens.next(launcher, 10000);
		// the intro pages also come back when the system rebuilds the screen (a rotation)
		assertEquals(View.INVISIBLE, Robolectric.buildActivity(FirstStartActivity.class, first).setup().recreate()
				.get().btnStart.getVisibility());
		// The intro is opened again, fresh, for the paging checks.
		FirstStartActivity intro = Screens.open(first);
		assertEquals(View.INVISIBLE, intro.btnStart.getVisibility());
		// The start button stays invisible on earlier pages and shows once page 2 is current.
		intro.viewPager.setCurrentItem(2);
		assertEquals(View.VISIBLE, intro.btnStart.getVisibility());
		intro.btnStart.performClick();

		StartActivity start = Screens.follow(intro, 1000);
		// The intro has to finish once the start screen opens.
		assertTrue(intro.isFinishing());
		assertTrue(Screens.texts(start).toString(), start.btnLogin.isShown() && start.btnReg.isShown());

		start.btnLogin.performClick();
		LoginActivity login = Screens.follow(start, 1000);
		// the login screen's own register button
		login.navigateView.btnRight.performClick();
		assertTrue(Screens.follow(login, 1000) instanceof PhoneRegisterActivity);
		// The start screen's own register button must reach the same register screen as the login
		// screen's button.
		start.btnReg.performClick();
		assertTrue(Screens.follow(start, 1000) instanceof PhoneRegisterActivity);

		// a copy of the area database that fails leaves no file, so the next start copies again
		ComUtils.loadDB(IApplication.context, "missing.db");
		assertFalse(IApplication.context.getDatabasePath("missing.db").exists());
	}
}
