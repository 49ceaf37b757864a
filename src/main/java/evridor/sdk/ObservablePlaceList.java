/*
 * Wraps the place store taken from the service registry as a PlaceList and reports changes to one
 * DataSetObserver. Store notifications are forwarded at once on whatever thread the store uses.
 * Add and remove failures detected here are posted to the main thread through MainThreadPoster.
 */
package evridor.sdk;

import com.evridor.common.data.Place;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.PlaceList;

public class ObservablePlaceList
  implements PlaceList
{
	RecentPlacesList store = null;
	DataSetObserver<Place> observer;
	DataSetObserver<Place> internalObserver;

	public ObservablePlaceList()
	{
		store = ServiceRegistry.getInstance().getTileService();
		// Registered in the constructor, it reads observer at each call, so setDataSetObserver
		// affects later events and a null observer silences them.
		internalObserver = new DataSetObserver<Place>()
		{ 
			public void onNotify(Place place, State state)
			{
				// forwarded directly on the calling thread
				if (ObservablePlaceList.this.observer != null)
					ObservablePlaceList.this.observer.onNotify(place, state);
			}
		};
		store.addObserver(internalObserver);
	}

	/**
	 * observer is read only when the posted task runs, so clearing it before then drops the event.
	 */
	private void notifyObservers(final Place place, final DataSetObserver.State state)
	{
		MainThreadPoster.getInstance().post(new Runnable() {
			public void run() {
				if (observer != null)
					observer.onNotify(place, state);
			}
		});
	}

	public void add(Object place)
	{
		addPlace((Place)place);
	}

	/**
	 * A place already stored is not added again; the observer gets ADD_FAILED instead of a store
	 * event.
	 */
	public void addPlace(Place place) {
		if (!store.containsPlace(place))
			store.addPlace(place);
		else
			notifyObservers(place, DataSetObserver.State.ADD_FAILED);
	}

	public void clear()
	{
		store.clear();
	}

	public boolean contains(Object place) {
		return isStored((Place)place);
	}

	public void dump()
	{
		store.dump();
	}

	public Place[] getPlaces() {
		return store.toPlaceArray();
	}

	public boolean hasPlace(Place place) {
		return store.hasPlace(place);
	}

	public boolean isEmpty() {
		return store.isEmpty();
	}

	public boolean isStored(Place place) {
		return store.containsPlace(place);
	}

	public void masterClear()
	{
		store.masterClear();
	}

	public void remove(Object place) {
		removePlace((Place)place);
	}

	public void removePlace(Place place) {
		if (store.containsPlace(place))
			store.deletePlace(place);
		else
			notifyObservers(place, DataSetObserver.State.REMOVE_FAILED);
	}

	public void setDataSetObserver(DataSetObserver observer)
	{
		this.observer = observer;
	}

	public int size() {
		return store.size();
	}

	public void sync() {
		store.sync();
	}

	public void syncStatus()
	{
		store.syncStatus();
	}

	public Object[] toArray() {
		return getPlaces();
	}

	public void update(Object place) {
		updatePlace((Place)place);
	}

	/**
	 * A null place is ignored. Otherwise the first stored place that equals it lends its row id,
	 * so the store updates that existing row; if none matches, the argument keeps its own row id.
	 */
	public void updatePlace(Place place)
	{
		if (place == null) {
			return;
		}
		Place found = null;
		Place[] all = getPlaces();
		for (int i = 0; i < all.length; i++) {
			if (all[i].equals(place)) {
				found = all[i];
				break;
			}
		}
		if (found != null) {
			place.setRowId(found.getRowId());
		}

		store.updatePlace(place);
	}
}
