/*
 * Wraps an SDK Coupon2 and reads most of its text fields by key from the delegate's key-value
 * list, while the ID, expiry, redeemable count and UTC offset come straight from the delegate.
 * getPair copies that list into Pair objects once and caches it, and getValue scans the cache, so
 * each named text getter costs a linear search. A delegate must be supplied through the Object
 * constructor before any getter is called.
 */
package com.evridor.common.data;

import java.util.Iterator;
import java.util.Vector;

import evridor.sdk.Coupon2;
import evridor.sdk.KeyValuePair;

public class Coupon {
    private Coupon2 delegate;
    /**
     * Lazily built copy of the delegate's pairs; it stays null until getPair first runs.
     */
    private Vector<Pair> pairs;

    public Coupon() {
    }
    
    public Coupon(Object coupon) {
        // The argument must be a Coupon2, or the cast throws ClassCastException.
        delegate = (Coupon2) coupon;
    }

    public String getBarcodeURL() {
        return getValue("barcodeURL");
    }

    public String getDisclaimer() {
        return getValue("disclaimer");
    }

    public Long getExpiryTime() {
        return delegate.getExpiryTime();
    }

    public String getId() {
        return delegate.getId();
    }

    public String getLogoUrl() {
        return getValue("logo-url");
    }

    public String getLongText() {
        return getValue("offerTextLong");
    }

    public String getMerchantHotline() {
        return getValue("merchantHotline");

    }

    public String getMerchantName() {
        return getValue("merchantName");
    }

    public String getOfferAddressLine1() {
        return getValue("offerAddressLine1");
    }

    public String getOfferAddressLine2() {
        return getValue("offerAddressLine2");
    }

    public String getOfferQualifier() {
        return getValue("offerQualifier");
    }

    public Vector<Pair> getPair() {
        // The cache is built only on the first call, so the delegate's list is read once and later
        // changes to it are not seen here.
        if (pairs == null) {
            pairs = new Vector<Pair>();
            @SuppressWarnings("unchecked")
            Vector<KeyValuePair> l = (Vector<KeyValuePair>) delegate.getPairs();
            KeyValuePair kvp;
            Pair pair;

            for (Iterator<KeyValuePair> iter = l.iterator(); iter.hasNext(); ) {
                kvp = iter.next();
                pair = new Pair(kvp.getKey(), kvp.getValue());
                pairs.add(pair);
            }

        }
        return pairs;
    }

    public Long getRedeemable() {
        return delegate.getRedeemable();
    }

    public String getTrackingCode() {
        return getValue("trackingCode");
    }

    public String getUtcOffset() {
        return delegate.getUtcOffset();
    }

    public String getValidQualifier() {
        return getValue("validQualifier");
    }

    public String getValidationCode() {
        return getValue("validationCode");
    }

    public String getValue(String key) {
        // A null or empty key returns "" without building the pair cache.
        if (key == null || key.isEmpty()) {
            return "";
        }

        Vector<Pair> pList = getPair();
        Pair pair;
        for (Iterator<Pair> iter = pList.iterator(); iter.hasNext(); ) {
            pair = iter.next();
            // When keys repeat, the first pair in delegate order wins.
            if (key.equals(pair.getKey())) {
                return pair.getValue();
            }
        }

        // A missing key yields "" rather than null, so callers cannot tell an absent key from an
        // empty value.
        return "";
    }


}
