/*
 * Seeds a note with four replies by its owner, logs in as another account and drives the reply
 * view of that note's feed row. It checks that the collapsed row shows only the later replies
 * until "more" loads the rest, and that an empty reply is refused with a toast. It then checks
 * that a reply and a reply to a reply reach the store, appear first and notify the owner, and that
 * a reply to a deleted note appears at once and is then withdrawn. The row's MsgNoteView is
 * fetched again after every change because the feed rebuilds its rows.
 */
package com.pelvanex.android.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.Screens;
import com.pelvanex.android.adapter.msg.MsgNoteView;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.dialog.SendMsgDialog;
import com.pelvanex.android.main.MainActivity;

import backend.Store;

/** More replies, an empty reply, a reply to a note and a reply to a reply, in the feed. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

	@Test
	public void moreRepliesThenReplyAndReplyToAReply() {
		Store.User owner = FeedData.user("楼主", 1);
		Store.Note note = FeedData.note(owner, "周末去哪玩");
		for (int i = 1; i <= 4; i++) {
			FeedData.reply(note, owner.id, "想法" + i);
		}
		Store store = Backend.start().store;
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		MsgView feed = FeedData.loaded(main.neighborView.msgView);
		MsgNoteView row = (MsgNoteView) FeedData.row(feed, "周末去哪玩").getTag();
		String replies = Screens.texts(row.replyView).toString();
		assertTrue(replies, replies.contains("楼主: 想法4") && replies.contains("楼主: 想法2"));
		// Reply 1 being absent proves the collapsed list is truncated, not merely that later
		// replies exist.
		assertFalse(replies.contains("想法1"));

		row.replyView.btnMore.performClick();
		MsgData data = feed.dataLists.get(0);
		// Waits on the reply data rather than the view, because the expanded list is drawn only
		// after that load finishes.
		assertTrue(Backend.idleUntil(() -> data.replys.dataStatus == 2, 10000));
		row = (MsgNoteView) FeedData.row(feed, "周末去哪玩").getTag();
		assertTrue(Screens.texts(row.replyView).toString().contains("楼主: 想法1"));
		assertEquals("收起", row.replyView.btnMore.getText().toString());

		row.opeView.lyReply.performClick();
		SendMsgDialog dialog = (SendMsgDialog) ShadowDialog.getLatestDialog();
		dialog.btnSend.performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		dialog.etComment.setText("去公园");
		dialog.btnSend.performClick();
		// Counting the note's replies in the store confirms the send reached the backend: four
		// seeded plus one makes 5.
		assertTrue(Backend.idleUntil(() -> store.replies(Store.NOTE, note.id).size() == 5, 10000));
		row = (MsgNoteView) FeedData.row(feed, "周末去哪玩").getTag();
		assertTrue(Screens.texts(row.replyView).get(0).startsWith("李娜: 去公园"));
		assertTrue(store.notices.stream().anyMatch(n -> n.userId.equals(owner.id)
				&& Store.NOTICE_REPLY.equals(n.kind) && "去公园".equals(n.content)));

		// Child 0 is now the new reply by the logged-in user, so child 1, one of the owner's, is
		// tapped; the dialog hint then names the owner.
		row.replyView.lyList.getChildAt(1).performClick();
		dialog = (SendMsgDialog) ShadowDialog.getLatestDialog();
		assertEquals("回复 @楼主", dialog.etComment.getHint().toString());
		dialog.etComment.setText("好主意");
		dialog.btnSend.performClick();
		assertTrue(Backend.idleUntil(() -> store.replies(Store.NOTE, note.id).size() == 6, 10000));
		// Index 5 is the sixth reply, the one just sent; its altUserId records whom it answers.
		assertEquals(owner.id, store.replies(Store.NOTE, note.id).get(5).altUserId);
		row = (MsgNoteView) FeedData.row(feed, "周末去哪玩").getTag();
		assertTrue(Screens.texts(row.replyView).get(0).startsWith("李娜: 回复@楼主: 好主意"));

		// the owner deletes the note meanwhile: the refused reply, shown at once, is taken back
		synchronized (store) {
			store.notes.remove(note);
		}
		row.opeView.lyReply.performClick();
		dialog = (SendMsgDialog) ShadowDialog.getLatestDialog();
		dialog.etComment.setText("还在吗");
		dialog.btnSend.performClick();
		// Checked straight after the click, before any idling, so it proves the reply is shown at
		// once; the wait below then sees it removed once the backend refuses it.
		assertEquals("还在吗", data.replys.replyItems.get(0).content);
		assertTrue(Backend.idleUntil(() -> "好主意".equals(data.replys.replyItems.get(0).content), 10000));
	}
}
