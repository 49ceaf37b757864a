package com.jalnetec.app.nexgen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalnetec.app.nexgen.ui.ConfirmDialog;

/**
 * Satisfies ConfirmDialog as a plain layout. Every dialog call is a no-op, so callers can show,
 * dismiss or reset it freely with no effect.
 */
public class SubscribeViewWrapper extends FrameLayout implements
		ConfirmDialog {

	public SubscribeViewWrapper(Context context) {
		super(context);
	}

	public SubscribeViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public SubscribeViewWrapper(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void show() {
		//Not implemented.
	}
	
	@Override
	public void dismiss() {
		//Not implemented.
	}
	
	/**
     * Subscription is not checked here.
     * 
     * @return always <code>false</code>.
     */
	public boolean isSubscribed() {
		// Fixed result; callers that branch on this always take the not-subscribed path.
		return false;
	}
	
	public void reset() {
		//Not implemented.
	}
	
    /*
     * Things that do not support 
     */
    
    @Override
	public void setMessage(String message) {
    	//Not supported for now
	}
    
    @Override
    public void setPositiveButton(String title, OnButtonListener listener) {
        //Not supported for now
    }

    @Override
    public void setNegativeButton(String title, OnButtonListener listener) {
        //Not supported for now
    }

    @Override
    public void setTitle(String title) {
        //Not supported for now
    }
}
