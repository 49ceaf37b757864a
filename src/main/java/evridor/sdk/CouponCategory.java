/*
 * Converts a coupon category, which holds one text value, between a binary element tree and a
 * hand-built XML string. fromElement reads the text, toElement writes it back as an attribute, and
 * toXmlString emits the same data as markup.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class CouponCategory {
    private String categoryText;
    private static final int CATEGORY_TYPE = 23;
    private static final int CATEGORY_VERSION = 1;

    public CouponCategory() {
    }

    /**
     * A null element gives null rather than an empty category; otherwise the text comes from the
     * coupon-category-text attribute through StringAttributes.getStringOrEmpty.
     */
    public static CouponCategory fromElement(Node _element) {
        if (_element == null) {
            return null;
        }

        CouponCategory _result = new CouponCategory();

        _result.setCategoryText(StringAttributes.getStringOrEmpty(_element, "coupon-category-text"));

        return _result;

    }

    public String getCategoryText() {
        return categoryText;
    }

    public void setCategoryText(String value) {
        categoryText = value;
    }

    public ElementWrapper toElement() {
        ElementWrapper _result = new ElementWrapper("coupon-category");

        if (categoryText != null) {
            StringAttributes.setString(_result, "coupon-category-text", categoryText);
        }

        return _result;
    }

    public String toXmlString() {
        StringBuffer _result = new StringBuffer();
        _result.append("<coupon-category attribute=\"" + String.valueOf(false) + "\">");

        // Unlike toElement, this always writes the text element: a null text gives an empty
        // element, and non-null text goes through Destination.escapeXml first.
        if (categoryText != null) {
            _result.append("<coupon-category-text attribute=\"" + String.valueOf(true) + "\" type=\"string\">" + Destination.escapeXml(categoryText) +
                "</coupon-category-text>");
        } else {
            _result.append("<coupon-category-text attribute=\"" + String.valueOf(true) + "\" type=\"string\">" + "" +
                "</coupon-category-text>");
        }

        _result.append("</coupon-category>");
        return _result.toString();
    }
}
