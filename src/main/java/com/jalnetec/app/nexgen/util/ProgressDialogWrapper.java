/*
 * Wraps a platform progress dialog and forwards each call to it. A static helper creates and shows
 * a dialog in one step, and a dismiss method skips dialogs that are already closed. Each
 * constructor either adopts an existing dialog or builds a new one from a context and an optional
 * theme.
 */
package com.jalnetec.app.nexgen.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.text.NumberFormat;

public class ProgressDialogWrapper {
    private ProgressDialog dialog;
    private Context context;

    public ProgressDialogWrapper(ProgressDialog dialog) {
        this.dialog = dialog;
        this.context = dialog.getContext();
    }

    public ProgressDialogWrapper(Context context) {
        this.dialog = new ProgressDialog(context);
        this.context = context;
    }

    public ProgressDialogWrapper(Context context, int theme) {
        dialog = new ProgressDialog(context, theme);
        this.context = context;
    }

    /**
     * Shows the dialog immediately, so callers get a visible dialog and need the wrapper only to
     * update or dismiss it.
     */
    public static ProgressDialogWrapper show(Context context, String title,
                                             String message) {
        ProgressDialog dialog = ProgressDialog.show(context, title, message);
        return new ProgressDialogWrapper(dialog);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Progress and max appear as numbers only in the horizontal style; the default spinner style
     * does not display them.
     */
    public void setProgress(int value) {
        dialog.setProgress(value);
    }

    public void setOnCancelListener(
            DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    public void setProgressDrawable(Drawable d) {
        dialog.setProgressDrawable(d);
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    /**
     * The format receives the current and max values, e.g. "%1d/%2d" with progress 3 of max 10
     * shows 3/10.
     */
    public void setProgressNumberFormat(String format) {
        dialog.setProgressNumberFormat(format);
    }

    public void setProgressPercentFormat(NumberFormat format) {
        dialog.setProgressPercentFormat(format);
    }

    public void setIndeterminate(boolean indeterminate) {
        dialog.setIndeterminate(indeterminate);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        dialog.setSecondaryProgress(secondaryProgress);
    }

    public void setIndeterminateDrawable(Drawable d) {
        dialog.setIndeterminateDrawable(d);
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Dismisses only an open dialog, so repeated calls, or calls after the user has closed it, do
     * nothing.
     */
    public void dismissIfShowing() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void setMax(int max) {
        dialog.setMax(max);
    }

    /**
     * Choose the style before the dialog is first shown, since the layout is picked when the
     * dialog is created.
     */
    public void setProgressStyle(int style) {
        dialog.setProgressStyle(style);
    }

    /**
     * Window features must be requested before the dialog is shown.
     */
    public void requestWindowFeature(int featureId) {
        dialog.requestWindowFeature(featureId);
    }
}
