/*
 * Feeds a photo album chooser from maps that hold an "album_name" and a "path", with an extra
 * entry named all at the top. getView inflates a new row on every call and loads the album image
 * as a local file URI built from the path.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends DataBaseAdapter<Map<String, Object>> {

	public AlbumAdapter(Context context, List<Map<String, Object>> lists) {//加入了全部的图片
		super(context, lists);
		Map<String, Object> map = new HashMap();
		map.put("album_name", "全部");
		// The entry is added to the list the caller passed in, so that list grows by one and its
		// first item has no path.
		lists.add(0,map);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view;
		view = LayoutInflater.from(context).inflate(R.layout.item_spinner_photo_choose, null);
		ImageView image = (ImageView)view.findViewById(R.id.ivImage);
		TextView text = (TextView)view.findViewById(R.id.tvName);
		
		text.setText(lists.get(position).get("album_name").toString());
		IApplication.iLoader.displayImage("file://"+lists.get(position).get("path"), image);
		
		
		return view;
	}

}
