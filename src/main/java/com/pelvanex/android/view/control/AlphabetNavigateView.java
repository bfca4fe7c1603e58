/*
 * A LinearLayout subclass whose three constructors only forward to the superclass, adding no
 * children, drawing or touch handling.
 */
package com.pelvanex.android.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 字母导航
 */
public class AlphabetNavigateView extends LinearLayout {

	public AlphabetNavigateView(Context context) {
		super(context);
	}

	public AlphabetNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphabetNavigateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
}
