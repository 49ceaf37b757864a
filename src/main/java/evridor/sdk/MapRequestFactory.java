/*
 * Builds the map's layer objects using one shared pattern. Each factory method casts
 * initialParam.getSettings() to PropertySet and passes it, with the context, url and parent, to
 * the layer's constructor. It then sets the layer's index and visibility and, for some tile
 * layers, the api key, layer id, server url, enabled flag and caching. A null initialParam throws
 * NullPointerException, and settings that are not a PropertySet throw ClassCastException before
 * any layer is built. The methods share no state, so they can be called in any order.
 */
package evridor.sdk;

import com.evridor.common.LTKContext;

public class MapRequestFactory
{
  /**
   * The fixed indexes used below equal some of these constants: 1 is SETTING_A, 1000 SETTING_C,
   * 1500 SETTING_D, 5000 SETTING_G, 10000 both SETTING_I and SETTING_J, 12000 SETTING_K, 12500
   * SETTING_L, 12800 SETTING_M, 19900 SETTING_O and 20000 SETTING_P.
   */
  public static final int SETTING_A = 1;
  public static final int SETTING_B = 5;
  public static final int SETTING_C = 1000;
  public static final int SETTING_D = 1500;
  
  public static final int SETTING_E = 2000;
  public static final int SETTING_F = 3000;
  public static final int SETTING_G = 5000;
  public static final int SETTING_H = 5100;
  public static final int SETTING_I = 10000;
  public static final int SETTING_J = 10000;
  public static final int SETTING_K = 12000;
  public static final int SETTING_L = 12500;
  public static final int SETTING_M = 12800;
  public static final int SETTING_N = 13000;
  public static final int SETTING_O = 19900;
  public static final int SETTING_P = 20000;
  
  /**
   * Uses the fixed index 12800 and makes the pin layer visible; the overload below does the same
   * with an index chosen by the caller.
   */
  public static PinLayer createMapRequest(LTKContext context, String url, BaseLayer parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    PinLayer pinRequest = new PinLayer(context, url, parent, customParams);
    
    pinRequest.setIndex(12800);
    pinRequest.setVisible(true);
    return pinRequest;
  }
  
  public static PinLayer createMapRequest(LTKContext context, String url, BaseLayer parent, PropertySet initialParam, int index)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    PinLayer pinRequest = new PinLayer(context, url, parent, customParams);
    
    pinRequest.setIndex(index);
    pinRequest.setVisible(true);
    return pinRequest;
  }
  
  /**
   * Sets index 1 and enables the layer with caching under the base_map server url. The overload
   * with an index argument sets only the index, visibility and caching, and leaves the api key,
   * layer id, server url and enabled flag as TileLayer2's constructor sets them.
   */
  public static TileLayer2 createBaseMapRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    TileLayer2 baseRequest = new TileLayer2(context, url, parent, customParams);
    baseRequest.setIndex(1);
    baseRequest.setVisible(true);
    
    baseRequest.setApiKey("png");
    baseRequest.setLayerId("192");
    baseRequest.setServerUrl("base_map");
    baseRequest.setEnabled(true);
    baseRequest.setCacheEnabled(true);
    
    return baseRequest;
  }
  
  public static TileLayer2 createBaseMapRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam, int index)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    TileLayer2 baseRequest = new TileLayer2(context, url, parent, customParams);
    baseRequest.setIndex(index);
    baseRequest.setVisible(true);
    baseRequest.setCacheEnabled(true);
    
    return baseRequest;
  }
  
  /**
   * The traffic incident layer is created hidden at index 12000.
   */
  public static TrafficIncidentLayer createRouteRequest(LTKContext context, String url, BaseLayer parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    TrafficIncidentLayer routeLayer = new TrafficIncidentLayer(context, url, parent, customParams);
    
    routeLayer.setIndex(12000);
    routeLayer.setVisible(false);
    return routeLayer;
  }
  
  /**
   * Configured like the base map, but under auto_pin and with enabled set to false, while it stays
   * visible and cached.
   */
  public static PoiTileLayer createAutoPinRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam, int index)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    PoiTileLayer poiLayer = new PoiTileLayer(context, url, parent, customParams);
    
    poiLayer.setIndex(index);
    poiLayer.setVisible(true);
    
    poiLayer.setApiKey("png");
    poiLayer.setLayerId("192");
    poiLayer.setServerUrl("auto_pin");
    poiLayer.setEnabled(false);
    poiLayer.setCacheEnabled(true);
    
    return poiLayer;
  }
  
  /**
   * Creates the layer hidden, disabled and uncached at index 1000 under the traffic server url.
   */
  public static TileLayer2 createTrafficRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    TileLayer2 trafficLayer = new TileLayer2(context, url, parent, customParams);
    
    trafficLayer.setIndex(1000);
    trafficLayer.setVisible(false);
    
    trafficLayer.setApiKey("png");
    trafficLayer.setLayerId("192");
    trafficLayer.setServerUrl("traffic");
    trafficLayer.setEnabled(false);
    trafficLayer.setCacheEnabled(false);
    
    return trafficLayer;
  }
  
  /**
   * Visible at index 19900, which is the largest index used here except 20000.
   */
  public static MemoryDebugOverlay createOverlayRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    MemoryDebugOverlay overlayLayer = new MemoryDebugOverlay(context, url, parent, customParams);
    
    overlayLayer.setIndex(19900);
    overlayLayer.setVisible(true);
    
    return overlayLayer;
  }
  
  public static CompassLayer createLocationRequest(LTKContext context, String url, BaseLayer parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    CompassLayer currentLocationLayer = new CompassLayer(context, url, parent, customParams);
    
    currentLocationLayer.setIndex(12500);
    currentLocationLayer.setVisible(true);
    
    return currentLocationLayer;
  }
  
  /**
   * Only the index is set here; visibility is left as MapInteractionLayer's constructor sets it.
   */
  public static MapInteractionLayer createSimpleRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    MapInteractionLayer mapToggleLayer = new MapInteractionLayer(context, url, parent, customParams);
    
    mapToggleLayer.setIndex(5000);
    return mapToggleLayer;
  }
  
  /**
   * The zoom and traffic flags come from initialParam itself, not from the PropertySet returned by
   * its getSettings. The layer starts hidden at index 20000.
   */
  public static ZoomLayer createSearchRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    ZoomLayer searchLayer = new ZoomLayer(context, url, parent, customParams);
    
    searchLayer.setIndex(20000);
    searchLayer.setZoomEnabled(initialParam.isZoomEnabled());
    searchLayer.setTrafficEnabled(initialParam.isTrafficEnabled());
    searchLayer.setVisible(false);
    
    return searchLayer;
  }
  
  /**
   * Same settings as the traffic layer except for index 1500 and the route server url.
   */
  public static RouteMapLayer createRouteMapRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    RouteMapLayer routeLayer = new RouteMapLayer(context, url, parent, customParams);
    
    routeLayer.setIndex(1500);
    routeLayer.setVisible(false);
    
    routeLayer.setApiKey("png");
    routeLayer.setLayerId("192");
    routeLayer.setServerUrl("route");
    routeLayer.setEnabled(false);
    routeLayer.setCacheEnabled(false);
    
    return routeLayer;
  }
  
  public static MapLayerManager2 createTileRequest(LTKContext context, String url, TileLayer2 parent, PropertySet initialParam)
  {
    PropertySet customParams = (PropertySet)initialParam.getSettings();
    
    MapLayerManager2 requestManager = new MapLayerManager2(context, url, parent, customParams);
    
    requestManager.setIndex(10000);
    requestManager.setVisible(true);
    
    return requestManager;
  }
}
