package com.evridor.search.ui.common;

import android.view.View;

import com.evridor.search.ui.model.Card;

/**
 * Define APIs if component owner wants to take custom actions.
 */
public interface OnCustomActionListener {

    /**
     * Custom Action method call to notify about event happened on a particular card.
     *
     * @param card The card object sent on the callback allows client to determine its status and do
     *             required actions on it.
     * @param view The view related to the action.
     */
    void onCustomAction(Card card, View view);
}
