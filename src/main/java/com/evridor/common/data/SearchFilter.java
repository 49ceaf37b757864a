package com.evridor.common.data;

import java.io.IOException;

import com.evridor.common.LTKObject;

/**
 * The search filter of a place or suggestion: key/value pairs and a result style, kept in the
 * navbuilder filter that this class extends.
 */
public class SearchFilter extends com.jalnetec.nb.search.SearchFilter implements LTKObject {

    public SearchFilter() {
    }

    /**
     * A copy of the pairs and result style of a navbuilder filter.
     */
    public SearchFilter(com.jalnetec.nb.search.SearchFilter filter) {
        addAll(filter);
        setResultStyle(filter.getResultStyle());
    }

    @Override
    public Object getInternalObject() {
        return this;
    }

    public void addKeyValuePair(String key, String value) {
        addFilter(new com.jalnetec.nb.data.Pair(key, value));
    }

    public Pair getSearchPair(int index) {
        return new Pair(getFilter(index));
    }

    /**
     * Replaces the value of the first pair with this key, or adds the pair.
     */
    public void updateSearchPair(String key, String value) {
        putFilter(new com.jalnetec.nb.data.Pair(key, value));
    }

    public void setSourceType(byte source) {
        setSource(source);
    }

    /**
     * The serialized filter, or null when it cannot be written.
     */
    public byte[] toByteArray() {
        try {
            return toBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
