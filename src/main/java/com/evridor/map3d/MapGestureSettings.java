/*
 * Holds four on/off flags for the map's tilt, zoom, rotate and scroll gestures, which
 * MapController hands to the native map controller through setGestureSettings. The no-argument
 * constructor turns every gesture on, the four-argument one sets each flag directly, and the
 * enable methods change one flag at a time.
 */
package com.evridor.map3d;

public class MapGestureSettings{
	private boolean tiltGesturesEnabled;
	private boolean zoomGesturesEnabled;
	private boolean rotateGesturesEnabled;
	private boolean scrollGesturesEnabled;

	/**
	 * Every gesture starts enabled, so callers only switch off the ones they need.
	 */
	public MapGestureSettings() {
		this.tiltGesturesEnabled = true;
		this.zoomGesturesEnabled = true;
		this.rotateGesturesEnabled = true;
		this.scrollGesturesEnabled = true;
	}
	
	public MapGestureSettings(boolean tiltGesturesEnabled,
			boolean zoomGesturesEnabled, boolean rotateGesturesEnabled,
			boolean scrollGesturesEnabled) {
		this.tiltGesturesEnabled = tiltGesturesEnabled;
		this.zoomGesturesEnabled = zoomGesturesEnabled;
		this.rotateGesturesEnabled = rotateGesturesEnabled;
		this.scrollGesturesEnabled = scrollGesturesEnabled;
	}
	
	/**
	 * Returns this so calls can chain; for example, new
	 * MapGestureSettings().enableTiltGestures(false).enableRotateGestures(false) leaves only zoom
	 * and scroll on.
	 */
	public MapGestureSettings enableRotateGestures(boolean enable){
		this.rotateGesturesEnabled = enable;
		return this;
	}
	
	public MapGestureSettings enableScrollGestures(boolean enable){
		this.scrollGesturesEnabled = enable;
		return this;	
	}
	
	public MapGestureSettings enableTiltGestures(boolean enable){
		this.tiltGesturesEnabled = enable;
		return this;
	}
	
	public MapGestureSettings enableZoomGestures(boolean enable){
		this.zoomGesturesEnabled = enable;
		return this;
	}
	
	public boolean isRotateGesturesEnabled(){
		return this.rotateGesturesEnabled;
	}
	
	public boolean isScrollGesturesEnabled(){
		return this.scrollGesturesEnabled;
	}
	
	public boolean isTiltGesturesEnabled(){
		return this.tiltGesturesEnabled;
	}
	
	public boolean isZoomGesturesEnabled(){
		return this.zoomGesturesEnabled;
	}
}
