/*
 * Builds a DefaultConfigProvider profile from Android device data and serves it through the
 * ConfigStore interface. The constructor does all the work once: it reads the phone number, model,
 * carrier and server host, applies the build serial when there is no phone number, sets the unique
 * id and records the default display's size and density. Every interface method afterwards
 * forwards to that profile, except that getStream checks the phone number first. The phone number
 * and carrier lookups use TelephonyManager, reflection on build classes and PackageManager feature
 * flags.
 */
package com.evridor.common.internal.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evridor.common.internal.CharArrayHelper;
import com.evridor.common.internal.ConfigStore;
import com.evridor.common.internal.DefaultConfigProvider;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.ServerHost;

import java.io.InputStream;

import evridor.sdk.RequestParams3;

/**
 * Represents the device information on the android platform,
 * such as the phone number, model, carrier and display metrics.
 */
public class DeviceInfo implements ConfigStore {
  /**
   * Null when no usable line number was found; this decides both whether the serial fallback runs
   * and what getStream returns.
   */
  private String phoneNumber = null;
  private DefaultConfigProvider profile = null;

  /**
   * Initializes device provider
   */  
  public DeviceInfo(Context context, String hostname, String identifier) {
    this.phoneNumber = getPhoneNumber(context);
    profile = new DefaultConfigProvider(0);
    profile.setUserIdentifier(phoneNumber);
    // Removes hyphens and spaces from the model, so "Nexus 5-X" becomes "Nexus5X".
    profile.setDevice(Build.MODEL.replaceAll("-", "").replaceAll(" ", ""));              
    profile.setCarrier(getCarrierName(context));
    profile.setProductName("Android");
    
    // Parse hostname
    ServerHost server = new ServerHost(hostname);
    // Parsed before name() and getDomain() are read; the name becomes the profile's authentication
    // token and the domain its host.
    server.parse();
    profile.setAuthenticationToken(server.name());
    profile.setHost(server.getDomain());
    
    
    if(phoneNumber == null) {
      /// applying serial number as a fallback mobile identifier
      applySerialFallback();
    }
    // Set after the fallback, so the caller's identifier replaces any serial the fallback stored
    // as the unique id.
    profile.setDeviceUniqueId(identifier);

    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    if(wm != null) {
      Display disp = wm.getDefaultDisplay();
      if(disp != null) {
        DisplayMetrics metrics = new DisplayMetrics();        
        disp.getMetrics(metrics);
                
        int w = disp.getWidth();
        int h = disp.getHeight();
        // Density is a scale relative to 160 dpi, so a density of 1.5 gives 240.
        int dpi = (int)(metrics.density * 160);
        
        profile.setProbeSettings(w, h, dpi);
      }
    }
    
  }
  
  /**
   * Reports an emulator when the ANDROID_ID check holds or the build product is "google_sdk" or
   * "sdk".
   */
  private boolean isEmulator() {
    return Settings.Secure.ANDROID_ID == null ||
      "google_sdk".equals(android.os.Build.PRODUCT) || 
      "sdk".equals(android.os.Build.PRODUCT);
  }
  
  /**
   * Case-insensitive, so a model of "Kindle Fire" returns true.
   */
  public static boolean isKindle() {
    return Build.MODEL.toLowerCase().contains("kindle");
  }

  
  private void applySerialFallback() {    
    String ids = null;
    
    /// retrieves serial number through android.os.Build.SERIAL by reflection
    try {
      // Any exception, such as a missing field, leaves ids null so no fallback values are applied.
      ids = (String)Class.forName("android.os.Build").getField("SERIAL").get(null);
    } catch (Exception ex) {      
    }
    
    // Only a non-empty serial is applied; it becomes the unique id and the other fields get fixed
    // values.
    if(profile != null && ids != null && ids.length() > 0) {
        /// applying fallback info
        byte[] tps = {'{'};
        profile.setDeviceUniqueId(ids);
        profile.setMinVersion(new String(tps));
        profile.setHardwareVersion(new String(new char[] {0}));
        profile.setFirmwareVersion("N/A");
        profile.setClientId(new String(new char[] {0}));
        profile.setApplicationKey(new String(new char[] {0}));        
        profile.setAdsAppId("N/A");
    }
  }
  
