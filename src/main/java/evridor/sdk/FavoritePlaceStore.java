package evridor.sdk;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoritePlaceManager;
import com.evridor.search.place.PlaceError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/*package*/class FavoritePlaceStore {
    private static final List<FavoritePlace> favorites = Collections.synchronizedList(new LinkedList<>());
    private static final WeakKeyMap<FavoriteListAdapter, Integer> listeners = new WeakKeyMap<>();
    private Comparator<FavoritePlace> orderComparator = new Comparator<FavoritePlace>() {
        @Override
        public int compare(FavoritePlace o1, FavoritePlace o2) {
            if (o1.getOrderNumber() < o2.getOrderNumber()) {
                return -1;
            } else if (o1.getOrderNumber() > o2.getOrderNumber()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    private FavoritePlaceManager manager;

    /*package*/ FavoritePlaceStore(LTKContext ltkContext) {
        manager = new FavoritePlaceManager(ltkContext, FavoritePlace.Type.NORMAL, new FavoritePlaceManager.OnSyncChangeListener() {
            @Override
            public void onChange() {
                loadFavorites();
            }
        });
        if (favorites.isEmpty()) {
            loadFavorites();
        }
    }

    private void notifyObservers(FavoritePlace place, DataSetObserver.State state) {
        for (FavoriteListAdapter observer : listeners.keys()) {
            observer.notifyObserver(place, state);
        }
    }

    private List<FavoritePlace> toList(FavoritePlace place) {
        ArrayList<FavoritePlace> list = new ArrayList<>();
        list.add(place);
        return list;
    }

    private void loadFavorites() {
        manager.getFavoritePlaces(new FavoritePlaceManager.OnGetFavoritePlacesListener() {
            @Override
            public void onGetFavoritePlaces(List<FavoritePlace> favoritePlaces, PlaceError error) {
                if (error == null) {
                    favorites.clear();
                    favorites.addAll(new HashSet<FavoritePlace>(favoritePlaces));
                    sortFavorites();
                    notifyObservers(null, DataSetObserver.State.DATABASE_SYNCED);
                }
            }
        });
    }

    private void sortFavorites() {
        Collections.sort(favorites, orderComparator);
    }

    private void saveOrder() {
        final int favoriteCount = favorites.size();
        for (int i = 0; i < favoriteCount; i++) {
            favorites.get(i).setOrderNumber(i);
        }
        manager.updateFavoritePlaces(favorites, new FavoritePlaceManager.OnUpdateFavoritePlacesListener() {
            @Override
            public void onUpdateFavoritePlaces(
                    List<FavoritePlace> favoritePlaces, PlaceError error) {
            }
        });
    }

    /**
     * Requests a synchronization of the favorite places.
     */
    public void sync() {
        manager.syncRequest();
    }

    /**
     * Call this method to move a favorite from one position to another.
     *
     * @param from - The position of the item to move.
     * @param to   - The destination position.
     */
    public void movePlace(int from, int to) {
        if (from < 0 || from >= favorites.size() || to < 0 || to >= favorites.size()) {
            return;
        }

        FavoritePlace placeToMove = favorites.get(from);

        try {
            favorites.remove(from);
            favorites.add(to, placeToMove);
            saveOrder();
            notifyObservers(placeToMove, DataSetObserver.State.MOVED);
        } catch (Exception e) {
            notifyObservers(placeToMove, DataSetObserver.State.MOVE_FAILED);
        }
    }

    /**
     * Use this method to insert a favorite place into a specific location in the favorites list.
     * Observers are notified with {@link DataSetObserver.State#INSERTED} on success
     * and with {@link DataSetObserver.State#INSERT_FAILED} on failure.
     *
     * @param index - The location in the favorites list to insert the place.
     * @param place - The place to insert.
     */
    public void insertPlace(final int index, final FavoritePlace place) {
        manager.addFavoritePlaces(toList(place), new FavoritePlaceManager.OnAddFavoritePlacesListener() {
            @Override
            public void onAddFavoritePlaces(List<FavoritePlace> favoritePlaces, PlaceError error) {
                if (error == null) {
                    if (index > favorites.size()) {
                        favorites.add(place);
                    } else {
                        int i = index < 0 ? 0 : index;
                        favorites.add(i, place);
                    }
                    saveOrder();
                }
                notifyObservers(place, error == null ? DataSetObserver.State.INSERTED : DataSetObserver.State.INSERT_FAILED);
            }
        });
    }

    /**
     * Use this method to add a favorite place.
     * <p/>
     * Observers are notified with {@link DataSetObserver.State#ADDED} on success,
     * with {@link DataSetObserver.State#EXCEED_MAX_SIZE} when the maximum number of
     * favorites is exceeded and with {@link DataSetObserver.State#ADD_FAILED} on other failures.
     *
     * @param place - The favorite place to add
     */
    public void addPlace(final FavoritePlace place) {
        if (containsPlace(place)) {
            return;
        }
        place.setOrderNumber(favorites.size());
        manager.addFavoritePlaces(toList(place), new FavoritePlaceManager.OnAddFavoritePlacesListener() {
            @Override
            public void onAddFavoritePlaces(List<FavoritePlace> favoritePlaces, PlaceError error) {
                if (error == null) {
                    favorites.add(favoritePlaces.get(0));
                }
                if (error != null && error.errorCode() == 1) {
                    notifyObservers(place, DataSetObserver.State.EXCEED_MAX_SIZE);

                } else {
                    notifyObservers(
                            error == null ?
                                    favoritePlaces.get(0) : place,
                            error == null ?
                                    DataSetObserver.State.ADDED : DataSetObserver.State.ADD_FAILED);
                }
            }
        });
    }

    /*package*/ void addObserver(FavoriteListAdapter observer) {
        if (observer == null) {
            return;
        }
        listeners.put(observer, observer.hashCode());
    }

    /**
     * Returns true if the Place is a Favorite.
     *
     * @param place The place to compare.
     * @return boolean
     */
    public boolean isFavorite(Place place) {
        return favorites.contains(place);
    }

    public void syncStatus() {
        manager.syncStatus();
    }

    /**
     * Swap two favorites by exchanging their order numbers.
     *
     * @param indexOne
     * @param indexTwo
     */
    public void swapPlaces(int indexOne, int indexTwo) {
        if (indexOne < 0 || indexOne >= favorites.size() || indexTwo < 0 || indexTwo >= favorites.size()) {
            return;
        }

        FavoritePlace placeOne = favorites.get(indexOne);
        FavoritePlace placeTwo = favorites.get(indexTwo);
        placeOne.setOrderNumber(indexTwo);    //Set placeOne's Order Number to indexTwo, since it is being moved to the second bucket.
        placeTwo.setOrderNumber(indexOne);    //Set placeTwo's Order Number to indexOne, since it is being moved to the first bucket.
        sortFavorites();
        notifyObservers(null, DataSetObserver.State.MOVED);
        saveOrder();
    }

    /**
     * Use this method to update a favorite place.
     * <p/>
     * Observers are notified with {@link DataSetObserver.State#UPDATED} on success
     * and with {@link DataSetObserver.State#UPDATE_FAILED} on failure.
     *
     * @param place
     */
    public void updatePlace(final FavoritePlace place) {
        manager.updateFavoritePlaces(toList(place),
                new FavoritePlaceManager.OnUpdateFavoritePlacesListener() {
                    @Override
                    public void onUpdateFavoritePlaces(
                            List<FavoritePlace> favoritePlaces, PlaceError error) {
                        notifyObservers(error == null
                                ?
                                favoritePlaces.get(0)
                                : place,
                                error == null ?
                                        DataSetObserver.State.UPDATED : DataSetObserver.State.UPDATE_FAILED);
                    }
                });
    }

    void removeObserver(FavoriteListAdapter observer) {
        listeners.remove(observer);
    }

    public void clearAll() {
        manager.masterClear();
    }

    public boolean containsPlace(FavoritePlace favoritePlace) {
        return favorites.contains(favoritePlace);
    }

    public void dumpState() {
        manager.dump();
    }

    public void removePlace(final FavoritePlace favoritePlace) {
        if (!favorites.contains(favoritePlace)) {
            return;
        }
        manager.deleteFavoritePlace(favoritePlace,
                new FavoritePlaceManager.OnDeleteFavoritePlaceListener() {
                    @Override
                    public void onDeleteFavoritePlace(
                            FavoritePlace deletedPlace, PlaceError error) {
                        if (error == null) {
                            favorites.remove(favoritePlace);
                        }
                        notifyObservers(favoritePlace, error == null ? DataSetObserver.State.REMOVED : DataSetObserver.State.REMOVE_FAILED);
                    }
                });
    }

    public void removeAll() {
        manager.deleteAll(new FavoritePlaceManager.OnDeleteAllFavoritePlacesListener() {
            @Override
            public void onDeleteAllFavoritePlaces(PlaceError error) {
                if (error == null) {
                    favorites.clear();
                    notifyObservers(null, DataSetObserver.State.DATABASE_SYNCED);
                }
            }
        });
    }

    public boolean isEmpty() {
        return favorites.isEmpty();
    }

    public FavoritePlace[] getPlaces() {
        sortFavorites();
        return favorites.toArray(new FavoritePlace[]{});
    }

    public int getCount() {
        return favorites.size();
    }
}
