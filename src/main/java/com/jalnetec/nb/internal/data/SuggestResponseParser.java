/*
 * Turns suggest-match nodes of a search response into SuggestMatch objects. They are returned
 * either as one flat KeywordSuggestResult labelled with the request's query string, or grouped
 * into named SuggestionLists inside a SingleSearchResult. Both paths read the same attributes for
 * each match: distance, three label lines and the match type. Each match also gets a search filter
 * from PlaceResultParser and its icon ids from parseIconIds.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.search.singlesearch.KeywordSuggestResult;
import com.jalnetec.nb.search.singlesearch.SingleSearchResult;
import com.jalnetec.nb.search.singlesearch.SuggestMatch;
import com.jalnetec.nb.search.singlesearch.SuggestionList;

import java.util.ArrayList;
import java.util.Enumeration;

import evridor.sdk.SearchRequest4;

public class SuggestResponseParser {
	
	/**
	 * Reads every direct suggest-match child into a single result, keeping document order.
	 */
	public static KeywordSuggestResult parseSuggestMatches(Node search_response, SearchRequest4 request) {
		KeywordSuggestResult result = new KeywordSuggestResult(request.getQueryString());

		Enumeration keyword_matches = search_response.getChildrenNamed("suggest-match");
		while (keyword_matches.hasMoreElements()) {
			Node node = (Node) keyword_matches.nextElement();
			// Null entries from the enumeration are skipped rather than failing the whole result.
			if (node == null) {
				continue;
			}
			float distance = FloatAttributes.getFloatOrZero(node, "distance");
	        // line1 is read with getString, while line2, line3 and match-type use the
	        // getStringOrEmpty variant.
	        String label1 = StringAttributes.getString(node, "line1");
	        String label2 = StringAttributes.getStringOrEmpty(node, "line2");
	        String label3 = StringAttributes.getStringOrEmpty(node, "line3");
	        String filterName = StringAttributes.getStringOrEmpty(node, "match-type");
	        SuggestMatch match = new SuggestMatch(distance, label1, label2, label3, filterName,
	                PlaceResultParser.parseSearchFilter(node));
	        match.setIconIds(parseIconIds(node));
	        result.addMatch(match);
		}
		return result;
	}
	// only the first pair of the node is checked for an icon id
	private static ArrayList parseIconIds(Node node){
		ArrayList icon_ids = new ArrayList();
		Enumeration pair = node.getChildrenNamed("pair");
		// Only the first pair is examined, so the returned list holds zero or one icon id.
		if(pair.hasMoreElements()){
			Node pairPece = (Node) pair.nextElement();
			String s = StringAttributes.getString(pairPece, "key");			
			// The key is compared ignoring case, so "ICON-ID" also matches.
			if(s.equalsIgnoreCase("icon-id")){				
				icon_ids.add(StringAttributes.getString(pairPece, "value"));
			}			
		}
		return icon_ids;
	}
	/**
	 * Builds one SuggestionList for each suggest-list child, named by its name attribute, fills it
	 * with that list's suggest-match children and adds the lists in document order.
	 */
	public static SingleSearchResult parseSuggestLists(Node search_response, SearchRequest4 request) {
		SingleSearchResult result = new SingleSearchResult();

		Enumeration lists = search_response.getChildrenNamed("suggest-list");
		while (lists.hasMoreElements()) {
			Node listNode = (Node) lists.nextElement();
			String listName = StringAttributes.getString(listNode, "name");
			SuggestionList list = new SuggestionList(listName);
			Enumeration matches = listNode.getChildrenNamed("suggest-match");
			while (matches.hasMoreElements()) {
				Node node = (Node) matches.nextElement();
				// Null entries are skipped here just as in parseSuggestMatches.
				if (node == null) {
					continue;
				}
				float distance = FloatAttributes.getFloatOrZero(node, "distance");
		        String label1 = StringAttributes.getString(node, "line1");
		        String label2 = StringAttributes.getStringOrEmpty(node, "line2");
		        String label3 = StringAttributes.getStringOrEmpty(node, "line3");
		        String filterName = StringAttributes.getStringOrEmpty(node, "match-type");
		        SuggestMatch match = new SuggestMatch(distance, label1, label2, label3, filterName,
		                PlaceResultParser.parseSearchFilter(node));
		        match.setIconIds(parseIconIds(node));
		        list.addMatch(match);
			}
			result.addList(list);
		}
		return result;
	}
}
