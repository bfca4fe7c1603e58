/*
 * Binds a dynamic view holder's annotated public fields to views found through act, using the
 * subclass itself as click listener when none is given; subclasses fill views in bindData.
 */
package com.android.base.dynamic.view;

import android.view.View;

import com.android.base.utils.Control;
import com.pelvanex.android.R;

public abstract  class AbsDycView {
    public AbsDycView(Object act, View.OnClickListener listener){

        if(listener==null&&this instanceof View.OnClickListener) {
            Control.initialize(getClass().getName(), R.id.class, act, this, (View.OnClickListener) this);
        }else {
            Control.initialize(getClass().getName(), R.id.class, act, this, listener);
        }
    }
    public void initParams(Object... params){

    }
    public abstract void bindData(Object obj);
}
