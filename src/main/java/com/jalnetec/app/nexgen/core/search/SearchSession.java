/*
 * Contract for a search session. A search the host accepts stores one card listener, a result card
 * is delivered to that listener once, and dismiss drops it. The current place comes from the
 * source set in attach.
 */
package com.jalnetec.app.nexgen.core.search;

import com.evridor.common.data.Place;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.core.search.impl.PlaceSource;
import com.jalnetec.app.nexgen.services.geocode.CardListener;

public interface SearchSession {

	Place currentPlace();

	void showResult(Card card);

	void search(String query, String category, CardListener listener);

	void attach(PlaceSource source, SearchHost host);

	boolean dismiss();

}
