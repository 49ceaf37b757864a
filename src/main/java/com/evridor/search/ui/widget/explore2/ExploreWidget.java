package com.evridor.search.ui.widget.explore2;

import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.Widget;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;

/**
 * Interface for explore UI widget.
 *
 */
public interface ExploreWidget extends Widget<ExploreControl> {
    /**
     * To get is in edit mode
     * 
     * @return is in edit mode
     */
    public boolean isEditMode();

    /**
     * To set edit mode
     * 
     * @param isInEditMode to set
     */
    public void setEditMode(boolean isInEditMode);

    /**
     * To set OnEditModeChandeListener
     * 
     * @param listener to set
     */
    public void setOnEditModeChandeListener(MainPanelView.OnEditModeChandeListener listener);

    /**
     * Sets the click listener for the quick searchs so that it can be handled outside of this
     * class.
     * 
     * @param quickSearchClickListener the click listener to set on quick search views.
     */
    public void setOnQuickSearchClickListener(ExploreView.OnQuickSearchClickListener quickSearchClickListener);

    /**
     * To set quick searchs
     * 
     * @param quickSearchs to set
     */
    public void setQuickSearchs(QuickSearch[] quickSearchs);

    /**
     * To set scorlling enabled
     * 
     * @param enabeld whether enable
     */
    public void setScrollingEnabled(boolean enabeld);

    /**
     * Smoothly scroll to a position
     * 
     * @param x new x
     * @param y new y
     */
    public void smoothScrollTo(int x, int y);

}
