package evridor.sdk;

import com.evridor.common.data.Place;
import com.evridor.map.android.Pin;
import com.jalnetec.nb.data.TrafficIncident2;

public class PlaceMarker extends Pin {

  TrafficIncident2 place2;

  /**
   * Constructor of PlaceMarker
   * @param resId The resource ID passed to the pin.
   * @param place2 Place which pin indicates.
   */
  public PlaceMarker(int resId, TrafficIncident2 place2) {
    // The pin receives a Place built from the incident, while the incident itself is kept for
    // getPlace2.
    super(resId, new Place(place2));
    this.place2 = place2;
  }

  /*
   * get the place2.
   */
  public TrafficIncident2 getPlace2() {
    return place2;
  }
}
