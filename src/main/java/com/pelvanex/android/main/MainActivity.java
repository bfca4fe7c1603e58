/*
 * Hosts four pages in a ViewPager and keeps the bottom tab icons and labels, the pager position
 * and the pageIndex field in step. Tab taps go through onClick and swipes go through
 * onPageSelected, and both end in setPageState. setPageState refuses the message and me pages to a
 * user without an id: it shows a login dialog and moves the pager back. onCreate binds AppService,
 * and on connection the service gets a Messenger so posting status reaches handleMessage as what
 * codes -1, 0 and 1. Back must be pressed twice within two seconds to call
 * ActivityManager.finishAll.
 */
package com.pelvanex.android.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ActivityManager;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.ViewPagerAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.main.view.MeView;
import com.pelvanex.android.main.view.MessageView;
import com.pelvanex.android.main.view.NearView;
import com.pelvanex.android.main.view.NeighborView;
import com.pelvanex.android.service.AppService;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ServiceConnection {
    /**
     * Pages in pager order: index i must be the page for VIEW_ constant i, because setCurrentItem
     * and onPageSelected use the same numbers.
     */
    List<View> views;
    @Initialize
    public NavigateView navigateView;
    @Initialize
    public ViewPager viewPager;
    @Initialize
    public ImageView ivNear;
    @Initialize
    public ImageView ivNeighbor;
    @Initialize
    public ImageView ivMsg;
    @Initialize
    public ImageView ivMe;

    @Click
    public LinearLayout lyMsg;
    @Click
    public LinearLayout lyNeighbor;
    @Click
    public LinearLayout lyNear;
    @Click
    public LinearLayout lyMe;
    public NeighborView neighborView;
    public NearView nearView;
    public MessageView messageView;
    public MeView meView;
    PagerAdapter vpAdapter;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    long clickTime = 0L;
    /**
     * Currently selected tab. It is -1 until the first setPageState, so that first call is not
     * skipped by the equality check.
     */
    int pageIndex = -1;
    @Initialize
    public TextView tvMe, tvMsg, tvNear, tvNeighbor;
    /**
     * Pager positions, matching the order in which pages are added to views in onCreate.
     */
    final static int VIEW_NEIGHBOR = 0, VIEW_NEAR = 1, VIEW_MESSAGE = 2, VIEW_ME = 3;
    @Initialize
    public TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView and before the annotated view fields below are used, since
        // nothing in this class assigns them.
        ComUtils.initialize(this, this);
        // The service is started with the friend action only for a user with an id. The bind at
        // the end of onCreate happens either way.
        if (GlobalVals.gUser.getId() != null) {
            Intent it = new Intent(this, AppService.class);
            it.putExtra("action", "friend");
            startService(it);//好友申请在消息通知中
        }
        navigateView.setMainImageIcon(R.drawable.logo);
        navigateView.vLine.setVisibility(View.GONE);//隐藏下面一条线
        neighborView = new NeighborView(this, navigateView);
        nearView = new NearView(this, navigateView);
        messageView = new MessageView(this, navigateView);
        meView = new MeView(this, navigateView);
        views = new ArrayList<>();
        views.add(neighborView);
        views.add(nearView);
        views.add(messageView);
        views.add(meView);
        vpAdapter = new ViewPagerAdapter(views);

        viewPager.setAdapter(vpAdapter);
        // Swipes reach setPageState through onPageSelected; taps on the tab layouts reach it
        // through onClick.
        viewPager.setOnPageChangeListener(this);

        navigateView.ivLeft.setOnClickListener(this);

        // pageIndex is still -1 here, so setPageState marks the neighbor icon and label and calls
        // its switchInit.
        viewPager.setCurrentItem(VIEW_NEIGHBOR, false);
        setPageState(VIEW_NEIGHBOR);
        // BIND_AUTO_CREATE creates the service if it is not running. The matching unbindService is
        // in onDestroy, and the callbacks are this activity's onServiceConnected and
        // onServiceDisconnected.
        bindService(new Intent(this, AppService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Status codes from the service: -1 hides tvInfo and shows a failure toast. 0 shows tvInfo
        // with a sending text. 1 hides tvInfo, shows a success toast and reloads the neighbor
        // list. Other codes change nothing here, and every message still goes on to the
        // superclass.
        switch (msg.what) {
            case -1:
                tvInfo.setVisibility(View.GONE);
                ComUtils.showMsg(this, "发布失败");
                break;
            case 0:
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText("消息发送中");
                break;
            case 1:
                tvInfo.setVisibility(View.GONE);
                ComUtils.showMsg(this, "发布成功");
                neighborView.refreshList(false);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // bound since onCreate, whether or not the service has connected
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the me page is told about resume.
        switch (pageIndex) {
            case VIEW_ME:
                meView.onResume();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Message and me taps check for a user id before moving the pager. When the page changes,
        // ViewPager reports it through onPageSelected, which calls setPageState first, so the
        // explicit call after it returns at the equality check.
        switch (v.getId()) {
            case R.id.lyNeighbor:
                viewPager.setCurrentItem(VIEW_NEIGHBOR, false);
                setPageState(VIEW_NEIGHBOR);
                break;
            case R.id.lyNear:
                viewPager.setCurrentItem(VIEW_NEAR, false);
                setPageState(VIEW_NEAR);
                break;
            case R.id.lyMsg:
                if (GlobalVals.gUser.getId() == null) {
                    ComUtils.showLoginDialog(this);
                    return;
                }
                viewPager.setCurrentItem(VIEW_MESSAGE, false);
                setPageState(VIEW_MESSAGE);
                break;
            case R.id.lyMe:
                if (GlobalVals.gUser.getId() == null) {
                    ComUtils.showLoginDialog(this);
                    return;
                }
                viewPager.setCurrentItem(VIEW_ME, false);
                setPageState(VIEW_ME);
                break;
        }
    }

    private void setPageState(int item) {
        // A repeated selection does nothing. This also absorbs the second call when a tap triggers
        // both onPageSelected and the explicit setPageState.
        if (this.pageIndex == item) return;
        // A swipe onto message or me by a user without an id is undone: the pager returns to
        // pageIndex and pageIndex stays unchanged. Any onPageSelected this triggers returns early
        // at the equality check.
        if (GlobalVals.gUser.getId() == null && (item == VIEW_ME || item == VIEW_MESSAGE)) {
            viewPager.setCurrentItem(this.pageIndex, false);
            ComUtils.showLoginDialog(this);
            return;
        }
        this.pageIndex = item;
        // Each case below selects exactly one icon and one label, clears the other three of each,
        // and then calls that page's switchInit.
        navigateView.resetAllNotReturn();
        switch (item) {
            case VIEW_NEIGHBOR:
                ivNeighbor.setSelected(true);
                ivNear.setSelected(false);
                ivMsg.setSelected(false);
                ivMe.setSelected(false);
                tvNeighbor.setSelected(true);
                tvNear.setSelected(false);
                tvMsg.setSelected(false);
                tvMe.setSelected(false);
                neighborView.switchInit();
                break;
            case VIEW_NEAR:
                ivNeighbor.setSelected(false);
                ivNear.setSelected(true);
                ivMsg.setSelected(false);
                ivMe.setSelected(false);
                tvNeighbor.setSelected(false);
                tvNear.setSelected(true);
                tvMsg.setSelected(false);
                tvMe.setSelected(false);
                nearView.switchInit();
                break;
            case VIEW_MESSAGE:
                ivNeighbor.setSelected(false);
                ivNear.setSelected(false);
                ivMsg.setSelected(true);
                ivMe.setSelected(false);
                tvNeighbor.setSelected(false);
                tvNear.setSelected(false);
                tvMsg.setSelected(true);
                tvMe.setSelected(false);
                messageView.switchInit();
                break;
            case VIEW_ME:
                ivNeighbor.setSelected(false);
                ivNear.setSelected(false);
                ivMsg.setSelected(false);
                ivMe.setSelected(true);
                tvNeighbor.setSelected(false);
                tvNear.setSelected(false);
                tvMsg.setSelected(false);
                tvMe.setSelected(true);
                meView.switchInit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms gives
        // 1500, which is not above 2000, so finishAll runs. A press at 12500 ms would instead show
        // the hint again.
        if (System.currentTimeMillis() - clickTime > 2000) {
            clickTime = System.currentTimeMillis();
            ComUtils.showMsg(this, "再按一次退出");
        } else ActivityManager.finishAll();
    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is the newly selected position, numbered like the VIEW_ constants.
        setPageState(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Runs on every scroll frame. Under the ViewPager listener contract, arg1 is the offset
        // fraction and arg2 the offset in pixels.
        LogHelpter.d("pageScalled:", "cp:" + arg0 + "np:" + arg2);
    }

    /**
     * Sends what=1 with replyTo set, so the service's replies arrive in handleMessage on this
     * thread's Handler. A RemoteException is only logged; onDestroy still unbinds.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.replyTo = new Messenger(new Handler(this));

            new Messenger(service).send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
