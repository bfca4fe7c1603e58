/*
 * A dropdown control: tapping the text label opens a focusable PopupWindow holding a ListView just
 * below the label. Picking a row, or calling setSelectedItem, dismisses the popup and passes the
 * position to an OnItemSelectedListener. An optional ImageView set by initImageSate shows an up
 * arrow while open and a down arrow after closing. Selection does not change the label; callers
 * set it with setDefaultView.
 */
package com.pelvanex.android.view.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.base.utils.AbsListViewUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;

public class XSpinner extends LinearLayout implements android.widget.AdapterView.OnItemClickListener,
		android.widget.PopupWindow.OnDismissListener {

	Context context;
	PopupWindow pop;
	TextView text;
	ListView listView;
	int offsetX = 0;
	int offsetY = 0;
	AdapterView.OnItemSelectedListener listener;
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	LinearLayout lyContainer;
	ImageView ivState;

	public XSpinner(Context context) {
		super(context);
		spinnerInit(context);
	}

	public XSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		spinnerInit(context);
	}

	public void initImageSate(ImageView iv) {
		ivState = iv;
	}

	private void spinnerInit(Context context) {
		this.context = context;
		lyContainer = new LinearLayout(context);
		addView(lyContainer, params);
		text = new TextView(context);
		text.setText("下拉选择");
		text.setMaxEms(7);
		text.setGravity(Gravity.CENTER);
		lyContainer.addView(text, params);
		listView = new ListView(context);
		listView.setLayoutParams(params);
		listView.setBackgroundColor(Color.WHITE);
		// Focusable, so the popup takes key input while open.
		pop = new PopupWindow(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(this);
		// Any key on the container closes the popup; returning false lets the key keep
		// propagating.
		lyContainer.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				pop.dismiss();
				return false;
			}
		});
		lyContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPop();
			}
		});
		listView.setOnItemClickListener(this);
	}

	private void showPop() {
		int[] location = new int[2];
		lyContainer.getLocationOnScreen(location);
		// Screen coordinates: the label's left edge plus offsetX, and its bottom edge plus
		// offsetY.
		pop.showAtLocation(lyContainer, Gravity.NO_GRAVITY, location[0] + offsetX, location[1] + lyContainer.getHeight()
				+ offsetY);
		pop.update();
		if (ivState != null) {
			ivState.setImageResource(R.drawable.top_arrow);
		}
	}

	public void setDefaultView(String choose) {
		text.setText("" + choose);
	}

	@Override
	public void setBackgroundColor(int color) {
		listView.setBackgroundColor(color);
	}

	public void setWidth(Integer width) {
		if (null != width) {
			pop.setWidth(width);
		}
	}

	public void setOffsetXY(Integer offsetX, Integer offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
		AbsListViewUtils.setHeightBasedOnChild(listView);
		// Caps the popup at three quarters of IApplication.mHeight, divided first: 1920 gives 480
		// * 3 = 1440. Shorter lists keep WRAP_CONTENT.
		if (AbsListViewUtils.getHeightBasedOnChild(listView) > IApplication.mHeight / 4 * 3) {
			pop.setHeight(IApplication.mHeight / 4 * 3);

		}
	}

	public void setSelectedItem(int position) {
		if (listView.getAdapter() != null && position < listView.getAdapter().getCount()) {
			// Passes a null parent and view and an id of 0 to the listener; negative positions are
			// not rejected here.
			onItemClick(null, null, position, 0);
		}

	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Dismissing first runs onDismiss, so the arrow is reset before the listener is called.
		pop.dismiss();
		if (listener != null) {
			listener.onItemSelected(adapterView, view, position, l);
		}
	}

	@Override
	public void onDismiss() {
		if (ivState != null) {
			// Runs however the popup closes: a selection, a key, or a touch outside it.
			ivState.setImageResource(R.drawable.bottom_arrow);
		}
	}

}
