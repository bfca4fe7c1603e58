/*
 * Renders the reply list under a message. bindData picks the operate-bar state from the reply
 * status, count and display length: the loading panel, a "更多" (more) button, a "收起" (fold) button,
 * or nothing. showReplyLists then fills lyList with one TextView per shown reply. Each line is
 * HTML whose positive hrefs point to the replier and negative hrefs to the user replied to;
 * onClickableSpan maps them back to list indexes and opens a profile. Both click handlers read the
 * position and data saved at the end of bindData.
 */
package com.pelvanex.android.adapter.msg;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.textview.TextViewUtils;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.GlobalVals;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的布局
 */
public class ComReplyView extends LinearLayout implements
        View.OnClickListener ,TextViewUtils.IClickableSpan{

    /**
     * Bar holding the loading panel and the more/fold button; showHide hides the whole bar.
     */
    @Initialize
    public FrameLayout flOperate;

    //如果有更多显示Load状态，否则显示 展开状态（收起）
    @Initialize
    public LinearLayout lyLoad, lyReply;

    //也是做为控制 更多 还是 收起 最多10条，之后更多的数据处理
    @Click
    public Button btnMore;

    @Initialize
    public LinearLayout lyList;

    Context context;
    /**
     * 每次进行之行的时候，修改一下需要的内容
     */
    int position;
    MsgData data;
    /**
     * Number of reply lines actually drawn: replys.displayLength clipped to the number of loaded
     * items.
     */
    int displayLength;
    OperateListener listener;
    /**
     * Cancelled and cleared at the start of each showReplyLists call, before lyList is redrawn.
     */
    AsyncTask<List<MsgData.Replys.Item>, View, Integer> task;

    /**
     * Ten TextViews are built once, so lists shorter than ten reuse them instead of allocating new
     * views.
     */
    final int cacheSize = 10;
    //先缓存10个view, 有需求的时候再创建
    List<TextView> cacheViews = new ArrayList<>(cacheSize);

    public ComReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_com_reply, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, param);
        ComUtils.initialize(this);
        //创建10个view
        for (int i = 0; i < cacheSize; i++) {
            // The view id equals its index, and onClick later uses getId() directly as the reply
            // index.
            cacheViews.add(createReplyView(i));
        }
    }

    /**
     * With no loaded items the bar is hidden whatever the status. Status 1 shows loading. Status 2
     * shows fold once displayLength reaches count (13 ≥ 8) and more otherwise. Any other status
     * shows more only when count exceeds 3.
     */
    public void bindData(int position, MsgData data) {
        MsgData.Replys replys = data.replys;
        int replyNum = replys.replyItems.size();
        if (replyNum == 0) {
            showHide();
        } else {
            //如果是正在加载的状态
            if (replys.dataStatus == 1) {
                showLoad();
            } else if(data.replys.dataStatus == 2) { //加载完成
                //是否显示到最大了
                if(data.replys.displayLength >= data.replys.count){
                    showFold();
                }else
                    showMore();
            }else {  //默认状态
                if(data.replys.count > 3)
                    showMore();
                else
                    showHide();
            }
        }
        // Runs for every case, including the empty one, where it clears lyList and hides lyReply.
        showReplyLists(replys);
        this.position = position;
        this.data = data;
    }

    /**
     * 显示评论数据
     * @param replys
     */
    private void showReplyLists(MsgData.Replys replys){
        List<MsgData.Replys.Item> lists = replys.replyItems;
        // For example, displayLength 13 with 8 loaded items draws 8 lines, so the loops below
        // never index past the list.
        if(replys.displayLength > lists.size()){
            displayLength = lists.size();
        }else
            displayLength = replys.displayLength;
        if(task != null){
            task.cancel(true);
            task = null;
        }
        if(displayLength == 0){
            lyReply.setVisibility(GONE);
        }else
            lyReply.setVisibility(VISIBLE);
        // Fewer than ten lines use the cache. Exactly ten or more build fresh views with ids
        // 0..n-1, so ten replies take the second branch.
        if (displayLength < cacheViews.size()){
            // Cleared first because Android refuses to add a view that already has a parent, and
            // the cached views were added on the previous bind.
            lyList.removeAllViews();
            for (int i = 0; i < displayLength; i++) {
                TextView view = cacheViews.get(i);
                String userName = lists.get(i).userName;
                String reply = lists.get(i).content;
                String altReply = lists.get(i).altUserName;
                // The third reply (i = 2) gets href '3' for its author and '-3' for its target;
                // the +1 keeps index 0 away from zero so the sign still tells the two apart. Every
                // name and the content pass through encodeHtml.
                String text = "<a href='" + (i + 1) + "'>" + encodeHtml(userName) + "</a>: " + ((altReply == null) ? "" : ("回复<a href='" + -(i + 1) + "'>@" + encodeHtml(altReply) + "</a>: ")) + encodeHtml(reply);
                TextViewUtils.setClickableSpan(view, text, this);
                lyList.addView(view);
            }
        }else{
            lyList.removeAllViews();
            for (int i = 0; i < displayLength; i++) {
                TextView view = createReplyView(i);
                String userName = lists.get(i).userName;
                String reply = lists.get(i).content;
                String altReply = lists.get(i).altUserName;
                String text = "<a href='" + (i + 1) + "'>" + encodeHtml(userName) + "</a>: " + ((altReply == null) ? "" : ("回复<a href='" + -(i + 1) + "'>@" + encodeHtml(altReply) + "</a>: ")) + encodeHtml(reply);
                TextViewUtils.setClickableSpan(view, text, this);
                lyList.addView(view);
            }
        }
    }

    /**
     * Builds reply lines in doInBackground and hands each one to onProgressUpdate, which appends
     * it to lyList on the UI thread.
     */
    private class ReplyListsAsyncTask extends AsyncTask<List<MsgData.Replys.Item>, View, Integer>{

        @Override
        protected void onPreExecute() {
            lyList.removeAllViews();
        }

        @Override
        protected Integer doInBackground(List<MsgData.Replys.Item> ... params) {
            for (int i = 0; i < displayLength; i++) {
                TextView view = createReplyView(i);
                String userName = params[0].get(i).userName;
                String reply = params[0].get(i).content;
                String altReply = params[0].get(i).altUserName;
                String text = "<a href='" + i + "'>" + encodeHtml(userName) + "</a>: " + ((altReply == null) ? "" : ("回复<a href='" + -i + "'>@" + encodeHtml(altReply) + "</a>: ")) + encodeHtml(reply);
                TextViewUtils.setClickableSpan(view, text, ComReplyView.this);
                publishProgress(view);
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(View... values) {
            lyList.addView(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {

        }

        /**
         * Clears whatever lines were published before the cancel.
         */
        @Override
        protected void onCancelled() {
            lyList.removeAllViews();
        }
    }

    /**
     * The button branch compares the current label. "更多" grows displayLength by 10 (3 becomes 13);
     * any other label resets it to 3. The button stays invisible but keeps its space until the
     * next bind restores it. The listener then receives the id of the last loaded reply.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMore) {
            //将更多改成 收起 或者 收起 改成 更多
            btnMore.setVisibility(INVISIBLE);
            String btnText = btnMore.getText().toString();
            if(btnText.equals("更多")){
                data.replys.displayLength += 10;
            }else
                data.replys.displayLength = 3;
            if (listener != null)
                listener.getMoreReply(position, data.replys.replyItems.get(data.replys.replyItems.size() - 1).id);
        } else {
            // Any other click comes from a reply line whose id is its index. postReply is called
            // only when a user id is set and that reply's author is someone else.
            if ((GlobalVals.gUser.getId() != null) &&
                    (data.replys.replyItems.get(v.getId()).userId.intValue() != (GlobalVals.gUser.getId().intValue()))) {
                //如果不是自己，则就是回复别人
                listener.postReply(position, v.getId());
            }
        }
    }

    @Override
    public void onClickableSpan(String ref) {
        // Integer.valueOf throws NumberFormatException for a non-numeric ref.
        int pos = Integer.valueOf(ref);
        if(pos > 0){
            --pos;
            Intent intent = new Intent(context, UserInfoActiviry.class);
            intent.putExtra("userId", data.replys.replyItems.get(pos).userId);
            intent.putExtra("userName", data.replys.replyItems.get(pos).userName);
            context.startActivity(intent);
        }else{
            // A negative ref such as "-3" becomes index 2 and opens that reply's target user
            // (altUserId) rather than its author.
            pos = -pos;
            --pos;
            Intent intent = new Intent(context, UserInfoActiviry.class);
            intent.putExtra("userId", data.replys.replyItems.get(pos).altUserId);
            intent.putExtra("userName", data.replys.replyItems.get(pos).altUserName);
            context.startActivity(intent);
        }
    }

    public void setOperateListener(OperateListener listener) {
        this.listener = listener;
    }

    /**
     * 创建ReplyTextView
     *
     * @return
     */
    private TextView createReplyView(int id) {
        TextView view = new TextView(context);
        view.setTextAppearance(context, R.style.replyStyle);
        // Bottom padding taken from a dimension resource spaces the stacked reply lines apart.
        view.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.reply_text_text));
        view.setId(id);
        view.setOnClickListener(this);
        return view;
    }

    private void showHide() {
        flOperate.setVisibility(GONE);
    }

    private static String encodeHtml(String s) {
        // String.valueOf turns a null name or content into the text "null" instead of throwing;
        // htmlEncode escapes the markup characters so user text cannot add links.
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    private void showLoad() {
        flOperate.setVisibility(VISIBLE);
        lyLoad.setVisibility(VISIBLE);
        btnMore.setVisibility(GONE);
    }

    private void showMore() {
        flOperate.setVisibility(VISIBLE);
        lyLoad.setVisibility(GONE);
        btnMore.setVisibility(VISIBLE);
        // This label is exactly what onClick compares to decide between growing and resetting the
        // list.
        btnMore.setText("更多");
    }

    private void showFold() {
        flOperate.setVisibility(VISIBLE);
        lyLoad.setVisibility(GONE);
        btnMore.setVisibility(VISIBLE);
        btnMore.setText("收起");
    }


}
