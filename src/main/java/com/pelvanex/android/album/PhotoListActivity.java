/*
 * Shows a grid of photos from one device album and lets the user tick photos into the shared
 * GlobalVals.chooseLists, capped at GlobalVals.chooseMax. Picking an album in the spinner calls
 * onItemSelected, which reloads photoLists in a background task and refreshes the PhotoAdapter
 * that shares that list. Grid position 0 starts the camera and keeps the target file in camerePath
 * until onActivityResult puts the new shot at the front of the list, already selected. Other grid
 * positions map to photoLists at position - 1. The complete button brings PublishActivity forward
 * and closes this screen.
 */
package com.pelvanex.android.album;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.PhotoUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.AlbumAdapter;
import com.pelvanex.android.adapter.PhotoAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.PhotoData;
import com.pelvanex.android.publish.PublishActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.control.XSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PhotoListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{

    /**
     * Passed both to the grid and to PhotoAdapter, so the two agree on the column count.
     */
    public static final int COLUM_NUM = 3;
    @Initialize
    public GridView gridView;
    @Initialize
    public XSpinner xspinner;
    @Initialize
    public ImageView ivArrow;
    @Click
    public ImageView ivLeft;
    @Click
    public Button btnComplete;
    /**
     * The same list object is handed to PhotoAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    protected List<PhotoData> photoLists = new ArrayList<>();
    protected PhotoAdapter adapter;
    /**
     * Rows are read by the keys "album_name" and "album_id", and spinner positions index straight
     * into this list.
     */
    List<Map<String,Object>> albumLists;
    /**
     * Set just before the camera is launched and read back in onActivityResult; it stays null
     * until the camera has been started once.
     */
    protected String camerePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo);
        // The annotated fields are not assigned anywhere in this class and are used right after
        // this call, so it stays after setContentView and before their first use.
        ComUtils.initialize(this);
        gridView.setNumColumns(COLUM_NUM);
        gridView.setOnItemClickListener(this);
        adapter = new PhotoAdapter(this, COLUM_NUM, photoLists);
        gridView.setAdapter(adapter);

        xspinner.setOnItemSelectedListener(this);
        // Loaded on the UI thread before the spinner adapter is built, so it is already filled
        // when the first selection arrives.
        albumLists = PhotoUtils.getAlbumList(this);
        xspinner.setAdapter(new AlbumAdapter(this,albumLists));
        /**
         * 默认选择第一个相册
         */
        xspinner.setSelectedItem(0);

        xspinner.initImageSate(ivArrow);

        // Shows chosen/max, e.g. 2 chosen with a cap of 9 gives "选择2/9"; the same label is rebuilt
        // after each change of the selection.
        btnComplete.setText("选择" + String.valueOf(GlobalVals.chooseLists.size()) + "/" + String.valueOf(GlobalVals.chooseMax));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivLeft:
                finish();
                break;
            case R.id.btnComplete:
                // REORDER_TO_FRONT brings an existing PublishActivity forward instead of stacking
                // a new one; the selection reaches it through GlobalVals.chooseLists, not through
                // intent extras.
                Intent intent = new Intent(this,PublishActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        xspinner.setDefaultView(albumLists.get(position).get("album_name").toString());
        // Reads the selected album's photos off the UI thread; onPostExecute puts them in
        // photoLists and refreshes the grid. A missing album_id is passed on as null.
        new AsyncTask<String,Object, BaseAdapter>(){
            // Filled off the UI thread and copied into photoLists only in onPostExecute on the UI
            // thread, so the adapter's list never changes on the worker thread.
            List<PhotoData> loaded = new ArrayList<>();
            @Override
            protected BaseAdapter doInBackground(String... params) {
                String album_id = params[0];
                List<Map<String,Object>> lists = PhotoUtils.getPhotoList(PhotoListActivity.this,album_id);
                for(int i = 0 ;i < lists.size();i++){
                    PhotoData data = new PhotoData();
                    // A missing name or path becomes an empty string rather than null.
                    data.setName(lists.get(i).get("name") == null?"":lists.get(i).get("name").toString());
                    data.setPath(lists.get(i).get("path") == null?"":lists.get(i).get("path").toString());
                    // A reloaded photo is checked when chooseLists already holds its path.
                    data.setCbFlag(GlobalVals.chooseLists.contains(data.getPath()));
                    loaded.add(data);
                }
                // The result is unused; onPostExecute reads the loaded list instead.
                return null;
            }

            @Override
            protected void onPostExecute(BaseAdapter result) {
                // Replacing the contents drops a shot added from the camera from the grid, but its
                // path stays in chooseLists.
                photoLists.clear();
                photoLists.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        }.execute(albumLists.get(position).get("album_id") == null?null:albumLists.get(position).get("album_id").toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onItemClick; camerePath is
        // checked because it is only set when the camera is launched from here.
        if(requestCode ==1 && resultCode == RESULT_OK && camerePath != null){
            PhotoData pd = new PhotoData();
            pd.setCbFlag(true);
            pd.setName("刚刚拍摄");
            pd.setPath(camerePath);
            // Index 0 of photoLists is grid position 1, right after the camera cell.
            photoLists.add(0,pd);

            // Added without checking the cap again; it was checked before the camera was launched.
            GlobalVals.chooseLists.add(camerePath);
            btnComplete.setText("选择" + String.valueOf(GlobalVals.chooseLists.size()) + "/" + String.valueOf(GlobalVals.chooseMax));
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position == 0){
            // When canChooseMore() is false, the max-count message is shown and nothing is launched.
            if(adapter.canChooseMore()){//是否可以选择
                if (ComUtils.getSDPath() != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The directory is created on demand with mkdirs, which also creates missing
                    // parent folders.
                    String fileDirectory = ComUtils.getSDPath() + "/pelvanex/camera";
                    File file = new File(fileDirectory);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Time uses hyphens instead of colons in the file name; two shots within the
                    // same second produce the same path.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                    camerePath = fileDirectory + "/" +  sdf.format(new Date()) + ".jpg";
                    // EXTRA_OUTPUT asks the camera app to write the full-size picture to
                    // camerePath.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camerePath)));
                    startActivityForResult(intent, 1);
                } else {
                    ComUtils.showMsg(this, "SD卡不存在");
                }
            }else{
                ComUtils.showMsg(this, "最多选择" + GlobalVals.chooseMax + "张");
            }
        }else{
            // The offset of 1 skips the camera cell: grid position 3 is photoLists index 2.
            PhotoData data =  photoLists.get(position - 1);

            // Below the cap a tap toggles the photo either way and adds or removes its path to
            // match.
            if(adapter.canChooseMore()){//是否可以选择
                data.setCbFlag(data.getCbFlag() ? false : true);
                if(data.getCbFlag()){
                    GlobalVals.chooseLists.add(data.getPath());
                }else{
                    GlobalVals.chooseLists.remove(data.getPath());
                }
            }else{
                // At the cap only unchecking is allowed: with a cap of 9 and 9 chosen, tapping a
                // checked photo drops the count to 8, while tapping an unchecked one only shows
                // the limit message.
                if(data.getCbFlag()){
                    data.setCbFlag(false);
                    GlobalVals.chooseLists.remove(data.getPath());
                }else{
                    ComUtils.showMsg(this, "最多选择" + GlobalVals.chooseMax + "张");
                }
            }


        }
        // Runs after every branch, including those that only show a message.
        btnComplete.setText("选择" + String.valueOf(GlobalVals.chooseLists.size()) + "/" + String.valueOf(GlobalVals.chooseMax));
        adapter.notifyDataSetChanged();
    }
}
