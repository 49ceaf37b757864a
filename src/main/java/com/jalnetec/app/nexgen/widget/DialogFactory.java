/*
 * Supplies the app's AlertDialogs abstraction with Android-backed dialogs and localized strings.
 * createBuilder wraps a DialogWrapper.DialogBuilder in a BuilderAdapter, whose setters either
 * forward to the native builder or record listeners. Its show() posts dialog creation to the main
 * thread through a Handler on the context's main looper. The adapter keeps the shown dialog
 * between its show and dismiss callbacks so that dismiss() can close it, and getMessageText maps
 * each text key to a string resource.
 */
package com.jalnetec.app.nexgen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jalnetec.app.nexgen.ui.AlertDialogs;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.alvedor.Generic.R;

public class DialogFactory extends AlertDialogs {

    private Context context;
    /**
     * Bound to the context's main looper so that dialogs requested from any thread are created and
     * shown on the UI thread.
     */
    private Handler handler;
    
    public DialogFactory(final Context context) {
        this.context = context;
        this.handler= new Handler(context.getMainLooper());
    }
    
    @Override
    public Builder createBuilder() {
        DialogWrapper.DialogBuilder builder = new DialogWrapper.DialogBuilder(context);
        return new BuilderAdapter(builder);
    }

    @Override
    public CharSequence getMessageText(DialogTextKey key) {
        switch (key) {
        case TITLE_AUTH_ERROR:
            return context.getString(R.string.IDS_AUTH_ERROR);
        case TITLE_PURCHASE_ERROR:
            return context.getString(R.string.IDS_PURCHASE_ERROR);
        case TITLE_APPNAME_NAVIGATOR:
            return context.getString(R.string.IDS_APPNAME_NAVIGATOR);
            
        case BUTTON_YES:
            return context.getText(R.string.IDS_YES);
            
        case BUTTON_NO:
            return context.getText(R.string.IDS_NO);
        
        case BUTTON_OK:
            return context.getString(R.string.IDS_OK);
            
        case BUTTON_CALL:
            return context.getString(R.string.IDS_CALL);
            
        case BUTTON_EXIT:
            return context.getString(R.string.IDS_EXIT);
            
        case MESSAGE_STOP_NAV:
            return context.getText(R.string.IDS_STOP_NAVIGATION);
            
        case MESSAGE_REQUEST_ERROR:
            return context.getString(R.string.IDS_REQUEST_ERROR);
            
        case MESSAGE_REQUEST_ERROR_MESSAGE:
            return context.getString(R.string.IDS_REQUEST_ERROR_MESSAGE);
            
        case MESSAGE_REQUEST_TIMEOUT:
            return context.getString(R.string.IDS_REQUEST_TIMEOUT);
            
        case MESSAGE_APPNAME_AUTH_ERROR:
            return context.getString(R.string.IDS_MESSAGE_APPNAME_AUTH_ERROR);
            
        case MESSAGE_APPNAME_PURCHASE_ERROR:
            return context.getString(R.string.IDS_MESSAGE_APPNAME_PURCHASE_ERROR);
            
        case MESSAGE_APPNAME_INELIGIBLE_USER:
            return context.getString(R.string.IDS_MESSAGE_APPNAME_INELIGIBLE_USER);
            
        case MESSAGE_APPNAME_CHECK_ELIGIBILITY_FAILED:
            return context.getString(R.string.IDS_MESSAGE_APPNAME_CHECK_ELIGIBILITY_FAILED);
            
        case MESSAGE_BIND_LICENSE_FAILED:
            return context.getString(R.string.IDS_MESSAGE_BIND_LICENSE_FAILED);
            
        }
        return "";
    }
    
    /**
     * Each adapter wraps one native builder, and its setters return this for chaining. Only show()
     * actually creates a dialog.
     */
    public class BuilderAdapter extends Builder {
        
        private DialogWrapper.DialogBuilder alertBuilder;
        /**
         * Set in onShow and cleared in onDismiss, so it is non-null only while the dialog is on
         * screen.
         */
        private DialogWrapper dialog;
        private OnPositiveListener dismissListener;
        private OnCancelListener showListener;
        
        
        public BuilderAdapter(DialogWrapper.DialogBuilder builder) {
            alertBuilder = builder;
        }
        
        @Override
        public Builder setOnDismissListener(final OnDismissListener listener) {
            // Only the native cancel event is forwarded here, and it reaches the caller as a
            // dismiss.
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismiss(BuilderAdapter.this);
                    }
                }
            });
            return this;
        }

        @Override
        public Builder setOnPositiveListener(OnPositiveListener listener) {
            this.dismissListener = listener;
            return this;
        }

        @Override
        public Builder setOnCancelListener(OnCancelListener listener) {
            this.showListener = listener;
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            alertBuilder.setTitle(title);
            return this;
        }

        @Override
        public Builder setItems(CharSequence text, final OnItemSelectedListener listener) {
            // The text becomes the native neutral button, and a click reports -3, the value of
            // DialogInterface.BUTTON_NEUTRAL.
            alertBuilder.setNeutralButton(text, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ( listener != null) {
                        listener.onItemSelected(BuilderAdapter.this, -3);
                    }
                }
            });
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            alertBuilder.setCancelable(cancelable);
            return this;
        }

        @Override
        public void show() {
            // Posting makes show() return before the dialog exists, so a dismiss() called right
            // after show() finds no dialog and does nothing.
            handler.post(new Runnable(){

                @Override
                public void run() {
                    DialogWrapper dialogWrapper = alertBuilder.create();
                    dialogWrapper.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The field is cleared first so that a later dismiss() does not act on
                            // a closed dialog; the stored positive listener is then told the
                            // dialog has gone.
                            BuilderAdapter.this.dialog = null;
                            if (dismissListener != null) {
                                dismissListener.onPositive(BuilderAdapter.this);
                            }
                            
                        }
                    });
                    dialogWrapper.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The shown AlertDialog is wrapped anew so that dismiss() can reach
                            // it; the cast expects the builder to have produced an AlertDialog.
                            BuilderAdapter.this.dialog = new DialogWrapper((AlertDialog) dialog);
                            if (showListener != null) {
                                showListener.onCancel(BuilderAdapter.this);
                            }
                        }
                    });
                    // showThemed is called last so that both listeners are attached before the
                    // dialog can show or close.
                    dialogWrapper.showThemed();
                }
            });
            
        }

        @Override
        public Builder setMessage(CharSequence message) {
            alertBuilder.setMessage(message);
            return this;
        }


        @Override
        public Builder setNegativeButton(CharSequence text,
                final OnItemSelectedListener listener) {
            // The caller's negative button is placed in the native positive slot, and a click
            // reports -1, DialogInterface.BUTTON_POSITIVE, matching the native slot used.
            alertBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ( listener != null) {
                        listener.onItemSelected(BuilderAdapter.this, -1);
                    }
                }
            });
            return this;
        }

        @Override
        public void dismiss() {
            // Does nothing before the posted show has run or after the dialog has closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public Builder setPositiveButton(CharSequence text,
                final OnItemSelectedListener listener) {
            // Mirrors setNegativeButton: the caller's positive button goes to the native negative
            // slot, and a click reports -2, DialogInterface.BUTTON_NEGATIVE.
            alertBuilder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ( listener != null) {
                        listener.onItemSelected(BuilderAdapter.this, -2);
                    }
                }
            });
            return this;
        }
        

    }

}
