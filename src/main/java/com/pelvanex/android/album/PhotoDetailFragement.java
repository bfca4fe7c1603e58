/*
 * Shows one photo full screen inside a pager, with its description, like count and comment count,
 * and lets the user toggle a like or open the reply screen. When its view is created it posts a
 * detail request under code 10; the reply fills the shared PhotoData, and updateUI then loads the
 * large image and the texts. Toggling a like changes PhotoData and the views first, then posts an
 * add or delete request. Those replies arrive under a code other than 10, and a failure flips the
 * state back. Tapping the photo closes the hosting activity.
 */
package com.pelvanex.android.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.PhotoDetailModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.NetListener;
import com.pelvanex.android.reply.PReplyActivity;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoDetailFragement extends Fragment implements View.OnClickListener,NetListener{

    /**
     * Per-photo state shared between the pager's list and its fragment; postFinish becomes true
     * once a detail reply has been applied.
     */
    public static class PhotoData{
        public Integer photoId;
        public String key;
        public String description;
        public int owenerId;
        public int supNum;
        public int comNum;
        public boolean supFlag;
        public String supUniqId;
        public boolean postFinish;
    }

    Context context;
    PhotoData data;
    /** Detail requests resent after failures, at most three. */
    int detailRetries;

    @Initialize
    public FrameLayout fyImage;
    @Initialize
    public ImageView ivImage;
    @Initialize
    public TextView tvSupNum;
    @Initialize
    public TextView tvDescription;
    @Initialize
    public TextView tvComNum;
    @Initialize
    public ProgressBar pb;

    @Click
    public Button btnSup;
    @Click
    public Button btnComment;

    /**
     * Adds zoom and tap handling to ivImage; update() is called once the bitmap arrives so the
     * attacher measures the new image.
     */
    private PhotoViewAttacher mAttacher;


    /**
     * Instances made here have context and data set. Both are plain fields, and PhotoData is
     * shared with the caller's list, so changes here are visible to it. The photo id is also kept
     * in the arguments, for an instance the system rebuilds.
     */
    public static PhotoDetailFragement getInstance(Context context,PhotoData data){
        PhotoDetailFragement fragement = new PhotoDetailFragement();
        fragement.context = context;
        fragement.data = data;
        Bundle args = new Bundle();
        args.putSerializable("photoId", data.photoId);
        fragement.setArguments(args);
        return fragement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(data == null){
            // rebuilt by the system: the detail is fetched again below from the kept id
            context = getActivity();
            data = new PhotoData();
            data.photoId = (Integer) getArguments().getSerializable("photoId");
        }
        View view = inflater.inflate(R.layout.fragement_album_photo_detail,null);
        ComUtils.initialize(view,this);

        mAttacher = new PhotoViewAttacher(ivImage);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){

            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        sendPostGetDetail();
        return view;
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.btnSup:
                // The button stays unclickable until the like request answers, in onSuccess or
                // onFail, so a second tap cannot send a competing request.
                btnSup.setClickable(false);
                // The state flips first, so the request below reads the new supFlag and chooses
                // add or delete from it.
                changeSupState();
                sendPostSetSupState();
                break;
            case R.id.btnComment:
                Intent it = new Intent(context, PReplyActivity.class);
                it.putExtra("pId",data.photoId);
                it.putExtra("targetUserId",data.owenerId);
                it.putExtra("category",3);
                it.putExtra("supNum",data.supNum);
                startActivity(it);
                break;
        }
    }


    private void changeSupState(){

        // Flipping supFlag moves supNum one step the same way: 5 while not liked becomes 6 when
        // liked, and goes back to 5 on the next tap.
        data.supFlag = !data.supFlag;
        if(data.supFlag){
            data.supNum ++;
        }else{
            data.supNum --;
        }
        btnSup.setSelected(data.supFlag);
        tvSupNum.setText(data.supNum + "人喜欢,");
    }

    private void sendPostSetSupState(){

        Map<String,Object> params = new HashMap<>();
        // Adding a like names the photo and its owner. Deleting names the like by supUniqId, which
        // an earlier detail reply or add reply stored.
        if(data.supFlag){
            params.put("targetId", data.photoId);
            params.put("targetUserId", data.owenerId);
            params.put("category",3);
            params.put("cid","AL");
            params.put("aid","PR");

            HttpClient.postData(context
                    ,String.format("/support.add/%s", "" + data.photoId)
                    ,params,this);
        }else{
            params.put("targetId", data.photoId);
            params.put("uniqueId", data.supUniqId);
            params.put("category",3);
            params.put("cid","AL");
            params.put("aid","PR");
            HttpClient.postData(context,String.format("/support.del/%s", data.supUniqId)
                    ,params,this);
        }
    }

    private void sendPostGetDetail(){

        Map<String,Object> params = new HashMap<>();
        // The id is sent as a string in the body and as a number in the path. Code 10 marks this
        // as the detail request in both callbacks.
        params.put("id","" + data.photoId);
        HttpClient.postData(context
                ,String.format("/albumphoto.view/%d",data.photoId)
                ,params,10,this);
    }

    @Override
    public void onStartReuqest(int retCode) {

    }

    @Override
    public void onProgress(int retCode, double percent) {

    }

    @Override
    public void onSuccess(int retCode, String result) {
        try{
            // Any code other than 10 is a like reply. The button is re-enabled, and if the body
            // holds a support object its uniqueId is kept for a later delete. A body without one
            // throws, and the catch ignores it.
            if(retCode != 10){
                btnSup.setClickable(true);
                JSONObject obj = new JSONObject(result);
                obj = obj.getJSONObject("support");
                data.supUniqId = obj.getString("uniqueId");
            }else{
                LogHelpter.i("photo detail:",result);
                PhotoDetailModle modle = DecideUtils.getModle(PhotoDetailModle.class,result);
                // Each part of the reply is optional; a missing result or comment leaves the
                // earlier values in data unchanged.
                if(modle.result != null){
                    data.key = modle.result.imageGuid;
                    data.owenerId = modle.result.ownerId;
                    data.description = modle.result.description;
                }
                if(modle.comment != null){
                    data.comNum = modle.comment.replyAmount;
                    data.supNum = modle.comment.supportAmount;
                    data.supUniqId = modle.comment.supportUniqueId;
                    // Here only a status of exactly 1 counts as liked.
                    data.supFlag = modle.comment.supportStatus != null && modle.comment.supportStatus == 1;
                }
                data.postFinish = true;
                updateUI();
            }
        }catch(Exception e){
            // A parse error on the detail reply is shown as a load failure; an error on a like
            // reply is dropped.
            if(retCode == 10){
                showDetailFail();
            }
        }
    }

    private void showDetailFail(){
        pb.setVisibility(View.INVISIBLE);
        ComUtils.showMsg(context, "照片详情加载失败");
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        if(retCode != 10){
            // A failed like request undoes the early change by flipping supFlag and supNum back.
            btnSup.setClickable(true);
            changeSupState();
        }else{
            // Retries straight away while IApplication.netFlag is true, at most three times; then
            // the failure is shown.
            if(IApplication.netFlag && detailRetries++ < 3){
                sendPostGetDetail();
            }else{
                showDetailFail();
            }
        }
    }

    private void updateUI(){

        // pb is hidden and the image shown only when the loader reports completion, so a failed
        // load leaves the progress bar showing.
        IApplication.iLoader.displayImage(QiniuUtils.getBigImageByKey(data.key),ivImage,new SimpleImageLoadingListener(){

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                pb.setVisibility(View.INVISIBLE);
                ivImage.setVisibility(View.VISIBLE);
                mAttacher.update();
            }
        });
        tvDescription.setText(data.description != null ? data.description : "");
        tvSupNum.setText(data.supNum + "人喜欢，");
        tvComNum.setText(data.comNum + "条评论");
        btnSup.setSelected(data.supFlag);
        // Both buttons are enabled here, once detail data has arrived.
        btnSup.setClickable(true);
        btnComment.setClickable(true);
    }
}
