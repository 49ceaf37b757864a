/*
 * Collects string names for map events: ten traffic incident kinds, four pin states and the
 * current location. The private constructor means the class is only ever used for its constants.
 */
package evridor.sdk;

public final class MapEventNames
{    
    /**
     * Each value is its field name in lower snake case, e.g. trafficRoadHazard is
     * traffic_road_hazard. The traffic names all share the traffic_ prefix.
     */
    public static final String trafficAccident = "traffic_accident";    
    public static final String trafficCongestion = "traffic_congestion";	    
    public static final String trafficDisabledVehicle = "traffic_disabled_vehicle";	    
    public static final String trafficRoadHazard = "traffic_road_hazard";	    
    public static final String trafficUnscheduledConstruction = "traffic_unscheduled_construction";	    
    public static final String trafficScheduledConstruction = "traffic_scheduled_construction";	    
    public static final String trafficPlannedEvent = "traffic_planned_event";	    
    public static final String trafficMassTransit = "traffic_mass_transit";	    
    public static final String trafficOtherNews = "traffic_other_news";	    
    public static final String trafficMiscellaneousEvent = "traffic_miscellaneous_event";
    
    /**
     * The pin names follow the same snake-case pattern with a pin_ prefix instead.
     */
    public static final String pinInfoNotAvailable = "pin_info_not_available";    
    
    public static final String pinGettingAddress = "pin_getting_address";    
    
    public static final String pinDragToMove = "pin_drag_to_move";    

    public static final String pinDropped = "pin_dropped";	   
    
    public static final String currentLocation = "current_location";    

    private MapEventNames() 
    {
    }
}
