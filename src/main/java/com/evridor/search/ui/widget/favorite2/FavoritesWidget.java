package com.evridor.search.ui.widget.favorite2;

import com.evridor.search.ui.widget.Widget;

/**
 * Defines the UI for the favorite list. An implementation of this interface can be
 * any type of view, including a {@link android.view.View} which captures window focus
 * changed events. When the window focus changed, the implementation of this
 * interface needs to invoke the registered listener.
 * 
 */
public interface FavoritesWidget extends Widget<FavoritesControl>{

    /**
     * Register the {@link OnWindowFocusChangedListener} to listen for any window
     * focus changed event.
     * 
     * @param listener the listener to register
     */
    public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener listener);

    /**
     * Hide the undo button.
     */
    void hideUndoButton();

    /**
     * Implementations forward their view's window focus changes to this listener.
     */
    public interface OnWindowFocusChangedListener {
        /**
         * Receives the focus flag as passed by the implementing view.
         */
        public void onWindowFocusChanged(boolean window);
    }
    
}
