/*
 * Collects the results of a POI search: POIs, proximity matches and content items in three
 * Vectors, named byte-array extras in a Hashtable, and region, header, filter and description
 * references set one by one. Builders fill it through the add and set methods. Readers use the
 * overridden getters, which map the Vectors onto the accessors of RouteInfo3.
 */
package evridor.sdk;

import com.jalnetec.nb.data.FuelStatus;
import com.jalnetec.nb.data.LandmarkItem;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.ResultDescription;
import com.jalnetec.nb.data.SearchContext;
import com.jalnetec.nb.data.SearchResponse;
import com.jalnetec.nb.search.FilterValueReader;
import com.jalnetec.nb.search.SearchPayload;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PoiSearchResult extends RouteInfo3 {
    /**
     * pois backs getCount, getEntry and getSegment; proxMatches backs getTotalCount and
     * getSection; contents backs getOffset and getAttribute.
     */
    protected Vector pois;
    protected Hashtable extras;
    protected Vector proxMatches;
    protected Vector contents;

    private FuelStatus region;
    private FuelStatus proxRegion;
    /**
     * Returned by getHeader.
     */
    private FilterValueReader searchInfo;
    private SearchPayload searchFilter;
    private ResultDescription resultDescription;

    public PoiSearchResult() {
        this.pois = new Vector();
        this.proxMatches = new Vector();
        this.contents = new Vector();
        this.extras = new Hashtable();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public PlaceResult getEntry(int index) {
        // An out-of-range index is logged with the list size and then rethrown unchanged;
        // getSegment and getAttribute read the same way but without logging.
        try {
            return (PlaceResult) pois.elementAt(index);
        } catch (IndexOutOfBoundsException e) {
            Log2.log("IndexOutOfBoundsException in POISearchResultImpl.getPOI, poi count=" + this.pois.size() + "  index=" + index, 0x2L, (byte) 1);
            Log2.logException(e, 0x2L, (byte) 1);
            throw e;
        }
    }

    public void setSearchInfo(FilterValueReader info) {
        searchInfo = info;
    }

    public void addContent(SearchResponse content) {
        contents.addElement(content);
    }

    public void addPoi(PlaceResult poi) {
        pois.addElement(poi);
    }

    public void addProxMatch(SearchContext cont) {
        proxMatches.addElement(cont);
    }

    public void setRegion(FuelStatus s) {
        region = s;
    }

    public void setResultDescription(ResultDescription description) {
        this.resultDescription = description;
    }

    @Override
    public ResultDescription getResultDescription() {
        return resultDescription;
    }

    public void setSearchFilter(SearchPayload filter) {
        this.searchFilter = filter;
    }

    public void setFilterReader(FilterValueReader spec) {
        // Sets a field inherited from RouteInfo3, as do setIterExhausted and setIterState.
        this.filterReader = spec;
    }

    @Override
    public void setListener(Object l) {
        pois.removeElement(l);
    }

    public void putExtra(String key, byte[] bytes) {
        // Hashtable rejects a null key or value with NullPointerException, and a repeated key
        // replaces the earlier bytes.
        extras.put(key, bytes);
    }

    public void setIterExhausted(boolean flag) {
        this.iterExhausted = flag;
    }

    public byte[] getExtra(String key) {
        // Returns null when no extra is stored under the key.
        return (byte[]) this.extras.get(key);
    }

    @Override
    public FilterValueReader getHeader() {
        return searchInfo;
    }

    @Override
    public SearchContext getSection(int index) {
        try {
            return (SearchContext) this.proxMatches.elementAt(index);
        } catch (IndexOutOfBoundsException e) {
            Log2.log("IndexOutOfBoundsException in POISearchResultImpl.getProxMatchContent, getProxMatchContent count=" + this.proxMatches.size() + "  index=" + index, 0x2L, (byte) 1);
            Log2.logException(e, 0x2L, (byte) 1);

            throw e;
        }
    }

    public void setProxRegion(FuelStatus s) {
        proxRegion = s;
    }

    public void setIterState(Object r) {
        this.iterState = r;
    }

    @Override
    public int getTotalCount() {
        // Counts proximity matches, not POIs; getCount gives the POI count.
        return proxMatches.size();
    }

    @Override
    public SearchResponse getAttribute(int index) {
        return (SearchResponse) contents.elementAt(index);
    }

    @Override
    public int getOffset() {
        // Returns the number of content items, not a position.
        return contents.size();
    }

    @Override
    public LandmarkItem getSegment(int index) {
        return (LandmarkItem) pois.elementAt(index);
    }

    @Override
    public FuelStatus getStart() {
        return region;
    }

    @Override
    public FuelStatus getEnd() {
        return proxRegion;
    }

    public Enumeration getExtraKeys() {
        return extras.keys();
    }

    public void clearExtras() {
        extras.clear();
    }

    public Hashtable getExtras() {
        // Returns the table itself, so changes made by callers show up in getExtra and
        // getExtraKeys.
        return extras;
    }
}
