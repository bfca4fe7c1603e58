/*
 * Top navigation bar with a fixed height of R.dimen.above_height: a left icon area (lyLeft with
 * ivLeft and vLine), a title button, two center buttons and a right operate button. When built
 * from layout XML, the constructor reads the bgcolor, visiable and title attributes after the bar
 * is inflated. The reset methods hide views and clear click listeners, and the setters show a view
 * and bind its text and listener. In return mode lyLeft's click comes to onClick, which finishes
 * the hosting Activity.
 */
package com.pelvanex.android.view.navigate;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;

public class NavigateView extends LinearLayout implements View.OnClickListener{
	Context context;
	
	@Initialize
	public View vLine;
	@Initialize
	public ImageView ivLeft;
	@Initialize
	public Button btnLeft;
	@Initialize
	public Button btnRight;
	@Initialize
	public Button btnCenterLeft;
	@Initialize
	public Button btnCenterRight;
	@Initialize
	public LinearLayout lyLeft;
	@Initialize
	public FrameLayout fyContainer;
	
	public NavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigateView, 0, 0);
		int bgColor = typedArray.getColor(R.styleable.NavigateView_bgcolor, Color.WHITE);
		// A missing attribute also yields white, so the background is changed only for a non-white
		// color and otherwise stays as the layout sets it.
		if (bgColor!=Color.WHITE) {
			fyContainer.setBackgroundColor(bgColor);
		}
		// visiable is a bit set: 0x01 shows the return icon and 0x02 shows the title, so 3 enables
		// both and 2 only the title (2 & 0x01 is 0).
		int showVisiable = typedArray.getInteger(R.styleable.NavigateView_visiable, 0);
		if ((showVisiable&0x01) > 0) {
			this.setReturnImageIcon(R.drawable.icon_return);
		}
		if ((showVisiable&0x02) > 0) {
			this.setTitle("title");
		}
		// This setTitle always runs, so btnLeft becomes visible for every XML-built bar, and the
		// 0x02 "title" text is replaced by the title attribute, or by null when that attribute is
		// absent.
		String title = typedArray.getString(R.styleable.NavigateView_title);
		this.setTitle(title);
		typedArray.recycle();
	}

	public NavigateView(Context context) {
		super(context);
		this.init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		float height = context.getResources().getDimension(R.dimen.above_height);
		View view = LayoutInflater.from(context).inflate(R.layout.view_navigate, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int)height);
		this.addView(view, lp);
		ComUtils.initialize(this);
		this.resetAll();
	}

	/**
	 * Touches only btnLeft and btnRight; the center buttons and the left icon keep their state.
	 */
	public void resetTitleAndButton() {
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnLeft.setOnClickListener(null);
		btnRight.setOnClickListener(null);
	}

	/**
	 * Leaves ivLeft, vLine and lyLeft's listener alone, so an enabled return icon keeps working;
	 * btnLeft is hidden but keeps its listener.
	 */
	public void resetAllNotReturn() {
    	btnLeft.setVisibility(View.GONE);
        btnCenterLeft.setVisibility(View.GONE);
        btnCenterRight.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        btnCenterLeft.setOnClickListener(null);
        btnCenterRight.setOnClickListener(null);
        btnRight.setOnClickListener(null);
    }
	
    /**
     * Called from init, so every new bar starts with all buttons and the left icon hidden.
     */
    public void resetAll() {
    	btnLeft.setVisibility(View.GONE);
        btnCenterLeft.setVisibility(View.GONE);
        btnCenterRight.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        btnCenterLeft.setOnClickListener(null);
        btnCenterRight.setOnClickListener(null);
        btnRight.setOnClickListener(null);
        lyLeft.setOnClickListener(null);
    }
    
    public void setCenterLeftClickListener(String text, View.OnClickListener onClickListener) {
        btnCenterLeft.setVisibility(View.VISIBLE);
        btnCenterLeft.setText(text);
        btnCenterLeft.setOnClickListener(onClickListener);
    }
    
    public void setCenterRightClickListener(String text, View.OnClickListener onClickListener) {
        btnCenterRight.setVisibility(View.VISIBLE);
        btnCenterRight.setText(text);
        btnCenterRight.setOnClickListener(onClickListener);
    }

    /**
     * Text form: a fixed background with a width that wraps the text, which undoes the 30dp width
     * the icon form below sets.
     */
    public void setOperateButton(String text, View.OnClickListener onClickListener) {
    	btnRight.setBackgroundResource(R.drawable.selector_btn_big_bg);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
        btnRight.setOnClickListener(onClickListener);
        ViewGroup.LayoutParams linearParams = btnRight.getLayoutParams();
        linearParams.width = LayoutParams.WRAP_CONTENT;
        btnRight.setLayoutParams(linearParams);
    }

    /**
     * Icon form: the resource is drawn as the background, the text is cleared and the width is
     * fixed at 30dp converted by ComUtils.dip2px.
     */
    public void setOperateButton(int resid, View.OnClickListener onClickListener) {
    	btnRight.setBackgroundResource(resid);
    	btnRight.setVisibility(View.VISIBLE);
    	btnRight.setText("");
    	btnRight.setOnClickListener(onClickListener);
    	ViewGroup.LayoutParams linearParams = btnRight.getLayoutParams();
    	linearParams.width = ComUtils.dip2px(30.0F);
    	btnRight.setLayoutParams(linearParams);
    }
    
    public void setTitle(String title) {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(title);
    }


    /**
     * Main mode: the left icon shows without the back action, and vLine is INVISIBLE so it keeps
     * its space. Passing R.drawable.ic_launcher leaves the current image in place.
     */
    public void setMainImageIcon(int resid) {
        vLine.setVisibility(View.INVISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        lyLeft.setOnClickListener(null);
        if(resid != R.drawable.ic_launcher){
            ivLeft.setImageResource(resid);
        }
    }
    
    /**
     * Return mode: lyLeft's clicks go to onClick, and as above ic_launcher leaves the image
     * unchanged.
     */
    public void setReturnImageIcon(int resid) {
		vLine.setVisibility(View.VISIBLE);
		ivLeft.setVisibility(View.VISIBLE);
		lyLeft.setOnClickListener(this);
		if (resid!=R.drawable.ic_launcher) {
			ivLeft.setImageResource(resid);
		}
    }
    
	/**
	 * Same as setReturnImageIcon but keeps whatever image ivLeft already holds.
	 */
	public void enableReturnIcon() {
		vLine.setVisibility(View.VISIBLE);
		ivLeft.setVisibility(View.VISIBLE);
		lyLeft.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only an Activity context can be finished; with any other context the tap does nothing.
		if (v.getId() == R.id.lyLeft && context instanceof Activity) {
			((Activity)context).finish();
		}
	}

	@Deprecated
    public void setReturnImageIcon(int resid, View.OnClickListener listener) {
		this.setReturnImageIcon(resid);
    }
}
