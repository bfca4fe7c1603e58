/*
 * Checks the neighbourhood feed on the main screen. For a logged-in user, every row kind appears
 * and each tappable part starts the right screen with the right extras. For a guest, only public
 * rows appear and a like asks for log-in. Paging loads 20 rows per page, adds older rows on
 * pull-up and reloads the first page on pull-down. FeedData seeds users, notes and events and
 * reads the rendered rows, and next takes started intents off the activity's shadow one at a time.
 */
package com.pelvanex.android.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;

import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.adapter.msg.MsgActivityView;
import com.pelvanex.android.adapter.msg.MsgAlbumView;
import com.pelvanex.android.adapter.msg.MsgNoteView;
import com.pelvanex.android.album.NetPhotoListActiivty;
import com.pelvanex.android.album.PhotoDisplayActivity;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.start.StartActivity;
import com.pelvanex.android.user.UserInfoActiviry;

import backend.Store;

/** The neighbourhood feed on the main screen, for a user and for a guest, and its paging. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@Test
	public void userFeedShowsEveryRowKindAndItsClicksOpenScreens() {
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		// FeedData.loaded returns the feed view once its first page is shown.
		MsgView feed = FeedData.loaded(main.neighborView.msgView);
		String rows = FeedData.rows(feed).toString();
		// One text fragment per row kind, each matched against the joined text of all rendered
		// rows.
		for (String kind : new String[] { "张伟 发布了活动 周末亲子运动会", "@张伟 周末一起去打羽毛球吗？",
				"陈静 发布了社区画像", "张伟 上传了2张照片到 小区风景", "李娜 加入了小区 阳光花园",
				"李娜 参加了", "张伟, 陈静, 李娜 评论了" }) {
			assertTrue(kind + " in " + rows, rows.contains(kind));
		}
		// 李娜 is verified (rank 2): her rows show the badge, 张伟's do not
		assertEquals(View.VISIBLE, FeedData.row(feed, "李娜 加入了小区").findViewById(R.id.ivIdentity).getVisibility());
		// The identity badge is INVISIBLE rather than GONE for unverified users, so the row keeps
		// its layout.
		assertEquals(View.INVISIBLE, FeedData.row(feed, "张伟 发布了活动").findViewById(R.id.ivIdentity).getVisibility());
		// 陈静's note for friends only reaches her friend 李娜
		assertTrue(rows.contains("楼下新开了一家面包店"));

		// Each row view carries its holder as its tag, which gives access to the header and action
		// views.
		MsgNoteView note = (MsgNoteView) FeedData.row(feed, "今天小区的花开了").getTag();
		note.headerView.ivUserIcon.performClick();
		// The note's author icon opens the author's user page, which is user 1 here.
		Intent user = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActiviry.class.getName(), user.getComponent().getClassName());
		assertEquals(1, user.getIntExtra("userId", 0));

		MsgActivityView act = (MsgActivityView) FeedData.row(feed, "周末亲子运动会").getTag();
		act.headerView.tvTargetName.performClick();
		// The target name and the activity block both open the same activity, actId 1.
		assertEquals(1, next(main, ActivityDetailActivity.class).getIntExtra("actId", 0));
		act.lyActivity.performClick();
		assertEquals(1, next(main, ActivityDetailActivity.class).getIntExtra("actId", 0));

		MsgAlbumView album = (MsgAlbumView) FeedData.row(feed, "上传了2张照片到").getTag();
		album.headerView.tvTargetName.performClick();
		assertEquals("小区风景", next(main, NetPhotoListActiivty.class).getStringExtra("name"));
		// Child 1 is the second photo, and the display screen is told its position.
		album.gridView.getChildAt(1).performClick();
		assertEquals(1, next(main, PhotoDisplayActivity.class).getIntExtra("position", -1));
		// The album's two photos are handed to the display screen through its static list.
		assertEquals(2, PhotoDisplayActivity.lists.size());
	}

	@Test
	public void guestSeesPublicRowsAndMustLogInToLike() {
		Store.User u = FeedData.user("邻居", 3);
		// A viewPower of 3 on this note keeps it out of the guest's feed.
		FeedData.note(u, "只给好友看").viewPower = 3;
		FeedData.note(u, "大家好");
		// Seeds an event with the codes "U" and "UH" for the new user, and sets its key. The guest
		// feed is expected to show it as a changed avatar.
		Backend.start().store.event("U", "UH", u.id, 3, u.id).key = "seed-flowers.png";
		StartActivity start = Screens.open(new Intent(com.pelvanex.android.application.IApplication.context,
				StartActivity.class));
		start.btnStart.performClick();
		MainActivity main = Screens.follow(start, 1000);
		MsgView feed = FeedData.loaded(main.neighborView.msgView);
		String rows = FeedData.rows(feed).toString();
		// 刚刚 is the time label of a note posted just now.
		assertTrue(rows, rows.contains("邻居 更换了头像") && rows.contains("邻居 发布了记录 刚刚 大家好"));
		assertFalse(rows.contains("只给好友看"));

		MsgNoteView note = (MsgNoteView) FeedData.row(feed, "大家好").getTag();
		// A guest's tap on like shows the log-in dialog.
		note.opeView.lySup.performClick();
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("你还没有登录，跳转到登录界面！"));
	}

	@Test
	public void pagingDownAndUp() {
		Store.User u = FeedData.user("翻页", 5);
		// 21 notes by a fresh user are one more than a first page.
		for (int i = 1; i <= 21; i++) {
			FeedData.note(u, "第" + i + "条");
		}
		MainActivity main = Screens.open(Backend.login(u.account, "123456"));
		MsgView feed = FeedData.loaded(main.neighborView.msgView);
		assertEquals(20, FeedData.adapter(feed).getCount());
		// Rows are newest first, so the last note written leads the list.
		assertTrue(FeedData.rows(feed).get(0).contains("第21条"));

		feed.onPullUpToRefresh(feed.prListView);
		// The pull-up adds only the one older note.
		assertTrue(Backend.idleUntil(() -> FeedData.adapter(feed).getCount() == 21, 10000));
		List<String> rows = FeedData.rows(feed);
		assertTrue(rows.get(20), rows.get(20).contains("第1条"));
		// A second pull-up finds nothing more and says so in a toast.
		feed.onPullUpToRefresh(feed.prListView);
		assertTrue(Screens.toast("没有更多"));

		feed.onPullDownToRefresh(feed.prListView);
		// A pull-down reloads only the first page, so the count drops back to 20.
		assertTrue(Backend.idleUntil(() -> FeedData.adapter(feed).getCount() == 20, 10000));
	}

	/** The intent of the screen the activity started next, which must be of the class. */
	static Intent next(MainActivity main, Class<?> screen) {
		// Each call consumes the next started intent, so calls must follow the order of the taps.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}
}
