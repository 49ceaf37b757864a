/*
 * Builds and handles a "send-message" network request for one message group. fillQuery writes the
 * sender, then one msg-recipient per recipient, then a msg-content element whose child depends on
 * the runtime type of the message meta. notifyResult turns each "send-msg-result" child into a
 * FieldDescriptor tied to a recipient and passes the whole Vector to callback.deliverResults. The
 * other lifecycle notifications call the base class first and then the listener with the callback;
 * error and cancel also clear the callback's progress.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.internal.data.PlaceResponseParser;

import java.util.Enumeration;
import java.util.Vector;

class SendMessageRequest extends NetRequest {

    /**
     * The message, listener and callback are set once in the constructor and read by every query
     * and notification method.
     */
    PlaceMessageGroup message;
    BatchCallback listener; 
    ShareRequest callback; 
    
    SendMessageRequest(PlaceMessageGroup message, BatchCallback listener, ShareRequest callback) {
        this.message = message;
        this.listener = listener;
        this.callback = callback;
    }            
    
    /**
     * Linear scan that compares identifiers case-insensitively and returns the first match, so
     * "ABC" finds a recipient stored as "abc". Returns null when nothing matches.
     */
    private AccountIdentifier findRecipient( String reg ) {
        int len = this.message.getRecipientCount();
        for (int ii=0; ii < len; ii++) {
            if( (this.message.getRecipient( ii ).getIdentifier()).equalsIgnoreCase(reg) ) {
                return this.message.getRecipient( ii );
            }
        }
        return null;
    }
    
    /**
     * Wraps the app content in "text-msg-content" and places the item's message text inside it.
     */
    private void addAppContent( ElementWrapper parent, NamedItemEntry appContent ) {
        ElementWrapper appEl = new ElementWrapper("text-msg-content", parent );
        this.addMessageText(appEl, (NamedItem2)appContent);
    }
    
    /**
     * The "message-text" child is written only when the item has a name; otherwise the parent gets
     * no text element.
     */
    private void addMessageText( ElementWrapper parent, NamedItem2 item ) {
        if(item.getName() != null) {
            ElementWrapper msgText = new ElementWrapper("message-text", parent );
            StringAttributes.setString( msgText, "text", item.getName() );
        }
    }
    
    /**
     * The place element goes into "share-content" only when place data is set; the message text
     * follows it.
     */
    private void addShareContent( ElementWrapper parent, ShareContent item ) {
        ElementWrapper shareEl = new ElementWrapper("share-content", parent);
        Place2 data = item.getItemData();
        if(data != null) {
            Node place = PlaceResponseParser.buildPlaceElement( (Place2)data);
            shareEl.addChild( place );
        }
        this.addMessageText(shareEl, (NamedItem2)item);
    }
   
    /**
     * Writes a signature attribute and the banner place element, adds "place-msg-banner" only when
     * an id exists, adds an empty "place-msg-want-id" marker when the message has recipients, and
     * ends with the message text.
     */
    private void addPlaceContent( ElementWrapper parent, PlaceMessage2 item ) {
        
        ElementWrapper placeMessage = new ElementWrapper("place-msg-content", parent); 
        StringAttributes.setString( placeMessage, "signature", item.getSignature() );
        Place2 banner = item.getBanner();     
        Node placeElement = PlaceResponseParser.buildPlaceElement( banner ); 
        placeMessage.addChild( placeElement );
        if( item.getId() != null ) {
            ElementWrapper placeId = new ElementWrapper("place-msg-banner", placeMessage );
            StringAttributes.setString( placeId, "id", item.getId() );
        }
        if( this.message.isHasRecipients() ) {
            new ElementWrapper("place-msg-want-id", placeMessage );
        }
        this.addMessageText(placeMessage, (NamedItem2)item);
    }  
    
    @Override
    public void fillQuery(ElementWrapper query) {
        
        // The sender's key and value are always written; "from-code" is written only when the
        // label is non-null.
        StringPair contact = this.message.getFrom();
        StringAttributes.setString( query, "from", contact.getKey() );
        StringAttributes.setString( query, "from-name", contact.getValue() );
        if( contact.getLabel() != null ) {
            StringAttributes.setString( query, "from-code", contact.getLabel());
        }
        
        // Recipients are written in index order, one "msg-recipient" element each.
        int rc = this.message.getRecipientCount();
                
        for (int ii=0; ii < rc; ii++) {
            ElementWrapper  recipient = new ElementWrapper( "msg-recipient", query);
            AccountIdentifier to = this.message.getRecipient(ii);
            StringAttributes.setString( recipient, "to", to.getIdentifier() );
            // The access-token pair is added only for a label that is neither null nor empty.
            if( to.getLabel() != null && !("").equals(to.getLabel()) ) {
                ElementWrapper pair =  new ElementWrapper( "pair", recipient); 
                StringAttributes.setString( pair, "key", "access-token" );
                StringAttributes.setString( pair, "value", to.getLabel() );
            }
        }
        
        ElementWrapper  content = new ElementWrapper( "msg-content", query);
        
        // The instanceof checks run in a fixed order, and the first matching type wins. A meta of
        // no listed type, or null, leaves msg-content empty.
        NamedItem2 meta = this.message.getMeta();
        
        if(meta instanceof NamedItemEntry) {
        	addAppContent(content, (NamedItemEntry)meta);        	
        } else if(meta instanceof PlaceMessage2) {
        	addPlaceContent(content, (PlaceMessage2)meta);
        } else if(meta instanceof ShareContent) {
        	addShareContent(content, (ShareContent)meta);
        }
        
    }

    @Override
    public void notifyStarted(RequestListener2 context) {
        super.notifyStarted(context);
        listener.onRequestCancelled(callback);
    }

    @Override
    public void notifyProgress(RequestListener2 context, int percentage) {
        super.notifyProgress(context, percentage);
        listener.onRequestProgress(percentage, callback);
    }

    @Override
    public void notifyResult(RequestListener2 context, Node result) {
        
        // deliverResults is always called, with an empty Vector when the response has no
        // send-msg-result children.
        Vector results = new Vector();
        
        Enumeration responses = result.getChildrenNamed( "send-msg-result" );
        if( responses != null ) {
            while(responses.hasMoreElements()) {
                String messageId = null;
                String errorCode = null;
                String errorDescription = null;
                
                Node response = (Node)responses.nextElement();
                // This value is used both to match a recipient and to build one when no match is
                // found.
                String to = StringAttributes.getStringOrEmpty( response, "to" );                
                
                // The error code and description stay null unless an "error-msg" child exists, and
                // messageId likewise stays null without "message-id". A result can therefore carry
                // an id, an error, both or neither.
                boolean hasErrors = ChildLookup.hasChild( response, "error-msg" );
                if (hasErrors) {
                    Node error;                     
                    error = ChildLookup.getOnlyChild(response, "error-msg");                     
                    errorCode = StringAttributes.getStringOrEmpty( error, "code" );
                    errorDescription = StringAttributes.getStringOrEmpty( error, "description" );
                } 
                /*
                 * The message id is only read when the response carries one.
                 */
                if (ChildLookup.hasChild( response, "message-id" )) {
                    messageId = StringAttributes.getStringOrEmpty(ChildLookup.getOnlyChild(response, "message-id"), "id" );
                } 
                 
                                
                // An unknown address still yields a result, using a new AccountIdentifier built
                // from the returned string.
                AccountIdentifier recipient = this.findRecipient( to );
                if( recipient == null ) {
                    recipient = new AccountIdentifier( to );
                } 
                // Every result shares the same meta object from the message.
                FieldDescriptor nbResult = new FieldDescriptor(messageId, recipient, this.message.getMeta(), errorCode, errorDescription);
                results.addElement( nbResult );
            } 
        }
        callback.deliverResults(results);
    }

    @Override
    public void notifyError(RequestListener2 context, NBException nbe) {
        super.notifyError(context, nbe);
        listener.onRequestError(nbe, callback);
        // Progress is cleared only after the listener has been told, on both the error and cancel
        // paths.
        callback.clearProgress();
    }

    @Override
    public void notifyCancelled(RequestListener2 context) {
        super.notifyCancelled(context);
        listener.onRequestTimedOut(callback);      
        callback.clearProgress();
    }

 
    @Override
    protected String getType() {
        // Request type name sent with this query.
        return "send-message";
    }
}
