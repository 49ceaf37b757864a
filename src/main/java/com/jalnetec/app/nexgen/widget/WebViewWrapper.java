/*
 * Reports an error by opening a WebViewDialog for the given screen over the top activity of the
 * ActivityStack, then setting its title from the error text and code. The showing flag keeps a
 * second dialog from opening while one is up. Dismissing the dialog clears that flag and notifies
 * the callback given to setCallback.
 */
package com.jalnetec.app.nexgen.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.ui.ErrorPanel;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.views.WebViewDialog;

public class WebViewWrapper extends ErrorPanel{

	private boolean showing;
	private ErrorPanel.Callback listener;
	private static final String TAG = "WebViewWrapper";
	private Context context;
	public WebViewWrapper(Context context){
		super();
		this.context = context;
	}
	
	@Override
	public void setCallback(ErrorPanel.Callback listener) {
		this.listener = listener;
	}
	
	public void showError(String screen, String error, int errorCode){
		
		// A call made while a dialog is open is dropped, not queued.
		if(showing){
			return;
		} else {
			showing = true;
	    	WebViewDialog d = new WebViewDialog(ActivityStack.getInstance().peekTop(),screen);
	    	d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog){
					if(listener != null)listener.onDone();
					showing= false;
					Logger.debug(TAG, "onDismiss");
				}
			});
			d.show();
			d.updateTitle(error, errorCode);
			return;
		}
	}
}
