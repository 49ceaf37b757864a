/*
 * Wraps a SearchResponse to expose an event search's category, count, filters, time, type and UTC
 * offset.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.SearchResponse;

public class EventSummary implements LTKObject {
    private SearchResponse delegate;

    public EventSummary(Object searchResponse) {
        delegate = (SearchResponse) searchResponse;
    }

    public Category getCategory() {
        // Category's Object constructor casts to Category2, so the response context must be one.
        return new Category(delegate.getContext());
    }

    public int getCount() {
        return delegate.getCount();
    }

    public Pair getFilter(int index) {
        // Filters are read by position here and by key in the overload below.
        return new Pair(delegate.getFilterPair(index));
    }

    public String getFilter(String key) {
        return delegate.getFilter(key);
    }

    public int getFilterCount() {
        return delegate.getFilterCount();
    }

    @Override
    public Object getInternalObject() {
        return delegate;
    }

    public long getTime() {
        return delegate.getTime();
    }

    public String getType() {
        return delegate.getType();
    }

    public long getUtcOffset() {
        return delegate.getUtcOffset();
    }
}
