package com.pelvanex.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;

/** J1/J2 on a fresh install: launcher, the intro pages, then the start screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshInstallShowsIntroThenStartScreen() {
		Backend.start();
		Intent launch = IApplication.context.getPackageManager()
				.getLaunchIntentForPackage(IApplication.context.getPackageName());
		LauncherActivity launcher = Screens.open(launch);

		FirstStartActivity intro = Screens.follow(launcher, 10000);
		assertEquals(View.INVISIBLE, intro.btnStart.getVisibility());
		intro.viewPager.setCurrentItem(2);
		assertEquals(View.VISIBLE, intro.btnStart.getVisibility());
		intro.btnStart.performClick();

		StartActivity start = Screens.follow(intro, 1000);
		assertTrue(intro.isFinishing());
		assertTrue(Screens.texts(start).toString(), start.btnLogin.isShown() && start.btnReg.isShown());
	}
}
