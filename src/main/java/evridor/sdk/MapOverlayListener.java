/*
 * Callback contract between a map view and overlay code. It covers building tile request URLs,
 * drawing on an Android Canvas, reporting pin touches, drags and drops by integer pin id, and
 * turning labels, points of interest, routes and traffic on or off. It holds no state, so
 * implementers supply all behaviour.
 */
package evridor.sdk;

import android.graphics.Canvas;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Rectangle;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.map.android.CustomLayer;
import com.evridor.map.android.MapView;
import com.evridor.map.android.POILayer;

public abstract interface MapOverlayListener
{
  /**
   * Takes tile position x, y and zoom together with a request id and untyped user data, and
   * returns the URL as a string.
   */
  public abstract String buildRequestUrl(MapView.UserParameterCallbackListener listener, CustomLayer layer, int x, int y, int zoom, String parameter, int requestId, Object userData);
  
  public abstract void drawOverlay(Canvas canvas);
  
  public abstract void drawOverlayAt(Canvas canvas, int x, int y, int size);
  
  public abstract void requestAutoPins(MapView.POIExtractionCallbackListener listener, POILayer layer, byte[] data);
  
  public abstract Rectangle getRectangle(int x, int y, int zoom);
  
  public abstract boolean onPinDragEnd(int pinId, Coordinates coordinates);
  
  public abstract boolean onPinDragRequest(int pinId);
  
  public abstract boolean onPinDropEvent(int x, int y);
  
  public abstract boolean onPinTouched(int pinId, boolean selected);
  
  public abstract void setCenter(double latitude, double longitude, double zoom, boolean animated, boolean notify);
  
  /**
   * Each visibility setter pairs the new state with a separate refresh flag.
   */
  public abstract void setLabelsVisible(boolean visible, boolean refresh);
  
  public abstract void onPinSelected(int pinId);
  
  public abstract void onPinAdded(int pinId);
  
  public abstract void setPoiVisible(boolean visible, boolean refresh);
  
  public abstract void setRoutesVisible(boolean visible, boolean refresh);
  
  public abstract void setTrafficVisible(boolean visible, boolean refresh);
  
  public abstract void setZoomLevel2(int level, int duration);
  
  public abstract void showIncident(TrafficIncident incident);
}
