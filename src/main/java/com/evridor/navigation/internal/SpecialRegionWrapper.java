/*
 * Adapts a RoadAdvisory to SpecialRegionInformation by forwarding the description, image, id and
 * type. The start and end timestamps are turned into Date objects.
 */
package com.evridor.navigation.internal;

import com.evridor.navigation.data.SpecialRegionInformation;
import com.jalnetec.nb.data.RoadAdvisory;

import java.util.Calendar;
import java.util.Date;

public class SpecialRegionWrapper implements SpecialRegionInformation {
    private RoadAdvisory delegate;

    public SpecialRegionWrapper(Object object) {
        delegate = (RoadAdvisory) object;
    }

    private Date toDate(long timeStamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Timestamps are read as seconds and scaled to milliseconds in long arithmetic, so
            // 1000 becomes 1,000,000 ms after the epoch. Any exception gives null.
            calendar.setTimeInMillis(timeStamp * 1000);
            return calendar.getTime();

        }
        catch (Exception ex) {
        }

        return null;
    }

    public String getDescription() {
        return delegate.getDescription();
    }

    public byte[] getImage() {
        return delegate.getImage();
    }

    public Date getNextOccurrenceEndTime() {
        return toDate(delegate.getEndTime());
    }

    public Date getNextOccurrenceStartTime() {
        return toDate(delegate.getStartTime());
    }

    public int getRegionId() {
        return delegate.getRegionId();
    }

    public String getType() {
        return delegate.getType();
    }

}
