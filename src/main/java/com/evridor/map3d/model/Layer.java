package com.evridor.map3d.model;

/**
 * Represents a logical map layer in the map view.
 * 
 */
public interface Layer {
	/**
	 * If {@link #enableCollisionDetection(boolean)} was set to true, any canceled tile request of
	 * the entire layer may be resubmitted.
	 */
	public void invalidate();
	
	/**
	 * Submits tile requests corresponding to the zoom level.
	 * @param zoomLevel a zoom level. Should be of type integer.
	 */
	public void invalidate(int zoomLevel);

	/**
	 * Submits tiles at the given location and zoom level.
	 * @param longTileCoord longitude tile coordinate
	 * @param latTileCoord latitude tile coordinate
	 * @param zoomLevel a zoom level of the tile, should be of type integer.
	 */
	public void invalidate(int longTileCoord, int latTileCoord, int zoomLevel);
	
	/**
	 * @return Collision detection is enabled or not.
	 */
	public boolean isCollisionDetectionEnabled();
	
	/**
	 * Specify a tile request to be dropped, if same request was provided to LTK Lib.
	 * @param enabled false - drop request, if same request was submitted
	 */
	public void enableCollisionDetection(boolean enabled);
	
	/**
	 * @param visible true - visible, false - invisible
	 */
	public void setVisible(boolean visible);
	
	/**
	 * 
	 * @return true - visible, false - invisible
	 */
	public boolean isVisible();
}
