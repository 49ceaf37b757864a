/*
 * Keeps the screen width, height and density in static fields, preset to 480x800 at 240 dpi until
 * init replaces them with the default display's metrics.
 */
package com.jalnetec.pal.android.ndk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Holds the display size and density, read from the window manager.
 */
public class PalDisplay {
	public static int mWidth = 480;
	public static int mHeight = 800;
	public static int mDPI = 240;
	
	public static void init(Context context){
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		DisplayMetrics dm = new DisplayMetrics();   
		windowManager.getDefaultDisplay().getMetrics(dm);
		
		mDPI = dm.densityDpi;
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}
}
