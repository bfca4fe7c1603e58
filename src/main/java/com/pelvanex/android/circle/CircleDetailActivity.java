/*
 * Shows one circle: its introduction, members, latest bulletin and join control, followed by its
 * forum topics. An LPNListener subclass supplies paging. sendPost requests /circle.detail for a
 * page of 20, and handleResult parses each reply into dataLists, which the adapter renders as a
 * mix of a CircleIntroduceModle header and TopicItemModle rows. The header is built only from page
 * 1 and added before that page's topics. onClick looks for it at index 0 and does nothing if
 * another type is there. Depending on the join method, joining either updates the header locally
 * at once or shows a timed notice.
 */
package com.pelvanex.android.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.CircleDetailAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.decide.version2.CircleIntroduceModle;
import com.pelvanex.android.decide.version2.TopicItemModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈组详情
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {
	@Initialize public LinearLayout container;
	@Initialize public LoadView loadView;
	@Initialize public NavigateView navigateView;
	@Initialize public PullToRefreshListView ptrListView;
	@Initialize public TextView tvInfo;
	@Click public TextView tvAppAdd;
	List<Object> dataLists = new ArrayList<Object>();
	Integer circleId;
	String circleName;
	CircleDetailAdapter adapter;
	LPNListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_detail);
		ComUtils.initialize(this);
		// A missing circleId extra yields 0.
		circleId = getIntent().getIntExtra("circleId", 0);
		circleName = getIntent().getStringExtra("circleName");//获取圈子名
		navigateView.enableReturnIcon();
		// String.valueOf turns a missing name into the text "null".
		navigateView.setTitle(String.valueOf(circleName));
		adapter = new CircleDetailAdapter(this,dataLists);
		listener = new LPNListener(this,loadView,container,ptrListView,dataLists,adapter) {
			
			@Override
			public void sendPost(int page,int retCode) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("circleId", String.valueOf(circleId));
				HttpClient.postDataAndPager(CircleDetailActivity.this, "/circle.detail", page, 20, data,retCode,this);
			}

			@Override
			public void handleResult(int page, String result)throws Exception {
				JsonObject json = new JsonParser().parse(result).getAsJsonObject();
				// Only fields marked with @Expose are read from the JSON.
				Gson gson = new GsonBuilder() 
					.excludeFieldsWithoutExposeAnnotation()
					.create();
				// The circle header, members and bulletin come only with the first page; later
				// pages contribute topics alone.
				if(page==1){
					CircleIntroduceModle modle = gson.fromJson(json.get("circle"), CircleIntroduceModle.class);
					// Members see no join button. Others see text chosen by joinmethod, and any
					// method other than 1 or 2 also disables the button.
					if(modle.isPersion()){//已经成为我的圈组成员--》隐藏tvAppAdd
						tvAppAdd.setVisibility(View.GONE);
					}else{
						switch (modle.getJoinmethod()) {
						case 1://自由加入
							tvAppAdd.setText("点击加入该圈组");
							break;
						case 2://手动审核加入
							tvAppAdd.setText("申请加入该圈组");
							break;
						default://邀请才能加入
							tvAppAdd.setText("该圈组需邀请方能加入");
							tvAppAdd.setEnabled(false);
							break;
						}
						tvAppAdd.setVisibility(View.VISIBLE);
					}
					// Member entries are copied field by field; an entry missing userid, userName
					// or userHeadPic throws out of handleResult.
					JsonArray members = json.get("circleMemberListByLastJoin").getAsJsonArray();
					for(int i=0;i<members.size();i++){
						CircleIntroduceModle.User user = new CircleIntroduceModle.User();
						user.setUserid(members.get(i).getAsJsonObject().get("userid").getAsInt());
						user.setUserName(members.get(i).getAsJsonObject().get("userName").getAsString());
						user.setUserHeadPic(members.get(i).getAsJsonObject().get("userHeadPic").getAsString());
						modle.getUserList().add(user);
					}
					JsonArray array = json.get("bulletinList").getAsJsonArray();
					// Only the first bulletin is kept as the notice; an empty list leaves it
					// unset.
					if(array.size()>0){
						String content = array.get(0).getAsJsonObject().get("content").getAsString();
						modle.setNotify(content);
					}
					dataLists.add(modle);
				}
				// Topics are appended in server order after the header on every page.
				JsonArray array = json.get("forumTopicList").getAsJsonArray();
				for(int i=0;i<array.size();i++){
					TopicItemModle modle = gson.fromJson(array.get(i), TopicItemModle.class);
					dataLists.add(modle);
				}
			}
		};
		listener.start();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvAppAdd){
			if(dataLists.get(0) instanceof CircleIntroduceModle){
				CircleIntroduceModle modle = (CircleIntroduceModle) dataLists.get(0);
				switch (modle.getJoinmethod()) {
				case 1://自由加入
					Map<String, Object> data1 = new HashMap<String, Object>();
					data1.put("circleId", String.valueOf(circleId));
					// Request code 0. The model is updated right away without waiting for the
					// reply, so the member count, the user list with the current user at the
					// front, and the hidden button reflect the join at once.
					HttpClient.postData(this, "/circle.join", data1, 0,this);
					modle.setCurrentUserKind(1);
					modle.setMemberCount(modle.getMemberCount()+1);
					//将自己加入成员中
					modle.getUserList().add(0,new CircleIntroduceModle.User(GlobalVals.gUser.getId(), GlobalVals.gUser.getName(), GlobalVals.gUser.getHeadUrl()));
					adapter.notifyDataSetChanged();
					tvAppAdd.setVisibility(View.GONE);
					ComUtils.showMsg(this, "已成功加入圈组");
					break;
				case 2://手动审核加入
					// While the notice is visible, further taps send no new request.
					if(tvInfo.getVisibility() != View.VISIBLE){
						Map<String, Object> data2 = new HashMap<String, Object>();
						data2.put("circleId", String.valueOf(circleId));
						HttpClient.postData(this, "/circle.join", data2, 0,this);
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.enter);
						tvInfo.startAnimation(animation);
						tvInfo.setVisibility(View.VISIBLE);
						// After 3000 ms the notice plays the exit animation. It is hidden only
						// when that ends, which is what lets a later tap send again.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								Animation exitAnim = AnimationUtils.loadAnimation(CircleDetailActivity.this, R.anim.exit);
								exitAnim.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {}
									@Override
									public void onAnimationRepeat(Animation animation) {}
									@Override
									public void onAnimationEnd(Animation animation) {
										tvInfo.setVisibility(View.GONE);
									}
								});
								tvInfo.startAnimation(exitAnim);
							}
						}, 3000L);
					}
					break;
				// Invite-only circles do nothing here; handleResult already disabled the button.
				default://邀请才能加入
					break;
				}
			}
		}
	}
}
