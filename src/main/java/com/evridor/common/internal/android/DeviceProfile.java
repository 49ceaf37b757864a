/*
 * Declares a MemoryCallbacks type that also accepts an Android Context.
 */
package com.evridor.common.internal.android;

import android.content.Context;

import com.evridor.common.internal.MemoryCallbacks;

public interface DeviceProfile 
extends MemoryCallbacks {
  public void setContext(Context context);  
}
