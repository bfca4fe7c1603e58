/*
 * Logging in makes the main screen start AppService with action "friend". Running that service
 * must replace the local friend table with the server's friends, and the friend list screen must
 * then show them. A stale row with id 99 is inserted first, so a service that only appended rows
 * would leave three names and fail both equality checks.
 */
package com.pelvanex.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.android.base.db.DbDao;
import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.friend.FriendListActivity;
import com.pelvanex.android.main.MainActivity;

/** The main screen starts AppService with "friend", which refills the local friend table. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

	@Test
	public void friendActionRefillsTheFriendTableThatTheListShows() {
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		// The service intent is captured rather than run, so the test can start AppService itself
		// with exactly what the main screen sent.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals("friend", start.getStringExtra("action"));
		DbDao<FriendData> table = new DbDao<FriendData>(IApplication.context, FriendData.class);
		FriendData stale = new FriendData();
		stale.setId(99);
		stale.setName("旧好友");
		table.insert(stale);

		// create() and then startCommand(0, 1) run the service's creation and start on the
		// captured intent. Its work may finish later, so the next check polls instead of reading
		// at once.
		Robolectric.buildService(AppService.class, start).create().startCommand(0, 1);
		// Ordering the query by "pinyin" fixes the expected order. The poll gives up after 5000 ms
		// and fails if row 99 is still there.
		assertTrue(Backend.idleUntil(() -> names(table.query(null, "pinyin")).equals(Arrays.asList("陈静", "张伟")), 5000));

		FriendListActivity friends = Screens.open(new Intent(main, FriendListActivity.class));
		// The wait result is not asserted; the name check on the next line is what fails if the
		// adapter never fills.
		Backend.idleUntil(() -> friends.adapter.getCount() == 2, 5000);
		assertEquals(Arrays.asList("陈静", "张伟"), names(friends.defaultLists));
	}

	/**
	 * Keeps the list's order, so every comparison built on it is order-sensitive.
	 */
	private static List<String> names(List<FriendData> list) {
		List<String> out = new ArrayList<String>();
		for (FriendData f : list) {
			out.add(f.getName());
		}
		return out;
	}
}
