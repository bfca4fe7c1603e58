/*
 * Shows the current user's comment-support notices in a pull-to-refresh list that loads page by
 * page. onActivityCreated binds the views and then builds an LPNListener over one list and one
 * adapter that both use. Its sendPost requests a page keyed on the id of the last loaded item. Its
 * handleResult appends the parsed messages to that same list, which is the list the adapter was
 * built with.
 */
package com.pelvanex.android.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.notification.ReplyAdapter;
import com.pelvanex.android.decide.notification.NReplyModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.load.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's XML layout params, so full-size params are
        // set by hand on the next line.
        View v = inflater.inflate(R.layout.fragment_notification, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }
    @Initialize  public PullToRefreshListView ptrListView;
    @Initialize public LoadView loadView;
    List<NReplyModle> dataLists=new ArrayList<NReplyModle>();
    ReplyAdapter adapter;
    LPNListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before the listener is built: loadView and ptrListView are passed to the
        // LPNListener constructor below, and nothing else in this class assigns them.
        ComUtils.initialize(getView(), this);

        adapter=new ReplyAdapter(getActivity(), dataLists);

        listener = new LPNListener(getActivity(), loadView, ptrListView, dataLists, adapter) {
            @Override
            public void sendPost(int page, int retCode) {
                Map<String,Object> data = new HashMap<String, Object>();
                // page after the first continues from the last loaded item
                if(page>1&&SupportFragment.this.dataLists.size()>0){
                    // For example, with 20 items loaded and the last one's id 487, a request for
                    // page 2 sends uniqueId "487". Page 1, or any page while the list is empty,
                    // sends an empty string.
                    data.put("uniqueId",String.valueOf(SupportFragment.this.dataLists.get(SupportFragment.this.dataLists.size()-1).id));
                }else {
                    data.put("uniqueId", "");
                }
                // The user id fills the %d, so user 42 posts to
                // /pcenter.getCommentSupportNotices/42.
                HttpClient.postDataAndPager(SupportFragment.this.getActivity(), String.format("/pcenter.getCommentSupportNotices/%d", GlobalVals.gUser.getId())
                        , page, 20, data, retCode, this);
            }

            @Override
            public void handleResult(int page, String result) throws Exception {
                JsonParser jp = new JsonParser();
                JsonObject jObj = jp.parse(result).getAsJsonObject();
                Gson gson = new Gson();
                // If the response has no "messages" field, get returns null and the next call
                // throws, and the exception passes out through handleResult's throws clause. An
                // empty array adds nothing.
                JsonArray jarry = jObj.get("messages").getAsJsonArray();
                for (int i = 0; i < jarry.size(); i++) {
                    NReplyModle supportModle = gson.fromJson(jarry.get(i), NReplyModle.class);
                    // Items are appended in response order with no null or duplicate check, and
                    // this method never clears the list, so its last element becomes the cursor
                    // for the next sendPost.
                    SupportFragment.this.dataLists.add(supportModle);
                }
            }
        };

        listener.setInfo(null, "没有点赞通知");
        listener.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
}
