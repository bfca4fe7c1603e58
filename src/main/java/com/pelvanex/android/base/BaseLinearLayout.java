/*
 * LinearLayout base that keeps its construction context in a public field and acts as a network
 * listener with empty callbacks for subclasses to fill in.
 */
package com.pelvanex.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelvanex.android.net.NetListener;

/**
 * 基础LinearLayout    
 *      自定义LinearLayout
 */

 public class BaseLinearLayout extends LinearLayout implements NetListener {
    public Context context;

    /**
     * The two-argument form is the one used when the view is inflated from a layout; both
     * constructors store the context.
     */
    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onStartReuqest(int retCode) {

    }

     @Override
     public void onProgress(int retCode, double percent) {

     }

     @Override
     public void onSuccess(int retCode, String result) {

     }

     @Override
     public void onFail(int retCode, String errMsg) {

     }
 }
