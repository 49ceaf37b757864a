/*
 * Callback side of a place-card presenter: the presenter registers itself here and passes on the
 * ids of routes the user selects.
 */
package com.jalnetec.app.nexgen.core.placecard;

public interface PlaceCardHost {

	void register(PlaceCardPresenter presenter);

	void routeSelected(long routeId);

}
