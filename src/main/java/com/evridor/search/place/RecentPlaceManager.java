package com.evridor.search.place;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Place;

import java.util.List;

import evridor.sdk.PlaceManager;

/**
 * Delegates every operation to the shared PlaceManager singleton for the recent-places list.
 * Unlike FavoritePlaceManager, there is no list type, so all instances operate on the same recent
 * store.
 */
public class RecentPlaceManager {
	private OnSyncChangeListener syncListener;

	/**
	 * @param ltkContext
	 * 			to get information needed to initialize RecentPlaceManager
	 */
	public RecentPlaceManager(LTKContext ltkContext){
		this(ltkContext, null);
	}

	/**
	 * @param ltkContext
	 * 		to get information needed to initialize RecentPlaceManager
	 * @param syncListener
	 * 		listener to notify when there is any change in recent places
	 */
	public RecentPlaceManager(LTKContext ltkContext, OnSyncChangeListener syncListener){
		// PlaceManager is shared with FavoritePlaceManager. Only the first manager of either kind
		// initializes it, and later contexts are ignored.
		if(!PlaceManager.getInstance().isInitialized()){
			PlaceManager.getInstance().init(ltkContext);
		}
		// With a null listener, no change callback is registered.
		if(syncListener != null){
			this.syncListener = syncListener;
			// The callback reaches the listener through this manager instance, so the manager
			// stays reachable while PlaceManager holds the callback.
			PlaceManager.Callback callback = new PlaceManager.Callback() {
				
				@Override
				public void onChanged() {
					RecentPlaceManager.this.syncListener.onChange();
				}
			};
			// There is a single recents slot with no type key, unlike setFavoritesListener.
			PlaceManager.getInstance().setRecentsListener(callback);
		}
	}

	/**
	 * Adds recent places to data store managed
	 *
	 * @param recentPlaces
	 *      list of recent place to add.
	 * @param listener
	 * 			listener to listen to the operation.
	 *
	 */
	public void addRecentPlaces(List<Place> recentPlaces, 
			OnAddRecentPlacesListener listener){
		// Results and errors are reported only through the listener, not by a return value.
		PlaceManager.getInstance().addRecentPlaces(recentPlaces, listener);
	}

	/**
	 * Deletes all recent places.
	 * 
	 * @param listener
	 * 		A listener to listens to the delete operation.
	 * 
	 */
	public void deleteAll(OnDeleteAllRecentPlacesListener listener){
		PlaceManager.getInstance().deleteAllRecentPlaces(listener);
	}

	/**
	 * Deletes a recent place 
	 *
	 * @param recentPlace
	 *      recent place to be deleted.
	 * @param listener
	 * 			A DeleteRecentPlaceListener to receives the result of deletion operation.
	 */
	public void deleteRecentPlace(Place recentPlace,
			OnDeleteRecentPlaceListener listener){
		PlaceManager.getInstance().deleteRecentPlace(recentPlace, listener);
	}

	/**
	 * Dumps the recent places
	 *
	 */
	public void dump(){
		PlaceManager.getInstance().dumpRecents();
	}

	/**
	 * Limit of the length of list List_Recents.
	 *
	 * @return maximum number of recent places
	 *
	 */
	public int getMaxCount(){
		return PlaceManager.getInstance().getRecentLimit();
	}

	/**
	 * Retrieves current list of recent places saved in data store.
	 *
	 * @param listener
	 *      listener to receives the result of get recent places operation
	 */
	public void getRecentPlaces(OnGetRecentPlacesListener listener){
		PlaceManager.getInstance().getRecentPlaces(listener);
	}
	
	/**
	 * Clears all recent places data.
	 *
	 */
	public void masterClear(){
		// Clears recents only; favorites are cleared through FavoritePlaceManager.masterClear.
		PlaceManager.getInstance().masterClearRecents();
	}

	/**
	 * Requests a synchronization
	 */
	public void syncRequest(){
		// This is the same PlaceManager call as FavoritePlaceManager.syncRequest, so a request
		// from either manager triggers the same sync.
		PlaceManager.getInstance().syncRequest();
	}

	/**
	 * Requests the synchronization status
	 */
	public void syncStatus(){
		PlaceManager.getInstance().syncStatus();
	}

	/**
	 * Updates a recent place 
	 *
	 * @param recentPlace
	 * 			recent place to update
	 * @param listener
	 * 			listener to listen to the operation.
	 *
	 */
	public void updateRecentPlace(Place recentPlace,
			OnUpdateRecentPlaceListener listener){
		// Takes a single place, while the favorites counterpart updates a list.
		PlaceManager.getInstance().updateRecentPlace(recentPlace, listener);
	}

	/** 
	 * Interface definition for callback method invoked when
	 * {@link RecentPlaceManager#addRecentPlaces(List, OnAddRecentPlacesListener)}
	 * operation has completed.
	 */
	public interface OnAddRecentPlacesListener{
		/**
		 * 
		 * @param places
		 * 			list of added recent places
		 * 		
		 * @param placeError
		 * 			Any error that occurred during operation 
		 */
		public void onAddRecentPlaces(List<Place> places, PlaceError placeError);
	}

	/** Interface definition for callback method invoked when 
	 * {@link RecentPlaceManager#deleteAll(OnDeleteAllRecentPlacesListener)} has completed 
	 * 
	 */	
	public interface OnDeleteAllRecentPlacesListener{
		public void onDeleteAllRecentPlaces(PlaceError placeError);
	}

	/** 
	 * Interface definition for callback method invoked when
	 * {@link RecentPlaceManager#deleteRecentPlace(Place, OnDeleteRecentPlaceListener)}
	 *  operation has completed.
	 *
	 */
	public interface OnDeleteRecentPlaceListener{
		public void onDeleteRecentPlace(Place recentPlace, PlaceError placeError);
	}

	/** 
	 * Interface definition for callback method invoked when
	 * {@link RecentPlaceManager#getRecentPlaces(OnGetRecentPlacesListener)}
	 *  operation has completed
	 */
	public interface OnGetRecentPlacesListener{
		/**
		 * Callback for {@link RecentPlaceManager#getRecentPlaces(OnGetRecentPlacesListener)}
		 * operation result.
		 * 
		 * @param places
		 * 			List of recent places.
		 * 
		 * @param placeError
		 * 			Any error that occurred during operation 
		 */
		public void onGetRecentPlaces(List<Place> places, PlaceError placeError);
	}

	/**
	 * Interface definition for callback method invoked when
	 * {@link RecentPlaceManager#updateRecentPlace(Place, OnUpdateRecentPlaceListener)} 
	 * operation has completed.
	 */
	public interface OnUpdateRecentPlaceListener{
		/**
		 * Callback for {@link RecentPlaceManager#updateRecentPlace(Place, OnUpdateRecentPlaceListener)}.
		 * 
		 * @param recentPlace
		 * 			Updated Recent place.
		 * 
		 * @param placeError
		 * 			Any error that occurred during operation
		 */
		public void onUpdateRecentPlace(Place recentPlace, PlaceError placeError);
	}
	
	/**
	 * Interface definition for a callback to be invoked when 
	 * there is a change in {@link RecentPlaceManager} data.
	 */
	public interface OnSyncChangeListener{
		/**
		 * Called when there is a change in recent store
		 */
		public void onChange();
	}
}
