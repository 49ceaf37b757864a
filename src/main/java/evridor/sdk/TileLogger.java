/*
 * Static debug-logging helpers for map objects, each taking a log tag as className. logTileInfo
 * writes one line through android.util.Log.d; the other helpers have empty bodies, so calling them
 * produces no output.
 */
package evridor.sdk;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;

public class TileLogger  extends Log3{

	public static void logMatrix(String className, Matrix matrix) {
	}
	
	public static void logPoint(String className, PointF point) {
	}

	/**
	 * Writes one debug line tagged className, as key: (x, y, zoom, tileSize, type, scale, format).
	 * tile must not be null.
	 */
	public static void logTileInfo(String className, String key, MapTile tile) {
	    // Values are joined by string concatenation, so any null field prints as the text null.
	    Log.d(className, key + ": " + "("
	    		+ tile.getX() + ", "
	    		+ tile.getY() + ", "
	    		+ tile.getZoom() + ", "
	    		+ tile.getTileSize() + ", "
	    		+ tile.getType() + ", "
	    		+ tile.getScale() + ", "
	    		+ tile.getFormat() + ")"
	    		);
	}

	public static void logTileGrid(String className, TileGrid grid) {
	}	

	public static void logBaseLayer(String className, BaseLayer baseLayer) {
	}

	public static void logMapTransform(String className, MapTransform transform) {
	}

	public static void logTileResult(String className, TileResult result) {
	}

	public static void logMapConfig(String className, MapConfig config) {
	}

	public static void logMapTile(String className, MapTile tile) {
	}

	public static void logTileState(String className, TileState tileState) {
	}

	public static void logTileLayer(String className, TileLayer2 soruce, TileState tileState) {
	}

}
