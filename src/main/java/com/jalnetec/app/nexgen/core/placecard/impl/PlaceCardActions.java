/*
 * Operations a place-card presenter hands off to, for starting a route to a place or a call to it.
 */
package com.jalnetec.app.nexgen.core.placecard.impl;

import com.evridor.common.data.Place;

public interface PlaceCardActions {

	void startRoute(Place place);

	void startCall(Place place);

}
