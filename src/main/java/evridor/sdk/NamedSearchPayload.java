package evridor.sdk;

import com.jalnetec.nb.search.SearchPayload;

public class NamedSearchPayload extends SearchPayload
{

    /**
     * Constructs a payload with name and data
     * 
     * @param name
     *            Name of the payload
     * @param data
     *            Data of the payload
     */
    public NamedSearchPayload(String name, byte[] data)
    {
        // Sets the inherited fields directly. The data array is stored as given, not copied.
        this.payloadName = name;
        this.payloadData = data;
    }

}
