/*
 * Tests the circle screens reached from the Me tab. It covers the hot tab's banner and circles,
 * the banner opening the circle list, and the mine tab with its created and joined groups and
 * search row. It then covers a circle's detail with its topics, the end of its topic list, and the
 * member grid opening a user page. circles does the login and navigation shared by both tests.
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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.user.UserInfoActiviry;

/** Hot circles, my circles, the circle list, a circle's detail and its members. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

	/** Logs in and opens the circle screen by the Me tab's circle row. */
	static CircleActivity circles(String account, String pwd) {
		MainActivity main = Screens.open(Backend.login(account, pwd));
		main.lyMe.performClick();
		main.meView.lyCircle.performClick();
		return Screens.follow(main, 1000);
	}

	@Test
	public void hotMineAndCircleList() {
		CircleActivity a = circles("13800000001", "123456");
		Screens.waitFor(a, "上海近日有2个圈组招募新人");
		assertTrue(Screens.texts(a).containsAll(Arrays.asList("热门", "羽毛球爱好者", "阳光花园业主群", "摄影小组")));
		// The banner text is matched exactly; Screens.click then climbs to its clickable parent.
		Screens.click(a, "上海近日有2个圈组招募新人");
		CircleListActivity list = Screens.follow(a, 1000);
		Screens.waitFor(list, "摄影小组");
		assertTrue(Screens.texts(list).contains("拍小区，拍生活。"));

		// Switches to the mine tab.
		a.navigateView.btnCenterRight.performClick();
		Screens.waitFor(a, "我创建的圈组(1)");
		assertTrue(Screens.texts(a).toString(), Screens.texts(a).containsAll(Arrays.asList(
				"羽毛球爱好者", "阳光花园业主群", "+搜索更多感兴趣的圈组~")));
		// Only the joined header's prefix is checked, leaving its count open.
		assertTrue(Screens.texts(a).stream().anyMatch(t -> t.startsWith("我加入的圈组(")));
		Screens.click(a, "+搜索更多感兴趣的圈组~");
		// The started intent is read at once, with no wait.
		assertEquals(CircleListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailAndMembers() {
		CircleActivity a = circles("13800000001", "123456");
		Screens.waitFor(a, "羽毛球爱好者");
		Screens.click(a, "羽毛球爱好者");
		CircleDetailActivity d = Screens.follow(a, 1000);
		Screens.waitFor(d, "本周六活动安排");
		assertTrue(Screens.texts(d).toString(), Screens.texts(d).containsAll(Arrays.asList(
				"每周六下午三点在3号楼旁球场活动，欢迎新人。", "小区里爱打羽毛球的邻居。", "求推荐球拍")));
		// The account is already a member, so the join row is hidden.
		assertEquals(View.GONE, d.tvAppAdd.getVisibility());
		// Three member avatars fill the container.
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.lyContainer)).getChildCount());
		// The pull-up listener is called directly to load the next page; with none left, the
		// screen toasts.
		d.listener.onPullUpToRefresh(d.ptrListView);
		// The wait's result is ignored; the next line asserts the toast.
		Screens.toast("没有更多");
		assertEquals("没有更多", ShadowToast.getTextOfLatestToast());

		d.findViewById(R.id.ivMore).performClick();
		CircleMemberActivity m = Screens.follow(d, 1000);
		Screens.waitFor(m, "陈静");
		assertTrue(Screens.texts(m).containsAll(Arrays.asList("张伟", "李娜")));
		// The first member, at position 0, opens the page for userId 1.
		m.prGridView.getRefreshableView().performItemClick(null, 0, 0);
		Intent user = shadowOf(m).getNextStartedActivity();
		assertEquals(UserInfoActiviry.class.getName(), user.getComponent().getClassName());
		assertEquals(1, user.getIntExtra("userId", 0));
	}
}
