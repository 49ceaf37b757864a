/*
 * Presents a MapDataProvider's traffic items as TrafficEvent objects. Each getTrafficEvents call
 * builds a new list with one event per item, empty when the provider returns null; the constructor
 * fails with ClassCastException for any other object.
 */
package evridor.sdk;

import com.evridor.common.data.TrafficEvent;
import com.evridor.common.traffic.TrafficInformation;
import com.jalnetec.nb.data.TrafficItem;

import java.util.ArrayList;
import java.util.List;

public class TrafficInformationAdapter implements TrafficInformation {
    private MapDataProvider source;

    public TrafficInformationAdapter(Object obj) {
        this.source = (MapDataProvider) obj;
    }

    @Override
    public List<TrafficEvent> getTrafficEvents() {
        List<TrafficEvent> result = new ArrayList<>();
        TrafficItem[] trafficItems = this.source.getAllNodes();
        if (trafficItems != null) {
            for (TrafficItem trafficItem : trafficItems) {
                result.add(new TrafficEvent(trafficItem));
            }
        }
        return result;
    }
}
