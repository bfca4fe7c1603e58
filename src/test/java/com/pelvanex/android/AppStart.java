package com.pelvanex.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.start.FirstStartActivity;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches the
 * app from the manifest's launcher intent, and prints each screen it opens with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Backend.start();
		// The intent comes from the package manager, so the manifest's launcher entry decides
		// which activity opens first.
		Intent launch = IApplication.context.getPackageManager()
				.getLaunchIntentForPackage(IApplication.context.getPackageName());
		Activity screen = Screens.open(launch);
		while (screen != null) {
			System.out.println("== " + screen.getClass().getSimpleName() + " ==");
			for (String t : Screens.texts(screen)) {
				System.out.println("  " + t);
			}
			// The intro screen is moved to its last page before btnStart is clicked, so the loop
			// can go on past it.
			if (screen instanceof FirstStartActivity) {
				FirstStartActivity intro = (FirstStartActivity) screen;
				intro.viewPager.setCurrentItem(intro.viewPager.getAdapter().getCount() - 1);
				System.out.println("  (last intro page: " + intro.btnStart.getText() + ")");
				intro.btnStart.performClick();
			}
			// A null answer ends the loop and with it the run.
			Intent next = Screens.next(screen, 10000);
			screen = next == null ? null : Screens.open(next);
		}
	}
}
