/*
 * Fills user 1's comment notices through the server by posting 21 activity comments as user 3. It
 * then checks the comment list on the notice tab: the first page holds 20 rows with the newest
 * first, and a row opens its activity. After a newer comment arrives, a pull-up continues from the
 * oldest row already held. The comment helper sends the reply through NotificationView2Test.post
 * in the form the feed's reply box uses.
 */
package com.pelvanex.android.main.fragment;

import static com.pelvanex.android.main.view.NotificationView2Test.login;
import static com.pelvanex.android.main.view.NotificationView2Test.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.main.MainActivity;

import backend.Store;

/**
 * The notice tab's comments: the next page continues after the last row held (the uniqueId
 * cursor), and a comment on an activity opens the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

	@Test
	public void olderRowsFollowTheLastRowAndAnActivityCommentOpensIt() {
		Backend.start();
		// 王强 comments 21 times on 张伟's activity 1, as the feed's reply box sends it
		String other = login("13800000003", "654321");
		// 21 comments plus the four seeded ones are more than one page of 20.
		for (int i = 1; i <= 21; i++) {
			comment(other, "活动留言" + i);
		}
		MainActivity main = Screens.open(Backend.login("13800000001", "123456"));
		main.lyMsg.performClick();
		main.findViewById(R.id.tvComment).performClick();
		Screens.waitFor(main, "评论了你的活动\"周末亲子运动会\"");
		CommentFragment comments = (CommentFragment) main.getSupportFragmentManager()
				.findFragmentByTag(CommentFragment.class.getName());
		// The first page holds 20 rows, from 活动留言21 down to 活动留言2.
		assertEquals(20, comments.dataLists.size());
		assertEquals("活动留言21", comments.dataLists.get(0).content);
		Screens.click(main, "活动留言21");
		Intent detail = Screens.next(main, 1000);
		assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The activity comment opens the activity screen with actId 1, the activity that was
		// commented on.
		assertEquals(1, detail.getIntExtra("actId", 0));

		// a newer comment arrives meanwhile: the next page still continues after 活动留言2, with the seed's four
		comment(other, "活动留言22");
		// If the next page were counted from the top, its offset of 20 would now land on 活动留言2,
		// because 活动留言22 pushed every row down one place. That row is already held.
		comments.listener.onPullUpToRefresh(comments.ptrListView);
		// The 20 rows held, plus 活动留言1 and the four seeded comments, make 25. 活动留言22 is not added
		// by a pull-up.
		assertTrue(Backend.idleUntil(() -> comments.dataLists.size() == 25, 10000));
		List<String> older = new ArrayList<String>();
		ListView list = comments.ptrListView.getRefreshableView();
		// Reads rows 19 to 24 through the adapter: the last row of page 1 and the five that came
		// after it.
		for (int i = 19; i < 25; i++) {
			older.add(((TextView) comments.adapter.getView(i, null, list).findViewById(R.id.tvContent)).getText().toString());
		}
		assertEquals(Arrays.asList("活动留言2", "活动留言1", "我会准时到。", "拍得不错", "在哪个位置拍的？", "真漂亮！"), older);
	}

	private static void comment(String token, String content) {
		// targetId 1 and category ACTIVITY aim the reply at activity 1, owned by user 1. The
		// remaining fields carry the values the app sends with such a reply.
		post(token, "/reply.add/1", "targetId", 1, "targetUserId", 1, "category", Store.ACTIVITY, "replyContent",
				content, "whisper", 0, "cid", "A", "aid", "C", "targetObjId", 1);
	}
}
