package evridor.sdk;

import com.jalnetec.nb.search.SearchPayload;

/**
 * How a place of an analytics event was found: the search mode, the result's id and index,
 * whether the search was GPS based, the searching vendor, the POI placement flags and the
 * payloads that came with the result (the golden cookie and the place event cookie).
 */
public class SearchPlace {

    private String id;
    private int index;
    private int searchMode;
    private boolean gpsBased;
    private boolean premium;
    private boolean enhanced;
    private String origin;
    private SearchPayload payload;
    private SearchPayload secondaryPayload;
    private SearchPayload searchCookie;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public boolean isGpsBased() {
        return gpsBased;
    }

    public void setGpsBased(boolean gpsBased) {
        this.gpsBased = gpsBased;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isEnhanced() {
        return enhanced;
    }

    public void setEnhanced(boolean enhanced) {
        this.enhanced = enhanced;
    }

    /** The vendor that searched, or null. */
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /** The POI's primary payload, sent as the golden cookie. */
    public SearchPayload getGoldenCookie() {
        return payload;
    }

    public void setPayload(SearchPayload payload) {
        this.payload = payload;
    }

    public void setSecondaryPayload(SearchPayload secondaryPayload) {
        this.secondaryPayload = secondaryPayload;
    }

    /** The provider id and state of the result, sent as the place event cookie. */
    public SearchPayload getPlaceEventCookie() {
        return searchCookie;
    }

    public void setSearchCookie(SearchPayload searchCookie) {
        this.searchCookie = searchCookie;
    }
}
