/*
 * Holds one coupon's fields and moves them between three forms: a DataRecord (the copy
 * constructor), a binary "coupon-data" Node (parse and the two toNode methods) and a versioned
 * data stream (writeTo and readFrom). parse also fills the availability and acquisition vectors
 * and the image URLs, which neither the Node writers nor the stream format carry. The stream
 * layout is a version int followed by the fields in a fixed order, and readFields and writeTo must
 * list them identically.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Coupon exposed through DataRecord's accessors. The mapping is: getTitle title, getDescription
 * description, getConditions conditions, getId id, getExpirationDate expirationDate, getStartDate
 * startDate, getDiscountType discountType, getBuyValue buyValue, getDiscountValue discountValue, getListValue
 * listValue, getCouponCode couponCode, getCurrency currency, getDealUrl dealUrl. The constructor, both toNode
 * methods and the getters must all keep this same mapping.
 */
public class CouponData implements DataRecord {
    /**
     * writeTo writes this first and readFields rejects any other value.
     */
    private static final int FORMAT_VERSION = 1;
    /**
     * Only the private constructor creates the two vectors; an object built from a DataRecord has
     * null vectors and null images.
     */
    Vector acquisitionMethods;
    Vector availabilities;
    String conditions;
    String couponCode;
    LabelSource images;
    String currency;
    /**
     * Held as an int although Nodes carry it as a long; see parseDiscountType.
     */
    int discountType;
    double listValue;
    String title;
    String description;
    String id;
    long startDate;
    double discountValue;
    String dealUrl;
    double buyValue;
    long expirationDate;

    private CouponData() {
        acquisitionMethods = new Vector();
        availabilities = new Vector();
    }

    /**
     * Copies the thirteen scalar values through the getters; availabilities, acquisition methods
     * and images are not copied.
     */
    public CouponData(DataRecord record) {
        title = record.getTitle();
        description = record.getDescription();
        conditions = record.getConditions();
        id = record.getId();
        expirationDate = record.getExpirationDate();
        startDate = record.getStartDate();
        discountType = record.getDiscountType();
        buyValue = record.getBuyValue();
        discountValue = record.getDiscountValue();
        listValue = record.getListValue();
        couponCode = record.getCouponCode();
        currency = record.getCurrency();
        dealUrl = record.getDealUrl();
    }

    /**
     * Writes the same attributes parse reads. expiration-date comes from getExpirationDate and
     * start-date from getStartDate. Availabilities, acquisition methods and image URLs are not
     * written.
     */
    public static ElementWrapper toNodeFromData(DataRecord record) {
        ElementWrapper element = new ElementWrapper("coupon-data");
        StringAttributes.setString(element, "title", record.getTitle());
        StringAttributes.setString(element, "description", record.getDescription());
        StringAttributes.setString(element, "conditions", record.getConditions());
        StringAttributes.setString(element, "id", record.getId());
        LittleEndianLongAttributes.setLittleEndianLong(element, "expiration-date", record.getExpirationDate());
        LittleEndianLongAttributes.setLittleEndianLong(element, "start-date", record.getStartDate());
        StringAttributes.setString(element, "currency", record.getCurrency());
        LittleEndianLongAttributes.setLittleEndianLong(element, "discount-type", record.getDiscountType());
        DoubleAttributes.setDouble(element, "buy-value", record.getBuyValue());
        DoubleAttributes.setDouble(element, "discount-value", record.getDiscountValue());
        DoubleAttributes.setDouble(element, "list-value", record.getListValue());
        StringAttributes.setString(element, "coupon-code", record.getCouponCode());
        StringAttributes.setString(element, "deal-url", record.getDealUrl());
        return element;
    }

    /**
     * Each attribute takes a DetailInfo getter by position, e.g. title from getCode,
     * expiration-date from getStartTime, start-date from getEndTime and discount-type from
     * getCount, so the output has the same attribute names parse reads.
     */
    public static ElementWrapper toNode(SearchOptions.DetailInfo info) {
        ElementWrapper element = new ElementWrapper("coupon-data");
        StringAttributes.setString(element, "title", info.getCode());
        StringAttributes.setString(element, "description", info.getTitle());
        StringAttributes.setString(element, "conditions", info.getStreet());
        StringAttributes.setString(element, "id", info.getCity());
        LittleEndianLongAttributes.setLittleEndianLong(element, "expiration-date", info.getStartTime());
        LittleEndianLongAttributes.setLittleEndianLong(element, "start-date", info.getEndTime());
        StringAttributes.setString(element, "currency", info.getUrl());
        LittleEndianLongAttributes.setLittleEndianLong(element, "discount-type", info.getCount());
        DoubleAttributes.setDouble(element, "buy-value", info.getLatitude());
        DoubleAttributes.setDouble(element, "discount-value", info.getAccuracy());
        DoubleAttributes.setDouble(element, "list-value", info.getAltitude());
        StringAttributes.setString(element, "coupon-code", info.getNote());
        StringAttributes.setString(element, "deal-url", info.getPhoto());
        return element;
    }

