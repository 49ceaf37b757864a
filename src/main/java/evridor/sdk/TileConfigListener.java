/*
 * Abstract tile listener that receives coordinate grids with a version byte and layer set
 * configuration.
 */
package evridor.sdk;

import com.jalnetec.nb.data.CoordinateGrid;
import com.jalnetec.nb.tile.unifiedmap.config.ConfigManager;

public abstract class TileConfigListener extends TileListenerBase
{
    public abstract void onTiles(CoordinateGrid grid[], byte version);
    public abstract void onConfig(ConfigManager.LayerSetListener layerset);

}
