/*
 * Keeps one tile source per layer in the private "nbisdk" preferences, under keys made of the
 * layer id plus a suffix such as "Url" or "TileSize". loadTileSource rebuilds a MapConfig from
 * these keys, and saveTileSource writes them back.
 */
package evridor.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridor.common.internal.NBIContextImpl;

public class TileSettingsStore {
	public static final String BASE_MAP_LAYER = "base_map";
	

	NBIContextImpl context;
	public TileSettingsStore(NBIContextImpl context) {
		this.context = context;
	}

	private SharedPreferences getPreferences() {
		return  context.getContext().getSharedPreferences("nbisdk", Context.MODE_PRIVATE);
	}
	
	public MapConfig loadTileSource(String layerId) {
		SharedPreferences sp = getPreferences();
		
		String url = sp.getString(layerId + "Url", null);
		// The Url key decides presence: without it, null is returned. Other missing keys fall back
		// to 19, 1, 256 and the layer id.
		if (url != null) {
			int zoom = sp.getInt(layerId + "MaxZoom", 19);
			// The "MinZoom" key holds the config's rotation, matching what saveTileSource writes.
			int rotation = sp.getInt(layerId + "MinZoom", 1);
			int tileSize = sp.getInt(layerId + "TileSize", 256);
			String typeName = sp.getString(layerId + "TileType", layerId);
			MapConfig mapConfig = new MapConfig(typeName, url, "", "", "", true, rotation, zoom, 0, "", "", tileSize);
			return mapConfig;
		}
		
		return null;
	}
	
	public void saveTileSource(String layerId, MapConfig mapConfig) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(layerId + "MaxZoom", mapConfig.getZoom());
		editor.putInt(layerId + "MinZoom", mapConfig.getRotation());
		// Tile size is stored as at least 128; a config with 64 saves 128.
		editor.putInt(layerId + "TileSize", Math.max(mapConfig.getTileSize(), 128));
		editor.putString(layerId + "TileType", mapConfig.getMapType());
		editor.putString(layerId + "Url", mapConfig.getUrl());
		editor.commit();
		
	}
	
}
