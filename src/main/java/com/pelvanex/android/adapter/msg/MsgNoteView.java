/*
 * Binds one note message: the shared sub-views, the note text with @mentions turned into tappable
 * links, and a grid of up to nine photos. Nine ImageViews are built once, given ids 0 to 8 and
 * this view as click listener, and the inner ImageAdapter hands them out by grid position from
 * photoLists. bindData sizes the grid from the screen width. onClick uses the stored data to open
 * the note detail or the photo viewer at the tapped index, and onClickableSpan opens a mentioned
 * user's profile.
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
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.textview.TextViewUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.TypeBaseAdapter;
import com.pelvanex.android.album.PhotoDisplayActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.msg.MsgNoteData;
import com.pelvanex.android.net.Net;
import com.pelvanex.android.user.NoteDetailActivty;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记消息
 */
public class MsgNoteView extends TypeBaseAdapter.ViewHandler<MsgNoteData> implements TextViewUtils.IClickableSpan{

	 @Initialize
	 public ComHeaderView headerView;
	
	 @Initialize public ComUniteView uniteView;
	
	 @Initialize public ComSupView supView;
	
	 @Initialize public ComReplyView replyView;

	 @Initialize public ComOpeView opeView;
	

	@Click public TextView tvContent;//点击文字跳转至NoteDetailActivity

	@Initialize
	public GridView gridView;

	/**
	 * These views are reused for every bind, and each one's id is its grid index, which onClick
	 * reads back.
	 */
	List<ImageView> cacheImages = new ArrayList<ImageView>(9);
	List<MsgNoteData.Photo> photoLists;
	BaseAdapter imageAdapter;
	int space;
	int margin;
	public MsgNoteView(Context context, TypeBaseAdapter tAdapter) {
		super(context, tAdapter);
		setListener(tAdapter);

		for (int i = 0; i < 9; i++) {
			cacheImages.add(createImageView(i));
		}

		imageAdapter = new ImageAdapter();

		gridView.setAdapter(imageAdapter);
		space =(int)context.getResources().getDimension(R.dimen.photo_item_item);
		// Inset on each side of the grid, used together with space to split the screen width into
		// cells.
		margin = (int)context.getResources().getDimension(R.dimen.msg_margin)+ (int)context.getResources().getDimension(R.dimen.msg_padding_lr);


	}

	@Override
	public int getResLayoutId() {
		return R.layout.item_msg_note;
	}

