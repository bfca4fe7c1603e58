/*
 * Renders a list that mixes section titles, circle entries and a trailing search footer, all in
 * one row type. Each row is a FrameLayout stacking the footer, title and item layouts, with one
 * handler per layout kept under its own view tag. On every bind all three handlers receive the
 * same list element, and each shows its layout only when the element is of its type, so a String,
 * a MeCircleModle or a TextView each produce one visible layout. Tapping the footer opens the
 * circle list screen; tapping an item opens that circle's detail screen.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.circle.CircleDetailActivity;
import com.pelvanex.android.circle.CircleListActivity;
import com.pelvanex.android.decide.version2.MeCircleModle;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

public class MeCircleAdapter extends DataBaseAdapter<Object> {
	/**
	 * Appends to the caller's list, so the footer element follows whatever the list held at
	 * construction, and elements the caller adds later land behind it. The TextView is never
	 * attached to a window; it only carries the footer text.
	 */
	public MeCircleAdapter(Context context, List<Object> list) {
		super(context, list);
		TextView textView=new TextView(context);
		textView.setText("+搜索更多感兴趣的圈组~");
		list.add(textView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CircleFoot sumHandler;
		CircleTitle titleHandler;
		CircleItem itemHandler;

		// A fresh row inflates all three layouts once and recycled rows reuse them, which works
		// because every row has the same structure whatever its element type.
		if (convertView == null) {
			FrameLayout frameLayout = new FrameLayout(context);
			AbsListView.LayoutParams frameParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			frameLayout.setLayoutParams(frameParams);

			View sum_view = LayoutInflater.from(context).inflate(
					R.layout.item_mecircle_footer, null);
			View title_view = LayoutInflater.from(context).inflate(
					R.layout.item_mecircle_title, null);
			View item_view = LayoutInflater.from(context).inflate(
					R.layout.item_mecircle_item, null);

			frameLayout.addView(sum_view);
			frameLayout.addView(title_view);
			frameLayout.addView(item_view);

			convertView = frameLayout;
			sumHandler = new CircleFoot(sum_view, null);
			titleHandler = new CircleTitle(title_view, null);
			itemHandler = new CircleItem(item_view, null);
			convertView.setTag(R.id.tag_me_circle_foot, sumHandler);
			convertView.setTag(R.id.tag_me_circle_title, titleHandler);
			convertView.setTag(R.id.tag_me_circle_item, itemHandler);
		} else {
			sumHandler = (CircleFoot) convertView
					.getTag(R.id.tag_me_circle_foot);
			titleHandler = (CircleTitle) convertView
					.getTag(R.id.tag_me_circle_title);
			itemHandler = (CircleItem) convertView
					.getTag(R.id.tag_me_circle_item);
		}

		// All three handlers must bind every time: a recycled row may still show its previous
		// element's layout, and only the GONE calls of the handlers that don't match hide it.
		sumHandler.bindData(lists.get(position));
		titleHandler.bindData(lists.get(position));
		itemHandler.bindData(lists.get(position));
		return convertView;
	}

	private class CircleFoot extends AbsDycView implements View.OnClickListener {
		View view;

		@Initialize
		public TextView tvText;

		public CircleFoot(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
			view.setOnClickListener(this);
		}

		@Override
		public void bindData(Object obj) {
			// Only a TextView element shows the footer, and the footer reads whatever text that
			// element holds.
			if (obj instanceof TextView) {
				view.setVisibility(View.VISIBLE);
				tvText.setText(((TextView) obj).getText());
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			context.startActivity(new Intent(context,CircleListActivity.class));
		}
	}

	private class CircleTitle extends AbsDycView {
		@Initialize
		public TextView tvTitle;
		View view;

		public CircleTitle(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
		}

		@Override
		public void bindData(Object obj) {
			// A String element becomes the section heading; any other element hides it.
			if (obj instanceof String) {
				view.setVisibility(View.VISIBLE);
				tvTitle.setText(String.valueOf(obj));
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	private class CircleItem extends AbsDycView implements View.OnClickListener {
		View view;
		@Initialize
		public ImageView ivImage;
		@Initialize
		public TextView tvCircleName;

		MeCircleModle data;

		public CircleItem(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
			view.setOnClickListener(this);
		}

		@Override
		public void bindData(Object obj) {

			if (obj instanceof MeCircleModle) {
				// Kept for onClick, which reads the id and name of the last circle bound to this
				// row.
				data = (MeCircleModle) obj;
				view.setVisibility(View.VISIBLE);
				IApplication.iLoader.displayImage(
						QiniuUtils.getSmallImageByKey(data.getImageKey()),
						ivImage);

				// String.valueOf turns a null name into the text "null".
				tvCircleName.setText(String.valueOf(data.getCircleName()));

			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CircleDetailActivity.class);
			intent.putExtra("circleId", data.getId());
			intent.putExtra("circleName", data.getCircleName());
			context.startActivity(intent);
		}
	}
}
