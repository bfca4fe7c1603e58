/*
 * Shows network photos grouped into rows, each row holding a time label above a grid of that
 * group's thumbnails. getView creates a row's handler once, sizes its grid for columNum columns
 * through initParams, and rebinds it per position. Binding sets the grid height from the photo
 * count and fills the grid with image views built on the spot. Tapping a thumbnail opens the photo
 * detail screen with that photo's id and the ids of the photos in every group.
 */
package com.pelvanex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.LogHelpter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelvanex.android.R;
import com.pelvanex.android.album.PhotoDetailListActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.NetPhotoData;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.List;

public class NetPhotoAdapter extends DataBaseAdapter<NetPhotoData> {

	private DisplayImageOptions options;
	int columNum=3;
	
	public NetPhotoAdapter(Context context, int columNum,List<NetPhotoData> list) {
		super(context, list);
		this.columNum=columNum;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.rank_ing)
				.showImageOnFail(R.drawable.photo_default)
				.build();
	}

	public NetPhotoAdapter(Context context, List<NetPhotoData> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHandler viewHandler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_net, null);
			viewHandler = new ViewHandler(context, convertView, null);
			// initParams must run before the first bindData, since it sets the column count and
			// cell height that the row math in bindData uses.
			viewHandler.initParams(columNum);
			convertView.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) convertView.getTag();
		}

		viewHandler.bindData(lists.get(position));
		return convertView;
	}

	public class ViewHandler extends AbsDycView {
		@Initialize
		public TextView tvTime;
		@Initialize
		public GridView gridView;

		int gColumNum=3;
		/**
		 * Initial sizes computed at construction from the full screen width; initParams replaces
		 * them.
		 */
		int gWidth = IApplication.mWidth / gColumNum;
		int gHeight = gWidth;

		Context context;
		int padding;
		int space;
		
		public ViewHandler(Context context, Object act,
				View.OnClickListener listener) {
			super(act, listener);
			this.context=context;
			// Padding and spacing both read the same dimension.
			padding=(int)context.getResources().getDimension(R.dimen.album_list_padding);
			space=(int)context.getResources().getDimension(R.dimen.album_list_padding);
		}
		
		

		@Override
		public void initParams(Object ...num ){
			gColumNum = (Integer)num[0];
			gridView.setNumColumns(gColumNum);
			// Cells share the width left after padding on both sides and the gaps between columns.
			// With width 1080, padding and space 20 and 3 columns: (1080-40-40)/3 = 333 px, and
			// cells are square.
			gWidth = (IApplication.mWidth-padding*2-space*(gColumNum-1)) / gColumNum;
			gHeight = gWidth;
		}
		
		NetPhotoData data;
		@Override
		public void bindData(Object obj) {
			if (obj instanceof NetPhotoData) {
				data = (NetPhotoData) obj;
				tvTime.setText(data.getTime()!=null?data.getTime():"未知时间");
				int num = data.getgList() == null ? 0 : data.getgList().size();
				// Rows round up: 7 photos in 3 columns give 2 + 1 = 3 rows, so the height is 3*333
				// + 20*2 = 1039 with the example cell size. No photos give height 0.
				int row_num = num / gColumNum + ((num % gColumNum == 0) ? 0 : 1);
				int height = row_num == 0 ? 0 : row_num * gHeight +space*(row_num-1);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				gridView.setLayoutParams(params);

				ArrayList<View> viewList = new ArrayList<View>();
				for (int i = 0; i < num; i++) {
					viewList.add(getItemView(data.getgList().get(i)));
				}
				// The grid is refilled on every bind with freshly built views, one per photo in
				// the group.
				gridView.setAdapter(new ViewBaseAdapter(viewList));
			}else{
				LogHelpter.e(this, obj.getClass().getSimpleName()+"not instanceof NetPhotoData");
			}
		}

		private View getItemView(NetPhotoData.GridPhoto photoItem) {
			Integer _id = photoItem.getId();
			String _url = photoItem.getUrl();

			ImageView image = new ImageView(context);
			AbsListView.LayoutParams ivParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, gHeight);
			image.setLayoutParams(ivParams);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			IApplication.iLoader.displayImage(
					QiniuUtils.getSmallImageByKey(_url), image, options);

			image.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PhotoDetailListActivity.class);
					intent.putExtra("id", _id);
					intent.putIntegerArrayListExtra("pIds", getPhotoIds());
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.photo_enter, R.anim.photo_exit);
				}
			});

			return image;
		}

		/**
		 * Walks every group in the adapter's list in order and skips groups without photos, so the
		 * detail screen receives the photo ids of the whole list, not only this row's.
		 */
		private ArrayList<Integer> getPhotoIds() {
			ArrayList<Integer> pIds = new ArrayList<Integer>();
			for (NetPhotoData netPhotoData : lists) {
				if (netPhotoData.getgList() == null) {
					continue;
				}
				for (NetPhotoData.GridPhoto photoItem : netPhotoData.getgList()) {
					pIds.add(photoItem.getId());
				}
			}
			return pIds;
		}
	}
}
