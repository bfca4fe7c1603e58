package com.pelvanex.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.view.View.MeasureSpec;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pelvanex.android.main.view.MsgView;

import backend.Store;

/**
 * Test helper: feed data of a test's own (a user, notes with replies and likes) put into the
 * backend stand-in's store, and the rows a feed shows.
 */
public final class FeedData {

	private FeedData() {
	}

	private static Store store() {
		return Backend.start().store;
	}

	/** A new user living in the area, password 123456; the account is user.account. */
	public static Store.User user(String name, int areaId) {
		Store store = store();
		synchronized (store) {
			Store.User u = new Store.User();
			u.id = store.nextId("users");
			// Account and mobile both derive from the id, so every user has a distinct login; for
			// example, id 7 gives 13900007.
			u.account = "1390000" + u.id;
			u.mobile = u.account;
			u.password = "123456";
			u.name = name;
			u.gender = 1;
			u.areaId = areaId;
			store.users.add(u);
			return u;
		}
	}

	/** A note everyone may see, by the user in the user's area, with its feed row. */
	public static Store.Note note(Store.User user, String content, String... picKeys) {
		Store store = store();
		synchronized (store) {
			Store.Note n = new Store.Note();
			n.id = store.nextId("notes");
			// Wall-clock time at insertion, so two notes added within the same millisecond get
			// equal times.
			n.time = System.currentTimeMillis();
			n.kind = "N";
			n.userId = user.id;
			n.areaId = user.areaId;
			n.content = content;
			// The keys are copied into the note's own list; passing no keys leaves that list
			// empty.
			n.picKeys.addAll(Arrays.asList(picKeys));
			n.viewPower = 1;
			store.notes.add(n);
			// Records the note in the store's events as well, which reply and like do not do.
			store.event("N", "P", user.id, user.areaId, n.id);
			return n;
		}
	}

	/** A reply by the user on the note. */
	public static void reply(Store.Note note, int userId, String content) {
		Store store = store();
		synchronized (store) {
			Store.Reply r = new Store.Reply();
			r.id = store.nextId("replies");
			r.time = System.currentTimeMillis();
			// Store.NOTE ties the reply to a note, and targetId then holds that note's id.
			r.category = Store.NOTE;
			r.targetId = note.id;
			r.userId = userId;
			r.content = content;
			store.replies.add(r);
		}
	}

	/** A like by the user on the note. */
	public static void like(Store.Note note, int userId) {
		Store store = store();
		synchronized (store) {
			Store.Support s = new Store.Support();
			s.id = store.nextId("supports");
			s.time = System.currentTimeMillis();
			s.category = Store.NOTE;
			s.targetId = note.id;
			s.userId = userId;
			store.supports.add(s);
		}
	}

	/** The feed's rows, each as one line of the texts its view shows. */
	public static List<String> rows(MsgView feed) {
		List<String> out = new ArrayList<String>();
		Adapter a = adapter(feed);
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built fresh with no convert view, and its texts are joined with spaces
			// into one line.
			out.add(String.join(" ", Screens.texts(a.getView(i, null, feed.prListView.getRefreshableView()))));
		}
		return out;
	}

	/** The view of the first row that shows the text (bound to the row's current data). */
	public static android.view.View row(MsgView feed, String text) {
		// Finds the first row that contains the text, then takes its index. If no row matches, it
		// throws an AssertionError that lists every row, which calls rows a third time.
		int i = rows(feed).indexOf(rows(feed).stream().filter(r -> r.contains(text)).findFirst()
				.orElseThrow(() -> new AssertionError("no row shows " + text + ": " + rows(feed))));
		// A null convert view gives a new view bound to the row's data at this moment, not the
		// view currently on screen.
		android.view.View v = adapter(feed).getView(i, null, feed.prListView.getRefreshableView());
		// laid out as on a 480 px wide screen, so grids hold their cells and texts their lines
		v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		// The height is whatever the content measured at the fixed 480 px width.
		v.layout(0, 0, 480, v.getMeasuredHeight());
		return v;
	}

	/** Waits until the feed shows rows; returns it. */
	public static MsgView loaded(MsgView feed) {
		// Pumps the looper until the unwrapped adapter holds at least one row, giving up after
		// 10000 ms.
		if (!Backend.idleUntil(() -> adapter(feed).getCount() > 0, 10000)) {
			throw new AssertionError("the feed shows no rows");
		}
		return feed;
	}

	/** The app's feed adapter (the list view wraps it with the library's header and footer). */
	public static Adapter adapter(MsgView feed) {
		ListView list = feed.prListView.getRefreshableView();
		Adapter a = list.getAdapter();
		// Without unwrapping, counts and positions would include the pull-to-refresh header and
		// footer.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
