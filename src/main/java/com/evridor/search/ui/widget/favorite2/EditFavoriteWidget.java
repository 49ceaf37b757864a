package com.evridor.search.ui.widget.favorite2;

import android.content.Context;

import com.evridor.search.ui.widget.Widget;

/**
 * The interface for implemented Edit favorite view. An implementation of might use any
 * kind of layout.
 */
public interface EditFavoriteWidget extends Widget<EditFavoriteControl> {

    /**
     * Gives holders of the widget interface access to its Android Context.
     */
    public Context getContext();

    /**
     * The method call back when the view is requested to reload
     */
    public void refresh();
}
