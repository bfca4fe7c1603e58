/*
 * Lists popular circles in one list that mixes three item kinds: an Integer count shown as a
 * clickable "see more" line, String section titles, and HotCircleModle circles. Each row is a
 * FrameLayout holding all three layouts, getView feeds the same item to all three handlers, and
 * each handler shows itself only for its own type. Tapping the count opens the full circle list,
 * and tapping a circle opens its detail page with its id and title.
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
import com.pelvanex.android.decide.version2.HotCircleModle;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

public class HotCircleAdapter extends DataBaseAdapter<Object> {

	public HotCircleAdapter(Context context, List<Object> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleSum circleSum = null;
		CircleTitle circleTitle = null;
		CircleItem circleItem = null;
		if (convertView == null) {
			// 三种布局叠放在同一个容器中，按数据类型切换显示
			FrameLayout view = new FrameLayout(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);

			View sum_view = LayoutInflater.from(context).inflate(
					R.layout.item_hotcircle_sum, null);
			View title_view = LayoutInflater.from(context).inflate(
					R.layout.item_hotcircle_title, null);
			View item_view = LayoutInflater.from(context).inflate(
					R.layout.item_hotcircle_item, null);

			view.addView(sum_view);
			view.addView(title_view);
			view.addView(item_view);

			convertView = view;

			circleSum = new CircleSum(sum_view, null);
			circleTitle = new CircleTitle(title_view, null);
			circleItem = new CircleItem(item_view, null);

			// Each handler is stored under its own tag id; the reads in the else branch must use
			// the same ids.
			convertView.setTag(R.id.tag_hot_circle_sum, circleSum);
			convertView.setTag(R.id.tag_hot_circle_title, circleTitle);
			convertView.setTag(R.id.tag_hot_circle_item, circleItem);

		} else {

			circleSum = (CircleSum) convertView
					.getTag(R.id.tag_hot_circle_sum);
			circleTitle = (CircleTitle) convertView
					.getTag(R.id.tag_hot_circle_title);
			circleItem = (CircleItem) convertView
					.getTag(R.id.tag_hot_circle_item);

		}
		// For an Integer item only CircleSum stays visible, for a String only CircleTitle, and for
		// a HotCircleModle only CircleItem; items of other types leave all three hidden.
		circleSum.bindData(lists.get(position));
		circleTitle.bindData(lists.get(position));
		circleItem.bindData(lists.get(position));
		return convertView;
	}

	/**
	 * 查看更多
	 */
	private class CircleSum extends AbsDycView implements View.OnClickListener {

		View view;

		@Initialize
		public TextView tvSum;

		public CircleSum(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
			// The whole block is the click target, and it opens the circle list without passing
			// any extra.
			view.setOnClickListener(this);
		}

		@Override
		public void bindData(Object obj) {
			if (obj instanceof Integer) {
				view.setVisibility(View.VISIBLE);
				// The count is placed inside a fixed sentence, so an item of 12 renders that
				// sentence with 12 in it.
				tvSum.setText("上海近日有" + obj + "个圈组招募新人");
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			context.startActivity(new Intent(context, CircleListActivity.class));
		}
	}

	/**
	 * 当前栏目
	 */
	private class CircleTitle extends AbsDycView {

		View view;

		@Initialize
		public TextView tvTitle;

		public CircleTitle(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
		}

		@Override
		public void bindData(Object obj) {
			if (obj instanceof String) {
				view.setVisibility(View.VISIBLE);
				tvTitle.setText(String.valueOf(obj));
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 圈组
	 */
	private class CircleItem extends AbsDycView implements View.OnClickListener {

		View view;

		@Initialize
		public ImageView ivImage;

		@Initialize
		public ImageView ivIcon;

		@Initialize
		public TextView tvTitle;

		@Initialize
		public TextView tvIntroduce;

		@Initialize
		public TextView tvJoinSum;

		@Initialize
		public TextView tvTopicSum;

		@Initialize
		public TextView tvDiscussSum;

		HotCircleModle data;

		public CircleItem(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
			// The whole row is clickable; onClick uses the data from the latest bindData.
			view.setOnClickListener(this);
		}

		@Override
		public void bindData(Object obj) {
			if (obj instanceof HotCircleModle) {
				data = (HotCircleModle) obj;
				view.setVisibility(View.VISIBLE);
				IApplication.iLoader.displayImage(
						QiniuUtils.getSmallImageByKey(data.getImageKey()),
						ivImage);
				tvTitle.setText(String.valueOf(data.getTitle()));
				// A null introduction shows a fixed placeholder; otherwise String.valueOf converts
				// the value to text.
				tvIntroduce.setText(data.getIntroduce() == null ? "暂无圈组简介"
						: String.valueOf(data.getIntroduce()));
				tvJoinSum.setText(String.valueOf(data.getJoinSum()));
				tvTopicSum.setText(String.valueOf(data.getTopicSum()));
				tvDiscussSum.setText(String.valueOf(data.getDiscussSum()));
				// The marker icon appears only when the flag is non-null and true; null and false
				// both hide it, which also resets the icon on recycled rows.
				if (data.getFlag() != null && data.getFlag()) {
					ivIcon.setVisibility(View.VISIBLE);
				} else {
					ivIcon.setVisibility(View.GONE);
				}
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CircleDetailActivity.class);
			// Passes the circle's id and title, so the detail screen opens for the circle this row
			// last showed.
			intent.putExtra("circleId", data.getId());
			intent.putExtra("circleName", data.getTitle());
			context.startActivity(intent);
		}
	}
}
