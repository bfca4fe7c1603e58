/*
 * Shows the comment list for one target and lets the user post new comments to it. onCreate reads
 * the target id, target user, category and like count from the intent and binds the list to
 * comLists through the adapter. It then fetches the list with request code CODE_GET_REPLY, and
 * translateJson rebuilds comLists from the answer. Sending appends a local row tagged with a fresh
 * sendId and posts the comment with that same id as its request code. onSuccess and onFail then
 * find the row through setSendState. The fixed codes are negative and send ids start at 2, so a
 * list answer is never taken for a send answer.
 */
package com.pelvanex.android.reply;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.ReplyPhotoAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.MemberData;
import com.pelvanex.android.data.ReplyData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.ReplyListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PReplyActivity extends BaseActivity implements View.OnClickListener,
		LoadView.Listener, TextWatcher {
	/**
	 * Negative request codes, kept apart from the send ids, which are always 2 or more.
	 */
	public static final int CODE_GET_REPLY = -1, CODE_ADD_REPLY = -2;
	@Initialize
	public PullToRefreshListView prListView;
	@Initialize
	public LinearLayout lySuccess;
	@Initialize
	public EditText etComment;
	@Initialize
	public LoadView loadView;
	@Initialize
	public NavigateView navigateView;
	@Click
	public Button btnSend;
	// 数据
	List<Object> comLists = new ArrayList<Object>();

	/**
	 * The adapter wraps the comLists object itself, so every change to the list must be followed
	 * by notifyDataSetChanged.
	 */
	ReplyPhotoAdapter adapter;

	/**
	 * Read once when the activity is built; it supplies the author name, icon and id of locally
	 * added rows.
	 */
	UserInfoData gUser = GlobalVals.gUser;
	/**
	 * Incremented before each send, so the first send uses 2, the next 3, and so on; each pending
	 * row and its request share one id.
	 */
	int sendId = 1;
	/**
	 * Filled from intent extras in onCreate; a missing extra gives 0.
	 */
	Integer pId, targetUserId, category, supNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_comment_photo);
		ComUtils.initialize(this);
		// The load view switches between wait, success and fail; a failed fetch can be retried
		// through btnRefresh.
		loadView.init(lySuccess, "正在获取评论列表", this);

		pId = getIntent().getIntExtra("pId", 0);
		targetUserId = getIntent().getIntExtra("targetUserId", 0);
		category = getIntent().getIntExtra("category", 0);
		supNum = getIntent().getIntExtra("supNum", 0);
		navigateView.setReturnImageIcon(R.drawable.icon_return, this);
		navigateView.setTitle("评论列表");
		// 设置编辑框监听
		etComment.addTextChangedListener(this);
		EmptyComView emptyView = new EmptyComView(this);
		emptyView.setMsg("没有赞和评论");
		prListView.setEmptyView(emptyView);
		// 非刷新模式下
		prListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 设置是否滚动时停止加载图片
		// pauseOnScroll：滚动时是否暂停加载图片
		// pauseOnFling：抛动摸是否暂停加载图片
		prListView.setOnScrollListener(new PauseOnScrollListener(
				IApplication.iLoader, true, true));
		// Built over the same list that translateJson clears and refills, so the adapter never
		// needs a new list.
		adapter = new ReplyPhotoAdapter(this, comLists);
		prListView.setAdapter(adapter);

		// The wait state stays up until onSuccess or onFail answers CODE_GET_REPLY.
		loadView.showWait();
		sendPostGetReply();
	}

	/***
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnSend:
			// Nothing is sent unless ComUtils.showNetMsg returns false.
			if (!ComUtils.showNetMsg(this)) {
				String content = etComment.getText().toString().trim();
				if (content.length() == 0) {
					ComUtils.showMsg(this, "评论不能为空");
					break;
				}
				// 设置输入框内容为空
				etComment.setText("");
				// The new id is taken before both calls, so the row and its request carry the same
				// number.
				sendId++;
				// The row appears at once, before the server answers, marked as pending by its
				// sendId.
				addReplyData(sendId, content);
				sendPostAddReply(sendId, content);
				// The decor view may not exist yet; hiding the keyboard needs its window token.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// Any code other than CODE_GET_REPLY is a send id, so it marks that row as sent.
		if (CODE_GET_REPLY == retCode) {
			try {
				translateJson(result);
				loadView.showSuccess();
				// Scrolls to the last row, which is the last reply added.
				prListView.getRefreshableView().setSelection(adapter.getCount() - 1);
			} catch (Exception e) {
				ComUtils.showMsg(this, "photo reply json error");
				LogHelpter.e(this.getClass().getSimpleName(), e.getMessage());
				loadView.showFail();
			}
		} else {
			setSendState(retCode, true);
		}
	}

	/***
	 * 解析评论列表
	 * 
	 * @throws Exception
	 */
	private void translateJson(String result) throws Exception {
		ReplyListsModle modle = DecideUtils.getModle(ReplyListsModle.class,
				result);
		comLists.clear();
		// The like-count row is added only when supNum is above 0, and it is then always the first
		// row.
		if (supNum > 0) {
			MemberData sup = new MemberData();
			sup.setCategory(category);
			sup.setTotal(supNum);
			sup.setTargerId(pId);
			comLists.add(sup);
		}

		// Walks the server's list backwards, so the server's first reply becomes the last row.
		// With replies A, B, C the rows are C, B, A.
		if (modle.replies != null)
			for (int i = modle.replies.size() - 1; i >= 0; i--) {
				comLists.add(replyData(modle.replies.get(i)));
			}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A reply of a reply list as its row.
	 */
	public static ReplyData replyData(ReplyListsModle.Reply reply) {
		// Copies the server fields one to one; the server's time string is shown as it stands.
		ReplyData data = new ReplyData();
		data.setTargetId(reply.targetId);
		data.setTargetUserId(reply.targetUserId);
		data.setCategory(reply.category);
		data.setUserId(reply.userId);
		data.setIcon(reply.userHeadUrl);
		data.setName(reply.userName);
		data.setContent(reply.content);
		data.setTime(reply.createTimeStr);
		return data;
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		if (CODE_GET_REPLY == retCode) {
			// After a failed fetch, btnRefresh sends the same request again.
			loadView.showFail();
		} else {
			setSendState(retCode, false);
		}
	}

	/**
	 * Updates the first ReplyData whose sendId equals retCode: success sets it to null, failure
	 * sets it to -1. Since -1 never equals a later send id, a failed row stays marked. With ids 2
	 * and 3 pending, an answer for 3 changes only the second row. If no row matches, for example
	 * after the list was reloaded, nothing happens.
	 */
	private void setSendState(int retCode, boolean flag) {
		for (int i = 0; i < comLists.size(); i++) {
			Object obj = comLists.get(i);
			if (obj instanceof ReplyData) {
				ReplyData data = (ReplyData) obj;
				if (data.getSendId() != null
						&& data.getSendId().intValue() == retCode) {
					if (flag) {
						data.setSendId(null);
					} else {
						data.setSendId(-1);
					}
					adapter.notifyDataSetChanged();
					prListView.getRefreshableView().setSelection(adapter.getCount() - 1);
					return;
				}
			}
		}
	}

	@Override
	public void btnRefresh() {
		sendPostGetReply();
	}

	private void sendPostGetReply() {
		Map<String, Object> data = new HashMap<String, Object>();
		// Values go out as strings here, with pId also placed in the path.
		data.put("targetId", "" + pId);
		data.put("uniqueId", "0");
		data.put("category", "" + category);
		HttpClient.postData(this, String.format("/reply.getmorereplys/%s", ""
				+ pId), data, CODE_GET_REPLY, this);
	}

	private void sendPostAddReply(int id, String content) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("targetId", pId);
		data.put("targetUserId", targetUserId);
		// The add request sends a fixed category 3, not the intent's category. The send id is the
		// request code, so its answer reaches setSendState.
		data.put("category", 3);
		data.put("replyContent", content);
		data.put("whisper", 0);
		data.put("cid", "AL");
		data.put("aid", "C");
		HttpClient.postData(this, String.format("/reply.add/%s", ""
				+ pId), data, id, this);
	}

	private void addReplyData(int id, String content) {
		ReplyData addData = new ReplyData();
		addData.setSendId(id);
		addData.setTargetId(pId);
		addData.setTargetUserId(targetUserId);
		addData.setCategory(category);
		addData.setUserId(gUser.getId());
		addData.setIcon(gUser.getHeadUrl());
		addData.setName(gUser.getName());
		addData.setContent(content);
		// Time shows as "just now" until the list is fetched again, when the server's time
		// replaces it.
		addData.setTime("刚刚");
		
		comLists.add(addData);
		adapter.notifyDataSetChanged();
		prListView.getRefreshableView().setSelection(adapter.getCount() - 1);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Send is enabled only while the trimmed text is not empty; onClick checks for empty text
		// again.
		btnSend.setEnabled(etComment.getText().toString().trim().length() > 0);
	}
}
