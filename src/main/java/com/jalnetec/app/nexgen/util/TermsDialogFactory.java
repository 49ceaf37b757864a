/*
 * Builds a dialog that shows the terms-and-conditions web page in a WebViewDialog for the given
 * context.
 */
package com.jalnetec.app.nexgen.util;

import android.app.Dialog;
import android.content.Context;

import com.jalnetec.app.nexgen.views.WebViewDialog;

public class TermsDialogFactory {
	public static Dialog createTermsDialog(Context context) {
		return new WebViewDialog(context, "http://www.terms.example/termsandconditions.html");
	}
}
