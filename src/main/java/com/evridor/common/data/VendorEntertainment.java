/*
 * Wraps a VendorSource cast from the constructor argument and turns its vendor list into
 * CouponOffer objects on first request, then returns the same cached list on later calls; the
 * vendor name is always the fixed ENT constant.
 */
package com.evridor.common.data;

import com.jalnetec.nb.search.VendorSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represent the entertainment vendor which contains
 * coupons only.
 *
 */
public class VendorEntertainment {
    private VendorSource response;
    private List<CouponOffer> couponOffers;
    public static String VANDER_NAME_ENT = "ENT";

    public VendorEntertainment(Object vendorSource) {
        response = (VendorSource)vendorSource;
    }

    public List<CouponOffer> getCouponOffers() {
        if (couponOffers == null) {
            couponOffers = new ArrayList<CouponOffer>();
            // A null source yields an empty list, which is cached like any other result.
            if (response != null) {
                Iterator itr = response.getVendorList().iterator();
                while (itr.hasNext()) {
                    CouponOffer couponOffer = new CouponOffer(itr.next());
                    couponOffers.add(couponOffer);
                }
            }
        }
        return couponOffers;
    }

    public String getVendorName() {
        return VANDER_NAME_ENT;
    }
}
