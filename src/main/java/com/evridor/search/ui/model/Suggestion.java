/*
 * Holds one search suggestion for display: three text lines, distance, coordinates, a match type,
 * an optional SuggestMatch and an attached internal object such as a Place. Built from a
 * SuggestMatch, it copies that match's lines, distance, type and internal object, and later
 * setters change only those copies. Equality and hashing use the three lines alone; the type and
 * history flag choose the invocation source, and a held Place takes priority over the match for
 * the search filter.
 */
package com.evridor.search.ui.model;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Place;
import com.evridor.common.data.SearchFilter;
import com.evridor.common.data.SuggestMatch;
import com.evridor.search.ui.internal.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class Suggestion {

    private static final String EMPTY = "";
    private String line1;
    private String line2;
    private String line3;
    private Coordinates coordinates;
    private float distance;
    private SuggestMatch suggestMatch;

    private int type;
    private Object internalObject;
    private boolean history;

    /**
     * Lines start empty rather than null; type stays 0 and the match stays null.
     */
    public Suggestion() {
        line1 = EMPTY;
        line2 = EMPTY;
        line3 = EMPTY;
        history = false;
    }

    public Suggestion(SuggestMatch suggestMatch) {
        setSuggestMatch(suggestMatch);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Suggestion other = (Suggestion) obj;
        if (line1 == null) {
            if (other.line1 != null)
                return false;
        } else if (!line1.equals(other.line1))
            return false;
        if (line2 == null) {
            if (other.line2 != null)
                return false;
        } else if (!line2.equals(other.line2))
            return false;
        if (line3 == null) {
            if (other.line3 != null)
                return false;
        } else if (!line3.equals(other.line3))
            return false;
        return true;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Without a match this returns a fresh empty list, so adding to it changes nothing held here.
     */
    public List<String> getIconIds() {
        if (suggestMatch != null)
            return suggestMatch.getIconIds();
        return new ArrayList<String>();
    }

    public Object getInternalObject() {
        return internalObject;
    }

    /**
     * Type 8 maps to contacts, 9 to favorites, 10 to recents and any other type to suggestions;
     * the history flag adds a -history suffix, except that non-history suggestions report
     * server-suggestions. For example, type 10 with history set gives recents-history.
     */
    public InvocationContext getInvocationContext() {
        if (type == 8) {
            String source = (history == true) ? "contacts-history" : "contacts";
            return new InvocationContext("search", "map", source, "list-item");
        } else if (getType() == 9 || getType() == 10) {
            String source;
            if (history) {
                source = (type == 10) ? "recents-history" : "favorites-history";
            } else {
                source = (type == 10) ? "recents" : "favorites";
            }
            return new InvocationContext("search", "map", source, "list-item");
        } else {
            String source = (history == true) ? "suggestions-history" : "server-suggestions";
            return new InvocationContext("search", "map", source, "list-item");
        }
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    /**
     * A held Place wins even when its filter is null; the match's filter is used only when the
     * internal object is not a Place.
     */
    public SearchFilter getSearchFilter() {
        if (internalObject instanceof Place)
            return ((Place) internalObject).getSearchFilter();
        else if (suggestMatch != null)
            return suggestMatch.getSearchFilter();
        return null;
    }

    /**
     * Unlike getSearchFilter, a Place with a null filter falls through to the match; with neither,
     * an empty array is returned, which SearchHistory records as an empty field.
     */
    public byte[] getSearchFilterByteArray() {
        if (internalObject instanceof Place && ((Place) internalObject).getSearchFilter() != null) {
            return ((Place) internalObject).getSearchFilter().toByteArray();
        } else if (suggestMatch != null)
            return suggestMatch.getSearchFilterByteArray();

        return new byte[0];
    }

    public SuggestMatch getSuggestMatch() {
        return suggestMatch;
    }

    public int getType() {
        return type;
    }

    /**
     * Icon ids take priority; the match type picks the image only when there is no match or
     * ImageUtils finds no image for its icon ids.
     */
    public int getTypeImageRes() {
        if (suggestMatch != null) {
            Integer iconRes = ImageUtils.getImageResourceByIconId(suggestMatch.getIconIds());
            if (iconRes != null)
                return iconRes;
        }

        return ImageUtils.getImageResourceByMatchType(type);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((line1 == null) ? 0 : line1.hashCode());
        result = prime * result + ((line2 == null) ? 0 : line2.hashCode());
	return prime * result + ((line3 != null) ? line3.hashCode() : 0);
    }

    public boolean isHistory() {
        return history;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }
    
    public void setInternalObject(Object internalObject) {
        this.internalObject = internalObject;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    /**
     * The match must be non-null because its getters are called at once; internalObject is
     * replaced by the match's own, even when that is null, while coordinates and history are left
     * untouched.
     */
    public void setSuggestMatch(SuggestMatch suggestMatch) {
        this.suggestMatch = suggestMatch;

        distance = suggestMatch.getDistance();
        line1 = suggestMatch.getLine1();
        line2 = suggestMatch.getLine2();
        line3 = suggestMatch.getLine3();

        // match type
        type = suggestMatch.getMatchType();
        internalObject = suggestMatch.getInternalObject();
    }

    public void setType(int type) {
        this.type = type;
    }

}
