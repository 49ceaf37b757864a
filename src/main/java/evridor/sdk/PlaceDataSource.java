package evridor.sdk;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PlaceResult;

/**
 * Read access to a set of place items and their details.
 */
public interface PlaceDataSource {

    public String getId();

    /**
     * @return The location for current item
     */
    public Location2 getLocation();

    /**
     * @return The place result object
     */
    public PlaceResult getPlaceResult();

    /**
     * @return the number of items
     */
    public int getCount();

    /**
     * @return the title for the current item
     */
    public String getTitle();

    /**
     * @return the subtitle for the current item
     */
    public String getSubtitle();
    
    /**
     * Returns the speech input for the item at index.
     */
    public SpeechInput getSpeechInput(int index);
}
