/*
 * A TextView that styles itself as a centred grey 16 sp hint in both constructors, so instances
 * inflated from XML and instances built in code look the same. setMsg only sets the text.
 */
package com.pelvanex.android.view.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表为空时显示的提示
 */
public class EmptyComView extends TextView {

	public EmptyComView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public EmptyComView(Context context) {
		super(context);
		this.init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setTextColor(Color.GRAY);
		// The scaled-pixel unit makes the hint follow the user's font size setting.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	/**
	 * 设置提示信息
	 */
	public void setMsg(String msg) {
		setText(msg);
	}
}
