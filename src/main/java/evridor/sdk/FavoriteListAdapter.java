/*
 * Adapts the FavoriteList interface onto a FavoritePlaceStore taken from the ServiceRegistry's nav
 * service. Each Object-typed method casts its argument to FavoritePlace and forwards it to the
 * matching typed method, which calls the store. The adapter registers itself with the store when
 * it is built, and notifyObserver passes change notices on to the single DataSetObserver last set,
 * dropping them while none is set.
 */
package evridor.sdk;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;

/**
 * Adapter class for FavoriteList.
 */
public final class FavoriteListAdapter implements FavoriteList
{
    private FavoritePlaceStore favorites;
    private DataSetObserver<FavoritePlace> observer;

    public FavoriteListAdapter()
    {
        // The store is fetched once here, and every list operation goes straight to it.
        favorites = ServiceRegistry.getInstance().getNavService();
        // Registration happens before any observer can be set, so notices arriving before
        // setDataSetObserver are dropped by notifyObserver.
        favorites.addObserver( this );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void add( Object object )
    {
        // An argument that is not a FavoritePlace throws ClassCastException here; contains, remove
        // and update cast the same way.
        addPlace( (FavoritePlace)object );
    }

    public void addAt( int index, FavoritePlace place )
    {
        favorites.insertPlace( index, place );
    }

    public void addPlace( FavoritePlace place )
    {
        favorites.addPlace( place );
    }

    /**
     * Notifies the observer, if one is set, of a change
     * @param place -- the added, updated or removed place
     * @param changeFlag -- the type of change
     */
    void notifyObserver( FavoritePlace place, DataSetObserver.State changeFlag ) {
        // Without an observer the change is silently ignored.
        if (observer != null) {
            observer.onNotify(place, changeFlag);
        }
    }
    
    public FavoritePlace[] getPlaces()
    {
        return favorites.getPlaces();
    }

    public void updatePlace( FavoritePlace place )
    {
        favorites.updatePlace( place );
    }

    public boolean containsPlace( FavoritePlace place )
    {
        return favorites.containsPlace( place );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        favorites.removeAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains( Object object )
    {
        return containsPlace( (FavoritePlace) object );
    }

    public void removePlace( FavoritePlace place )
    {
        favorites.removePlace( place );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dump()
    {
        favorites.dumpState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exchange( int a, int b )
    {
        favorites.swapPlaces( a, b );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPlace( Place place )
    {
        // Unlike contains, this accepts any Place with no cast.
        return favorites.isFavorite( place );
    }

    @Override
    public void insertAt( int index, Place place )
    {
        // The parameter type is Place, but the cast still requires a FavoritePlace; a plain Place
        // throws ClassCastException.
        addAt( index, (FavoritePlace)place );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty()
    {
        return favorites.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void masterClear()
    {
        favorites.clearAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void move( int from, int to )
    {
        favorites.movePlace( from, to );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove( Object object )
    {
        removePlace( (FavoritePlace)object );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDataSetObserver( DataSetObserver observer )
    {
        // Replaces any earlier observer, since only one is held; passing null turns notices off.
        this.observer = observer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size()
    {
        return favorites.getCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sync()
    {
        favorites.sync();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void syncStatus()
    {
        favorites.syncStatus();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] toArray()
    {
        // The array's runtime type is FavoritePlace[], so storing any other object into the
        // returned Object[] throws ArrayStoreException.
        return getPlaces();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update( Object object )
    {
        updatePlace( (FavoritePlace)object );
    }
}
