/*
 * Builds a vendor summary from one node, all in the constructor: the "name" attribute, a parsed
 * pair for each "pair" child, an optional overall rating, and a coupon offer for each
 * "coupon-offer" child. The VendorSource getters then return these parts unchanged.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Vector;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.TimedValue;
import com.jalnetec.nb.internal.data.SearchXmlCodec;
import com.jalnetec.nb.search.VendorSource;

public class ReviewSummary implements VendorSource {
    private String vendorName;

    private Vector pairs;

    private Vector coupons;

    private TimedValue rating;

    public ReviewSummary(Node xmlNode) {
        vendorName = StringAttributes.getStringOrEmpty(xmlNode, "name");
        pairs = new Vector();
        coupons = new Vector();

        for (Enumeration e = xmlNode.getChildrenNamed("pair"); e
                .hasMoreElements();) {
            pairs
                    .addElement(SearchXmlCodec
                            .parsePair((Node) e.nextElement()));
        }

        Node node = ChildLookup.getOnlyChild(xmlNode, "overall-rating");
        // Without an "overall-rating" child the rating stays null, so getVendorInfo can return
        // null.
        if (node != null) {
            // The average rating and the rating count become the two parts of a TimedValue.
            rating = new TimedValue(DoubleAttributes.getDouble(node,
                    "average-rating"), LittleEndianLongAttributes
                    .getLittleEndianLong(node, "rating-count"));
        }

        for (Enumeration e = xmlNode.getChildrenNamed("coupon-offer"); e
                .hasMoreElements();) {
            coupons.addElement(CouponOffer2.parseCouponOffer((Node) e
                    .nextElement()));
        }

    }

    @Override
    public TimedValue getVendorInfo() {
        return rating;
    }

    @Override
    public Vector getVendorList() {
        // Returns the live coupon Vector rather than a copy, so a caller's changes show up here;
        // getVendorItems does the same with the pairs.
        return coupons;
    }

    @Override
    public String getVendorName() {
        return vendorName;
    }

    @Override
    public Vector getVendorItems() {
        return pairs;
    }
}
