/*
 * Builds analytics events for search, place, route, navigation, coupon, feedback, error and probe
 * activity, and hands each one, encoded, to a native analytics engine whose store is a database
 * file obtained through the app config. Callers use the public record methods on the single
 * instance from getInstance; each method has RouteEventRecorder build a record and then reads the
 * event fields back from that record. Shared fields chain the navigation events: setStartTime
 * supplies the session id, recordRouteRequest sets routeId and recordRouteReply sets lastReplyId,
 * and announcement, route state and arrival events use these values, so the calls are expected in
 * that order. Wi-Fi probing runs through onLocation, which marks a probe as pending, then release,
 * which calls flushPendingProbes, then onItemsReceived, which schedules flushWifiProbes, and
 * finally recordWifiProbes. setState can wipe the engine or drop the singleton so that the next
 * getInstance builds a new recorder.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.internal.jni.AnalyticsEngine;
import com.jalnetec.nb.analytics.internal.jni.SWIGTYPE_p_NB_Context;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.GpsFix;
import com.jalnetec.nb.ShortCallback;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.search.PointOfInterest;
import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.nb.search.VendorSource;
import com.jalnetec.nb.ErrorListener;

import java.util.Vector;

/**
 * Every record method follows the same pattern. It gets a SyncMessage record from eventBuilder, fills an
 * AnalyticsEvent2 with metadata and ids taken from that record, encodes a one-event envelope into the
 * engine, and then releases the record. Exceptions are logged through logger and never reach
 * the caller.
 */
