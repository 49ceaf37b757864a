/*
 * Holds a coupon's expiry time, id, redeemable value, UTC offset and an ordered list of key/value
 * pairs. It converts the coupon between a parsed node, an element tree and a hand-built XML
 * string. fromXml fills a new instance through the setters, reading the two numeric fields only
 * when their attributes are present. toXmlElement writes back only the non-null fields, while
 * toXmlString always writes the id and utc-offset elements and puts the pairs after every scalar
 * field.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class Coupon2 {
    private static final int MAX_TITLE_LENGTH = 20;
    private static final int MAX_CODE_LENGTH = 15;

    /**
     * A null value means the field was absent; both writers then leave out its attribute or
     * element.
     */
    private Long expiryTime;
    private String id;
    /**
     * Holds KeyValuePair elements, which the casts in both writers rely on; insertion order is
     * output order.
     */
    private Vector pairs;
    private Long redeemable;
    private String utcOffset;

    public Coupon2() {
        // Created here so that addPair and both writers can use the Vector without null checks.
        this.pairs = new Vector();
    }

    public static Coupon2 fromXml(Node node) {
        // A null node gives null rather than an empty coupon.
        if (node == null) {
            return null;
        }
        Coupon2 coupon = new Coupon2();

        if (node.hasAttribute("expiry-time")) {
            coupon.setExpiryTime(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "expiry-time")));
        }

        // Called whether or not the attribute exists, so getStringOrEmpty alone decides the value
        // when it is missing.
        coupon.setId(StringAttributes.getStringOrEmpty(node, "id"));

        // Each child named pair is parsed in document order and appended, so repeated keys are all
        // kept.
        Enumeration els = node.getChildrenNamed("pair");
        while (els.hasMoreElements()) {
            coupon.addPair(KeyValuePair.parse((Node) els.nextElement()));
        }

        if (node.hasAttribute("redeemable")) {
            coupon.setRedeemable(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "redeemable")));
        }

        coupon.setUtcOffset(StringAttributes.getStringOrEmpty(node, "utc-offset"));
        return coupon;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void addPair(KeyValuePair pair) {
        this.pairs.addElement(pair);
    }

    public String getId() {
        return id;
    }

    public void setRedeemable(Long redeemable) {
        this.redeemable = redeemable;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    /**
     * Returns the live Vector, so a caller's changes alter what both writers emit.
     */
    public Vector getPairs() {
        return pairs;
    }

    public Long getRedeemable() {
        return redeemable;
    }

    public String getUtcOffset() {
        return utcOffset;
    }

    /**
     * Attributes follow field order, and the pair children are added after id and before
     * redeemable.
     */
    public ElementWrapper toXmlElement() {
        ElementWrapper el = new ElementWrapper("coupon");

        if (this.expiryTime != null) {
            LittleEndianLongAttributes.setLittleEndianLong(el, "expiry-time", expiryTime.longValue());
        }

        if (this.id != null) {
            StringAttributes.setString(el, "id", this.id);
        }

        for (int i = 0; i < this.pairs.size(); i++) {
            el.addChild(((KeyValuePair) pairs.elementAt(i)).toEvent());
        }

        if (this.redeemable != null) {
            LittleEndianLongAttributes.setLittleEndianLong(el, "redeemable", redeemable.longValue());
        }

        if (this.utcOffset != null) {
            StringAttributes.setString(el, "utc-offset", this.utcOffset);
        }
        return el;
    }

    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();
        // Each field becomes a child element whose markers tag it as an attribute or not, and as
        // uint32 or string.
        buffer.append("<coupon attribute=\"false\">");

        if (expiryTime != null) {
            buffer.append("<expiry-time attribute=\"true\" type=\"uint32\">");
            buffer.append(expiryTime.longValue());
            buffer.append("</expiry-time>");
        }

        // The id and utc-offset elements are always written, with empty text when null; the
        // numeric elements are skipped when null.
        buffer.append("<id attribute=\"true\" type=\"string\">");
        buffer.append(id != null ? id : "");
        buffer.append("</id>");

        if (redeemable != null) {
            buffer.append("<redeemable attribute=\"true\" type=\"uint32\">");
            buffer.append(redeemable.longValue());
            buffer.append("</redeemable>");
        }

        buffer.append("<utc-offset attribute=\"true\" type=\"string\">");
        buffer.append(utcOffset != null ? utcOffset : "");
        buffer.append("</utc-offset>");

        // Pairs come after all scalar fields here, unlike toXmlElement, which adds them right
        // after id.
        for (int i = 0; i < pairs.size(); i++) {
            buffer.append(((KeyValuePair) pairs.elementAt(i)).toXml());
        }
        buffer.append("</coupon>");
        return buffer.toString();
    }
}
