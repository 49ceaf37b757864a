/*
 * Converts a store-data node to this class and back. parse takes the broad category, category,
 * sub-category and place from single child elements and the retailer id and name from attributes.
 * It reads the coupon count only when that attribute is present. toElement writes back whatever
 * fields are non-null, and toXml writes an XML string with the retailer strings escaped.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.StringAttributes;

public class StoreData {

	private static final int FLAG_MASK = 95;
	private static final int BIT_MASK = 7;

	/**
	 * A null node gives null, not an empty StoreData.
	 */
	public static StoreData parse(Node node) {
		if (node == null) {
			return null;
		}

		StoreData storeData = new StoreData();

		storeData.setBroadCategory(CouponBroadCategory
				.fromElement(ChildLookup.getOnlyChild(node,
						"coupon-broad-category")));
		storeData.setCategory(CouponCategory.fromElement(ChildLookup
				.getOnlyChild(node, "coupon-category")));

		// Without this attribute couponCount stays null, and both writers treat null as absent.
		if (node.hasAttribute("coupon-count")) {
			storeData.setCouponCount(new Integer(IntAttributes.getInt(node,
					"coupon-count")));
		}

		storeData.setSubCategory(CouponSubCategory.parse(ChildLookup
				.getOnlyChild(node, "coupon-sub-category")));
		storeData.setPlace(PlaceInfo.fromXml(ChildLookup.getOnlyChild(node,
				"place")));

		storeData.setRetailerId(StringAttributes.getStringOrEmpty(node,
				"retailer-id"));
		storeData.setRetailerName(StringAttributes.getStringOrEmpty(node,
				"retailer-name"));

		return storeData;
	}

	public CouponBroadCategory getBroadCategory() {

		return broadCategory;
	}

	public void setCouponCount(Integer couponCount) {
		this.couponCount = couponCount;
	}

	public void setRetailerId(String retailerId) {
		this.retailerId = retailerId;
	}

	public void setPlace(PlaceInfo place) {
		this.place = place;
	}

	public void setSubCategory(CouponSubCategory subCategory) {
		this.subCategory = subCategory;
	}

	public void setBroadCategory(CouponBroadCategory broadCategory) {
		this.broadCategory = broadCategory;
	}

	public void setCategory(CouponCategory category) {
		this.category = category;
	}

	public CouponCategory getCategory() {

		return category;
	}

	public void setRetailerName(String retailerName) {
		this.retailerName = retailerName;
	}

	public Integer getCouponCount() {

		return couponCount;
	}

	public CouponSubCategory getSubCategory() {

		return subCategory;
	}

	public PlaceInfo getPlace() {

		return place;
	}

	public String getRetailerId() {

		return retailerId;
	}

	public String getRetailerName() {

		return retailerName;
	}

	private CouponBroadCategory broadCategory;
	private CouponCategory category;
	private Integer couponCount;
	private CouponSubCategory subCategory;
	private PlaceInfo place;
	private String retailerId;
	private String retailerName;

	/**
	 * Child elements are added in the order broad category, category, sub-category, place, and
	 * each null field is skipped. coupon-count, retailer-id and retailer-name become attributes.
	 */
	public ElementWrapper toElement() {
		ElementWrapper element = new ElementWrapper("store-data");

		if (broadCategory != null) {
			element.addChild(broadCategory.toElement());
		}

		if (category != null) {
			element.addChild(category.toElement());
		}

		if (couponCount != null) {
			IntAttributes.setInt(element, "coupon-count", couponCount
					.intValue());
		}

		if (subCategory != null) {
			element.addChild(subCategory.toElement());
		}

		if (place != null) {
			element.addChild(place.toElement());
		}

		if (retailerId != null) {
			StringAttributes.setString(element, "retailer-id", retailerId);
		}

		if (retailerName != null) {
			StringAttributes.setString(element, "retailer-name", retailerName);
		}

		return element;
	}

	/**
	 * Fields come out in a different order from toElement: coupon-count, retailer-id,
	 * retailer-name, then the four nested parts. coupon-count and the nested parts appear only
	 * when set, while retailer-id and retailer-name always produce a tag, empty when null. For
	 * example, couponCount 3 with everything else null gives <store-data
	 * attribute="false"><coupon-count attribute="true" type="int32">3</coupon-count><retailer-id
	 * attribute="true" type="string"></retailer-id><retailer-name attribute="true"
	 * type="string"></retailer-name></store-data>.
	 */
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<store-data attribute=\"false\">");

		// coupon-count
		if (couponCount != null) {
			sb.append("<coupon-count attribute=\"true\" type=\"int32\">");
			sb.append(couponCount.intValue());
			sb.append("</coupon-count>");
		}

		// retailer-id
		if (retailerId != null) {
			sb.append("<retailer-id attribute=\"true\" type=\"string\">");
			// Retailer strings pass through Destination.escapeXml before they are appended; the
			// nested parts supply their own text.
			sb.append(Destination.escapeXml(retailerId));
		} else {
			sb.append("<retailer-id attribute=\"true\" type=\"string\">");
			sb.append("");
		}
		sb.append("</retailer-id>");

		// retailer-name
		if (retailerName != null) {
			sb.append("<retailer-name attribute=\"true\" type=\"string\">");
			sb.append(Destination.escapeXml(retailerName));
		} else {
			sb.append("<retailer-name attribute=\"true\" type=\"string\">");
			sb.append("");
		}
		sb.append("</retailer-name>");

		// coupon-broad-category
		if (broadCategory != null) {
			sb.append(broadCategory.toXmlString());
		}

		// coupon-category
		if (category != null) {
			sb.append(category.toXmlString());
		}

		// sub-category
		if (subCategory != null) {
			sb.append(subCategory.toXml());
		}

		if (place != null) {
			sb.append(place.toXmlString());
		}

		return sb.append("</store-data>").toString();
	}
}
