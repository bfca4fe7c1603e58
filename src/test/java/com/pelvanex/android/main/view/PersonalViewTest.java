/*
 * Logs in as a seeded account, switches the main screen to the message tab and its private-message
 * page, then reads every dialogue row of the pull-to-refresh list through its adapter. Each row is
 * reduced to "name:content" so one dialogue can be found wherever it sits, and clicking that row
 * must start the chat screen carrying the other person's id.
 */
package com.pelvanex.android.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.chat.ChatActivity;
import com.pelvanex.android.main.MainActivity;

/** The Msg tab's private message list; a row opens the chat with that person. */
@RunWith(RobolectricTestRunner.class)
public class PersonalViewTest {

	@Test
	public void listShowsEachDialogueAndARowOpensTheChat() {
		MainActivity main = Screens.open(Backend.login("13800000001", "123456"));
		// The tab click must come first; the centre-right navigation button then picks the private
		// page inside that tab.
		main.lyMsg.performClick();
		main.navigateView.btnCenterRight.performClick();
		PersonalView personal = main.messageView.personalView;
		ListView list = personal.prListView.getRefreshableView();
		assertTrue(Backend.idleUntil(() -> personal.prListView.getVisibility() == View.VISIBLE, 5000));

		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Header and footer views are counted by the adapter but are not dialogues, so the loop
		// skips both: with one header, two dialogues and one footer, getCount is 4 and i runs from
		// 1 to 2.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.tvName)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.tvContent)).getText());
		}
		assertTrue(rows.toString(), rows.contains("李娜:好啊，七点小区门口见。"));

		// indexOf counts dialogue rows only, so the header count is added back to get the adapter
		// position that performItemClick expects.
		int row = list.getHeaderViewsCount() + rows.indexOf("李娜:好啊，七点小区门口见。");
		list.performItemClick(adapter.getView(row, null, list), row, row);
		Intent chat = Screens.next(main, 1000);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The default of 0 makes a missing extra fail this check instead of matching.
		assertEquals(2, chat.getIntExtra("fromUserId", 0));
	}
}
