/*
 * String identifiers for three place lists: recents, favorites and the place inbox.
 */
package evridor.sdk;

public abstract interface PlaceListTypes {
    public static final String RECENTS = "recents";
    public static final String FAVORITES = "favorites";
    public static final String PLACE_INBOX = "placeinbox";
}
