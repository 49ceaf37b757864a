/*
 * Passes map tile and map config callbacks to the NBDispatcher singleton as request events. Each
 * event is tagged with its own numeric code and carries this object as the listener plus the
 * callback's result. Config-closed and progress callbacks are dropped.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;
import com.jalnetec.nb.RequestHandle;

public class RequestEventForwarder extends DispatchingRequestListener3 implements RouteResultListener {

  public RequestEventForwarder(IAppRequestListener codeSegment) {
    super(codeSegment);
  }

  @Override
  public  void onMapTile(TileResult reqNum, DataService reqHandler) {

    // Every forwarded event passes the request handler first and the payload last.
    NBDispatcher.getDispatcher().putNBRequestEvent(reqHandler, this, 19, reqNum);
  }

  @Override
  public  void onMapConfig(MapConfig results, DataService reqHandler) {

    NBDispatcher.getDispatcher().putNBRequestEvent(reqHandler, this, 80, results);
  }

  @Override
  public  void onMapConfigReady(MapConfig routeDirection, DataService reqHandler) {

    NBDispatcher.getDispatcher().putNBRequestEvent(reqHandler, this, 81, routeDirection);
  }

  @Override
  public  void onMapConfigChanged(MapConfig request, DataService reqHandler) {

    NBDispatcher.getDispatcher().putNBRequestEvent(reqHandler, this, 82, request);
  }

  @Override
  public  void onMapConfigClosed(MapConfig step, DataService reqHandler) {
    // Not forwarded.
  }

  @Override
  public void onRequestProgress(int reqNumber, RequestHandle reqHandler) {
    // Progress is not forwarded.
  }
}