  /**
   * returns the phone number
   * 
   * @param context
   * @return phone number of the device
   */
  private String getPhoneNumber(Context context) {
    TelephonyManager phoneManager = 
      (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String phoneNumber = phoneManager.getLine1Number();
    
    // An emulator always gets a fixed number, replacing the line number.
    if( isEmulator() )
    	phoneNumber = "9991119100";
    
    // Normalizes in order: empty becomes null, then a leading "+" is dropped, so "+15551234"
    // becomes "15551234".
    if(phoneNumber != null && phoneNumber.length() == 0) {
      phoneNumber = null;
    }
    if(phoneNumber != null && phoneNumber.startsWith("+")) {
      /// strip the leading "+"
      phoneNumber = phoneNumber.substring(1);
    }
    
    // When this flag is set, a fixed number replaces any result, including null, so the serial
    // fallback is skipped.
    if(LtkConstants.NETWORK_AVAILABLE) {
        phoneNumber = "5555550123";
    }
    
    return phoneNumber;
  }
  
  private String getCarrierName(Context context) {
    String CarrierName = null;
    
    /// retrieves custom build through com.motorola.os.Build.CUSTOMERID 
    /// through the reflection
    try {
      // Any failure of the reflective lookup, including a null field value, is swallowed and the
      // brand is used instead.
      CarrierName = ((String)Class.forName("com.motorola.os.Build").getField("CUSTOMERID").get(null)).toLowerCase();
    } catch (Exception ex) {      
    }
    if(CarrierName == null || CarrierName.length() == 0) 
      CarrierName = Build.BRAND.toLowerCase();
    TelephonyManager phoneManager = 
      (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      
      // Any of the four Verizon features, or "verizon" in either the carrier or the network
      // operator name, yields "Verizon"; all other results stay lowercase.
      final boolean VerizonFlag = hasVerizonFeature(context);
      String operatorName = phoneManager.getNetworkOperatorName().toLowerCase();
      final String VerizonName = "Verizon".toLowerCase(); 
      if( VerizonFlag || CarrierName.contains(VerizonName) || operatorName.contains(VerizonName))
          CarrierName = "Verizon";
    return CarrierName;
  }

  private boolean hasVerizonFeature(Context context) {
  	final PackageManager pm = context.getPackageManager();
  	// With no package manager, no feature can be checked, so the device is treated as not having
  	// them.
  	if(pm == null) return false;
  	return pm.hasSystemFeature("com.verizon.hardware.telephony.lte") ||
  	pm.hasSystemFeature("com.vzw.hardware.lte") ||
  	pm.hasSystemFeature("com.verizon.hardware.telephony.ehrpd") ||
  	pm.hasSystemFeature("com.vzw.hardware.ehrpd");
  }

  /**
   * This and the remaining interface methods forward to the profile built in the constructor.
   */
  @Override
  public RequestParams3 getSettings() { return profile.getSettings(); }

  @Override
  public InputStream getStream() { 
    // With no phone number, a stream from CharArrayHelper.openStream(0) is returned instead of the
    // profile's stream.
    if(phoneNumber == null) {
      /// no phone number available
      return CharArrayHelper.openStream(0);
    }
    return profile.getStream(); 
  }

  @Override
  public String serialize(Object o) { return profile.serialize(o); }

  @Override
  public String deserialize(Object o) { return profile.deserialize(o); }

  @Override
  public String getName(Object o) { return profile.getName(o); }

  @Override
  public Object get(String s) { return profile.get(s); }

  @Override
  public int getNativeContext() { return profile.getNativeContext(); }

  @Override
  public boolean isEnabled(int options) { return profile.isEnabled(options); }

  @Override
  public String getErrorMessage(int status) { 
    return profile.getErrorMessage(status); 
  }

  @Override
  public void put(String name, Object o) { profile.put(name, o); }  
}
