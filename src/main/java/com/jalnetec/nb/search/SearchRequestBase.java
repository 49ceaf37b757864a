package com.jalnetec.nb.search;

import com.jalnetec.nb.data.LocationFix;
import com.jalnetec.nb.data.Pair;

import java.util.Vector;

import evridor.sdk.GeoPosition;
import evridor.sdk.GpsLocation;
import evridor.sdk.InvocationContext2;
import evridor.sdk.ResponseListener;

/**
 * Holds the parameters of one search request. The position type is checked only in the
 * constructor; setPosition does not repeat that check.
 */
public abstract class SearchRequestBase {
	public static final String SORT_DISTANCE = "d";
	public static final String SORT_RELEVANCE = "r";

	public static final byte STYLE_DEFAULT = 1;
	public static final byte STYLE_PROXIMITY = 2;
	public static final byte STYLE_PROXIMITY_ALT = 3;
	public static final String INPUT_SCREEN = "screen";
	public static final String INPUT_VOICE = "voice";
	public static final String INPUT_SUGGESTION = "suggestion";
	public static final String INPUT_SORT = "sort";
	public static final String INPUT_MORE = "more";
	public static final byte SOURCE_USER = 0;
	public static final byte SOURCE_CAROUSEL = 1;
	public static final byte SOURCE_NAVIGATION = 2;
	public static final String INPUT_CAROUSEL_LITE = "carousel-lite";

	private static final int DEFAULT_PAGE_SIZE = 10;

	/**
	 * Shared zero-length array used as the "no state" marker. The setters shown put this back
	 * instead of null, so they never leave state null.
	 */
	private static final Object EMPTY_STATE = new byte[0];
	protected GeoPosition position;
	private boolean wantWeather;
	private boolean wantPoiCookies;
	private boolean wantCoupon;
	protected boolean wantSearchResultId;
	protected boolean wantRelatedSearch;
	protected boolean wantResultDescription;
	protected boolean wantPremium;
	protected boolean wantSuggestDistance;
	protected boolean wantHoursOfOperation;
	protected boolean wantCompactAddress;
	protected boolean wantExtendedAddress;
	private boolean wantIconId;
	private InvocationContext2 routeInfo;
	protected int startIndex;
	protected int maxResults;
	protected String scheme;
	private SearchPayload extraData;
	protected GeoPosition geoPosition;
	protected boolean avoidTolls;
	protected boolean avoidHighways;
	protected int resultIndex;
	protected Vector extraPairs;
	protected String format;
	protected boolean wantDetails;
	private boolean paging;
	protected boolean expanded;
	protected boolean verbose;
	protected boolean withPhotos;
	private boolean sortByDistance;
	private boolean sortByRelevance;
	private boolean offline;
	private boolean allowCached;
	private boolean allowRefresh;
	protected SearchFilter searchFilter;
	protected int width;
	protected byte[] routeId;
	/**
	 * Stays -1 until setManeuverNumber is called.
	 */
	protected int maneuverNumber = -1;
	protected String language = "en-US";
	protected int pageSize = DEFAULT_PAGE_SIZE;
	protected Object state = EMPTY_STATE;
	protected byte searchStyle = STYLE_DEFAULT;
	protected ResponseListener startPoint = null;
	protected ResponseListener endPoint = null;
	
	public boolean autoUpdate = true;
	
	/**
	 * 0 is the value of SOURCE_USER.
	 */
	protected byte sourceType = 0;

	/**
	 * Input source starts as "screen" and query text as empty. setSearchStyle and setSuggestion
	 * overwrite the input source.
	 */
	private String inputSource = INPUT_SCREEN;
	private String queryText = "";

	/**
	 * Only GpsLocation or ResponseListener instances are accepted. null fails both instanceof
	 * tests and also throws.
	 */
	protected SearchRequestBase(GeoPosition pos) {
		position = pos;
		// we can check to see what it is
		if (!(pos instanceof GpsLocation) && !(pos instanceof ResponseListener)) {
			throw new IllegalArgumentException("Unknown position type");
		}
	}

	public InvocationContext2 getRouteInfo() {
		return routeInfo;
	}

	public int getMaxResults() {
		return this.maxResults;
	}

	public int getStartIndex() {
		return this.startIndex;
	}