public class AnalyticsRecorder implements ShortCallback, ErrorListener,
	Releasable, VectorListener {
    /**
     * Lazily builds the single shared recorder under the class lock, so concurrent first callers
     * all get one instance; after setState(1) clears instance, the next call builds a fresh
     * recorder, which registers with NavCore again and initializes the engine again.
     */
    static synchronized AnalyticsRecorder getInstance() {
	if (instance == null) {
	    instance = new AnalyticsRecorder();
	}
	return instance;
    }

    /**
     * Registers this recorder as a NavCore observer and asks the app config for a navigation state
     * that reports back to this object; that state, kept in probeCollector, supplies the
     * completeness flag, elapsed time and scan events used by the Wi-Fi probe path. If it is null,
     * onLocation and flushPendingProbes stop early.
     */
    private void initCollector() {
	NavCore.getInstance().addObserver(this);
	probeCollector = NavCore.getInstance().getAppConfig().createNavigationState(this);
    }

    /**
     * Private so that getInstance is the only way in. The engine must be assigned before any
     * record method runs, because each of them calls GetSessionId and AddAnalyticsEvent on it.
     */
    private AnalyticsRecorder() {
	initCollector();
	NavCore.getInstance().addListener(this);
	// The cast selects the ErrorListener form of setCallback; errors delivered there reach
	// onError, which turns them into app-error events.
	NavCore.getInstance().setCallback((ErrorListener) this);
	this.searchEntries = new Vector();
	// Obtains the engine through the JNI layer, wrapping the native context pointer held by the
	// core settings.
	this.engine = AnalyticsEngine
		.GetInstance(new SWIGTYPE_p_NB_Context(NavCore.getInstance()
			.getSettings().getNativeContext(), false));
	// Initialize opens the engine's store at the path the record manager gives for
	// analytics.sqlite; a nonzero result is only logged at debug level and construction still
	// completes, so later record calls run against whatever state the engine was left in.
	if (0 != this.engine.Initialize(NavCore.getInstance().getAppConfig()
		.getRecordManager().getDatabasePath(AnalyticsRecorder.DATABASE_FILE_NAME), "")) {
	    this.logger
		    .logDebug("Fatal error happen when initialize analytics engine through JNI!");
	}
    }

    /**
     * Returns the record's session id so the caller can relate later events to this query, or 0
     * when settings flag 14 is off or any step throws. The request's filter, scheme and query text
     * seed the record, and the event fields are then read back from that record, except the point,
     * which comes from srb directly.
     */
    public synchronized int recordSearchQuery(SearchRequestBase srb,
	    InvocationContext2 invocationContext) {
	int eventId = 0;
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return 0;
	    }
	    // Everything written to the record here is read back while the SearchQuery is built, so
	    // these setters must run before the event fields are filled.
	    SyncMessage record = this.eventBuilder.addSearchRecord(
		    srb.getSearchFilter(), srb.getScheme(), srb.getQueryText());
	    // The position is read here only when present. The later null check only controls
	    // whether a point is added to the query.
	    if (srb.getPosition() != null) {
		record.setLocationInfo((new GeoPoint(srb.getPosition().getLatitude(), srb.getPosition().getLongitude())));
	    }
	    // Extra data, input source and query text are kept as route info, extra text and alt text;
	    // they come back as the cookie, the input method and the ASR session id.
	    record.setRouteInfo(srb.getExtraData());
	    record.setExtraText(srb.getInputSource());
	    record.setAltText(srb.getQueryText());

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("search-query-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    SearchQuery searchQuery = new SearchQuery();
	    searchQuery.setAsrSessionId(record.getAltText());
	    // The scheme is set only when the record's query has a positive length after nullToEmpty,
	    // so a null or zero-length query leaves it unset.
	    if (StringUtil2.nullToEmpty(record.getQuery()).length() > 0) {
		searchQuery.setScheme(record.getQuery());
	    }
	    if (record.getSearchFilter() != null) {
		SearchFilter2 filter = new SearchFilter2();
		// Filter pairs are copied in index order into the event filter, and the result style key
		// is copied once after the loop; a filter with zero pairs still produces a filter that
		// carries only the style.
		for (int i = 0, len = record.getSearchFilter().getFilterCount(); i < len; i++) {
		    Pair filterPair = record.getSearchFilter().getFilter(i);
		    KeyValuePair valuePair = new KeyValuePair();
		    valuePair.setKey(filterPair.getKey());
		    valuePair.setValue(filterPair.getValue());
		    filter.addFilter(valuePair);
		}
		ResultStyle style = new ResultStyle();
		style.setKey(record.getSearchFilter().getResultStyle());
		filter.setResultStyle(style);
		searchQuery.setFilter(filter);
	    }
	    // The point is taken from srb again rather than from the record's location info; a request
	    // without a position produces a query with no point.
	    if (srb.getPosition() != null) {
		GeoPoint2 point = new GeoPoint2();
		point.setLatitude(Double
			.valueOf(srb.getPosition().getLatitude()));
		point.setLongitude(Double.valueOf(srb.getPosition()
			.getLongitude()));
		searchQuery.setPoint(point);
	    }
	    if (record.getRouteInfo() != null) {
		SearchEventCookie cookie = new SearchEventCookie();
		cookie.setProviderId(record.getRouteInfo().getName());
		cookie.setState(record.getRouteInfo().getData());
		searchQuery.setCookie(cookie);
	    }
	    searchQuery.setInputMethod(record.getExtraText());
	    event.setSearchQueryEvent(searchQuery);
	    event.setInvocationContext(invocationContext);

	    // The event id, event session id and timestamp come from the record's getSessionId,
	    // getExpireTime and getTimeStamp, and the active session is the engine's own session id;
	    // every record method fills these four the same way.
	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    // The envelope holds only this event. The record is released only after the engine accepts
	    // the encoded envelope, so a throw anywhere above goes to the catch without reaching the
	    // release.
	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	    // eventId moves away from 0 only when every step above has completed.
	    eventId = record.getSessionId();
	} catch (Exception e) {
	    this.logger.logError(e);
	}
	return eventId;
    }

    /**
     * Records one place-related event whose kind is chosen by typeCode in the branch chain below;
     * the place data comes from buildSearchPlace with the optional vendor name, and searchText
     * becomes the record's title text. A code that matches no branch still sends an event carrying
     * only metadata, ids and context.
     */
    public synchronized void recordSearchEvent(byte typeCode, PlaceResult placeResult,
	    boolean isMainMenu, String vendorName, String searchText,
	    InvocationContext2 invocationContext) {
	if (placeResult == null) {
	    return;
	}
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    // The ByteSet attached to the result remembers which type codes were already sent for it.
	    // A result without one is never recorded, and a code already present in the set is
	    // skipped.
	    ByteSet searchInfo = (ByteSet) placeResult.getSearchInfo();
	    if ((searchInfo == null) || (searchInfo.contains(typeCode))) {
		return;
	    }

	    // Only codes 11 and 2 are added, so those two are sent at most once per result while other
	    // codes are sent on every call. Example: a first call with 2 is sent and adds 2, a second
	    // call with 2 returns at the contains check, and two calls with 3 both send.
	    if ((typeCode == 11) || (typeCode == 2)) {
		searchInfo.add(typeCode);
	    }

	    SyncMessage record = this.eventBuilder.addSearchParamsRecord(typeCode,
		    buildSearchPlace(placeResult, isMainMenu, vendorName));
	    record.setTitleText(searchText);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    // EVENT_NAMES is indexed by the byte code; a negative or too large code throws
	    // ArrayIndexOutOfBoundsException, which the catch logs, and no event is sent.
	    item.setName(Analytics2.EVENT_NAMES[typeCode]);
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    // A null primary body makes buildEventPlace throw, so the event is only logged and not
	    // sent.
	    AnalyticsEventPlace place = buildEventPlace(record.getPrimaryBody());
	    // Each branch wraps the same place in the event kind its code selects: 2 detail, 3 map, 11
	    // impression, 19 arrival, 18 web URL, 4 place message, 5 call, 6 add favorites, and 12 and
	    // 21 the update and reveal-description events.
	    if (typeCode == 2) {
		SearchDetailEvent placeDetail = new SearchDetailEvent();
		placeDetail.setPlace(place);
		event.setSearchDetailEvent(placeDetail);
	    } else if (typeCode == 3) {
		MapEvent mapEvent = new MapEvent();
		mapEvent.setPlaceEvent(place);
		event.setMapEvent(mapEvent);
	    } else if (typeCode == 11) {
		ImpressionEvent impressionEvent = new ImpressionEvent();
		impressionEvent.setEvent(place);
		event.setImpressionEvent(impressionEvent);
	    } else if (typeCode == 19) {
		ArrivalEvent arrivalEvent = new ArrivalEvent();
		arrivalEvent.setEvent(place);
		event.setArrivalEvent(arrivalEvent);
	    } else if (typeCode == 18) {
		WebUrlEvent urlEvent = new WebUrlEvent();
		urlEvent.setPlace(place);
		event.setWeburlEvent(urlEvent);
	    } else if (typeCode == 4) {
		PlaceMessageEvent message = new PlaceMessageEvent();
		message.setPlaceEvent(place);
		event.setPlaceMessageEvent(message);
	    } else if (typeCode == 5) {
		CallEvent call = new CallEvent();
		call.setPlaceEvent(place);
		event.setCallEvent(call);
	    } else if (typeCode == 6) {
		AddFavoritesEvent favorite = new AddFavoritesEvent();
		favorite.setPlace(place);
		event.setAddFavoritesEvent(favorite);
	    } else if (typeCode == 12) {
		FacebookUpdateEvent update = new FacebookUpdateEvent();
		update.setPlace(place);
		event.setFacebookUpdateEvent(update);
	    } else if (typeCode == 21) {
		RevealDescriptionEvent descEvent = new RevealDescriptionEvent();
		descEvent.setPlace(place);
		event.setRevealDescriptionEvent(descEvent);
	    }

	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Sends a detail-view event (code 2) for a business listing, at most once per listing through
     * the same ByteSet mechanism as recordSearchEvent. The params are built here rather than by
     * buildSearchPlace: the mode becomes max results, the limit becomes both label and page index,
     * and the listing's search context, when present, becomes the tertiary query.
     */
    public synchronized void recordPoiEvent(BusinessListing placeResult, boolean isMainMenu,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    ByteSet searchInfo = (ByteSet) placeResult.getSearchInfo();
	    if ((searchInfo == null) || (searchInfo.contains((byte) 2))) {
		return;
	    }

	    // The code is added before the event is built, so a failure further down still marks the
	    // listing as sent and later calls skip it; recordSearchEvent behaves the same way for
	    // codes 2 and 11.
	    searchInfo.add((byte) 2);

	    SearchParams3 searchPlace = new SearchParams3();
	    searchPlace.setEnabled(isMainMenu);

	    if (searchInfo != null) {
		searchPlace.setMaxResults(searchInfo.getMode());
		searchPlace.setLabel(String.valueOf(searchInfo.getLimit()));
		searchPlace.setPageIndex(searchInfo.getLimit());
	    }

	    if ((placeResult != null) && (placeResult.getSearchContext() != null)) {
		searchPlace.setTertiaryQuery(new PayloadSearch(placeResult.getSearchContext()
			.getProviderId(), placeResult.getSearchContext().getState()));
	    }

	    SyncMessage record = this.eventBuilder.addSearchParamsRecord((byte) 2,
		    searchPlace);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName(Analytics2.EVENT_NAMES[2]);
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    AnalyticsEventPlace place = buildEventPlace(record.getPrimaryBody());
	    SearchDetailEvent placeDetail = new SearchDetailEvent();
	    placeDetail.setPlace(place);
	    event.setSearchDetailEvent(placeDetail);

	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Same as recordSearchEvent with no vendor name and no search text, so the record's title text
     * is set to null.
     */
    public synchronized void recordBasicSearchEvent(byte typeCode, PlaceResult placeResult,
	    boolean isMainMenu, InvocationContext2 invocationContext) {
	recordSearchEvent(typeCode, placeResult, isMainMenu, null, null,invocationContext);
    }

    /**
     * Same as recordSearchEvent with no search text; the vendor name reaches the event as the
     * place origin through SearchParams3.setText.
     */
    public synchronized void recordSearchEventWithVendor(byte typeCode,
	    PlaceResult placeResult, boolean isMainMenu, String vendorName,InvocationContext2 invocationContext) {
	recordSearchEvent(typeCode, placeResult, isMainMenu, vendorName, null,invocationContext);
    }


    /**
     * Records an external POI event under the caller's typeCode. The params carry only the menu
     * flag and the vendor, which becomes the place origin; searchText is stored as the record's
     * title text and read back as the event name.
     */
    public synchronized void recordContactEvent(byte typeCode, Place2 contact,
	    boolean isMainMenu, String vendor, String searchText, InvocationContext2 invocationContext) {
	if (null == contact) {
	    return;
	}

	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    SearchParams3 searchPlace = new SearchParams3();
	    searchPlace.setEnabled(isMainMenu);
	    searchPlace.setText(vendor);

	    SyncMessage record = this.eventBuilder.addSearchParamsRecord(typeCode,
		    searchPlace);
	    record.setTitleText(searchText);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName(Analytics2.EVENT_NAMES[typeCode]);
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    AnalyticsEventPlace place = buildEventPlace(record.getPrimaryBody());
	    ExtPoiEvent contactEvent = new ExtPoiEvent();
	    contactEvent.setAnalyticsPlace(place);
	    contactEvent.setName(record.getTitleText());
	    event.setExtPoiEvent(contactEvent);

	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());

	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Converts stored search params into the event place. Example: params from a result whose
     * ByteSet has mode 4 and limit 7 and no POI give id "7", index 7 and search query event id 4;
     * with a POI whose id is "p1" the id becomes "p1" and the index stays 7. The boolean flags are
     * only ever set to true, so false leaves those place fields at their defaults.
     */
    private AnalyticsEventPlace buildEventPlace(SearchParams3 searchPlace) {
	// Callers sit inside try blocks, so this exception ends up as a log entry and no event.
	if (searchPlace == null) {
	    throw new IllegalArgumentException(
		    "analytic-event-place cannot be empty");
	}

	AnalyticsEventPlace place = new AnalyticsEventPlace();
	place.setId(searchPlace.getLabel() == null ? "" : searchPlace.getLabel());
	place.setIndex(Integer.valueOf(searchPlace.getPageIndex()));
	if (searchPlace.isEnabled()) {
	    place.setGpsBased(true);
	}
	// Primary and secondary queries become the golden cookie and the place event cookie, each
	// copying the query's name as provider id and its data as state.
	if (searchPlace.getPrimaryQuery() != null) {
	    GoldenCookie cookie = new GoldenCookie();
	    cookie.setProviderId(searchPlace.getPrimaryQuery().getName());
	    cookie.setState(searchPlace.getPrimaryQuery().getData());
	    place.setGoldenCookie(cookie);
	}
	if (searchPlace.isFlagOne()) {
	    place.setPremiumPlacement(true);
	}
	if (searchPlace.isFlagTwo()) {
	    place.setEnhancedPoi(true);
	}
	if (searchPlace.getSecondaryQuery() != null) {
	    PlaceEventCookie cookie = new PlaceEventCookie();
	    cookie.setProviderId(searchPlace.getSecondaryQuery().getName());
	    cookie.setState(searchPlace.getSecondaryQuery().getData());
	    place.setPlaceEventCookie(cookie);
	}
	// Max results holds the ByteSet mode when the params come from buildSearchPlace or
	// recordPoiEvent.
	place.setSearchQueryEventId(Integer.valueOf(searchPlace.getMaxResults()));

	if (searchPlace.getText() != null) {
	    place.setOrigin(searchPlace.getText());
	}
	return place;
    }

    /**
     * Copies a Place2 into the event's place info with name, id, location, phones and categories.
     */
    private PlaceInfo buildContact(Place2 contact) {
	PlaceInfo placeInfo = new PlaceInfo();
	placeInfo.setName(contact.getName());
	placeInfo.setId(Integer.valueOf(contact.getId()));
	placeInfo.setLocation(buildLocation(contact.getLocation()));
	// Phones are walked from the last index to the first, so the event lists them in reverse; with
	// three phones the order is 2, 1, 0.
	for (int i = contact.getPhoneNumberCount() - 1; i >= 0; i--) {
	    PhoneNumber phone = contact.getPhoneNumber(i);
	    evridor.sdk.PhoneNumber phoneInfo = new evridor.sdk.PhoneNumber();
	    phoneInfo.setKind(phone.getTypeName());
	    phoneInfo.setCountry(phone.getCountryCode());
	    phoneInfo.setArea(phone.getAreaCode());
	    phoneInfo.setNumber(phone.getNumber());
	    placeInfo.addPhone(phoneInfo);
	}
	// A contact with no categories still gets one category whose code and name are empty strings,
	// so the place info always holds at least one category.
	int count = contact.getCategoriesCount();
	if (count > 0) {
	    for (int i = 0; i < count; i++) {
		Category2 cate = contact.getCategory(i);
		evridor.sdk.Category2 cate2 = new evridor.sdk.Category2();
		cate2.setCode(cate.getCode());
		cate2.setName(cate.getName());
		placeInfo.addCategory(cate2);
	    }
	} else {
	    evridor.sdk.Category2 cate2 = new evridor.sdk.Category2();
	    cate2.setCode("");
	    cate2.setName("");
	    placeInfo.addCategory(cate2);
	}
	return placeInfo;
    }

    /**
     * Area name, built address and a point whose latitude and longitude are boxed as Double.
     */
    private LocationRecord buildLocation(Location2 location) {
	LocationRecord locationInfo = new LocationRecord();
	locationInfo.setName(location.getAreaName());
	locationInfo.setAddress(buildAddress(location));
	GeoPoint2 point = new GeoPoint2();
	point.setLatitude(Double.valueOf(location.getLatitude()));
	point.setLongitude(Double.valueOf(location.getLongitude()));
	locationInfo.setPoint(point);
	return locationInfo;
    }

    /**
     * The type is airport when the location type is 3, even if a cross street is present;
     * otherwise intersect when the cross street is non-null and not empty, and street in every
     * other case. Each text field goes through nullToEmpty before it is set.
     */
    private Address2 buildAddress(Location2 location) {
	Address2 address = new Address2();
	String type = "street";
	if (location.getType() == 3) {
	    type = "airport";
	} else if ((location.getCrossStreet() != null)
		&& (!location.getCrossStreet().equals(""))) {
	    type = "intersect";
	}
	String sa = StringUtil2.nullToEmpty(location.getAddress());
	String st = StringUtil2.nullToEmpty(location.getStreet());
	String xs = StringUtil2.nullToEmpty(location.getCrossStreet());
	String city = StringUtil2.nullToEmpty(location.getCity());
	String county = StringUtil2.nullToEmpty(location.getCounty());
	String state = StringUtil2.nullToEmpty(location.getState());
	String postal = StringUtil2.nullToEmpty(location.getPostalCode());
	String country = StringUtil2.nullToEmpty(location.getCountry());
	String airport = StringUtil2.nullToEmpty(location.getAirport());
	address.setType(type);
	address.setSa(sa);
	address.setStr(st);
	address.setXstr(xs);
	address.setCity(city);
	address.setCounty(county);
	address.setState(state);
	address.setPostal(postal);
	address.setCountry(country);
	address.setAirport(airport);
	return address;
    }

    /**
     * A null result gives an empty SearchParams3 rather than null, so buildEventPlace does not throw
     * for it. When a POI is present, its id replaces the id taken from the search info limit,
     * while the index stays at the limit.
     */
    private SearchParams3 buildSearchPlace(PlaceResult placeResult,
	    boolean isMainMenu, String vendorName) {
	SearchParams3 searchPlace = new SearchParams3();
	if (placeResult == null) {
	    return searchPlace;
	}

	ByteSet searchInfo = (ByteSet) placeResult.getSearchInfo();
	if (searchInfo != null) {
	    searchPlace.setMaxResults(searchInfo.getMode());
	    searchPlace.setLabel(String.valueOf(searchInfo.getLimit()));
	    searchPlace.setPageIndex(searchInfo.getLimit());
	}

	searchPlace.setEnabled(isMainMenu);
	PointOfInterest poi = placeResult.getQueryInfo();
	if (poi != null) {
	    searchPlace.setFlagTwo(poi.isEnhancedPOI());
	    searchPlace.setPrimaryQuery(poi.getPayload());
	    searchPlace.setFlagOne(poi.isPremiumPOI());
	    searchPlace.setLabel(poi.getID());
	    searchPlace.setSecondaryQuery(poi.getSecondaryPayload());
	}

	if ((placeResult.getPlace() != null)
		&& (placeResult.getPlace().getMetadata() != null)) {
	    searchPlace
		    .setTertiaryQuery(new PayloadSearch(placeResult.getPlace().getMetadata()
			    .getProviderId(), placeResult.getPlace().getMetadata().getState()));
	}

	searchPlace.setText(vendorName);
	return searchPlace;
    }

    /**
     * Decides whether a Wi-Fi batch may be recorded for this location. The checks run in order and
     * the first failing one returns false: feature 25 on, location settings enabled, collection
     * interval elapsed, speed not above the maximum, combined uncertainty not above the limit, and
     * distance from the last Wi-Fi location not below the minimum delta.
     */
    private boolean shouldProbeWifi(GpsLocation location, GpsLocation lastLocation,
	    long lastProbeTime) {
	long currentTime = System.currentTimeMillis();
	if (!NavCore.getInstance().isFeatureEnabled(25)) {
	    return false;
	}

	if (!NavCore.getInstance().getAppConfig().getLocationSettings().isEnabled()) {
	    return false;
	}

	// Elapsed time is counted in whole seconds by integer division. Example: a last probe 25,900
	// ms ago with an interval of 30 gives 25 < 30, so no probe; a lastProbeTime of 0 skips this
	// check entirely.
	if ((lastProbeTime != 0L)
		&& ((currentTime - lastProbeTime) / 1000L < this.engine
			.GetAnalyticsWifiConfig().getCollection_interval())) {
	    return false;
	}

	if (location.getSpeed() > this.engine.GetAnalyticsWifiConfig()
		.getMax_speed()) {
	    return false;
	}

	// The uncertainty is the square root of the sum of squares of the axis and vertical values; 30
	// and 40 give 50, which is compared with max_horizontal_uncertainty.
	if (Math.sqrt(location.getUncertaintyAxis() * location.getUncertaintyAxis()
		+ location.getUncertaintyVertical()
		* location.getUncertaintyVertical()) > this.engine.GetAnalyticsWifiConfig()
		.getMax_horizontal_uncertainty()) {
	    return false;
	}
	// With no previous Wi-Fi location the distance test is skipped, so the first batch passes it.
	if ((lastLocation != null)
		&& (GeoMath.calculateDistance(lastLocation.getLatitude(),
			lastLocation.getLongitude(), location.getLatitude(),
			location.getLongitude(), null) < this.engine
			.GetAnalyticsWifiConfig().getMinimum_distance_delta())) {
	    return false;
	}

	return true;
    }

    /**
     * The caller's AnalyticsEvent2 is changed and sent as is. A missing invocation context is replaced
     * with the default context.
     */
    public synchronized void recordEvent(byte typeCode, AnalyticsEvent2 data) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }

	    // The caller's event goes to the builder with its type code, and the metadata name comes
	    // from EVENT_NAMES at that code, so an out-of-range code throws and is only logged.
	    SyncMessage record = this.eventBuilder.addEventRecord(typeCode, data);

	    EventEnvelope envelope = new EventEnvelope();
	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName(Analytics2.EVENT_NAMES[typeCode]);
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    data.setMetadata(item);

	    if (data.getInvocationContext() == null) {
		data
			.setInvocationContext(Analytics2.createDefaultContext());
	    }
	    data.setId(Long.valueOf(record.getSessionId()));
	    data.setSessionId(Long.valueOf(record.getExpireTime()));
	    data.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    data.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(data);
	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Any positive speed counts as moving; zero or a negative speed does not.
     */
    private boolean isMoving(GpsLocation loc) {
	return loc.getSpeed() > 0.0D;
    }

    /**
     * Converts scan results into NamedEntry3 probes and records them later on a NavCore task
     * instead of on the calling thread. It overrides the VectorListener method and is also called
     * from flushPendingProbes. Each entry takes the result's label, level, a zero timestamp, the
     * source and the priority; recordWifiProbes later overwrites the timestamp with a location
     * offset.
     */
    @Override
    public void onItemsReceived(final Vector items) {
	// Null or empty input schedules nothing.
	if ((items == null) || (items.size() <= 0)) {
	    return;
	}
	final NamedEntry3[] points = new NamedEntry3[items.size()];
	for (int i = 0, j = 0; i < items.size(); i++) {
	    ResultSummary result = (ResultSummary) items.elementAt(i);
	    // The level is stored as its absolute value, so a reading of -67 is kept as 67.
	    NamedEntry3 wifi = new NamedEntry3(result.getLabel(),
		    Math.abs(result.getLevel()), 0L, result.getSource(),
		    result.getPriority());
	    if (wifi == null) {
		continue;
	    }
	    Vector vitems = new Vector();
	    Vector nitems = result.getItems();

	    // Each non-null item's name and description become a Pair, which recordWifiProbes later
	    // turns into capability key/value pairs; a null item list leaves the entry's items unset.
	    if ((nitems != null) && (vitems != null)) {
		for (int k = 0; k < nitems.size(); k++) {
		    NamedItem3 item = (NamedItem3) nitems.elementAt(k);
		    if (item != null) {
			vitems.addElement(new Pair(item.getName(), item
				.getDescription()));
		    }
		}
		wifi.setItems(vitems);
	    }
	    points[j++] = wifi;
	}
	// The task runs flushWifiProbes when NavCore executes it, so that method's time window is
	// measured at execution time, not at the time the results were received.
	NavCore.runTask(new ScheduledTask() {
	    @Override
	    public void execute() {
		flushWifiProbes(points);
	    }
	});
    }

    /**
     * Stores each valid location as the current one, timestamps it, and marks a probe as pending
     * when the collector is complete and shouldProbeWifi allows it; flushPendingProbes consumes
     * the pending flag on release.
     */
    public void onLocation(GpsLocation currentLoc) {
	if (currentLoc == null || !isValidLocation(currentLoc)) {
	    return;
	}
	try {
	    // The location is rebuilt from its packed form through ScaleUtils; if that throws
	    // NBException, the original object is kept instead.
	    this.currentLocation = new GpsFix(ScaleUtils.packLocation(currentLoc));
	} catch (NBException e) {
	    this.currentLocation = currentLoc;
	}

	// The time is taken before the collector checks, so it advances even when no probe is marked;
	// flushPendingProbes and recordWifiProbes compare it with the collector's elapsed time.
	this.lastLocationTime = System.currentTimeMillis();
	if (probeCollector == null) {
	    return;
	}
	if (!probeCollector.isComplete()) {
	    return;
	}
	if (shouldProbeWifi(this.currentLocation, this.lastWifiLocation,
		this.lastProbeTime)) {
	    this.probePending = true;
	}
    }

    /**
     * Rejects the exact point 0,0 and any latitude outside -90..90 or longitude outside -180..180;
     * the bounds themselves pass, so 90, 180 is accepted.
     */
    private boolean isValidLocation(GpsLocation loc) {
	if (loc == null) {
	    return false;
	}
	double lat = loc.getLatitude();
	double lon = loc.getLongitude();
	if ((lat == 0.0D) && (lon == 0.0D))
	    return false;
	if ((lat > 90.0D) || (lat < -90.0D))
	    return false;
	if ((lon > 180.0D) || (lon < -180.0D))
	    return false;
	return true;
    }

    /**
     * Runs on release. The pending flag is cleared first, so each pending request is tried once
     * whatever the outcome. It then checks whether the collector's latest scan still fits the
     * current location before handing its events to onItemsReceived; both exits that reach the
     * collector set lastFlushTime to now, which opens the window that flushWifiProbes checks.
     */
    private void flushPendingProbes() {
	if (!this.probePending) {
	    return;
	}
	this.probePending = false;
	if ((this.probeCollector == null) || (this.currentLocation == null)) {
	    return;
	}
	long elapsedTime = this.probeCollector.getElapsedTime();
	// timeDiff is the gap in ms between the last location and the collector's elapsed time, and
	// distDiff estimates how far the device moved in that gap: 5000 ms at speed 10 gives 50.
	double timeDiff = Math.abs(this.lastLocationTime - elapsedTime);

	double distDiff = timeDiff / 1000.0D * this.currentLocation.getSpeed();
	// Collected scan results are used only when they are close enough to the current fix
	if ((!isMoving(this.currentLocation)) || (distDiff >= 100.0D)) {
	    // Outcomes: moving with distDiff under 100 goes on to use the events; moving with distDiff
	    // of 100 or more stops here; stationary with a gap under 15000 ms goes on; stationary with
	    // a gap of 15000 ms or more stops here. Example: speed 10 with a 12000 ms gap gives 120,
	    // so a moving device stops.
	    if ((isMoving(this.currentLocation))
		    || (timeDiff >= STATIONARY_GAP_MS)) {
		this.lastFlushTime = System.currentTimeMillis();
		this.probeCollector.isActive();
		return;
	    }
	}
	// A null or empty event list leaves lastFlushTime unchanged and records nothing.
	Vector probes = this.probeCollector.getEvents();
	if ((probes == null) || (probes.isEmpty())) {
	    return;
	}
	this.lastFlushTime = System.currentTimeMillis();
	onItemsReceived(probes);
    }

    /**
     * Records delivered probes against the current location when they arrive within the window
     * opened by flushPendingProbes.
     */
    void flushWifiProbes(NamedEntry3[] probes) {
	if (this.currentLocation == null) {
	    return;
	}
	long currentTime = System.currentTimeMillis();
	// Scan results are dropped when they arrive more than 6 seconds after the request
	if (currentTime - this.lastFlushTime >= PROBE_WINDOW_MS) {
	    return;
	}
	// Resetting to 0 closes the window, so any further delivery before the next flush fails the
	// check above and is dropped.
	this.lastFlushTime = 0L;
	recordWifiProbes(this.currentLocation, probes, Analytics2
		.createDefaultContext());
	// lastProbeTime is set here as well as in recordWifiProbes, so the interval restarts even when
	// recordWifiProbes declined to record.
	this.lastProbeTime = System.currentTimeMillis();
	// With no probes the next allowed probe is pushed a further interval away: with an interval of
	// 30, lastProbeTime lands 30000 ms in the future, so shouldProbeWifi refuses for about 60
	// seconds.
	if ((probes == null) || (probes.length == 0)) {
	    this.lastProbeTime += this.engine.GetAnalyticsWifiConfig()
		    .getCollection_interval() * 1000;
	}
    }

    /**
     * Records a single GPS location under settings flag 15, and only when location settings are
     * enabled. The record's map point gets startTime as its sequence, which comes back as the
     * probe session id, so setStartTime must be called first for probes to be tied to the
     * navigation session.
     */
    public synchronized void recordGpsProbe(GpsLocation gpsLocation,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(15)) {
		return;
	    }
	    if (!NavCore.getInstance().getAppConfig().getLocationSettings().isEnabled()) {
		return;
	    }

	    SyncMessage record = this.eventBuilder
		    .addRouteStartRecord(new TrackEncoder(gpsLocation));
	    record.getMapPoint().setSequence(this.startTime);
	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("gps-probes-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    GpsProbesEvent gpsProbe = new GpsProbesEvent();
	    gpsProbe.setSessionId(Long.valueOf(record.getMapPoint().getSequence()));
	    gpsProbe.setPackingVersion(record.getMapPoint().getVersion());
	    GpsFix2 fix = new GpsFix2();
	    GeoPoint2 point = new GeoPoint2();
	    point.setLatitude(Double.valueOf(gpsLocation.getLatitude()));
	    point.setLongitude(Double.valueOf(gpsLocation.getLongitude()));
	    fix.setPoint(point);
	    // Each float field is converted through its string form; 12.5 becomes "12.5" and then
	    // 12.5f.
	    fix.setAltitude(Float.valueOf(String.valueOf(gpsLocation.getAltitude())));
	    // A heading of -999 is sent as 65535.0; any other heading is sent unchanged.
	    fix.setHeading(Float.valueOf(String.valueOf(gpsLocation
		    .getHeading() == -999 ? 65535.0D : gpsLocation
		    .getHeading())));
	    fix.setSpeed(Float.valueOf(String.valueOf(gpsLocation.getSpeed())));
	    fix.setTime(Long.valueOf(gpsLocation.getTime()));
	    fix.setUa(Float.valueOf(String.valueOf(gpsLocation.getUncertaintyAxis())));
	    fix.setUang(Float.valueOf(String.valueOf(gpsLocation.getUncertaintyAngle())));
	    fix.setUmag(Float.valueOf(String.valueOf(gpsLocation.getUncertaintyMagnitude())));
	    fix.setUp(Float.valueOf(String.valueOf(gpsLocation.getUncertaintyVertical())));
	    gpsProbe.setGps(fix);
	    event.setGpsProbesEvent(gpsProbe);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Records a batch of Wi-Fi probes for a location. A null location or a null or empty array
     * returns before shouldProbeWifi, so none of the probe state changes.
     */
    public synchronized void recordWifiProbes(GpsLocation gpsLocation, NamedEntry3[] wiFiProbes,
	    InvocationContext2 invocationContext) {
	if ((gpsLocation == null) || (wiFiProbes == null)
		|| (wiFiProbes.length == 0)) {
	    return;
	}
	try {
	    // The gate is checked again with the stored last Wi-Fi location and probe time, so a batch
	    // that passed in onLocation can still be refused if a batch was recorded in between.
	    if (!shouldProbeWifi(gpsLocation, this.lastWifiLocation,
		    this.lastProbeTime)) {
		return;
	    }

	    // The offset is the absolute gap in ms between the last location and the collector's
	    // elapsed time, and it is written into every non-null probe; a last location at 1,000,500
	    // and an elapsed time of 1,000,000 give 500.
	    int offset = (int) (this.lastLocationTime - this.probeCollector.getElapsedTime());
	    if (offset < 0) {
		offset = -offset;
	    }

	    for (int i = 0; i < wiFiProbes.length; i++) {
		if (wiFiProbes[i] != null) {
		    wiFiProbes[i].setTimestamp(offset);
		}
	    }

	    // Both are updated before the record is built, so the interval and distance gates apply to
	    // the next batch even if encoding below fails.
	    this.lastProbeTime = System.currentTimeMillis();
	    this.lastWifiLocation = gpsLocation;
	    SyncMessage record = this.eventBuilder.addSegmentRecord(
		    gpsLocation, wiFiProbes);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("wifi-probes-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    WifiProbesEvent wifiProbe = new WifiProbesEvent();
	    GpsData gpsData = new GpsData();
	    gpsData.setPackedData(record.getRawData());
	    wifiProbe.setGpsData(gpsData);
	    // The probes are read back from the record, not from wiFiProbes; each supplies frequency
	    // from priority, MAC address from source, strength from level, SSID from label and time
	    // delta from the offset stamped above.
	    NamedEntry3[] recordedProbes = record.getEntries();
	    for (int i = 0; i < recordedProbes.length; i++) {
		WifiProbe wp = new WifiProbe();
		WifiCapabilities capabilities = null;
		wp.setFrequency(Integer.valueOf(recordedProbes[i].getPriority()));
		wp.setMacAddress(recordedProbes[i].getSource());
		wp.setSignalStrength(Integer.valueOf(recordedProbes[i].getLevel()));
		wp.setSsid(recordedProbes[i].getLabel());
		wp.setTimeDelta(Long.valueOf(recordedProbes[i].getTimestamp()));
		Vector items = recordedProbes[i].getItems();
		// Capabilities are attached only when the probe has an item list, and null pairs in that
		// list are skipped.
		if (items != null) {
		    capabilities = new WifiCapabilities();
		    for (int j = 0; j < items.size(); j++) {
			KeyValuePair pair = new KeyValuePair();
			Pair nativePair = (Pair) items.elementAt(j);
			if (nativePair != null) {
			    pair.setKey(nativePair.getKey());
			    pair.setValue(nativePair.getValue());
			    capabilities.addPair(pair);
			}
		    }
		    wp.setCapabilities(capabilities);
		}
		wifiProbe.addWifiProbe(wp);
	    }
	    event.setWifiProbesEvent(wifiProbe);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Sends an ASR event built from the record's copy of asrEvent; each null string field is sent
     * as an empty string.
     */
    public void recordAsrEvent(AsrEvent asrEvent,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    SyncMessage record = this.eventBuilder.addAsrEventRecord(asrEvent);
	    AsrEvent asrData = record.getTrafficInfo();

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("asr-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    AsrEvent2 asrEvent2 = new AsrEvent2();
	    asrEvent2.setAsrScreen(asrData.getAsrScreen() == null ? "" : asrData.getAsrScreen());
	    asrEvent2.setSessionId(asrData.getSessionId() == null ? "" : asrData.getSessionId());
	    asrEvent2.setAsrText(asrData.getText() == null ? "" : asrData.getText());
	    asrEvent2.setProviderSessionId(asrData.getProviderSessionId() == null ? "" : asrData.getProviderSessionId());
	    asrEvent2.setUserLang(asrData.getUserLang() == null ? "" : asrData.getUserLang());
	    event.setAsrEvent(asrEvent2);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Wraps the caller's listener in a new SessionListener2 and registers the wrapper with the
     * engine; each call replaces the stored wrapper.
     */
    public void setAnalyticsListener(SessionListener analyticsListener) {
	this.analyticsListener = new SessionListener2();
	this.analyticsListener.setListener(analyticsListener);
	this.engine.SetAnalyticsListener(this.analyticsListener);
    }

    /**
     * Sends feedback only when the session has aliases, which become the issue types. Saved
     * sessions take startTime as their timestamp and expanded ones take routeId as their route
     * type before the record is built, so the nav session and route request ids in the event
     * reflect the current route.
     */
    public synchronized void recordFeedbackEvent(NavSession feedbackData,
	    InvocationContext2 invocationContext) {
	try {
	    if (!feedbackData.hasAliases()) {
		return;
	    }
	    if (feedbackData.isSaved()) {
		feedbackData.setTimestamp(this.startTime);
	    }
	    if (feedbackData.isExpanded()) {
		feedbackData.setRouteType(this.routeId);
	    }
	    SyncMessage record = this.eventBuilder.addNavSessionRecord(feedbackData);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("feedback-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    FeedbackEvent feedback = new FeedbackEvent();
	    // All event fields from here on come from the record's copy of the session.
	    NavSession nativeData = record.getZoneInfo();
	    Place2 contact = nativeData.getLocation();
	    if (contact != null) {
		feedback.setPlace(buildContact(contact));
	    }

	    // The origin prefers the packed thumbnail data; only without it is the address used, with
	    // street address and street set when non-null and a point always set. The destination
	    // below follows the same rule with route geometry bytes and the destination address.
	    if (nativeData.getThumbnail() != null) {
		Origin origin = new Origin();
		GpsData gps = new GpsData();
		gps.setPackedData(nativeData.getThumbnail());
		origin.setGps(gps);
		feedback.setOrigin(origin);
	    } else if (nativeData.getAddress() != null) {
		Origin origin = new Origin();
		String streetAddr = nativeData.getAddress().getAddress();
		String street = nativeData.getAddress().getStreet();
		if (streetAddr != null) {
		    origin.setStreetAddress(streetAddr);
		}
		if (street != null) {
		    origin.setStreet(street);
		}
		GeoPoint2 point = new GeoPoint2();
		point.setLatitude(Double.valueOf(nativeData.getAddress().getLatitude()));
		point.setLongitude(Double
			.valueOf(nativeData.getAddress().getLongitude()));
		origin.setPoint(point);
		feedback.setOrigin(origin);
	    }

	    if (nativeData.getRouteGeometryBytes() != null) {
		Destination dest = new Destination();
		GpsData gps = new GpsData();
		gps.setPackedData(nativeData.getRouteGeometryBytes());
		dest.setGps(gps);
		feedback.setDestination(dest);
	    } else if (nativeData.getDestinationAddress() != null) {
		Destination dest = new Destination();
		String streetAddr = nativeData.getDestinationAddress().getAddress();
		String street = nativeData.getDestinationAddress().getStreet();
		if (streetAddr != null) {
		    dest.setStreetAddress(streetAddr);
		}
		if (street != null) {
		    dest.setStreetName(street);
		}
		GeoPoint2 point = new GeoPoint2();
		point.setLatitude(Double.valueOf(nativeData.getDestinationAddress().getLatitude()));
		point
			.setLongitude(Double.valueOf(nativeData.getDestinationAddress()
				.getLongitude()));
		dest.setPoint(point);
		feedback.setDestination(dest);
	    }

	    if (nativeData.getName() != null) {
		BinaryDataPayload text = new BinaryDataPayload();
		// getBytes without a charset uses the platform default encoding, so the same name can
		// produce different bytes on different devices.
		text.setData(nativeData.getName().getBytes());
		feedback.setText(text);
	    }

	    feedback.setScreenId(nativeData.getPhone() == null ? "" : nativeData
		    .getPhone());
	    // Session id, route request id and search query id come from the timestamp, route type and
	    // search type set or kept above.
	    feedback.setNavSessionId(Long.valueOf(nativeData.getTimestamp()));
	    feedback.setRouteRequestEventId(Integer.valueOf(nativeData.getRouteType()));
	    feedback.setSearchQueryEventId(Integer.valueOf(nativeData.getSearchType()));
	    feedback.setProviderId(nativeData.getTitle() == null ? "" : nativeData
		    .getTitle());
	    feedback.setPoiId(nativeData.getId() == null ? "" : nativeData.getId());
	    Vector issueTypes = nativeData.getAliases();
	    if (issueTypes != null) {
		for (int k = 0; k < issueTypes.size(); k++) {
		    IssueType type = new IssueType();
		    type.setType((String) issueTypes.elementAt(k));
		    feedback.addIssueType(type);
		}
	    }

	    event.setFeedbackEvent(feedback);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Records a navigation invocation under settings flag 36. Event type 2 describes a navigator
     * use with destination and route style; any other type describes app discovery, with app
     * presence set only when suppressUi is true.
     */
    public void recordNavInvocation(NavInvocationEvent navInvocationData,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(36)) {
		return;
	    }
	    SyncMessage record = this.eventBuilder.addInvocationRecord(navInvocationData);
	    NavInvocationEvent navInvocation = record.getImageInfo();

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("nav-invocation-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    NavInvocationEvent2 navInvoEvent = new NavInvocationEvent2();
	    if (navInvocation.getEventType() == 2) {
		RouteOptions2 newStyle = navInvocation.getRouteOptions();
		UseNavigatorCookie nav = new UseNavigatorCookie();
		nav.setPlace(buildContact(navInvocation.getDestination()));
		RouteStyle style = new RouteStyle();

		// Each avoid value is checked separately and added in the order hov, toll, highway,
		// unpaved, ferry; if only hasAvoid(2) and hasAvoid(16) are true, the style lists toll and
		// then ferry.
		if (newStyle.hasAvoid(1)) {
		    Avoid av = new Avoid();
		    av.setValue("hov");
		    style.addAvoid(av);
		}
		if (newStyle.hasAvoid(2)) {
		    Avoid av = new Avoid();
		    av.setValue("toll");
		    style.addAvoid(av);
		}
		if (newStyle.hasAvoid(4)) {
		    Avoid av = new Avoid();
		    av.setValue("highway");
		    style.addAvoid(av);
		}
		if (newStyle.hasAvoid(8)) {
		    Avoid av = new Avoid();
		    av.setValue("unpaved");
		    style.addAvoid(av);
		}
		if (newStyle.hasAvoid(16)) {
		    Avoid av = new Avoid();
		    av.setValue("ferry");
		    style.addAvoid(av);
		}
		style.setOptimize(newStyle.getRouteTypeName());
		style.setVehicleType(newStyle.getVehicleTypeName());
		nav.setRouteStyle(style);
		navInvoEvent.setNavigatorUse(nav);
	    } else {
		AppDiscovery app = new AppDiscovery();
		if (navInvocation.isSuppressUi()) {
		    app.setAppPresent(true);
		}
		navInvoEvent.setAppDiscovery(app);
	    }
	    // Action, category and label are sent as platform, carrier and SDK version, with null sent
	    // as an empty string.
	    navInvoEvent.setPlatform(navInvocation.getAction() == null ? "" : navInvocation.getAction());
	    navInvoEvent.setCarrier(navInvocation.getCategory() == null ? "" : navInvocation.getCategory());
	    navInvoEvent.setSdkVersion(navInvocation.getLabel() == null ? "" : navInvocation.getLabel());
	    event.setNavInvocationEvent(navInvoEvent);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * The caller's UserActionEvent object itself goes into the event; the record supplies only the
     * category and the ids.
     */
    public synchronized void recordUserAction(UserActionEvent evt,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    SyncMessage record = this.eventBuilder.addUserActionRecord(evt);
	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("user-action-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);
	    event.setUserActionEvent(evt);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    event.setInvocationContext(invocationContext);

	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Records a coupon action under settings flag 37, reading everything from the record's copy.
     * Coupon data, store data and loyalty card are each included only when their source is
     * non-null.
     */
    public void recordCouponEvent(CouponActionEvent couponActionData,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(37)) {
		return;
	    }
	    SyncMessage record = this.eventBuilder.addCouponActionRecord(couponActionData);
	    CouponActionEvent couponAction = record.getMapInfo();

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("coupon-analytics-action-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    CouponAnalyticsEvent couponAnalyticsEvent = new CouponAnalyticsEvent();
	    // The action field is filled from the coupon id.
	    couponAnalyticsEvent.setAction(couponAction.getCouponId());
	    if (couponAction.getCoupon() != null) {
		CouponData2 couponData = new CouponData2();
		couponData.setId(couponAction.getCoupon().getId());
		couponData.setTitle(couponAction.getCoupon().getTitle());
		couponData.setDescription(couponAction.getCoupon().getDescription());
		couponData.setCouponCode(couponAction.getCoupon().getCouponCode());
		couponData
			.setStartDate(Long.valueOf(couponAction.getCoupon().getStartDate()));
		couponData
			.setExpirationDate(Long.valueOf(couponAction.getCoupon().getExpirationDate()));
		couponData.setConditions(couponAction.getCoupon().getConditions());
		couponData
			.setDiscountType(Integer.valueOf(couponAction.getCoupon()
				.getDiscountType()));
		couponData.setDiscountValue(Double.valueOf(couponAction.getCoupon().getDiscountValue()));
		couponData.setDealUrl(couponAction.getCoupon().getDealUrl());
		couponData.setCurrency(couponAction.getCoupon().getCurrency());
		couponAnalyticsEvent.setCouponData(couponData);
	    }
	    if (couponAction.getPayload() != null) {
		StoreData store = new StoreData();
		if (couponAction.getPayload().getResultInfo() != null) {
		    store.setPlace(buildContact(couponAction.getPayload().getResultInfo()));
		}
		store.setRetailerName(couponAction.getPayload().getTitle());
		store.setRetailerId(couponAction.getPayload().getSubtitle());
		store.setCouponCount(Integer.valueOf(couponAction
			.getPayload().getCount()));
		// For the broad, regular and sub category lists alike, each non-null string is passed in
		// order to the matching store setter, and a null list is skipped.
		Vector sc = couponAction.getPayload().broadCategories;
		if (sc != null) {
		    int scSize = couponAction.getPayload().broadCategories.size();
		    for (int i = 0; i < scSize; i++) {
			String n = (String) couponAction.getPayload().broadCategories
				.elementAt(i);
			if (n != null) {
			    CouponBroadCategory sc2 = new CouponBroadCategory();
			    sc2.setText(n);
			    store.setBroadCategory(sc2);
			}
		    }
		}
		Vector sc3 = couponAction.getPayload().categories;
		if (sc3 != null) {
		    int sc3Size = couponAction.getPayload().categories.size();
		    for (int i = 0; i < sc3Size; i++) {
			String n = (String) couponAction.getPayload().categories
				.elementAt(i);
			if (n != null) {
			    CouponCategory sc3Object = new CouponCategory();
			    sc3Object.setCategoryText(n);
			    store.setCategory(sc3Object);
			}
		    }
		}
		Vector sc4 = couponAction.getPayload().subCategories;
		if (sc4 != null) {
		    int sc4Size = couponAction.getPayload().subCategories.size();
		    for (int i = 0; i < sc4Size; i++) {
			String n = (String) couponAction.getPayload().subCategories
				.elementAt(i);
			if (n != null) {
			    CouponSubCategory sc4Object = new CouponSubCategory();
			    sc4Object.setText(n);
			    store.setSubCategory(sc4Object);
			}
		    }
		}
		couponAnalyticsEvent.setStoreData(store);
	    }
	    if (couponAction.getAttachment() != null) {
		LoyaltyCard2 card = new LoyaltyCard2();
		card.setProgramName(couponAction.getAttachment().getName());
		card.setProgramNumber(couponAction.getAttachment().getValue());
		couponAnalyticsEvent.setLoyaltyCard(card);
	    }
	    event.setCouponAnalyticsActionEvent(couponAnalyticsEvent);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Records an announcement tied to the current navigation through startTime, routeId and
     * lastReplyId, so it reflects the latest recordRouteRequest and recordRouteReply. Duration and
     * distance pass through the record and come back as scale and scoreA; position, text and
     * traffic info go straight into the event.
     */
    public synchronized void recordAnnouncement(Position positionInfo,
	    TrafficAnnouncement trafficInfo, String announcement, int duration,
	    float distance, InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    SyncMessage record = this.eventBuilder.addPositionRecord(
		    this.startTime, this.routeId, this.lastReplyId, duration,
		    distance);
	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("announcement-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    AnnouncementEvent announce = new AnnouncementEvent();
	    announce.setNavSessionId(Long.valueOf(record.getEventTime()));
	    announce.setRouteRequestEventId(Integer.valueOf(record.getWidthX()));
	    announce.setDuration(Integer.valueOf(record.getScale()));
	    announce.setDistance(Float.valueOf(record.getScoreA()));
	    announce.setPosition(positionInfo);
	    announce.setAnnouncement(announcement);
	    announce.setTrafficInfo(trafficInfo);
	    announce.setRouteReplyEventId(Integer.valueOf(record.getWidthY()));
	    event.setAnnouncementEvent(announce);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Recorded as type 25 with the caller's AnalyticsEvent2. Missing share fields are filled with
     * channel 0 and empty strings, so encoding always finds a value.
     */
    public synchronized void recordShareEvent(AnalyticsEvent2 eventData,
	    PlaceResult placeResult, boolean isMainMenu, String vendorName) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }

	    // Type 25 is fixed, and the metadata name is the literal share-event rather than an
	    // EVENT_NAMES entry.
	    SyncMessage record = this.eventBuilder.addEventRecord((byte) 25, eventData);
	    EventEnvelope envelope = new EventEnvelope();
	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("share-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    eventData.setMetadata(item);
	    if (eventData.getInvocationContext() == null) {
		eventData
			.setInvocationContext(Analytics2.createDefaultContext());
	    }

	    // Because buildSearchPlace returns params even for a null result, a share without a place
	    // result still sends a place built from default params.
	    SearchParams3 searchPlace = buildSearchPlace(placeResult, isMainMenu,
		    vendorName);
	    AnalyticsEventPlace place = buildEventPlace(searchPlace);

	    // An existing share event on eventData is reused and only its null fields are filled;
	    // otherwise a new one is created.
	    ShareEvent shareEvent = eventData.getShareEvent();
	    if (shareEvent == null) {
		shareEvent = new ShareEvent();
	    }
	    if (shareEvent.getChannel() == null) {
		shareEvent.setChannel(new Long(0L));
	    }
	    if (shareEvent.getBody() == null) {
		shareEvent.setBody("");
	    }
	    if (shareEvent.getSignature() == null) {
		shareEvent.setSignature("");
	    }
	    if (shareEvent.getSubject() == null) {
		shareEvent.setSubject("");
	    }
	    if (shareEvent.getUrl() == null) {
		shareEvent.setUrl("");
	    }
	    if (shareEvent.getUrlText() == null) {
		shareEvent.setUrlText("");
	    }
	    shareEvent.setPlace(place);
	    eventData.setShareEvent(shareEvent);
	    eventData.setId(Long.valueOf(record.getSessionId()));
	    eventData.setSessionId(Long.valueOf(record.getExpireTime()));
	    eventData.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    eventData.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(eventData);
	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Records a web URL tap as type 18 and attaches the POI attribute cookie of the first pair
     * whose value equals urlText. The POI's own data pairs are searched first; only when none
     * matches are the vendor sources' items searched, child by child, stopping at the first match.
     * Without a match the event is sent with no cookie.
     */
    public synchronized void recordWebUrlEvent(PlaceResult placeResult, boolean isMainMenu,
	    String urlText, InvocationContext2 invocationContext) {
	if ((placeResult == null) || (urlText == null)) {
	    return;
	}
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    SearchParams3 searchPlace = buildSearchPlace(placeResult, isMainMenu, null);
	    SyncMessage record = this.eventBuilder.addSearchParamsRecord((byte) 18,
		    searchPlace);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("weburl-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    AnalyticsEventPlace place = buildEventPlace(record.getPrimaryBody());
	    boolean found = false;
	    if (placeResult.getQueryInfo() != null) {
		for (int i = 0; i < placeResult.getQueryInfo()
			.getDataPairCount(); i++) {
		    Pair pair = placeResult.getQueryInfo().getDataPair(i);
		    if (urlText.equals(pair.getValue())) {
			place.setPoiAttributeCookie(pair.getPoiAttributeCookie());
			found = true;
			break;
		    }
		}
	    }

	    if (!found) {
		// The children list is read again on each pass, and a null list ends the loop at once;
		// null vendors and vendors without items are skipped.
		for (int j = 0; (placeResult.getChildren() != null)
			&& (j < placeResult.getChildren().size()); j++) {
		    VendorSource vendor = (VendorSource) placeResult
			    .getChildren().get(j);
		    if ((vendor != null) && (vendor.getVendorItems() != null)) {
			for (int m = 0; m < vendor.getVendorItems().size(); m++) {
			    Pair pair = (Pair) vendor.getVendorItems().get(m);
			    if (urlText.equals(pair.getValue())) {
				place.setPoiAttributeCookie(pair.getPoiAttributeCookie());
				found = true;
				break;
			    }
			}
		    }
		    if (found) {
			break;
		    }
		}
	    }

	    WebUrlEvent webUrl = new WebUrlEvent();
	    webUrl.setPlace(place);
	    event.setWeburlEvent(webUrl);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Records arrival at a place with the menu flag forced to true and the data blob stored with
     * startTime and routeId; the event reads the session id, route request id and route id back
     * from the record.
     */
    public synchronized void recordArrivalEvent(PlaceResult placeResult,
	    byte[] data, InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }

	    SearchParams3 searchPlace = buildSearchPlace(placeResult, true, null);
	    SyncMessage record = this.eventBuilder.addSearchBlobRecord(searchPlace,
		    this.startTime, this.routeId, data);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("arrival-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    ArrivalEvent2 arrivalEvent = new ArrivalEvent2();
	    arrivalEvent.setSessionId(Long.valueOf(record.getEventTime()));
	    arrivalEvent.setRouteRequestEventId(Integer.valueOf(record.getWidthX()));
	    arrivalEvent.setRouteId(record.getPayload());
	    arrivalEvent.setPlace(buildEventPlace(record.getPrimaryBody()));
	    event.setArrivalEvent2(arrivalEvent);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Queues one entry per term for the next route state that drains them. Duplicates are judged
     * only on query and extraData, so terms sharing both are stored once: terms "a" and "b" with
     * the same query and extra data keep only the entry for "a". A null terms array adds nothing.
     */
    public synchronized void addSearchTerms(String query, String scheme,
	    String queryText, String[] terms, String extraData) {
	if (terms != null) {
	    for (int i = 0; i < terms.length; i++) {
		SearchEntry entry = new SearchEntry(query, scheme, queryText,
			terms[i], extraData);
		if (!this.searchEntries.contains(entry))
		    this.searchEntries.addElement(entry);
	    }
	}
    }

    /**
     * Records only reportable errors. For type 6 the error's session id is set to startTime before
     * the record is built, tying it to the current navigation. Description, label and category are
     * sent as detailed code, detailed description and error category type, with null sent as
     * empty.
     */
    public synchronized void recordAppError(NavEvent error, InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    if (!error.isReportable()) {
		return;
	    }
	    if (error.getType() == 6) {
		error.setSessionId(this.startTime);
	    }
	    SyncMessage record = this.eventBuilder.addNavEventRecord(error);
	    NavEvent errorData = record.getContextInfo();
	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();
	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("app-error-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);
	    AppErrorEvent appErrorEvent = new AppErrorEvent();
	    appErrorEvent.setErrorCode(Long.valueOf(errorData.getCode()));
	    appErrorEvent
		    .setDetailedCode(errorData.getDescription() == null ? "" : errorData.getDescription());
	    appErrorEvent
		    .setDetailedDescription(errorData.getLabel() == null ? "" : errorData
			    .getLabel());
	    ErrorCategory category = new ErrorCategory();
	    category.setType(errorData.getCategory() == null ? "" : errorData.getCategory());
	    appErrorEvent.setErrorCategory(category);
	    // Extra error details arrive as pairs, and null entries are skipped.
	    Vector pairs = errorData.toPairs();
	    if (pairs != null) {
		for (int i = 0; i < pairs.size(); i++) {
		    Pair nativePair = (Pair) pairs.elementAt(i);
		    if (nativePair != null) {
			KeyValuePair pair = new KeyValuePair();
			pair.setKey(nativePair.getKey());
			pair.setValue(nativePair.getValue());
			appErrorEvent.addPair(pair);
		    }
		}
	    }
	    event.setAppErrorEvent(appErrorEvent);
	    event.setInvocationContext(invocationContext);
	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);
	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Passes the upload switch to the event builder as its reroute setting.
     */
    void setUploadEnabled(boolean newUploadEnableStatus) {
	this.eventBuilder.setRerouteEnabled(newUploadEnableStatus);
    }

    /**
     * Starts a route: the record's session id becomes routeId, which recordRouteReply,
     * recordRouteState, recordAnnouncement and recordArrivalEvent pass to the builder. routeId
     * changes as soon as the record exists, before the event is encoded, so a later failure still
     * moves later events to the new route. A null secondary or tertiary body makes buildEventPlace
     * throw.
     */
    public synchronized void recordRouteRequest(SearchParams3 originPlace,
	    SearchParams3 destinationPlace, String destinationText,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }

	    SyncMessage record = this.eventBuilder.addSearchPairRecord(
		    originPlace, destinationPlace, this.startTime,
		    destinationText);
	    this.routeId = record.getSessionId();

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("route-request-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    AnalyticsEventPlace originEventPlace = buildEventPlace(record.getSecondaryBody());
	    AnalyticsEventPlace destEventplace = buildEventPlace(record.getTertiaryBody());

	    AnalyticsEventOrigin origin = new AnalyticsEventOrigin();
	    origin.setPlace(originEventPlace);
	    AnalyticsEvent dest = new AnalyticsEvent();
	    dest.setPlace(destEventplace);

	    RouteRequestEvent routeRequest = new RouteRequestEvent();
	    routeRequest.setOrigin(origin);
	    routeRequest.setDestination(dest);
	    routeRequest.setSessionId(Long.valueOf(record.getEventTime()));
	    routeRequest.setReason(record.getLabel());
	    event.setRouteRequestEvent(routeRequest);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Stores the reply blob with startTime and routeId; the record's session id becomes
     * lastReplyId for later route state and announcement events.
     */
    public synchronized void recordRouteReply(byte[] routeReplyBlob,
	    int duration, float disatnce, InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    SyncMessage record = this.eventBuilder.addBlobRecord(
		    this.startTime, this.routeId, routeReplyBlob, duration,
		    disatnce);
	    this.lastReplyId = record.getSessionId();

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("route-reply-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);

	    RouteReplyEvent reply = new RouteReplyEvent();
	    reply.setNavSessionId(Long.valueOf(record.getEventTime()));
	    reply.setRouteRequestEventId(Integer.valueOf(record.getWidthX()));
	    reply.setRouteId(record.getPayload());
	    reply.setDuration(Integer.valueOf(record.getScale()));
	    reply.setDistance(Float.valueOf(record.getScoreA()));
	    event.setRouteReplyEvent(reply);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Records a route state change with the current session, route and reply ids, together with
     * position, distances and duration.
     */
    public synchronized void recordRouteState(byte[] position, String routeState,
	    int duration, float distance, float distTraveled,
	    InvocationContext2 invocationContext, Position positionInfo) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }

	    Vector searchTerms = null;
	    // Collected search terms are attached when the route ends or is replaced
	    if ((("new-route".equals(routeState))
		    || ("app-exit".equals(routeState)) || ("stop"
		    .equals(routeState))) && (this.searchEntries != null)) {
		// Entries become (query, extraData) pairs; the vector is cleared in these three states
		// even when empty, and any other state leaves it alone so terms keep accumulating.
		if (this.searchEntries.size() > 0) {
		    searchTerms = new Vector();
		    for (int i = 0; i < this.searchEntries.size(); i++) {
			SearchEntry entry = (SearchEntry) this.searchEntries
				.elementAt(i);
			searchTerms
				.addElement(new Pair(entry.query, entry.extraData));
		    }
		}
		this.searchEntries.removeAllElements();
	    }
	    SyncMessage record = this.eventBuilder.addRouteRecord(
		    this.startTime, this.routeId, this.lastReplyId, position,
		    routeState, duration, distance, distTraveled, searchTerms,
		    positionInfo);

	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();

	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item.setName("route-state-event");
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    item.setRouteState(routeState);
	    event.setMetadata(item);

	    RouteStateEvent stateEvent = new RouteStateEvent();
	    stateEvent.setNavSessionId(Long.valueOf(record.getEventTime()));
	    stateEvent.setRouteRequestEventId(Integer.valueOf(record.getWidthX()));
	    stateEvent.setRouteId(record.getPayload());
	    stateEvent.setRouteReplyEventId(Integer.valueOf(record.getWidthY()));
	    stateEvent.setState(record.getDescription());
	    stateEvent.setDistance(Float.valueOf(record.getScoreA()));
	    stateEvent.setDistanceTraveled(Float.valueOf(record.getScoreB()));
	    stateEvent.setDuration(Integer.valueOf(record.getScale()));
	    stateEvent.setPosition(record.getMetaInfo());
	    // Each pair in the record's pair list becomes a displayed content item, with the key as
	    // type and the value as country.
	    Vector eventsShown = record.getPairList();

	    if ((eventsShown != null) && (eventsShown.size() > 0)) {
		for (int j = 0; j < eventsShown.size(); j++) {
		    Pair p = (Pair) eventsShown.elementAt(j);
		    ContentDisplayed contentDiplayed = new ContentDisplayed();
		    contentDiplayed.setType(p.getKey());
		    contentDiplayed.setCountry(p.getValue());
		    stateEvent.addEvent(contentDiplayed);
		}
	    }

	    event.setRouteStateEvent(stateEvent);
	    event.setInvocationContext(invocationContext);

	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);

	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Sets the navigation session id used by route, announcement, arrival and GPS probe records,
     * by saved feedback and by type 6 errors; it must be called before those for them to share the
     * session.
     */
    public void setStartTime(long startTime) {
	this.startTime = startTime;
    }

    /**
     * Reacts to core state codes: 2 wipes the engine's data through clearEngine, and 1 detaches
     * the collector callback and drops the singleton, so the next getInstance builds a new
     * recorder. Other codes do nothing.
     */
    @Override
    public void setState(short stateCode) {
	if (stateCode == 2) {
	    clearEngine();
	}
	if (stateCode == 1) {
	    if (this.probeCollector != null) {
		this.probeCollector.setCallback(null);
	    }
	    instance = null;
	}
    }

    /**
     * The same engine call is reachable publicly through clearData.
     */
    private void clearEngine() {
	this.engine.MasterClear();
    }

    /**
     * Release runs the pending Wi-Fi flush; the recorder and engine stay usable afterwards.
     */
    @Override
    public void release() {
	flushPendingProbes();
    }

    /**
     * Asks the engine to upload the events it has stored now.
     */
    public void forceUpload() {
	this.engine.ForceUpload();
    }

    /**
     * Same engine call as clearEngine, exposed publicly.
     */
    public void clearData() {
	this.engine.MasterClear();
    }

    /**
     * Records a transaction detail view as type 30. The result's children are scanned for sources
     * whose vendor name equals the static vendorName, and each offer there whose id equals
     * searchText sets the transaction cookie, so the last matching offer wins. A null placeResult
     * or children list throws inside the try, so the event is logged and not sent.
     */
    public synchronized void recordVendorEvent(PlaceResult placeResult,
	    boolean isMainMenu, String searchText,
	    InvocationContext2 invocationContext) {
	try {
	    if (!NavCore.getInstance().getSettings().isEnabled(14)) {
		return;
	    }
	    SyncMessage record = this.eventBuilder.addSearchParamsRecord((byte) 30,
		    buildSearchPlace(placeResult, isMainMenu, null));
	    EventEnvelope envelope = new EventEnvelope();
	    AnalyticsEvent2 event = new AnalyticsEvent2();
	    ItemMetadata item = new ItemMetadata();
	    item.setCategory(String.valueOf(NavigationEvents
		    .typeCode(record)));
	    item
		    .setName(Analytics2.EVENT_NAMES[30]);
	    item.setTimestamp(Long.valueOf(System.currentTimeMillis()));
	    event.setMetadata(item);
	    AnalyticsEventPlace place = buildEventPlace(record.getPrimaryBody());
	    TransactionDetailView detailView = new TransactionDetailView();
	    detailView.setPlaceEvent(place);
	    for (VendorSource source : (Vector<VendorSource>) placeResult
		    .getChildren()) {
		if (vendorName.equals(source.getVendorName())
			&& (source.getVendorList() != null)) {
		    for (CouponOffer2 offer : (Vector<CouponOffer2>) source
			    .getVendorList()) {
			if (offer.getId().equals(searchText)) {
			    detailView.setTransactionCookie(offer.getTransaction());
			}
		    }
		}
	    }

	    event.setTransactionDetailViewEvent(detailView);
	    event.setInvocationContext(invocationContext);
	    event.setId(Long.valueOf(record.getSessionId()));
	    event.setSessionId(Long.valueOf(record.getExpireTime()));
	    event.setTimestamp(Long.valueOf(record.getTimeStamp()));
	    event.setActiveSession(this.engine.GetSessionId());
	    envelope.addEvent(event);
	    this.engine.AddAnalyticsEvent(envelope.encode());
	    this.eventBuilder.releaseRecord(record);
	} catch (Exception e) {
	    this.logger.logError(e);
	}
    }

    /**
     * Each core error becomes an app-error event with the default context; recordAppError still
     * filters out non-reportable errors and checks settings flag 14.
     */
    @Override
    public void onError(NBException error) {
	recordAppError(new NavEvent(error), Analytics2.createDefaultContext());
    }

    /**
     * Holds one queued search term; all five strings pass through nullToEmpty, so equals can
     * compare them without null checks.
     */
    private static class SearchEntry {
	public final String query;
	public final String scheme;
	public final String term;

	public SearchEntry(String query, String scheme, String queryText,
		String term, String extraData) {
	    this.query = StringUtil2.nullToEmpty(query);
	    this.scheme = StringUtil2.nullToEmpty(scheme);
	    this.queryText = StringUtil2.nullToEmpty(queryText);
	    this.term = StringUtil2.nullToEmpty(term);
	    this.extraData = StringUtil2.nullToEmpty(extraData);
	}

	public final String queryText;
	public final String extraData;

	/**
	 * Equality looks only at query and extraData and ignores scheme, queryText and term, which is
	 * what makes addSearchTerms keep one entry per query and extra data.
	 */
	@Override
	public boolean equals(Object anObject) {
	    if ((anObject instanceof SearchEntry)) {
		SearchEntry entry = (SearchEntry) anObject;
		return (entry.query.equals(this.query))
			&& (entry.extraData.equals(this.extraData));
	    }
	    return false;
	}
    }

    public static final int DEFAULT_MODE = 0;
    /**
     * Longest time in ms allowed between a flush and the delivery of its scan results.
     */
    private static final long PROBE_WINDOW_MS = 6000L;
    /**
     * Gap in ms beyond which a stationary device's scan is not used; compared with the double
     * timeDiff.
     */
    private static final float STATIONARY_GAP_MS = 15000.0F;
    /**
     * Singleton set by getInstance and cleared by setState(1).
     */
    private static AnalyticsRecorder instance = null;
    /**
     * Name handed to the record manager to obtain the engine's database path.
     */
    private static final String DATABASE_FILE_NAME = "analytics.sqlite";
    /**
     * Vendor name matched against each source in recordVendorEvent.
     */
    private static String vendorName = "ENT";
    /**
     * Navigation session id, set by setStartTime.
     */
    private long startTime;
    /**
     * Session id of the last route request record; 0 until recordRouteRequest has created a
     * record.
     */
    private int routeId;
    /**
     * Wall-clock ms of the last Wi-Fi probe; 0 means none yet, which skips the interval check, and
     * after an empty batch it may lie in the future.
     */
    private long lastProbeTime;
    /**
     * Location of the last recorded Wi-Fi batch, used for the minimum distance check.
     */
    private GpsLocation lastWifiLocation;
    /**
     * Session id of the last route reply record.
     */
    private int lastReplyId;
    /**
     * Builds every record and gets each one back through releaseRecord.
     */
    private RouteEventRecorder eventBuilder = new RouteEventRecorder();
    /**
     * Wall-clock ms of the last valid location.
     */
    private long lastLocationTime = 0L;
    /**
     * Last valid location; null until onLocation accepts one, and both flush paths do nothing
     * while it is null.
     */
    private GpsLocation currentLocation;
    /**
     * Start of the delivery window for scan results; 0 means the window is closed.
     */
    private long lastFlushTime = 0L;
    private Logger2 logger = Log2
	    .createEntry(16777216L);
    /**
     * Navigation state from initCollector; its completeness, elapsed time and events drive the
     * probe path.
     */
    private NavigationState probeCollector = null;
    /**
     * Set by onLocation and cleared by flushPendingProbes.
     */
    private boolean probePending = false;

    private SessionListener2 analyticsListener = null;
    /**
     * Search terms from addSearchTerms, drained by recordRouteState; apart from the constructor,
     * it is used only inside synchronized methods.
     */
    private Vector searchEntries;
    private AnalyticsEngine engine;
}
