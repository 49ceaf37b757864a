/*
 * Search session that keeps at most one pending card listener. search stores the listener only
 * when the host accepts the query and category. showResult resets the host and hands the card to
 * that listener once, and dismiss resets the host and drops the listener. attach must run first so
 * that host and source are set.
 */
package com.jalnetec.app.nexgen.core.search.impl;

import com.evridor.common.data.Place;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.core.search.SearchHost;
import com.jalnetec.app.nexgen.core.search.SearchSession;
import com.jalnetec.app.nexgen.services.geocode.CardListener;

public class SearchSessionImpl implements SearchSession {

	private SearchHost host;

	private CardListener callback;

	private PlaceSource source;

	@Override
    public Place currentPlace() {
		return source.getPlace();
	}

	@Override
    public void showResult(Card card) {
		host.reset();
		if (callback != null) {
			callback.onCardSelected(card);
			// Clearing the listener makes delivery one-shot: a second result with no new search
			// only resets the host.
			callback = null;
		}
	}

	@Override
    public void attach(PlaceSource source, SearchHost host) {
		this.source = source;
		this.host = host;
		host.register(this);
	}

	@Override
    public void search(String query, String category, CardListener listener) {
		if (host.validate(query, category)) {
			// A rejected query leaves any earlier pending listener in place.
			callback = listener;
		}
	}

	@Override
    public boolean dismiss() {
		host.reset();
		callback = null;
		// Always reports the dismiss as handled.
		return true;
	}

}
