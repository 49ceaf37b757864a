package com.jalnetec.nb.search;

/**
 * Paging state of a search reply: the server's iteration state, which the next request of the
 * proximity styles sends back, whether the server has no more results, and the filter used.
 */
public abstract class SearchInformationInternal {

    protected Object iterState;

    protected boolean iterExhausted;

    protected FilterValueReader filterReader;

    public Object getState() {
        return iterState;
    }

    public boolean hasMoreResults() {
        return !iterExhausted;
    }

    public FilterValueReader getFilterReader() {
        return filterReader;
    }
}
