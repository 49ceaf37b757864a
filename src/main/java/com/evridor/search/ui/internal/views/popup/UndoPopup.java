package com.evridor.search.ui.internal.views.popup;

import android.content.Context;

/**
 * The undo panel shown after a recent or favourite is removed: the notification kit's panel,
 * which both kinds share.
 */
public class UndoPopup extends com.evridor.notification.ui.widget.list.internal.UndoPopup {

    public static final int TYPE_RECENTS = 0;
    public static final int TYPE_FAVORITES = 1;

    public UndoPopup(Context context, int type) {
        super(context);
    }
}
