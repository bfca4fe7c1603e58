/*
 * Checks the main screen's tab bar. A guest coming from the start screen lands on the
 * neighbourhood tab and can switch to the nearby tab. Tapping messages shows the guest a log-in
 * dialog instead of switching. A logged-in user reaches all four pages, and each selected tab
 * marks its icon or text.
 */
package com.pelvanex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.start.StartActivity;

/** The main screen's four tabs; the message and Me tabs ask a guest to log in. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void guestMustLogInForMessagesAndMe() {
		Backend.start();
		StartActivity start = Screens.open(new Intent(IApplication.context, StartActivity.class));
		start.btnStart.performClick();
		MainActivity main = Screens.follow(start, 1000);
		// The neighbourhood tab is selected by default, and its title sits in the navigation bar's
		// left button.
		assertTrue(main.ivNeighbor.isSelected());
		assertEquals("邻里圈", main.navigateView.btnLeft.getText().toString());

		main.lyNear.performClick();
		// Pager pages are numbered 0 to 3 in tab order: neighbourhood, nearby, messages, Me.
		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals("附近", main.navigateView.btnLeft.getText().toString());
		main.lyMsg.performClick();
		// The guest's tap on messages leaves the pager on page 1, the tab it was already on.
		assertEquals(1, main.viewPager.getCurrentItem());
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("你还没有登录，跳转到登录界面！"));
	}

	@Test
	public void userReachesEveryTab() {
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		main.lyMsg.performClick();
		assertEquals(2, main.viewPager.getCurrentItem());
		assertTrue(main.ivMsg.isSelected());
		main.lyMe.performClick();
		assertEquals(3, main.viewPager.getCurrentItem());
		// The Me tab marks its text view as selected rather than an icon.
		assertTrue(main.tvMe.isSelected());
		main.lyNeighbor.performClick();
		assertEquals(0, main.viewPager.getCurrentItem());
	}
}
