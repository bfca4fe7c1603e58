package com.pelvanex.android;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.base.utils.ComUtils;
import com.pelvanex.android.db.DbHelper;
import com.pelvanex.android.login.LoginActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.service.AppService;

import backend.Server;
import backend.Store;

/**
 * Test helper: the backend stand-in (stubs/server), and waiting for results that async-http
 * delivers on the main looper.
 */
public final class Backend {

	/** The application the running backend was started for: each test gets a fresh one. */
	private static Application startedFor;

	private Backend() {
	}

	/**
	 * Starts the backend stand-in (127.0.0.1:18080, form upload on 18081) afresh from its seed for
	 * each test, and lets the screens that bind AppService reach it (Robolectric binds no service
	 * by itself).
	 */
	public static Server start() {
		Application app = RuntimeEnvironment.getApplication();
		// An identity comparison: a new Application means a new test, so the database copy, the
		// service binding and the restart happen once per test. Later calls within the same test
		// only reuse the running server.
		if (app != startedFor) {
			startedFor = app;
			// the area database as the launcher copies it at start
			ComUtils.loadDB(app, DbHelper.DB_NAME);
			// setupService runs the service up to onCreate. Its onBind(null) binder is then what
			// every bindService for this component gets back.
			AppService service = Robolectric.setupService(AppService.class);
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
					service.onBind(null));
			// Uses restart rather than ensureStarted so that nothing an earlier test wrote to the
			// store survives.
			return Server.restart();
		}
		return Server.ensureStarted();
	}

	/**
	 * Runs the main looper until cond holds or ms have passed; returns whether cond holds. cond is
	 * checked while the backend's store is locked, so it may read the store while requests run.
	 */
	public static boolean idleUntil(BooleanSupplier cond, long ms) {
		// A wall-clock deadline. The condition is tested right after each idle, so a condition
		// that already holds returns true without any sleep.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (holds(cond)) {
				return true;
			}
			// The deadline is tested after the condition, so the last idle before it still counts.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// Short sleeps let the HTTP worker threads finish between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and gives one last answer instead of
				// looping on.
				Thread.currentThread().interrupt();
				return holds(cond);
			}
		}
	}

	/** Runs the main looper until every request sent so far has been answered and its answer handled. */
	public static void answered() {
		// The active and queued counts of the async-http pool show whether requests are still in
		// flight; the cast requires that pool to be a ThreadPoolExecutor.
		ThreadPoolExecutor http = (ThreadPoolExecutor) HttpClient.client.getThreadPool();
		if (!idleUntil(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty(), 10000)) {
			throw new AssertionError("requests still unanswered");
		}
		// One more idle, since a worker that finished after the last idle may have posted a result
		// that would otherwise stay unhandled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean holds(BooleanSupplier cond) {
		// Locks the store object itself, so the condition reads it while no request holding the
		// same lock is changing it.
		synchronized (Server.ensureStarted().store) {
			return cond.getAsBoolean();
		}
	}

	/**
	 * Logs in through the app's own login screen (as a person would) and returns the intent of the
	 * screen it opens next (MainActivity for a user with an area and a name).
	 */
	public static Intent login(String account, String pwd) {
		start();
		LoginActivity login = Screens.open(new Intent(com.pelvanex.android.application.IApplication.context,
				LoginActivity.class));
		login.etAccount.setText(account);
		login.etPwd.setText(pwd);
		// a screen an earlier step started and the test did not follow is not the one login opens
		shadowOf(login).clearNextStartedActivities();
		// The click runs the screen's own handler, so the input checks and the request are the
		// app's own.
		login.btnLogin.performClick();
		// Waits for the screen that login starts; a null answer means the login opened nothing in
		// time.
		Intent next = Screens.next(login, 10000);
		if (next == null) {
			throw new AssertionError("login as " + account + " opened no screen");
		}
		return next;
	}

	/**
	 * Adds a fresh user to the stand-in's store (area 1, male, born 1990-01-01) for a test that
	 * changes its user; mobile may be null (a user who has bound no phone). Logs in by account.
	 */
	public static Store.User newUser(String account, String mobile, String pwd) {
		// start() also gives a new test a fresh store. The synchronized block keeps nextId and the
		// add together, so ids stay unique while requests run.
		Store store = start().store;
		synchronized (store) {
			Store.User u = new Store.User();
			u.id = store.nextId("users");
			u.account = account;
			u.mobile = mobile;
			u.password = pwd;
			// The name embeds the id, so each new user gets a different name; for example, id 12
			// gives 测试12.
			u.name = "测试" + u.id;
			u.gender = 1;
			u.birthday = 631152000000L;
			u.areaId = 1;
			store.users.add(u);
			return u;
		}
	}
}
