/*
 * Wraps an AlertDialog.Builder so callers set the title, message, buttons and cancel listener
 * first and then call show, which builds and displays the dialog and keeps it for later dismiss
 * and isShowing calls. Setters change only the builder, so a change made after show affects the
 * next show, not the dialog already on screen.
 */
package com.evridor.messagekit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;

/**
 * The Class CustomAlertDialog
 */
public class CustomAlertDialog {
    /**
     * Holds the dialog from the latest show; null until show is first called.
     */
    private AlertDialog mAlertDialog;

    private AlertDialog.Builder mAlertDialogBuilder;

    private Context mContext;

    public CustomAlertDialog(Context context) {
        mAlertDialogBuilder = new AlertDialog.Builder(context);
        mContext = context;
    }

    public CustomAlertDialog(Context context, int themeId) {
        mAlertDialogBuilder = new AlertDialog.Builder(context, themeId);
        mContext = context;
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Reports false before the first show instead of reaching a null dialog.
     */
    public boolean isShowing() {
        return mAlertDialog != null ? mAlertDialog.isShowing() : false;
    }

    public void setMessage(int resId) {
        mAlertDialogBuilder.setMessage(resId);
    }

    public void setMessage(Spanned message) {
        mAlertDialogBuilder.setMessage(message);
    }

    public void setMessage(String message) {
        mAlertDialogBuilder.setMessage(message);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mAlertDialogBuilder.setNegativeButton(textId, listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mAlertDialogBuilder.setOnCancelListener(listener);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mAlertDialogBuilder.setPositiveButton(textId, listener);
    }

    public void setTitle(int resId) {
        mAlertDialogBuilder.setTitle(resId);

    }

    public void setTitle(String title) {
        mAlertDialogBuilder.setTitle(title);
    }

    /**
     * Each call builds a new dialog from the builder and replaces the kept one, so a later dismiss
     * closes only the newest dialog.
     */
    public AlertDialog show() {
        mAlertDialog = mAlertDialogBuilder.show();
        return mAlertDialog;
    }
}
