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
    private static final int FORMAT_VERSION = 1;
    Vector acquisitionMethods;
    Vector availabilities;
    String conditions;
    String couponCode;
    LabelSource images;
    String currency;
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

    /**
     * Used by parse and readFrom. Only this constructor creates the two vectors. Copies made from
     * a DataRecord carry neither the vectors nor images.
     */
    private CouponData() {
        acquisitionMethods = new Vector();
        availabilities = new Vector();
    }

    /**
     * Copies each value through the accessor mapping, so a CouponData built from another returns
     * the same values from each accessor.
     */
    public CouponData(DataRecord paramDataRecord) {
        title = paramDataRecord.getTitle();
        description = paramDataRecord.getDescription();
        conditions = paramDataRecord.getConditions();
        id = paramDataRecord.getId();
        expirationDate = paramDataRecord.getExpirationDate();
        startDate = paramDataRecord.getStartDate();
        discountType = paramDataRecord.getDiscountType();
        buyValue = paramDataRecord.getBuyValue();
        discountValue = paramDataRecord.getDiscountValue();
        listValue = paramDataRecord.getListValue();
        couponCode = paramDataRecord.getCouponCode();
        currency = paramDataRecord.getCurrency();
        dealUrl = paramDataRecord.getDealUrl();
    }

    /**
     * Writes the same attributes parse reads. expiration-date comes from getExpirationDate and
     * start-date from getStartDate. Availabilities, acquisition methods and image URLs are not
     * written.
     */
    public static ElementWrapper toNodeFromData(DataRecord paramDataRecord) {
        ElementWrapper localElementWrapper = new ElementWrapper("coupon-data");
        StringAttributes.setString(localElementWrapper, "title", paramDataRecord.getTitle());
        StringAttributes.setString(localElementWrapper, "description", paramDataRecord.getDescription());
        StringAttributes.setString(localElementWrapper, "conditions", paramDataRecord.getConditions());
        StringAttributes.setString(localElementWrapper, "id", paramDataRecord.getId());
        LittleEndianLongAttributes.setLittleEndianLong(localElementWrapper, "expiration-date", paramDataRecord.getExpirationDate());
        LittleEndianLongAttributes.setLittleEndianLong(localElementWrapper, "start-date", paramDataRecord.getStartDate());
        StringAttributes.setString(localElementWrapper, "currency", paramDataRecord.getCurrency());
        LittleEndianLongAttributes.setLittleEndianLong(localElementWrapper, "discount-type", paramDataRecord.getDiscountType());
        DoubleAttributes.setDouble(localElementWrapper, "buy-value", paramDataRecord.getBuyValue());
        DoubleAttributes.setDouble(localElementWrapper, "discount-value", paramDataRecord.getDiscountValue());
        DoubleAttributes.setDouble(localElementWrapper, "list-value", paramDataRecord.getListValue());
        StringAttributes.setString(localElementWrapper, "coupon-code", paramDataRecord.getCouponCode());
        StringAttributes.setString(localElementWrapper, "deal-url", paramDataRecord.getDealUrl());
        return localElementWrapper;
    }

    /**
     * Same layout and accessor mapping as toNodeFromData. Change the two together.
     */
    public static ElementWrapper toNode(SearchOptions.DetailInfo paramDetailInfo) {
        ElementWrapper localElementWrapper = new ElementWrapper("coupon-data");
        StringAttributes.setString(localElementWrapper, "title", paramDetailInfo.getCode());
        StringAttributes.setString(localElementWrapper, "description", paramDetailInfo.getTitle());
        StringAttributes.setString(localElementWrapper, "conditions", paramDetailInfo.getStreet());
        StringAttributes.setString(localElementWrapper, "id", paramDetailInfo.getCity());
        LittleEndianLongAttributes.setLittleEndianLong(localElementWrapper, "expiration-date", paramDetailInfo.getStartTime());
        LittleEndianLongAttributes.setLittleEndianLong(localElementWrapper, "start-date", paramDetailInfo.getEndTime());
        StringAttributes.setString(localElementWrapper, "currency", paramDetailInfo.getUrl());
        LittleEndianLongAttributes.setLittleEndianLong(localElementWrapper, "discount-type", paramDetailInfo.getCount());
        DoubleAttributes.setDouble(localElementWrapper, "buy-value", paramDetailInfo.getLatitude());
        DoubleAttributes.setDouble(localElementWrapper, "discount-value", paramDetailInfo.getAccuracy());
        DoubleAttributes.setDouble(localElementWrapper, "list-value", paramDetailInfo.getAltitude());
        StringAttributes.setString(localElementWrapper, "coupon-code", paramDetailInfo.getNote());
        StringAttributes.setString(localElementWrapper, "deal-url", paramDetailInfo.getPhoto());
        return localElementWrapper;
    }

    /**
     * Fills a fresh record. Availability and acquisition texts are added to the vectors. images is
     * set only when an image-urls child exists; otherwise it stays null.
     */
    public static CouponData parse(Node paramNode) {
        CouponData localCouponData = new CouponData();
        localCouponData.title = StringAttributes.getStringOrEmpty(paramNode, "title");
        localCouponData.description = StringAttributes.getStringOrEmpty(paramNode, "description");
        localCouponData.conditions = StringAttributes.getStringOrEmpty(paramNode, "conditions");
        localCouponData.id = StringAttributes.getStringOrEmpty(paramNode, "id");
        localCouponData.startDate = LittleEndianLongAttributes.getLittleEndianLong(paramNode, "start-date");
        localCouponData.expirationDate = LittleEndianLongAttributes.getLittleEndianLong(paramNode, "expiration-date");
        localCouponData.currency = StringAttributes.getStringOrEmpty(paramNode, "currency");
        localCouponData.discountType = parseDiscountType(paramNode);
        localCouponData.buyValue = DoubleAttributes.getDouble(paramNode, "buy-value");
        localCouponData.discountValue = DoubleAttributes.getDouble(paramNode, "discount-value");
        localCouponData.listValue = DoubleAttributes.getDouble(paramNode, "list-value");
        localCouponData.couponCode = StringAttributes.getStringOrEmpty(paramNode, "coupon-code");
        localCouponData.dealUrl = StringAttributes.getStringOrEmpty(paramNode, "deal-url");
        RequestParamBuilder.collectProperties(paramNode, localCouponData.availabilities, "coupon-availability", "availability-text");
        RequestParamBuilder.collectProperties(paramNode, localCouponData.acquisitionMethods, "coupon-acquisition", "acquisition-text");
        Node localNode = ChildLookup.getOnlyChild(paramNode, "image-urls");
        if (localNode != null)
            localCouponData.images = ImageUrls.fromResponse(localNode);
        return localCouponData;
    }

    /**
     * Reads the stream layout written by writeTo.
     */
    public static CouponData readFrom(DataInputStream paramDataInputStream)
            throws IOException {
        CouponData localCouponData = new CouponData();
        localCouponData.readFields(paramDataInputStream);
        return localCouponData;
    }

    /**
     * The long is narrowed to int, so values outside the int range wrap.
     */
    private static int parseDiscountType(Node paramNode) {
        return (int) LittleEndianLongAttributes.getLittleEndianLong(paramNode, "discount-type");
    }

    public static CouponData copyOf(DataRecord paramDataRecord) {
        return new CouponData(paramDataRecord);
    }

    /**
     * The layout must match writeTo exactly: title, description, conditions, id, expirationDate,
     * startDate, discountType, buyValue, listValue, discountValue, currency, couponCode, dealUrl.
     * listValue comes before discountValue here, unlike the attribute order. The vectors and
     * images are not part of the stream.
     */
    private void readFields(DataInputStream paramDataInputStream)
            throws IOException {
        int i = paramDataInputStream.readInt();
        // Must equal the version number 1 that writeTo writes first. Any other value stops reading
        // with an IOException before any field is set.
        if (i != 1) {
            throw new IOException("Unsupported data format version.  DataCoupon only supports version 1.");
        }
        this.title = paramDataInputStream.readUTF();
        this.description = paramDataInputStream.readUTF();
        this.conditions = paramDataInputStream.readUTF();
        this.id = paramDataInputStream.readUTF();
        this.expirationDate = paramDataInputStream.readLong();
        this.startDate = paramDataInputStream.readLong();
        this.discountType = paramDataInputStream.readInt();
        this.buyValue = paramDataInputStream.readDouble();
        this.listValue = paramDataInputStream.readDouble();
        this.discountValue = paramDataInputStream.readDouble();
        this.currency = paramDataInputStream.readUTF();
        this.couponCode = paramDataInputStream.readUTF();
        this.dealUrl = paramDataInputStream.readUTF();
    }

    private static String parseCouponType(Node paramNode) {
        String str1 = StringAttributes.getStringOrEmpty(paramNode, "type");
        if (str1.equalsIgnoreCase("Clippable")) {
            return "Clippable";
        }
        if (str1.equalsIgnoreCase("All")) {
            return "All";
        }
        return "Displayable";
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * Writes version 1, then the fields in the order readFields expects. Strings go through
     * RequestParamBuilder.writeString.
     */
    public void writeTo(DataOutputStream paramDataOutputStream)
            throws IOException {
        paramDataOutputStream.writeInt(1);
        RequestParamBuilder.writeString(paramDataOutputStream, this.title);
        RequestParamBuilder.writeString(paramDataOutputStream, this.description);
        RequestParamBuilder.writeString(paramDataOutputStream, this.conditions);
        RequestParamBuilder.writeString(paramDataOutputStream, this.id);
        paramDataOutputStream.writeLong(this.expirationDate);
        paramDataOutputStream.writeLong(this.startDate);
        paramDataOutputStream.writeInt(this.discountType);
        paramDataOutputStream.writeDouble(this.buyValue);
        paramDataOutputStream.writeDouble(this.listValue);
        paramDataOutputStream.writeDouble(this.discountValue);
        RequestParamBuilder.writeString(paramDataOutputStream, this.currency);
        RequestParamBuilder.writeString(paramDataOutputStream, this.couponCode);
        RequestParamBuilder.writeString(paramDataOutputStream, this.dealUrl);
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

    @Override
    public Vector getAvailabilities() {
        return this.availabilities;
    }

    @Override
    public Vector getAcquisitionMethods() {
        return this.acquisitionMethods;
    }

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
