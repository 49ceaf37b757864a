/*
 * Holds one bitmap and an integer owner key in a hashtable under two fixed slots. The getters
 * return null or -1 while a slot is empty, and destroy recycles the bitmap and empties the table.
 */
package com.evridor.common.internal;

import android.graphics.Bitmap;

import java.util.Hashtable;

public class BitmapHolder {

  private final static String BITMAP_SLOT = "ossBitmap";

  private final static String KEY_SLOT = "ossKey";

  private Hashtable values;

  BitmapHolder() {
    values = new Hashtable();
  }

  public void storeBitmap(Bitmap b, int key) {
    values.put(BITMAP_SLOT, b);
    values.put(KEY_SLOT, key);
  }

  public int getBitmapOwner() {
    Integer key = (Integer)values.get(KEY_SLOT);
    if (key == null) {
      return -1;
    }
    return key.intValue();
  }

  public void destroy() {
    Bitmap bitmap = getBitmap();
    if (bitmap != null) {
      bitmap.recycle();
    }
    values.clear();
    // Nothing may be called after destroy, because every method reads this table.
    values = null;
  }

  public Bitmap getBitmap() {
    Object obj = values.get(BITMAP_SLOT);
    if (obj != null) {
      return (Bitmap)obj;
    }
    return null;
  }

  public void setBitmapOwner(int key) {
    values.put(KEY_SLOT, key);
  }
}
