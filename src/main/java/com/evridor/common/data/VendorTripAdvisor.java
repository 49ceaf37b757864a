/*
 * Wraps a VendorSource cast from the constructor argument and exposes it as Trip advisor vendor
 * data. Vendor items are turned into Pair objects once by loadPairs and cached, and getContents,
 * getPhotoURLs and findValueByKey all call loadPairs before reading that list so it is never read
 * unbuilt. Rating and review count come straight from the vendor info object, with a null check on
 * it.
 */
package com.evridor.common.data;

import com.jalnetec.nb.search.VendorSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represent the vendor detailed data.
 *
 */
public class VendorTripAdvisor {
    private VendorSource response;
    private List<Pair> pairs;

    public VendorTripAdvisor(Object vendorSource) {
        response = (VendorSource)vendorSource;
    }

    /**
     * Builds the cached list only on the first call; a null source leaves it empty rather than
     * failing.
     */
    private synchronized void loadPairs() {
        if (pairs == null) {
            pairs = new ArrayList<Pair>();
            if (response != null) {
                Iterator itr = response.getVendorItems().iterator();
                while (itr.hasNext()) {
                    Pair p = new Pair(itr.next());
                    pairs.add(p);
                }
            }
        }
    }

    /**
     * Returns the value of the first pair whose key equals the given key and whose value is not
     * blank, so a blank value lets a later pair with the same key match; returns null when none
     * does.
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

    public static String VANDER_NAME_TA = "Trip advisor";

    /**
     * Get vendor average rating.
     *
     * @return The average rating.
     */
    public float getAverageRating() {
        // Missing vendor info gives a rating of 0.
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
        loadPairs();
        return pairs;
    }

    /**
     * Get photo urls.
     *
     * @return A list of photo url.
     */
    public List<String> getPhotoURLs() {
        ArrayList<String> photos = new ArrayList<String>();
        loadPairs();
        Iterator itr = pairs.iterator();
        while(itr.hasNext()) {
            Pair p = (Pair) itr.next();
            // Keeps every non-blank photo-url value in item order, duplicates included.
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
        if (response.getVendorInfo() == null) {
            return null;
        } else {
            // The count is the vendor info timestamp turned into text, so 42 gives "42".
            return String.valueOf(response.getVendorInfo().getTimestamp());
        }
    }

    /**
     * Get vendor name.
     *
     * @return The name.
     */
    public String getVendorName() {
        return VANDER_NAME_TA;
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
