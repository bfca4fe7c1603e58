/*
 * Walks the forgotten-password screens. The phone route asks for a code, rejects a wrong one,
 * accepts the code the backend stored, sets a new password and logs in with it. The mail route
 * rejects an empty address, then reports the mail as sent and shows where it went.
 */
package com.pelvanex.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.main.MainActivity;

/** Reset the password by phone, then log in with it; the reset mail, through FindPwdActivity. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

	@Test
	public void resetByPhoneThenLogInWithTheNewPassword() {
		backend.Store store = Backend.start().store;
		String phone = "13800000004";
		LoginActivity login = Screens.open(new Intent(IApplication.context, LoginActivity.class));
		login.etAccount.setText(phone);
		login.btnFgPwd.performClick();
		FindPwdActivity choose = Screens.follow(login, 1000);
		choose.btnPhoneFindPwd.performClick();
		PhoneFindPwdActivity find = Screens.follow(choose, 1000);
		// The account typed on the login screen is carried into the phone field of the reset
		// screen.
		assertEquals(phone, find.etPhone.getText().toString());
		find.navigateView.btnRight.performClick();
		// Step 2, the code entry, becomes visible only after the request for a code has been
		// answered.
		assertTrue(Backend.idleUntil(() -> find.flStep2.getVisibility() == View.VISIBLE, 10000));
		// A code the backend did not issue must be refused with a toast.
		find.etCode.setText("0000");
		find.navigateView.btnRight.performClick();
		assertTrue(Screens.toast("验证码错误"));
		// Reads the issued code from the store, where it is kept under the key "reset:" followed
		// by the phone number.
		find.etCode.setText(store.codes.get("reset:" + phone));
		find.navigateView.btnRight.performClick();

		// Waits up to 10000 ms for the set-password screen, which starts only after the code is
		// accepted.
		SetPwdActivity set = Screens.follow(find, 10000);
		set.etPwd1.setText("newpw1");
		set.etPwd2.setText("newpw1");
		set.navigateView.btnRight.performClick();
		// The success toast contains a newline and two spaces, and it must match exactly.
		assertTrue(Screens.toast("密码重置成功\n  请重新登录"));
		LoginActivity again = Screens.follow(set, 1000);
		again.etAccount.setText(phone);
		again.etPwd.setText("newpw1");
		again.btnLogin.performClick();
		// The new password must reach the main screen, which proves the reset was stored.
		assertEquals(MainActivity.class, Screens.follow(again, 10000).getClass());
	}

	@Test
	public void resetMailFromFindPwdScreen() {
		Backend.start();
		LoginActivity login = Screens.open(new Intent(IApplication.context, LoginActivity.class));
		login.btnFgPwd.performClick();
		FindPwdActivity find = Screens.follow(login, 1000);
		find.btnEmailFindPwd.performClick();
		EmailFindPwdActivity mail = Screens.follow(find, 1000);
		// Tapping next with the address field left empty fails the address check.
		mail.btnNext.performClick();
		assertEquals("邮箱输入有误", ShadowToast.getTextOfLatestToast());
		mail.etEmail.setText("lina@example.com");
		mail.btnNext.performClick();
		// After the success toast, the screen also shows the address the mail was sent to.
		assertTrue(Screens.toast("邮件发送成功"));
		assertTrue(Screens.texts(mail).toString(),
				Screens.texts(mail).contains("邮件已发送至:lina@example.com。请你按照邮件说明进行相关操作"));
	}
}
