/*
 * Tests the notice view on the Msg tab. Other users act by posting straight to the server in the
 * app's signed envelope. The target user then logs in and opens the tab, and the test waits for
 * each category label to turn red before opening its list and tapping rows. Rows are found by
 * walking the visible view tree for an exact text and climbing to its lyContainer ancestor. setUp
 * calls Backend.start and keeps its store for checks and direct changes. login and post are public
 * and also used by CommentFragmentTest.
 */
package com.pelvanex.android.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.album.PhotoDetailActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.user.NoteDetailActivty;
import com.pelvanex.android.user.PassFriendActivity2;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.SignUtils;

import backend.Store;

/**
 * The Msg tab's notice view: what another user did (a request to the stand-in as that
 * user, as the app's screens send it) shows up in its list, and the rows' actions answer it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationView2Test {
	/**
	 * The backend's store, read for checks and changed under its own lock.
	 */
	private Store store;
	/**
	 * The main screen that openTab last opened. row, tapRow and showList search or wait on its
	 * window.
	 */
	private MainActivity main;
	/**
	 * The notice view of that screen's Msg tab, taken after the tab is tapped.
	 */
	private NotificationView2 tab;

	@Before
	public void setUp() {
		store = Backend.start().store;
	}

	@Test
	public void repliesLikesAndMentionsShowAndOpenWhatTheyAreAbout() {
		// 王强 comments on 张伟's note 1 and likes his photo 3 (as the detail screens send them),
		// then mentions him in a note (as the publish screen sends it)
		String other = login("13800000003", "654321");
		post(other, "/reply.add/1", "targetId", 1, "targetUserId", 1, "category", Store.NOTE, "replyContent", "好可爱",
				"whisper", 0, "cid", "N", "aid", "P", "targetObjId", 1, "eventId", 3);
		post(other, "/support.add/3", "targetId", 3, "targetUserId", 1, "category", Store.PHOTO, "cid", "AL", "aid", "PR");
		post(other, "/nearby.pushnote", "content", "@张伟 明天一起遛狗", "altUsersStr", "1,张伟|", "viewPower", 1);
		// The mention is the last note stored, so its id is read from the end of the list.
		Integer mention = store.notes.get(store.notes.size() - 1).id;

		openTab(store.user(1));
		// A label is red once its category has new notices. The three labels are awaited together
		// because they load off the main thread.
		assertTrue(Backend.idleUntil(() -> tab.tvComment.getCurrentTextColor() == Color.RED
				&& tab.tvSupport.getCurrentTextColor() == Color.RED && tab.tvAlt.getCurrentTextColor() == Color.RED, 10000));
		// No friend request was sent in this test, so the friend label stays black.
		assertEquals(Color.BLACK, tab.tvFriend.getCurrentTextColor());

		// The comment row names the note the comment was made on.
		assertTrue(Screens.texts(row(showList(tab.tvComment, "好可爱"))).contains("评论了你的记录\"今天小区的花开了，大家来看看。\""));
		// Tapping the comment row opens that note, id 1.
		assertEquals(1, tapRow("好可爱", NoteDetailActivty.class).getIntExtra("id", 0));
		assertTrue(Screens.texts(row(showList(tab.tvSupport, "王强"))).contains("赞了你的照片"));
		// Tapping the like row opens the photo that was liked, id 3.
		assertEquals(3, tapRow("王强", PhotoDetailActivity.class).getIntExtra("id", 0));
		showList(tab.tvAlt, "\"@张伟 明天一起遛狗\"");
		assertEquals(mention.intValue(), tapRow("\"@张伟 明天一起遛狗\"", NoteDetailActivty.class).getIntExtra("id", 0));
	}

	@Test
	public void friendApplicationsAreAgreedOrRefused_andTheApplicantIsTold() {
		// 李娜 and 陈静 ask 王强 to be friends, as the user page's add button does
		post(login("13800000002", "123456"), "/user.applyaddfriend/2", "targetUserId", 3);
		post(login("13800000004", "111111"), "/user.applyaddfriend/4", "targetUserId", 3);

		// User 3 is the one who receives both requests.
		openTab(store.user(3));
		assertTrue(Backend.idleUntil(() -> tab.tvFriend.getCurrentTextColor() == Color.RED, 10000));
		showList(tab.tvFriend, "李娜");
		row("李娜").findViewById(R.id.btnPass).performClick();
		// Agreeing from the row changes its text to 已同意好友申请 and makes the two users friends in the
		// store.
		Screens.waitFor(main, "已同意好友申请");
		assertTrue(store.areFriends(2, 3));

		// Tapping the second request starts the pass screen, which is opened here from that
		// intent.
		PassFriendActivity2 pass = Screens.open(tapRow("陈静", PassFriendActivity2.class));
		assertEquals("陈静", pass.tvName.getText().toString());
		pass.btnRefuse.performClick();
		assertTrue(Screens.toast("已处理好友申请"));
		// Refusal stores status 2 on the application, and the earlier agreement stored status 1.
		assertEquals(Integer.valueOf(2), applyStatus(4, 3));
		assertTrue(Screens.texts(main).contains("已忽略好友申请"));
		assertEquals(Integer.valueOf(1), applyStatus(2, 3));
		// reopened after the system restarted the app (no application held): it goes back
		PassFriendActivity2.data = null;
		assertTrue(Screens.open(new Intent(IApplication.context, PassFriendActivity2.class)).isFinishing());

		// User 2, whose request was agreed, gets a system notice that opens user 3's page.
		openTab(store.user(2));
		assertTrue(Backend.idleUntil(() -> tab.tvSystem.getCurrentTextColor() == Color.RED, 10000));
		showList(tab.tvSystem, "同意了你的好友申请");
		assertEquals(3, tapRow("同意了你的好友申请", UserInfoActiviry.class).getIntExtra("userId", 0));
	}

	@Test
	public void circleApplicationAndInvitationAreAgreed() {
		// 王强 asks to join 李娜's circle 2 (members need her approval), as the circle page's join does
		post(login("13800000003", "654321"), "/circle.join", "circleId", "2");

		openTab(store.user(2));
		assertTrue(Backend.idleUntil(() -> tab.tvCircleApply.getCurrentTextColor() == Color.RED, 10000));
		showList(tab.tvCircleApply, "\"王强\"申请加入圈组#阳光花园业主群#");
		// Agreeing makes user 3, the applicant, a member of circle 2.
		agree("\"王强\"申请加入圈组#阳光花园业主群#", store.circle(2), 3);

		// no screen sends an invitation: the seed's, 王强 inviting 张伟 to circle 3
		openTab(store.user(1));
		showList(tab.tvCircleInitation, "邀请\"我\"加入圈组#摄影小组#");
		// Agreeing makes user 1, the invited user, a member of circle 3.
		agree("邀请\"我\"加入圈组#摄影小组#", store.circle(3), 1);
	}

	@Test
	public void aNewInvitationLoadsAfterTheApplicationTabTookTheCircleCount() {
		// The first visit loads the list holding only the seeded invitation.
		openTab(store.user(1));
		showList(tab.tvCircleInitation, "邀请\"我\"加入圈组#摄影小组#");
		// 李娜 invites 张伟 into circle 2 meanwhile; back on the tab he opens the applications first
		synchronized (store) {
			Store.CircleInvite invite = new Store.CircleInvite();
			// nextId hands out the next id for the circleInvites table.
			invite.id = store.nextId("circleInvites");
			invite.time = System.currentTimeMillis();
			invite.circleId = 2;
			invite.fromUserId = 2;
			invite.toUserId = 1;
			invite.status = 0;
			store.circleInvites.add(invite);
			// Records a NOTICE_CIRCLE_INVITE notice for user 1, so that the tab's counts see the
			// new invitation.
			store.notice(1, Store.NOTICE_CIRCLE_INVITE, 2, null, 2, invite.id, null);
		}
		// Switching away and back makes the tab ask for its counts again.
		main.lyNear.performClick();
		main.lyMsg.performClick();
		// Lets the pending answers arrive before the label colour is read.
		Backend.answered();
		// The applications label is the one marked red for the new invitation.
		assertEquals(Color.RED, tab.tvCircleApply.getCurrentTextColor());
		tab.tvCircleApply.performClick();
		// The invitation list must then load the new invitation instead of showing the list it
		// loaded earlier.
		showList(tab.tvCircleInitation, "邀请\"我\"加入圈组#阳光花园业主群#");
	}

	@Test
	public void anEmptyListSaysSo() {
		openTab(store.user(3));
		// A user with no mentions sees the empty-list text in place of rows.
		showList(tab.tvAlt, "没有@通知");
	}

	/** Clicks 同意 on the row that shows the text and waits for it to turn into 已同意 with the user in the circle. */
	private void agree(String text, Store.Circle circle, int member) {
		// R.id.btn is the action button of the row whose root row finds.
		Button btn = (Button) row(text).findViewById(R.id.btn);
		assertEquals("同意", btn.getText().toString());
		btn.performClick();
		// The answer disables the button and sets its text, and the membership kind is then
		// checked in the store.
		assertTrue(Backend.idleUntil(() -> "已同意".equals(btn.getText().toString()) && !btn.isEnabled(), 10000));
		assertEquals(Integer.valueOf(Store.MEMBER), circle.member(member).kind);
	}

	/** Logs in through the login screen and opens the Msg tab (its notice view is the default). */
	private void openTab(Store.User u) {
		// Logs in with the password kept in the store, so the same helper works for any seeded
		// user.
		main = Screens.open(Backend.login(u.account, u.password));
		main.lyMsg.performClick();
		tab = main.messageView.notificationView;
	}

	/** Taps a label and waits until its list shows the text; returns the text. */
	private String showList(TextView label, String text) {
		// Waiting for the text also waits for the list that the label's tap loads.
		label.performClick();
		Screens.waitFor(main, text);
		return text;
	}

	/** The list row that shows the text. */
	private View row(String text) {
		View[] found = new View[1];
		// Takes the first visible TextView, in depth-first order, whose text matches exactly. A
		// one-slot array carries the result out of the lambda.
		walk(main.getWindow().getDecorView(), v -> {
			if (found[0] == null && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				found[0] = v;
			}
		});
		View v = found[0];
		// Climbs parents to the row root with id lyContainer. If no view shows the text, found[0]
		// is null and the loop throws.
		while (v.getId() != R.id.lyContainer) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the row that shows the text and returns the screen it opens. */
	private Intent tapRow(String text, Class<?> screen) {
		row(text).performClick();
		// Waits up to 2000 ms for the next screen the tap starts.
		Intent next = Screens.next(main, 2000);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void walk(View v, Consumer<View> visit) {
		// Views that are not VISIBLE, and all their children, are skipped, so text in hidden lists
		// is never matched.
		if (v.getVisibility() == View.VISIBLE) {
			visit.accept(v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				walk(((ViewGroup) v).getChildAt(i), visit);
			}
		}
	}

	// What other users do: requests to the stand-in as that user, signed as the app signs them.

	/** Logs in as the user (as the login screen does) and returns the session's token. */
	public static String login(String account, String pwd) {
		// Logs in without a token. The new token is read from the response's data object.
		return post(null, "/user.login", "account", account, "pwd", pwd, "autoLogin", true).get("token").getAsString();
	}

	/** Posts the data (key, value, ...) in the app's envelope for the token's user; the stand-in must accept it. */
	public static JsonObject post(String token, String path, Object... data) {
		// data holds keys and values in turn, and each key must be a String. An odd count would
		// index past the end.
		Map<String, Object> map = new HashMap<String, Object>(), env = new HashMap<String, Object>();
		for (int i = 0; i < data.length; i += 2) {
			map.put((String) data[i], data[i + 1]);
		}
		// The pairs become a JSON object, which the envelope carries as a string in its data
		// field.
		String json = new Gson().toJson(map);
		env.put("v", IApplication.VERSION);
		env.put("token", token);
		env.put("device", "client/android");
		env.put("data", json);
		// The sign is computed over that same string, so data is not serialised again after
		// signing.
		env.put("sign", SignUtils.getSign(json));
		try {
			// getAbsoluteUrl puts the path onto the server address the app's HttpClient uses.
			HttpURLConnection c = (HttpURLConnection) new URL(HttpClient.getAbsoluteUrl(path)).openConnection();
			// Enabling output makes HttpURLConnection send the body as a POST.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(new Gson().toJson(env).getBytes(StandardCharsets.UTF_8));
			// The response's result object carries retCode, errorMsg and data, and data is itself
			// a JSON string that is parsed again.
			JsonObject result = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonObject("result");
			// Any retCode other than 2000 fails the test, with the path and the server's errorMsg
			// in the message.
			assertEquals(path + ": " + result.get("errorMsg").getAsString(), 2000, result.get("retCode").getAsInt());
			return JsonParser.parseString(result.get("data").getAsString()).getAsJsonObject();
		} catch (IOException e) {
			// An I/O failure becomes a test failure rather than a checked exception for callers.
			throw new AssertionError(e);
		}
	}

	/** The status of the friend application from one user to another. */
	private Integer applyStatus(int from, int to) {
		// Returns the status of the first application from one user to the other, or null when
		// there is none.
		for (Store.FriendApply a : store.friendApplies) {
			if (a.fromUserId == from && a.toUserId == to) {
				return a.status;
			}
		}
		return null;
	}
}
