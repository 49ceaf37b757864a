/*
 * Reads an overlay's anchor point, vector map, scale and rotation from a placement node. A null
 * node gives a placement with null references and zero scale and rotation.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.nb.data.GeoPoint;

public class OverlayPlacement
{
  public GeoPoint point;
  public RoadList vectorMap;
  public double scale;
  public double rotation;

  public OverlayPlacement(Node placementNode)
  {
    if (placementNode != null) {
      // The point and vector-map children are read through getRequiredChild, while scale and
      // rotation are float attributes widened to double.
      this.point = new GeoPoint(ChildLookup.getRequiredChild(placementNode, "point"));
      this.vectorMap = new RoadList(ChildLookup.getRequiredChild(placementNode, "vector-map"));
      this.scale = FloatAttributes.getFloat(placementNode, "scale");
      this.rotation = FloatAttributes.getFloat(placementNode, "rotation");
    } else {
      this.point = null;
      this.vectorMap = null;
      this.scale = (this.rotation = 0.0D);
    }
  }
}
