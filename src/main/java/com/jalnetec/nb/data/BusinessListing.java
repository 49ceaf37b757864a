package com.jalnetec.nb.data;

import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.evridor.common.data.Rating;

import java.util.Vector;

import evridor.sdk.PlaceEventCookie;

/**
 * Represents a business listing. Use the get() methods for a business listing to obtain the information contained in
 * the business listing. */
public class BusinessListing {

    /** The location of this business listing */
    private FormattedTextList location;

    /** Rating for this business listing. */
    private Rating rating;

    /** Hours for this business listing. */
    private DateValue hours;

    /** The search context information for this business listing */
    private PlaceEventCookie searchContext;

    /** provider specific search information. */
    private Object searchInfo;

    /** The URL of this business listing. */
    private String url;

    /** The name of this business listing. */
    private String name;

    /** Search Filter of this business listing */
    private SearchFilter searchFilter;

    private String type;

    /** The pair objects for this business listing. */
    private Vector pairs = new Vector();

    /** The category objects for this business listing. */
    private Vector categories = new Vector();

    /**
     * The vector is stored by reference, so later changes made by the caller show through here. A
     * null vector is tolerated by getCategoryCount, which then reports 0.
     */
    public void setCategories(Vector categories) {
        this.categories = categories;
    }

    public void setLocation(FormattedTextList location) {
        this.location = location;
    }

