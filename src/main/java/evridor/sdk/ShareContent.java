/*
 * Named item (the title goes to NamedItem2) that can also carry a place and an event result, both
 * null until set. SendMessageRequest reads the place and name when it builds share content.
 */
package evridor.sdk;

import com.jalnetec.nb.data.EventResult;
import com.jalnetec.nb.data.Place2;

public class ShareContent extends NamedItem2 {

    private Place2 mPlaceData;
    private EventResult mEventInfo;

    public ShareContent( String title ) {
        super(title);
    }

    public void setItemData(Place2 placeData){
        mPlaceData = placeData;
    }

    public void setItemInfo(EventResult eventData){
        mEventInfo = eventData;
    }

    public Place2 getItemData() {
        return mPlaceData;
    }

    public EventResult getItemInfo() {
        return mEventInfo;
    }
}
