/*
 * Specializes PlaceResult for a PlaceWithEvents; setTypedPlace stores the object both in its own
 * typed field and, through setPlace, as the base place, so getTypedPlace and getPlace return the
 * same object.
 */
package com.jalnetec.nb.data;

public class TypedPlaceResult extends PlaceResult {
	protected PlaceWithEvents typedPlace;

	public TypedPlaceResult (PlaceWithEvents typedPlace, double distance) {
		super(typedPlace, distance);
		setTypedPlace(typedPlace);
	}

	/**
	 * @return PlaceWithEvents
	 */
	public PlaceWithEvents getTypedPlace() {
		return typedPlace;
	}

	/**
	 * @param typedPlace The typedPlace to set.
	 */
	public void setTypedPlace(PlaceWithEvents typedPlace) {
		this.typedPlace = typedPlace;
		setPlace(typedPlace);
	}

	public Place2 getPlace() {
		return super.getPlace();
	}
}
