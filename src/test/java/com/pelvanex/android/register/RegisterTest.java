/*
 * Walks registration by phone from the first screen to the main screen: a refused number, a sent
 * code, a wrong then a right code, then the area screen, where a typed search picks the area. The
 * picked area's id travels in the intent to the base info screen, whose name, sex and birth are
 * filled through their edit screens before step 2 submits and the login screen opens with the new
 * number. The second test follows the agreement and privacy links and checks that their pages
 * exist as assets.
 */
package com.pelvanex.android.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.area.AreaSearchActivity;
import com.pelvanex.android.login.LoginActivity;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.user.edit.EditBirthActivity;
import com.pelvanex.android.user.edit.EditInfoActivity;
import com.pelvanex.android.user.edit.EditSexActivity;
import com.pelvanex.android.utils.GlobalVals;

/** Register by phone: code, step 1, the residential area, base info and step 2, then log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registerChooseAreaFillBaseInfoThenLogIn() {
		backend.Store store = Backend.start().store;
		String phone = "13900000901";
		PhoneRegisterActivity reg = Screens.open(new Intent(IApplication.context, PhoneRegisterActivity.class));
		reg.etPhone.setText("13800000001");
		reg.btnGetCode.performClick();
		// A number that is already registered gets no code.
		assertTrue(Screens.toast("该手机号已注册"));

		reg.etPhone.setText(phone);
		reg.btnGetCode.performClick();
		assertTrue(Screens.toast("验证码发送成功"));
		reg.etPwd.setText("pass123");
		reg.etCode.setText("0000");
		reg.btnReg.performClick();
		// A code that does not match is refused, and the screen stays on registration.
		assertTrue(Screens.toast("验证码错误"));
		// The code the backend issued for this phone is read from store.codes under "reg:" plus
		// the number.
		reg.etCode.setText(store.codes.get("reg:" + phone));
		reg.btnReg.performClick();

		// the area: nearby popular areas from the location fix, then a typed search
		AreaSearchActivity area = Screens.follow(reg, 10000);
		PullToRefreshListView nearby = area.findViewById(R.id.prListView);
		assertTrue(Backend.idleUntil(() -> nearby.getRefreshableView().getAdapter() != null, 10000));
		assertTrue(Screens.texts(area).toString(), Screens.texts(area).contains("附近人气小区"));
		assertTrue(Screens.texts(area).toString(), Screens.texts(area).contains("阳光花园"));
		area.searchView.etSearch.setText("枫林");
		assertTrue(Backend.idleUntil(() -> area.listView.getAdapter() != null, 10000));
		// Search results fill area.listView, a separate list from the nearby one.
		assertTrue(Screens.texts(area).contains("共1个关于\"枫林\"的搜索结果"));
		ListView found = area.listView;
		found.performItemClick(found.getChildAt(0), 0, 0);

		// base info: name, sex and birth through the edit screens
		Intent info = shadowOf(area).getNextStartedActivity();
		// The chosen area's id, 3, is passed on in the intent.
		assertEquals(3, info.getIntExtra("id", 0));
		// Built with a controller so it can be paused and resumed after the edit screens return.
		ActivityController<BaseInfoActivity> c = Robolectric.buildActivity(BaseInfoActivity.class, info).setup();
		BaseInfoActivity base = c.get();
		base.navigateView.btnRight.performClick();
		// Submitting before the info is filled is refused with this toast.
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
		base.lyName.performClick();
		EditInfoActivity name = Screens.follow(base, 1000);
		name.etInfo.setText("赵六");
		name.navigateView.btnRight.performClick();
		base.lySex.performClick();
		EditSexActivity sex = Screens.follow(base, 1000);
		sex.lyWoman.performClick();
		base.lyBirth.performClick();
		EditBirthActivity birth = Screens.follow(base, 1000);
		// DatePicker months count from 0, so month 4 is May and the screen shows 1995-05-20.
		birth.dpBirth.updateDate(1995, 4, 20);
		birth.navigateView.btnRight.performClick();
		// The resume makes the base screen show the values the edit screens saved.
		c.pause().resume();
		assertTrue(Screens.texts(base).toString(), Screens.texts(base).containsAll(
				java.util.Arrays.asList("赵六", "女", "1995-05-20")));
		base.navigateView.btnRight.performClick();

		// step 2 done: log in with the new account
		LoginActivity login = Screens.follow(base, 10000);
		// The login screen arrives with the new number already filled in.
		assertEquals(phone, login.etAccount.getText().toString());
		login.etPwd.setText("pass123");
		login.btnLogin.performClick();
		MainActivity main = Screens.follow(login, 10000);
		// joining is a row in the area's feed
		assertTrue(FeedData.rows(FeedData.loaded(main.neighborView.msgView)).toString().contains("赵六 加入了小区 枫林居"));
		assertEquals("枫林居", GlobalVals.gUser.getAreaName());
		// The name saved in step 2 is also stored on the account.
		assertEquals("赵六", store.userByAccount(phone).name);
	}

	@Test
	public void agreementAndPrivacyShowTheirPages() throws Exception {
		PhoneRegisterActivity reg = Screens.open(new Intent(IApplication.context, PhoneRegisterActivity.class));
		Spanned terms = (Spanned) reg.tvPass.getText();
		// The first clickable span in the terms text opens the agreement page.
		terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(reg.tvPass);
		AgreementActivity agreement = Screens.follow(reg, 1000);
		assertEquals("file:///android_asset/agreement.html", shadowOf(agreement.webView).getLastLoadedUrl());

		BaseInfoActivity base = Screens.open(new Intent(IApplication.context, BaseInfoActivity.class));
		base.tvInfo.performClick();
		SecretActivity secret = Screens.follow(base, 1000);
		assertEquals("file:///android_asset/secret.html", shadowOf(secret.webView).getLastLoadedUrl());
		// The loaded URLs point into the assets, so each page must exist there and be non-empty.
		for (String page : new String[] { "agreement.html", "secret.html" }) {
			try (java.io.InputStream in = IApplication.context.getAssets().open(page)) {
				assertTrue(page, in.read() != -1);
			}
		}
	}
}
