/*
 * Overlay that switches a caller's content view between three states. showSuccess hides the
 * overlay container and shows the content; showWait and showFail hide the content and show the
 * container with the wait or the fail panel. The caller passes in the content view and a Listener
 * through init(View, String, Listener). A tap on the fail panel moves to the wait state and calls
 * btnRefresh; nothing here leaves the wait state, so the caller must later call showSuccess or
 * showFail.
 */
package com.pelvanex.android.view.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;

public class LoadView extends LinearLayout implements View.OnClickListener{
	Context context;
	Listener listener;
	View view;
	
	@Initialize
	public LinearLayout lyWait;
	@Click
	public LinearLayout lyFail;
	@Initialize
	public FrameLayout flContainer;
	
	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public LoadView(Context context) {
		super(context);
		this.init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_load, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, lp);
		this.setVisibility(View.VISIBLE);
		
		ComUtils.initialize(this);
		this.showSuccess();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lyFail) {
			// Without a listener the tap does nothing; the wait state is set before btnRefresh so
			// a listener that reports failure right away still ends in the fail state.
			if (listener != null) {
				this.showWait();
				listener.btnRefresh();
			}
		}
	}
	
	public void init(View view, String content, Listener listener) {
		this.view = view;
		this.listener = listener;
	}
	
	public void showWait() {
		this.setViewVisiable(false);
		
		flContainer.setVisibility(View.VISIBLE);
		lyWait.setVisibility(View.VISIBLE);
		lyFail.setVisibility(View.INVISIBLE);
	}
	
	public void showSuccess() {
		this.setViewVisiable(true);
		flContainer.setVisibility(View.GONE);
	}

	public void showFail() {
		this.setViewVisiable(false);
		flContainer.setVisibility(View.VISIBLE);
		lyFail.setVisibility(View.VISIBLE);
		lyWait.setVisibility(View.INVISIBLE);
	}
	
	private void setViewVisiable(boolean visiable) {
		// Does nothing until init(View, ...) has supplied the content view; INVISIBLE keeps the
		// content's space in the layout.
		if (view != null) {
			view.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	public interface Listener {
		void btnRefresh();
	}
}
