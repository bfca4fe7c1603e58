/*
 * Checks a circle's detail as a non-member, one circle for each join method. A free circle is
 * joined; one that needs approval takes an application, which sends a notice to user 2; one that
 * takes only invitations offers no way in. It also checks that a non-member can open topics only
 * in an open circle. detail opens the page as a circle row would and waits until its list has
 * data.
 */
package com.pelvanex.android.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;

import backend.Store;

/** Joining a circle by each join method, and what a non-member may read. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {

	/** A circle's detail page as a circle row opens it, loaded. */
	static CircleDetailActivity detail(int circleId, String name) {
		Intent i = new Intent(IApplication.context, CircleDetailActivity.class);
		i.putExtra("circleId", circleId);
		i.putExtra("circleName", name);
		CircleDetailActivity d = Screens.open(i);
		// dataLists filling shows the topics have loaded.
		assertTrue(Backend.idleUntil(() -> !d.dataLists.isEmpty(), 10000));
		return d;
	}

	@Test
	public void joinByEachMethod() {
		Backend.login("13800000005", "123456");
		// Called after login to reach the running backend's store.
		Store store = Backend.start().store;
		CircleDetailActivity free = detail(1, "羽毛球爱好者");
		assertEquals("点击加入该圈组", free.tvAppAdd.getText().toString());
		free.tvAppAdd.performClick();
		// The toast is checked at once, while the membership is still being written; the store is
		// then polled.
		assertEquals("已成功加入圈组", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, free.tvAppAdd.getVisibility());
		assertTrue(Backend.idleUntil(() -> store.circle(1).member(5) != null, 10000));
		// Reopening reads the membership back: the join row stays hidden and the member count is
		// 4.
		CircleDetailActivity again = detail(1, "羽毛球爱好者");
		assertEquals(View.GONE, again.tvAppAdd.getVisibility());
		assertEquals("4", ((TextView) again.findViewById(R.id.tvIconNum)).getText().toString());

		CircleDetailActivity approval = detail(2, "阳光花园业主群");
		assertEquals("申请加入该圈组", approval.tvAppAdd.getText().toString());
		approval.tvAppAdd.performClick();
		// After applying, the info line is shown.
		assertEquals(View.VISIBLE, approval.tvInfo.getVisibility());
		// The notice goes to user 2 from applicant 5 about circle 2.
		assertTrue(Backend.idleUntil(() -> store.notices.stream().anyMatch(n -> n.userId == 2
				&& Store.NOTICE_CIRCLE_APPLY.equals(n.kind) && n.fromUserId == 5 && n.targetId == 2), 10000));

		CircleDetailActivity invite = detail(3, "摄影小组");
		assertEquals("该圈组需邀请方能加入", invite.tvAppAdd.getText().toString());
		// Invitation-only: the join text is disabled.
		assertFalse(invite.tvAppAdd.isEnabled());
	}

	@Test
	public void nonMemberReadsOnlyOpenCircles() {
		Backend.login("13800000003", "654321");
		CircleDetailActivity closed = detail(2, "阳光花园业主群");
		// Clicking a topic in a circle closed to non-members only toasts and starts nothing.
		Screens.click(closed, "地面车位重新划线");
		assertEquals("没有权限，请申请加入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(closed).getNextStartedActivity());

		CircleDetailActivity open = detail(1, "羽毛球爱好者");
		Screens.click(open, "本周六活动安排");
		TopicDetailActivity topic = Screens.follow(open, 1000);
		Screens.waitFor(topic, "我会参加");
		// In an open circle a non-member can read a topic but gets no comment box.
		assertEquals(View.GONE, topic.lyCommentContainer.getVisibility());
	}
}
