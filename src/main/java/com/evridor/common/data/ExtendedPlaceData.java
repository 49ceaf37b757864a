package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.search.PointOfInterest;

/**
 * This class represents extended POI information. In addition to basic POI
 * data, an enhanced POI includes a number of fields specific to the type of
 * business it represents.
 * 
 * @see Place
 * @see POI
 */
public class ExtendedPlaceData implements LTKObject {
	/**
	 * Name of data field: Name of advertisement associated with this POI.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_AD_NAME = "ad-name";

	/**
	 * Name of data field: Age range associated with this location.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_AGE = "age";
	
	/**
	 * Name of data field: Information about alcohol served at the location
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_ALCOHOL = "alcohol";

	/**
	 * Name of data field: Description of the atmosphere
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_ATMOSPHERE = "atmosphere";
	/**
	 * Name of data field: Attribution information
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_ATTRIBUTION = "attribution";

	/**
	 * Name of data field: Category of the POI
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_CATEGORY = "category";

	/**
	 * Name of data field: Cuisine types of a restaurant
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_CUISINES = "cuisines";

	/**
	 * Name of data field: Cuisine type of a restaurant
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_CUISINE = "cuisine";

	/**
	 * Name of data field: Default User Action
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_DEFAULT_USER_ACTION = "default-user-action";

	/**
	 * Name of data field: Dress code
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_DRESS_CODE = "dress-code";

	/**
	 * Name of data field: Fax Number
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_FAX = "fax";
	
	/**
	 * Name of data field: Attribute or feature available
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_FEATURE = "feature";

	
	/**
	 * Name of data field: Attributes or features available
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_FEATURES = "features";

	/**
	 * Name of data field: Classification of a hotel
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_HOTEL_CLASS = "hotel-class";

	/**
	 * Name of data field: Rate at which hotel rooms are available
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_HOTEL_RATE = "hotel-rate";

	/**
	 * Name of data field: Hours of operation
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_HOURS_OF_OPERATION = "hours-of-operation";

	/**
	 * Name of the data field for KidScore.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_KIDSCORE = "kidscore";

	/**
	 * Name of the data field for MainText.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_MAIN_TEXT = "main-text";

	/**
	 * Name of data field: Parking Information Details
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_PARKING = "parking";

	/**
	 * Name of data field: Modes of Payments accepted in a location
	 * @see #KEY_PAYMENT_METHOD
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_PAYMENTS_ACCEPTED = "payments accepted";

	/**
	 * Name of data field: Payment accepted in a location
	 * @see #KEY_PAYMENTS_ACCEPTED
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_PAYMENT_ACCEPTED = "payment accepted";
	
	/**
	 * Name of data field: Payment Method
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_PAYMENT_METHOD = "payment-method";


	/**
	 * Field name for a description. It uses the same string as
	 * EventContent.EVENT_CONTENT_PAIR_KEY_DESCRIPTION.
	 */
	public final static String KEY_DESCRIPTION = "description";

	/**
	 * Name of data field: Name of the POI.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_NAME = "name";

	/**
	 * Name of data field: Neighborhood information
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_NEIGHBORHOODS = "neighborhoods";

	/**
	 * Name of data field: Offer description for this place.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_OFFER_DESCRIPTION = "offer-description";

	/**
	 * Name of data field: Expiration information for offer
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_OFFER_EXPIRATION_TIME = "offer-expiration-date";
	
	/**
	 * Name of data field: Name of offer associated with this POI
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_OFFER_NAME = "offer-name";

	/**
	 * Name of data field: Offer text for this place.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_OFFER_TEXT = "offer-text";

	/**
	 * Name of data field: URL for offer associated with this POI
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_OFFER_URL = "offer-url";

	/**
	 * Name of the data field for phone number.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_PHONE = "d-phone";

	/**
	 * Name of data field: Prices information of a product
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_PRICES = "prices";

	/**
	 * Name of data field: Price information of a product
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_PRICE = "price";

	/**
	 * Name of data field: Photo URL information
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_PHOTO_URL = "photo-url";

	/**
	 * Name of data field: Ratings information
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_RATING = "rating";
	
	/**
	 * Name of data field: Reservations information
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_RESERVATIONS = "reservations";

	/**
	 * Name of data field: Number of Ratings
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_REVIEW_COUNT = "review-count";
	
	/**
	 * Name of data field: Name of the site associated with this POI
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_SITE_NAME = "site-name";

	/**
	 * Name of data field: URL for site associated with this POI.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_SITE_URL = "site-url";

	/**
	 * Name of the data field: Services offered by the location
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_SERVICES = "services";

	/**
	 * Name of data field: Shuttle service provided by the location
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_SHUTTLE_SERVICE = "shuttle-service";

	/**
	 * Name of data field: Special Features of the location
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_SPECIAL_FEATURES = "special-features";
	
	/**
	 * Name of data field: Smoking preferences of a location
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_SMOKING = "smoking";
	
	/**
	 * Name of data field: tips
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public final static String KEY_TIPS = "tips";

	/**
	 * Name of the data field for Thumbnail Photo URL.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_THUMBNAIL_PHOTO_URL = "thumbnail-photo-url";

	/**
	 * Name of the field for wifi information.
	 * 
	 * @see ExtendedPlaceData#getDataValue(String)
	 */
	public static final String KEY_WIFI = "wifi";
	
