/*
 * Presents a TypedPlaceResult as a POI, passing the same object to the superclass as a PlaceResult
 * and exposing its typed place as an EventPlace.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.TypedPlaceResult;

public class EventPOI extends POI implements LTKObject {
	private TypedPlaceResult delegate;

	/**
	 * The argument must be a TypedPlaceResult, or the cast throws.
	 */
	public EventPOI(Object typedPlaceResult) {
		super((PlaceResult) typedPlaceResult);
		delegate = (TypedPlaceResult) typedPlaceResult;
	}

	public EventPlace getEventPlace() {
		return new EventPlace(delegate.getTypedPlace());
	}

	@Override
	public Object getInternalObject() {
		return delegate;
	}
}
