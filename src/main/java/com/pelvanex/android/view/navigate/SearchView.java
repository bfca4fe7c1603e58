/*
 * Top search bar with the same fixed height as the navigation bar: a left icon area in return or
 * main mode, a search field with a clear icon, and an optional OK button. The bar registers itself
 * as the field's TextWatcher, and each edit toggles the clear icon and passes the trimmed text to
 * the TextChangedListener. A tap on lyReturn finishes the hosting Activity only after
 * setReturnIcon has bound it.
 */
package com.pelvanex.android.view.navigate;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;

public class SearchView extends LinearLayout implements View.OnClickListener, TextWatcher{
	Context context;
	
	@Initialize
	public LinearLayout lyReturn;
	@Initialize
	public View vLine;
	@Initialize
	public EditText etSearch;
	@Click
	public ImageView ivDel;
	@Initialize
	public ImageView ivLeft;
	@Initialize
	public Button btnOk;
	
	TextChangedListener textListener;
	
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public SearchView(Context context) {
		super(context);
		this.init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		float height = context.getResources().getDimension(R.dimen.above_height);
		View view = LayoutInflater.from(context).inflate(R.layout.view_search_top, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int)height);
		this.addView(view, lp);
		ComUtils.initialize(this);
		
		// The field starts empty, so the clear icon starts hidden; afterTextChanged keeps it in
		// step from then on.
		ivDel.setVisibility(View.GONE);
		// Registered after ComUtils.initialize(this), since etSearch is dereferenced here.
		etSearch.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lyReturn && context instanceof Activity) {
			((Activity)context).finish();
		}
		if (v.getId() == R.id.ivDel) {
			// Clearing the text fires afterTextChanged, which hides ivDel and reports "" to the
			// listener.
			etSearch.setText("");
		}
	}
	
	public void setReturnIcon() {
		ivLeft.setVisibility(View.VISIBLE);
		vLine.setVisibility(View.VISIBLE);
		ivLeft.setImageResource(R.drawable.icon_return);
		lyReturn.setOnClickListener(this);
	}
	
	/**
	 * Unlike setReturnIcon this hides vLine and removes lyReturn's listener, so the left area no
	 * longer finishes the Activity.
	 */
	public void setMainIcon() {
		ivLeft.setVisibility(View.VISIBLE);
		vLine.setVisibility(View.GONE);
		ivLeft.setImageResource(R.drawable.logo);
		lyReturn.setOnClickListener(null);
	}
	
	/**
	 * TYPE_NULL stops the field taking keyboard input, so it acts as a tap target that hands each
	 * click to the given listener.
	 */
	public void setEtSearchOnClickListener(View.OnClickListener listener) {
		etSearch.setInputType(EditorInfo.TYPE_NULL);
		etSearch.setOnClickListener(listener);
		etSearch.requestFocus();
	}
	
	public void setSearchHint(String hint) {
		etSearch.setHint(hint);
	}
	
	public void setButton(String content, View.OnClickListener listener) {
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setText(content);
		btnOk.setOnClickListener(listener);
	}
	
	public void hideButton() {
		btnOk.setVisibility(View.GONE);
	}
	
	public void setEnableButton(boolean flag) {
		btnOk.setEnabled(flag);
	}
	
	public void setOnTextChangedListener(TextChangedListener listener) {
		this.textListener = listener;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The visibility test uses the untrimmed text while the listener gets it trimmed: typing "
		// " shows ivDel yet reports "".
		if (etSearch.getText().toString().length()>0) {
			ivDel.setVisibility(View.VISIBLE);
		}else{
			ivDel.setVisibility(View.GONE);
		}
		if (textListener!=null) {
			textListener.onTextChanged(etSearch.getText().toString().trim());
		}
	}
	
	public interface TextChangedListener {
		void onTextChanged(String input);
	}
}
