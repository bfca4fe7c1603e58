/*
 * Likes a freshly seeded note as user 2 from the feed and checks the results: the heart, the count
 * and the liker list on the row, the support stored on the server and the notice sent to the
 * note's owner. A second tap takes the like back, and the test checks that the store and the row
 * are both cleared. The test waits on the item's postIng flag for each request to finish.
 */
package com.pelvanex.android.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.Screens;
import com.pelvanex.android.adapter.msg.MsgNoteView;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.main.MainActivity;

import backend.Store;

/** Like a note in the feed and take the like back; the heart and the count follow. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

	@Test
	public void likeThenUnlike() {
		Store.User owner = FeedData.user("赞主", 1);
		Store.Note note = FeedData.note(owner, "新开的花店");
		Store store = Backend.start().store;
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		MsgView feed = FeedData.loaded(main.neighborView.msgView);
		MsgNoteView row = (MsgNoteView) FeedData.row(feed, "新开的花店").getTag();
		assertFalse(row.opeView.sup.isSelected());

		row.opeView.lySup.performClick();
		// The new note is the newest, so it is the first item of the feed.
		MsgData data = feed.dataLists.get(0);
		// postIng stays true while the like request is out, so waiting for it to clear waits for
		// the answer.
		assertTrue(Backend.idleUntil(() -> !data.supports.postIng, 10000));
		// The row is looked up again so that the checks read it as bound after the answer.
		row = (MsgNoteView) FeedData.row(feed, "新开的花店").getTag();
		assertTrue(row.opeView.sup.isSelected());
		assertEquals("1", row.opeView.supNum.getText().toString());
		assertTrue(Screens.texts(row.supView).contains("李娜"));
		Store.Support like = store.supportOf(Store.NOTE, note.id, 2);
		// The client stores the server's support id in the item's uniqueId.
		assertEquals(String.valueOf(like.id), data.supports.uniqueId);
		// The note's owner must have a support notice that points at this like's id.
		assertTrue(store.notices.stream().anyMatch(n -> n.userId.equals(owner.id)
				&& Store.NOTICE_SUPPORT.equals(n.kind) && like.id.equals(n.recordId)));

		row.opeView.lySup.performClick();
		assertTrue(Backend.idleUntil(() -> !data.supports.postIng, 10000));
		// After the second tap, the store holds no support by user 2 on this note.
		assertNull(store.supportOf(Store.NOTE, note.id, 2));
		row = (MsgNoteView) FeedData.row(feed, "新开的花店").getTag();
		assertFalse(row.opeView.sup.isSelected());
		// With no likes, the count shows empty text rather than 0.
		assertEquals("", row.opeView.supNum.getText().toString());
	}
}
