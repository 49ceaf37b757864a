/*
 * Builds a ResultSource from a packet node. The store listing comes from its single "store-data"
 * child, and a coupon list comes from every "coupon-data" child; both are then exposed by index.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

import java.util.Enumeration;
import java.util.Vector;

public class CouponResult implements ResultSource
{
    ListingResult store;
    Vector coupons;

    /**
     * Coupons are added in the order getChildrenNamed yields them, so getItem(i) returns the i-th
     * coupon-data child. A packet with no coupon children gives a count of 0.
     */
    public static CouponResult parse(Node packet)
    {
        CouponResult result = new CouponResult();
        result.coupons = new Vector();
        result.store = StoreData2.fromXml(
            ChildLookup.getOnlyChild(packet, "store-data"));
        Enumeration e = packet.getChildrenNamed("coupon-data");

        while (e.hasMoreElements())
        {
            CouponData coupon = CouponData.parse((Node)e.nextElement());
            result.coupons.addElement(coupon);
        }
        return result;
    }

    @Override
    public DataRecord getItem(int i)
    {
        // i must lie in 0..getCount()-1, or Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        return (DataRecord)coupons.elementAt(i);
    }

    @Override
    public ListingResult getSource()
    {
        return store;
    }

    @Override
    public int getCount()
    {
        return coupons.size();
    }
}
