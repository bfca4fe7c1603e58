/*
 * Creates a user with an email account and no phone, so the suggestion screen shows its bind-phone
 * row. The test binds a phone using the code the server stored and checks that the row hides once
 * the screen resumes. It then checks the five-character minimum on suggestions.
 */
package com.pelvanex.android.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.view.View;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.utils.GlobalVals;

import backend.Store;

/** Suggestion (at least five characters) and binding a phone from the suggestion screen. */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

	@Test
	public void suggestThenBindPhone() {
		// signed up by email: no phone bound yet, so the bind-phone row shows
		Store.User u = Backend.newUser("sun16@example.com", null, "123456");
		MainActivity main = Screens.open(Backend.login(u.account, "123456"));
		main.lyMe.performClick();
		main.meView.lySuggest.performClick();
		// Built through a controller so the test can pause and resume this screen later, after
		// binding.
		ActivityController<SuggestActivity> c = Robolectric.buildActivity(SuggestActivity.class,
				Screens.next(main, 1000)).setup();
		SuggestActivity suggest = c.get();
		assertEquals(View.VISIBLE, suggest.lyPhone.getVisibility());

		suggest.lyPhone.performClick();
		BindPhoneActivity bind = Screens.follow(suggest, 1000);
		bind.etPhone.setText("13916000006");
		bind.btnGetCode.performClick();
		assertTrue(Screens.toast("验证码发送成功"));
		Store store = Backend.start().store;
		// The code is read while holding the store's lock, the object the backend also uses. The
		// key is "reg:" plus the phone number.
		synchronized (store) {
			bind.etCode.setText(store.codes.get("reg:13916000006"));
		}
		bind.btnBind.performClick();
		assertTrue(Backend.idleUntil(bind::isFinishing, 10000));
		assertEquals("13916000006", GlobalVals.gUser.getMobile());
		// The row is only expected to turn INVISIBLE after pause and resume, so its visibility is
		// set when the screen resumes, not when binding returns.
		c.pause().resume();
		assertEquals(View.INVISIBLE, suggest.lyPhone.getVisibility());

		// "太短了" has three characters, under the minimum of five, so a toast appears at once. The
		// nine-character text that follows is sent and closes the screen.
		suggest.etSuggest.setText("太短了");
		suggest.navigateView.btnRight.performClick();
		assertEquals("至少输入5个字", ShadowToast.getTextOfLatestToast());
		suggest.etSuggest.setText("希望多办些邻里活动");
		suggest.navigateView.btnRight.performClick();
		assertTrue(Backend.idleUntil(suggest::isFinishing, 10000));
		assertEquals("感谢你的配合，我们将会做得更好", ShadowToast.getTextOfLatestToast());
	}
}
