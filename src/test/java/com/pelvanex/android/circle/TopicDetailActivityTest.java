/*
 * Drives a logged-in member through a circle's topic screen from start to finish. The test opens
 * the topic from the circle detail screen and checks the body, the replies and the header count.
 * It then posts a reply, reopens the topic to see the count grow, pulls up past the last page and
 * opens one reply's detail page. Each step waits on what the screen shows, because the data
 * arrives off the main thread.
 */
package com.pelvanex.android.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;

import backend.Store;

/** A topic with its replies, a member's reply, and a reply's detail page. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

	@Test
	public void memberRepliesAndOpensReply() {
		Backend.login("13800000001", "123456");
		Store store = Backend.start().store;
		CircleDetailActivity circle = CircleDetailActivityTest.detail(1, "羽毛球爱好者");
		Screens.click(circle, "本周六活动安排");
		TopicDetailActivity t = Screens.follow(circle, 1000);
		Screens.waitFor(t, "我带几个球");
		assertTrue(Screens.texts(t).toString(), Screens.texts(t).containsAll(Arrays.asList(
				"张伟", "周六下午三点，3号楼旁球场，自带球拍。", "我会参加")));
		// The seeded topic holds two replies. The reply posted below raises this to 3 on the
		// reopened screen.
		assertEquals("2", replies(t));
		assertEquals(View.VISIBLE, t.lyCommentContainer.getVisibility());
		t.etComment.setText("我也去");
		t.btnSend.performClick();
		Screens.waitFor(t, "我也去");
		// The new reply is also looked for in the backend's store, so a row that was only shown
		// locally would not pass.
		assertTrue(Backend.idleUntil(() -> store.topicReplies.stream().anyMatch(r -> "我也去".equals(r.content)), 10000));
		Screens.click(circle, "本周六活动安排");
		TopicDetailActivity again = Screens.follow(circle, 1000);
		Screens.waitFor(again, "我带几个球");
		assertEquals("3", replies(again));
		// Scrolls to row 3 so that the newly posted reply is laid out before the test waits for
		// its text.
		again.ptrListView.getRefreshableView().setSelection(3);
		Screens.waitFor(again, "我也去");
		again.listener.onPullUpToRefresh(again.ptrListView);
		Screens.toast("没有更多");
		assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
		// Goes back to the first topic screen, which is still open, and taps the reply from there.
		Screens.click(t, "我会参加");
		ReplyDetailActivity reply = Screens.follow(t, 1000);
		// The reply detail is loaded into a WebView with loadDataWithBaseURL, with the reply text
		// wrapped in a p element.
		assertEquals("<p>我会参加</p>", shadowOf(reply.webView).getLastLoadDataWithBaseURL().data);
	}

	/** The reply count the topic's header row shows. */
	private static String replies(TopicDetailActivity t) {
		return ((TextView) t.findViewById(R.id.tvCommentSum)).getText().toString();
	}
}
