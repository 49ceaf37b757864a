package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

/**
 * Parses a place message response into a collection and passes it to listener5.
 */
public class MessageRequest2 extends BaseRequest implements PlaceMessageListener {

	StoreRequest reader;
    ResultListener4 listener5;

	/** 
	 * The constructor is used to constructed a MessageRequest object
	 * @param l A reference of ResultListener4 to receive data
	 * @param engine The NavEngine reference on which requests will be processed.
	 */
	public MessageRequest2(ResultListener4 l, NavEngine engine) {
		 super(l, engine);
		 this.listener5 = l;
	}
	
	
    /**
     * This function is used to parser place message response
     * @param messageNode response node to be parsed
     * @return the parsed collection
     */
	private ItemProvider2 parseResponse(Node messageNode) {
		return StoreDataCollection.fromStoreData(messageNode);
	}
	
	
	@Override
	public void onMessage(IterAttributes mrd) {
		// The store request takes this as its listener and is then used as the base request's init
		// data.
		reader = new StoreRequest(mrd, this);
		super.startRequest(reader);
    }
	
	
    @Override
    public void notifyResult(RequestListener2 l, Node response) {
        NBException exception = null;
        // reset() runs before parsing. Because notifyComplete sits in finally it fires once on
        // every path, and parse or callback failures arrive as code 66.
        try {
            reset();
            ItemProvider2 amc = parseResponse(response);
            listener5.onResult(amc, this);  
        } catch (Exception e) {
            exception = new NBException(66, e);
        } finally {
            notifyComplete(exception);
        }
    }
}
