package com.evridor.navigation.widget;

import android.content.DialogInterface;

/**
 * The NavHelper outlines the NavHelper mechanism, for background alerting
 * notification
 * 
 */
public interface NKUIBackGroundListener {
    /**
     * interface for showing the notification after the GNST is started.
     */
    public void showNavBackGroundNotification();

    /**
     * interface for hiding the GNST notification.
     */
    public void hideNavBackGroundNotification();

    /**
     * interface for showing the Exit confirm dailog on background.
     */
    public void showBackGroundStopNavDialog(final DialogInterface.OnCancelListener onCancelListener,
            final DialogInterface.OnClickListener onNegativeButtonListener,
            final DialogInterface.OnClickListener onPositiveButtonListener);

    /**
     * interface for hiding the Exit confirm dailog on background.
     */
    public void hideBackGroundStopNavDialog();

}
