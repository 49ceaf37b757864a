/*
 * Read-only view over an EventResult: simple fields pass straight through, while event content,
 * performances and rating text are wrapped in this package's classes. A new wrapper is made on
 * every call, so two calls never return the same object.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.EventResult;

public class Event implements LTKObject {
    private EventResult delegate;

    public Event(Object event) {
        delegate = (EventResult) event;
    }

    public EventContent getEventContent() {
        return new EventContent(delegate.getEvent());
    }

    public com.jalnetec.nb.data.Pair getEventFilter(int index) {
        return delegate.getEventFilter(index);
    }

    public int getEventFilterCount() {
        return delegate.getEventFilterCount();
    }

    public EventPerformance getEventPerformance(int index) {
    	// Each call wraps the performance at the index in a new EventPerformance.
    	com.jalnetec.nb.data.EventTime time = delegate.getPerformance(index);
        return new EventPerformance(time);
    }

    public int getEventPerformancesCount() {
        return delegate.getEventPerformancesCount();
    }

    public String getFilter(String key) {
        return delegate.getFilter(key);
    }

    public FormattedTextBlock getFormattedTextBlock() {
    	com.jalnetec.nb.data.FormattedTextList ftb = delegate.getRatingInfo();
        // The delegate's rating information is presented as a FormattedTextBlock.
        return new FormattedTextBlock(ftb);
    }

    @Override
    public Object getInternalObject() {
        return delegate;
    }

    public String getMPAARating() {
        // Any exception from the delegate, not only a missing rating, is turned into a null
        // return.
        try {
            return delegate.getMPAARating();
        } catch (Exception e) {
            return null;
        }
    }

    public String getName() {
        return delegate.getName();
    }

    public int getRatingStar() {
        return delegate.getRatingStar();
    }

    public String getUrl() {
        return delegate.getUrl();
    }

    public boolean hasRating() {
        return delegate.hasRating();
    }
}