	/**
	 * Keys are matched as exact strings. This one and the next, like the payment keys above,
	 * contain spaces rather than hyphens, so they must be passed exactly as written.
	 */
	public static final String KEY_AMENITIES = "amenities";
	public static final String KEY_ROOM_INFORMATION = "room information";
	


	/**
	 * All data comes from this delegate. Each getter reads it again on every call and keeps no
	 * copy.
	 */
	private PointOfInterest delegate;
	
	/**
	 * These action names are upper case, unlike the lower-case field keys above. Do not mix the
	 * two sets.
	 */
	public final static String ACTION_MAP = "MAP";
	public final static String ACTION_WEBURL = "WEBURL";
	public final static String ACTION_ROUTE = "ROUTE";
	public final static String ACTION_PHONE_CALL = "PHONE_CALL";
	public final static String ACTION_LANDING_PAGE = "LANDING_PAGE"; 

	/**
	 * The argument must be a PointOfInterest, or the cast throws ClassCastException. Null leaves
	 * no delegate, and every getter then throws NullPointerException.
	 */
	public ExtendedPlaceData(Object poi) {
		delegate = (PointOfInterest) poi;
	}
	
	/**
	 * Get the average rating for a POI
	 * 
	 * @return POI rating
	 */
	public float getAverageRating() {
		// This is passed through from the delegate's rating value.
		return delegate.getRatingValue();
	}

	/**
	 * Returns the pair located at the index in the source array of type Pair.
	 * 
	 * @param index
	 *            index of item
	 * @return item located at the index in the source array of type Pair.
	 */
	public Pair getDataPair(int index) {
		// Each call wraps the delegate's pair at the index in a new Pair. Valid indices run from 0
		// to getDataPairCount() minus 1.
		return new Pair(delegate.getDataPair(index));
	}

	/**
	 * Gets the number of data field key-value pairs.
	 * 
	 * @return an int that contains the number of data field entries in the
	 *         enhanced POI
	 */
	public int getDataPairCount() {
		// Use this count to bound the index passed to getDataPair.
		return delegate.getDataPairCount();
	}

	/**
	 * Gets the string value for a field from the key-value pairs
	 * 
	 * @param key
	 *            the field name
	 * @return the field value
	 */
	public String getDataValue(String key) {
		// The key should be one of the KEY_ constants. The lookup is done entirely by the
		// delegate.
		return delegate.getDataValue(key);
	}

	/**
	 * Gets the formatted content for the POI.
	 * 
	 * @return the formatted content for the POI.
	 */
	public FormattedTextBlock getFormattedContent() {
		// The formatted content is built from the delegate's address information. A new wrapper is
		// made on each call.
		return new FormattedTextBlock(delegate.getAddressInfo());
	}

	/**
	 * Returns the ID for this POI.
	 * 
	 * @return the ID of the POI
	 */
	public String getID() {
		return delegate.getID();
	}

	/**
	 * @see LTKObject#getInternalObject()
	 */
	@Override
	public Object getInternalObject() {
		return delegate;
	}

	/**
	 * Gets the current number of ratings for the POI.
	 * 
	 * @return an int that contains the current number of ratings
	 */
	public int getRatingsCount() {
		// The count is read from the delegate's review count.
		return delegate.getReviewCount();
	}

	/**
	 * Gets the tagline for the POI.
	 * 
	 * @return tag line text
	 */
	public String getTagline() {
		return delegate.getTagline();
	}

	/**
	 * Reports whether the POI has a rating.
	 * 
	 * @return a boolean value - <code>true</code> if the POI has a rating
	 */
	public boolean hasRating() {
		// This comes straight from the delegate.
		return delegate.hasRating();
	}

	/**
	 * Reports whether the POI has extended POI information.
	 * 
	 * @return a boolean value - <code>true</code> if the POI has extended POI
	 *         information
	 */
	public boolean isEnhancedPOI() {
		// This also comes straight from the delegate.
		return delegate.isEnhancedPOI();
	}
}
