/*
 * A popup dialog with a title, a message and two text buttons, all inflated from one layout. The
 * setters return the same instance, so they can be chained before the caller shows the window with
 * a PopupWindow show method. Each int overload resolves a string resource and delegates to its
 * String version. Either button runs its listener, if one is set, and then always dismisses the
 * window.
 */
package com.evridor.search.ui.internal.views.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evridor.search.ui.R;

public class DialogPopupWindow extends BasePopupWindow {
	private View.OnClickListener leftClickListener ;
	private View.OnClickListener rightClickListener ;
	
	private TextView titleView ;
	private TextView messageView ;
	private TextView leftButtonView ;
	private TextView rightButtonView ;
	/**
	 * Shadows the base class's protected field; both hold the constructor's context.
	 */
	private Context context ;
	
	public DialogPopupWindow(Context context) {
		super(context) ;
		
		this.context = context ;
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_dialog_popup, null) ; 

		titleView = (TextView) contentView.findViewById(R.id.ltk_suk_title) ;
		messageView = (TextView) contentView.findViewById(R.id.ltk_suk_message) ;
		leftButtonView = (TextView) contentView.findViewById(R.id.ltk_suk_left_button) ;
		rightButtonView = (TextView) contentView.findViewById(R.id.ltk_suk_right_button) ;
		
		leftButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed, and the button then only closes the dialog.
				if (leftClickListener != null)
					leftClickListener.onClick(v) ;
				
				// Dismissal follows the listener, so the base class's dismiss callback runs after
				// it.
				dismiss() ;
			}
		}) ;
		
		rightButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightClickListener != null)
					rightClickListener.onClick(v) ;
				
				dismiss() ;
			}
		}) ;
		
		setContentView(contentView) ;
		// The window size follows the inflated content in both directions.
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
	}
	
	public DialogPopupWindow leftButton(int buttonTextResID, View.OnClickListener listener) {
		return leftButton(context.getString(buttonTextResID), listener) ;
	}
	
	public DialogPopupWindow leftButton(String button, View.OnClickListener listener) {
		leftButtonView.setText(button) ;
		
		// Calling this again replaces both the text and the listener.
		leftClickListener = listener ;
		
		return this ;
	}
	
	public DialogPopupWindow message(int messageID) {
		return message(context.getString(messageID)) ;
	}
	
	public DialogPopupWindow message(String message) {
		messageView.setText(message) ;
		
		return this ;
	}
	
	public DialogPopupWindow rightButton(int buttonTextResID, View.OnClickListener listener) {
		return rightButton(context.getString(buttonTextResID), listener) ;
	}
	
	public DialogPopupWindow rightButton(String button, View.OnClickListener listener) {
		rightButtonView.setText(button) ;
		
		rightClickListener = listener ;
		
		return this ;
	}
	
	public DialogPopupWindow title(int titleResId) {
		return title(context.getString(titleResId)) ;
	}
	
	public DialogPopupWindow title(String title) {
		titleView.setText(title) ;
		
		return this ;
	}
}
