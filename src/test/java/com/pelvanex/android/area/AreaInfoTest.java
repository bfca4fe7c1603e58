/*
 * Logs in as an account with a seeded area and checks that the Near tab shows the area's name. It
 * also checks that tapping the name opens a screen whose visible texts include the area's
 * introduction.
 */
package com.pelvanex.android.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.main.MainActivity;

/** The area's name on the Near tab opens the area's introduction. */
@RunWith(RobolectricTestRunner.class)
public class AreaInfoTest {

	@Test
	public void areaNameOpensItsIntroduction() {
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		main.lyNear.performClick();
		assertEquals("阳光花园", main.nearView.tvAreaName.getText().toString());
		main.nearView.tvAreaName.performClick();
		AreaInfoActivity info = Screens.follow(main, 1000);
		// The failure message lists every visible text found.
		assertTrue(Screens.texts(info).toString(), Screens.texts(info).contains("阳光花园：绿化好，临近公交12路。"));
	}
}
