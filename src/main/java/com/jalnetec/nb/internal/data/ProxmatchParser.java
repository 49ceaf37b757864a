/*
 * Turns each proxmatch-content child of a search reply into a SearchContext and appends it to a
 * PoiSearchResult. Each context gets event options, an optional search filter and an optional
 * related-search input, then a ByteSet tagging it with the search's iteration index and its
 * position among the matches.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.SearchContext;
import com.jalnetec.nb.search.SearchFilter;

import java.util.Enumeration;

import evridor.sdk.ByteSet;
import evridor.sdk.PoiSearchResult;
import evridor.sdk.ProxPoiSearch;
import evridor.sdk.SingleSearchInput;

public class ProxmatchParser
{
    /**
     * The mode comes from the search options' iteration index and the limit carries the match
     * position, so the third match of a reply gets limit 2.
     */
    public static ByteSet buildProxmatchInfo(ProxPoiSearch options, int matchId)
    {
        ByteSet filter = new ByteSet();
        filter.setMode(options.getIterIndex());
        filter.setLimit(matchId);
        return filter;
    }
    
    public static void addProxmatchContent(Node mainNode, PoiSearchResult searchResult, ProxPoiSearch options)
    {
        // Without any proxmatch-content child the result is left unchanged.
        if (!ChildLookup.hasChild(mainNode, "proxmatch-content"))
        {
            return;
        }
        int matchId = 0;
        Enumeration e = mainNode.getChildrenNamed("proxmatch-content");
        Node node;
        while (e.hasMoreElements())
        {
            node = (Node)e.nextElement();
            SearchContext proxmatch = parseProxmatchContent(node);
            ByteSet filter = buildProxmatchInfo(options, matchId);
            proxmatch.getOptions().setSearchInfo(filter);
            searchResult.addProxMatch(proxmatch);
            matchId ++;
        }
    }

    public static SearchContext parseProxmatchContent(Node mainNode)
    {
        SearchContext proxmatch = new SearchContext();
        // The event content is parsed unconditionally, while the search filter and related-search
        // input are set only when present.
        Node node = ChildLookup.getOnlyChild(mainNode, "event-content");
        BusinessListing options = EventXmlCodec.parseEventContent(node);
        proxmatch.setOptions(options);
        if (ChildLookup.hasChild(mainNode, "search-filter"))
        {
            node = ChildLookup.getOnlyChild(mainNode, "search-filter");
            SearchFilter filter = new SimpleSearchFilter(node);
            proxmatch.setSearchFilter(filter);
        }
        SingleSearchInput input = PlaceResultParser.parseRelatedSearches(mainNode);
        if (input != null)
        {
            proxmatch.setLocation(input);
        }
        return proxmatch;
    }
}
