/*
 * Loads one note by the id from the launching Intent and shows its text, photo grid, likes and
 * replies. Each server call passes a request code; onSuccess and onFail switch on that code,
 * change the shared MsgNoteData and then call updateUI to redraw every sub-view. Likes and
 * comments change local state when the user acts; the server answer then confirms the change or
 * onFail undoes it. Photos appear in a grid of nine prebuilt image views that open the full-screen
 * viewer when tapped.
 */
package com.pelvanex.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.textview.TextViewUtils;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.msg.ComHeaderView;
import com.pelvanex.android.adapter.msg.ComOpeView;
import com.pelvanex.android.adapter.msg.ComReplyView;
import com.pelvanex.android.adapter.msg.ComSupView;
import com.pelvanex.android.adapter.msg.OperateListener;
import com.pelvanex.android.album.PhotoDisplayActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.data.msg.MsgNoteData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.NoteDetailModle;
import com.pelvanex.android.decide.ReplyListsModle;
import com.pelvanex.android.decide.msg.EventVoModle;
import com.pelvanex.android.decide.msg.NoteModle;
import com.pelvanex.android.dialog.SendMsgDialog;
import com.pelvanex.android.main.view.MsgView;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.Net;
import com.pelvanex.android.utils.QiniuUtils;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 记录详情
 */
public class NoteDetailActivty extends BaseActivity implements LoadView.Listener, TextViewUtils.IClickableSpan, View.OnClickListener, OperateListener, SendMsgDialog.SendListener {
    /**
     * Request codes are passed to HttpClient.postData and come back as iApi in onSuccess and
     * onFail. Code 1, used by sendPostGetNote, is the detail fetch and is handled before the
     * switch.
     */
    static final int TYPE_ADD_SUP = 13;
    static final int TYPE_REMOVE_SUP = 12;
    static final int TYPE_ADD_REPLLY = 14;
    static final int TYPE_GET_REPLLY = 15;

    @Initialize
    public NavigateView navigateView;

    @Initialize
    public LoadView loadView;

    @Initialize
    public ScrollView lyContainer;

    @Initialize
    public ComHeaderView headerView;

    @Initialize
    public ComSupView supView;

    @Initialize
    public ComOpeView opeView;

    @Initialize
    public ComReplyView replyView;

    @Initialize
    public TextView tvContent;

    @Initialize
    public GridView gridView;

    /**
     * The one model of the note: server answers and user actions change it, and updateUI redraws
     * every sub-view from it.
     */
    MsgNoteData data = new MsgNoteData();

    /**
     * Points to the same list as data.photos once updateUI has shown the grid; while null, the
     * adapter reports zero items.
     */
    List<MsgNoteData.Photo> photoLists;

    BaseAdapter imageAdapter;

    SendMsgDialog replyDialog;

    /**
     * Gap between grid cells in pixels, used in both the grid height and the cell height
     * calculations.
     */
    int space;

    int id;

    /**
     * Nine prebuilt image views, one per grid position. The adapter returns these instead of
     * recycling views, which caps the grid at nine cells.
     */
    List<ImageView> cacheImages = new ArrayList<ImageView>(9) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        ComUtils.initialize(this);

        //获取传值
        id = this.getIntent().getIntExtra("id", 0);

        space = (int)this.getResources().getDimension(R.dimen.photo_item_item);

        // Ids 0 to 8 let onClick tell grid cells apart from layout views, whose resource ids are
        // far larger.
        for(int i=0;i<9;i++){
            ImageView image = this.createImageView(i);
            cacheImages.add(image);
        }

        imageAdapter = new ImageAdapter();
        gridView.setAdapter(imageAdapter);
        replyDialog = new SendMsgDialog(this, this);
        opeView.setOperateListener(this);
        replyView.setOperateListener(this);
        loadView.init(lyContainer, "正在获取详情信息", this);

        navigateView.setReturnImageIcon(R.drawable.icon_return);
        navigateView.setTitle("详情");

