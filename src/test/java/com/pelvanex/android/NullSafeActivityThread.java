/*
 * Shadows ActivityThread.currentApplication only: it reads the current activity thread and returns
 * null while none is set, and otherwise that thread's application.
 */
package com.pelvanex.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Test helper: ActivityThread.currentApplication() answers null while no activity thread is set,
 * as Android does. Robolectric idles the main looper while it sets up a test, before it sets the
 * activity thread; a window that an earlier test left may lay out text then (a late image or
 * network answer of that test's), and the line-break lookup asks for the current application.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class NullSafeActivityThread extends ShadowActivityThread {

	@Implementation
	protected static Application currentApplication() {
		// currentActivityThread comes from the parent shadow; the cast gives access to
		// getApplication.
		ActivityThread thread = (ActivityThread) currentActivityThread();
		return thread == null ? null : thread.getApplication();
	}
}
