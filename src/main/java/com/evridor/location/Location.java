package com.evridor.location;

/**
 * Subclasses the common Location so the provider and its listeners use a package-local type that
 * can still be passed as the common one.
 */
public class Location extends com.evridor.common.data.Location
{
    /**
     * Constructs a Location object.
     */
    public Location()
    {
        super();
    }

    /**
     * Constructs a Location object.
     *
     * @param locationObj - The incoming Location object to build the instance from.
     */
    public Location(Location locationObj)
    {
        // The provider uses this copy constructor so each listener receives its own Location
        // rather than the shared last fix.
        super(locationObj);
    }

    /**
     * Constructs a Location object. The object is filled with the content of an android.location Location object
     *
     * @param locationObj Android location object to build the instance from
     */
    public Location(android.location.Location locationObj)
    {
        super(locationObj);
    }
}
