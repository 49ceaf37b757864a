/*
 * Common setup for the app's popups: a transparent background, focus, closing on outside touches
 * and the dialog animation. Every dismissal plays a click sound on the content view and then calls
 * the listener given to setOnDismissListener. The content view must therefore be set before the
 * popup is dismissed.
 */
package com.evridor.search.ui.internal.views.popup;

import android.content.Context;
import android.view.SoundEffectConstants;
import android.widget.PopupWindow;

import com.evridor.search.ui.R;

public class BasePopupWindow extends PopupWindow {
	protected Context context ;
	private OnDismissListener dismissListener ;
	
	public BasePopupWindow(Context context) {
        super(context) ;
        
        this.context = context ;
		
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ltk_suk_transparent));
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
		
		super.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				getContentView().playSoundEffect(SoundEffectConstants.CLICK);
				
				if (BasePopupWindow.this.dismissListener != null) {
					BasePopupWindow.this.dismissListener.onDismiss() ;
				}
			}
		});
   	}
	
	/**
	 * Stores the listener instead of replacing the internal one, which keeps the click sound.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.dismissListener = onDismissListener ;
	}
}
