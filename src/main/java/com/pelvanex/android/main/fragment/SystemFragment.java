/*
 * Shows the current user's system notices with the same paging scheme as the support list. Views
 * are bound first, and one list is used by both the SystemAdapter and an LPNListener. sendPost
 * requests the next page keyed on the id of the last kept item, and handleResult appends the
 * parsed messages to that list. Unlike the support list, incomplete messages are dropped before
 * they reach the list.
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
import com.pelvanex.android.adapter.notification.SystemAdapter;
import com.pelvanex.android.decide.notification.NSystemModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.load.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the layout root's own params are not applied, which is why
        // MATCH_PARENT params are set explicitly.
        View v = inflater.inflate(R.layout.fragment_notification, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Initialize public PullToRefreshListView ptrListView;
    @Initialize public LoadView loadView;
    List<NSystemModle> dataLists=new ArrayList<NSystemModle>();
    SystemAdapter adapter;
    LPNListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs first because loadView and ptrListView are handed to the listener below, and
        // nothing else in this class assigns them.
        ComUtils.initialize(getView(), this);

        adapter=new SystemAdapter(getActivity(), dataLists);

        listener = new LPNListener(getActivity(), loadView, ptrListView, dataLists, adapter) {
            @Override
            public void sendPost(int page, int retCode) {
                Map<String,Object> data = new HashMap<String, Object>();
                // page after the first continues from the last loaded item
                if(page>1&&SystemFragment.this.dataLists.size()>0){
                    // The cursor is the id of the last item kept, not the last one received. If
                    // the final message of a page was filtered out, the next request starts from
                    // the last complete message.
                    data.put("uniqueId", String.valueOf(SystemFragment.this.dataLists.get(SystemFragment.this.dataLists.size() - 1).id));
                }else {
                    data.put("uniqueId", "");
                }
                HttpClient.postDataAndPager(SystemFragment.this.getActivity(), String.format("/pcenter.getSystemNotices/%d", GlobalVals.gUser.getId())
                        , page, 20, data, retCode, this);
            }

            @Override
            public void handleResult(int page, String result) throws Exception {
                JsonParser jp = new JsonParser();
                JsonObject jObj = jp.parse(result).getAsJsonObject();
                Gson gson = new Gson();
                // If "messages" is missing, this line throws and the exception leaves
                // handleResult; an empty array adds nothing.
                JsonArray jarry = jObj.get("messages").getAsJsonArray();
                for (int i = 0; i < jarry.size(); i++) {
                    NSystemModle systemModle = gson.fromJson(jarry.get(i), NSystemModle.class);
                    // A message is kept only if it parsed to a non-null object and its uh, un and
                    // ct are all set. For example, a page of 20 in which 3 lack ct adds 17 items.
                    if(systemModle!=null&&systemModle.uh!=null&&systemModle.un!=null&& systemModle.ct!=null)
                        SystemFragment.this.dataLists.add(systemModle);
                }
            }
        };

        listener.setInfo(null, "没有系统通知");
        listener.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
}
