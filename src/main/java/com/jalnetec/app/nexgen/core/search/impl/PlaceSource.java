/*
 * Supplies the place that a search session reports as its current one.
 */
package com.jalnetec.app.nexgen.core.search.impl;

import com.evridor.common.data.Place;

public interface PlaceSource {

	Place getPlace();

}
