/*
 * Fetches the supports for one target and shows the members behind them in a three-column grid.
 * onCreate reads targerId and category from the launching Intent, sets up the navigation bar,
 * empty view and grid, then shows the wait state and posts the request with CODE_SUP_LIST.
 * onSuccess and onFail handle replies carrying that code: a good reply becomes MemberData entries
 * in supLists, which the adapter displays and onItemClick reads by position. btnRefresh, the
 * LoadView.Listener callback, resends the same request.
 */
package com.pelvanex.android.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.SupListAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.MemberData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.SupListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupListActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, LoadView.Listener{
    @Initialize
    public NavigateView navigateView;
    @Initialize
    public PullToRefreshGridView prGridView;
    @Initialize
    public LoadView loadView;

    public static final int SUP_COLUM_NUM = 3;
    public static final int CODE_SUP_LIST = 1;
    /**
     * Null until the first successful reply and replaced as a whole on each later one; onItemClick
     * indexes it by grid position.
     */
    List<MemberData> supLists;
    String targerId;
    /**
     * Set to 0 when the Intent carries no category extra.
     */
    Integer category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_list);
        // Runs after setContentView and before any of the annotated view fields is used below.
        ComUtils.initialize(this);

        loadView.init(prGridView, "正在获取暂列表", this);

        targerId = getIntent().getStringExtra("targerId");
        category = getIntent().getIntExtra("category", 0);

        navigateView.resetAll();
        navigateView.setTitle("赞列表");
        navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);

        EmptyComView textView = new EmptyComView(this);
        textView.setMsg("没有赞列表");
        prGridView.setEmptyView(textView);
        // Pull-to-refresh is off, so after the first load a request is sent again only through
        // btnRefresh.
        prGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        prGridView.getRefreshableView().setNumColumns(SUP_COLUM_NUM); //图片列数
        prGridView.setOnItemClickListener(this);
        // Pauses image loading in IApplication.iLoader while the grid scrolls or flings.
        prGridView.setOnScrollListener(new PauseOnScrollListener(IApplication.iLoader, true, true));

        loadView.showWait();
        sendPostGetSup();
    }

    //启动用户详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserInfoActiviry.class);
        // The adapter is only set after supLists is built, so by the time an item can be clicked
        // supLists is non-null.
        intent.putExtra("userId", supLists.get(position).getUserId());
        intent.putExtra("userName", supLists.get(position).getUserName());
        startActivity(intent);
    }

    @Override
    public void onSuccess(int retCode, String result) {
        super.onSuccess(retCode, result);
        switch (retCode) {
            case CODE_SUP_LIST: {
                try {
                    // Any parsing or mapping exception, including a null modle, is caught below
                    // and shows the fail state, a toast and a log line.
                    SupListsModle modle = DecideUtils.getModle(SupListsModle.class, result);
                    List<SupListsModle.Support> lists = modle.supports;
                    supLists = new ArrayList<MemberData>();
                    // A null supports list leaves supLists empty, so the grid shows its empty view
                    // instead of failing.
                    for (int i=0; lists != null && i<lists.size(); i++) {
                        SupListsModle.Support sup = lists.get(i);
                        MemberData data = new MemberData();
                        data.setTargerId(sup.targetId);
                        data.setUserId(sup.userId);
                        data.setUserHeadUrl(sup.userHeadUrl);
                        data.setUserName(sup.userName);
                        data.setCreateTimeStr(sup.createTimeStr);
                        data.setCategory(sup.category);
                        supLists.add(data);
                    }

                    loadView.showSuccess();
                    prGridView.setAdapter(new SupListAdapter(this, SUP_COLUM_NUM, supLists));
                } catch (Exception e) {
                    loadView.showFail();
                    ComUtils.showMsg(this, "sup lists json error");
                    LogHelpter.e(getClass().getSimpleName(), "sup lists json error");
                }
                break;
            }
        }
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        super.onFail(retCode, errMsg);
        // Other codes get only BaseActivity's handling.
        switch (retCode) {
            case CODE_SUP_LIST: {
                loadView.showFail();
                break;
            }
        }
    }

    @Override
    public void btnRefresh() {
        sendPostGetSup();
    }

    @Override
    public void onClick(View v) {
        // Closes the screen when the clicked view is ivLeft; clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.ivLeft: {
                this.finish();
                break;
            }
        }
    }

    private void sendPostGetSup() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("targetId", targerId);
        params.put("category", category);
        // targerId goes both into the path and into the body; a null id turns into the text null
        // in the path, because "" + null yields that.
        HttpClient.postData(this, String.format("/support.getmoresupports/%s", "" + targerId),
                params, CODE_SUP_LIST, this);
    }
}
