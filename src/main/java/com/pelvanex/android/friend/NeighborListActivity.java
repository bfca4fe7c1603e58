/*
 * Lists the user's neighbours page by page from the server: pull down reloads from the first page
 * and pull up appends the next one. The fields page and retCode carry the kind of request. Code 1
 * replaces the shown rows, and code -11 appends them and reports when nothing more came back. Each
 * search fills a fresh list and adapter, and tapping a row in either list opens that person's info
 * screen.
 */
package com.pelvanex.android.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.FriendAdapter;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.NeighborListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.NetListener;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.view.control.IndexView;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeighborListActivity extends NetSearchActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * The 1-based page for list requests. Pull down sets it to 1, pull up raises it, and it is
     * lowered again when that further page fails.
     */
    int page = 1;
    /**
     * The request code handed to HttpClient and given back in onSuccess and onFail. Code 1 is also
     * CODE_GET_FRIEND_LIST, so the base class shows load failures for the first page.
     */
    int retCode = 1;

    FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = setDefaultContentView(R.layout.activity_friend_lists);

        indextView = (IndexView) view.findViewById(R.id.indextView);

        prListView = (PullToRefreshListView) view.findViewById(R.id.prListView);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        loadView.init(prListView, "正在获取邻里列表", this);

        adapter = new FriendAdapter(this, defaultLists);
        EmptyComView emptyComView = new EmptyComView(this);
        emptyComView.setMsg("没有邻里好友");
        prListView.setEmptyView(emptyComView);
        // BOTH turns on pull down and pull up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        prListView.setMode(PullToRefreshBase.Mode.BOTH);
        prListView.setOnItemClickListener(this);
        prListView.setOnRefreshListener(this);

        prListView.setAdapter(adapter);

        searchView.setReturnIcon();
        searchView.hideButton();
        searchView.setSearchHint("输入邻里好友姓名");

        // No alphabet index here, because rows come paged in server order and carry no pinyin.
        indextView.setVisibility(View.GONE);

        // The first page is requested with the field defaults, page 1 and code 1.
        sendPostGetList("", this);
        loadView.showWait();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // List position 1 maps to defaultLists index 0; search results are not shifted.
        selectPosition(defaultLists, i - 1);
    }

    @Override
    public void onSearchItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        selectPosition(searchLists, i);
    }

    private void selectPosition(List<FriendData> lists, int position) {
        if (lists != null && position < lists.size()) {
            LogHelpter.d("friend select position", position + "");
            FriendData friendData = lists.get(position);
            Intent intent = new Intent(NeighborListActivity.this, UserInfoActiviry.class);
            intent.putExtra("userId", friendData.getId());
            intent.putExtra("userName", friendData.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int retCode, String result) {
        super.onSuccess(retCode, result);
        if (retCode == 1 || retCode == -11) {
            // The refresh indicator is stopped before parsing, so it also stops when the answer
            // cannot be read.
            prListView.onRefreshComplete();
            try {
                NeighborListsModle neighborLists = DecideUtils.getModle(NeighborListsModle.class, result);
                List<NeighborListsModle.Neighbor> list = neighborLists.userNeighbourList;

                // After a pull down (code 1), the list is emptied and refilled with page 1. After
                // a pull up to page 2 (code -11), its rows are added after the ones already shown.
                if (retCode == 1) {
                    defaultLists.clear();
                }
                // An empty further page only shows the message, and page keeps its raised value.
                if (retCode == -11 && (list == null || list.size() == 0)) {
                    ComUtils.showMsg(this, "没有更多");
                }
                for (int i = 0; list != null && i < list.size(); i++) {
                    NeighborListsModle.Neighbor bean = list.get(i);
                    FriendData friend = new FriendData();
                    friend.setId(bean.neighbourId);
                    friend.setIcon(bean.neighbourHeadUrl);
                    friend.setName(bean.neighbourName);
                    friend.setOther(bean.neighbourAreaName);
                    defaultLists.add(friend);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                ComUtils.showMsg(this, "neighbors json error");
                loadView.showFail();
                LogHelpter.e(getClass().getSimpleName(), "neighbors json error");
            }
        }

    }

    @Override
    public void onFail(int retCode, String errMsg) {
        super.onFail(retCode, errMsg);
        if (retCode == 1 || retCode == -11) {
            ComUtils.showMsg(this, "加载失败");
            // A failed further page undoes the increment from onPullUpToRefresh, so the next pull
            // up asks for the same page again. A failed first page leaves page at 1.
            if (retCode == -11) {
                page--;
            }
            prListView.onRefreshComplete();
        }
    }

    @Override
    public BaseAdapter translateNetSearchResult(String result) {
        // A new list is made each time, so searchLists, which onSearchItemClick reads, always
        // matches the adapter just built.
        searchLists = new ArrayList<>();
        try {
            NeighborListsModle neighborListsModle = DecideUtils.getModle(NeighborListsModle.class, result);
            List<NeighborListsModle.Neighbor> list = neighborListsModle.userNeighbourList;

            for (int i = 0; list != null && i < list.size(); i++) {
                NeighborListsModle.Neighbor bean = list.get(i);
                FriendData friend = new FriendData();
                friend.setId(bean.neighbourId);
                friend.setIcon(bean.neighbourHeadUrl);
                friend.setName(bean.neighbourName);
                friend.setOther(bean.neighbourAreaName);
                searchLists.add(friend);
            }
        } catch (Exception e) {
        }
        // A new adapter wraps the new list, and the base class sets it on the result list.
        return new FriendAdapter(this, searchLists);
    }

    @Override
    protected void sendPostGetList(String searchInfo, NetListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", gUser.getId());
        map.put("neighbourName", searchInfo);
        map.put("firstLetter", "");
        // page and retCode are read from the fields, so callers set them before calling; a search
        // asks for the first page of its matches.
        HttpClient.postDataAndPager(
                this,
                String.format("/user.getneighbourusers/%d", gUser.getId()),
                searchInfo.length() > 0 ? 1 : page, 50, map, retCode, listener);
    }

    /**
     * Pull down restarts at page 1 with code 1, so onSuccess replaces the rows.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 刷新
        page = 1;
        retCode = 1;
        sendPostGetList("", this);
    }

    /**
     * Pull up asks for the next page with code -11. For example, once page 2 is shown, page
     * becomes 3 and its rows are appended.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 加载更多
        page++;
        retCode = -11;
        sendPostGetList("", this);
    }

}
