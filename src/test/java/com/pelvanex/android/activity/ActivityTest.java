/*
 * Runs the activity screens end to end against the in-process backend. One test walks from the
 * Near tab into the activity lists, switches the tab and its filter dialog, and opens a detail. It
 * then checks that marking interest on the detail shows in the list after a pull-down. The other
 * test seeds an activity straight into the store, then joins it, marks interest, and opens the
 * member list and the route map. It also checks that an ended activity offers no join and loads
 * its introduction's picture. Every step that waits on data idles the looper, because the screens
 * load asynchronously.
 */
package com.pelvanex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.baidu.ActRouteActivity;
import com.pelvanex.android.dialog.ListSelectDialog;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.net.Net;

import backend.Store;

/** The activity lists and their filter, the detail, enrolment, interest, the members, the route. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	@Test
	public void listsAllThenMineByFilter() {
		// The intent login returns is opened as the main screen, logged in as that account.
		MainActivity main = Screens.open(Backend.login("13800000004", "111111"));
		main.lyNear.performClick();
		main.nearView.lyActivity.performClick();
		// The Near view's activity row starts the lists screen; follow waits up to a second for
		// that start.
		ActivityListsActivity lists = Screens.follow(main, 1000);
		Screens.waitFor(lists, "社区读书会");
		// Both activities, with their status and fee labels, must appear on the all-activities
		// tab.
		assertTrue(Screens.texts(lists).containsAll(Arrays.asList("周末亲子运动会", "报名中", "免费", "已结束", "付费")));

		// 我的活动: user 4 is interested in activity 1 and joined activity 2; the filter keeps the joined one
		lists.navigateView.btnCenterRight.performClick();
		assertTrue(Backend.idleUntil(() -> Screens.texts(lists).contains("社区读书会")
				&& Screens.texts(lists).contains("周末亲子运动会"), 10000));
		// 我发布的 (none), then 我感兴趣的 (activity 1), each list showing only its own
		String[] shown = {"没有活动", "社区读书会", "周末亲子运动会"};
		// Choices 0 and 2 of the filter dialog. Each text in shown must be present exactly when it
		// is the one for the current choice. For choice 2 only shown[2] appears, while shown[0]
		// and shown[1] are absent.
		for (int choice : new int[] {0, 2}) {
			lists.navigateView.btnRight.performClick();
			((ListSelectDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, choice, choice);
			assertTrue(shown[choice], Backend.idleUntil(() -> Arrays.stream(shown)
					.allMatch(t -> Screens.texts(lists).contains(t) == t.equals(shown[choice])), 10000));
		}
		// Choice 1 is applied last because the detail steps below read the single row it leaves.
		lists.navigateView.btnRight.performClick();
		ListSelectDialog filter = (ListSelectDialog) ShadowDialog.getLatestDialog();
		filter.listView.performItemClick(null, 1, 1);
		// Also waits for the row container, since clicking it is what opens the detail.
		assertTrue(Backend.idleUntil(() -> !Screens.texts(lists).contains("周末亲子运动会")
				&& Screens.texts(lists).contains("社区读书会") && lists.findViewById(R.id.lyActContainer) != null, 10000));

		lists.findViewById(R.id.lyActContainer).performClick();
		// The intent is taken without opening it, so its target class and actId extra can be
		// checked first.
		Intent detail = Screens.next(lists, 1000);
		assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("actId", 0));

		// the row's interest count follows 感兴趣 on the detail, on the next pull-down
		TextView interest = lists.findViewById(R.id.tvIntrestNum);
		// Before the detail is opened, the row shows zero interested users.
		assertEquals("0", interest.getText().toString());
		ActivityDetailActivity opened = Screens.open(detail);
		Screens.waitFor(opened, "社区读书会");
		opened.findViewById(R.id.btnIntrest).performClick();
		assertTrue(Screens.toast("感兴趣成功"));
		// The pull-down listener is called directly with the list's pull-to-refresh view. The
		// row's count view is then looked up afresh on each poll rather than reusing interest.
		lists.myActivityView.onPullDownToRefresh(lists.myActivityView.prListView);
		assertTrue(Backend.idleUntil(() -> "1".equals(((TextView) lists.findViewById(R.id.tvIntrestNum)).getText()
				.toString()), 10000));
	}

	@Test
	public void detailJoinInterestMembersAndRoute() {
		// The test edits the running backend's store directly, under synchronized(store), so the
		// activity is added complete relative to other code holding that lock.
		Store store = Backend.start().store;
		Store.Activity act = new Store.Activity();
		synchronized (store) {
			act.id = store.nextId("activities");
			act.time = System.currentTimeMillis();
			act.userId = 1;
			act.areaId = 1;
			act.title = "楼道清扫日";
			act.address = "阳光花园5号楼";
			act.introduction = "<p>带上扫帚。</p>";
			act.latitude = 31.2312;
			act.longitude = 121.4741;
			// Free flag 0, status 3 and one joined user (id 2) set up what the detail asserts: the
			// enrolment label and one avatar before joining.
			act.isfree = 0;
			act.status = 3;
			act.joinUsers.add(2);
			store.activities.add(act);
		}
		// Only login's effect on the session is needed; the detail is opened directly with the new
		// id.
		Backend.login("13800000003", "654321");
		ActivityDetailActivity detail = Screens.open(new Intent(IApplication.context, ActivityDetailActivity.class)
				.putExtra("actId", act.id));
		Screens.waitFor(detail, "楼道清扫日");
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("报名中", "阳光花园5号楼", "带上扫帚。", "报名", "感兴趣")));
		LinearLayout avatars = detail.findViewById(R.id.lyAdd);
		// One avatar for the single user already in joinUsers.
		assertEquals(1, avatars.getChildCount());

		detail.findViewById(R.id.btnJoin).performClick();
		// no second tap while the answer is on its way
		assertFalse(detail.findViewById(R.id.btnJoin).isEnabled());
		assertTrue(Screens.toast("报名成功"));
		// The logged-in user's id 3 is appended after the existing 2.
		assertEquals(Arrays.asList(2, 3), act.joinUsers);
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.lyAdd)).getChildCount());
		assertEquals("已报名", ((Button) detail.findViewById(R.id.btnJoin)).getText().toString());
		detail.findViewById(R.id.btnIntrest).performClick();
		assertTrue(Screens.toast("感兴趣成功"));
		assertEquals(Arrays.asList(3), act.interestUsers);

		// The avatar strip opens the member list, which must show both joined users.
		detail.findViewById(R.id.lyAddContainer).performClick();
		JoinUserListActivity members = Screens.follow(detail, 1000);
		assertTrue(Backend.idleUntil(() -> Screens.texts(members).containsAll(Arrays.asList("李娜", "王强")), 10000));

		// The right navigation button starts the route screen, carrying the activity's latitude as
		// the lat extra.
		detail.navigateView.btnRight.performClick();
		Intent route = Screens.next(detail, 1000);
		assertEquals(ActRouteActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(31.2312, route.getDoubleExtra("lat", 0), 1e-9);
		ActRouteActivity map = Screens.open(route);
		// lyWait going GONE marks the route search as finished. The latest toast is still the
		// interest one, so a found route adds no toast.
		assertTrue(Backend.idleUntil(() -> map.lyWait.getVisibility() == View.GONE, 10000));
		assertEquals("感兴趣成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(map).contains("地址:阳光花园5号楼"));

		// enrolment is closed on the ended activity 2: no join button; its introduction's picture loads
		String picture = Net.QINIU + "seed-gate.png";
		synchronized (store) {
			// An img tag appended to activity 2's introduction makes its detail load that picture.
			store.activity(2).introduction += "<img src='" + picture + "'>";
		}
		ActivityDetailActivity ended = Screens.open(new Intent(IApplication.context, ActivityDetailActivity.class)
				.putExtra("actId", 2));
		Screens.waitFor(ended, "已结束");
		// Anything but VISIBLE passes, so GONE and INVISIBLE both count as no join button.
		assertFalse(ended.findViewById(R.id.btnJoin).getVisibility() == View.VISIBLE);
		// Memory cache keys start with the image URI and may carry a size suffix, so the match is
		// by prefix.
		assertTrue(Backend.idleUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(k -> k.startsWith(picture)), 10000));
	}
}