	@Override
	public void bindData(int position, MsgNoteData data) {
		
		uniteView.bindData(position, data);
		headerView.bindData(position, data);
		supView.bindData(position, data);
		replyView.bindData(position, data);
		opeView.bindData(position, data);
		
		if(data.content == null || data.content.trim().length() == 0){
			tvContent.setVisibility(View.GONE);
		}else{
			tvContent.setVisibility(View.VISIBLE);
			translateAlts(data);
		}
		
		if(data.photos.size() == 0){
			gridView.setVisibility(View.GONE);
		}else{
			gridView.setVisibility(View.VISIBLE);
			photoLists = data.photos;
			int photoCount =photoLists.size();
			// Four photos get an empty placeholder at index 2, so in three columns they lay out 2
			// + 2 as cells 0, 1, (hidden), 3, 4. The placeholder is inserted into data.photos
			// itself.
			if(photoCount == 4){
				photoCount++;
				photoLists.add(2,new MsgNoteData.Photo());
			}
			int column = photoCount == 1 ? 1 : 3;
			// Rows round up: 5 cells in 3 columns give 5/3 + 1 = 2 rows, and a single photo uses
			// one column and one row.
			int row = photoCount/column + (photoCount%column==0 ? 0 :1);
			gridView.setNumColumns(column);
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// Each row is (width - gaps - 2*margin)/column tall, the same height getView gives a
			// cell, plus one space between rows; a single photo gives width - 2*margin.
			params.height = (IApplication.mWidth
					- space*(column-1)
					-margin*2)/column*row
					+(row-1)*space;
			gridView.setLayoutParams(params);
			imageAdapter.notifyDataSetChanged();
		}
		this.data = data;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.tvContent) {


			// 如果小于最大行数 则不响应，，根据这个判断是否有查看更多
			if (tvContent.getLineCount() > tvContent.getMaxLines()) {
				Intent intent = new Intent();
				intent.setClass(context, NoteDetailActivty.class);
				// targetObjId is parsed as an Integer for the detail screen's id extra.
				intent.putExtra("id", Integer.valueOf(data.targetObjId));
				context.startActivity(intent);
			}
		}else if (viewId < 9){
			PhotoDisplayActivity.lists.clear();
			for (MsgNoteData.Photo photo:photoLists){
				if (photo.key != null){
					PhotoDisplayActivity.lists.add(Net.QINIU + photo.key);
				}
			}
			Intent intent = new Intent(context, PhotoDisplayActivity.class);
			// With four photos, cells 3 and 4 sit after the placeholder, so tapping cell 3 opens
			// photo 2 and tapping cell 4 opens photo 3.
			if(PhotoDisplayActivity.lists.size() == 4 && (viewId == 3||viewId ==4)){
				intent.putExtra("position",viewId-1);
			}else{
				intent.putExtra("position",viewId);
			}
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.photo_enter, R.anim.photo_exit);
		}
	}
	//点赞/取消点赞、回复/获取更多回复
	private void setListener(Object obj){
		if(obj instanceof OperateListener){
			replyView.setOperateListener((OperateListener) obj);
			opeView.setOperateListener((OperateListener) obj);
		}
		
	}

	private void translateAlts(MsgNoteData data) {


		String content = data.content;
		List<MsgNoteData.ContentAlt> contentAlts = data.contentAlts;
		for (int i = 0; i < contentAlts.size(); i++) {
			String id = contentAlts.get(i).userId.toString();
			String name = contentAlts.get(i).userName;
			// 判断是否含有AT符号
			if (content.contains("@_" + id + "_")) {
				// Each @_id_ token becomes a link whose href is the index i in contentAlts, so the
				// second mention gets href '1'; replace changes every occurrence of the token.
				content = content.replace("@_" + id + "_", "<a href='" + i + "'>@" + name + " </a>");
			}
		}
		// 设置相应点击事件
		TextViewUtils.setClickableSpan(tvContent, content, MsgNoteView.this);
	}

	@Override
	public void onClickableSpan(String str) {
		// The link text is the contentAlts index written by translateAlts, so it maps straight
		// back to the mentioned user.
		int position = Integer.valueOf(str);
		Intent intent = new Intent(context, UserInfoActiviry.class);
		intent.putExtra("userId", data.contentAlts.get(position).userId);
		intent.putExtra("userName", data.contentAlts.get(position).userName);
		context.startActivity(intent);
	}


	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoLists == null ? 0 : photoLists.size();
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
			String url = photoLists.get(position).key;
			ImageView imageView = cacheImages.get(position);

			if (url != null) {
				imageView.setVisibility(View.VISIBLE);
				// A lone photo fills the whole width, so it gets the big image, while grids use
				// small ones.
				if (getCount() == 1) {
					IApplication.iLoader.displayImage(QiniuUtils.getBigImageByKey(url), imageView);
				}else{
					IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(url), imageView);
				}
			}else{
				// Entries with no key, such as the four-photo placeholder, are hidden but still
				// take up their cell.
				imageView.setVisibility(View.GONE);
			}
			// The height is the computed column width, matching the row height bindData used for
			// the grid.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT,
					(IApplication.mWidth- margin*2
							- space*(gridView.getNumColumns()-1))/gridView.getNumColumns());
			imageView.setLayoutParams(param);
			return imageView;
		}
	}

	private ImageView createImageView(int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setId(position);
		imageView.setOnClickListener(this);
		return imageView;
	}

}