	/**
	 * Sets the selected route's ID.
	 *
	 * @param id byte[] containing the routeID.
	 */
	public void setRouteId(byte[] id) {
		this.routeId = id;
	}

	/**
	 * Sets the source type for the SearchRequest.
	 * <p>
	 * Supported values for sourceType are any one of the following constants
	 * defined in SearchRequest. 
	 * <ul>
	 * <li>{@link #SOURCE_USER}
	 * <li>{@link #SOURCE_CAROUSEL}
	 * <li>{@link #SOURCE_NAVIGATION}
	 * </ul>
	 * 
	 * @param sourceType The value that is set using the SearchRequest constants
	 */
	public void setSourceType(byte sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Removes all categories set using {@link #addCategory(String)} from SearchFilter.
	 *
	 */
	public void clearCategories() {
		getSearchFilter().clearCategories();
	}

	public boolean isAvoidHighways() {
		return avoidHighways;
	}

	public int getResultIndex() {
		return resultIndex;
	}

	/**
	 * Gets the source type for the SearchRequest.
	 * <p> Supported values for sourceType are any one of the following constants
	 * defined in SearchRequest.
	 * <ul>
	 * <li>SOURCE_USER
	 * <li>SOURCE_CAROUSEL
	 * <li>SOURCE_NAVIGATION
	 * </ul>
	 *
	 * @return The value that is set using the SearchRequest constants.
	 */
	public byte getSourceType() {
		return sourceType;
	}

	public Vector getExtraPairs() {
		return extraPairs;
	}

	public boolean isPaging() {
		return paging;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public boolean isWantDetails() {
		return wantDetails;
	}

	public boolean isWantRelatedSearch() {
		return wantRelatedSearch;
	}

	public boolean isWantResultDescription() {
		return wantResultDescription;
	}

	/**
	 * isWantSearchResultId.
	 * 
	 * @return - true - want the search result id in the response, otherwise, false
	 */
	public boolean isWantSearchResultId() {
		return wantSearchResultId;
	}

	/**
	 * isWantSuggestDistance.
	 *
	 * @return - true - want distance info in service suggestions, otherwise, false.
	 */
	public boolean isWantSuggestDistance() {
		return wantSuggestDistance;
	}

	/**
	 * isWantHoursOfOperation.
	 *
	 * @return - true - want structured hours of operation, otherwise, false.
	 */
	public boolean isWantHoursOfOperation() {
		return wantHoursOfOperation;
	}

	public GeoPosition getGeoPosition() {
		return geoPosition;
	}

	public boolean isWithPhotos() {
		return withPhotos;
	}

	/**
	 * isWantExtendedAddress
	 * @return true - get the extended address, otherwise, false.
	 */
	public boolean isWantExtendedAddress() {
		return wantExtendedAddress;
	}

	/**
	 * isWantCompactAddress
	 * @return - true - get the compact address, otherwise, false.
	 */
	public boolean isWantCompactAddress() {
		return wantCompactAddress;
	}

	public boolean isSortByDistance() {
		return sortByDistance;
	}
	public boolean isSortByRelevance() {
		return sortByRelevance;
	}

	public boolean isOffline() {
		return offline;
	}

	public boolean isAllowCached() {
		return allowCached;
	}

	public boolean isAllowRefresh() {
		return allowRefresh;
	}

	public boolean isWantWeather() {
		return wantWeather;
	}

	public boolean isWantCoupon() {
		return this.wantCoupon;
	}

	public boolean isWantIconId() {
		return this.wantIconId;
	}
	
	/**
	 * Removes all brands set using {@link #addBrand(String)} from SearchFilter.
	 *
	 */
	public void clearBrands() {
		getSearchFilter().clearBrands();
	}

	public Object getState() {
		return state;
	}

	public ResponseListener getStartPoint() {
		return startPoint;
	}

	public ResponseListener getEndPoint() {
		return endPoint;
	}

	public boolean isWantPremium() {
		return wantPremium;
	}

	public boolean isAvoidTolls() {
		return avoidTolls;
	}

	/**
	 * The style is checked against the three known values before anything is stored.
	 */
	public void setSearchStyle(byte _searchStyle, SearchInformationInternal _information) {
		if (_searchStyle != STYLE_DEFAULT && _searchStyle != STYLE_PROXIMITY_ALT && _searchStyle != STYLE_PROXIMITY) {
			throw new IllegalArgumentException("Unknown search style");
		}
		// searchStyle is assigned before the null check below, so a throw for missing information
		// leaves the new style with the previous state.
		this.searchStyle = _searchStyle;
		
		// Both proximity styles copy the iteration state from the information, with null becoming
		// EMPTY_STATE, and switch the input source to "more". The default style clears the state
		// and leaves the input source unchanged.
		if (_searchStyle == STYLE_PROXIMITY_ALT || _searchStyle == STYLE_PROXIMITY) {
			if (_information == null) {
				throw new IllegalArgumentException("ProxPOIInformation cannot be null.");
			} else {
				this.state = _information.getState();
				if (this.state == null) {
					this.state = EMPTY_STATE;
				}
				inputSource = INPUT_MORE;
			}
		} else {
			this.state = EMPTY_STATE;
		}
	}

	public void setExtraData(SearchPayload _extraData) {
		this.extraData = _extraData;
	}

	/**
	 * Resets to the default style with no state, then takes the filter name from the information,
	 * so _information and its filter reader must not be null.
	 */
	public void setSuggestion(SearchInformationInternal _information) {
		this.searchStyle = STYLE_DEFAULT;
		this.state = EMPTY_STATE;
		this.setFilterName(_information.getFilterReader().getName());

		this.setInputSource(INPUT_SUGGESTION);
	}

	/**
	 * No validation is done; any format, count and start index are stored as given.
	 */
	public void setFormatAndRange(String _format, int _maxResults, int _startIndex) {
		this.format = _format;
		this.maxResults = _maxResults;
		this.startIndex = _startIndex;
	}

	public void setPosition(GeoPosition _position) {
		this.position = _position;
	}

	public void setRouteInfo(InvocationContext2 _routeInfo) {
		this.routeInfo = _routeInfo;
	}

	public void setPoints(ResponseListener _startPoint, ResponseListener _endPoint) {
		this.startPoint = _startPoint;
		this.endPoint = _endPoint;
	}

	/**
	 * geoPosition is assigned before the check, so a rejected value stays stored when the
	 * exception is thrown. null and any type other than LocationFix are rejected.
	 */
	public void setGeoPosition(GeoPosition _geoPosition) {
		this.geoPosition = _geoPosition;
		if (_geoPosition == null || !(_geoPosition instanceof LocationFix)) {
			throw new IllegalArgumentException("Unknown geographic position type");
		}
	}

	/**
	 * Sets wantPremium as well, so it overrides an earlier setWantPremium call.
	 */
	public void setAvoidOptions(boolean _wantPremium, boolean _avoidTolls, boolean _avoidHighways) {
		this.wantPremium = _wantPremium;
		this.avoidTolls = _avoidTolls;
		this.avoidHighways = _avoidHighways;
	}

	/**
	 * No lower bound is checked; zero or negative sizes are stored as given.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}

	public void setInputSource(String inputSource) {
		this.inputSource = inputSource;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public void setAllowCached(boolean allowCached) {
		this.allowCached = allowCached;
	}

	public void setAllowRefresh(boolean allowRefresh) {
		this.allowRefresh = allowRefresh;
	}

	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public void setWantDetails(boolean wantDetails) {
		this.wantDetails = wantDetails;
	}

	public void setWithPhotos(boolean withPhotos) {
		this.withPhotos = withPhotos;
	}

	public void setSortByDistance(boolean sortByDistance) {
		this.sortByDistance = sortByDistance;
	}
	public void setSortByRelevance(boolean sortByRelevance) {
		this.sortByRelevance = sortByRelevance;
	}

	/**
	 * searchFilter is not assigned in this class, so every filter delegate throws
	 * NullPointerException until it is set.
	 */
	public void addFilters(SearchFilter _filters) {
		getSearchFilter().addAll(_filters);
	}

	public void setManeuverNumber(int maneuverNumber) {
		this.maneuverNumber = maneuverNumber;
	}

	public void setFilterName(String _name) {
		getSearchFilter().setName(_name);
	}

	public void addCategory(String _name) {
		getSearchFilter().addCategory(_name);
	}

	public void addBrand(String _name) {
		getSearchFilter().addBrand(_name);
	}

	/**
	 * Uses putFilter, so only one "sort-by" entry is kept and a later call replaces it.
	 */
	public void setSortBy(String _sortBy) {
		getSearchFilter().putFilter(new Pair("sort-by", _sortBy));
	}

	public String getFormat() {
		return format;
	}

	public String getLanguage() {
		return this.language;
	}

	public int getManeuverNumber() {
		return maneuverNumber;
	}

	public byte[] getRouteID() {
		return routeId;
	}

	public String getScheme() {
		return scheme;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Sets the result index.
	 */
	public void setResultIndex(int _resultIndex) {
		resultIndex = _resultIndex;
	}

	public boolean isWantPoiCookies() {
		return wantPoiCookies;
	}

	/**
	 * The vector is created on first use, so getExtraPairs returns null until a pair has been
	 * added.
	 */
	public void addExtraPair(Pair extraPair) {
		if (extraPairs == null) {
			extraPairs = new Vector();
		}
		extraPairs.addElement(extraPair);
	}

	public SearchFilter getSearchFilter() {
		return searchFilter;
	}

	public String getQueryText() {
		return queryText;
	}

	public SearchPayload getExtraData() {
		return extraData;
	}

	public String getInputSource() {
		return inputSource;
	}

	public void setLanguage(String _language) {
		this.language = _language;
	}

	public void setWantCompactAddress(boolean wantCompactAddress) {
		this.wantCompactAddress = wantCompactAddress;
	}

	public void setWantContentCoupon(boolean _wantCoupon) {
		this.wantCoupon = _wantCoupon;
	}

	public void setWantContentWeather(boolean _wantWeather) {
		this.wantWeather = _wantWeather;
	}

	public void setWantExtendedAddress(boolean wantExtendedAddress) {
		this.wantExtendedAddress = wantExtendedAddress;
	}

	public void setWantIconId(boolean _wantIconId) {
		this.wantIconId = _wantIconId;
	}

	public void setWantPoiCookies(boolean _wantPoiCookies) {
		this.wantPoiCookies = _wantPoiCookies;
	}

	public void setWantPremium(boolean _wantPremium) {
		this.wantPremium = _wantPremium;
	}

	public void setWantRelatedSearch(boolean _wantRelatedSearch) {
		this.wantRelatedSearch = _wantRelatedSearch;
	}

	public void setWantResultDescription(boolean _wantResultDescription) {
		this.wantResultDescription = _wantResultDescription;
	}

	/**
	 * setWantSearchResultId.
	 * 
	 * @param _wantSearchResultId - the flag indicates whether we want service tag in the response.
	 */
	public void setWantSearchResultId(boolean _wantSearchResultId) {
		this.wantSearchResultId = _wantSearchResultId;
	}

	/**
	 * setWantStructuredHoursOfOperation.
	 *
	 * @param _wantHoursOfOperation - the flag indicates whether we want structured hours of operation
	 * in the response
	 */
	public void setWantStructuredHoursOfOperation(boolean _wantHoursOfOperation) {
		this.wantHoursOfOperation = _wantHoursOfOperation;
	}

	public void setWantSuggestDistance(boolean _wantSuggestDistance) {
		this.wantSuggestDistance = _wantSuggestDistance;
	}

	public void setWidth(int _width) {
		this.width = _width;
	}
	
	/**
	 * Add the category with value filter to the search filter members list.
	 * <p>
	 * This will be used with the Suggestion API's result structure in which
	 * the category has the name as well as the value/identifier.
	 * 
	 * @param catName Name/Alias of the category.
	 * @param catValue Identifier/value of the selected category.
	 */
	public void addCategoryValue(String catName, String catValue) {
		getSearchFilter().addCategoryValue(catName, catValue);
	}

	public byte getSearchStyle() {
		return this.searchStyle;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	/**
	 * Add the brand with value filter to the search filter members list.
	 * <p>
	 * This will be used with the Suggestion API's result structure in which
	 * the brand has the name as well as the value/identifier.
	 * 
	 * @param brandName Name/Alias of the brand category.
	 * @param brandValue Identifier/value of the selected brand.
	 */
	public void addBrandValue(String brandName, String brandValue) {
		getSearchFilter().addBrandValue(brandName, brandValue);
	}

	public GeoPosition getPosition() {
		return this.position;
	}
}
