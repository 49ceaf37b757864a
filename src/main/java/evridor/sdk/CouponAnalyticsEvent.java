/*
 * Holds one coupon analytics action event, an action string plus optional coupon, loyalty card and
 * store data, and converts it between a parsed node tree and two outgoing forms. fromXml builds an
 * instance from a response node by reading the action attribute and the single children named
 * coupon-data, loyalty-program-card and store-data, and hands each child to that type's own
 * parser. toXmlElement builds an element tree, while toXmlString writes markup text directly. Both
 * skip null parts, but only the string form always emits an action element.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

/**
 * Object represents the coupon analytics action event.
 */
public class CouponAnalyticsEvent {

    private static final int ACTION_FIELD_SIZE = 21;

    private static final int ATTR_VERSION = 1;

    private String action;

    private CouponData2 couponData;

    private LoyaltyCard2 loyaltyCard;

    private StoreData storeData;

    /**
     * Returns null for a null node. A missing action attribute becomes an empty string through
     * getStringOrEmpty, and each child lookup result goes straight to that type's parser, so what
     * an absent child yields depends on those parsers.
     */
    public static CouponAnalyticsEvent fromXml(Node response) {
        if (response == null) {
            return null;
        }
        CouponAnalyticsEvent couponAnalyticsEvent = new CouponAnalyticsEvent();
        couponAnalyticsEvent.setAction(StringAttributes.getStringOrEmpty(response, "action"));
        couponAnalyticsEvent.setCouponData(CouponData2
                .parse(ChildLookup.getOnlyChild(response, "coupon-data")));
        couponAnalyticsEvent.setLoyaltyCard(LoyaltyCard2.fromResponse(ChildLookup.getOnlyChild(response,
                "loyalty-program-card")));
        couponAnalyticsEvent.setStoreData(StoreData.parse(ChildLookup
                .getOnlyChild(response, "store-data")));
        return couponAnalyticsEvent;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCouponData(CouponData2 couponData) {
        this.couponData = couponData;
    }

    public void setLoyaltyCard(LoyaltyCard2 loyaltyCard) {
        this.loyaltyCard = loyaltyCard;
    }

    public void setStoreData(StoreData StoreData) {
        this.storeData = StoreData;
    }

    public CouponData2 getCouponData() {
        return couponData;
    }

    public LoyaltyCard2 getLoyaltyCard() {
        return loyaltyCard;
    }

    public StoreData getStoreData() {
        return storeData;
    }

    /**
     * Each part is added only when non-null, so an event with no fields yields a bare
     * coupon-analytics-action-event element with no action attribute.
     */
    public ElementWrapper toXmlElement() {
        ElementWrapper event = new ElementWrapper("coupon-analytics-action-event");
        if (this.action != null) {
            StringAttributes.setString(event, "action", this.action);
        }
        if (this.couponData != null) {
            event.addChild(this.couponData.toDataObject());
        }
        if (this.loyaltyCard != null) {
            event.addChild(this.loyaltyCard.toNbObject());
        }
        if (this.storeData != null) {
            event.addChild(this.storeData.toElement());
        }
        return event;
    }

    /**
     * The action text is appended unchanged, and a null action still gives an empty action
     * element, e.g. <action attribute="true" type="string"></action>, followed by whichever child
     * markups are present.
     */
    public String toXmlString() {
        StringBuffer event = new StringBuffer();
        event.append("<coupon-analytics-action-event attribute=\"false\">");
        event.append("<action attribute=\"true\" type=\"string\">");
        if (this.action != null) {
            event.append(this.action);
        } else {
            event.append("");
        }
        event.append("</action>");
        if (this.couponData != null) {
            event.append(this.couponData.toXml());
        }
        if (this.loyaltyCard != null) {
            event.append(this.loyaltyCard.toXml());
        }
        if (this.storeData != null) {
            event.append(this.storeData.toXml());
        }
        event.append("</coupon-analytics-action-event>");
        return event.toString();
    }
}
