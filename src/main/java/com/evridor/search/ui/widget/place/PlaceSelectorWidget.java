package com.evridor.search.ui.widget.place;

import android.view.View;

import com.evridor.common.data.Place;
import com.evridor.search.ui.widget.Widget;
import com.evridor.search.ui.widget.recent.RecentsView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

/**
 * Place selector widget. </br>
 * </br>
 * This widget contains two sub widgets:
 * <ul>
 * <li>Recents widget</li>
 * <li>Suggestion Box widget</li>
 * </ul>
 */
public interface PlaceSelectorWidget extends Widget<PlaceSelectorControl> {
    /**
     * Get Recents widget.
     * 
     * @return Recents widget.
     */
    public RecentsView getRecentsWidget();

    /**
     * Get Suggestion Box widget.
     * 
     * @return Suggestion Box widget.
     */
    public SuggestionBoxView getSuggestionBoxWidget();

    /**
     * Set droped pin
     * 
     * @param place
     *            droped pin.
     */
    public void setDropedPin(Place place);

    /**
     * Set my location
     * 
     * @param place
     *            my location.
     */
    public void setMyLocation(Place place);

    /**
     * Set Left arrow listener
     * 
     * @param listener
     *            Left arrow listener
     */
    public void setOnLeftArrowClickListener(View.OnClickListener listener);

    /**
     * Set show or hide header
     * 
     * @param showHeader
     *            show or hide header
     */
    public void setShowHeader(boolean showHeader);

    /**
     * Set title
     * 
     * @param title
     *            title
     */
    public void setTitle(String title);
}
