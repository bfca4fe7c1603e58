/*
 * Shows network albums one per row, each with a cover image, a name and a photo count. getView
 * inflates the album layout once per row, keeps its handler as the view tag and rebinds it with
 * the element at that position.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.LogHelpter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.NetAlbumData;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

public class NetAlbunAdapter extends DataBaseAdapter<NetAlbumData> {
	private DisplayImageOptions options;
	int columNum=3;
	
	public NetAlbunAdapter(Context context, int columNum,List<NetAlbumData> list) {
		super(context, list);
		this.columNum=columNum;
		
		// Covers show the loading drawable while downloading and the default photo drawable when
		// the download fails.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.rank_ing)
				.showImageOnFail(R.drawable.photo_default)
				.build();
	}

	public NetAlbunAdapter(Context context, List<NetAlbumData> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHandler viewHandler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_album_net, null);
			viewHandler = new ViewHandler(convertView, null);
			convertView.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) convertView.getTag();
		}

		viewHandler.bindData(lists.get(position));
		return convertView;
	}

	private class ViewHandler extends AbsDycView {

		@Initialize
		public ImageView ivAlbum;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvCount;

		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		NetAlbumData data;
		@Override
		public void bindData(Object obj) {
			if(obj instanceof NetAlbumData){
				data=(NetAlbumData) obj;
				String url=data.getCoverUrl();
				String name=data.getName();
				Integer count=data.getPhotoNum();
				// Null fields become empty text instead of leaving a recycled row's old values; a
				// count of 12 reads "12张照片".
				tvName.setText(name == null ? "" : name);
				tvCount.setText(count== null ? "" : count+"张照片");
				// The cover value is turned into the large-image address before it is loaded into
				// the album view.
				IApplication.iLoader.displayImage(QiniuUtils.getBigImageByKey(url), ivAlbum,
						options);
			}else{
				// Elements that aren't albums leave the row's previous content in place and only
				// log the element's class name.
				LogHelpter.e(this, obj.getClass().getSimpleName()+"not instanceof NetAlbumData");
			}
			
		}
	}

}
