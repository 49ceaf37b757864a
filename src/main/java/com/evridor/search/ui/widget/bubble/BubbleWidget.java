package com.evridor.search.ui.widget.bubble;

import com.evridor.search.ui.widget.Widget;

/**
 * Widget whose control object is a BubbleController; BubbleView returns it from getControl() once
 * initialize() has run.
 */
public interface BubbleWidget extends Widget<BubbleController> {

    /**
     * Sets the listener to listen for this Bubble's events.
     *
     * @param bubbleViewListener
     */
    public void setBubbleViewListener(BubbleView.BubbleViewListener bubbleViewListener);

    /**
     * Indicates if the distance (towards the picked place) needs to be displayed or not.
     *
     * @param visible
     *            True or False
     */
    public void setDistanceVisible(boolean visible);

    /**
     * Rebinds the view from the controller's current card; the controller calls it after every
     * setter.
     */
    public void refresh();

}
