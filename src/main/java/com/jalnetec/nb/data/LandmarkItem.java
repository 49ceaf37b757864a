package com.jalnetec.nb.data;

/**
 * The Landmark Item is a combination of the landmark plus
 * all information about the landmark.
 */
public class LandmarkItem extends PlaceResult {

	/**
	 * Stored here and also set as the result's place through setPlace, so both point to one object.
	 */
	protected ItemList landmark;

    /**
     * Construct a LandmarkItem for the given landmark and distance.
     */
	public LandmarkItem(ItemList landmarkList, double distance) {
		super(landmarkList, distance);
		setLandmark(landmarkList);
	}

	/**
	 * Every call passes the list to setPlace as well as replacing the field.
	 */
	public void setLandmark(ItemList location) {
		this.landmark = location;
		setPlace(location);
	}

	@Override
	public Place2 getPlace() {
		return super.getPlace();
	}

	public ItemList getLandmark() {
		return landmark;
	}

}
