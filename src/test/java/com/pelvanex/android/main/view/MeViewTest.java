/*
 * Creates a user, logs in, then changes the stored gender directly in the store. Opening the Me
 * tab must then show the new gender, the age and the name, which proves the tab fetches the
 * profile instead of reusing the login's data.
 */
package com.pelvanex.android.main.view;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.main.MainActivity;

import backend.Store;

/** The Me tab reads /user.viewdetail of the logged-in user and shows what the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class MeViewTest {

	@Test
	public void meTabShowsTheStoredProfile() {
		Store.User u = Backend.newUser("13916000001", "13916000001", "123456");
		MainActivity main = Screens.open(Backend.login(u.account, "123456"));
		// changed on the server after this login (as from another device): the tab must fetch it
		Store store = Backend.start().store;
		synchronized (store) {
			// Changed under the store's lock because the server thread reads the user.
			u.gender = 2;
		}
		main.lyMe.performClick();
		// The expected label is the gender text, two spaces and the age for a 1990 birth year, so
		// it follows the current year.
		String age = "女  " + (Calendar.getInstance().get(Calendar.YEAR) - 1990);
		Screens.waitFor(main, age);
		assertTrue(Screens.texts(main).contains(u.name));
	}
}
