/*
 * Checks the login screen's empty-field checks and its wrong-password toast. It then uses
 * Backend.login to see where each kind of user is routed: the main screen, area search in register
 * mode, or base info. The account and password come from the seeded store, except for one user
 * created in the test.
 */
package com.pelvanex.android.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.area.AreaSearchActivity;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.register.BaseInfoActivity;

import backend.Store;

/** Log in: the empty-field checks, a wrong password, and the screen each user is routed to. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginChecksFieldsAndPasswordThenRoutes() {
		Backend.start();
		LoginActivity login = Screens.open(new Intent(IApplication.context, LoginActivity.class));
		login.etAccount.setText("");
		login.btnLogin.performClick();
		// An empty account is reported before the password field is looked at.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		login.etAccount.setText("13800000003");
		login.etPwd.setText("");
		login.btnLogin.performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		login.etPwd.setText("123456");
		login.btnLogin.performClick();
		// The wrong password is reported only after a round trip, so the toast is awaited before
		// the latest one is read.
		Screens.toast("密码错误");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		// a user with an area and a name reaches the main screen
		assertEquals(MainActivity.class.getName(),
				Backend.login("13800000003", "654321").getComponent().getClassName());
		// a user with no area chooses one first, as in registration
		Intent next = Backend.login("13800000005", "123456");
		// The seed gives this account no area, so login routes it to area search.
		assertEquals(AreaSearchActivity.class.getName(), next.getComponent().getClassName());
		// REGISTER_CODE under FLAG opens area search in its registration mode.
		assertEquals(AreaSearchActivity.REGISTER_CODE, next.getIntExtra(AreaSearchActivity.FLAG, 0));
		// a user with an area but no name gives the base info first
		Store.User u = Backend.newUser("13916000010", null, "123456");
		// The name is cleared after creation, so this user has an area but no name.
		u.name = null;
		next = Backend.login(u.account, "123456");
		assertEquals(BaseInfoActivity.class.getName(), next.getComponent().getClassName());
		// The base info screen receives the user's id as the id extra, which is 1 here.
		assertEquals(1, next.getIntExtra("id", 0));
	}
}
