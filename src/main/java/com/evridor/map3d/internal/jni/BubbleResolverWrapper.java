/*
 * Turns the raw values it is called with into model objects and hands each to the bubble resolver
 * registered for pins, static POIs or traffic incidents. Each resolver starts unset and is
 * replaced through its setter. While a resolver is null, its getter returns null without building
 * the model object, so callers must treat null as no bubble.
 */
package com.evridor.map3d.internal.jni;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.MapController;
import com.evridor.map3d.model.Bubble;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.map3d.model.TrafficIncident;

public class BubbleResolverWrapper {
    private MapController.PinBubbleResolver pinBubbleResolver;
    private MapController.StaticPOIBubbleResolver staticPoiBubbleResolver;
    private MapController.TrafficIncidentBubbleResolver trafficIncidentBubbleResolver;

    /**
     * Example: latitude 48.1 and longitude 11.5 become one Coordinates object that is passed to
     * the pin resolver, and its Bubble, which may be null, is returned as is.
     */
    public Bubble getPinBubble(double latitude, double longitude) {
        if (null == pinBubbleResolver) {
            return null;
        }
        Coordinates pos = new Coordinates(latitude, longitude);
        return pinBubbleResolver.getBubble(pos);
    }

    public Bubble getStaticPoiBubble(String id, String name, double latitude, double longitude) {
        if (null == staticPoiBubbleResolver) {
            return null;
        }
        StaticPOI poi = new StaticPOI(id, name, latitude, longitude);
        return staticPoiBubbleResolver.getBubble(poi);
    }

    public Bubble getTrafficIncidentBubble(int id, int category, long timestamp, long startTime,
            long endTime, String summary, String description, double latitude, double longitude) {

        if (null == trafficIncidentBubbleResolver) {
            return null;
        }
        TrafficIncident trafficIncident = new TrafficIncident(category, startTime, endTime,
                summary, description, new Coordinates(latitude, longitude));
        return trafficIncidentBubbleResolver.getBubble(trafficIncident);
    }

    /**
     * Passing null turns pin bubbles off again, because getPinBubble then returns null.
     */
    public void setPinBubbleResolver(MapController.PinBubbleResolver resolver) {
        this.pinBubbleResolver = resolver;
    }

    public void setStaticPOIBubbleResolver(MapController.StaticPOIBubbleResolver resolver) {
        this.staticPoiBubbleResolver = resolver;
    }

    public void setTrafficIncidentBubbleResolver(MapController.TrafficIncidentBubbleResolver resolver) {
        this.trafficIncidentBubbleResolver = resolver;
    }
}
