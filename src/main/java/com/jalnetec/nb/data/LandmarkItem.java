package com.jalnetec.nb.data;

/**
 * The Landmark Item is a combination of the landmark plus
 * all information about the landmark.
 */
public class LandmarkItem extends PlaceResult {

	/**
	 * Stored here and also registered with addChild, so it appears both as a typed field and among
	 * the result's children.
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
	 * Every call passes the list to addChild as well as replacing the field.
	 */
	public void setLandmark(ItemList location) {
		this.landmark = location;
		addChild(location);
	}

	@Override
	public Place2 getPlace() {
		return super.getPlace();
	}

	public ItemList getLandmark() {
		return landmark;
	}

}
