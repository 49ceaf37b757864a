/*
 * Sends a message-confirm request for a ServerNotice and mirrors the outcome on the notice's done
 * flag. The flag is cleared at start, set only when a result arrives, and cleared again on error
 * or cancel. Unlike the other callbacks, notifyResult skips the superclass call.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

/**
 * NetRequest used to send a confirmation IO to the server for a received notice 
 *
 */
public class MessageConfirmRequest extends NetRequest {
	
	ServerNotice message;
	String confirmAction;
	MessageConfirmRequest(ServerNotice message, String confirmAction) {
		this.message = message;
		this.confirmAction = confirmAction;
	}

    @Override
    public void fillQuery(ElementWrapper query) {
        ElementWrapper request = new ElementWrapper("message-confirm");
        query.addChild(request);
        // The id attribute is the notice's title, which NoticeParser.parseNotice fills from the
        // accept-text attribute.
        StringAttributes.setString(request, "id", message.getTitle());
        StringAttributes.setString(request, CONFIRM_ACTION, confirmAction);
    }
	
    @Override
    public void notifyStarted(RequestListener2 aRequestlistener) {
         super.notifyStarted(aRequestlistener);
        message.setDone(false);
    }
    
    @Override
    public void notifyProgress(RequestListener2 aRequestlistener, int aPercentage) {
         super.notifyProgress(aRequestlistener,aPercentage);
    }
    
    /**
     * Marks the notice done without reading the response root.
     */
    @Override
    public void notifyResult(RequestListener2 l, Node root) {
        message.setDone(true);
    }

    @Override
    public void notifyError(RequestListener2 aRequestlistener, NBException aException) {
         super.notifyError(aRequestlistener,aException);
        message.setDone(false);
    }

    @Override
    public void notifyCancelled(RequestListener2 aRequestlistener) {
         super.notifyCancelled(aRequestlistener);
        message.setDone(false);
    }
    
    @Override
    protected String getType() {
        // The request type string matches the element name that fillQuery writes.
        return MESSAGE_CONFRIM;
    }
    
    private static final String MESSAGE_CONFRIM = "message-confirm";
    private static final String CONFIRM_ACTION = "confirm-action";

}
