package com.evridor.common.internal.android;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;

/**
 * This class is used to provide information about the Navkit resources that
 * agent needs to provide to the SDK
 */
public class NavResource {

    /**
     * parse matches these names exactly, so renaming a constant changes which strings parse.
     */
    public static enum ResType {        
        common,
        
        localized,
        
        voices;
        
        //returns the ResType as Resource Type
        public static ResType parse(String s) {            
            // Case-sensitive. An unknown name throws IllegalArgumentException and null throws
            // NullPointerException.
            return Enum.valueOf(ResType.class, s);
        }
        
        //returns all the Resource Types
        public static ResType[] getAll() {
            // The caller owns the returned array, so changing it does not affect the enum.
            return values().clone();
        }           
    }
    
    /** zipped common resources file names */
    public static final String commonZipName = "NavKit/NK_common.zip";
        
    /**
     * Retrieves the zip name for localized resource file by platform specific locale
     * 
     * @param context
     * @return returns the zip name for localized resources
     */
    public static String getResourceZipName(LTKContext context) {
        // With locale "en-US" this gives "NavKit/NK_en-US.zip".
        return "NavKit/NK_" + getLocale(context) + ".zip";
    }   
    
    
    /**
     * Gets the zip name for audio file for specified device and locale
     * @param context
     * @param device
     * @return returns the zip name for audio file
     */
    public static String getAudioZipName(LTKContext context, String device) {
        String audioResourceName = null;
        
        // A null or empty device both select the name without a device part.
        if(device != null && !device.isEmpty()) {
            // Locale "en-US" and device "hd" give "NavKit/NK_en-US-hd_audio.zip".
            audioResourceName = "NavKit/NK_" + getLocale(context) + "-" + device + "_audio.zip";
        } else {
            audioResourceName = "NavKit/NK_" + getLocale(context) + "_audio.zip";
        }
        
        return audioResourceName;
    }
    
    /**
     * Retrieves the locale string from the internal context
     * @param context
     * @return returns the locale string of the internal context
     */
    public static String getLocale(LTKContext context)   {
    	// Throws ClassCastException if the internal object is not an NBIContextImpl.
    	return ((NBIContextImpl)context.getInternalObject()).getLocale();
    }
    
    
    /**
     * Gets the resource name for audio file for specified device and locale
     * @param context
     * @param device
     * @return returns the resource name for audio resources
     */
    public static String getAudioResourceName(LTKContext context, String device) {
        // This is getAudioZipName's result without the ".zip" suffix, so keep the two in step.
        String audioResourceName = null;
        
        if(device != null && !device.isEmpty()) {
            audioResourceName = "NavKit/NK_" + getLocale(context) + "-" + device + "_audio";
        } else {
            audioResourceName = "NavKit/NK_" + getLocale(context) + "_audio";
        }
        
        return audioResourceName;
    }
    
    
}
