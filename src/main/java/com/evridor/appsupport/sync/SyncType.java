/*
 * String names for the sync kinds; both sync requests send only the place inbox name.
 */
package com.evridor.appsupport.sync;

public class SyncType {
    /**
     * Favorites.
     */
    public static final String SYNC_FAVORITES = "favorites";
    /**
     * Recents.
     */
	public static final String SYNC_RECENTS = "recents";
	/**
	 * Place Inbox.
	 */
	public static final String SYNC_PLACE_INBOX = "placeinbox";

}
