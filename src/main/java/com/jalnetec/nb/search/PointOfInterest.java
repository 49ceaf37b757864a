package com.jalnetec.nb.search;

import com.jalnetec.nb.data.FormattedTextList;
import com.jalnetec.nb.data.Pair;

import java.util.Vector;

/**
 * The interface for points of interest (POI).
 * 
 * Provides information close to the search criteria or location specified in the request. 
 */
public interface PointOfInterest {
	/**
	 * A constant for the name of the application for landing page.
	 */
	public static final String ACTION_LANDING_PAGE = "LANDING_PAGE";
	/**
	 * A constant for the name of the application for map.
	 */

	public static final String ACTION_MAP = "MAP";
	/**
	 * A constant for the name of the application for phone.
	 */

	public static final String ACTION_PHONE_CALL = "PHONE_CALL";
	/**
	 * A constant for the name of the application for route.
	 */
	
	public static final String ACTION_ROUTE = "ROUTE";
	/**
	 * A constant for the name of the application for URL.
	 */
	
	public static final String ACTION_WEBURL = "WEBURL";
	
	/**
	 * Keys for getDataValue and getDataValues. Lookups use these literal strings, so hyphens,
	 * spaces and plurals must match exactly.
	 */
	public static final String KEY_AD_NAME = "ad-name";
	public static final String KEY_AGE = "age";
	public static final String KEY_ALCOHOL = "alcohol";
	public static final String KEY_ATMOSPHERE = "atmosphere";
	public static final String KEY_ATTRIBUTION = "attribution";
	public static final String KEY_AMENITIES = "amenities";
	public static final String KEY_CATEGORY = "category";
	/**
	 * cuisine and cuisines are distinct keys. A lookup with one does not return values stored
	 * under the other. The same holds for feature/features and price/prices.
	 */
	public static final String KEY_CUISINE = "cuisine";
	public static final String KEY_CUISINES = "cuisines";
	public static final String KEY_DEFAULT_USER_ACTION = "default-user-action";
	/**
	 * Same string as SearchResultSet.KEY_DESCRIPTION. Atmosphere, payment-method, features and
	 * photo-url are also shared with that interface.
	 */
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_DRESS_CODE = "dress-code";
	public static final String KEY_FAX = "fax";
	public static final String KEY_FEATURE = "feature";
	public static final String KEY_FEATURES = "features";
	/**
	 * This key contains a space, not a hyphen.
	 */
	public static final String KEY_HANDICAP_ACCESSIBLE = "handicap accessible";
	public static final String KEY_HOTEL_CLASS = "hotel-class";
	public static final String KEY_HOTEL_RATE = "hotel-rate";
	public static final String KEY_HOURS_OF_OPERATION = "hours-of-operation";
	public static final String KEY_KIDSCORE = "kidscore";	
	public static final String KEY_MAIN_TEXT = "main-text";
	public static final String KEY_NEIGHBORHOODS = "neighborhoods";
	public static final String KEY_NAME = "name";
	public static final String KEY_OFFER_DESCRIPTION = "offer-description";
	/**
	 * The constant name says time, but the key string is "offer-expiration-date".
	 */
	public static final String KEY_OFFER_EXPIRATION_TIME = "offer-expiration-date";
	public static final String KEY_OFFER_NAME = "offer-name";
	public static final String KEY_OFFER_TEXT = "offer-text";
	public static final String KEY_OFFER_URL = "offer-url";
	public static final String KEY_PARKING = "parking";
	/**
	 * The plural and singular forms here are two separate keys, each containing a space, and both
	 * are distinct from KEY_PAYMENT_METHOD.
	 */
	public static final String KEY_PAYMENTS_ACCEPTED = "payments accepted";
	public static final String KEY_PAYMENT_ACCEPTED = "payment accepted";
	public static final String KEY_PAYMENT_METHOD = "payment-method";
	/**
	 * The key string is "d-phone", not "phone".
	 */
	public static final String KEY_PHONE = "d-phone";
	public static final String KEY_PHOTO_URL = "photo-url";
	public static final String KEY_PRICE = "price";
	public static final String KEY_PRICES = "prices";
	public static final String KEY_RATING = "rating";
	/**
	 * Plural here, while SearchResultSet.KEY_RESERVATION is the singular "reservation"; the two
	 * strings do not match.
	 */
	public static final String KEY_RESERVATIONS = "reservations";
	public static final String KEY_REVIEW_COUNT = "review-count";
	/**
	 * This key contains a space, not a hyphen.
	 */
	public static final String KEY_ROOM_INFORMATION = "room information";
	public static final String KEY_SERVICES = "services";
	public static final String KEY_SHUTTLE_SERVICE = "shuttle-service";
	public static final String KEY_SITE_NAME = "site-name";
	public static final String KEY_SITE_URL = "site-url";
	public static final String KEY_SMOKING = "smoking";	
	public static final String KEY_SPECIAL_FEATURES = "special-features";
	public static final String KEY_THUMBNAIL_PHOTO_URL = "thumbnail-photo-url";
	public static final String KEY_TIPS = "tips";
	public static final String KEY_WIFI = "wifi";

