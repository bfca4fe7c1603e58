/*
 * Opens the friend list from the Me tab and checks three things when the local table is empty: it
 * is filled from the server, sorted into the letter index and searchable by name. A second test
 * befriends a user whose name starts with a character that has no pinyin, and checks that this
 * user is still counted. The static helpers fromMeTab, rows and click are shared with
 * NeighborListActivityTest.
 */
package com.pelvanex.android.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.main.MainActivity;

import backend.Store;

/** The friend list (the Me tab's row), filled from the server when the local table is empty, and its search. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

	@Test
	public void emptyTableIsFilledFromTheServerInPinyinOrderAndSearched() {
		FriendListActivity friends = fromMeTab("13800000001", "123456", R.id.lyFriend);
		// the list is filled off the main thread; the count and the sorted rows follow together
		assertTrue(Backend.idleUntil(() -> "共2位好友".equals(friends.searchView.etSearch.getHint().toString()), 5000));
		// The index bar holds the 26 letters and a trailing # bucket, in that order.
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ#", String.join("", Screens.texts(friends.indextView)));
		ListView list = friends.prListView.getRefreshableView();
		assertEquals(Arrays.asList("李娜 阳光花园", "王强 滨江苑"), rows(list));
		// Row index 1 is the second friend, and tapping it starts the user page with userId 3.
		assertEquals(3, click(list, 1, friends).getIntExtra("userId", 0));

		friends.searchView.etSearch.setText("王");
		// The search result list gets its adapter only when the answer arrives, so waiting for the
		// adapter is waiting for the search.
		assertTrue(Backend.idleUntil(() -> friends.listView.getAdapter() != null, 5000));
		assertEquals("共1个关于\"王\"的搜索结果", friends.tvInfo.getText().toString());
		assertEquals(Arrays.asList("王强 滨江苑"), rows(friends.listView));
		assertEquals(3, click(friends.listView, 0, friends).getIntExtra("userId", 0));

		// a term cleared before its answer comes: the answer does not hide the list again
		friends.searchView.etSearch.setText("李");
		friends.searchView.etSearch.setText("");
		// Lets the answer for the cleared term arrive after the field is already empty.
		Backend.answered();
		assertEquals(View.VISIBLE, friends.lyContainer.getVisibility());
	}

	@Test
	public void aFriendWhoseNameHasACharacterWithoutPinyinIsListed() {
		Store.User rare = FeedData.user("乄一", 1);
		Store store = Backend.start().store;
		// The store is also read by the server thread, so the friendship is added under its lock.
		synchronized (store) {
			store.befriend(1, rare.id);
		}
		FriendListActivity friends = fromMeTab("13800000001", "123456", R.id.lyFriend);
		// The two seeded friends plus the new one give a count of 3.
		assertTrue(Backend.idleUntil(() -> "共3位好友".equals(friends.searchView.etSearch.getHint().toString()), 5000));
	}

	/** Logs in and opens the Me tab's row (a view id of MeView); returns the screen it opens. */
	static <T extends Activity> T fromMeTab(String account, String pwd, int row) {
		// Backend.login returns the intent the login screen routes to, and Screens.open starts it
		// as the main screen.
		MainActivity main = Screens.open(Backend.login(account, pwd));
		main.lyMe.performClick();
		main.meView.findViewById(row).performClick();
		return Screens.follow(main, 1000);
	}

	/** The rows a list shows: name and area. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Skips header and footer views so that only data rows are read. Calling getView with a
		// null convertView builds a fresh row each time.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tvName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tvDistance)).getText());
		}
		return out;
	}

	/** Taps the row at index i (after the headers) and returns the screen it opens. */
	static Intent click(ListView list, int i, Activity a) {
		// Item click positions count the header views, so index 0 is shifted past them.
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// 1000 is the wait given to Screens.next for the intent this tap starts.
		return Screens.next(a, 1000);
	}
}
