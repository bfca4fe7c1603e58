/*
 * Shows a grid for choosing photos in which position 0 is a camera tile and each later position p
 * shows list entry p - 1, so the count is one more than the list size. The constructor shares a
 * single ImageResizer through IApplication: it creates it with a memory cache the first time and
 * only resets its target size afterwards, using screen width divided by the column count. While
 * cbFlag is on, each photo cell shows a checkbox reflecting that photo's own flag. canChooseMore
 * compares the global selection list against the global maximum.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.google.displayBitmap.ImageCache;
import com.google.displayBitmap.ImageResizer;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.PhotoData;
import com.pelvanex.android.utils.GlobalVals;

import java.util.List;

public class PhotoAdapter extends DataBaseAdapter<PhotoData> {
	// 是否有 CheckBox
	boolean cbFlag = true;
	// 一行显示几个
	int columNum = 3;

	public PhotoAdapter(Context context, int columNum, List<PhotoData> lists) {
		super(context, lists);
		this.columNum = columNum;
		// The resizer is static and shared by all adapters. The context must be a BaseActivity,
		// because it is cast to get the fragment manager for the image cache.
		if (IApplication.imageResizer == null) {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "cache");
			cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25%
			// With a screen width of 1080 and 3 columns, images are loaded at a size of 360.
			IApplication.imageResizer = new ImageResizer(context, IApplication.mWidth / columNum);
			IApplication.imageResizer.setLoadingImage(R.drawable.rank_ing);
			IApplication.imageResizer.addImageCache(((BaseActivity) context).getSupportFragmentManager(), cacheParams);
		} else {
			IApplication.imageResizer.setImageSize(IApplication.mWidth / columNum);
		}
	}

	@Override
	public int getCount() {
		// The extra slot is the camera tile, so an empty photo list still gives a count of 1.
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHandler handler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_choose, null);
			handler = new ViewHandler(convertView, null);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		// Position 0 is always the camera. Position 1 maps to list index 0, position 2 to index 1,
		// and so on.
		if (position == 0) {
			handler.bindDataToCamera();
		} else {
			handler.bindData(lists.get(position - 1));
		}
		return convertView;
	}

	/**
	 * 是否已经达到上限
	 * 
	 * @return 没有达到 返回 true 否则返回false
	 */
	public boolean canChooseMore() {
		// Returns true while the selection is below the limit. With a limit of 9 and 9 photos
		// chosen, it returns false.
		if (GlobalVals.chooseLists.size() < GlobalVals.chooseMax) {
			return true;
		}
		return false;
	}

	/**
	 * 设置是否显示 CheckBox
	 * 
	 * @param flag
	 */
	public void setCheckBoxShown(boolean flag) {
		cbFlag = flag;
	}

	private class ViewHandler extends AbsDycView {

		@Initialize
		public CheckBox cbChoose;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;

		PhotoData data;

		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
			// 初始化Icon
			android.view.ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
			// Leaves room for columNum - 1 gaps of 3dp each. For example, if dip2px(3) gives 9 on
			// a screen 1080 wide with 3 columns, the height is (1080 - 18) / 3 = 354.
			params.height = (IApplication.mWidth - ComUtils.dip2px(3) * (columNum - 1)) / columNum;
			ivIcon.setLayoutParams(params);

			// With the icon and checkbox unable to take focus or clicks, a tap goes to the grid
			// item, and the checkbox only shows the state set in bindData.
			ivIcon.setFocusable(false);
			cbChoose.setFocusable(false);
			cbChoose.setClickable(false);
		}

		public void bindDataToCamera() {
			// Clears data so a recycled camera tile keeps no photo from its previous use.
			data = null;

			IApplication.imageResizer.loadImage(R.drawable.camera, ivIcon);
			tvName.setVisibility(View.GONE);
			tvName.setText("拍照");
			cbChoose.setVisibility(View.INVISIBLE);
		}

		@Override
		public void bindData(Object obj) {
			// The cast has no type check, so anything other than a PhotoData throws here.
			data = (PhotoData) obj;

			IApplication.imageResizer.loadImage(data.getPath(), ivIcon);
			tvName.setVisibility(View.GONE);
			tvName.setText((data.getName() == null) ? "" : data.getName());

			// When checkboxes are off, INVISIBLE still keeps the checkbox's space in the layout,
			// so cells with and without a checkbox line up.
			if (cbFlag) {
				cbChoose.setChecked(data.getCbFlag());
				cbChoose.setVisibility(View.VISIBLE);
			} else {
				cbChoose.setVisibility(View.INVISIBLE);
			}
		}
	}
}
