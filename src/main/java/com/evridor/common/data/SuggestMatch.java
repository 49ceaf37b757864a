/*
 * Wraps a navbuilder suggestion and moves its search filter to and from the byte form that the
 * class comment describes. Built from a navbuilder object, it starts without bytes and writes them
 * on first request. Built from fields, it parses the given bytes into the filter and keeps those
 * bytes as given. readFilter and writeFilter reverse each other, except that a null result style
 * comes back as an empty string.
 */
package com.evridor.common.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import com.evridor.common.LTKObject;

/**
 * A suggestion of the suggest search or a stored shortcut. Its search filter travels as bytes: an
 * int count, the key and value of each pair and then the result style, all as UTF strings.
 */
public class SuggestMatch implements LTKObject, Serializable {

    private static final long serialVersionUID = 1L;

    private final com.jalnetec.nb.search.singlesearch.SuggestMatch internal;
    private byte[] searchFilterBytes;
    /**
     * Kept only in this wrapper, not in the navbuilder match.
     */
    private boolean nonDeletable;

    public SuggestMatch(Object match) {
        internal = (com.jalnetec.nb.search.singlesearch.SuggestMatch) match;
    }

    public SuggestMatch(float distance, String line1, String line2, String line3, String matchType,
            byte[] searchFilterBytes) {
        this(distance, line1, line2, line3, matchType, searchFilterBytes, null);
    }

    public SuggestMatch(float distance, String line1, String line2, String line3, String matchType,
            byte[] searchFilterBytes, List<String> iconIds) {
        // readFilter runs first, so malformed bytes throw IllegalArgumentException out of the
        // constructor.
        internal = new com.jalnetec.nb.search.singlesearch.SuggestMatch(distance, line1, line2,
                line3, matchType, readFilter(searchFilterBytes));
        internal.setIconIds(iconIds);
        this.searchFilterBytes = searchFilterBytes;
    }

    @Override
    public Object getInternalObject() {
        return internal;
    }

    public float getDistance() {
        return internal.getDistance();
    }

    public List<String> getIconIds() {
        return internal.getIconIds();
    }

    public String getLine1() {
        return internal.getLine1();
    }

    public String getLine2() {
        return internal.getLine2();
    }

    public String getLine3() {
        return internal.getLine3();
    }

    public int getMatchType() {
        return internal.getMatchType();
    }

    public String getMatchTypeString() {
        return internal.getMatchTypeString();
    }

    public SearchFilter getSearchFilter() {
        // Each call returns a new SearchFilter filled from the internal one, not the internal
        // filter itself.
        return internal.getSearchFilter() == null ? null : new SearchFilter(internal.getSearchFilter());
    }

    public byte[] getSearchFilterByteArray() {
        // The bytes are written once and cached, so later changes to the internal match's filter
        // do not show in them.
        if (searchFilterBytes == null && internal.getSearchFilter() != null) {
            searchFilterBytes = writeFilter(getSearchFilter());
        }
        return searchFilterBytes;
    }

    /**
     * A default shortcut carries "isDefault" = "true" in its filter.
     */
    public boolean isDefault() {
        SearchFilter filter = getSearchFilter();
        // The comparison is case-sensitive, so a value of TRUE does not count.
        return filter != null && "true".equals(filter.getValue("isDefault"));
    }

    public boolean isNonDeletable() {
        return nonDeletable;
    }

    public void setNonDeletable(boolean nonDeletable) {
        this.nonDeletable = nonDeletable;
    }

    private static SearchFilter readFilter(byte[] bytes) {
        // Null and empty input both mean no filter.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            SearchFilter filter = new SearchFilter();
            // One pair (a, b) with style x takes 13 bytes: 4 for the count, then each string as a
            // 2-byte length followed by its bytes, 3 each. Input shorter than the count promises
            // ends in EOFException, reported as IllegalArgumentException.
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                filter.addKeyValuePair(in.readUTF(), in.readUTF());
            }
            filter.setResultStyle(in.readUTF());
            return filter;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] writeFilter(SearchFilter filter) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(filter.getFilterCount());
            for (int i = 0; i < filter.getFilterCount(); i++) {
                Pair pair = filter.getSearchPair(i);
                out.writeUTF(pair.getKey());
                out.writeUTF(pair.getValue());
            }
            // writeUTF cannot take null, so a missing style is written as empty, and reading it
            // back gives an empty string.
            out.writeUTF(filter.getResultStyle() == null ? "" : filter.getResultStyle());
            return bytes.toByteArray();
        } catch (IOException e) {
            // writeUTF rejects a string whose encoding exceeds 65535 bytes; that IOException
            // surfaces here as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
