/*
 * Turns proxmatch-based search response nodes into PoiSearchResult collections and single result
 * items. parseSearchResults is the general entry point: a response with a fuel-price-summary goes
 * to parseResults, which builds fuel items and price summaries, and otherwise each proxmatch
 * becomes a detailed PlaceResult. The per-match parsers share getDistance, parsePoiInfo,
 * addSearchFilter and parsePoiContent. Each collected item gets a ByteSet cursor from createCursor
 * that holds the search's iteration index and the item's position. Every file child of the
 * response is copied into the result's extras under its name.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.io.Base64Codec;
import com.jalnetec.nb.data.EventResult;
import com.jalnetec.nb.data.ItemList;
import com.jalnetec.nb.data.LandmarkItem;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.PlaceWithEvents;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.TrafficIncidentItem;
import com.jalnetec.nb.data.TypedPlaceResult;
import com.jalnetec.nb.data.WaypointItem;
import com.jalnetec.nb.data.WeatherReport;
import com.jalnetec.nb.search.FilterValueReader;
import com.jalnetec.nb.search.SearchPayload;
import com.jalnetec.nb.search.singlesearch.SingleSearchFilter;

import java.io.IOException;
import java.util.Enumeration;

import evridor.sdk.ByteSet;
import com.jalnetec.nb.search.SearchCountryInfo;
import evridor.sdk.IntTriple;
import evridor.sdk.Log2;
import evridor.sdk.PayloadSearch;
import evridor.sdk.PointOfInterest;
import evridor.sdk.PoiInfo;
import evridor.sdk.PoiSearchResult;
import evridor.sdk.ProxPoiSearch;
import evridor.sdk.ReviewSummary;
import evridor.sdk.SingleSearchInput;

public class PlaceResultParser
{
  private static final String OPINION_INDICES = "OpinionIndices";

  /**
   * Returns null when no child named type exists; otherwise pairs the provider-id text with the
   * raw state attribute. writeProviderInfo writes the same two attributes back.
   */
  public static SearchPayload parseProviderResult (Node n, String type)
  {
    Node p = ChildLookup.getOnlyChild(n, type);

    if (p != null) {
      return new PayloadSearch(StringAttributes.getString(p, "provider-id"), p.getAttribute("state"));
    }
    else {
      return null;
    }
  }

  /**
   * For example, the third match (i = 2) of a search whose iteration index is 5 gets mode 5 and
   * limit 2.
   */
  public static ByteSet createCursor (ProxPoiSearch s, int i)
  {
    ByteSet cursor = new ByteSet();
    cursor.setMode(s.getIterIndex());
    cursor.setLimit(i);
    return cursor;
  }

  public static PoiSearchResult parseResults (Node response, ProxPoiSearch s)
  {
    PoiSearchResult result = new PoiSearchResult();

    int i = 0;
    // The counter starts at 0 and rises in the loop update, so each item's cursor records its
    // position in document order.
    for (Enumeration e = response.getChildrenNamed("proxmatch"); e.hasMoreElements(); ++i) {
      Node n = (Node) e.nextElement();
      // This path treats every proxmatch as a fuel place, giving LandmarkItem entries.
      LandmarkItem item = parseFuelPlace(n);
      item.setSearchInfo(createCursor(s, i));
      item.setUnMappable(ChildLookup.hasChild(n, "unmappable"));
      result.addPoi(item);
    }

    // The price summary and the files are read from the response node itself, after all matches
    // are added.
    FuelPriceParser.addFuelPriceSummary(response, result);
    addFiles(response, result);

    return result;
  }

  /**
   * Fills the caller's PlaceResult in place. When proxmatch or poi-content is missing it returns
   * an empty result, d is not added and files are not read.
   */
  public static PoiSearchResult parseResultWithPoi (Node response, ProxPoiSearch s, PlaceResult d)
  {
    PoiSearchResult result = new PoiSearchResult();
    Node proxmatch = ChildLookup.getOnlyChild(response, "proxmatch");
    if (proxmatch == null) {
      return result;
    }
    Node poiContent = ChildLookup.getOnlyChild(proxmatch, "poi-content");
    if (poiContent == null) {
      return result;
    }
    parsePoiContent(d, poiContent);
    result.addPoi(d);

    addFiles(response, result);

    return result;
  }

  public static void writeProviderInfo (ElementWrapper e, SearchPayload provider, String type)
  {
    if (provider != null) {
      // A null provider writes nothing; otherwise a child element named type is attached under e.
      ElementWrapper f = new ElementWrapper(type, e);
      f.setAttributeText("provider-id", provider.getName());
      f.setAttribute("state", provider.getData());
    }
  }

  /**
   * Each vendor-content child becomes a ReviewSummary attached to the result as a child, in
   * document order.
   */
  private static void parseVendorContent (Node node, PlaceResult result)
  {
    Enumeration e = node.getChildrenNamed("vendor-content");
    while (e.hasMoreElements()) {
      ReviewSummary review = new ReviewSummary((Node) e.nextElement());
      result.addChild(review);
    }
  }

  private static void parsePoiContent (PlaceResult result, Node poiContent)
  {
    PointOfInterest poi = new PointOfInterest(StringAttributes.getStringOrEmpty(poiContent, "id"));
    for (Enumeration e = poiContent.getChildrenNamed("pair"); e.hasMoreElements();) {
      Pair p = SearchXmlCodec.parsePair((Node) e.nextElement());
      // Pairs whose section equals OpinionIndices in any letter case, such as "opinionindices",
      // become opinion indices; all other pairs become content.
      if (OPINION_INDICES.equalsIgnoreCase(p.getSection()))
        poi.addOpinionIndex(p);
      else {
        poi.putContent(p);
      }
    }
    parseHoursOfOperation(poiContent, result);

    parseVendorContent(poiContent, result);

    // The context is set only after the hours and vendor content have been attached to the result.
    result.setContext(poi);
  }

  public static PlaceResult parseDetailedPlace (Node match)
  {
    Node n = ChildLookup.getOnlyChild(match, "place");

    // A place with a fuel-product child is returned as a LandmarkItem from parseFuelPlace, which
    // skips accuracy, related searches and events.
    if (ChildLookup.hasChild(n, "fuel-product")) {
      return parseFuelPlace(match);
    }
    double distance = getDistance(match);
    Place2 p = PlaceResponseParser.parsePlace(n);
    PlaceResult result = new PlaceResult(p, distance);
    result.setQueryInfo(parsePoiInfo(match));
    addSearchFilter(match, result);
    result.setUnMappable(ChildLookup.hasChild(match, "unmappable"));

    if (match.hasAttribute("accuracy")) {
      // Accuracy is a little-endian long narrowed to int, and it is set only when the attribute
      // exists.
      result.setAccuracy((int)LittleEndianLongAttributes.getLittleEndianLong(match, "accuracy"));
    }

    SingleSearchInput relatedSearch = parseRelatedSearches(match);
    if (relatedSearch != null)
      result.addRelatedSearch(relatedSearch);
    Node poiContent = ChildLookup.getOnlyChild(match, "poi-content");
    // parsePoiInfo has already read this same poi-content node for the query info; this step adds
    // the content pairs, hours and reviews.
    if (poiContent != null)
      parsePoiContent(result, poiContent);
    addEvents(match, result);
    return result;
  }

  /**
   * Ext-app content is attached to the place before it is wrapped in the LandmarkItem.
   */
  public static LandmarkItem parseFuelPlace (Node match)
  {
    double distance = getDistance(match);
    ItemList place = PlaceResponseParser.parseFuelPlace(ChildLookup.getOnlyChild(match, "place"));

    addExtAppContent(match, place);

    LandmarkItem result = new LandmarkItem(place, distance);
    result.setQueryInfo(parsePoiInfo(match));

    addSearchFilter(match, result);

    Node poiContent = ChildLookup.getOnlyChild(match, "poi-content");
    if (poiContent != null) {
      parsePoiContent(result, poiContent);
    }
    return result;
  }

  /**
   * Unlike the detailed and fuel parsers, this one ignores poi-content, so the result carries only
   * distance, query info, ext-app content and filter.
   */
  public static TypedPlaceResult parseDistancePlace (Node match)
  {
    double distance = getDistance(match);
    Node n = ChildLookup.getOnlyChild(match, "place");
    PlaceWithEvents place = PlaceResponseParser.parseEventPlace(n);

    addExtAppContent(match, place);

    TypedPlaceResult result = new TypedPlaceResult(place, distance);
    result.setQueryInfo(parsePoiInfo(match));

    addSearchFilter(match, result);

    return result;
  }

  /**
   * Reads only distance, the traffic incident and the search filter; no query info is set.
   */
  public static TrafficIncidentItem parseAddressPlace (Node match)
  {
    double d = getDistance(match);
    Node p = ChildLookup.getOnlyChild(match, "place");
    TrafficIncident2 tip = PlaceResponseParser.parseTrafficIncident(p);
    TrafficIncidentItem result = new TrafficIncidentItem(tip, d);

    addSearchFilter(match, result);

    return result;
  }

  public static WaypointItem parseLocationPlace (Node match) {
    double d = getDistance(match);
    Node p = ChildLookup.getOnlyChild(match, "place");
    WeatherReport place = PlaceResponseParser.parseWeather(p);
    WaypointItem result = new WaypointItem(place, d);

    addSearchFilter(match, result);

    return result;
  }

  private static double getDistance (Node n)
  {
    return FloatAttributes.getFloatOrZero(n, "distance");
  }

  // Only the last related search is returned.
  public static SingleSearchInput parseRelatedSearches (Node n) {
    Enumeration searches = n.getChildrenNamed("related-search");
    if (searches == null) {
      return null;
    }
    SingleSearchInput search = null;

    // search is replaced on each pass, so when there are no related-search children null is
    // returned.
    while (searches.hasMoreElements()) {
      Node relatedSearch = (Node)searches.nextElement();
      search = new SingleSearchInput();
      search.setLine1(StringAttributes.getStringOrEmpty(relatedSearch, "line1"));

      Node filter = ChildLookup.getOnlyChild(relatedSearch, "search-filter");
      // A related search without a search-filter child keeps only its line1 text.
      if (filter != null)
      {
        search.setFilter(parseFilterElement(filter));
      }
    }
    return search;
  }

  public static com.jalnetec.nb.search.PointOfInterest parsePoiInfo (Node matchNode)
  {
    PoiInfo poiInfo = null;
    // The premium and enhanced flags come from the match node, not from poi-content, and are
    // applied only when poi-content exists.
    boolean isAdSearchResult = ChildLookup.hasChild(matchNode, "premium-placement");

    boolean isEnhancedPoi = ChildLookup.hasChild(matchNode, "enhanced-poi");
    Node n = ChildLookup.getOnlyChild(matchNode, "poi-content");

    // Without poi-content the method returns null and none of the flags or pairs are read.
    if (n != null) {
      poiInfo = new PoiInfo();
      poiInfo.setEnhanced(isEnhancedPoi);
      poiInfo.setPremiumFlag(isAdSearchResult);

      poiInfo.setId(StringAttributes.getString(n, "id"));
      poiInfo.setGeoInfo(EventXmlCodec.parseFormattedText(ChildLookup.getOnlyChild(n, "formatted-text")));

      for (Enumeration e = n.getChildrenNamed("pair"); e.hasMoreElements(); ) {
        poiInfo.addDataPair(SearchXmlCodec.parsePair((Node)e.nextElement()));
      }
      Node rating = ChildLookup.getOnlyChild(n, "overall-rating");
      if (rating != null) {
        poiInfo.setRated(true);
        // The average rating is narrowed from double to float and passed to setDistance;
        // rating-count is narrowed to int and passed to setRank.
        poiInfo.setDistance((float)DoubleAttributes.getDouble(rating, "average-rating"));
        poiInfo.setRank((int)LittleEndianLongAttributes.getLittleEndianLong(rating, "rating-count"));
      }

      Node tagline = ChildLookup.getOnlyChild(n, "tagline");
      if (tagline != null) {
        poiInfo.setTagline(StringAttributes.getStringOrEmpty(tagline, "text"));
      }
      Node n2 = ChildLookup.getOnlyChild(n, "icon");
      if (n2 != null) {
        try {
          // The image attribute is Base64-decoded, and a decode failure is logged so parsing
          // continues without a premium icon.
          poiInfo.setPremiumIcon(Base64Codec.getInstance().decode(StringAttributes.getBytesOrEmpty(n2, "image")));
        }
        catch (IOException e)
        {
          Log2.logException(e, 2199023255552L, (byte)1);
        }

      }

      // Each cookie becomes null when its child is missing, so callers get a null location rather
      // than an empty one.
      poiInfo.setLocation(parseProviderResult(n, "golden-cookie"));
      poiInfo.setSecondaryLocation(parseProviderResult(n, "place-event-cookie"));

      if (ChildLookup.getOnlyChild(n, "has-extended-details") != null)
      {
        poiInfo.setPremium(true);
      }

    }

    return poiInfo;
  }

  public static FilterValueReader parseSpellingSuggestion(Node r)
  {
    FilterValueReader filter = null;
    // Returns null unless a spelling-suggestion child exists; its inner search-filter is wrapped
    // twice, first as SimpleSearchFilter and then as FilterValueReader.
    Node suggestion = ChildLookup.getOnlyChild(r, "spelling-suggestion");
    if (suggestion != null) {
      SimpleSearchFilter spellingFilter = new SimpleSearchFilter(ChildLookup.getOnlyChild(suggestion, "search-filter"));
      filter = new FilterValueReader(spellingFilter);
    }
    return filter;
  }

  /**
   * Looks up the search-filter child of n, while parseFilterElement takes the filter node itself;
   * both copy the result-style key when present.
   */
  public static SingleSearchFilter parseSearchFilter (Node n)
  {
    SingleSearchFilter filter = null;
    Node originalFilter = ChildLookup.getOnlyChild(n, "search-filter");
    if (originalFilter != null) {
      filter = new SingleSearchFilter(originalFilter);
      Node resultStyle = ChildLookup.getOnlyChild(originalFilter, "result-style");
      if (resultStyle != null) {
        filter.setResultStyle(StringAttributes.getString(resultStyle, "key"));
      }
    }
    return filter;
  }

  public static SingleSearchFilter parseFilterElement (Node n)
  {
    SingleSearchFilter filter = null;
    if (n != null) {
      filter = new SingleSearchFilter(n);

      Node resultStyle = ChildLookup.getOnlyChild(n, "result-style");
      if (resultStyle != null) {
        filter.setResultStyle(StringAttributes.getString(resultStyle, "key"));
      }
    }
    return filter;
  }

  public static PoiSearchResult parseSearchResults (Node n, ProxPoiSearch s)
  {
    // Whether a fuel-price-summary child exists decides the whole parse: if it does, every match
    // is parsed as a fuel place and no search-event-cookie is read.
    if (ChildLookup.hasChild(n, "fuel-price-summary"))
    {
      return parseResults(n, s);
    }
    PoiSearchResult result = new PoiSearchResult();

    SearchPayload payload = parseProviderResult(n, "search-event-cookie");
    // This is null when the response has no search-event-cookie child.
    result.setSearchFilter(payload);

    int i = 0;

    for (Enumeration e = n.getChildrenNamed("proxmatch"); e.hasMoreElements(); ++i) {
      Node match = (Node) e.nextElement();
      PlaceResult d = parseDetailedPlace(match);
      d.setSearchInfo(createCursor(s, i));
      result.addPoi(d);
    }

    addFiles(n, result);
    return result;
  }

  private static void addExtAppContent (Node r, Place2 p)
  {
    for (Enumeration e = r.getChildrenNamed("extapp-content"); e.hasMoreElements(); ) {
      // Each extapp-content child adds one named pair list to the place's extras.
      p.addExtra(SearchXmlCodec.parseNamedPairList((Node)e.nextElement()));
    }
  }

  private static void addSearchFilter (Node match, PlaceResult d) {
    SingleSearchFilter filter = parseSearchFilter(match);
    // A null filter is skipped, so any filter already on the result is kept.
    if (filter != null)
      d.setSearchFilter(filter);
  }

  private static void addFiles (Node whole, PoiSearchResult d)
  {
    Node n;
    for (Enumeration e = whole.getChildrenNamed("file"); e.hasMoreElements(); ) {
      n = (Node)e.nextElement();
      String name = StringAttributes.getString(n, "name");
      // Each file child is stored under its name attribute with its raw data; a repeated name
      // calls putExtra again with the later data.
      d.putExtra(name, n.getAttribute("data"));
    }
  }

  /**
   * Treats every proxmatch as a weather report item with distance, filter and cursor; files and
   * price summaries are not read.
   */
  public static PoiSearchResult parseDistanceResults (Node n, ProxPoiSearch s)
  {
    PoiSearchResult result = new PoiSearchResult();

    int i = 0;
    for (Enumeration e = n.getChildrenNamed("proxmatch"); e.hasMoreElements(); ++i) {
      Node match = (Node) e.nextElement();
      double distance = getDistance(match);
      WeatherReport report = PlaceResponseParser.parseWeather(ChildLookup.getOnlyChild(match, "place"));
      WaypointItem item = new WaypointItem(report, distance);
      addSearchFilter(match, item);
      item.setSearchInfo(createCursor(s, i));
      result.addPoi(item);
    }
    return result;
  }

  private static void parseHoursOfOperation (Node poiContent, PlaceResult d)
  {
    Node hoursNode = ChildLookup.getOnlyChild(poiContent, "hours-of-operation");
    // Without an hours-of-operation node the result's country info is left unchanged.
    if (hoursNode == null) {
      return;
    }

    SearchCountryInfo holder = new SearchCountryInfo();

    String utcOffset = StringAttributes.getStringOrEmpty(hoursNode, "utc-offset");
    // An empty offset is skipped, so the holder keeps its default offset.
    if ((utcOffset != null) && (!utcOffset.equals(""))) {
      holder.setUtcOffset(utcOffset);
    }

    Node day = null;

    for (Enumeration e = hoursNode.getChildrenNamed("time-range"); e.hasMoreElements(); ) {
      day = (Node) e.nextElement();
      // Each time-range becomes a triple of day-of-week, start-time and end-time, each narrowed
      // from a long to an int, and the ranges are added in document order.
      holder.addTimeRange(new IntTriple((int)LittleEndianLongAttributes.getLittleEndianLong(day, "day-of-week"), (int)LittleEndianLongAttributes.getLittleEndianLong(day, "start-time"), (int)LittleEndianLongAttributes.getLittleEndianLong(day, "end-time")));
    }

    d.setCountryInfo(holder);
  }

  private static void addEvents (Node place, PlaceResult d)
  {
    Enumeration events = place.getChildrenNamed("event");
    while (events.hasMoreElements()) {
      Node event = (Node)events.nextElement();
      if (event != null) {
        EventResult eventResult = EventXmlCodec.parseEvent(event);
        // Events for which parseEvent returns null are dropped silently.
        if (eventResult != null)
          d.addEvent(eventResult);
      }
    }
  }
}
