/*
 * Holds one coupon record and converts it between three forms: parse builds it from a binary Node,
 * toDataObject writes it back as a "coupon-data" ElementWrapper, and toXml renders it as an XML
 * string. Numeric and date fields are boxed and stay null when absent, and both writers then leave
 * them out. Every reader and writer visits the attributes in the same alphabetical order, from
 * buy-value to title, which keeps the three paths easy to compare. Setters and getters let callers
 * change any field between parsing and writing.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class CouponData2 {

	private String id;
	private String description;
	private String dealUrl;
	private String title;
	/**
	 * Numbers and dates are boxed so that null can mean absent: parse sets them only when the
	 * attribute exists, and toDataObject and toXml skip any that are null.
	 */
	private Double listValue;
	private Double discountValue;
	private Double buyValue;
	private String currency;
	private String conditions;
	private Integer discountType;
	private Long startDate;
	private Long expirationDate;
	private String couponCode;

	/**
	 * Returns null for a null node. Numeric and date attributes are guarded by hasAttribute, so a
	 * node holding only title and buy-value yields buyValue set while discountType, discountValue,
	 * listValue, startDate and expirationDate all stay null. String attributes are read
	 * unconditionally through getStringOrEmpty.
	 */
	public static CouponData2 parse(Node node) {
		if (node == null) {
			return null;
		}
		// Starts from an all-null instance, so each guarded step below leaves its field null when
		// the node lacks that attribute.
		CouponData2 couponData = new CouponData2();
		if (node.hasAttribute("buy-value")) {
			couponData.setBuyValue(new Double(DoubleAttributes.getDouble(node, "buy-value")));
		}
		couponData.setConditions(StringAttributes.getStringOrEmpty(node, "conditions"));
		couponData.setCouponCode(StringAttributes.getStringOrEmpty(node, "coupon-code"));
		couponData.setCurrency(StringAttributes.getStringOrEmpty(node, "currency"));
		couponData.setDealUrl(StringAttributes.getStringOrEmpty(node, "deal-url"));
		couponData.setDescription(StringAttributes.getStringOrEmpty(node, "description"));
		if (node.hasAttribute("discount-type")) {
			couponData.setDiscountType(new Integer(IntAttributes.getInt(node, "discount-type")));
		}
		if (node.hasAttribute("discount-value")) {
			couponData.setDiscountValue(new Double(DoubleAttributes.getDouble(node, "discount-value")));
		}
		if (node.hasAttribute("expiration-date")) {
			// Both dates use the little-endian long encoding, the same encoding toDataObject uses
			// to write expiration-date and start-date.
			couponData.setExpirationDate(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "expiration-date")));
		}
		couponData.setId(StringAttributes.getStringOrEmpty(node, "id"));
		if (node.hasAttribute("list-value")) {
			couponData.setListValue(new Double(DoubleAttributes.getDouble(node, "list-value")));
		}
		if (node.hasAttribute("start-date")) {
			couponData.setStartDate(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "start-date")));
		}
		couponData.setTitle(StringAttributes.getStringOrEmpty(node, "title"));
		return couponData;
	}

	/**
	 * Returns null when the parsed node had no buy-value attribute or nothing has set it, so
	 * callers must check before unboxing.
	 */
	public Double getBuyValue() {
		return buyValue;
	}

	public void setBuyValue(Double buyValue) {
		this.buyValue = buyValue;
	}

	public void setDiscountType(Integer discountType) {
		this.discountType = discountType;
	}

	public void setExpirationDate(Long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setConditions(String s) {
		conditions = s;
	}

	public String getConditions() {
		return conditions;
	}

	public void setDiscountValue(Double discountValue) {
		this.discountValue = discountValue;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setListValue(Double listValue) {
		this.listValue = listValue;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrency() {
		return currency;
	}

	public void setDealUrl(String dealUrl) {
		this.dealUrl = dealUrl;
	}

	public String getDealUrl() {
		return dealUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Null when absent, so unboxing to int without a check throws NullPointerException.
	 */
	public Integer getDiscountType() {
		return discountType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getDiscountValue() {
		return discountValue;
	}

	public Long getExpirationDate() {
		return expirationDate;
	}

	public String getId() {
		return id;
	}

	public Double getListValue() {
		return listValue;
	}

	public Long getStartDate() {
		return startDate;
	}

	public String getTitle() {
		return title;
	}

	private static final int FIELD_MASK = 8191;
	private static final int FIELD_BITS = 24;

	/**
	 * Writes only non-null fields as attributes of a new "coupon-data" element, so an instance
	 * with every field null yields an element with no attributes. Doubles, the int and the longs
	 * each go through their typed attribute helper.
	 */
	public ElementWrapper toDataObject() {
		ElementWrapper res = new ElementWrapper("coupon-data");
		if (buyValue != null) {
			DoubleAttributes.setDouble(res, "buy-value", buyValue.doubleValue());
		}
		if (conditions != null) {
			StringAttributes.setString(res, "conditions", conditions);
		}
		if (couponCode != null) {
			StringAttributes.setString(res, "coupon-code", couponCode);
		}
		if (currency != null) {
			StringAttributes.setString(res, "currency", currency);
		}
		if (dealUrl != null) {
			StringAttributes.setString(res, "deal-url", dealUrl);
		}
		if (description != null) {
			StringAttributes.setString(res, "description", description);
		}
		if (discountType != null) {
			IntAttributes.setInt(res, "discount-type", discountType.intValue());
		}
		if (discountValue != null) {
			DoubleAttributes.setDouble(res, "discount-value", discountValue
					.doubleValue());
		}
		if (expirationDate != null) {
			LittleEndianLongAttributes.setLittleEndianLong(res, "expiration-date", expirationDate.longValue());
		}
		if (id != null) {
			StringAttributes.setString(res, "id", id);
		}
		if (listValue != null) {
			DoubleAttributes.setDouble(res, "list-value", listValue
					.doubleValue());
		}
		if (startDate != null) {
			LittleEndianLongAttributes.setLittleEndianLong(res, "start-date", startDate.longValue());
		}
		if (title != null) {
			StringAttributes.setString(res, "title", title);
		}
		return res;
	}

	/**
	 * Builds the XML in the same alphabetical field order. String elements are always emitted,
	 * with text escaped through Destination.escapeXml or with empty content when null, while
	 * numeric and date elements appear only when set.
	 */
	public String toXml() {
		StringBuffer stringbuffer = new StringBuffer();
		// The root is tagged attribute="false", while each field element is tagged
		// attribute="true" with a type label such as double, int32 or string.
		stringbuffer.append("<coupon-data attribute=\"false\">");
		if (buyValue != null) {
			stringbuffer.append("<buy-value attribute=\"true\" type=\"double\">");
			// Java's default double formatting applies here, so a buyValue of 5 is written as 5.0.
			stringbuffer.append(buyValue.doubleValue());
			stringbuffer.append("</buy-value>");
		}
		stringbuffer.append("<conditions attribute=\"true\" type=\"string\">");
		if (conditions != null) {
			stringbuffer.append(Destination.escapeXml(conditions));
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</conditions>");
		stringbuffer.append("<coupon-code attribute=\"true\" type=\"string\">");
		if (couponCode != null) {
			stringbuffer.append(Destination.escapeXml(couponCode));
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</coupon-code>");
		stringbuffer.append("<currency attribute=\"true\" type=\"string\">");
		if (currency != null) {
			stringbuffer.append(Destination.escapeXml(currency));
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</currency>");
		stringbuffer.append("<deal-url attribute=\"true\" type=\"string\">");
		if (dealUrl != null) {
			stringbuffer.append(Destination.escapeXml(dealUrl));
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</deal-url>");
		stringbuffer.append("<description attribute=\"true\" type=\"string\">");
		if (description != null) {
			stringbuffer.append(Destination.escapeXml(description));
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</description>");
		// discount-type, like the other numbers and dates, is left out entirely when null rather
		// than written as an empty element.
		if (discountType != null) {
			stringbuffer.append("<discount-type attribute=\"true\" type=\"int32\">");
			stringbuffer.append(discountType.intValue());
			stringbuffer.append("</discount-type>");
		}
		if (discountValue != null) {
			stringbuffer.append("<discount-value attribute=\"true\" type=\"double\">");
			stringbuffer.append(discountValue.doubleValue());
			stringbuffer.append("</discount-value>");
		}
		if (expirationDate != null) {
			stringbuffer.append("<expiration-date attribute=\"true\" type=\"uint32\">");
			// The date is written as its decimal long value, not as a formatted date.
			stringbuffer.append(expirationDate.longValue());
			stringbuffer.append("</expiration-date>");
		}
		stringbuffer.append("<id attribute=\"true\" type=\"string\">");
		if (id != null) {
			stringbuffer.append(Destination.escapeXml(id));
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</id>");
		if (listValue != null) {
			stringbuffer.append("<list-value attribute=\"true\" type=\"double\">");
			stringbuffer.append(listValue.doubleValue());
			stringbuffer.append("</list-value>");
		}
		if (startDate != null) {
			stringbuffer.append("<start-date attribute=\"true\" type=\"uint32\">");
			stringbuffer.append(startDate.longValue());
			stringbuffer.append("</start-date>");
		}
		stringbuffer.append("<title attribute=\"true\" type=\"string\">");
		if (title != null) {
			stringbuffer.append(Destination.escapeXml(title));
		} else {
			stringbuffer.append("");
		}
		stringbuffer.append("</title>");
		stringbuffer.append("</coupon-data>");
		return stringbuffer.toString();
	}
}
