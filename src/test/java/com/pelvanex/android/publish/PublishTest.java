/*
 * Publishes from the feed: setUp logs in an area-2 account and caches one friend, and pick goes
 * through the photo picker into a publish screen held by an ActivityController. delete opens a
 * chosen photo full screen, removes it and returns, checking both GlobalVals.chooseLists and the
 * rebuilt grid, while send taps publish and waits on the main screen's banner and the outcome
 * toast. Each test then reads the shared Store under its lock to check the event, note, uploaded
 * files and notices that were written. The order matters: photos are picked first, then edits and
 * sub-screens, and sending last, since send expects the publish screen to close.
 */
package com.pelvanex.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;

import com.android.base.db.DbDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.Gallery;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.adapter.msg.MsgNoteView;
import com.pelvanex.android.album.DPhotoDisplayActivity;
import com.pelvanex.android.album.PhotoDisplayActivity;
import com.pelvanex.android.album.PhotoListActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.area.AreaSearchActivity;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.friend.SelectFriendListActivity;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.main.view.MsgView;
import com.pelvanex.android.net.Net;
import com.pelvanex.android.utils.GlobalVals;

import backend.Store;

/**
 * Publishing: a note with a photo, a mention and a visibility, and a portrait, each
 * sent by AppService while the main screen shows "sending" and then the outcome (the note then
 * first in the feed); a chosen photo viewed full screen and deleted from the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	private Store store;
	/**
	 * Note count before each test; a refused publish must leave it unchanged.
	 */
	private int notes;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		store = Backend.start().store;
		Gallery.install();
		synchronized (store) {
			// Read under the store's lock, like every other direct access here.
			notes = store.notes.size();
		}
		// 王强 (area 2) and his friend cache as AppService's friend sync leaves it
		main = Screens.open(Backend.login("13800000003", "654321"));
		FriendData friend = new FriendData();
		friend.setId(1);
		friend.setName("张伟");
		friend.setPinyin("zhangwei");
		// Inserting the friend into the local database lets the mention picker list them without
		// waiting for a sync.
		new DbDao<FriendData>(IApplication.context, FriendData.class).insert(friend);
	}

	/** Picks photos (grid positions) in the picker the feed's camera button opens, then opens the publish screen. */
	private ActivityController<PublishActivity> pick(int... positions) {
		main.navigateView.btnRight.performClick();
		PhotoListActivity picker = Screens.follow(main, 1000);
		// Gallery.install provides the photos; the picker is used only once all 4 are in its grid.
		assertTrue(Backend.idleUntil(() -> picker.gridView.getCount() == 4, 5000));
		for (int p : positions) {
			picker.gridView.performItemClick(null, p, 0);
		}
		picker.btnComplete.performClick();
		// The publish screen is built from the intent the picker started, so the test holds its
		// controller and can pause and resume it after sub-screens return.
		ActivityController<PublishActivity> c = Robolectric.buildActivity(PublishActivity.class,
				Screens.next(picker, 1000)).setup();
		// Nothing drives the screen until mBound becomes true.
		assertTrue(Backend.idleUntil(() -> c.get().mBound, 5000));
		return c;
	}

	/**
	 * Taps the chosen photo at the index on the publish screen, deletes it in the viewer that
	 * opens (which showed "index+1/n") and comes back to the publish screen.
	 */
	private void delete(ActivityController<PublishActivity> c, int index) {
		GridView grid = c.get().gridView;
		grid.getAdapter().getView(index, null, grid).performClick();
		DPhotoDisplayActivity chosen = Screens.follow(c.get(), 1000);
		// n is taken before deleting; the viewer labels photos from 1, so index 1 of 2 shows
		// "2/2".
		int n = GlobalVals.chooseLists.size();
		assertTrue(Screens.texts(chosen).contains((index + 1) + "/" + n));
		chosen.btnDel.performClick();
		assertEquals(n - 1, GlobalVals.chooseLists.size());
		if (n > 1) {
			// After deleting, the viewer shows max(index, 1) over n-1: deleting index 1 of 2
			// leaves "1/1", and deleting index 0 of 3 shows "1/2"; when n was 1 nothing is left,
			// the viewer closes by itself and no back press is sent.
			assertTrue(Screens.texts(chosen).contains(Math.max(index, 1) + "/" + (n - 1)));
			chosen.onBackPressed();
		}
		assertTrue(chosen.isFinishing());
		// The resume makes the publish screen rebuild its grid from chooseLists.
		c.pause().resume();
		// the chosen photos and the add cell
		assertEquals(n, grid.getCount());
	}

	/** Sends, and waits for the main screen's "sending" banner and then the outcome's toast. */
	private void send(PublishActivity publish, String outcome) {
		publish.navigateView.btnRight.performClick();
		// The publish screen closes at once; the upload and note are sent in the background while
		// the main screen reports progress.
		assertTrue(publish.isFinishing());
		assertTrue(Backend.idleUntil(() -> "消息发送中".equals(main.tvInfo.getText().toString()), 5000));
		assertTrue(Backend.idleUntil(() -> ShadowToast.showedToast(outcome), 20000));
		// Once the outcome is known the banner is hidden again.
		assertEquals(View.GONE, main.tvInfo.getVisibility());
	}

	@Test
	public void publishNoteWithPhotoMentionAndVisibility() {
		ActivityController<PublishActivity> c = pick(1, 2);
		PublishActivity publish = c.get();
		String kept = GlobalVals.chooseLists.get(0);
		// Picking positions 1 and 2 then deleting index 1 leaves only the first chosen photo.
		delete(c, 1);
		assertEquals(Collections.singletonList(kept), GlobalVals.chooseLists);

		publish.tvPush.performClick();
		SelectFriendListActivity select = Screens.follow(publish, 1000);
		Screens.waitFor(select, "张伟");
		select.prListView.getRefreshableView().performItemClick(null, 1, 0);
		select.searchView.btnOk.performClick();
		// The resume brings the picked friend back into the text as a mention.
		c.pause().resume();
		publish.etContent.append("周末去江边散步");

		publish.lySecret.performClick();
		ChooseLimitActivity limit = Screens.follow(publish, 1000);
		limit.lyFriend.performClick();
		assertTrue(limit.isFinishing());
		c.pause().resume();
		// The mention is placed before the typed text.
		assertEquals("@张伟 周末去江边散步", publish.etContent.getText().toString());
		assertEquals("仅邻里好友可见", publish.tvLimit.getText().toString());
		// the place: the area screen hands the picked area back
		publish.tvArea.performClick();
		AreaSearchActivity area = Screens.follow(publish, 1000);
		ListView nearby = ((PullToRefreshListView) area.findViewById(R.id.prListView)).getRefreshableView();
		assertTrue(Backend.idleUntil(() -> nearby.getAdapter() != null, 10000));
		nearby.performItemClick(null, 1, 0);
		// Only the result the area screen sets is checked; it is not handed back into the publish
		// screen here.
		assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
		assertNotNull(shadowOf(area).getResultIntent().getStringExtra("name"));

		send(publish, "发布成功");
		// the feed's newest row is the note, with the uploaded photo's key
		String key;
		synchronized (store) {
			// The newest event is last, so it is the one this publish created.
			Store.Event row = store.events.get(store.events.size() - 1);
			Store.Note note = store.note(row.targetId);
			// Besides the type codes, the author and area ids must match the account setUp logged
			// in.
			assertEquals(Arrays.asList("N", "P", 3, 2), Arrays.asList(row.cid, row.aid, row.userId, row.areaId));
			// The stored text replaces the shown "@name" with "@_id_": the cached friend has id 1,
			// giving "@_1_".
			assertEquals("@_1_ 周末去江边散步", note.content);
			assertEquals(Collections.singletonList(1), note.alts);
			assertEquals(Integer.valueOf(3), note.viewPower);
			assertEquals(1, note.picKeys.size());
			assertNotNull(store.files.get(note.picKeys.get(0)));
			// The latest notice is the mention: sent to user 1, from the author, about this note.
			Store.Notice alt = store.notices.get(store.notices.size() - 1);
			assertEquals(Arrays.asList(1, Store.NOTICE_ALT, 3, note.id), Arrays.asList(alt.userId, alt.kind,
					alt.fromUserId, alt.targetId));
			key = note.picKeys.get(0);
		}
		// the main screen's feed shows it first; its photo opens full screen from the file host by that key
		MsgView feed = main.neighborView.msgView;
		// The feed may still be refreshing, so the wait needs the list non-empty and the note
		// first.
		assertTrue(Backend.idleUntil(() -> !FeedData.rows(feed).isEmpty()
				&& FeedData.rows(feed).get(0).contains("周末去江边散步"), 10000));
		((MsgNoteView) FeedData.row(feed, "周末去江边散步").getTag()).gridView.getChildAt(0).performClick();
		// Tapping the photo fills the static PhotoDisplayActivity.lists with the file host URL
		// plus the stored key before the viewer starts.
		assertEquals(Collections.singletonList(Net.QINIU + key), PhotoDisplayActivity.lists);
		ActivityController<PhotoDisplayActivity> viewer = Robolectric.buildActivity(PhotoDisplayActivity.class,
				Screens.next(main, 1000)).setup();
		PhotoDisplayActivity view = viewer.get();
		assertTrue(Screens.texts(view).contains("1/1"));
		// The progress bar becomes INVISIBLE once the photo has loaded.
		assertTrue(Backend.idleUntil(() -> view.pdView.findViewById(R.id.pb).getVisibility() == View.INVISIBLE, 10000));
		// rebuilt by the system (a rotation), the viewer loads the photo again
		PhotoDisplayActivity rebuilt = viewer.recreate().get();
		assertTrue(Backend.idleUntil(() -> rebuilt.pdView.findViewById(R.id.pb).getVisibility() == View.INVISIBLE, 10000));
	}

	@Test
	public void publishPortraitOfOnePhoto() {
		// Two photos are picked, yet the portrait keeps only the one first in chooseLists when its
		// button is tapped.
		PublishActivity publish = pick(2, 1).get();
		String first = GlobalVals.chooseLists.get(0);
		publish.navigateView.btnCenterRight.performClick();
		assertEquals(Collections.singletonList(first), GlobalVals.chooseLists);
		publish.etContent.setText("江边的新步道");

		send(publish, "发布成功");
		synchronized (store) {
			Store.Event row = store.events.get(store.events.size() - 1);
			Store.Note portrait = store.note(row.targetId);
			// The portrait is recorded with "NB" both as the event's cid and as the note's kind.
			assertEquals(Arrays.asList("NB", "NB", "江边的新步道"), Arrays.asList(row.cid, portrait.kind, portrait.content));
			assertEquals(1, portrait.picKeys.size());
			assertNotNull(store.files.get(portrait.picKeys.get(0)));
		}
	}

	@Test
	public void publishingNothingOrAfterTheSessionEnded() {
		ActivityController<PublishActivity> c = pick(1);
		PublishActivity publish = c.get();
		// With one photo picked, deleting it leaves nothing and the viewer closes by itself.
		delete(c, 0);
		publish.navigateView.btnRight.performClick();
		assertEquals("没有任何发布信息", ShadowToast.getTextOfLatestToast());
		// With no text and no photo, the tap only warns and the screen stays open.
		assertTrue(!publish.isFinishing());
		// typing past 200 characters keeps the first 200 and says so
		publish.etContent.setText("长".repeat(201));
		assertEquals("输入长度超限", ShadowToast.getTextOfLatestToast());
		assertEquals(200, publish.etContent.length());

		// the stand-in forgets the session: the note is refused
		synchronized (store) {
			// Dropping every session that maps to user 3 makes the next authenticated request
			// fail.
			store.sessions.values().removeIf(id -> id == 3);
		}
		publish.etContent.setText("今晚停电吗？");
		send(publish, "发布失败");
		synchronized (store) {
			// The failed publish must not have added a note.
			assertEquals(notes, store.notes.size());
		}
	}
}
