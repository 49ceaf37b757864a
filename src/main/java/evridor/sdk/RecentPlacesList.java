/*
 * Keeps a local copy of the recent places stored by a RecentPlaceManager and reports changes to
 * registered observers. Every change goes to the manager through an asynchronous callback, and the
 * local list is updated only when that callback reports no error. After each callback, every
 * observer gets the place and a state such as ADDED or REMOVE_FAILED. A sync change from the
 * manager reloads the whole list and removes duplicates.
 */
package evridor.sdk;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.PlaceError;
import com.evridor.search.place.PlaceList;
import com.evridor.search.place.RecentPlaceManager;

import java.util.ArrayList;
import java.util.List;

class RecentPlacesList implements PlaceList
{
    /**
     * Newest first: inserts and updates go to index 0, and a full list gives up its last element.
     * Replaced wholesale by each successful load.
     */
    private List<Place> places;
    private LTKContext context;
    private RecentPlaceManager manager;
    
    /**
     * Only the keys are read; each observer is notified by iterating them.
     */
    private WeakKeyMap<com.evridor.search.place.DataSetObserver<Place>, Integer> observers =
            new WeakKeyMap<com.evridor.search.place.DataSetObserver<Place>, Integer>();
    
    RecentPlacesList(LTKContext context){
        this.context = context;
        places = new ArrayList<Place>(1);
        manager = new RecentPlaceManager(this.context,  new RecentPlaceManager.OnSyncChangeListener()
        {
            
            @Override
            public void onChange()
            {
                loadPlaces();
            }
        });
        // Until this load's callback runs the list stays empty, so size and toArray report
        // nothing.
        loadPlaces();
    }
    
    private void notifyObserver(Place place, DataSetObserver.State state) {
        for (com.evridor.search.place.DataSetObserver<Place> observer : observers.keys()){
            observer.onNotify(place, state);
        }
    }
    
    /**
     * A failed load leaves the current list and notifies nobody; a successful one notifies each
     * observer with a null place and DATABASE_SYNCED.
     */
    private void loadPlaces(){
        manager.getRecentPlaces(new RecentPlaceManager.OnGetRecentPlacesListener()
        {
            
            @Override
            public void onGetRecentPlaces(List<Place> places, PlaceError error)
            {
                if (error != null){
                    return;
                }
                RecentPlacesList.this.places = places;
                removeDuplicates();
                for (com.evridor.search.place.DataSetObserver<Place> observer : observers.keys()){
                    observer.onNotify(null, DataSetObserver.State.DATABASE_SYNCED);
                }
            }
        });
    }
    
    /**
     * Keeps the first occurrence of each place by equals and asks the manager to delete every
     * later copy, ignoring the delete result. For example [A, B, A] becomes [A, B] and one delete
     * for A is sent.
     */
    private void removeDuplicates(){
        List<Place> filteredPlaces = new ArrayList<Place>();
        for (Place place : places){
            if (!filteredPlaces.contains(place)){
                filteredPlaces.add(place);
            } else {
                manager.deleteRecentPlace(place, new RecentPlaceManager.OnDeleteRecentPlaceListener()
                {
                    
                    @Override
                    public void onDeleteRecentPlace(Place place, PlaceError error)
                    {
                        
                    }
                });
            }
        }
        this.places = filteredPlaces;
    }
    
    /**
     * Sends a new Place filled from the argument, then on success prepends all places the manager
     * returns and reports the first as ADDED; the returned list must not be empty or get(0)
     * throws. On failure the caller's place is reported as ADD_FAILED.
     */
    private void insertPlace(final Place place){
        ArrayList<Place> placesToSync = new ArrayList<Place>();
        Place p = new Place();
        p.copy(place);

        placesToSync.add(p);
        manager.addRecentPlaces(placesToSync, new RecentPlaceManager.OnAddRecentPlacesListener()
        {
            
            @Override
            public void onAddRecentPlaces(List<Place> places, PlaceError error)
            {
                if (error == null){
                    RecentPlacesList.this.places.addAll(0,places);
                    RecentPlacesList.this.notifyObserver(places.get(0), DataSetObserver.State.ADDED);
                } else {
                    RecentPlacesList.this.notifyObserver(place, DataSetObserver.State.ADD_FAILED);
                }
            }
        });
    }
    
    @Override
    public void add(Object element)
    {
        Place place = (Place)element;
        addPlace(place);
    }

