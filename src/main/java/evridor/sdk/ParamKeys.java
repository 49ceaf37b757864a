/*
 * String keys for parameter lookups: six PARA_KEY_ names for layer, download, store and generator
 * settings, plus the short tx, ty and tz keys for tile x, y and z values.
 */
package evridor.sdk;

public interface ParamKeys {

	public static final String KEY_LAYER_ID = "PARA_KEY_LAYERID";

	public static final String KEY_DOWNLOAD_MANAGER = "PARA_KEY_DOWNLOAD_MANAGER";

	public static final String KEY_DOWNLOAD_LEVEL = "PARA_KEY_DOWNLOAD_LEVEL";

	public static final String KEY_STORE_ROOT = "PARA_KEY_STORE_ROOT";

	public static final String KEY_STORE_CAPACITY = "PARA_KEY_STORE_CAPACITY";

	public static final String KEY_DS_GEN_ID = "PARA_KEY_DS_GEN_ID";

	public static final String TILE_X = "tx";

	public static final String TILE_Y = "ty";

	public static final String TILE_Z = "tz";
}
