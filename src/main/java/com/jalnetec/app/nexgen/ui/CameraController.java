/*
 * Declares abstract map-camera controls: zoom, tracking and following, rotation and tilt with
 * matching queries, camera parameters, on-map overlays, recentring and a search start. No state or
 * behaviour lives here.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.common.LTKRequest;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.search.singlesearch.SingleSearchInformation;

public abstract class CameraController {

	public abstract void setZoomLevel(int zoomLevel);

	public abstract void setTracking(boolean tracking);

	public abstract void setRotating(boolean rotating);

	public abstract boolean isRotating();

	public abstract void setTilted(boolean tilted);

	public abstract boolean isTilted();

	public abstract void zoomIn();

	public abstract void zoomOut();

	public abstract void setCamera(CameraParameters mapContent);

	public abstract CameraParameters getCamera();

	public abstract void setFollowing(boolean following);

	public abstract void reset();

	public abstract void setCompass(boolean show);

	public abstract void setScaleBar(boolean show);

	public abstract void setLabel(String label);

	public abstract void setTrackingMode(boolean centered, boolean recentering);

	public abstract void setLocked(boolean locked);

	public abstract void recenter();

	public abstract boolean isAnimating();

	/**
	 * The data array is untyped, so its length and element types are agreed between caller and
	 * implementation.
	 */
	public abstract void startSearch(LTKRequest req, 
			SingleSearchInformation searchInformation, Object[] data);

	public abstract boolean isMoving();

}
