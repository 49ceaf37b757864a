/*
 * Wraps an EventTime describing one performance, passing times, offset and flags straight through
 * and wrapping each detail pair in a new Pair on every call.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.EventTime;

public class EventPerformance implements LTKObject {
    private EventTime delegate;

    public EventPerformance(Object eventTime) {
        delegate = (EventTime) eventTime;
    }

    public long getEndTime() {
        return delegate.getEndTime();
    }

    @Override
    public Object getInternalObject() {
        return delegate;
    }

    public Pair getPerformanceDetail(int index) {
        return new Pair(delegate.getPerformanceDetail(index));
    }

    public int getPerformanceDetailsCount() {
        return delegate.getPerformanceDetailsCount();
    }

    public long getStartTime() {
        return delegate.getStartTime();
    }

    public int getUtcOffset() {
        return delegate.getUtcOffset();
    }

    public boolean isAllDay() {
        return delegate.isAllDay();
    }

    public boolean isBargainPerformance() {
        // Answers with the delegate's isFloating flag.
        return delegate.isFloating();
    }

    public boolean isIndeterminateTime() {
        return delegate.isIndeterminateTime();
    }
}
