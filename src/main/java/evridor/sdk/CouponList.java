/*
 * Builds a list of coupon results from a binary node and exposes them by index.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;

import java.util.Enumeration;
import java.util.Vector;

public class CouponList extends ResponseBody implements ItemProvider {
	
	Vector coupons = new Vector();

	public static CouponList parse(Node element) {
		CouponList couponList = new CouponList();
		
		// Each store-coupon-data child is parsed and appended in document order, so getItem(0) is
		// the first such child; with no children the list stays empty.
		Enumeration children = element.getChildrenNamed("store-coupon-data");
		while (children.hasMoreElements()) {
			CouponResult couponResult = CouponResult.parse((Node) children.nextElement());
			couponList.coupons.addElement(couponResult);
		}
		
		// load runs after the coupons are collected and receives the iteration result parsed from
		// the same element.
		couponList.load(RequestParamBuilder.parseIterResult(element));
		
		return couponList;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public ResultSource getItem(int index) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
		// getCount()-1.
		return (ResultSource)coupons.elementAt(index);
	}
}
