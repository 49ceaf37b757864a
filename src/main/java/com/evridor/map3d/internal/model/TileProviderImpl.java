/*
 * Forwards tile interest and disinterest for x, y, z to a wrapped TileProvider, which may be null,
 * and keeps the layer id assigned by the caller.
 */
package com.evridor.map3d.internal.model;

import com.evridor.map3d.model.Tile;
import com.evridor.map3d.model.TileProvider;

public class TileProviderImpl
{
    private TileProvider tileProvider;

    private int layerId;

    public TileProviderImpl(TileProvider tileProvider)
    {
        this.tileProvider = tileProvider;
    }

    public void disinterest(int x, int y, int z)
    {
        if (tileProvider != null)
        {
            tileProvider.disinterest(x, y, z);
        }
    }

    public int getLayerId()
    {
        return layerId;
    }

    public Tile interest(int x, int y, int z)
    {
        if (tileProvider != null)
        {
            return tileProvider.interest(x, y, z);
        }
        // With no provider, no tile is supplied.
        return null;
    }

    public void setLayerId(int id)
    {
        this.layerId = id;
    }
}
