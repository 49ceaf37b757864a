/*
 * Supplies progress indicators backed by a dialog wrapper and turns progress message enum values
 * into localized strings from the context's resources. getProgress builds a fresh
 * DialogProgressHandle on each call, and the inner handle forwards each of its view operations to
 * its own dialog. One handler, bound to the context's main looper, is shared by every handle so
 * that hide can be called from any thread and still dismiss on the main thread.
 */
package com.jalnetec.app.nexgen.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jalnetec.app.nexgen.ui.ProgressMessages;
import com.jalnetec.app.nexgen.util.ProgressDialogWrapper;
import com.alvedor.Generic.R;

public class MessageProgressPresenter extends ProgressMessages {

    private Context context;
    /**
     * Created on the main looper in the constructor; only hide posts through it, and every other
     * handle call touches the dialog on the caller's thread.
     */
    private Handler handler;

    public MessageProgressPresenter(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public ProgressView getProgress() {
        // Each call wraps a new dialog, so callers must keep the returned handle to update or hide
        // that same dialog later.
        return new DialogProgressHandle(new ProgressDialogWrapper(context));
    }

    @Override
    public CharSequence getMessageText(ProgressMessage message) {
        switch (message) {
            case MESSAGE_UPDATING_LOCATION:
                return context.getString(R.string.IDS_UPDATING_LOCATION);
            case MESSAGE_PLEASE_WAIT:
                return context.getString(R.string.IDS_PLEAES_WAIT);
            case MESSAGE_AUTHENTICATING_YOUR_SUBSCRIPTION:
                return context.getString(R.string.IDS_AUTHENTICATING_YOUR_SUBSCRIPTION);
            case MESSAGE_CHECK_YOUR_ELIGIBILITY:
                return context.getString(R.string.IDS_CHECK_YOUR_ELIGIBILITY);
            case MESSAGE_PROCESSING_REQUEST:
                return context.getString(R.string.IDS_PROCESSING_REQUEST);
            case MESSAGE_PROCESSING_REQUEST_AGAIN:
                return context.getString(R.string.IDS_PROCESSING_REQUEST_AGAIN);
        }
        // Reached for any message value without a case above.
        return "";
    }

    public class DialogProgressHandle extends ProgressMessages.ProgressView {

        private ProgressDialogWrapper dialog;

        public DialogProgressHandle(ProgressDialogWrapper dialog) {
            this.dialog = dialog;
        }

        @Override
        public void setCancelable(boolean cancelable) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }

        @Override
        public void hide() {
            // Posting moves the dismissal onto the main thread, so it runs after any work already
            // queued on that looper rather than at the moment of the call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissIfShowing();
                }
            });
        }

        @Override
        public void setState(int state) {
            // Only states 0 and 1 change the style, each passing the same value on to
            // setProgressStyle; any other value leaves the current style as it is.
            switch (state) {
                case 0:
                    dialog.setProgressStyle(0);
                    break;
                case 1:
                    dialog.setProgressStyle(1);
                    break;
            }
        }

        @Override
        public void setListener(final ProgressListener listener) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The listener is captured when it is registered; a later setListener replaces
                    // the dialog's cancel listener, and a null listener makes a cancel do nothing
                    // beyond the dialog's own handling.
                    if (listener != null) {
                        listener.onProgress(DialogProgressHandle.this);
                    }
                }
            });
        }

        @Override
        public void setText(CharSequence text) {
            dialog.setTitle(text);
        }

        @Override
        public void setVisible(boolean visible) {
            // Visibility here maps to whether the dialog can be cancelled, not to whether it is
            // displayed; show and hide control display.
            dialog.setCancelable(visible);
        }

        @Override
        public void setProgress(int percentage) {
            dialog.setProgress(percentage);
        }

        @Override
        public void setSubtitle(CharSequence text) {
            dialog.setMessage(text);
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public void show() {
            dialog.show();
        }

    }
}
