/*
 * Loads the photos of one album and groups them by the day each was created, each group shown as a
 * three-column grid. onCreate reads the album id, album name and owner id from the intent, sets up
 * the title, empty view and scroll listener, then posts the paged request. onSuccess rebuilds
 * pLists from the reply and hands it to NetPhotoAdapter; onFail and parse errors put the loading
 * view into its failure state. The loading view's refresh button repeats the same request.
 */
package com.pelvanex.android.album;

import android.os.Bundle;
import android.view.View;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.NetPhotoAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.NetPhotoData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.PhotoListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetPhotoListActiivty extends BaseActivity implements View.OnClickListener,LoadView.Listener{
    public static final int GRIDVIEW_COLUM_NUM = 3;
    public static final int CODE_PHOTO_LIST = 1;

    @Initialize
    public LoadView loadView;
    @Initialize
    public PullToRefreshListView prListView;
    @Initialize
    public NavigateView navigateView;

    /**
     * Holds one entry per distinct date label, in the order each label first appears in the reply;
     * each entry holds the GridPhoto items of that day.
     */
    ArrayList<NetPhotoData> pLists;
    String albumName;
    Integer albumId;
    /**
     * Falls back to the logged-in user's id from GlobalVals.gUser when the intent has no userId
     * extra.
     */
    Integer userId;
    /**
     * Page number sent with each request; nothing here changes it from 1, so every call asks for
     * the same first page.
     */
    private Integer page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_net_photo_list);
        ComUtils.initialize(this);
        loadView.init(prListView,"正在获取照片列表",this);
        albumId = getIntent().getIntExtra("id",0);
        albumName = getIntent().getStringExtra("name");
        userId = getIntent().getIntExtra("userId", GlobalVals.gUser.getId());
        navigateView.resetAll();
        navigateView.setTitle(albumName == null? "相册" : albumName);
        navigateView.setReturnImageIcon(R.drawable.ic_launcher,this);
        EmptyComView emptyView = new EmptyComView(this);
        emptyView.setMsg("没有照片");
        prListView.setEmptyView(emptyView);
        prListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The two true arguments make the image loader pause while the list is scrolled and while
        // it is flung.
        prListView.setOnScrollListener(new PauseOnScrollListener(IApplication.iLoader,true,true));
        loadView.showWait();
        prListView.setVisibility(View.INVISIBLE);
        sendPostGetPhoto();

    }

    @Override
    public void onSuccess(int retCode, String result) {
        super.onSuccess(retCode, result);
        switch (retCode){
            case CODE_PHOTO_LIST:
                try {
                    PhotoListsModle modle = DecideUtils.getModle(PhotoListsModle.class,result);
                    pLists = new ArrayList<>();
                    String time;
                    // The loop stops at once if the reply has no page or no content; pLists then
                    // stays empty and the empty view appears.
                    for(int i  = 0; modle.page != null && modle.page.content != null && i < modle.page.content.size() ; i ++){
                        PhotoListsModle.Page.Photo photo = modle.page.content.get(i);
                        // Photos with no createTime all share one group under this fallback label.
                        time = "未知时间";
                        if(photo.createTime != null){
                            // createTime is read as epoch milliseconds and cut to a day in the
                            // device's default time zone. Photos taken at 09:00 and at 21:00 on
                            // the same date get the same label and share a group.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            time = sdf.format(new Date(photo.createTime));
                        }

                        NetPhotoData.GridPhoto gridPhoto = new NetPhotoData.GridPhoto();
                        gridPhoto.setId(photo.id);
                        gridPhoto.setOwnId(photo.ownerId);
                        gridPhoto.setCategory(photo.category);
                        gridPhoto.setName(photo.title);
                        gridPhoto.setUrl(photo.imageGuid);
                        gridPhoto.setDescription(photo.description);
                        gridPhoto.setSupNum(photo.supportAmount);
                        gridPhoto.setComNum(photo.replyAmount);
                        gridPhoto.setSupUniqueId(photo.supportUniqueId);
                        // A supportStatus of null or 0 counts as not liked; any other value counts
                        // as liked.
                        gridPhoto.setSupFlag(photo.supportStatus != null && photo.supportStatus != 0);

                        boolean flag = true;
                        // Searches the groups built so far, one by one, for this label; on a match
                        // the photo joins that group and no new group is made.
                        for (int j = 0; j < pLists.size() ; j ++){
                            if(pLists.get(j).getTime().equals(time)){
                                pLists.get(j).getgList().add(gridPhoto);
                                flag = false;
                                break;
                            }
                        }

                        // No group matched, so a new one starts with this photo alone. Labels A,
                        // B, A give two groups: A with the first and third photos, B with the
                        // second.
                        if(flag){
                            NetPhotoData pd = new NetPhotoData();
                            List<NetPhotoData.GridPhoto> gList = new ArrayList<>();
                            gList.add(gridPhoto);
                            pd.setTime(time);
                            pd.setgList(gList);
                            pLists.add(pd);
                        }
                    }
                    prListView.setAdapter(new NetPhotoAdapter(this,GRIDVIEW_COLUM_NUM,pLists));
                    loadView.showSuccess();
                }catch (Exception e){
                    ComUtils.showMsg(this,"net photo json error");
                    LogHelpter.e(this.getClass().getSimpleName(),e.getMessage());
                    loadView.showFail();
                }
                break;
        }
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        super.onFail(retCode, errMsg);
        switch(retCode){
            case CODE_PHOTO_LIST:
                loadView.showFail();
                break;
        }
    }

    @Override
    public void btnRefresh() {
        sendPostGetPhoto();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivLeft:
                finish();
                break;
        }
    }
    private void sendPostGetPhoto(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("targetId",userId);
        // albumId goes into the path as a number and into the body as a string, and targetId
        // carries the owner id. The pager call also receives the page number and 20.
        params.put("albumId",albumId.toString());
        HttpClient.postDataAndPager(this, String.format("/album.getphotos/%d",albumId)
                ,page,20,params,CODE_PHOTO_LIST,this);
    }
}
