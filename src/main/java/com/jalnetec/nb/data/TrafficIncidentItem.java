/*
 * Presents a TrafficIncident2 as a PlaceResult, holding the incident both as a typed field and as
 * the inherited place.
 */
package com.jalnetec.nb.data;

public class TrafficIncidentItem extends PlaceResult {
    protected TrafficIncident2 incident;

    public TrafficIncidentItem(TrafficIncident2 incident, double distanceFromSearchPoint) {
        super(incident, distanceFromSearchPoint);
        setIncident(incident);
    }

    /**
     * Sets both together so getIncident and getPlace agree.
     */
    public void setIncident(TrafficIncident2 incident) {
        this.incident = incident;
        this.setPlace(incident);
    }

    public TrafficIncident2 getIncident() {
        return this.incident;
    }

    @Override
    public Place2 getPlace() {
        return super.getPlace();
    }
}