    /**
     * Starts from the private constructor so the two vectors exist before collectProperties
     * appends to them.
     */
    public static CouponData parse(Node node) {
        CouponData coupon = new CouponData();
        coupon.title = StringAttributes.getStringOrEmpty(node, "title");
        coupon.description = StringAttributes.getStringOrEmpty(node, "description");
        coupon.conditions = StringAttributes.getStringOrEmpty(node, "conditions");
        coupon.id = StringAttributes.getStringOrEmpty(node, "id");
        coupon.startDate = LittleEndianLongAttributes.getLittleEndianLong(node, "start-date");
        coupon.expirationDate = LittleEndianLongAttributes.getLittleEndianLong(node, "expiration-date");
        coupon.currency = StringAttributes.getStringOrEmpty(node, "currency");
        coupon.discountType = parseDiscountType(node);
        coupon.buyValue = DoubleAttributes.getDouble(node, "buy-value");
        coupon.discountValue = DoubleAttributes.getDouble(node, "discount-value");
        coupon.listValue = DoubleAttributes.getDouble(node, "list-value");
        coupon.couponCode = StringAttributes.getStringOrEmpty(node, "coupon-code");
        coupon.dealUrl = StringAttributes.getStringOrEmpty(node, "deal-url");
        // Each call passes the target vector with a child element name and an attribute name.
        RequestParamBuilder.collectProperties(node, coupon.availabilities, "coupon-availability", "availability-text");
        RequestParamBuilder.collectProperties(node, coupon.acquisitionMethods, "coupon-acquisition", "acquisition-text");
        Node imageUrls = ChildLookup.getOnlyChild(node, "image-urls");
        // getOnlyChild yields null when there is no image-urls child, leaving images null.
        if (imageUrls != null)
            coupon.images = ImageUrls.fromResponse(imageUrls);
        return coupon;
    }

    public static CouponData readFrom(DataInputStream in)
            throws IOException {
        // The vectors come back empty, since the stream format holds no availability or
        // acquisition data.
        CouponData coupon = new CouponData();
        coupon.readFields(in);
        return coupon;
    }

    private static int parseDiscountType(Node node) {
        // Narrowing keeps only the low 32 bits; for example 2^32 + 3 becomes 3.
        return (int) LittleEndianLongAttributes.getLittleEndianLong(node, "discount-type");
    }

    public static CouponData copyOf(DataRecord record) {
        return new CouponData(record);
    }

    private void readFields(DataInputStream in)
            throws IOException {
        int version = in.readInt();
        // A stream written with another version fails here before any field is read.
        if (version != FORMAT_VERSION) {
            throw new IOException("Unsupported data format version.  DataCoupon only supports version 1.");
        }
        // writeTo writes these strings with RequestParamBuilder.writeString, so its output has to
        // be what readUTF expects.
        this.title = in.readUTF();
        this.description = in.readUTF();
        this.conditions = in.readUTF();
        this.id = in.readUTF();
        this.expirationDate = in.readLong();
        this.startDate = in.readLong();
        this.discountType = in.readInt();
        // The order buy, list, discount differs from the Node attribute order and must match
        // writeTo.
        this.buyValue = in.readDouble();
        this.listValue = in.readDouble();
        this.discountValue = in.readDouble();
        this.currency = in.readUTF();
        this.couponCode = in.readUTF();
        this.dealUrl = in.readUTF();
    }

    /**
     * Matches the type attribute without regard to case: "clippable" gives "Clippable", "ALL"
     * gives "All", and anything else, including an empty value, gives "Displayable".
     */
    private static String parseCouponType(Node node) {
        String type = StringAttributes.getStringOrEmpty(node, "type");
        if (type.equalsIgnoreCase("Clippable")) {
            return "Clippable";
        }
        if (type.equalsIgnoreCase("All")) {
            return "All";
        }
        return "Displayable";
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void writeTo(DataOutputStream out)
            throws IOException {
        // Same sequence as readFields: version, four strings, two longs, int, three doubles, three
        // strings.
        out.writeInt(FORMAT_VERSION);
        RequestParamBuilder.writeString(out, this.title);
        RequestParamBuilder.writeString(out, this.description);
        RequestParamBuilder.writeString(out, this.conditions);
        RequestParamBuilder.writeString(out, this.id);
        out.writeLong(this.expirationDate);
        out.writeLong(this.startDate);
        out.writeInt(this.discountType);
        out.writeDouble(this.buyValue);
        out.writeDouble(this.listValue);
        out.writeDouble(this.discountValue);
        RequestParamBuilder.writeString(out, this.currency);
        RequestParamBuilder.writeString(out, this.couponCode);
        RequestParamBuilder.writeString(out, this.dealUrl);
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public long getExpirationDate() {
        return this.expirationDate;
    }

    @Override
    public int getDiscountType() {
        return this.discountType;
    }

    @Override
    public double getDiscountValue() {
        return this.discountValue;
    }

    @Override
    public String getCouponCode() {
        return this.couponCode;
    }

    @Override
    public String getDealUrl() {
        return this.dealUrl;
    }

    @Override
    public long getStartDate() {
        return this.startDate;
    }

    @Override
    public double getBuyValue() {
        return this.buyValue;
    }

    @Override
    public double getListValue() {
        return this.listValue;
    }

    /**
     * Returns the internal vector itself; null for objects built from a DataRecord.
     */
    @Override
    public Vector getAvailabilities() {
        return this.availabilities;
    }

    @Override
    public Vector getAcquisitionMethods() {
        return this.acquisitionMethods;
    }

    /**
     * Null unless parse found an image-urls child.
     */
    @Override
    public LabelSource getImages() {
        return this.images;
    }

    @Override
    public String getConditions() {
        return this.conditions;
    }

    @Override
    public String getCurrency() {
        return this.currency;
    }
}
