/*
 * Gives one note six likes: five seeded user ids including the owner, then a new user who likes it
 * last. Another user logs in and the feed row must read "等6人赞了". Tapping that text must open a
 * grid of all six likers, and its first cell must open the last liker's page.
 */
package com.pelvanex.android.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.GridView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.Screens;
import com.pelvanex.android.adapter.msg.MsgNoteView;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.user.UserInfoActiviry;

import backend.Store;

/** "等N人赞了" under a row with more than five likes opens the grid of who liked it. */
@RunWith(RobolectricTestRunner.class)
public class SupListTest {

	@Test
	public void manyLikesOpenTheSupportersGrid() {
		Store.User owner = FeedData.user("人气王", 1);
		Store.Note note = FeedData.note(owner, "人气很高的记录");
		// These five ids plus the later like make six, the count the row's text must show.
		for (int id : new int[] { 1, 3, 4, 5, owner.id }) {
			FeedData.like(note, id);
		}
		FeedData.like(note, FeedData.user("路人", 1).id);
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		// The row's view holder is kept in the row view's tag.
		MsgNoteView row = (MsgNoteView) FeedData.row(FeedData.loaded(main.neighborView.msgView), "人气很高的记录").getTag();
		assertEquals("等6人赞了", row.supView.tvDescription.getText().toString());
		row.supView.tvDescription.performClick();

		SupListActivity sups = Screens.follow(main, 1000);
		GridView grid = sups.prGridView.getRefreshableView();
		// Polls until the grid has an adapter and six child views, one per liker.
		assertTrue(Backend.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 6, 10000));
		String texts = Screens.texts(sups).toString();
		assertTrue(texts, texts.contains("赞列表") && texts.contains("张伟") && texts.contains("人气王"));
		// Cell 0 must be the last liker, so the grid lists the newest like first.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The next activity is captured, not run, and carries the liker's name as "userName".
		Intent user = shadowOf(sups).getNextStartedActivity();
		assertEquals(UserInfoActiviry.class.getName(), user.getComponent().getClassName());
		assertEquals("路人", user.getStringExtra("userName"));
	}
}
