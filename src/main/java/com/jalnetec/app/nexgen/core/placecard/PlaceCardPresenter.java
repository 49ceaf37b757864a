/*
 * Contract for a place-card presenter. It sends cards to a share sink, passes route selection on
 * to its host, and hands navigation and calling to its actions.
 */
package com.jalnetec.app.nexgen.core.placecard;

import com.evridor.common.data.Place;
import com.jalnetec.app.nexgen.core.placecard.impl.PlaceCardActions;
import com.jalnetec.app.nexgen.ui.ShareListener;

public interface PlaceCardPresenter {

	void clear();

	void selectRoute(long routeId);

	void showCard(Place place);

	/**
	 * Sets both collaborators; the other methods that reach the host or the actions rely on this
	 * having been called.
	 */
	void attach(PlaceCardActions actions, PlaceCardHost host);

	void setCardSink(ShareListener cardSink);

	void navigateTo(Place place);

	void dialPlace(Place place);

}
