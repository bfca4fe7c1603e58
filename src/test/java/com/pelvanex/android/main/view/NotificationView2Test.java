package com.pelvanex.android.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.album.PhotoDetailActivity;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.user.NoteDetailActivty;
import com.pelvanex.android.user.PassFriendActivity2;
import com.pelvanex.android.user.UserInfoActiviry;

import backend.Store;

/**
 * J19 from the Msg tab's notice view: what another user did (made in the stand-in's store, as the
 * producing endpoints do) shows up in its list, and the rows' actions answer it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationView2Test {
	private Store store;
	private MainActivity main;
	private NotificationView2 tab;

	@Before
	public void setUp() {
		store = Backend.start().store;
	}

	@Test
	public void repliesLikesAndMentionsShowAndOpenWhatTheyAreAbout() {
		Store.User me = user("阿梅"), other = user("老周");
		Store.Note note = note(me, "我家的猫");
		Store.Reply reply = rec(store.replies, new Store.Reply(), "replies");
		reply.category = Store.NOTE;
		reply.targetId = note.id;
		reply.userId = other.id;
		reply.content = "好可爱";
		notice(me, Store.NOTICE_REPLY, other, Store.NOTE, note.id, reply.id, reply.content);
		Store.Photo photo = rec(store.photos, new Store.Photo(), "photos");
		photo.userId = me.id;
		photo.key = "seed-river.png";
		notice(me, Store.NOTICE_SUPPORT, other, Store.PHOTO, photo.id, null, null);
		Store.Note mention = note(other, "@_" + me.id + "_ 明天一起遛狗");
		mention.alts.add(me.id);
		notice(me, Store.NOTICE_ALT, other, Store.NOTE, mention.id, null, null);

		openTab(me);
		assertTrue(Backend.idleUntil(() -> tab.tvComment.getCurrentTextColor() == Color.RED
				&& tab.tvSupport.getCurrentTextColor() == Color.RED && tab.tvAlt.getCurrentTextColor() == Color.RED, 10000));
		assertEquals(Color.BLACK, tab.tvSystem.getCurrentTextColor());

		assertTrue(showList(tab.tvComment, "好可爱").contains("评论了你的记录\"我家的猫\""));
		assertEquals(note.id.intValue(), tapRow("好可爱", NoteDetailActivty.class).getIntExtra("id", 0));
		assertTrue(showList(tab.tvSupport, "赞了你的照片").contains("老周"));
		assertEquals(photo.id.intValue(), tapRow("赞了你的照片", PhotoDetailActivity.class).getIntExtra("id", 0));
		assertTrue(showList(tab.tvAlt, "提到了你").contains("\"@阿梅 明天一起遛狗\""));
		assertEquals(mention.id.intValue(), tapRow("提到了你", NoteDetailActivty.class).getIntExtra("id", 0));
	}

	@Test
	public void friendApplicationsAreAgreedOrRefused_andTheApplicantIsTold() {
		Store.User me = user("小林"), first = user("大刘"), second = user("阿强");
		Store.FriendApply agreed = friendApply(first, me), refused = friendApply(second, me);

		openTab(me);
		assertTrue(Backend.idleUntil(() -> tab.tvFriend.getCurrentTextColor() == Color.RED, 10000));
		showList(tab.tvFriend, "大刘");
		row("大刘").findViewById(R.id.btnPass).performClick();
		assertTrue(Backend.idleUntil(() -> Screens.texts(main).contains("已同意好友申请"), 10000));
		assertTrue(store.areFriends(first.id, me.id));

		PassFriendActivity2 pass = Screens.open(tapRow("阿强", PassFriendActivity2.class));
		assertEquals("阿强", pass.tvName.getText().toString());
		pass.btnRefuse.performClick();
		assertTrue(Backend.idleUntil(() -> "已处理好友申请".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(Integer.valueOf(2), refused.status);
		assertTrue(Screens.texts(main).contains("已忽略好友申请"));
		assertEquals(Integer.valueOf(1), agreed.status);

		openTab(first);
		assertTrue(Backend.idleUntil(() -> tab.tvSystem.getCurrentTextColor() == Color.RED, 10000));
		showList(tab.tvSystem, "同意了你的好友申请");
		assertEquals(me.id.intValue(), tapRow("同意了你的好友申请", UserInfoActiviry.class).getIntExtra("userId", 0));
	}

	@Test
	public void circleApplicationAndInvitationAreAgreed() {
		Store.User me = user("王姐"), applicant = user("小赵"), inviter = user("老钱");
		Store.Circle mine = circle(me, "广场舞队"), theirs = circle(inviter, "钓鱼俱乐部");
		Store.CircleApply apply = rec(store.circleApplies, new Store.CircleApply(), "circleApplies");
		apply.circleId = mine.id;
		apply.userId = applicant.id;
		apply.status = 0;
		notice(me, Store.NOTICE_CIRCLE_APPLY, applicant, null, mine.id, apply.id, null);
		Store.CircleInvite invite = rec(store.circleInvites, new Store.CircleInvite(), "circleInvites");
		invite.circleId = theirs.id;
		invite.fromUserId = inviter.id;
		invite.toUserId = me.id;
		invite.status = 0;
		notice(me, Store.NOTICE_CIRCLE_INVITE, inviter, null, theirs.id, invite.id, null);

		openTab(me);
		assertTrue(Backend.idleUntil(() -> tab.tvCircleApply.getCurrentTextColor() == Color.RED, 10000));
		showList(tab.tvCircleApply, "\"小赵\"申请加入圈组#广场舞队#");
		agree("\"小赵\"申请加入圈组#广场舞队#", mine, applicant);
		showList(tab.tvCircleInitation, "邀请\"我\"加入圈组#钓鱼俱乐部#");
		agree("邀请\"我\"加入圈组#钓鱼俱乐部#", theirs, me);
	}

	@Test
	public void anEmptyListSaysSo() {
		openTab(user("新邻居"));
		showList(tab.tvAlt, "没有@通知");
	}

	/** Clicks the row's 同意 and waits for it to turn into 已同意 with the user in the circle. */
	private void agree(String row, Store.Circle circle, Store.User member) {
		Button btn = (Button) row(row).findViewById(R.id.btn);
		assertEquals("同意", btn.getText().toString());
		btn.performClick();
		assertTrue(Backend.idleUntil(() -> "已同意".equals(btn.getText().toString()) && !btn.isEnabled(), 10000));
		assertEquals(Integer.valueOf(Store.MEMBER), circle.member(member.id).kind);
	}

	/** Logs in through the login screen and opens the Msg tab (its notice view is the default). */
	private void openTab(Store.User u) {
		main = Screens.open(Backend.login(u.account, u.password));
		main.lyMsg.performClick();
		tab = main.messageView.notificationView;
	}

	/** Taps a label and waits until its list shows the text; returns what the screen shows. */
	private List<String> showList(TextView label, String text) {
		label.performClick();
		assertTrue(text, Backend.idleUntil(() -> Screens.texts(main).contains(text), 10000));
		return Screens.texts(main);
	}

	/** The list row that shows the text. */
	private View row(String text) {
		View[] found = new View[1];
		walk(main.getWindow().getDecorView(), v -> {
			if (found[0] == null && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				found[0] = v;
			}
		});
		View v = found[0];
		while (v.getId() != R.id.lyContainer) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the row that shows the text and returns the screen it opens. */
	private Intent tapRow(String text, Class<?> screen) {
		row(text).performClick();
		Intent next = Screens.next(main, 2000);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void walk(View v, Consumer<View> visit) {
		if (v.getVisibility() == View.VISIBLE) {
			visit.accept(v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				walk(((ViewGroup) v).getChildAt(i), visit);
			}
		}
	}

	// What other users do, made in the store as the producing endpoints make it.

	private <T extends Store.Rec> T rec(List<T> list, T r, String kind) {
		synchronized (store) {
			r.id = store.nextId(kind);
			r.time = System.currentTimeMillis();
			list.add(r);
		}
		return r;
	}

	private Store.User user(String name) {
		Store.User u = new Store.User();
		synchronized (store) {
			u.id = store.nextId("user");
			u.account = "notice" + u.id;
			u.password = "123456";
			u.name = name;
			u.gender = 1;
			u.areaId = 1;
			store.users.add(u);
		}
		return u;
	}

	private Store.Note note(Store.User by, String content) {
		Store.Note n = rec(store.notes, new Store.Note(), "notes");
		n.kind = "N";
		n.userId = by.id;
		n.areaId = by.areaId;
		n.content = content;
		n.viewPower = 1;
		return n;
	}

	private Store.FriendApply friendApply(Store.User from, Store.User to) {
		Store.FriendApply a = rec(store.friendApplies, new Store.FriendApply(), "friendApplies");
		a.fromUserId = from.id;
		a.toUserId = to.id;
		a.status = 0;
		notice(to, Store.NOTICE_FRIEND_APPLY, from, null, null, a.id, null);
		return a;
	}

	private Store.Circle circle(Store.User admin, String name) {
		Store.Circle c = rec(store.circles, new Store.Circle(), "circles");
		c.name = name;
		c.joinmethod = 2;
		c.adminId = admin.id;
		Store.Member m = new Store.Member();
		m.userId = admin.id;
		m.kind = Store.CREATOR;
		m.time = c.time;
		c.members.add(m);
		return c;
	}

	private void notice(Store.User to, String kind, Store.User from, Integer category, Integer targetId,
			Integer recordId, String content) {
		synchronized (store) {
			store.notice(to.id, kind, from.id, category, targetId, recordId, content);
		}
	}
}
