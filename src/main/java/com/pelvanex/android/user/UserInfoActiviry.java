/*
 * Shows another user's profile fetched from the server and lets the viewer message, befriend,
 * unfriend or block them. onCreate reads the userId and userName extras, sends the viewer to
 * MeInfoActiviry when the id is their own, and otherwise shows the wait view and requests the
 * details. Every request uses this activity as its listener, and a CODE_ constant passed as
 * retCode tells the responses apart in onSuccess and onFail. The detail reply is parsed by
 * translateUserInfo and bound by the inner DycView, which keeps the current data and rebuilds the
 * "more" dialog whose item positions onSelect acts on.
 */
package com.pelvanex.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.db.DbDao;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.album.NetAlbumListActiivty;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.chat.ChatActivity;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.UserInfoModle;
import com.pelvanex.android.dialog.ListSelectDialog;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 他人资料页：加好友、取消好友、拉黑
 */
public class UserInfoActiviry extends BaseActivity implements View.OnClickListener, LoadView.Listener, ListSelectDialog.OnSelectListener {

	/**
	 * Request codes echoed back as retCode. CODE_AGAINST is sent only by sendPostAgainst and is
	 * matched in neither onSuccess nor onFail.
	 */
	public static final int CODE_USER_INFO = 1;
	public static final int CODE_ADD_FRIEND = 2;
	public static final int CODE_ADD_BLACK = 3;
	public static final int CODE_AGAINST = 4;
	public static final int CODE_REMOVE_FRIEND = 5;

	DycView dycView;
	String userName;
	Integer userId;
	/**
	 * Stays null until the first successful bind, so tapping btnRight before then does nothing.
	 */
	ListSelectDialog moreDialog;

	@Initialize public LinearLayout lyContainer;
	@Initialize public LoadView loadView;
	@Initialize public NavigateView navigateView;
	@Click public LinearLayout lyDynamic, lyPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		ComUtils.initialize(this);
		loadView.init(lyContainer, "正在获取个人信息", this);
		dycView = new DycView(this, this);
		userId = getIntent().getIntExtra("userId", 0);
		userName = getIntent().getStringExtra("userName");
		navigateView.setTitle(userName == null ? "个人资料" : userName);
		navigateView.setOperateButton(R.drawable.info_more, this);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		// Compares intValue() because == on two Integer objects compares references, which can
		// differ for equal ids outside the small boxed cache.
		if (userId != null && GlobalVals.gUser.getId() != null
				&& userId.intValue() == GlobalVals.gUser.getId().intValue()) {
			// 去本人信息界面
			startActivity(new Intent(this, MeInfoActiviry.class));
			finish();
		} else {
			loadView.showWait();
			sendPostGetUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// Without a logged-in id, every click except btnRight opens the login dialog. Selections
		// made in the more dialog are checked separately in onSelect.
		if(GlobalVals.gUser.getId() == null && v.getId() != R.id.btnRight){
			ComUtils.showLoginDialog(this);
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnRight:
			if (moreDialog != null) {
				moreDialog.show();
			}
			break;
		case R.id.lyDynamic:
			intent.putExtra("userName", userName);
			intent.putExtra("userId", userId);
			intent.setClass(this, UserDynamicActivity.class);
			startActivity(intent);
			break;
		case R.id.lyPhoto:
			// 相册
			intent.setClass(this, NetAlbumListActiivty.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.btnFun:
			// btnFun's action follows the loaded friend flag: friends open a chat with this user,
			// and anyone else is sent a friend request.
			if (dycView.data.getFriendFlag()) {
				// 发消息
				intent.setClass(this, ChatActivity.class);
				intent.putExtra("fromUserId", dycView.data.getId());
				intent.putExtra("fromUserName", dycView.data.getName());
				startActivity(intent);
			} else {
				// 好友申请
				sendPostGetAddFriend();
			}
			break;
		}
	}

	@Override
	public void onSelect(int position) {
		// Positions 0 (add or remove friend) and 1 (block) require login. Position 2, the cancel
		// item, passes the check and matches no case.
		if(GlobalVals.gUser.getId() == null && position < 2){
			ComUtils.showLoginDialog(this);
			return;
		}
		switch (position) {
		case 0:
			if (dycView.data.getFriendFlag()) {
				sendPostGetRemoveFriend();
			} else {
				sendPostGetAddFriend();
			}
			break;
		case 1:
			// 去拉黑
			sendPostAddBlack();
			break;
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		switch (retCode) {
		case CODE_USER_INFO:
			// Any exception from parsing or binding shows the failure view, as a failed request does.
			try {
				UserInfoData data = new UserInfoData();
				translateUserInfo(data, result);
				dycView.bindData(data);
				loadView.showSuccess();
			} catch (Exception e) {
				loadView.showFail();
			}
			break;
		// Only a message is shown; the friend flag and button stay as they were.
		case CODE_ADD_FRIEND:
			// 好友申请已发送
			ComUtils.showMsg(this, "好友申请已发送");
			break;
		case CODE_ADD_BLACK:
			// 已拉黑
			ComUtils.showMsg(this, "已拉黑");
			break;
		case CODE_REMOVE_FRIEND:
			// 好友移出成功
			dycView.changeFriendState(false);
			FriendData sel = new FriendData();
			sel.setId(dycView.data.getId());
			new DbDao<>(this, FriendData.class).delete(sel);
			break;
		}

	}

	@Override
	public void onFail(int retCode, String errMsg) {
		switch (retCode) {
		case CODE_USER_INFO:
			// The fail view's refresh action comes back through btnRefresh, which resends the
			// detail request.
			loadView.showFail();
			break;
		case CODE_ADD_BLACK:
			ComUtils.showMsg(this, "拉黑操作失败");
			break;
		case CODE_ADD_FRIEND:
			ComUtils.showMsg(this, "加好友失败");
			break;
		case CODE_REMOVE_FRIEND:
			ComUtils.showMsg(this, "取消好友失败");
			break;
		}
	}

	@Override
	public void btnRefresh() {
		// Resends the request without calling showWait.
		sendPostGetUserInfo();
	}

	private void sendPostGetUserInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userId);
		HttpClient.postData(this, String.format("/user.viewdetail/%d", userId), params, CODE_USER_INFO, this);
	}

