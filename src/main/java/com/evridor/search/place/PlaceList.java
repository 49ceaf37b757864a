package com.evridor.search.place;

import com.evridor.common.data.Place;

/**
 * This class provide operations with a data store of places that is local or on server.
 */
public interface PlaceList<E extends Place> extends DataList<E> {
    /**
     * Dumps current data content
     */
    public void dump();

    /**
     * Determines if the list has this place.
     * 
     * @param place
     *            place to be checked
     * @return True if list has the place, false otherwise
     */
    public boolean hasPlace(Place place);

    /**
     * Clears the local data cache.
     */
    public void masterClear();

    /**
     * Starts synchronization between local data and the one saved in server datastore.
     * 
     * @see DataCache#isDirty()
     * @see DataCache#isOutOfSync()
     * @see DataCache#refresh()
     * @see DataCache#flush()
     */
    public void sync();

    /**
     * Reports the status of synchronization between local data and the one in server database
     */
    public void syncStatus();
}
