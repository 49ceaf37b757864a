package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.SearchCountryInfo;
import com.jalnetec.nb.search.PointOfInterest;
import com.jalnetec.nb.search.SearchResultSet;
import com.jalnetec.nb.search.VendorSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Defines a POI
 */
public class POI implements LTKObject {

    private PlaceResult internal;

    private SearchFilter searchFilter;

    /**
     * Constructs a <code>POI</code> object from a place and a distance
     */
    public POI(Place place, double distance) {
        if (place == null)
            throw new IllegalArgumentException("place is null");

        // The place must wrap a Place2, or the cast throws. The given distance is stored alongside
        // it.
        internal = new PlaceResult((Place2) place.getInternalObject(), distance);
    }

    public POI(Object object) {
        // A non-PlaceResult argument throws ClassCastException. A null argument is stored, and the
        // premium getters and isUnMappable check for that case.
        internal = (PlaceResult) object;
    }

    /**
     * Returns the approximate distance value arbitrary unit
     * 
     * @return the approximated distance between this object and the origin
     */
    public double getDistance() {
        return internal.getDistance();
    }

    /**
     * Returns the extended Place Data corresponding to the POI.
     * 
     * @return ExtendedPlaceData object contains the attribute of the extended POI data
     */

    public ExtendedPlaceData getExtendedPlaceData() {
        PointOfInterest poi = internal.getQueryInfo();
        if (poi != null) {
            return new ExtendedPlaceData(poi);
        }
        return null;
    }

    /**
     * Returns the hours of operation corresponding to the POI.
     * 
     * @return HoursOfOperation object or null
     */

    public HoursOfOperation getHoursOfOperation() {
        SearchCountryInfo hos = internal.getCountryInfo();
        if (hos != null) {
            return new HoursOfOperation(hos);
        }
        return null;
    }

    /**
     * Gets the image URL of a location (a place or POI).
     * 
     * @return the URL of an image or null.
     */
    public String getImageUrl() {
        String url = null;
        SearchResultSet searchResultSet = internal.getContext();
        if (searchResultSet != null) {
            // Only the exact "photo-url" key is read. getPhotoUrls collects every key that starts
            // with that prefix.
            url = searchResultSet.getValueFor("photo-url");
        }

        return url;
    }

    /**
     * Returns the object encapsulated by this object
     */
    @Override
    public Object getInternalObject() {
        return internal;
    }

    /**
     * A helper method for getting all the URLs of premium photos.
     * 
     * @return A list of photo URLs
     */
    public List<String> getPhotoUrls() {
        SearchResultSet searchResultSet = internal.getContext();

        List<String> photoUrls = new ArrayList<String>();
        // The result is never null: it is empty when there is no context or no items. Non-String
        // items are skipped, and URLs keep the order of the item list.
        ArrayList<?> keys = searchResultSet == null ? null : searchResultSet.getItems();
        if (keys != null) {
            if (keys.isEmpty()) {
                return photoUrls;
            }
            int i = 0;
            int size = keys.size();
            while (i < size) {
                Object obj = keys.get(i);
                if (obj != null && obj instanceof String) {
                    String key = (String) obj;
                    // This is a prefix match, so "photo-url" itself and any suffixed key such as
                    // "photo-url2" are both collected.
                    if (key.startsWith("photo-url")) {
                        photoUrls.add(searchResultSet.getValueFor(key));
                    }
                }
                i++;
            }
        }

        return photoUrls;
    }

    /**
     * Returns the place component containing the address information for this POI.
     * 
     * @return address
     */
    public Place getPlace() {
        return new Place(internal.getPlace());
    }

    /**
     * This method returns background info about the POI when it is a premium POI
     * 
     * @return a background description of the business, or image attribution
     */
    public String getPremiumAttribution() {
        if (internal != null && internal.getQueryInfo() != null) {
            PointOfInterest queryInfo = internal.getQueryInfo();
            return queryInfo.getDataValue("attribution");
        }
        return null;
    }

    /**
     * If available, gets the average rating of the POI
     * 
     * @return the value of average rating. Null if no average rating is available.
     */
    public Float getPremiumAverageRating() {
        if (internal != null && internal.getQueryInfo() != null) {
            return internal.getQueryInfo().getRatingValue();
        }
        return null;
    }

    public byte[] getPremiumIcon() {
        if (internal != null && internal.getQueryInfo() != null) {
            return internal.getQueryInfo().getPremiumIcon();
        }
        return null;
    }

    /**
     * Gets the provider id of the POI
     * 
     * @return the provider id of the POI. Null if no provider id is available.
     */
    public String getPremiumProviderId() {
        if (internal != null && internal.getQueryInfo() != null 
                && internal.getQueryInfo().getPayload() != null) {
            return internal.getQueryInfo().getPayload().getName();
        }
        return null;
    }

    /**
     * Returns the number of reviews (if any) contributing to the average rating
     * 
     * @return the number of reviews (if any) contributing to the average rating. Null if no count
     *         number is available
     */
    public Integer getPremiumRatingCount() {
        if (internal != null && internal.getQueryInfo() != null) {
            return internal.getQueryInfo().getReviewCount();
        }
        return null;
    }

    /**
     * Get the premium tagline for the POI.
     * 
     * @return the premium tagline or null
     */
    public String getPremiumTagline() {
        if (internal != null && internal.getQueryInfo() != null) {
            return internal.getQueryInfo().getTagline();
        }
        return null;
    }

