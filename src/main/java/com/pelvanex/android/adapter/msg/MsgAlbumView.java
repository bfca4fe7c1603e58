/*
 * Binds one album message. It passes position and data to the shared sub-views, then lays the
 * photos out in a GridView whose height is computed here: one column for a single photo, three
 * otherwise. For four photos a blank placeholder is inserted so they form two rows of two. Nine
 * ImageViews with ids 0..8 are built once and handed out by position through ImageAdapter. A click
 * copies the real photo URLs into PhotoDisplayActivity.lists and opens that screen at the clicked
 * photo.
 */
package com.pelvanex.android.adapter.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.base.annotation.Initialize;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.TypeBaseAdapter;
import com.pelvanex.android.album.PhotoDisplayActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.msg.MsgAlbumData;
import com.pelvanex.android.net.Net;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里因为item中的子控件比较多，所以操作麻烦一点 TT
 */
public class MsgAlbumView extends TypeBaseAdapter.ViewHandler<MsgAlbumData>{

    @Initialize
    public ComHeaderView headerView;

    //相册：一张时一列，多张时三列
    @Initialize
    public GridView gridView;

    @Initialize
    public ComUniteView uniteView;
    @Initialize
    public ComOpeView opeView;
    @Initialize
    public ComSupView supView;
    @Initialize
    public ComReplyView replyView;

    /**
     * Refers to the same list as data.photos, so the placeholder insert changes the message data
     * itself; binding that data again sees five items and adds no second blank.
     */
    List<MsgAlbumData.Photo> photoLists;
    //最多显示9张照片，所以先设置9个缓存ImageView，根据需要+View.GONE和设置尺寸
    List<ImageView> cacheImages = new ArrayList<>(9);
    BaseAdapter imageAdapter;
    /**
     * space is the gap between cells; margin is the outer margin plus side padding and is
     * subtracted on both sides.
     */
    int space, margin;

    public MsgAlbumView(Context context, TypeBaseAdapter adapter) {
        super(context, adapter);
        setListener(adapter);
        //创建9个ImageView,设置点击事件
        for(int i = 0; i < 9; i++){
            cacheImages.add(createImageView(i));
        }
        imageAdapter = new ImageAdapter();
        gridView.setAdapter(imageAdapter);
        space = (int)context.getResources().getDimension(R.dimen.photo_item_item);
        margin = (int)context.getResources().getDimension(R.dimen.msg_margin) + (int)context.getResources().getDimension(R.dimen.msg_padding_lr);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_msg_album;
    }

    @Override
    public void bindData(int position, MsgAlbumData data) {
        uniteView.bindData(position, data);
        headerView.bindData(position, data);
        supView.bindData(position, data);
        replyView.bindData(position, data);
        opeView.bindData(position, data);

        if(data.photos.size() == 0){
            gridView.setVisibility(View.GONE);
        }else{
            gridView.setVisibility(View.VISIBLE);
            photoLists = data.photos;
            int photoCount = photoLists.size();
            //有四个的时候，插入一个空位，作为两排，每排两个
            if(photoCount == 4) {
                photoCount++;
                photoLists.add(2, new MsgAlbumData.Photo());
            }
            int colNum = (photoCount == 1) ? (1) : (3);
            //大于1个的时候，强制显示三列,计算行数
            int rowNum = photoCount / colNum + ((photoCount % colNum == 0) ? 0 : 1);
            gridView.setNumColumns(colNum);
            //计算高度
            ViewGroup.LayoutParams param = gridView.getLayoutParams();
            // Each cell is square. With mWidth 1080, space 10 and margin 40, three columns give
            // (1080 - 20 - 80) / 3 = 326, and two rows give 326 * 2 + 10 = 662.
            param.height = ((IApplication.mWidth - space * (colNum - 1) - margin * 2) / colNum) * rowNum
                    + (rowNum - 1) * space;
            gridView.setLayoutParams(param);
            imageAdapter.notifyDataSetChanged();
        }
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int posi = v.getId();
        // Only the cached image views, with ids 0..8, open the viewer.
        if(posi < 9){
            PhotoDisplayActivity.lists.clear();
            // The placeholder has a null key, which is how it is left out of the viewer's list.
            for (MsgAlbumData.Photo photo : photoLists) {
                //跳过占位的空View
                if (photo.key != null)
                    PhotoDisplayActivity.lists.add(Net.QINIU + photo.key);
            }
            Intent intent = new Intent(context, PhotoDisplayActivity.class);
            // With four real photos, grid cells 3 and 4 hold p2 and p3, so cell 4 opens viewer
            // index 3.
            if((PhotoDisplayActivity.lists.size() == 4) && (posi == 3 || posi == 4)){
                intent.putExtra("position", posi - 1);
            }else
                intent.putExtra("position", posi);
            context.startActivity(intent);
            // 设置进入和退出的动画
            ((Activity) context).overridePendingTransition(R.anim.photo_enter, R.anim.photo_exit);
        }
    }

    private void setListener(Object obj){
        if(obj instanceof OperateListener){
            replyView.setOperateListener((OperateListener)obj);
            opeView.setOperateListener((OperateListener)obj);
        }
    }

    private ImageView createImageView(int i){
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setId(i);
        imageView.setOnClickListener(this);
        return imageView;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero before the first bind with photos, so the grid draws nothing until bindData
            // sets the list.
            return  (photoLists == null) ? 0 : photoLists.size();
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
            // convertView is ignored and the cached view for this position is returned every time,
            // so the grid never holds more than nine cells.
            String photo = photoLists.get(position).key;
            ImageView view = cacheImages.get(position);
            if(photo != null){
                view.setVisibility(View.VISIBLE);
                // A single photo loads the large image; several photos load the small one.
                if(getCount() == 1){
                    IApplication.iLoader.displayImage(QiniuUtils.getBigImageByKey(photo), view);
                }else
                    IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(photo), view);
            }else
                view.setVisibility(View.GONE);
            // The cell height repeats the width formula used for the grid height in bindData,
            // which keeps both in step.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (IApplication.mWidth - margin * 2 - space * (gridView.getNumColumns() -1))
                    / gridView.getNumColumns());
            view.setLayoutParams(params);
            return view;
        }
    }
}
