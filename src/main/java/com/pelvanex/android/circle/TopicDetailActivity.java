/*
 * Shows a forum topic and its replies, and lets a member of the circle post a new reply. onCreate
 * reads circleId, the joined flag, topicId and topicName from the intent, then starts an
 * LPNListener that loads pages of 20 from /circle.forumTopicDetail. Page 1 places the topic's
 * TopicIntroduceModle at index 0 of dataLists, followed by TopicReplyModle items. onClick relies
 * on that layout: it bumps the reply count at index 0, appends the new reply locally, scrolls to
 * it, and only then posts it to /circle.topicAddReply. afterTextChanged keeps the send button
 * enabled only while the input has non-blank text.
 */
package com.pelvanex.android.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.pelvanex.android.adapter.TopicDetailAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.decide.version2.TopicIntroduceModle;
import com.pelvanex.android.decide.version2.TopicReplyModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 ：主题详情
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    @Initialize
    public NavigateView navigateView;
    @Initialize
    public PullToRefreshListView ptrListView;
    @Initialize
    public EditText etComment;//用户评论内容

    @Click
    public Button btnSend;//发送评论

    @Initialize
    public LinearLayout lyCommentContainer;//评论容器
    @Initialize
    public LinearLayout lyContainer;

    @Initialize
    public LoadView loadView;

    List<Object> dataLists = new ArrayList<Object>();
    TopicDetailAdapter adapter;
    LPNListener listener;
    int topicId;//帖子id
    int circleId;
    String topicName;
    boolean joined;//判断是否加入当前圈子，加入则true，未加入则false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ComUtils.initialize(this);
        circleId =getIntent().getIntExtra("circleId", 0);
        // The joined state arrives in the extra named "flag". A missing extra counts as not
        // joined, which hides the comment bar.
        joined = getIntent().getBooleanExtra("flag", false);
        topicId = getIntent().getIntExtra("topicId",0);
        topicName = getIntent().getStringExtra("topicName");
        navigateView.enableReturnIcon();
        // String.valueOf turns a missing topicName into the text "null" instead of passing null.
        // The same value is later sent as topicName.
        navigateView.setTitle(String.valueOf(topicName));
        etComment.addTextChangedListener(this);
        adapter = new TopicDetailAdapter(this,dataLists);

        listener = new LPNListener(this,loadView,lyContainer,ptrListView,dataLists,adapter) {
            @Override
            public void sendPost(int pageIndex,int retCode) {
                Map<String,Object> data = new HashMap<String, Object>();
                data.put("topicId",String.valueOf(topicId));
                HttpClient.postDataAndPager(TopicDetailActivity.this,"/circle.forumTopicDetail",pageIndex,20,data,retCode,this);
            }

            @Override
            public void handleResult(int pageIndex,String result) throws Exception {
                JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // Topic details and the comment bar's visibility are handled once, on page 1, so
                // the TopicIntroduceModle stays at index 0 and later pages append replies only.
                if(pageIndex == 1){
                    TopicIntroduceModle topicIntroduceModle = gson.fromJson(obj.get("forumTopic"), TopicIntroduceModle.class);
                    //判断是否加入了当前圈子，加入了就显示否则看不到评论容器
                    if(joined){
                        lyCommentContainer.setVisibility(View.VISIBLE);
                    }else{
                        lyCommentContainer.setVisibility(View.GONE);
                    }
                    dataLists.add(topicIntroduceModle);
                }
                JsonArray topicReplyList = obj.get("forumPostList").getAsJsonArray();
                for(int i = 0;i<topicReplyList.size();i++){
                    TopicReplyModle topicReplyModle = gson.fromJson(topicReplyList.get(i),TopicReplyModle.class);
                    dataLists.add(topicReplyModle);
                }
            }
        };
        listener.start();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnSend){
            //评论数量+1
            Object object =  dataLists.get(0);
            if(object instanceof TopicIntroduceModle){
                int i = ((TopicIntroduceModle) object).getReplyCount();
                ((TopicIntroduceModle) object).setReplyCount(++i);
            }
            //评论内容显示到界面
            TopicReplyModle topicReplyModle = new TopicReplyModle(GlobalVals.gUser.getHeadUrl(),GlobalVals.gUser.getName(),etComment.getText().toString(),new Date().getTime());
            dataLists.add(topicReplyModle);
            adapter.notifyDataSetChanged();
            // The new reply is the last row, so getCount()-1 scrolls to it.
            ptrListView.getRefreshableView().setSelection(adapter.getCount()-1);
            //用户发送帖子评论信息，传到后台
            Map<String,Object> data = new HashMap<String,Object>();
            data.put("circleId", String.valueOf(circleId));
            data.put("topicId",String.valueOf(topicId));
            data.put("topicName",String.valueOf(topicName));
            data.put("content",topicReplyModle.getUserComment());
            // Both content fields carry the same plain text, and isQuote and quoteId below are
            // sent as fixed values.
            data.put("contentTxt",topicReplyModle.getUserComment());
            data.put("isQuote","2");
            data.put("quoteId","0");
            // The activity is the callback, and its onSuccess and onFail only defer to the
            // superclass, so the locally added reply stays in dataLists whatever the response.
            HttpClient.postData(this, "/circle.topicAddReply", data, this);
            // Clearing the field fires afterTextChanged, which disables the send button again.
            etComment.setText("");
        }
    }

    @Override
    public void onSuccess(int retCode, String result) {
        super.onSuccess(retCode, result);

    }

    @Override
    public void onFail(int retCode, String errMsg) {
        super.onFail(retCode, errMsg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of trim(), whitespace-only input such as "  " keeps the button disabled.
        btnSend.setEnabled(etComment.getText().toString().trim().length() > 0);
    }
}
