package com.pelvanex.android;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper: follows the screens the app opens, as Android would start them. */
public final class Screens {

	private Screens() {
	}

	/** Starts the activity an intent names, through its whole start-up. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits (idling the main looper) until the activity starts another one and returns its intent, or null. */
	public static Intent next(Activity a, long ms) {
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