        // The wait state stays up until the detail request answers; btnRefresh sends the same
        // request again after a failure.
        loadView.showWait();
        sendPostGetNote();
    }

    @Override
    public void btnRefresh() {
        sendPostGetNote();
    }

    @Override
    public void onSuccess(int iApi, String content) {
        // Any parse error, including a null eventVo or targetObj, is caught and shows the fail
        // state instead of a half-filled page.
        if (iApi == 1) {
            try {
                NoteDetailModle detailModle = DecideUtils.getModle(NoteDetailModle.class, content);

                EventVoModle eventVo = detailModle.eventVo;

                // targetObj is parsed a second time, from its string form, as a NoteModle.
                NoteModle note = DecideUtils.getModle(NoteModle.class, eventVo.targetObj.toString());

                data.set(note.content);

                List<NoteModle.Photo> lists = note.albumPhotoPOList;
                for (int i = 0; lists != null && i < lists.size(); i++) {
                    NoteModle.Photo photo = lists.get(i);
                    data.addPhoto(photo.id, photo.albumId, photo.ownerId, photo.imageGuid, photo.category);
                }

                List<NoteModle.Alt> alts = note.alts;
                for (int i = 0; alts != null && i < alts.size(); i++) {
                    NoteModle.Alt alt = alts.get(i);
                    data.addAlt(alt.userId, alt.userName, alt.userHeadUrl);
                }

                MsgView.msgDataInit(data, eventVo,
                        note.id, eventVo.cid, eventVo.aid, "发布了记录", null
                        , null);
                this.updateUI();

                loadView.showSuccess();
            } catch (Exception e) {//数据错误
                loadView.showFail();
            }

            return;
        }

        switch (iApi) {
            case TYPE_ADD_SUP:
                try {
                    // postIng is cleared before parsing, so a malformed response still ends the
                    // pending state. The server's uniqueId for the new like is then passed to
                    // addOwnerSup.
                    data.supports.postIng = false;
                    JSONObject json = new JSONObject(content);
                    JSONObject sup = json.getJSONObject("support");
                    data.supports.addOwnerSup(sup.getString("uniqueId"));
                } catch (Exception e) {
                }
                break;
            case TYPE_REMOVE_SUP:
                data.supports.postIng = false;
                break;
            case TYPE_ADD_REPLLY:
                try {
                    JSONObject json = new JSONObject(content);
                    // sendComment already shows the reply locally, so success only checks that the
                    // response holds a reply object; parse errors are ignored.
                    json.getJSONObject("reply");

                } catch (Exception e) {
                }
                break;
            case TYPE_GET_REPLLY: {
                try {
                    // Status 2 marks the replies as fully loaded, so getMoreReply sends no further
                    // request. count restarts from the items already held and grows by one per
                    // fetched reply: 3 held plus 5 fetched gives 8.
                    data.replys.dataStatus = 2;
                    data.replys.count = data.replys.replyItems.size();
                    ReplyListsModle mode = DecideUtils.getModle(ReplyListsModle.class, content);
                    for (int i = 0; mode.replies != null && i < mode.replies.size(); i++) {
                        ReplyListsModle.Reply obj = mode.replies.get(i);
                        data.replys.count++;
                        data.replys.addReply(-1, obj.uniqueId, obj.userId, obj.userName
                                , obj.altUserId, obj.altUserName, obj.userHeadUrl
                                , obj.content, obj.createTimeStr);
                    }
                } catch (Exception e) {
                }
            }
            break;
        }

        // Every request code ends in a full redraw.
        updateUI();
    }

    @Override
    public void onFail(int iApi, String error) {
        if (iApi == 1) {//加载详情页面数据错误
            loadView.showFail();
            return;
        }
        switch (iApi) {
            case TYPE_ADD_SUP:
                // Undoes the like: flag goes back to not-liked and the owner's entry is removed.
                data.supports.flag = false;
                data.supports.postIng = false;
                data.supports.removeOwnerSup();
                break;
            case TYPE_ADD_REPLLY:
                // Takes back the comment sendComment showed at once.
                data.replys.removeOwnerReply();
                break;
            case TYPE_REMOVE_SUP:
                // Puts the like back as it was before the removal request, using the stored
                // uniqueId.
                data.supports.flag = true;
                data.supports.postIng = false;
                data.supports.addOwnerSup(null);
                data.supports.addOwnerSup(data.supports.uniqueId);
                break;
            case TYPE_GET_REPLLY:
                // Status 3 is not 2, so a later getMoreReply will request again.
                data.replys.dataStatus = 3;
                break;
        }
        updateUI();
    }

    /**
     * Binds all four sub-views at position 0, then shows or hides the text and the photo grid.
     */
    private void updateUI() {
        headerView.bindData(0, data);
        supView.bindData(0, data);
        replyView.bindData(0, data);
        opeView.bindData(0, data);

        // Content that is null or only whitespace hides the text view.
        if (data.content == null || data.content.trim().length() == 0) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            this.translateAlts(data);
        }


        if(data.photos.size() == 0){
            gridView.setVisibility(View.GONE);
        }else{
            gridView.setVisibility(View.VISIBLE);
            photoLists = data.photos;
            int count = photoLists.size();
            if(count == 4){//当有4张时，处理为四宫格
                count += 1;
                // A keyless placeholder at index 2 turns 4 photos into 5 cells. With three
                // columns, the first row holds two photos and a hidden cell, and the second row
                // holds the other two. The insert changes data.photos itself; the list then has 5
                // entries, so later redraws do not insert again.
                photoLists.add(2,new MsgNoteData.Photo());
            }
            // One column for a single photo, otherwise three.
            int numColumns = count == 1?1:3;
            // Rows come from ceiling division: 7 cells in 3 columns give 2 + 1 = 3 rows.
            int rowCount = count/numColumns + (count%numColumns==0?0:1);
            gridView.setNumColumns(numColumns);
            ViewGroup.LayoutParams param =  gridView.getLayoutParams();
            // Cells are square and span the screen width: side = (width - gaps) / columns, and
            // height = rows of cells plus the gaps between rows. For width 1080, space 10 and 5
            // cells: side = (1080 - 20) / 3 = 353, height = 353 * 2 + 10 = 716.
            param.height =(IApplication.mWidth - space*(numColumns-1))/numColumns*rowCount + (rowCount-1)*space;
            gridView.setLayoutParams(param);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void translateAlts(MsgNoteData data) {
        String text = data.content;
        List<MsgNoteData.ContentAlt> alts = data.contentAlts;
        for (int i = 0; i < alts.size(); i++) {
            String userId = alts.get(i).userId.toString();
            String userName = alts.get(i).userName;
            if (text.contains("@_" + userId + "_")) {
                text = text.replace("@_" + userId + "_", "@<a href='" + i + "'>" + userName + "</a>");
            }
        }
        TextViewUtils.setClickableSpan(tvContent, text, this);
    }

    private void sendPostGetNote() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("noteid", "" + id);
        HttpClient.postData(this, String.format("/note.info/%d", id), params, 1, this);
    }

    @Override
    public void onClickableSpan(String which) {
        // which is an href written by translateAlts, so it parses to an index into contentAlts.
        int position = Integer.parseInt(which);
        //打开用户信息界面
        Intent intent = new Intent(this, UserInfoActiviry.class);
        intent.putExtra("userId", data.contentAlts.get(position).userId);
        intent.putExtra("userName", data.contentAlts.get(position).userName);
        startActivity(intent);
    }

    /**
     * Hands out the cached image views by position; getItem and getItemId just return the
     * position.
     */
    private class ImageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return photoLists==null?0:photoLists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null key marks the four-photo placeholder, whose view is hidden.
            String key = photoLists.get(position).key;
            ImageView image = cacheImages.get(position);
            if(key != null){
                image.setVisibility(View.VISIBLE);
                IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(key), image);
            }else{
                image.setVisibility(View.GONE);
            }

            // Cell height equals the column width, computed the same way as updateUI's cell side,
            // which keeps each cell square.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
                    ,(IApplication.mWidth-space*(gridView.getNumColumns()-1))/gridView.getNumColumns());
            image.setLayoutParams(param);
            return image;
        }
    }

    private ImageView createImageView(int id){
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setId(id);
        image.setOnClickListener(this);
        return image;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views that are not grid cells are ignored.
        if(id >= 9)
            return;
        // PhotoDisplayActivity reads its images from this static list, so the list is refilled
        // with full URLs before each launch, skipping placeholders.
        PhotoDisplayActivity.lists.clear();
        for(MsgNoteData.Photo photo :photoLists){
            if(photo.key != null){
                PhotoDisplayActivity.lists.add(Net.QINIU + photo.key);
            }
        }
        Intent intent = new Intent(this,PhotoDisplayActivity.class);
        // id counts the hidden four-photo placeholder cell, which the list leaves out
        intent.putExtra("position",PhotoDisplayActivity.lists.indexOf(Net.QINIU + photoLists.get(id).key));
        startActivity(intent);
    }


    @Override
    public void getMoreReply(int position, String uniqueId) {
        // More replies are requested only while the list is not fully loaded (status 2). Status 1
        // marks a request in progress, and the redraw runs either way.
        if (data.replys.dataStatus != 2) {
            data.replys.dataStatus = 1;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("targetId", data.target.targetId);
            params.put("category", data.target.targetCategory);
            params.put("uniqueId", uniqueId);
            HttpClient.postData(this, String.format("/reply.getmorereplys/%s", data.target.targetId), params, TYPE_GET_REPLLY, this);
        }
        updateUI();
    }

    @Override
    public void postReply(int position, int indexReply) {
        String hintStr = "";
        // indexReply -1 means a top-level comment with an empty hint; any other value means a
        // reply, and the hint names that reply's author.
        if (indexReply > -1) {
            hintStr += "回复 @" + data.replys.replyItems.get(indexReply).userName;
        }

        replyDialog.show(position, indexReply, hintStr);
    }

    @Override
    public void postSup(int position, boolean flag) {
        MsgData item = this.data;
        // postIng stays true until onSuccess or onFail for this like request clears it.
        item.supports.postIng = true;
        if (flag) {//增加赞
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("targetId", item.target.targetId);
            params.put("targetUserId", item.target.targetUserId);
            params.put("category", item.target.targetCategory);
            params.put("cid", item.unite.cid);
            String aid;
            // A like where cid is "U" and aid is "UH" is sent with aid "PRH"; every other pair is
            // sent with "PR".
            if (item.unite.cid.equals("U") && item.unite.aid.equals("UH")) {
                aid = "PRH";
            } else {
                aid = "PR";
            }
            params.put("aid", aid);
            HttpClient.postData(this, String.format("/support.add/%s", item.target.targetId), params, TYPE_ADD_SUP, this);
        } else {//取消赞
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uniqueId", item.supports.uniqueId);
            params.put("targetId", item.target.targetId);
            params.put("category", item.target.targetCategory);
            params.put("targetUserId", item.target.targetUserId);
            params.put("cid", item.unite.cid);
            params.put("aid", item.unite.aid);
            // Removal identifies the like by supports.uniqueId, both in the path and in the
            // params.
            HttpClient.postData(this, String.format("/support.del/%s", item.supports.uniqueId), params, TYPE_REMOVE_SUP, this);
        }
        updateUI();
    }

    @Override
    public void sendComment(int position, int indexReply, String content) {
        MsgData item = this.data;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("targetId", item.target.targetId);
        params.put("targetUserId", item.target.targetUserId);
        params.put("category", item.target.targetCategory);
        params.put("replyContent", content);
        params.put("whisper", 0);//是否是密语

        params.put("cid", item.unite.cid);
        params.put("aid", item.unite.aid);

        params.put("targetObjId", item.targetObjId);
        params.put("eventId", item.eventId);

        // Replying to an existing reply also sends that reply's author as altUserId.
        if (indexReply != -1) {
            params.put("altUserId", item.replys.replyItems.get(indexReply).userId);
        }
        HttpClient.postData(this, String.format("/reply.add/%s", item.target.targetId), params, TYPE_ADD_REPLLY, this);

        // Added locally without waiting for the response; a successful response is not merged back
        // into it.
        item.replys.addOwnerReply(indexReply, null, content);
        updateUI();
    }
}
