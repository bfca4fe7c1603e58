/*
 * Fetches one user's albums from the server and lists them with three columns; tapping an album
 * opens NetPhotoListActiivty for it. onCreate reads the user id from the intent, sets up the
 * navigation bar, empty view and loading view, then posts the request. onSuccess and onFail match
 * the reply by CODE_ALBUN_LIST and switch the loading view to success or failure. The loading
 * view's refresh button sends the same request again, and each successful reply replaces
 * albumLists.
 */
package com.pelvanex.android.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.NetAlbunAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.NetAlbumData;
import com.pelvanex.android.decide.AlbumListsModle;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetAlbumListActiivty extends BaseActivity implements View.OnClickListener, LoadView.Listener
        ,AdapterView.OnItemClickListener {
    /**
     * Column count handed to NetAlbunAdapter.
     */
    public static final int ALBUM_COLUM_NUM = 3;
    /**
     * Request code that ties the album-list reply back to onSuccess and onFail.
     */
    public static final int CODE_ALBUN_LIST = 1;

    @Initialize
    public LoadView loadView;
    @Initialize
    public NavigateView navigateView;
    @Initialize
    public PullToRefreshListView ptrListView;

    /**
     * Owner whose albums are listed, or -1 when the intent has no userId extra; it is passed on to
     * the photo list screen.
     */
    Integer userId;
    ArrayList<NetAlbumData> albumLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_net_album);
        ComUtils.initialize(this);
        userId = getIntent().getIntExtra("userId",-1);
        loadView.init(ptrListView,"正在获取相册列表",this);
        navigateView.resetAll();
        navigateView.setTitle("相册");
        navigateView.setReturnImageIcon(R.drawable.ic_launcher,this);

        EmptyComView empty = new EmptyComView(this);
        empty.setMsg("没有相册");
        ptrListView.setEmptyView(empty);
        // Pull-to-refresh is turned off, so a reload comes from btnRefresh.
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ptrListView.setOnItemClickListener(this);
        loadView.showWait();
        sendPostGetAlbum();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions reported by the list run one ahead of the albumLists indexes, so one is
        // subtracted: a reported position of 3 reads albumLists.get(2).
        position = position -1;
        Integer _id = albumLists.get(position).getId();
        String _name = albumLists.get(position).getName();
        Intent it = new Intent(this,NetPhotoListActiivty.class);
        it.putExtra("id",_id);
        it.putExtra("name",_name);
        it.putExtra("userId",userId);
        startActivity(it);
    }

    @Override
    public void onSuccess(int retCode, String result) {
        super.onSuccess(retCode, result);
        switch (retCode){
            case CODE_ALBUN_LIST:
                try {
                    // A null lists field gives an empty albumLists, so the empty view shows. Any
                    // parse or mapping exception goes to the catch, which shows the failure state
                    // instead.
                    AlbumListsModle modle = DecideUtils.getModle(AlbumListsModle.class,result);
                    List<AlbumListsModle.Ablum> lists = modle.lists;
                    albumLists = new ArrayList<>();
                    for(int i = 0; lists != null && i < lists.size() ; i ++){
                        AlbumListsModle.Ablum album = lists.get(i);
                        NetAlbumData data = new NetAlbumData();
                        data.setId(album.albumID);
                        data.setName(album.name);
                        data.setPhotoNum(album.total);
                        // The album's key field is stored unchanged as the cover URL.
                        data.setCoverUrl(album.key);
                        albumLists.add(data);
                    }
                    loadView.showSuccess();
                    ptrListView.setAdapter(new NetAlbunAdapter(this,ALBUM_COLUM_NUM,albumLists));
                }catch (Exception e){
                    ComUtils.showMsg(this,"net album json error");
                    loadView.showFail();
                    LogHelpter.e(this.getClass().getSimpleName(),"net album json error");
                }
                break;
        }
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        super.onFail(retCode, errMsg);
        switch (retCode){
            case CODE_ALBUN_LIST:
                loadView.showFail();
                break;
        }
    }

    @Override
    public void btnRefresh() {
        sendPostGetAlbum();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ivLeft:
                finish();
                break;
        }
    }


    private void sendPostGetAlbum(){

        Map<String,Object> map = new HashMap<String,Object>();
        // The user id goes both in the body, as ownerid, and in the path; category is sent as the
        // string 0.
        map.put("ownerid",userId);
        map.put("category","0");
        HttpClient.postData(this,String.format("/user.getalbums/%d",userId),map,CODE_ALBUN_LIST,this);
    }
}
