/*
 * Network request that sends one place message to the recipients of a PlaceMessageGroup and
 * reports back per recipient. fillQuery writes the place, one recipient element per address, an
 * optional banner id and id request, the sender and the text into the query element. On reply,
 * notifyResult builds one FieldDescriptor per place-msg-recipient-result child, matches each back
 * to a group recipient, and passes the list to the ShareRequest callback. Start, progress, error
 * and cancel notifications go first to the base class and then to the BatchCallback. Error and
 * cancel also clear the callback's progress.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PlaceResponseParser;

import java.util.Enumeration;
import java.util.Vector;

class SendPlaceMessageRequest extends NetRequest {

    PlaceMessageGroup messageData;

    BatchCallback listener;

    ShareRequest callback;

    SendPlaceMessageRequest(PlaceMessageGroup messageData, BatchCallback listener, ShareRequest callback) {
        this.messageData = messageData;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Linear, case-insensitive search by identifier, so "A@x" matches "a@x". The first match wins,
     * and null is returned when the reply names an address not in the group.
     */
    private AccountIdentifier findRecipient(String recipient) {
        int recipientsCount = messageData.getRecipientCount();
        for (int recipientsIndex = 0; recipientsIndex < recipientsCount; recipientsIndex++) {
            if (messageData.getRecipient(recipientsIndex).getIdentifier().equalsIgnoreCase(recipient)) {
                return messageData.getRecipient(recipientsIndex);
            }
        }

        return null;
    }

    @Override
    public void fillQuery(ElementWrapper element) {
        // The cast requires the group's meta to be a PlaceMessage2, whose name is sent as the
        // message attribute.
        PlaceMessage2 msg = (PlaceMessage2) messageData.getMeta();
        element.addChild(PlaceResponseParser.buildPlaceElement(msg.getBanner()));
        int recipientsCount = messageData.getRecipientCount();
        for (int recipientsIndex = 0; recipientsIndex < recipientsCount; recipientsIndex++) {
            // Writes one place-msg-recipient element with a to attribute per recipient, in group
            // order, under the query element.
            StringAttributes.setString(new ElementWrapper("place-msg-recipient", element), "to", messageData
                    .getRecipient(recipientsIndex).getIdentifier());
        }

        if (msg.getId() != null) {
            ElementWrapper bannerElement = new ElementWrapper("place-msg-banner", element);
            StringAttributes.setString(bannerElement, "id", msg.getId());
        }

        // The place-msg-want-id element carries no attributes; its presence is the whole signal.
        if (messageData.isHasRecipients()) {
            new ElementWrapper("place-msg-want-id", element);
        }

        // from must be set on the group. Its key and value are always written, and the label only
        // when non-null.
        StringPair from = messageData.getFrom();
        StringAttributes.setString(element, "from", from.getKey());
        StringAttributes.setString(element, "from-name", from.getValue());
        if (from.getLabel() != null) {
            StringAttributes.setString(element, "from-code", from.getLabel());
        }

        // The signature starts as an empty string in PlaceMessage2, so this attribute is written
        // even when never set.
        StringAttributes.setString(element, "signature", msg.getSignature());
        StringAttributes.setString(element, "message", msg.getName());
    }

    @Override
    public void notifyStarted(RequestListener2 source) {
        super.notifyStarted(source);
        listener.onRequestCancelled(callback);
    }

    @Override
    public void notifyProgress(RequestListener2 source, int p) {
        super.notifyProgress(source, p);
        listener.onRequestProgress(p, callback);
    }

    @Override
    public void notifyResult(RequestListener2 source, Node query) {
        Vector results = new Vector();
        // A null enumeration means no results, and an empty list is still delivered.
        Enumeration e = query.getChildrenNamed("place-msg-recipient-result");
        if (e != null) {
            while (e.hasMoreElements()) {
                Node n = (Node) e.nextElement();

                // Missing to, code or id attributes become empty strings, while id and error stay
                // null when their child element is absent. For example, a result holding only
                // place-msg-error with code "-2" gives id null and error "-2".
                String recipient = StringAttributes.getStringOrEmpty(n, "to");
                String id = null;
                String error = null;

                if (ChildLookup.hasChild(n, "place-msg-error")) {
                    Node err = ChildLookup.getOnlyChild(n, "place-msg-error");
                    error = StringAttributes.getStringOrEmpty(err, "code");
                }

                if (ChildLookup.hasChild(n, "place-msg-id")) {
                    Node idNode = ChildLookup.getOnlyChild(n, "place-msg-id");
                    id = StringAttributes.getStringOrEmpty(idNode, "id");
                }

                AccountIdentifier info = findRecipient(recipient);
                // An address not found in the group still gets a result, wrapped in a new
                // AccountIdentifier.
                if (info == null) {
                    info = new AccountIdentifier(recipient);
                }

                results.addElement(new FieldDescriptor(id, info, messageData.getMeta(), error, null));
            }

        }

        callback.deliverResults(results);
    }

    @Override
    public void notifyError(RequestListener2 source, NBException ex) {
        super.notifyError(source, ex);
        listener.onRequestError(ex, callback);
        callback.clearProgress();
    }

    @Override
    public void notifyCancelled(RequestListener2 source) {
        super.notifyCancelled(source);
        listener.onRequestTimedOut(callback);
        callback.clearProgress();
    }

    @Override
    protected String getType() {
        return "send-place-message";
    }
}
