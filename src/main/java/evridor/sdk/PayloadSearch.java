package evridor.sdk;

import com.jalnetec.nb.search.SearchPayload;

/*
 * Search payload built from a name and its raw data.
 */
public class PayloadSearch extends SearchPayload {

    /**
     * The array is stored by reference, so later changes to it show in the payload.
     */
    public PayloadSearch( String name, byte[] data ){
        payloadName = name;
        payloadData = data;                
        
    }
}
