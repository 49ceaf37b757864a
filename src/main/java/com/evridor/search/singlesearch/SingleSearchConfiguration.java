package com.evridor.search.singlesearch;

import com.evridor.common.InvocationContext;

/**
 * Holds the options for single search and suggestion list requests. A fresh instance asks for
 * compact and extended addresses and POI cookies, and returns 10 results per slice. Every other
 * flag starts false.
 */
public class SingleSearchConfiguration {

    private boolean wantStructuredHoursOfOperation;
    private boolean wantExtendedAddress;
    private boolean wantCompactAddress;
    private boolean wantIconId;

    /**
     * These defaults apply to every new instance. Only the address flags are set in the
     * constructor instead.
     */
    private boolean searchAddressOnly = false;
    private boolean wantContentWeather = false;
    private boolean wantPoiCookies = true;
    private boolean wantContentCoupon = false;
    private boolean wantPremium = false;
    private boolean wantResultDescription = false;
    private boolean wantRelatedSearch = false;
    private boolean wantSearchResultId = false;
    private boolean wantSuggestDistance = false;
    /**
     * Static constants are set before any instance exists, so reading this one before its
     * declaration still gives 10.
     */
    private int sliceSize = SLICE_RESULTS_DEFAULT;

    private static final int SLICE_RESULTS_DEFAULT = 10;

    /**
     * Only 0, 2 and 4 are mapped by SingleSearchParameterFactory. Any other value leaves the
     * extended options on the request untouched.
     */
    private int extendedConfiguration = 0;
    /**
     * Stays null unless set. When it is null, no invocation context is attached to the request.
     */
    private InvocationContext invocationContext;

    public SingleSearchConfiguration() {

        // Both address forms are on by default. Callers must turn them off explicitly.
        wantCompactAddress = true;
        wantExtendedAddress = true;
    }

    /**
     * get the extended configuration of the POI data returned in the result.
     * <p>
     * Supported values are 0, 2 and 4.
     * 
     * @return the extended configuration
     */
    public int getExtendedConfiguration() {

        return extendedConfiguration;
    }
    
    /**
     * get invocation context
     * @return the invocation context  information 
     */
    public InvocationContext getInvocationContext() {
    	
    	return invocationContext;
    }

    /**
     * get size of search result set.
     * 
     * @return size of search result set
     */
    public int getSliceSize() {

        return sliceSize;
    }

    /**
     * is address search only, ignore named POI.
     * 
     * @return true, if search address only
     */
    public boolean isSearchAddressOnly() {

        return searchAddressOnly;
    }

    /**
     * is CompactAddress supposed to be returned in every result, instead of just for addressSearches.
     * 
     * @return true, if is CompactAddress
     */
    public boolean isWantCompactAddress() {

        return wantCompactAddress;
    }

    /**
     * is want promotion content returned, default is false.
     * 
     * @return the boolean, if want promotion content
     */
    public boolean isWantContentCoupon() {

        return wantContentCoupon;
    }

    /**
     * is want content weather is returned, default is false.
     * 
     * @return true, if is want content weather
     */
    public boolean isWantContentWeather() {

        return wantContentWeather;
    }

    /**
     * is ExtendedAddress supposed to be returned in each result.
     * 
     * @return true, if is ExtendedAddress
     */
    public boolean isWantExtendedAddress() {

        return wantExtendedAddress;
    }

    /**
     * is icon id supposed to be returned in each result
     * 
     * @return true, if is icon id
     */
    public boolean isWantIconId() {

        return wantIconId;
    }

    /**
     * is want POI cookies set to the result.
     * 
     * @return true, if want POI cookies
     */
    public boolean isWantPoiCookies() {

        return wantPoiCookies;
    }

    /**
     * is want premium POI data.
     * 
     * @return the boolean
     */
    public boolean isWantPremium() {

        return wantPremium;
    }

    /**
     * is want related search.
     * 
     * @return the want related search
     */
    public boolean isWantRelatedSearch() {

        return wantRelatedSearch;
    }

    /**
     * is want result set description should be returned, else not.
     * 
     * @return true, if want result set description
     */
    public boolean isWantResultDescription() {

        return wantResultDescription;
    }

    /**
     * is want search result id if any Prox information in each POI
     * 
     * @return true, if want search result id
     */
    public boolean isWantSearchResultId() {

        return wantSearchResultId;
    }

    /**
     * is want structured hours of operation
     * 
     * @return true, if want structured hours of operation
     */
    public boolean isWantStructuredHoursOfOperation() {

        return wantStructuredHoursOfOperation;
    }

