/*
 * Shows one activity with its replies. onCreate reads actId and posts the detail request. When it
 * succeeds, translateDetail turns the activity into the first row and the replies request follows,
 * and translateReply appends each reply after that row. The adapter and the two translate methods
 * share dataLists. A failed detail request shows LoadView's fail state, whose refresh button calls
 * btnRefresh to start again from the detail.
 */
package com.pelvanex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.ActivityDetailAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.baidu.ActRouteActivity;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.ActivityDetailData;
import com.pelvanex.android.decide.ActivityDetailModle;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.ReplyListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.URL;
import com.pelvanex.android.reply.PReplyActivity;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情: the activity as the head row, then its replies (category 10). Once loaded, the
 * "路线" button opens the route to the activity on the map.
 */
public class ActivityDetailActivity extends BaseActivity implements LoadView.Listener,
		View.OnClickListener {

	@Initialize
	public NavigateView navigateView;
	@Initialize
	public PullToRefreshListView prListView;
	@Initialize
	public LoadView loadView;

	/**
	 * Request codes sent with each post, so that onSuccess and onFail can tell the two responses
	 * apart.
	 */
	public static final int CODE_ACT_DETAIL = 1, CODE_GET_REPLY = 2;

	/**
	 * The replies' category for activities.
	 */
	public static final int CATEGORY = 10;

	// One ActivityDetailData head followed by ReplyData rows.
	List<Object> dataLists = new ArrayList<Object>();

	/**
	 * Built over dataLists, so every change to that list needs notifyDataSetChanged to show.
	 */
	ActivityDetailAdapter adapter;

	/**
	 * Taken from the intent extra "actId", 0 when absent. Both requests use it, in the path and in
	 * the params.
	 */
	int actId;

	/**
	 * The loaded activity, for the route button.
	 */
	ActivityDetailModle.Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		ComUtils.initialize(this);

		// LoadView takes over prListView while waiting or failed. It calls back into btnRefresh
		// through this.
		loadView.init(prListView, "正在获取活动详情", this);
		actId = getIntent().getIntExtra("actId", 0);

		navigateView.enableReturnIcon();
		navigateView.setTitle("活动详情");

		// Pulling to refresh is off, so reloading only goes through btnRefresh.
		prListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Image loading pauses while the list scrolls and while it flings.
		prListView.setOnScrollListener(new PauseOnScrollListener(IApplication.iLoader,
				true, true));
		adapter = new ActivityDetailAdapter(this, dataLists);
		prListView.setAdapter(adapter);

		loadView.showWait();
		sendPostGetDetail();
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		switch (retCode) {
		case CODE_ACT_DETAIL:
			try {
				// The replies are asked for only after the head is parsed and in place, so they
				// always land behind it. If parsing throws, the fail view shows and no reply
				// request is sent.
				translateDetail(result);
				loadView.showSuccess();
				sendPostGetReply();
			} catch (Exception e) {
				loadView.showFail();
				ComUtils.showMsg(this, "activity detail json error");
				LogHelpter.e(ActivityDetailActivity.class.getSimpleName(), e.getMessage());
			}
			break;
		case CODE_GET_REPLY:
			try {
				// A bad reply response only shows a message. The head stays on screen.
				translateReply(result);
			} catch (Exception e) {
				ComUtils.showMsg(this, "activity reply json error");
				LogHelpter.e(ActivityDetailActivity.class.getSimpleName(), e.getMessage());
			}
			break;
		}
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		// Only a failed detail request shows the fail view. A failed reply request leaves the head
		// as it is.
		if (retCode == CODE_ACT_DETAIL) {
			loadView.showFail();
		}
	}

	@Override
	public void btnRefresh() {
		// A new successful detail clears the list and then fetches the replies again, so a refresh
		// does not duplicate rows.
		sendPostGetDetail();
	}

	/**
	 * Replaces the list with the new head; the replies follow once they are loaded.
	 */
	private void translateDetail(String result) throws Exception {
		// Any parse error, or a response without an activity (which fails at act.id), goes to the
		// catch in onSuccess.
		ActivityDetailModle modle = DecideUtils.getModle(ActivityDetailModle.class, result);
		act = modle.activity;
		ActivityDetailData data = new ActivityDetailData();
		data.setId(act.id);
		data.setStatus(act.status);
		data.setImageUrl(act.picorigin);
		// isfree 0 means free, as in the activity lists.
		data.setFreeFlag(act.isfree == null ? false : act.isfree == 0);
		data.setTitle(act.title);
		data.setTimeStr(act.beginTimeView1);
		data.setAddr(act.address);
		data.setIntrodue(act.introductionView);
		// The flags follow only whether the user ids are present, not their values.
		data.setAddFlag(act.joinUserId != null);
		data.setIntrestFlag(act.interestUserId != null);
		data.setCreateUser(translateUser(modle.activityPushUser));

		List<ActivityDetailData.User> addLists = new ArrayList<ActivityDetailData.User>();
		// The null check sits in the loop condition. A missing newenrollers list gives an empty
		// addLists, not null.
		for (int i = 0; modle.newenrollers != null && i < modle.newenrollers.size(); i++) {
			addLists.add(translateUser(modle.newenrollers.get(i)));
		}
		data.setAddLists(addLists);

		// Clearing first means a reload replaces the old head and drops the old replies.
		dataLists.clear();
		dataLists.add(data);
		adapter.notifyDataSetChanged();
		// The route button shows up only once act is set, which lets onClick use act without a
		// null check.
		navigateView.setOperateButton("路线", this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRight) {
			Intent intent = new Intent(this, ActRouteActivity.class);
			// A missing coordinate is sent as 0.
			intent.putExtra("lat", act.latitude == null ? 0 : act.latitude);
			intent.putExtra("lng", act.longitude == null ? 0 : act.longitude);
			intent.putExtra("name", act.title);
			intent.putExtra("address", act.address);
			startActivity(intent);
		}
	}

	private ActivityDetailData.User translateUser(ActivityDetailModle.ActivityUser actUser) {
		// A missing creator is stored as null, so the adapter gets a null createUser.
		if (actUser == null) {
			return null;
		}
		ActivityDetailData.User user = new ActivityDetailData.User();
		user.setId(actUser.id);
		user.setName(actUser.name);
		user.setHeadUrl(actUser.headPic);
		return user;
	}

	/**
	 * Appends the replies after the head, in the order PReplyActivity shows them.
	 */
	private void translateReply(String result) throws Exception {
		ReplyListsModle modle = DecideUtils.getModle(ReplyListsModle.class, result);
		if (modle.replies != null)
			for (int i = modle.replies.size() - 1; i >= 0; i--) {
				dataLists.add(PReplyActivity.replyData(modle.replies.get(i)));
			}
		adapter.notifyDataSetChanged();
	}

	private void sendPostGetDetail() {
		Map<String, Object> params = new HashMap<String, Object>();
		// actId goes both into the URL through String.format and into the "id" parameter.
		params.put("id", "" + actId);
		HttpClient.postData(this, String.format(URL.ACT_ACTIVITY_DETAIL, actId),
				params, CODE_ACT_DETAIL, this);
	}

	private void sendPostGetReply() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetId", "" + actId);
		params.put("uniqueId", "0");
		params.put("category", "" + CATEGORY);
		HttpClient.postData(this, String.format("/reply.getmorereplys/%s", "" + actId),
				params, CODE_GET_REPLY, this);
	}

}
