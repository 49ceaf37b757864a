/*
 * Converts an event summary node into a SearchResponse by reading its count, time and utc-offset
 * header attributes, then its type, category and search filter, then every event-content child in
 * order. addProxmatchSummaries runs that conversion for each proxmatch-summary child of a response
 * and appends each summary to the given PoiSearchResult as content.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary2.VarLongAttributes;
import com.jalnetec.nb.data.SearchResponse;

import java.util.Enumeration;

import evridor.sdk.PoiSearchResult;

public class EventSummaryParser
{
  public static SearchResponse parseEventSummary (Node s)
  {
    // Count, time and offset stay 0 unless an attribute of the matching name exists.
    int count = 0;
    long time = 0L;
    long utcOffset = 0L;

    if (s.hasAttribute("count")) {
      // The count arrives as a little-endian long and is narrowed to int, so a value outside int
      // range wraps.
      count = (int)LittleEndianLongAttributes.getLittleEndianLong(s, "count");
    }

    if (s.hasAttribute("time")) {
      time = VarLongAttributes.getUnsignedLong(s, "time");
    }

    if (s.hasAttribute("utc-offset")) {
      // The offset is decimal text, so a non-numeric value throws NumberFormatException from
      // Long.parseLong and stops the whole parse.
      utcOffset = Long.parseLong(StringAttributes.getString(s, "utc-offset"));
    }

    SearchResponse response = new SearchResponse(count, time, utcOffset);

    response.setType(StringAttributes.getStringOrEmpty(s, "type"));
    response.setContext(CategoryConverter.parseCategory(ChildLookup.getOnlyChild(s, "category")));
    response.setSearchFilter(new SimpleSearchFilter(ChildLookup.getOnlyChild(s, "search-filter")));

    Enumeration e = s.getChildrenNamed("event-content");
    // With a null enumeration the response is returned with no results instead of failing.
    if (e != null) {
      while (e.hasMoreElements()) {
        response.addResult(EventXmlCodec.parseEventContent((Node)e.nextElement()));
      }
    }
    return response;
  }

  public static void addProxmatchSummaries (Node response, PoiSearchResult result)
  {
    if (ChildLookup.hasChild(response, "proxmatch-summary")) {
      Enumeration e = response.getChildrenNamed("proxmatch-summary");
      if (e != null)
        while (e.hasMoreElements()) {
          Node s = (Node)e.nextElement();
          SearchResponse summary = parseEventSummary(s);
          result.addContent(summary);
        }
    }
  }
}
