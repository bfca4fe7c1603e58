/*
 * Drives Robolectric activities the way a user and the system would. `open` builds an activity
 * from an intent's component and runs it through its lifecycle. `next` and `follow` idle the main
 * looper until the activity starts another screen, then hand over or open that intent. `texts`,
 * `waitFor`, `toast` and `click` read or act on the visible view tree. The tree walks share one
 * rule: a view that is not VISIBLE is skipped together with all its children, so hidden rows never
 * match or appear. Waits go through Backend.idleUntil with a timeout, so a screen that never
 * changes fails by assertion instead of hanging.
 */
package com.pelvanex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper: follows the screens the app opens, as Android would start them. */
public final class Screens {

	/**
	 * Only static helpers; no instances are made.
	 */
	private Screens() {
	}

	/** Starts the activity an intent names, through its whole start-up. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must be explicit. An
			// implicit intent has a null component and fails here with a NullPointerException
			// rather than the AssertionError below.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start, post-create, resume and visible in turn, so the returned
			// activity is resumed with its views attached.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits (idling the main looper) until the activity starts another one and returns its intent, or null. */
	public static Intent next(Activity a, long ms) {
		// Peeking leaves the intent on the shadow's queue while polling. The get on the next line
		// then removes it, so a second call sees the following start; on timeout it returns null.
		Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, ms);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits for the next screen the activity starts and opens it. */
	public static <T extends Activity> T follow(Activity a, long ms) {
		Intent i = next(a, ms);
		if (i == null) {
			throw new AssertionError(a.getClass().getSimpleName() + " started no screen");
		}
		return open(i);
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	/** The texts a person sees in a view (a list row, a dialog), in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	/** Waits until the screen shows the text. */
	public static void waitFor(Activity a, String text) {
		// The failure message lists every text found, to show what the screen held instead.
		assertTrue(text + " not in " + texts(a), Backend.idleUntil(() -> texts(a).contains(text), 10000));
	}

	/** Waits until the latest toast says the text; returns whether it does. */
	public static boolean toast(String text) {
		// Only the latest toast is compared, so an earlier toast with the same text that was
		// followed by another one does not count.
		return Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Clicks the shown text's nearest clickable view, as a finger on that row would. */
	public static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		// Climbs from the matching text view through its parents to the first one with a click
		// listener. For example, a TextView inside a clickable list row makes the row the target.
		while (v != null && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		// Null both when no visible text view matches and when the climb finds no listener.
		if (v == null) {
			throw new AssertionError("nothing to click at " + text);
		}
		v.performClick();
	}

	/**
	 * Depth-first, children in index order, so the first visible match in layout order wins. Text
	 * is trimmed before the exact comparison, so padding spaces in a label don't stop a match.
	 */
	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Same walk as find, collecting every trimmed text; blank labels are dropped so they don't pad
	 * the list.
	 */
	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
