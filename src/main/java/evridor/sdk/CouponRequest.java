/*
 * A coupon request that adds its own parameters to a shared query element and takes all of them
 * from a ValueHolder.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;

public class CouponRequest extends CouponRequestHandler
{
  /**
   * The same holder is passed to the superclass. It is also kept here so that fillQuery can read
   * its current values when the query is built.
   */
  ValueHolder valueHolder;

  public CouponRequest(ValueHolder valueHolder, RequestListener3 listener)
  {
    super(valueHolder, listener);
    this.valueHolder = valueHolder;
  }

  /**
   * Adds a coupon-request child to the query, then fills it with the holder's preferences,
   * bounding box, keyword and category, in that order.
   */
  @Override
  public void fillQuery(ElementWrapper query)
  {
    ElementWrapper couponRequest = new ElementWrapper("coupon-request");
    query.addChild(couponRequest);
    RequestParamBuilder.addPreferences(couponRequest, this.valueHolder.getValue());
    RequestParamBuilder.addBoundingBox(couponRequest, this.valueHolder.getBoundingBox());
    RequestParamBuilder.addKeyword(couponRequest, this.valueHolder.getKeyword());
    RequestParamBuilder.addCategory(couponRequest, this.valueHolder.getCategory());
  }
}
