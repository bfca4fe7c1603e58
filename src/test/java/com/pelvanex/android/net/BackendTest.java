/*
 * Drives the app's HttpClient against the local backend started before each test, turning its
 * callbacks into a blocking call: post registers a Result, and Backend.idleUntil polls until
 * onSuccess or onFail sets done. The login test chains state, since the token and _AL saved after
 * a good login are what let the password change and the auto-login requests run as a session. The
 * other tests send an envelope whose sign does not match its data, and upload a file then fetch it
 * back by the returned key.
 */
package com.pelvanex.android.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.pelvanex.android.Backend;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.LoginModle;
import com.pelvanex.android.utils.SignUtils;

/** The app's HttpClient against the backend stand-in: login, sessions, the sign, uploads. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	/** One request's outcome. */
	static class Result extends SimpleNetListener {
		/**
		 * Volatile because the callbacks may run on another thread than the polling loop; each
		 * callback writes its field before done, so a reader that sees done also sees the result.
		 */
		volatile boolean done;
		volatile String data, error;

		@Override
		public void onSuccess(int retCode, String result) {
			data = result;
			done = true;
		}

		@Override
		public void onFail(int retCode, String errMsg) {
			error = errMsg;
			done = true;
		}
	}

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Blocks up to 10 seconds and fails on timeout, so callers never get a Result with neither
	 * field set.
	 */
	private static Result post(String path, Map<String, Object> data) {
		Result r = new Result();
		HttpClient.postData(IApplication.context, path, data, r);
		assertTrue(Backend.idleUntil(() -> r.done, 10000));
		return r;
	}

	@Test
	public void loginWithRightAndWrongPassword() throws Exception {
		Context ctx = IApplication.context;
		Map<String, Object> login = new HashMap<String, Object>();
		login.put("account", "13800000004");
		login.put("pwd", "wrong1");
		login.put("autoLogin", true);
		assertEquals("密码错误", post("/user.login", login).error);

		login.put("pwd", "111111");
		// The same map is reused with only pwd replaced, so account and autoLogin carry over.
		LoginModle m = DecideUtils.getModle(LoginModle.class, post("/user.login", login).data);
		assertEquals(Integer.valueOf(4), m.userBase.id);
		assertEquals("阳光花园", m.userBase.areaName);
		// Saving the token is what the next two requests depend on; without it the password change
		// would be refused for a missing login rather than for the wrong old password.
		SharedPreUtils.saveToken(ctx, m.token, "13800000004", m._AL);

		// the stored token is a session: the old password is checked, not "请先登录"
		Map<String, Object> pwd = new HashMap<String, Object>();
		pwd.put("pwd", "nope99");
		pwd.put("pwd1", "1234567");
		pwd.put("pwd2", "1234567");
		assertEquals("原密码错误", post("/user.savepwd/4", pwd).error);

		// and the stored _AL logs in again, as the launcher does
		Map<String, Object> auto = new HashMap<String, Object>();
		// With an empty account the login can succeed only through the autoLoginData read back
		// from preferences.
		auto.put("account", "");
		auto.put("autoLoginData", SharedPreUtils.getPwd(ctx));
		auto.put("autoLogin", true);
		assertEquals(Integer.valueOf(4),
				DecideUtils.getModle(LoginModle.class, post("/user.login", auto).data).userBase.id);
	}

	@Test
	public void badSignIsRefused() throws Exception {
		// The sign is computed over {"x":1} while the data field carries {}, so the server's check
		// of sign against data must fail.
		String envelope = "{\"device\":\"client/android\",\"data\":\"{}\",\"sign\":\""
				+ SignUtils.getSign("{\"x\":1}") + "\"}";
		Result r = new Result();
		// Posts the hand-built envelope directly instead of through postData; the response handler
		// wraps the same Result, so its done and error fields apply.
		HttpClient.client.post(IApplication.context, HttpClient.getAbsoluteUrl("/user.echo"),
				new StringEntity(envelope, "UTF-8"), "application/json",
				new HttpResponseHandler(r, null, 1));
		assertTrue(Backend.idleUntil(() -> r.done, 10000));
		assertEquals("签名错误", r.error);
	}

	@Test
	public void uploadedFileIsServedByKey() throws Exception {
		byte[] bytes = "a small photo".getBytes(StandardCharsets.UTF_8);
		File f = File.createTempFile("upload", ".jpg");
		Files.write(f.toPath(), bytes);
		Result r = new Result();
		HttpClient.upFile(f, 3, r);
		// Allows 20 seconds, twice the other requests, since the upload and its reply both carry
		// the file.
		assertTrue(Backend.idleUntil(() -> r.done, 20000));
		assertNull(r.error);

		HttpURLConnection c = (HttpURLConnection) new java.net.URL(
				Net.QINIU + r.data + "?imageView2/2/w/150/format/webp").openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