    /**
     * Returns the URL of the POI provider site.
     * 
     * @return The URL for the POI provider site or null
     */
    public String getPremiumURL() {
        if (internal != null && internal.getQueryInfo() != null
                && internal.getQueryInfo().getPayload() != null) {
            String ret = null;
            // Returns a fresh String copy of the payload URL, or null when the payload has none.
            if (internal.getQueryInfo().getPayload().getData() != null)
                ret = new String(internal.getQueryInfo().getPayload().getData());
            return ret;
        }
        return null;
    }

    /**
     * Returns the i-th related search of this POI.
     * 
     * @param i the index of related search to return
     * @return the i-th related search of this POI
     */
    public RelatedSearch getRelatedSearch(int i) {
        // The entry and exit log calls run only when LOGGING_ENABLED is set. The exit call is
        // skipped if the lookup throws.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "POI.getRelatedSearch()", "" + i);
        }
        RelatedSearch relatedSearch = new RelatedSearch(internal.getRelatedSearch(i));
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "POI.getRelatedSearch()", "");
        }
        return relatedSearch;
    }

    /**
     * @return the number of related search objects associated with this object.
     */
    public int getRelatedSearchCount() {
        return internal.getRelatedSearchCount();
    }

    /**
     * Searching Filter used while searching the POI.
     * 
     * @return A searching filter
     */
    public SearchFilter getSearchFilter() {
        com.jalnetec.nb.search.SearchFilter nbSearchFilter = internal.getSearchFilter();
        // The filter is cached, so every call returns the same instance and callers share it.
        if (searchFilter == null) {
            searchFilter = new SearchFilter();
        }

        // With no internal filter, the cached instance is returned unchanged, including pairs
        // copied into it by earlier calls.
        if (nbSearchFilter == null) {
            return searchFilter;
        }

        for (int i = 0; i < nbSearchFilter.getFilterCount(); i++) {
            com.jalnetec.nb.data.Pair filter = nbSearchFilter.getFilter(i);
            searchFilter.updateSearchPair(filter.getKey(), filter.getValue());
        }
        // The result style is overwritten from the internal filter on every call.
        searchFilter.setResultStyle(nbSearchFilter.getResultStyle());

        return searchFilter;
    }

    /**
     * @return the SearchInfo object associated with this POI (may return null)
     */
    public Object getSearchInfo() {
        return internal.getSearchInfo();
    }

    /**
     * Gets the thumbnail image URL of a location (a place or POI).
     * 
     * @return the URL of an image or null.
     */
    public String getThumbnailImageUrl() {
        String url = null;
        // The thumbnail comes from the query info, not the search context that getImageUrl reads.
        // Returns null when there is no query info.
        PointOfInterest qi = internal.getQueryInfo();
        if (qi != null) {
            url = qi.getDataValue("thumbnail-photo-url");
        }
        return url;
    }

    public List<VendorContent> getVendorContents() {
        List<VendorContent> vendorContents = new ArrayList<VendorContent>();
        // Produces one VendorContent per child, in child order, and an empty list when there are
        // no children.
        Iterator<?> it = internal.getChildren().iterator();
        while (it.hasNext())
            vendorContents.add(new VendorContent(it.next()));
        return vendorContents;
    }

    /**
     * Gets the vendor entertainment content of a POI if it is an entertainment POI.
     * 
     * @return the vendor entertainment content or null if it is not an entertainment POI.
     */
    public VendorEntertainment getVendorEntertainment() {
        VendorEntertainment ent = null;
        Vector<?> vendors = internal.getChildren();
        // Every child must be a VendorSource or the cast throws. If several vendors carry the
        // name, the last one wins.
        for (Object vendorObject : vendors) {
            VendorSource vendor = (VendorSource) vendorObject;
            if (VendorEntertainment.VANDER_NAME_ENT.equals(vendor.getVendorName())) {
                ent = new VendorEntertainment(vendor);
            }
        }
        return ent;
    }
    /**
     * Returns POI's vendorTripAdvisor
     * @return vendor object
     */
    public VendorTripAdvisor getVendorTripAdvisor() {
        VendorTripAdvisor vti = null;
        Vector<?> vendors = internal.getChildren();
        // The same rules apply here: children must be VendorSource, and the last vendor with a
        // matching name is returned.
        for (Object vendorObject : vendors) {
            VendorSource vendor = (VendorSource) vendorObject;
            if (VendorTripAdvisor.VANDER_NAME_TA.equals(vendor.getVendorName())) {
                vti = new VendorTripAdvisor(vendor);
            }
        }
        return vti;
    }

    /**
     * This method returns true if the POI is a premium POI.
     * 
     * @return true if the POI is a premium POI
     */
    public boolean isPremiumPOI() {
        if (internal != null && internal.getQueryInfo() != null) {
            return internal.getQueryInfo().isPremiumPOI();
        }
        return false;
    }

    /**
     * Returns true if the POI is unmappable.
     */
    public boolean isUnMappable() {
        // Returns false when there is no wrapped PlaceResult.
        if (internal != null)
            return internal.isUnMappable();
        return false;
    }

    /**
     * Sets the approximate distance value
     * 
     * @param distance the distance between the POI and its origin
     */
    public void setDistance(double distance) {
        this.internal.setDistance(distance);
    }

    /**
     * Sets Place component of POI
     * 
     * @param place the place object
     */
    void setPlace(Place place) {
        internal.setPlace((Place2) place.getInternalObject());
    }
}
