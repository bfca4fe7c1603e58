package com.pelvanex.android;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import backend.Server;

/**
 * Test helper: the backend stand-in (stubs/server), and waiting for results that async-http
 * delivers on the main looper.
 */
public final class Backend {

	private Backend() {
	}

	/** Starts the backend stand-in once per JVM (127.0.0.1:18080, form upload on 18081). */
	public static Server start() {
		return Server.ensureStarted();
	}

	/** Runs the main looper until cond holds or ms have passed; returns whether cond holds. */
	public static boolean idleUntil(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return cond.getAsBoolean();
			}
		}
	}
}
