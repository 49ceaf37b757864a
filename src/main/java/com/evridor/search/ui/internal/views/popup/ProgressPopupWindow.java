/*
 * A wrap-content progress popup whose dismiss() does nothing. Outside touches and the back key,
 * which close other BasePopupWindows, leave this one open.
 */
package com.evridor.search.ui.internal.views.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evridor.search.ui.R;

public class ProgressPopupWindow extends BasePopupWindow {
	public ProgressPopupWindow(Context context) {
        super(context) ;
        
		setContentView(LayoutInflater.from(context).inflate(R.layout.ltk_suk_progress_popup, null)) ;
		
		this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
    }
	
	// control the progress pop up dismiss; only dismissInternal() closes it
	@Override
	public void dismiss() {
	}
	
	/**
	 * Closes the window through the base dismissal, which still plays the click sound and calls
	 * any dismiss listener.
	 */
	public void dismissInternal() {
		super.dismiss() ;
	}
}
