/*
 * Read-only view of a listing: its title, subtitle, place info, status and count, plus Vectors of
 * items, alternatives and extras.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Place2;

import java.util.Vector;

public interface ListingResult {
    public Place2 getResultInfo();

    public String getSubtitle();

    public String getTitle();

    public int getCount();

    public Vector getItems();

    public Vector getAlternatives();
    
    public Vector getExtras();

    public LabelSource getStatus();
}
