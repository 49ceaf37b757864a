package evridor.sdk;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PlaceResult;

/**
 * Read access to a set of place items and their details.
 */
public interface PlaceDataSource {

    public String getAsrId();

    /**
     * @return The location for current item
     */
    public Location2 getFirstAddressData();

    /**
     * @return The place result object
     */
    public PlaceResult getFirstLocation();

    /**
     * @return the number of items
     */
    public int getDataElementCount();

    /**
     * @return the language of the user
     */
    public String getUserLang();

    /**
     * @return the country
     */
    public String getCountry();
    
    /**
     * Returns the speech input for the item at index.
     */
    public SpeechInput getDataElement(int index);
}
