/*
 * Place-card presenter that holds its host, its actions and an optional card sink, all set through
 * methods rather than a constructor. attach must run first: it stores the actions and the host and
 * registers this presenter with the host. After that, route selection goes to the host and
 * navigate or dial requests go to the actions. Cards go out only while a sink is set, and clear
 * drops the sink.
 */
package com.jalnetec.app.nexgen.core.placecard.impl;

import com.evridor.common.data.Place;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.core.placecard.PlaceCardHost;
import com.jalnetec.app.nexgen.core.placecard.PlaceCardPresenter;
import com.jalnetec.app.nexgen.ui.ShareListener;

public class PlaceCardPresenterImpl implements PlaceCardPresenter {

	private PlaceCardHost host;

	private PlaceCardActions actions;

	private ShareListener cardSink;

	@Override
    public void clear() {
		cardSink = null;
	}

	@Override
    public void selectRoute(long routeId) {
		host.routeSelected(routeId);
	}

	@Override
    public void showCard(Place place) {
		// With no sink set, either at first or after clear, the card is dropped silently;
		// otherwise each call wraps the place in a new Card.
		if (cardSink != null) {
			cardSink.onCardShare(new Card(place));
		}
	}

	@Override
    public void attach(PlaceCardActions actions, PlaceCardHost host) {
		this.actions = actions;
		this.host = host;
		// Registration comes after both fields are stored, so the host can call back into this
		// presenter straight away.
		host.register(this);
	}

	@Override
    public void setCardSink(ShareListener cardSink) {
		this.cardSink = cardSink;
	}

	@Override
    public void navigateTo(Place place) {
		actions.startRoute(place);
	}

	@Override
    public void dialPlace(Place place) {
		actions.startCall(place);
	}

}
