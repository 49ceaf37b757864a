/*
 * Wraps a DateValue and returns its day, month, year and type, giving 0 or an empty string when no
 * delegate is held.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.DateValue;

public class FixedDate implements LTKObject {
    private DateValue delegate;

    public FixedDate(Object dateValue) {
        // A null argument passes the cast, and the getters then treat it as no date.
        delegate = (DateValue) dateValue;
    }

    public int getDay() {
        int ret = 0;

        if (delegate != null) {
            ret = delegate.getDay();
        }
        return ret;
    }

    @Override
    public Object getInternalObject() {
        return delegate;
    }

    public int getMonth() {
        int ret = 0;

        if (delegate != null) {
            ret = delegate.getMonth();
        }
        return ret;

    }

    public String getType() {
        String ret = "";

        if (delegate != null) {
            ret = delegate.getType();
        }

        return ret;
    }

    public int getYear() {
        int ret = 0;

        if (delegate != null) {
            ret = delegate.getYear();
        }
        return ret;
    }
}
