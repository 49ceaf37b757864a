package com.evridor.search.place;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;

import java.util.List;

import evridor.sdk.PlaceManager;

/**
 * This class handles CRUD (Create, Read, Update and Delete) operations for Favorites List, List_Favorites.
 * </br>
 */
public class FavoritePlaceManager {
	/**
	 * Fixed at construction. It is passed to add, deleteAll, get, getMaxCount, update and listener
	 * registration. Single-place delete, dump, masterClear and the sync calls do not take it.
	 */
	private FavoritePlace.Type type;
	private OnSyncChangeListener syncListener;

	/**
	 * @param ltkContext context to init FavoritePlaceManager
	 * @param type type of favorite place
	 */
	public FavoritePlaceManager(LTKContext ltkContext, FavoritePlace.Type type){
		this(ltkContext, type, null);
	}

	/**
	 * @param ltkContext context of init FavoritePlaceManager
	 * @param type type of favorite place
	 * @param syncListener listener for sync event
	 */
	public FavoritePlaceManager(LTKContext ltkContext, FavoritePlace.Type type, OnSyncChangeListener syncListener){
		this.type = type;
		// PlaceManager is a shared singleton, so only the first manager to get here initializes
		// it. A different context passed to a later manager is ignored once it is initialized.
		if(!PlaceManager.getInstance().isInitialized()){
			PlaceManager.getInstance().init(ltkContext);
		}
		// With a null listener, no change callback is registered for this type.
		if(syncListener != null){
			this.syncListener = syncListener;
			// The callback reaches the listener through this manager instance, so it stays
			// reachable for as long as PlaceManager holds the callback.
			PlaceManager.Callback callback = new PlaceManager.Callback() {

				@Override
				public void onChanged() {
					FavoritePlaceManager.this.syncListener.onChange();
				}
			};
			// Registration is keyed by the favorite type, so managers for different types each get
			// their own callback.
			PlaceManager.getInstance().setFavoritesListener(
					type, callback);
		}
	}

	/**
	 * Add favorite places to data store managed
	 *
	 * @param favoritePlaces
	 *      favorite places to be added.
	 * @param listener
	 * 			AddFavoritePlacesListener listener to listen to the operation.
	 *
	 */
	public void addFavoritePlaces(List<FavoritePlace> favoritePlaces,
			OnAddFavoritePlacesListener listener){
		PlaceManager.getInstance().addFavoritePlaces(type, 
				favoritePlaces, listener);
	}
	
	/**
	 * Interface definition for callback method invoked when
	 * {@link FavoritePlaceManager#addFavoritePlaces(List, OnAddFavoritePlacesListener)}
	 * operation has completed.
	 *
	 */
	public interface OnAddFavoritePlacesListener{
		public void onAddFavoritePlaces(List<FavoritePlace> places,
				PlaceError error);
	}

	/**
	 * Deletes all favorite places
	 *
	 * @param listener
	 * 		A listener to listens to the delete operation
	 *
	 */
	public void deleteAll(OnDeleteAllFavoritePlacesListener listener){
		PlaceManager.getInstance().deleteAllFavoritePlaces(type, listener);
	}
	
	/**
	 * Interface definition for callback method invoked when 
	 * {@link FavoritePlaceManager#deleteAll(OnDeleteAllFavoritePlacesListener)}
	 * operation has completed.
	 */
	public interface OnDeleteAllFavoritePlacesListener{
		public void onDeleteAllFavoritePlaces(PlaceError error);
	}

	/**
	 * Deletes a favorite place.
	 *
	 * @param favoritePlace
	 *      favorite place to be deleted.
	 * @param listener
	 * 			A DeleteFavoritePlaceListener to receive the result of deletion operation.
	 */
	public void deleteFavoritePlace(FavoritePlace favoritePlace,
			OnDeleteFavoritePlaceListener listener){
		// No type is passed here; the place itself identifies what to delete.
		PlaceManager.getInstance().deleteFavoritePlace(favoritePlace, 
				listener);
	}
	
	/**
	 * Interface definition for callback method invoked when 
	 * {@link FavoritePlaceManager#deleteFavoritePlace(FavoritePlace, OnDeleteFavoritePlaceListener)
	 *  deleteFavoritePlace(FavoritePlace, OnDeleteFavoritePlaceListener)}
	 * operation has completed.
	 */
	public interface OnDeleteFavoritePlaceListener{
		public void onDeleteFavoritePlace(FavoritePlace place, PlaceError error);
	}

	/**
	 * Dumps the favorite places
	 *
	 */
	public void dump(){
		// Takes no type, so the dump is not limited to this manager's favorite type.
		PlaceManager.getInstance().dumpFavorites();
	}

	/**
	 * Retrieves list of favorite places saved in data store currently.
	 * @param listener
	 *     listener to be called when get operation is completed
	 */
	public void getFavoritePlaces(OnGetFavoritePlacesListener listener){
		PlaceManager.getInstance().getFavoritePlaces(type, listener);
	}
	
	/**
	 * Interface definition for callback method invoked when
	 * {@link FavoritePlaceManager#getFavoritePlaces(OnGetFavoritePlacesListener)}
	 * operation has completed.
	 *
	 */
	public interface OnGetFavoritePlacesListener{
		public void onGetFavoritePlaces(List<FavoritePlace> places,
				PlaceError error);
	}

	/**
	 * Limit of the length of list List_Favorites.
	 *
	 * @return maximum number of favorite places
	 *
	 */
	public int getMaxCount(){
		return PlaceManager.getInstance().getFavoriteLimit(type);
	}

	/**
	 * Clears all favorite places data.
	 *
	 */
	public void masterClear(){
		// masterClearFavorites takes no type, so this clears favorites of every type, not only
		// this manager's.
		PlaceManager.getInstance().masterClearFavorites();
	}

	/**
	 * Requests a synchronization
	 */
	public void syncRequest(){
		// This is the same PlaceManager call used by RecentPlaceManager.syncRequest, so either
		// manager triggers the same sync.
		PlaceManager.getInstance().syncRequest();
	}

	/**
	 * Requests the synchronization status
	 */
	public void syncStatus(){
		// Returns nothing here; the status is not handed back through this method.
		PlaceManager.getInstance().syncStatus();
	}
	
	/**
	 * Update favorite places to data store managed
	 *
	 * @param favoritePlaces
	 *      list of favorite place to update
	 * @param listener
	 * 			UpdateFavoritePlaceListener listener to listen to the operation.
	 *
	 */
	public void updateFavoritePlaces(List<FavoritePlace> favoritePlaces,
			OnUpdateFavoritePlacesListener listener){
		PlaceManager.getInstance().updateFavoritePlaces(type, 
				favoritePlaces, listener);
	}
	
	/**
	 * Interface definition for callback method invoked when
	 * {@link FavoritePlaceManager#updateFavoritePlaces(List, OnUpdateFavoritePlacesListener)}
	 * operation has completed.
	 *
	 */
	public interface OnUpdateFavoritePlacesListener{
		public void onUpdateFavoritePlaces(List<FavoritePlace> places,
				PlaceError error);
	}
	
	/**
	 * Interface definition for a callback to be invoked when 
	 * there is a change in {@link FavoritePlaceManager} data.
	 */
	public interface OnSyncChangeListener{
		public void onChange();
	}
}