	private void sendPostGetAddFriend() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetUserId", userId);
		// The logged-in user's id goes in the path and the target in the params. Callers reach
		// this only after the login checks in onClick or onSelect. The remove and block requests
		// below follow the same pattern.
		HttpClient.postData(this, String.format("/user.applyaddfriend/%d", GlobalVals.gUser.getId()), params, CODE_ADD_FRIEND, this);
	}

	private void sendPostGetRemoveFriend() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("frienduserid", userId);
		HttpClient.postData(this, String.format("/user.delfriend/%d", GlobalVals.gUser.getId()), params, CODE_REMOVE_FRIEND, this);
	}

	private void sendPostAddBlack() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetUserId", userId);
		params.put("blocktype", 1);
		params.put("relationkind", 1);
		params.put("description", "拉黑");
		HttpClient.postData(this, String.format("/user.addblock/%d", GlobalVals.gUser.getId()), params, CODE_ADD_BLACK, this);
	}

	/**
	 * 这里未完成举报
	 */
	private void sendPostAgainst() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userId);
		HttpClient.postData(this, "", params, CODE_AGAINST, this);
	}

	/**
	 * Holds the profile widgets and the last bound UserInfoData. It is created with the activity
	 * as click listener, so btnFun taps land in the activity's onClick.
	 */
	private class DycView extends AbsDycView {

		@Initialize public ImageView ivIcon, ivDycIcon, ivImage1, ivImage2, ivImage3, ivIdentity;
		@Initialize public TextView tvName, tvAgeSex, tvSign, tvArea, tvJob, tvDycContent;
		@Click public Button btnFun;
		public UserInfoData data;

		public DycView(Object act, android.view.View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {

			// Any other object type is ignored, and the previously bound data stays.
			if (obj instanceof UserInfoData) {
				data = (UserInfoData) obj;
				// 显示图片
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getHeadUrl()), ivIcon);
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getDynamicUrl()), ivDycIcon);
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getImageUrl1()), ivImage1);
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getImageUrl2()), ivImage2);
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getImageUrl3()), ivImage3);

				// 显示文字
				String name, ageSex, sign, area, job, content;
				name = data.getName() == null ? "外星人" : data.getName();
				// Gender 1 reads as male, any other non-null value as female, and null as empty.
				// The trailing spaces separate it from the age appended below.
				ageSex = data.getGender() == null ? "" : (data.getGender() == 1 ? "男  " : "女  ");
				// Only rank 2 shows the identity badge. INVISIBLE keeps its space in the layout.
				if (data.getRank() != null && data.getRank() == 2) {
					ivIdentity.setVisibility(View.VISIBLE);
				} else {
					ivIdentity.setVisibility(View.INVISIBLE);
				}
				Long birth = data.getBirth();
				if (birth != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(birth);
					// Age is the difference of calendar years only, ignoring month and day. For
					// example, someone born in December of one year and viewed in January of the
					// next year reads as 1.
					ageSex = ageSex + (Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR));
				}
				sign = data.getSign() == null ? "亲比较懒，没有设置个性签名！" : data.getSign();
				area = data.getAreaName() == null ? "好像找不到小区信息耶！" : data.getAreaName();
				job = data.getJob() == null ? "sorry亲，没有设置！" : data.getJob();
				content = data.getDynamicContent() == null ? "好像没有动态哦，~~~" : data.getDynamicContent();

				tvName.setText(name);
				tvAgeSex.setText(ageSex);
				tvSign.setText(sign);
				tvArea.setText(area);
				tvJob.setText(job);
				tvDycContent.setText(content);

				// Runs last so that btnFun and the dialog match the freshly bound friend flag.
				updateFriendState();
			}
		}

		/**
		 * 根据好友状态更新视图
		 */
		public void updateFriendState() {
			// The dialog is rebuilt on every call, and its item order fixes the positions onSelect
			// expects: 0 for the friend action, 1 for block, 2 for cancel.
			if (data.getFriendFlag()) {
				btnFun.setText("发消息");
				moreDialog = new ListSelectDialog(UserInfoActiviry.this, "取消好友", "拉黑", "取消");
			} else {
				btnFun.setText("加好友");
				moreDialog = new ListSelectDialog(UserInfoActiviry.this, "加好友", "拉黑", "取消");
			}
			moreDialog.setTitle("更多");
			moreDialog.setOnItemSelectedListener(UserInfoActiviry.this);
		}

		public void changeFriendState(boolean flag) {
			data.setFriendFlag(flag);
			updateFriendState();
		}
	}

	/**
	 * Parses the reply with DecideUtils into UserInfoModle and copies its fields onto data. The
	 * user base, album list and area parts are optional, and their fields stay unset when absent.
	 * Exceptions propagate, and onSuccess turns them into the fail view.
	 */
	public static void translateUserInfo(UserInfoData data, String result) throws Exception {
		UserInfoModle modle = DecideUtils.getModle(UserInfoModle.class, result);

		data.setDynamicContent(modle.noteContent);
		data.setDynamicUrl(modle.notePhotoKey);
		data.setFriendFlag(modle.isFriend);
		if (modle.userBase != null) {
			data.setId(modle.userBase.id);
			data.setName(modle.userBase.name);
			data.setHeadUrl(modle.userBase.headpiclarge);
			data.setGender(modle.userBase.gender);
			data.setBirth(modle.userBase.birthdaysolar);
			data.setRank(modle.userBase.rank);
		}
		if (modle.albumPhotoVOList != null) {
			// Falls through on purpose: size 3 or more sets three images, 2 sets two, 1 sets one.
			// Size 0 sets none.
			switch (Math.min(modle.albumPhotoVOList.size(), 3)) {
			case 3:
				data.setImageUrl3(modle.albumPhotoVOList.get(2).imageGuid);
			case 2:
				data.setImageUrl2(modle.albumPhotoVOList.get(1).imageGuid);
			case 1:
				data.setImageUrl1(modle.albumPhotoVOList.get(0).imageGuid);
				break;
			}
		}
		if (modle.residentialAreaVO != null) {
			data.setAreaId(modle.residentialAreaVO.id);
			data.setAreaName(modle.residentialAreaVO.name);
		}
	}
}
