/*
 * Runs the friend lifecycle against one shared store. User 1 applies to user 4, user 4 agrees from
 * her notice tab, and user 1 then chats, removes and blocks her; after that user 4's own
 * application fails. Each login replaces the global user, so every page opened after a login acts
 * for that user. open() waits for a page's details and checks its action button, which reads "加好友"
 * for a stranger and "发消息" for a friend.
 */
package com.pelvanex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.chat.ChatActivity;
import com.pelvanex.android.dialog.ListSelectDialog;
import com.pelvanex.android.main.MainActivity;

import backend.Store;

/** Another user's page: apply to add a friend, chat once agreed, remove, block; my own id. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActiviryTest {

	@Test
	public void applyThenAgreedFriendChatsAndIsRemovedAndBlocked() {
		Store store = Backend.start().store;
		Backend.login("13800000001", "123456");
		// User 5's page shows "外星人" and the message for a user with no community.
		UserInfoActiviry page = open(5, "加好友");
		assertTrue(Screens.texts(page).containsAll(Arrays.asList("外星人", "好像找不到小区信息耶！")));
		// 陈静's latest note is for her friends only, so her portrait note shows.
		page = open(4, "加好友");
		List<String> details = Screens.texts(page);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ivIdentity).getVisibility());
		// User 2 already shows "发消息" to user 1, and unlike user 4's page, its identity icon is
		// visible.
		assertEquals(View.VISIBLE, open(2, "发消息").findViewById(R.id.ivIdentity).getVisibility());
		assertTrue(details.toString(), details.containsAll(Arrays.asList("陈静", "阳光花园", "小区东门新修的花坛")));
		page.findViewById(R.id.btnFun).performClick();
		assertTrue(Screens.toast("好友申请已发送"));
		// The newest notice must be the application, formatted as kind then from->to, e.g. "<kind>
		// 1->4".
		Store.Notice notice = store.notices.get(store.notices.size() - 1);
		assertEquals(Store.NOTICE_FRIEND_APPLY + " 1->4", notice.kind + " " + notice.fromUserId + "->" + notice.userId);

		// 陈静 agrees from her notice tab: the application's row opens PassFriendActivity2.
		MainActivity main = Screens.open(Backend.login("13800000004", "111111"));
		main.lyMsg.performClick();
		main.findViewById(R.id.tvFriend).performClick();
		// The application row loads later, so the test waits for its name before clicking.
		Screens.waitFor(main, "张伟");
		Screens.click(main, "张伟");
		PassFriendActivity2 pass = Screens.follow(main, 1000);
		assertEquals("张伟", pass.tvName.getText().toString());
		pass.btnPass.performClick();
		assertTrue(Screens.toast("已处理好友申请"));
		assertTrue(store.areFriends(1, 4));
		// After agreeing, the notice tab must show that the application was accepted.
		assertTrue(Screens.texts(main).contains("已同意好友申请"));

		Backend.login("13800000001", "123456");
		page = open(4, "发消息");
		page.findViewById(R.id.btnFun).performClick();
		// The chat intent is captured, not run, and must carry the other user's id 4.
		Intent chat = Screens.next(page, 1000);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(4, chat.getIntExtra("fromUserId", 0));

		// page is reassigned further down, so the lambda captures this copy, which never changes.
		UserInfoActiviry friendPage = page;
		// Menu item 0 removes the friend: the button must go back to "加好友" within 5 s and the
		// store must drop the pair. Item 1 then blocks.
		more(page, 0);
		assertTrue(Backend.idleUntil(() -> "加好友".equals(fun(friendPage)), 5000));
		assertFalse(store.areFriends(1, 4));
		more(page, 1);
		assertTrue(Screens.toast("已拉黑"));

		// The blocked user can no longer apply.
		Backend.login("13800000004", "111111");
		// Now acting as user 4, an application to user 1, who blocked her, must fail.
		UserInfoActiviry blocker = open(1, "加好友");
		blocker.findViewById(R.id.btnFun).performClick();
		assertTrue(Screens.toast("加好友失败"));
	}

	@Test
	public void myOwnIdOpensMyInfo() {
		Backend.login("13800000001", "123456");
		// Opening the page with the logged-in user's own id must start my info and finish this
		// page.
		UserInfoActiviry page = Screens.open(new Intent(IApplication.context, UserInfoActiviry.class).putExtra("userId", 1));
		assertEquals(MeInfoActiviry.class.getName(), Screens.next(page, 1000).getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	/** Opens a user's page and waits until its details show the given action button. */
	private static UserInfoActiviry open(int userId, String action) {
		UserInfoActiviry page = Screens.open(new Intent(IApplication.context, UserInfoActiviry.class).putExtra("userId", userId));
		// The container becomes visible once the user's details have loaded, which is the signal
		// for reading the button.
		assertTrue(Backend.idleUntil(() -> page.lyContainer.getVisibility() == View.VISIBLE, 5000));
		assertEquals(action, fun(page));
		return page;
	}

	private static String fun(UserInfoActiviry page) {
		return ((Button) page.findViewById(R.id.btnFun)).getText().toString();
	}

	/** Picks an item of the page's more menu. */
	private static void more(UserInfoActiviry page, int item) {
		page.navigateView.btnRight.performClick();
		ListView items = ((ListSelectDialog) ShadowDialog.getLatestDialog()).listView;
		// A row view is built from the adapter with no convertView to pass to the click, and
		// position and id are both the item index.
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
	}
}
