package com.evridor.search.ui.widget.detail;

import android.view.View;

import com.evridor.search.ui.widget.Widget;

/** The contract for the {@link DetailWidget} which displays the details of a location.
 *
 */
public interface DetailWidget extends Widget<DetailControl> {

    
    public void setOnEmptySpaceClickListener(View.OnClickListener onClickListener); 
    
    /**
     * Set the top empty Space of the DetailWiget
     * 
     * @param pixels the number of pixels in the Y direction for the empty space
     */
    void setTopEmptySpace(int pixels);
    
    /**
     * Receives the detail view's click events; extend DetailViewlEventsAdapter to handle only some
     * of them.
     */
    void setViewlEventsListener(DetailViewlEventsListener viewlEventsListener);
}
