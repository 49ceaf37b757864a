package com.jalnetec.nb.navigation.internal;

import static org.junit.Assert.assertEquals;

import com.jalnetec.nb.data.TrafficIncident2;

import org.junit.Test;

/**
 * The traffic announcement set is chosen by the incident being announced: severe and major
 * incidents take the severe set, minor and low-impact ones the plain set, and none takes no set.
 */
public class TrafficAnnouncementLabelTest {

    @Test
    public void incidentSeverityPicksTheAnnouncementSet() {
        DataSourceImpl session = new DataSourceImpl();
        session.select(DataSourceImpl.CONST_ROUTE);
        TrafficIncident2 incident = new TrafficIncident2();

        incident.setSeverity(TrafficIncident2.MAJOR);
        session.setRouteData(incident);
        assertEquals("TI.S", session.getLabel());

        incident.setSeverity(TrafficIncident2.LOW_IMPACT);
        assertEquals("TI.", session.getLabel());

        session.setRouteData(null);
        assertEquals("NO", session.getLabel());
    }
}
