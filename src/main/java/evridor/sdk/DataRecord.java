package evridor.sdk;

import java.util.Vector;

/**
 * This internal interface declares accessing method for information related to specific result item. 
 * Classes implementing this interface offer ready-to-use data stored in the search result item.
 *
 */
public interface DataRecord {
	/**
	 * Used to get the title of the coupon.
	 * @return title
	 */
	String getTitle();

	/**
	 * Used to get the description of the coupon.
	 * @return description
	 */
	String getDescription();
	/**
	 * Used to get the id of the coupon.
	 * @return id
	 */
	String getId();
	/**
	 * Used to get the expiration date of the coupon.
	 * @return expirationDate
	 */
	long getExpirationDate();
	/**
	 * Used to get the discount type of the coupon.
	 * @return discountType
	 */
	int getDiscountType();
	/**
	 * Used to get the discount value of the coupon.
	 * @return discountValue
	 */
	double getDiscountValue();
	/**
	 * Used to get the coupon code.
	 * @return couponCode
	 */
	String getCouponCode();
	/**
	 * Used to get the deal URL of the coupon.
	 * @return dealUrl
	 */
	String getDealUrl();
	/**
	 * Used to get the start date of the coupon.
	 * @return startDate
	 */
	long getStartDate();
	/**
	 * Used to get the buy value of the coupon.
	 * @return buyValue
	 */
	double getBuyValue();
	/**
	 * Used to get the list value of the coupon.
	 * @return listValue
	 */
	double getListValue();
	/**
	 * Used to get the availabilities of the coupon.
	 * @return availabilities
	 */
	Vector getAvailabilities();
	/**
	 * Used to get the acquisition methods of the coupon.
	 * @return acquisitionMethods
	 */
	Vector getAcquisitionMethods();
	/**
	 * Gets the images of the coupon.
	 * @return images
	 */
	LabelSource getImages();
	/**
	 * Used to get the conditions of the coupon.
	 * @return conditions
	 */
	String getConditions();
	/**
	 * Used to get the currency of the coupon's values.
	 * @return currency
	 */
	String getCurrency();
}