    /**
     * is suggest distance wanted
     * 
     * @return true, if suggest distance
     */
    public boolean isWantSuggestDistance() {

        return wantSuggestDistance;
    }

    /**
     * set the extended configuration of the POI data returned in the result. Supported values are 0, 2 and 4.
     * 
     * @param extendedConfiguration the extended configuration
     */
    public void setExtendedConfiguration(int extendedConfiguration) {

        // No range check is made here. An unsupported value is silently ignored when the request
        // is built.
        this.extendedConfiguration = extendedConfiguration;
    }
    
    /**
     * The intended invocation context of the search request
     * 
     */
    public void setInvocationContext(InvocationContext invocationContext){
    	// Only the fields copied in SingleSearchParameterFactory reach the request. A point is
    	// sent only if it is non-null.
    	this.invocationContext = invocationContext;
    }

    /**
     * set search in address only, do not search POIs.
     * 
     * @param searchAddressOnly search address only, do not search POIs
     */
    public void setSearchAddressOnly(boolean searchAddressOnly) {

        this.searchAddressOnly = searchAddressOnly;
    }

    /**
     * set size of result set.
     * 
     * @param sliceSize size of result set
     */
    public void setSliceSize(int sliceSize) {

        // No range check is made here. Some request constructors treat -1 as "use the default": 10
        // for searches from a suggestion or from search arguments, and 50 for suggestion lists.
        // They write that default back into this object.
        this.sliceSize = sliceSize;
    }

    /**
     * set want CompactAddress supposed to be returned in every result, instead of just for addressSearches.
     * 
     * @param wantCompactAddress want CompactAddress supposed to be returned in every result
     */
    public void setWantCompactAddress(boolean wantCompactAddress) {

        this.wantCompactAddress = wantCompactAddress;
    }

    /**
     * set want promotions returned.
     * 
     * @param wantContentCoupon want promotions returned
     */
    public void setWantContentCoupon(boolean wantContentCoupon) {

        this.wantContentCoupon = wantContentCoupon;
    }

    /**
     * set if want content weather is returned, default is false.
     * 
     * @param wantContentWeather want content weather
     */
    public void setWantContentWeather(boolean wantContentWeather) {

        this.wantContentWeather = wantContentWeather;
    }

    /**
     * set if want ExtendedAddress supposed to be returned in each result.
     * 
     * @param wantExtendedAddress if want ExtendedAddress supposed to be returned in each result
     */
    public void setWantExtendedAddress(boolean wantExtendedAddress) {

        this.wantExtendedAddress = wantExtendedAddress;
    }

    /**
     * set icon id data returned in each result.
     * 
     * @param wantIconId icon id data returned in each result
     */
    public void setWantIconId(boolean wantIconId) {

        this.wantIconId = wantIconId;
    }

    /**
     * set want POI cookies included in the result.
     * 
     * @param wantPoiCookies want POI cookies included in the result
     */
    public void setWantPoiCookies(boolean wantPoiCookies) {

        // On by default, unlike the other content flags.
        this.wantPoiCookies = wantPoiCookies;
    }

    /**
     * want premium POI data.
     * 
     * @param wantPremium want premium POI data
     */
    public void setWantPremium(boolean wantPremium) {

        this.wantPremium = wantPremium;
    }

    /**
     * set want related search.
     * 
     * @param wantRelatedSearch want related search
     */
    public void setWantRelatedSearch(boolean wantRelatedSearch) {

        this.wantRelatedSearch = wantRelatedSearch;
    }

    /**
     * set want result set description.
     * 
     * @param wantResultDescription result set description
     */
    public void setWantResultDescription(boolean wantResultDescription) {

        this.wantResultDescription = wantResultDescription;
    }

    /**
     * set want search result id if any Prox information in each POI.
     * 
     * @param wantSearchResultId the want search result id
     */
    public void setWantSearchResultId(boolean wantSearchResultId) {

        this.wantSearchResultId = wantSearchResultId;
    }

    /**
     * set want structured hours of operation.
     * 
     * @param wantStructuredHoursOfOperation want structured hours of operation
     */
    public void setWantStructuredHoursOfOperation(boolean wantStructuredHoursOfOperation) {

        this.wantStructuredHoursOfOperation = wantStructuredHoursOfOperation;
    }

    /**
     * set want suggest distance.
     * 
     * @param wantSuggestDistance want suggest distance
     */
    public void setWantSuggestDistance(boolean wantSuggestDistance) {

        this.wantSuggestDistance = wantSuggestDistance;
    }
}
