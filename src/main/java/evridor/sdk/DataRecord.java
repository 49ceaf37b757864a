package evridor.sdk;

import java.util.Vector;

/**
 * This internal interface declares accessing method for information related to specific result item. 
 * Classes implementing this interface offer ready-to-use data stored in the search result item.
 *
 */
public interface DataRecord {
	/**
	 * Used to get the file name associated with this listing result item.
	 * @return fileName
	 */
	String getTitle();

	/**
	 * Used to get the Title of the listing result item.
	 * @return Title
	 */
	String getDescription();
	/**
	 * Used to get the description of the listing result item.
	 * @return description
	 */
	String getId();
	/**
	 * Used to get the creation time of the listing point.
	 * @return creationTime
	 */
	long getExpirationDate();
	/**
	 * Used to get the Number of listing points associated with this label.
	 * @return Number of entries.
	 */
	int getDiscountType();
	/**
	 * Used to get the accuracy of this particular Listing Position.
	 * @return accuracy
	 */
	double getDiscountValue();
	/**
	 * Used to get the icon URL associated with this listing point.
	 * @return icon URL
	 */
	String getCouponCode();
	/**
	 * Used to get the photoURL associated with this listing point.
	 * @return photoURL
	 */
	String getDealUrl();
	/**
	 * Used to get the file modify datetime of this listing point. 
	 * @return fileModifyDatetime
	 */
	long getStartDate();
	/**
	 * Used to get the latitude of this Listing point.
	 * @return Latitude of this Listing Point
	 */
	double getBuyValue();
	/**
	 * Used to get the longitude of this Listing point.
	 * @return longitude of this Listing Point
	 */
	double getListValue();
	/**
	 * Used to get the Listing point points included as part of this label.
	 * @return listing point entries.
	 */
	Vector getAvailabilities();
	/**
	 * Used to get the members of this label. This is used to get all the labels under a source or label.
	 * @return members
	 */
	Vector getAcquisitionMethods();
	/**
	 * Gets the default position for this label.
	 * @return Default position
	 */
	LabelSource getImages();
	/**
	 * Used to get the address associated with this Listing point.
	 * @return Address of this Listing Point
	 */
	String getConditions();
	/**
	 * URL to open on launching listing point. 
	 * @return location: location of this file/point
	 */
	String getCurrency();
}
