/*
 * Collects three lists of coupon categories from a results node, using one collectProperties call
 * per list with its element name and text name. It exposes them as the primary (broad), secondary
 * and tertiary (sub) lists.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;

import java.util.Vector;

public class CouponCategories implements ResultLists {

    Vector broadCategories = new Vector();
    Vector categories = new Vector();
    Vector subCategories = new Vector();

    public CouponCategories(Node resultsNode) {
        RequestParamBuilder.collectProperties(resultsNode, broadCategories, "coupon-broad-category", "coupon-broad-category-text");
        RequestParamBuilder.collectProperties(resultsNode, categories, "coupon-category", "coupon-category-text");
        RequestParamBuilder.collectProperties(resultsNode, subCategories, "coupon-sub-category", "coupon-sub-category-text");
    }

    /**
     * Each getter returns the live field, so changes a caller makes to the vector are seen by this
     * object.
     */
    @Override
    public Vector getPrimaryList() {
        return broadCategories;
    }
    @Override
    public Vector getSecondaryList() {
        return categories;
    }
    @Override
    public Vector getTertiaryList() {
        return subCategories;
    }

}
