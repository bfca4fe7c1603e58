/*
 * Opens a note's detail from its feed row and checks its text, author, two photos, one like and
 * one reply. It then likes and replies from the detail and checks both the store and the screen. A
 * second test opens the detail directly by id and checks how a four-photo grid maps a tapped cell
 * to a photo position.
 */
package com.pelvanex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.Screens;
import com.pelvanex.android.adapter.msg.MsgNoteView;
import com.pelvanex.android.album.PhotoDisplayActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.dialog.SendMsgDialog;
import com.pelvanex.android.main.MainActivity;

import backend.Store;

/** A long note's text in the feed opens its detail, with its photos, likes and replies. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {

	@Test
	public void longNoteOpensItsDetail() {
		Store.User owner = FeedData.user("写手", 1);
		Store.Note note = FeedData.note(owner, "很长的游记", "seed-flowers.png",
				"seed-garden.png");
		// User 4 both replies and likes, so the detail starts with one reply and a like count of
		// 1.
		FeedData.reply(note, 4, "写得好");
		FeedData.like(note, 4);
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		MsgNoteView row = (MsgNoteView) FeedData.row(FeedData.loaded(main.neighborView.msgView), "很长的游记").getTag();
		// Robolectric lays any text out on one line, so the row is made to show fewer lines than that
		row.tvContent.setMaxLines(0);
		row.tvContent.performClick();

		NoteDetailActivty detail = Screens.follow(main, 1000);
		assertTrue(Backend.idleUntil(() -> Screens.texts(detail).toString().contains("很长的游记"), 10000));
		String texts = Screens.texts(detail).toString();
		assertTrue(texts, texts.contains("写手") && texts.contains("陈静: 写得好") && texts.contains("陈静"));
		// Two photos give two grid cells, with no blank cell.
		assertEquals(2, detail.gridView.getAdapter().getCount());

		// Likes and replies as the logged-in user 2. The store must then hold two replies and a
		// like by user 2, and the count must read "2".
		detail.opeView.lySup.performClick();
		detail.opeView.lyReply.performClick();
		SendMsgDialog dialog = (SendMsgDialog) ShadowDialog.getLatestDialog();
		dialog.etComment.setText("真不错");
		dialog.btnSend.performClick();
		Store store = Backend.start().store;
		assertTrue(Backend.idleUntil(() -> store.replies(Store.NOTE, note.id).size() == 2
				&& store.supportOf(Store.NOTE, note.id, 2) != null, 10000));
		assertEquals("2", detail.opeView.supNum.getText().toString());
		// The reply list has to show the newest reply first.
		assertTrue(Screens.texts(detail.replyView).get(0).startsWith("李娜: 真不错"));
	}

	@Test
	public void aTappedPhotoOfFourOpensThatPhoto() {
		Store.Note note = FeedData.note(FeedData.user("摄影", 1), "四张", "seed-flowers.png", "seed-garden.png",
				"seed-gate.png", "seed-party.png");
		Backend.login("13800000002", "123456");
		NoteDetailActivty detail = Screens.open(new Intent(IApplication.context, NoteDetailActivty.class)
				.putExtra("id", note.id));
		// four photos take a 2x2 grid with a blank third cell
		assertTrue(Backend.idleUntil(() -> detail.gridView.getAdapter().getCount() == 5, 10000));
		// Cells are [p0, p1, blank, p2, p3], so cell 3 is the third photo. It must open at
		// position 2, the blank cell is not counted, and list entry 2 is "seed-gate.png".
		detail.cacheImages.get(3).performClick();
		assertEquals(2, Screens.next(detail, 1000).getIntExtra("position", -1));
		assertTrue(PhotoDisplayActivity.lists.get(2).endsWith("seed-gate.png"));
	}
}
