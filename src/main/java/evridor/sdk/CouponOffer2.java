/*
 * Holds one coupon offer and moves it between three forms. The offer is an id, an ordered list of
 * KeyValuePair entries, an optional redeemable number and an optional transaction cookie.
 * parseCouponOffer reads it from a binary Node tree, toElement writes it back as an ElementWrapper
 * named coupon-offer, and toXmlString renders it as tagged text. Both writers skip null parts,
 * except that toXmlString always emits an id element, which is empty when id is null.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>CouponOffer2</code> class represents a set of name value
 * pairs with additional properties.
 */
public class CouponOffer2 {
    private String id;
    private Vector pairs;
    private Long redeemable;
    private TransactionCookie transaction;

    private static final int MAX_PAIRS = 25;
    private static final int MAX_TRIES = 3;

    public CouponOffer2() {
        pairs = new Vector();
    }

    /**
     * Null input gives null. A missing id attribute becomes an empty string, and redeemable stays
     * null unless the attribute is present.
     */
    public static CouponOffer2 parseCouponOffer(Node element) {
        if (element == null) {
            return null;
        }
        CouponOffer2 couponOffer = new CouponOffer2();
        couponOffer.setId(StringAttributes.getStringOrEmpty(
                element, "id"));
        Enumeration pairs = element.getChildrenNamed("pair");
        while (pairs.hasMoreElements()) {
            Node e = (Node) pairs.nextElement();
            // Pairs are appended in the order the enumeration yields them, and the writers keep
            // that order.
            couponOffer.addPair(KeyValuePair.parse(e));
        }

        if (element.hasAttribute("redeemable")) {
            couponOffer.setRedeemable(new Long(LittleEndianLongAttributes.getLittleEndianLong(
                    element, "redeemable")));
        }


        couponOffer.setTransaction(TransactionCookie.parse(ChildLookup
                .getOnlyChild(element, "transaction-cookie")));
        return couponOffer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setRedeemable(Long redeemable) {
        this.redeemable = redeemable;
    }

    public Long getRedeemable() {
        return redeemable;
    }

    public void setTransaction(
            TransactionCookie transaction) {
        this.transaction = transaction;
    }

    public TransactionCookie getTransaction() {
        return transaction;
    }

    public void addPair(KeyValuePair pair) {
        pairs.addElement(pair);
    }

    /**
     * Returns the internal Vector itself, so changes made through it alter this offer.
     */
    public Vector getPairs() {
        return pairs;
    }

    /**
     * Children are added pairs first, then the transaction cookie, while id and redeemable become
     * attributes; redeemable goes through LittleEndianLongAttributes.
     */
    public ElementWrapper toElement() {
        ElementWrapper element = new ElementWrapper("coupon-offer");

        if (id != null) {
            StringAttributes.setString(element, "id", id);
        }

        for (int i = 0; i < pairs.size(); i++) {
            element.addChild(((KeyValuePair) pairs.elementAt(i)).toEvent());
        }

        if (redeemable != null) {
            LittleEndianLongAttributes.setLittleEndianLong(element, "redeemable", redeemable.longValue());
        }

        if (transaction != null) {
            element.addChild(transaction.toBundle());
        }
        return element;
    }

    /**
     * Element order is id, redeemable, pairs, then transaction. For example, id "a1", redeemable 7
     * and no pairs or cookie give <coupon-offer attribute="false"><id attribute="true"
     * type="string">a1</id><redeemable attribute="true"
     * type="uint32">7</redeemable></coupon-offer>.
     */
    public String toXmlString() {
        StringBuffer xml = new StringBuffer();

        xml.append("<coupon-offer attribute=\"false\">");

        xml.append("<id attribute=\"true\" type=\"string\">");
        xml.append(id != null ? id : "");
        xml.append("</id>");

        if (redeemable != null) {
            xml.append("<redeemable attribute=\"true\" type=\"uint32\">");
            // The Long is printed as a decimal number inside an element tagged uint32.
            xml.append(redeemable.longValue());
            xml.append("</redeemable>");
        }

        for (int i = 0; i < pairs.size(); i++) {
            xml.append(((KeyValuePair) pairs.elementAt(i)).toXml());
        }

        if (transaction != null) {
            xml.append(transaction.toXml());
        }

        xml.append("</coupon-offer>");

        return xml.toString();
    }
}
