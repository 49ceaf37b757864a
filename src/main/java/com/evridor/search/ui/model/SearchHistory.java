/*
 * Models one row of the user search-history table and holds the SQL that creates and queries it.
 * setSuggestion flattens a Suggestion into the single query text, and getSuggestion rebuilds it
 * lazily from that text, so both must keep the same field order: line1, line2, line3, distance,
 * search-filter bytes, match-type string, icon ids and an optional serialized Place, joined by
 * FIELD_SEPARATOR. Byte arrays travel as comma-separated decimal lists through getByteArray and
 * toString.
 */
package com.evridor.search.ui.model;

import com.evridor.common.data.Place;
import com.evridor.common.data.SuggestMatch;
import com.evridor.search.ui.internal.utils.FileUtils;
import com.evridor.search.ui.internal.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistory {

    public static final String TABLE_NAME = "UserSearchHistory";
    public static final String COLUMN_ID = "table_id";
    /**
     * The unique constraint makes the database reject a second row with the same query text.
     */
    public static final String COLUMN_QUERY = "user_query";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    public static final String[] ALL_COLUMNS = new String[] { COLUMN_ID,
            COLUMN_QUERY, COLUMN_TIMESTAMP };

    // database table create sql statement
    public static final String CREATE_TABLE_USER_SEARCH_HISTORY = "create table "
	    + TABLE_NAME
	    + "("
	    + COLUMN_ID
	    + " integer primary key autoincrement, "
	    + COLUMN_QUERY
	    + " text not null unique, "
	    + COLUMN_TIMESTAMP
	    + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP);";

    // database query general info
    public static final String QUERY_COUNT_ALL = "select count(*) from " + TABLE_NAME;
    /**
     * Ascending timestamp with LIMIT 1 selects the earliest stored row.
     */
    public static final String QUERY_FIND_OLDEST = "select * from " + TABLE_NAME + " order by " + COLUMN_TIMESTAMP
            + " LIMIT 1";
    public static final String QUERY_DELETE_BY_ID = "delete from " + TABLE_NAME + " where " + COLUMN_ID + "=?";
    /**
     * Takes two bound values in order: the LIKE pattern, then the row limit; rows come newest
     * first.
     */
    public static final String QUERY_FIND_BY_KEYWORD = "select * from " + TABLE_NAME + " WHERE " + COLUMN_QUERY
            + " like ? order by " + COLUMN_TIMESTAMP + " desc LIMIT ?";

    private static final String FIELD_SEPARATOR = "@@##";
    public static final int MAX_SEARCH_HISTORY = 100;

    private String id;
    private String query;
    private Suggestion suggestion;
    private String timestamp;

    public SearchHistory() {

    }

    public SearchHistory(Suggestion suggestion) {
	setSuggestion(suggestion);
    }

    /**
     * Parses a comma list such as "1,-2,3" back to bytes; a string StringUtils.isEmpty accepts
     * yields an empty array, and a non-numeric or out-of-range entry makes Byte.valueOf throw
     * NumberFormatException.
     */
    private byte[] getByteArray(String str) {
	if (StringUtils.isEmpty(str))
	    return new byte[0];
	String[] filterStringArray = str.split(",");
	byte[] searchFilterByteArray = new byte[filterStringArray.length];
	for (int i = 0; i < filterStringArray.length; i++) {
	    searchFilterByteArray[i] = Byte.valueOf(filterStringArray[i].trim());
	}
	return searchFilterByteArray;
    }

    /**
     * Turns Arrays.toString output like "[1, -2, 3]" into "1,-2,3" so it fits in one field and
     * reads back through getByteArray.
     */
    private String toString(byte[] bytArray) {
	String str = Arrays.toString(bytArray);
	return str.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	SearchHistory other = (SearchHistory) obj;
	if (id == null) {
	    if (other.id != null)
		return false;
	} else if (!id.equals(other.id))
	    return false;
	if (query == null) {
	    if (other.query != null)
		return false;
	} else if (!query.equals(other.query))
	    return false;
	if (suggestion == null) {
	    if (other.suggestion != null)
		return false;
	} else if (!suggestion.equals(other.suggestion))
	    return false;
	return true;
    }

    public String getId() {
	return id;
    }

    public String getQuery() {
	return query;
    }

    /**
     * Decodes the query only while no suggestion is held; the built object is then kept in the
     * field and reused.
     */
    public Suggestion getSuggestion() {
	if (suggestion == null && query != null) {

	    // construct suggest object
	    String[] parts = query.split(FIELD_SEPARATOR);
	    // Text with no separator, such as a plain typed query, splits into one part and yields no
	    // suggestion.
	    if (parts.length <= 1)
		return null;

	    String line1 = "";
	    String line2 = "";
	    String line3 = "";
	    float distance = 0;
	    byte[] searchFilterByteArray = null;
	    String matchTypeString = "";
	    List<String> iconIds = new ArrayList<String>();

	    // String.split drops trailing empty fields, so the length checks cover missing ones:
	    // "Cafe@@##@@##@@##0.0@@##@@##@@##" splits into four parts, giving distance 0.0, no filter
	    // bytes, an empty match type and no icons.
	    line1 = parts.length > 0 ? parts[0] : "";
	    line2 = parts.length > 1 ? parts[1] : "";
	    line3 = parts.length > 2 ? parts[2] : "";
	    distance = parts.length > 3 ? Float.valueOf(parts[3]) : 0;
	    searchFilterByteArray = parts.length > 4 ? getByteArray(parts[4]) : null;
	    matchTypeString = parts.length > 5 ? parts[5] : "";

	    // icon ids
	    String iconIdStrs[] = (parts.length > 6 && !"".equals(parts[6].trim())) ? parts[6].split(",") : null;
	    if (iconIdStrs != null)
		for (int i = 0; i < iconIdStrs.length; i++) {
		    iconIds.add(iconIdStrs[i]);
		}

	    // With no filter bytes a plain Suggestion is built and the match-type string and icon ids
	    // are dropped; otherwise a SuggestMatch carries every field and supplies the type.
	    if (!(searchFilterByteArray != null && searchFilterByteArray.length > 0)) {
		suggestion = new Suggestion();
		suggestion.setDistance(distance);
		suggestion.setLine1(line1);
		suggestion.setLine2(line2);
		suggestion.setLine3(line3);
	    } else {
		SuggestMatch suggestMatch = new SuggestMatch(distance, line1, line2, line3, matchTypeString,
			searchFilterByteArray, iconIds);
		suggestion = new Suggestion(suggestMatch);
		suggestion.setType(suggestMatch.getMatchType());
	    }

	    // serialized place object
	    if (parts.length > 7) {
		Place place = new Place();
		byte[] byteArray = getByteArray(parts[7]);
		ByteArrayInputStream inBS = new ByteArrayInputStream(byteArray);
		DataInputStream inDS = new DataInputStream(inBS);
		try {
		    place.deserialize(inDS);
		} catch (IOException e) {

		} finally {
		    FileUtils.close(inBS);
		    FileUtils.close(inDS);
		}
		suggestion.setInternalObject(place);
	    }

	}

	if (suggestion == null)
	    return null;

	// a missing match type defaults to 10
	int matchType = suggestion.getType() == 0 ? 10 : suggestion.getType();
	// This also runs for a suggestion set directly, so a stored type of 0 is overwritten; in
	// Suggestion.getInvocationContext type 10 reports the recents source.
	suggestion.setType(matchType);

	return suggestion;
    }
    
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((id == null) ? 0 : id.hashCode());
	result = prime * result + ((query == null) ? 0 : query.hashCode());
	return prime * result + ((suggestion != null) ? suggestion.hashCode() : 0);
    }

    public void setId(String id) {
	this.id = id;
    }

    public void setQuery(String query) {
	this.query = query;
    }

    /**
     * Keeps the suggestion and rewrites query from it so the two stay in step; a null suggestion
     * leaves query as the empty string.
     */
    public void setSuggestion(Suggestion suggestion) {
	this.suggestion = suggestion;

	StringBuffer sb = new StringBuffer();
	if (suggestion != null) {
	    sb.append(suggestion.getLine1());
	    sb.append(FIELD_SEPARATOR);
	    sb.append(suggestion.getLine2());
	    sb.append(FIELD_SEPARATOR);
	    sb.append(suggestion.getLine3());
	    sb.append(FIELD_SEPARATOR);
	    sb.append(suggestion.getDistance());
	    sb.append(FIELD_SEPARATOR);
	    // An empty filter array becomes an empty field, which later tells getSuggestion to build a
	    // plain Suggestion.
	    sb.append(toString(suggestion.getSearchFilterByteArray()));
	    sb.append(FIELD_SEPARATOR);
	    sb.append(suggestion.getSuggestMatch() == null ? "" : suggestion.getSuggestMatch().getMatchTypeString());
	    sb.append(FIELD_SEPARATOR);
	    List<String> iconIds = suggestion.getIconIds();
	    if (iconIds != null && iconIds.size() > 0) {
		for (int i = 0; i < iconIds.size(); i++) {
		    sb.append(iconIds.get(i));
		    if (i != iconIds.size() - 1)
			sb.append(",");
		}
	    }
	    
	    // place attached to the suggestion
	    if (suggestion.getInternalObject() instanceof Place) {
		Place place = (Place) suggestion.getInternalObject();
		sb.append(FIELD_SEPARATOR);

		// serialize place object
		ByteArrayOutputStream outBS = new ByteArrayOutputStream();
		DataOutputStream outDS = new DataOutputStream(outBS);
		try {
		    place.serialize(outDS);
		    sb.append(toString(outBS.toByteArray()));
		} catch (IOException e) {

		} finally {
		    FileUtils.close(outBS);
		    FileUtils.close(outDS);
		}
	    }
	}

	this.query = sb.toString();

    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