	/**
	 * Returns the address of the POI.
	 *
	 * @return The address of the POI, in FormattedTextList, or <code>null</code>
	 * if not available.
	 */
	 public FormattedTextList getAddressInfo ();

	 /**
 	 * Returns the POI rating based on the user reviews.
	 *
	 * @return The POI rating based on user review, or <code>null</code>
 	 * if no rating information available.
	 */
	 public Float getRatingValue ();

	 /**
 	 * Returns the number of user reviews.
	 *
	 * @return  The number of user reviews, or <code>null</code> if
	 * no rating information available.
	 */
	 public Integer getReviewCount ();

	 /**
	  * Returns the sub-class extended data.
	  *
	  * @return The sub-class extended data, or <code>null</code> if not available.
	  */
	 public SearchPayload getPayload();

	 /**
	  * Is the POI an advertised POI.
	  *
	  * @return <code>true</code> if the POI is advertised, <code>false</code> if not.
	  */
	 public boolean isAdvertised ();

	 /**
	  * Returns the POI data based on a given key value.
	  *
	  * There are a set of constant keys defined in this interface which can be used directly
	  * to search the data. Multiple data pairs that have the same key are possible.
	  *
	  * @param key The key to search the data.
	  * @return The POI data based on the key value, in Vector of String objects, or
	  * <code>null</code> if not found.
	  */
	 public Vector getDataValues (String key);

	 /**
	  * Returns the number of data pairs saved in this POI data model.
	  *
	  * @return The number of data pairs saved in POI data model.
	  */
	 public int getDataPairCount ();

	 /**
	  * Returns the POI data based on the specified key.
	  *
	  * There is a set of constant keys defined in this interface which can be used directly
	  * to search the data.
	  *
	  * @param key The key to search the data.
	  * @return The POI data in string value based on the key, or <code>null</code> if not found.
	  */
	 public String getDataValue (String key);

	 /**
	  * Returns the ID of the POI.
	  *
	  * @return The ID of the POI, in string value, or <code>null</code> if not available.
	  */
	 public String getID ();

	 /**
	  * Returns a small icon used for premium POI view.
	  *
	  * @return The small icon image data, or <code>null</code> if not available.
	  */
	 public byte[] getPremiumIcon ();

	 /**
	  * Returns a string tag line of the POI.
	  *
	  * @return The string tag line of the POI, or <code>null</code>.
	  */
	 public String getTagline ();

	 /**
	  * Returns a data pair object based on given index.
	  *
	  * The width of the data index can be found from the results of {@link #getDataPairCount()}.
	  *
	  * @param index The index to search the data pair.
	  * @return The data pair from given index, or <code>null</code> if not found.
	  */

	 public Pair getDataPair(int index);
	 
	 /**
	  * Tells if the POI has rating information.
	  * @return true if POI has rating information, and <code>false</code> if not.
	  */
	 public boolean hasRating ();
	 
	 /**
	  * Tells if the POI is premium POI.
	  * @return true if POI is premium, and <code>false</code> if not.
	  */
	 public boolean isPremiumPOI();
	 
	 /**
	  * Tells if the POI is Enhanced POI.
	  * @return true if POI is enhanced POI, and <code>false</code> if not.
	  */
	 public boolean isEnhancedPOI();

	 /**
	  * Returns the secondary sub-class extended data.
	  *
	  * @return The secondary sub-class extended data, or <code>null</code> if not available.
	  */
	 public SearchPayload getSecondaryPayload();
}