    public void setHours(DateValue hours) {
        this.hours = hours;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    public void setSearchContext(PlaceEventCookie ctx) {
        this.searchContext = ctx;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * With no filter yet, the given filter object itself is adopted, not copied. Otherwise its
     * entries are added into the existing filter.
     */
    public void mergeSearchFilter(SearchFilter filter) {

        if (this.searchFilter == null) {
            this.searchFilter = filter;
            return;
        }

        this.searchFilter.addAll(filter);
    }

    /** Adds a new Pair object to this business listing.
     * 
     * @param value the Pair object to add */
    public void addPair(Pair value) {
        pairs.addElement(value);
    }

    /** Adds a new Category object to this business listing.
     * 
     * @param value the Category2 object to add */
    public void addCategory(Category2 value) {
        categories.addElement(value);
    }

    /** Gets the search filter at the specified index.
     * 
     * @param index The zero-based index of the filter to get.
     * @return The filter at the specified index.
     * @see #getFilterCount getFilterCount
     * @see #getFilter getFilter */
    public Pair getFilterPair(int index) {
        // Requires a search filter to be set. Check getFilterCount first; it returns 0 when no
        // filter is set.
        return searchFilter.getFilter(index);
    }

    /** Gets the detailed information at the specified index.
     * 
     * @param index The zero-based index of the detailed information to get.
     * @return The detailed information at the specified index.
     * @see #getPairCount getPairCount
     * @see #getPairValue getPairValue */
    public Pair getPair(int index) {
        return (Pair) pairs.elementAt(index);
    }

    /** Gets the category at the specified index.
     * 
     * @param index The zero-based index of the category to be retrieved.
     * @return The category at the specified index.
     * @see #getCategoryCount getCategoryCount */
    public Category2 getCategory(int index) {
        return (Category2) categories.elementAt(index);
    }

    /** Compares the specified object with this BusinessListing for equality, verifying that all fields in the two
     * BusinessListings are equal. Returns true if and only if the specified object is a BusinessListing and both
     * BusinessListings' fields are equal.
     * 
     * @param o the Object to be compared for equality with this object
     * @return true if the specified object is a BusinessListing and both BusinessListings' fields are equal. */
    @Override
    public boolean equals(Object o) {

        // Requires an exact class match, so a subclass instance is never equal to a
        // BusinessListing.
        if ((o == null) || (!o.getClass().equals(this.getClass())))
            return false;

        BusinessListing b = (BusinessListing) o;

        if (url == null && b.url != null)
            return false;

        if (url != null && !url.equals(b.url))
            return false;

        if (name == null && b.name != null)
            return false;

        if (name != null && !name.equals(b.name))
            return false;

        if (type == null && b.type != null)
            return false;

        if (type != null && !type.equals(b.type))
            return false;

        if (rating == null && b.rating != null)
            return false;

        if (rating != null && !rating.equals(b.rating))
            return false;

        if (location == null && b.location != null)
            return false;

        if (location != null && !location.equals(b.location))
            return false;

        if (searchFilter == null && b.searchFilter != null)
            return false;

        if (hours == null && b.hours != null)
            return false;

        if (hours != null && !hours.equals(b.hours))
            return false;

        if (categories == null && b.categories != null)
            return false;

        if (getCategoryCount() != b.getCategoryCount())
            return false;

        if (getFilterCount() != b.getFilterCount())
            return false;

        for (int i = 0; i < getFilterCount(); ++i) {
            if (!b.searchFilter.getFilter(i).getKey().equals(searchFilter.getFilter(i).getKey()))
                return false;
            if (!b.searchFilter.getFilter(i).getValue().equals(searchFilter.getFilter(i).getValue()))
                return false;
        }

        if (getPairCount() != b.getPairCount())
            return false;

        // Pairs and categories are compared by position. The same entries in a different order
        // make the listings unequal.
        for (int i = 0; i < getPairCount(); ++i) {
            if (!b.getPair(i).getKey().equals(getPair(i).getKey()))
                return false;
            if (!b.getPair(i).getValue().equals(getPair(i).getValue()))
                return false;
        }

        for (int i = 0; i < getCategoryCount(); ++i) {
            if (!b.getCategory(i).equals(getCategory(i)))
                return false;
        }

        return true;
    }

    /** Gets the number of types or categories for this business.
     * 
     * @return The number of types or categories for this business.
     * @see #getCategory getCategory */
    public int getCategoryCount() {
        return categories != null ? categories.size() : 0;

    }

    /** Returns the value for a specific filter.
     * 
     * @param key The name of the Filter to obtain the value.
     * @return the value of the Filter with the specified key.
     * @see #getFilterCount getFilterCount
     * @see #getFilterPair getFilterPair */
    public String getFilter(String key) {
        return searchFilter != null ? searchFilter.getValue(key) : null;
    }

    /** Gets the number of filters for this business listing.
     * 
     * @return The number of filters for this business listing.
     * @see #getFilterPair getFilterPair
     * @see #getFilter getFilter */
    public int getFilterCount() {
        return searchFilter != null ? searchFilter.getFilterCount() : 0;
    }

    /** Gets the MPAA rating string for this business listing.
     * 
     * @return The MPAA string . */
    public String getMPAARating() {
        // Requires a rating to be set; check hasRating first.
        return rating.getMPAARating();
    }

    /** Gets the name of the business listing.
     * 
     * @return The name of the business listing */
    public String getName() {
        return name;
    }

    /** Gets the number of details for this business listing.
     * 
     * @return The number of details for this business listing.
     * @see #getPair getPair */
    public int getPairCount() {
        return pairs != null ? pairs.size() : 0;
    }

    /** Gets the detailed information at the specified key.
     * 
     * @param key a detail information key used to obtain the detail information value
     * @return The detailed information at the specified key.
     * @see #getPairCount getPairCount
     * @see #getPair getPair */
    public String getPairValue(String key) {
        // Returns the value of the first pair whose key matches, so later duplicates are never
        // reached. Returns null when no key matches.
        int cnt = pairs.size();
        for (int i = 0; i < cnt; i++) {
            Pair d = (Pair) pairs.elementAt(i);
            if (d.getKey().equals(key)) {
                return d.getValue();
            }
        }

        return null;
    }

    /** Gets the star rating for this business listing.
     * 
     * @return the integer value of the star rating. */
    public int getRatingStar() {
        // Requires a rating to be set; check hasRating first.
        return rating.getStar();
    }

    /** Gets the search information for this business listing.
     * 
     * @return The search information for this business listing. */
    public Object getSearchInfo() {
        return searchInfo;
    }

    /** Gets the type for this business listing.
     * 
     * @return The type for this business listing. */
    public String getType() {
        return type;
    }

    /** Gets the URL for this business listing
     * 
     * @return The string of URL of this business listing. */
    public String getUrl() {
        return url;
    }

    public boolean hasRating() {
        return rating != null;
    }

    /**
     * Stored as given and treated as opaque. Neither equals nor copy reads it.
     */
    public void setSearchInfo(Object info) {
        searchInfo = info;
    }

    public FormattedTextList getLocation() {
        return location;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public void setName(String value) {
        name = value;
    }

    public void setUrl(String value) {
        url = value;
    }

    public synchronized BusinessListing copy() {
        // Strings are shared because they are immutable. Rating, location, pairs, categories and
        // hours are copied element by element. searchContext and searchInfo are not carried over.
        BusinessListing b = new BusinessListing();

        b.url = url;
        b.name = name;
        b.type = type;
        if (rating != null)
            b.rating = new Rating(rating.getStar(), rating.getMPAARating());
        if (location != null)
            b.location = location.copy();
        if (searchFilter != null) {
            b.searchFilter = new SimpleSearchFilter(searchFilter.getResultStyle());
            for (int i = 0; i < searchFilter.getFilterCount(); ++i) {
                b.searchFilter.addFilter(getFilterPair(i).copy());
            }
        }

        for (int i = 0; i < getPairCount(); ++i)
            b.addPair(((Pair) pairs.elementAt(i)).copy());

        for (int i = 0; i < getCategoryCount(); ++i)
            b.addCategory(((Category2) categories.elementAt(i)).copy());

        if (hours != null)
            b.hours = hours.copy();

        return b;
    }

    /** Get the open hours of the business listing.
     * 
     * @return the business open hours */
    public DateValue getHours() {
        return hours;
    }

    /** Get the categories of the business listing.
     * 
     * @return the categories collection */
    public Vector getCategories() {
        return categories;
    }

    public PlaceEventCookie getSearchContext() {
        return this.searchContext;
    }

}
