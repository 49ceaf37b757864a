/*
 * Prepares a POI search around a location, or a continuation of an earlier one. The search itself
 * begins only in startRequest. Either constructor validates its arguments, obtains an
 * ExtendedPoiSearch options object, wires a listener adapter that reports to the caller's
 * listener, and stores the SDK request together with the options in one handle. startRequest,
 * cancelRequest and isRequestInProgress all act through that handle, and getInternalObject exposes
 * it so a later continuation can recover the options.
 */
package com.evridor.map.search.poi;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.data.GpsPoint;

import evridor.sdk.ExtendedPoiSearch;
import evridor.sdk.ItemList5;
import evridor.sdk.LocalSearchHandler;
import evridor.sdk.PoiSearch2;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.ValidationUtils;

/**
 * A request for a POI search.
 */
public class POISearchRequest
	extends SearchRequest
	implements LTKObject
{

    /**
     * Search type string passed with the center point when new options are created.
     */
    private static final String NBI_SEARCH_TYPE = "nbi-search";

    /**
     * Pairs the SDK request with its options; each public constructor sets it and each request
     * method reads it.
     */
    private SearchRequestHandle task;

	/**
	 * Creates no handle, so task stays null for objects built this way.
	 */
	protected POISearchRequest(){
		super();
	}

	/**
	 * Creates a POI search request. The search is started by startRequest().
	 *
	 * @param pl Callback listener to track notifications from the search
     *
     * For more information about {@link com.evridor.common.data.SearchRegion} and
     * its content, see {@link com.evridor.common.data.SearchRegion}
	 */
	public POISearchRequest(LTKContext context,
                   SearchRegion searchRegion,
                   String filterName,
                   String[] category,
                   int maxNumOfResult,
                   int extendedConfigurations,
                   POISearchListener pl) {

        super();

        // Argument check
        if (context == null || searchRegion == null || searchRegion.getCenter() == null
                || maxNumOfResult < -1 || maxNumOfResult > 50 || maxNumOfResult == 0 || pl == null
                || !ValidationUtils.isValidStatus(extendedConfigurations)) {
            // The combined test above only decides whether to throw; this chain then picks the
            // message by checking in a fixed order. When several arguments are bad, the first one
            // listed wins: a null listener plus an invalid configuration reports the listener.
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (searchRegion == null ) {
                throw new IllegalArgumentException("region is null");
            } else if (searchRegion.getCenter() == null) {
                throw new IllegalArgumentException("center of region is null");
            } else if (maxNumOfResult < -1 || maxNumOfResult > 50 || maxNumOfResult == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            } else if (pl == null) {
                throw new IllegalArgumentException("listener is null");
            } else {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            }

        }

        // -1 requests the default page size
        int pageSize = maxNumOfResult == -1 ? 10 : maxNumOfResult;
        // Only the region's center is used as the search origin; its latitude and longitude are
        // copied into a new point.
        ExtendedPoiSearch search = new ExtendedPoiSearch(new GpsPoint(searchRegion
                .getCenter().getLatitude(), searchRegion.getCenter()
                .getLongitude()), NBI_SEARCH_TYPE);

        search.setFilterName(filterName);

        // The language comes from the locale of the context's internal object, which must be an
        // NBIContextImpl or the cast throws.
        search.setLanguage(((NBIContextImpl) context.getInternalObject())
                .getLocale());

        // Valid counts are -1 or 1 through 50. Example: -1 gives a page size of 10, while 25 gives
        // 25.
        search.setPageSize(pageSize);

        // The box is applied only when it and both of its corner points are present; otherwise the
        // search carries no box.
        if (searchRegion.getBoundingBox() != null
                && searchRegion.getBoundingBox().getPoint1() != null
                && searchRegion.getBoundingBox().getPoint2() != null) {
            GpsPoint p1 = new GpsPoint(searchRegion.getBoundingBox()
                    .getPoint1().getLatitude(), searchRegion
                    .getBoundingBox().getPoint1().getLongitude());
            GpsPoint p2 = new GpsPoint(searchRegion.getBoundingBox()
                    .getPoint2().getLatitude(), searchRegion
                    .getBoundingBox().getPoint2().getLongitude());
            search.setPoints(p1, p2);
        }

        search.setSortBy("d");

        // A null array adds no categories; otherwise each entry is added in array order.
        if (category != null) {
            for (int i = 0; i < category.length; i++)
                search.addCategory(category[i]);
        }


        // Values 0, 2 and 4 each set one avoid-option pattern, and any other value that passed
        // validation leaves the options untouched.
        switch (extendedConfigurations) {
        case 0:
            search.setAvoidOptions(false, false, false);
            break;
        case 2:
            search.setAvoidOptions(false, true, false);
            break;
        case 4:
            search.setAvoidOptions(false, false, true);
            break;

        default:
            break;
        }
        // The adapter is given this request so that the callback can hand the same object back to
        // the caller's listener.
        POISearchListenerImpl lis = new POISearchListenerImpl(this, pl);
        NBIContextImpl internalContext = (NBIContextImpl) context
                .getInternalObject();
        // Binds the SDK request to the adapter through a search handler, and to the context's
        // underlying builder context.
        PoiSearch2 request = SearchRequestFactory.createPoiSearch(
                new LocalSearchHandler(lis), internalContext.getNavBuilderContext());

        // Nothing is started here; startRequest later passes these options to this request.
        task = new SearchRequestHandle(request, search);
	}

	/**
     * Continues a previous local search operation, starting from the
     * results given in the information parameter.
     *
     * For more information about {@link POISearchInformation}, see
     * {@link POISearchInformation}
     *
     * @param pl Callback listener to track notifications from the search
     */
	public POISearchRequest(LTKContext context, POISearchRequest prevSearchRequest,
	    POISearchInformation prevResultInformation,
	    byte command, POISearchListener pl) {

        super();

        // Argument check
	    if (context == null || prevSearchRequest == null
	            || prevResultInformation == null
	            || pl == null ||
	            !(command == 2 || command == 3)) {
	        // As in the first constructor, the first failing check in this order picks the
	        // message; command must be 2 or 3.
	        if (context == null) {
	            throw new IllegalArgumentException("context is null");
	        } else if (prevSearchRequest == null) {
	            throw new IllegalArgumentException("request is null");
	        } else if (prevResultInformation == null) {
                throw new IllegalArgumentException("information is null");
            } else if (pl == null) {
                throw new IllegalArgumentException("listener is null");
            } else {
                throw new IllegalArgumentException("invalid iteratorCommand");
            }
	    }

	    // The options are read from the previous request's handle rather than rebuilt, so that
	    // request must have been made by a public constructor.
	    ExtendedPoiSearch search = (ExtendedPoiSearch)
	            ((SearchRequestHandle) prevSearchRequest.getInternalObject()).getListener();
	    // Sets the iterator command and the previous result list on those options, so the next
	    // start continues from that result.
	    search.setIteratorCommand(command, (ItemList5)
	            (prevResultInformation.getInternalObject()));


        // A fresh adapter and SDK request are built, so the continuation's results reach the new
        // listener with this request object.
        POISearchListenerImpl lis = new POISearchListenerImpl(this, pl);
        NBIContextImpl internalContext = (NBIContextImpl)
	    context.getInternalObject();
        PoiSearch2 request = SearchRequestFactory.createPoiSearch(
                new LocalSearchHandler(lis), internalContext.getNavBuilderContext());

        task = new SearchRequestHandle(request, search);
	}

	@Override
	public void cancelRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"POISearchRequest.cancelRequest()", "");
		}
		task.cancel();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"POISearchRequest.cancelRequest()", "");
		}
	}

	@Override
	public Object getInternalObject() {
		// Returns the handle, which the continuation constructor reads to recover the search
		// options.
		return task;
	}

	@Override
	public boolean isRequestInProgress() {

		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"POISearchRequest.isRequestInProgress()", "");
		}
		final boolean isRequestInProgress = task.isInProgress();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"POISearchRequest.isRequestInProgress()", ""
							+ isRequestInProgress);
		}
		return isRequestInProgress;
	}

    /**
     * Starts the search with the prepared search options.
     */
    @Override
    public void startRequest() {
        // Starts the SDK request with the options held in the handle; for a continuation, those
        // options carry the iterator command set in its constructor.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "POISearchRequest.startRequest()", "");
        }
        ((PoiSearch2) task.getRequest()).startSearch(
        		(ExtendedPoiSearch) task.getListener());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "POISearchRequest.startRequest()", "");
        }
    }
}
