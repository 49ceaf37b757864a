/*
 * Sends a message-status request that lists message ids and relays its outcome to two receivers,
 * the MessageListener2 listener and the AsyncRequest3 callback2. A result reaches callback2 as a
 * pending flag plus the returned ids. The start, error and cancel notifications each call the
 * listener and then callback2.markIdle.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Vector;

class MessageStatusRequest extends MessageRequest {

	String[] messageIds;
	AsyncRequest3 callback2;

	MessageStatusRequest(long placeId, String storeId, String[] messageIds, MessageListener2 listener, AsyncRequest3 callback) {
		super(placeId, storeId, listener, null);
		this.messageIds = messageIds;
		this.callback2 = callback;
	}
	
	@Override
	public void notifyStarted(RequestListener2 source) {
		listener.onRequestCancelled(callback);
		callback2.markIdle();
	}

	@Override
	public void notifyResult(RequestListener2 source, Node result) {
		// pending is true only when the result node has a pending child.
		boolean responsePending = ChildLookup.hasChild(result, "pending");
		Enumeration children = result.getChildrenNamed("message-id");
		// This local hides the field of the same name, so the field keeps the ids that were sent.
		// A null enumeration leaves it null, and an enumeration with no elements gives an empty
		// array.
		String[] messageIds = null;
		if (null!=children) {
			Vector list = new Vector();
			while((children.hasMoreElements())) {
				Node item = (Node)children.nextElement();
				// Each id is the id attribute of a message-id child, collected in document order.
				list.addElement(StringAttributes.getString(item, "id"));
			}
			
			messageIds = new String[list.size()];
			list.copyInto(messageIds);
		}
		
		callback2.notifyComplete(responsePending, messageIds);
	}

	@Override
	public void notifyError(RequestListener2 source, NBException error) {
		listener.onRequestError(error, callback);
		callback2.markIdle();
	}

	@Override
	protected void appendContent(ElementWrapper parent) {
		// A null id array adds no message-id elements; otherwise one element is added under parent
		// for each id.
		if (messageIds != null) {
			for(int i=0; i<messageIds.length; i++) {
				ElementWrapper item = new ElementWrapper("message-id", parent);
				StringAttributes.setString(item, "id", messageIds[i]);
			}
		}
	}

	@Override
	public void notifyCancelled(RequestListener2 source) {
		listener.onRequestTimedOut(callback);
		callback2.markIdle();
	}

	@Override
	protected String getType() {
		return "message-status";
	}

}
