/*
 * Wraps an SDK CouponOffer2 and exposes its text fields by looking up keys in a cached copy of the
 * delegate's key-value list, while the ID and redeemable count pass straight through. getPairs
 * fills an ArrayList of Pair objects on first use and getValue searches it, returning "" for
 * absent keys. getTransactionCookie builds a new TransactionCookie from the delegate's transaction
 * on each call.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import evridor.sdk.CouponOffer2;
import evridor.sdk.KeyValuePair;

public class CouponOffer implements LTKObject {
    private CouponOffer2 delegate;
    /**
     * Null until getPairs first runs; after that the same list is returned, so edits a caller
     * makes to it change later getValue results.
     */
    private List<Pair> pairs;

    public CouponOffer() {
    }
    
    public CouponOffer(Object couponOffer) {
        // The argument must be a CouponOffer2, or the cast throws ClassCastException.
        delegate = (CouponOffer2) couponOffer;
    }

    public String getDisclaimer() {
        return getValue("disclaimer");
    }

    public String getId() {
        return delegate.getId();
    }

    @Override
    public Object getInternalObject() {
        return delegate;
    }

    public String getLongText() {
        return getValue("offerTextLong");
    }

    public String getOfferQualifier() {
        return getValue("offerQualifier");
    }

    public List<Pair> getPairs() {
        if (pairs == null) {
            pairs = new ArrayList<Pair>();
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

    public String getText() {
        return getValue("offerValueText");
    }

    public TransactionCookie getTransactionCookie() {
        // The cookie takes the transaction's provider ID and the string form of its state.
        TransactionCookie tcookie = new TransactionCookie(delegate.getTransaction().getProviderId(), delegate
                .getTransaction().getState().toString());

        return tcookie;
    }

    public String getValidQualifier() {
        return getValue("validQualifier");
    }

    public String getValue(String key) {
        // A null or empty key returns "" without building the pair cache.
        if (key == null || key.isEmpty()) {
            return "";
        }

        List<Pair> pList = getPairs();
        Pair pair;
        for (Iterator<Pair> iter = pList.iterator(); iter.hasNext(); ) {
            pair = iter.next();
            if (key.equals(pair.getKey())) {
                return pair.getValue();
            }
        }

        return "";
    }

    public void setRedeemable(Long redeemable) {
        // Writes through to the delegate; the cached pairs are not touched.
        delegate.setRedeemable(redeemable);
    }
}