    public void addPlace(final Place newPlace)
    {
        // No duplicate check is made, so adding a place already in the list stores it twice until
        // the next load removes duplicates.
        if (places.size() < manager.getMaxCount()) {
            insertPlace(newPlace);
        } else {
            // list is full: drop the oldest place before adding the new one
            manager.deleteRecentPlace(places.get(places.size()-1), new RecentPlaceManager.OnDeleteRecentPlaceListener()
            {
                
                @Override
                public void onDeleteRecentPlace(Place place, PlaceError error)
                {
                    if (error == null){
                        RecentPlacesList.this.places.remove(place);
                        RecentPlacesList.this.notifyObserver(place, DataSetObserver.State.REMOVED);
                        // The insert starts only after the oldest place is deleted; if that delete
                        // fails, nothing is inserted and the new place is reported as ADD_FAILED.
                        insertPlace(newPlace);
                    } else {
                        RecentPlacesList.this.notifyObserver(newPlace, DataSetObserver.State.ADD_FAILED);
                    }
                }
            });
            
        }
    }

    public void addObserver(com.evridor.search.place.DataSetObserver<Place> observer)
    {
        // Null observers are ignored.
        if(observer != null){
            observers.put(observer, Integer.valueOf(observer.hashCode()));
        }
    }


    public Place[] toPlaceArray()
    {
       // Returns a fresh array, so later changes to the list don't alter it.
       return places.toArray(new Place[0]);
    }

    @Override
    public void clear()
    {
        // The local list is emptied only after the manager confirms; observers get a null place
        // with REMOVED or REMOVE_FAILED.
        manager.deleteAll(new RecentPlaceManager.OnDeleteAllRecentPlacesListener()
        {
            
            @Override
            public void onDeleteAllRecentPlaces(PlaceError error)
            {
                if (error == null){
                    if (places != null){
                        places.clear();
                    }
                    RecentPlacesList.this.notifyObserver(null, DataSetObserver.State.REMOVED);
                } else {
                    RecentPlacesList.this.notifyObserver(null, DataSetObserver.State.REMOVE_FAILED);
                }
            }
        });
    }

    @Override
    public boolean contains(Object o)
    {
        return containsPlace((Place)o);
    }

    public void deletePlace(final Place place)
    {
        manager.deleteRecentPlace(place, new RecentPlaceManager.OnDeleteRecentPlaceListener()
        {
            
            @Override
            public void onDeleteRecentPlace(Place p, PlaceError error)
            {
                if (error == null){
                  if (places != null){
                      // The list removes the place handed back by the manager, but observers are
                      // told about the caller's place.
                      places.remove(p);
                  }
                  RecentPlacesList.this.notifyObserver(place, DataSetObserver.State.REMOVED);
                } else {
                  RecentPlacesList.this.notifyObserver(place, DataSetObserver.State.REMOVE_FAILED);
                }
                
            }
        });
        
    }

    @Override
    public void dump()
    {
        manager.dump();
    }

    @Override
    public boolean hasPlace(Place place)
    {
        for (Place p : places){
            if (p.equals(place))
                return true;
        }
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        return places.isEmpty();
    }

    @Override
    public void masterClear()
    {
        // Unlike clear, the local list is emptied at once without waiting for the manager, and no
        // observer is notified.
        manager.masterClear();
        places.clear();
        
    }

    @Override
    public void remove(Object o)
    {
        deletePlace((Place)o);
    }

    @Override
    public void setDataSetObserver(com.evridor.search.place.DataSetObserver dataSetobserver)
    {
        // Observers are registered through addObserver instead; this always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int size()
    {
        return places.size();
    }

    @Override
    public void sync()
    {
        manager.syncRequest();
        
    }

    @Override
    public void syncStatus()
    {
        manager.syncStatus();
    }

    @Override
    public Object[] toArray()
    {
        return toPlaceArray();
    }

    @Override
    public void update(Object obj)
    {
        updatePlace((Place)obj);
        
    }

    public void updatePlace(final Place place)
    {
        manager.updateRecentPlace(place, new RecentPlaceManager.OnUpdateRecentPlaceListener()
        {
            
            @Override
            public void onUpdateRecentPlace(Place place, PlaceError error)
            {
                if (error == null){
                    // Moves the updated place to the front; a place not yet in the list is simply
                    // added there.
                    places.remove(place);
                    places.add(0, place);
                    RecentPlacesList.this.notifyObserver(place, DataSetObserver.State.UPDATED);
                } else {
                    RecentPlacesList.this.notifyObserver(place, DataSetObserver.State.UPDATE_FAILED);
                }
            }
        });
    }

    public void removeObserver(com.evridor.search.place.DataSetObserver<Place> observer)
    {
        observers.remove(observer);
    }

    public boolean containsPlace(Place place)
    {
        return places.contains(place);
    }

}
