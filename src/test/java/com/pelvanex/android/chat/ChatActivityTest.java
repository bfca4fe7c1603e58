/*
 * Tests chat between seeded accounts. A sent message shows at once as the sender's bubble and is
 * confirmed by the backend. It then appears in the other account's private-message list and
 * conversation. A blank message disables send and is refused with a toast. Calling Backend.login
 * again switches the acting user within one test. bubbles builds row views straight from the
 * adapter, so it sees every loaded message regardless of scroll position.
 */
package com.pelvanex.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.main.view.PersonalView;

/**
 * The conversation loads, a sent message reaches the other user's private-message list and
 * chat, an empty message is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void sentMessageReachesTheOtherUser() {
		Backend.login("13800000004", "111111");
		ChatActivity chat = open(2, "李娜");
		// Users 4 and 2 start with no messages between them.
		assertTrue(bubbles(chat).isEmpty());

		chat.etComment.setText("明天的活动你去吗？");
		assertTrue(chat.btnSend.isEnabled());
		chat.btnSend.performClick();
		// Sending clears the input at once.
		assertEquals("", chat.etComment.getText().toString());
		assertEquals(Arrays.asList("我:明天的活动你去吗？"), bubbles(chat));
		// Waits for the first message's sendId to become null before switching users, so the send
		// has been answered before the other account reads it.
		assertTrue(Backend.idleUntil(() -> chat.chatLists.get(0).getSendId() == null, 5000));

		// 李娜's private-message list shows it first; its row opens the conversation
		MainActivity main = Screens.open(Backend.login("13800000002", "123456"));
		main.lyMsg.performClick();
		// The center-right button switches the message tab to private messages.
		main.navigateView.btnCenterRight.performClick();
		Screens.waitFor(main, "明天的活动你去吗？");
		ListView list = ((PersonalView) main.messageView.container.getChildAt(0)).prListView.getRefreshableView();
		// Data rows start after the header views, so this is the first message row.
		int first = list.getHeaderViewsCount();
		// The row is built from the adapter and passed to performItemClick, so the click handler
		// gets a real row view.
		View row = list.getAdapter().getView(first, null, list);
		assertEquals(Arrays.asList("陈静", "明天的活动你去吗？"), Arrays.asList(((TextView) row.findViewById(R.id.tvName))
				.getText().toString(), ((TextView) row.findViewById(R.id.tvContent)).getText().toString()));
		list.performItemClick(row, first, first);
		ChatActivity other = Screens.follow(main, 1000);
		assertTrue(Backend.idleUntil(() -> other.prListView.getVisibility() == View.VISIBLE, 5000));
		// The same text shows as the other user's bubble.
		assertEquals(Arrays.asList("他:明天的活动你去吗？"), bubbles(other));
	}

	@Test
	public void emptyMessageIsNotSent() {
		Backend.login("13800000001", "123456");
		ChatActivity chat = open(2, "李娜");
		// The seeded conversation between users 1 and 2, oldest first.
		assertEquals(Arrays.asList("我:晚上一起去跑步吗？", "他:好啊，七点小区门口见。"), bubbles(chat));
		int shown = chat.chatLists.size();
		chat.etComment.setText("   ");
		// Whitespace-only text leaves send disabled. performClick still runs the listener whatever
		// the enabled state, which is refused with a toast.
		assertFalse(chat.btnSend.isEnabled());
		chat.btnSend.performClick();
		assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
		// No bubble is added.
		assertEquals(shown, chat.chatLists.size());
	}

	/** Opens the chat with a user as the user page and the message list do, and waits for it to load. */
	private static ChatActivity open(int userId, String name) {
		ChatActivity chat = Screens.open(new Intent(IApplication.context, ChatActivity.class)
				.putExtra("fromUserId", userId).putExtra("fromUserName", name));
		// The list becomes visible once the conversation has loaded, so its visibility serves as
		// the load signal.
		assertTrue(Backend.idleUntil(() -> chat.prListView.getVisibility() == View.VISIBLE, 5000));
		return chat;
	}

	/** The bubbles, oldest first: "他:" for the other user's, "我:" for mine. */
	static List<String> bubbles(ChatActivity chat) {
		List<String> out = new ArrayList<String>();
		ListView list = chat.prListView.getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// Header and footer views are skipped so only message rows are read.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
			// Each row holds two bubble views, child 0 and child 1; only the visible one is read.
			for (int side = 0; side < 2; side++) {
				View bubble = row.getChildAt(side);
				if (bubble.getVisibility() == View.VISIBLE) {
					out.add((side == 0 ? "他:" : "我:") + ((TextView) bubble.findViewById(R.id.tvContent)).getText());
				}
			}
		}
		return out;
	}
}
