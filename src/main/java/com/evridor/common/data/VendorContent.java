package com.evridor.common.data;

import com.jalnetec.nb.search.VendorSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represent the vendor detailed data.
 *
 */
public class VendorContent {
    /**
     * The cast happens here, so an argument that is not a VendorSource fails at construction with
     * ClassCastException rather than at first use.
     */
    private VendorSource response;
    private List<CouponOffer> couponOffers;
    private List<Pair> pairs;

    public VendorContent(Object vendorSource) {
        response = (VendorSource)vendorSource;
    }

    /**
     * Builds the pair list once, on first use, and reuses it afterward. It is synchronized so that
     * concurrent first calls build a single list. Items added to the response later are not picked
     * up.
     */
    private synchronized void loadPairs() {
        if (pairs == null) {
            pairs = new ArrayList<Pair>();
            Iterator itr = response.getVendorItems().iterator();
            while (itr.hasNext()) {
                Pair p = new Pair(itr.next());
                pairs.add(p);
            }
        }
    }

    /**
     * Returns the first pair whose key matches and whose value is not blank. A null or blank value
     * is skipped, so a later pair with the same key can still supply the value. Returns null when
     * no pair qualifies.
     */
    private String findValueByKey(String key) {
        loadPairs();
        Iterator itr = pairs.iterator();
        while (itr.hasNext()) {
            Pair pair = (Pair) itr.next();
            if ((pair.getKey() != null) && key.equals(pair.getKey())) {
                String value = pair.getValue();
                if ((value != null) && !(value.trim().equals(""))) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Get vendor average rating.
     *
     * @return The average rating.
     */
    public float getAverageRating() {
        // Missing vendor info reads as a rating of 0 rather than an error.
        if (response.getVendorInfo() == null) {
            return 0;
        } else {
            return (float) (response.getVendorInfo().getValue());
        }
    }

    /**
     * Get all the properties about vendor.
     *
     * @return A list of name/value pair.
     */
    public List<Pair> getContents() {
        // Returns the cached list itself, so a caller that modifies it changes what later lookups
        // and photo queries see.
        loadPairs();
        return pairs;
    }

    /**
     * Get coupon offers.
     *
     * @return A list of coupon offer.
     */
    public List<CouponOffer> getCouponOffers() {
        // Built on the first call and reused afterward, so later calls return the same list.
        if (couponOffers == null) {
            couponOffers = new ArrayList<CouponOffer>();
            Iterator itr = response.getVendorList().iterator();
            while (itr.hasNext()) {
                CouponOffer couponOffer = new CouponOffer(itr.next());
                couponOffers.add(couponOffer);
            }
        }
        return couponOffers;
    }

    /**
     * Get photo urls.
     *
     * @return A list of photo url.
     */
    public List<String> getPhotoURLs() {
        // Builds a fresh list on each call. It keeps every non-blank "photo-url" value in item
        // order, so repeated keys yield several URLs.
        ArrayList<String> photos = new ArrayList<String>();
        loadPairs();
        Iterator itr = pairs.iterator();
        while(itr.hasNext()) {
            Pair p = (Pair) itr.next();
            if(p.getKey() != null && ("photo-url".equals(p.getKey()))) {
                String value = p.getValue();
                if ((value == null) || (value.trim().equals(""))) {
                    continue;
                }

                photos.add(value);
            }
        }
        return photos;
    }

    /**
     * Get review counts.
     *
     * @return The count.
     */
    public String getReviewCounts() {
        // Null when vendor info is missing. Otherwise the count is returned as decimal text, e.g.
        // 42 becomes "42".
        if (response.getVendorInfo() == null) {
            return null;
        } else {
            return String.valueOf(response.getVendorInfo().getTimestamp());
        }
    }

    /**
     * Get vendor name.
     *
     * @return The name.
     */
    public String getVendorName() {
        return response.getVendorName();
    }

    /**
     * Get the vendor url.
     *
     * @return The url.
     */
    public String getWebPageUrl() {
        return findValueByKey("vendor-url");
    }
}
