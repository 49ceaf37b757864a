package com.evridor.search.ui.widget.recent;

import com.evridor.search.ui.widget.Widget;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;

/**
 * RecentsWidget is responsible of showing recent places, maintains a recent search list.
 * Recent search places will be automatically listed here.
 */

public interface RecentsWidget extends Widget<RecentsControl> {
    
    /**
     * Return if the view is in the edit mode
     * 
     * @return true if the view is in edit mode, otherwise false.
     */
    boolean isEditMode();

    /**
     * Set to show edit mode of not
     * 
     * @param editMode true if the view should be in edit mode, otherwise false.
     */
    void setEditMode(boolean editMode);
    
    /**
     * Set the edit mode changed listener.
     * 
     * @param listener The listener that will be notified if the edit mode changed.
     */
    void setOnEditModeChandeListener(MainPanelView.OnEditModeChandeListener listener);
    
    /**
     * Make the recents view enable and disable to be edited.
     * 
     * @param editable True if the recents view can be edited, otherwise false.
     */
    void setEditable(boolean editable);
    
    /**
     * Scroll to specified location of the list.
     * 
     * @param position the position that the list should be scrolled to.
     */
    void smoothScrollToPosition(int position);

    /**
     * enable swipe to go function
     * 
     * @param canSwipToGo the view can add to-go option if canSwipToGo is true;
     */
    void setSwipToGoEnabled(boolean canSwipToGo);

    /**
     * enable scrolling for the listview
     * 
     * @param enable the scroll is enable if enable is true.
     */
    void setScrollingEnabled(boolean enable);

    /**
     * enable swipe to delete operation
     * 
     * @param enable
     */
    void setSwipToDeleteEnabled(boolean enable);
}
