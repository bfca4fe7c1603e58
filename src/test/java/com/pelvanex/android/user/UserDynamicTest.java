/*
 * Opens my records from the Me tab. They must contain my notes and my join event but not another
 * user's note. The test then taps a name in a neighbour's feed row to reach that user's page and
 * records. Those must show her notes, including one meant for friends only, and none of mine.
 */
package com.pelvanex.android.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvanex.android.Backend;
import com.pelvanex.android.FeedData;
import com.pelvanex.android.Screens;
import com.pelvanex.android.adapter.msg.MsgNearView;
import com.pelvanex.android.main.MainActivity;

/** My records from the Me tab, and another user's records from that user's page. */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicTest {

	@Test
	public void myRecordsAndAnotherUsersRecords() {
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		main.lyMe.performClick();
		main.meView.lyRecord.performClick();
		UserDynamicActivity mine = Screens.follow(main, 1000);
		// The feed is waited on until loaded, and its rows' texts are collected for the checks.
		String rows = FeedData.rows(FeedData.loaded(mine.msgView)).toString();
		assertTrue(rows, Screens.texts(mine).contains("我的动态") && rows.contains("周末一起去打羽毛球吗")
				&& rows.contains("社区读书会") && rows.contains("加入了小区"));
		// A note by another user must not appear among my records.
		assertFalse(rows.contains("今天小区的花开了"));

		MsgNearView portrait = (MsgNearView) FeedData.row(FeedData.loaded(main.neighborView.msgView), "小区东门新修的花坛")
				.getTag();
		// Tapping the name in the row's header opens that user's page.
		portrait.headerView.tvName.performClick();
		UserInfoActiviry info = Screens.follow(main, 1000);
		info.lyDynamic.performClick();
		UserDynamicActivity hers = Screens.follow(info, 1000);
		rows = FeedData.rows(FeedData.loaded(hers.msgView)).toString();
		// her note for friends only reaches her friend 李娜
		assertTrue(rows, Screens.texts(hers).contains("陈静的动态") && rows.contains("小区东门新修的花坛")
				&& rows.contains("楼下新开了一家面包店"));
		// The logged-in user's own note must not appear in hers.
		assertFalse(rows.contains("周末一起去打羽毛球吗"));
	}
}
