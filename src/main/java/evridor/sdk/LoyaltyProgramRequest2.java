/*
 * Forwards request status updates to a response listener, handling status 93 itself as a
 * loyalty-card result and passing every other status to the base forwarder.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class LoyaltyProgramRequest2 extends RequestEventForwarder2
{

    public LoyaltyProgramRequest2(ResponseListener2 responseListener)
    {
        super(responseListener);
    }

    public void notifyLoyaltyCards(IndexedCollection2 cards, ResponseListener3 handle) 
    {
        logEvent((new StringBuffer("GetLoyaltyProgramRequest: ")).append("cards count - ").
            append(cards.count()).append(";").toString());
        if(listener != null)
            ((ResponseListener2)listener).onResultReceived(cards, handle);
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle handle, int requestStatus, NBException nbexception, int i, Object obj)
    {
        // For status 93 the payload must be an IndexedCollection2 and the handle a
        // ResponseListener3; any other type makes these casts throw ClassCastException.
        if(requestStatus == 93)
            notifyLoyaltyCards((IndexedCollection2)obj, (ResponseListener3)handle);
        else
            super.onRequestStatusUpdate(handle, requestStatus, nbexception, i, obj);
    }
}
