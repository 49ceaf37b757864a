/*
 * Scales lengths and points by the current pinch-zoom factor, scaling points about the pinch
 * focus.
 */
package evridor.sdk;

public class MapScaler
{
  public static int scaleValue(PinchZoomState pinchzoomstate, int value)
  {
    float scale = pinchzoomstate.getScale();
    return (int)(value * scale);
  }
  
  public static void scalePoint(PinchZoomState pinchzoomstate, int[] parms)
  {
    float scale = pinchzoomstate.getScale();
    float startx = pinchzoomstate.getFocusX();
    float starty = pinchzoomstate.getFocusY();
    // Moves each coordinate toward or away from the focus by the scale, then truncates toward
    // zero. For example, focus (100,100), scale 2 and point (150,80) give (200,60). parms must
    // have at least two entries.
    parms[0] = ((int)(startx + (parms[0] - startx) * scale));
    parms[1] = ((int)(starty + (parms[1] - starty) * scale));
  }
}
