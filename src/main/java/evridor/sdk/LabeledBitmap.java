/*
 * Holds an Android Bitmap with a text label and a MapTile, all set once by the constructor with no
 * setters and exposed only through getters.
 */
package evridor.sdk;

import android.graphics.Bitmap;

public class LabeledBitmap {
  private Bitmap bitmap;
  private String label;
  private MapTile icon;

  public LabeledBitmap(
          Bitmap paramBitmap, String paramString, MapTile paramMapTile) {
    bitmap = paramBitmap;
    label = paramString;
    icon = paramMapTile;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public String getLabel() {
    return label;
  }

  public MapTile getIcon() {
    return icon;
  }
}
