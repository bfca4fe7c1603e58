/*
 * Opens the neighbour list as user 4 and checks four things. It lists the expected users of the
 * area, and pulling up on a single page adds nothing and reports 没有更多. A search lists only its
 * match. A pull-down that the server refuses leaves the page counter at 1.
 */
package com.pelvanex.android.friend;

import static com.pelvanex.android.friend.FriendListActivityTest.click;
import static com.pelvanex.android.friend.FriendListActivityTest.fromMeTab;
import static com.pelvanex.android.friend.FriendListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;

import backend.Store;

/** The neighbours of my area (the Me tab's row), 50 a page; pulling up past the last page says so. */
@RunWith(RobolectricTestRunner.class)
public class NeighborListActivityTest {

	@Test
	public void neighboursOfMyAreaPageByPage() {
		NeighborListActivity neighbours = fromMeTab("13800000004", "111111", R.id.lyNeighbor);
		ListView list = neighbours.prListView.getRefreshableView();
		// The adapter is filled off the main thread, so the test waits until it holds at least one
		// row.
		assertTrue(Backend.idleUntil(() -> neighbours.adapter.getCount() > 0, 5000));
		List<String> rows = rows(list);
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("张伟 阳光花园", "李娜 阳光花园")));
		// Covers both a user of the same area and a user of another area that must be absent.
		assertTrue(rows.toString(), !rows.contains("陈静 阳光花园") && !rows.contains("王强 滨江苑"));

		neighbours.onPullUpToRefresh(neighbours.prListView);
		assertTrue(Screens.toast("没有更多"));
		// The pull-up that found nothing leaves the rows exactly as they were.
		assertEquals(rows, rows(list));
		// indexOf gives the row's place after the headers, which is what click expects.
		assertEquals(1, click(list, rows.indexOf("张伟 阳光花园"), neighbours).getIntExtra("userId", 0));

		// a search after the pull-up asks for the first page of its matches
		neighbours.searchView.etSearch.setText("张");
		assertTrue(Backend.idleUntil(() -> neighbours.listView.getAdapter() != null, 5000));
		assertEquals(Arrays.asList("张伟 阳光花园"), rows(neighbours.listView));

		// a pull-down the stand-in refuses (the session ended): the next pull-up asks for page 2
		Store store = Backend.start().store;
		synchronized (store) {
			// Removing every session that belongs to user 4 makes the next request fail. This is
			// done under the store's lock because the server thread reads the sessions.
			store.sessions.values().removeIf(id -> id == 4);
		}
		neighbours.onPullDownToRefresh(neighbours.prListView);
		assertTrue(Screens.toast("加载失败"));
		assertEquals(1, neighbours.page);
	}
}
