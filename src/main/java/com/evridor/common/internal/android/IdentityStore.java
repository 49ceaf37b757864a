/*
 * Persists an MDN string and a GUID byte array in the private "nbisdk" SharedPreferences of the
 * context's Android Context. The GUID is kept as a length entry plus one int entry per byte, and
 * getGuid rebuilds the array from those entries.
 */
package com.evridor.common.internal.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridor.common.internal.NBIContextImpl;

public class IdentityStore {
  NBIContextImpl context;
  final private static String guidLengthKey = "guid_len";
  final private static String guidKey = "guid";
  final private static String mdnKey = "mdn";
  public IdentityStore(NBIContextImpl c) {
    context = c;
  }
  
  private SharedPreferences getSharedPreferences() {
    return context.getContext().getSharedPreferences("nbisdk", Context.MODE_PRIVATE);
  }
  
  public void setMdn(String mdn) {
    SharedPreferences.Editor editor = getSharedPreferences().edit();
    
    editor.putString(mdnKey, mdn);
    editor.commit();
  }
  
  public void setGuid(byte[] guid) {
    SharedPreferences.Editor editor = getSharedPreferences().edit();
    
    // A 2-byte GUID writes guid_len, guid0 and guid1; commit writes all entries at once and
    // synchronously.
    editor.putInt(guidLengthKey, guid.length);
    for(int i = 0; i < guid.length; i++) {
      editor.putInt(guidKey + String.valueOf(i), guid[i]);
    }
    editor.commit();
  }
  
  public byte[] getGuid() {
    // A missing or zero length means no GUID, so null is returned rather than an empty array.
    if(!hasGuid()) {
      return null;
    }
    SharedPreferences pref = getSharedPreferences();
    int length = pref.getInt(guidLengthKey, 0);
    byte[] guid = new byte[length];
    
    for(int i = 0; i < length; i++) {
      // Each int is cast back to a byte, so a stored -1 returns as byte -1.
      guid[i] = (byte)pref.getInt(guidKey + String.valueOf(i), 0);
    }
    
    return guid;
  }
  
  public boolean hasGuid() {
    return getSharedPreferences().getInt(guidLengthKey, 0) > 0;
  }
  
  public boolean hasMdn() {
    // getMDN defaults to an empty string, so an unset MDN counts as absent.
    return getMDN().length() > 0;
  }
   
  public String getMDN() {
    return getSharedPreferences().getString(mdnKey, "");
  }
}
