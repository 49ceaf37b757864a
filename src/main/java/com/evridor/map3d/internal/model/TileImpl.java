/*
 * Tracks a native tile by its id, with 0 meaning recycled; recycle destroys the native tile once,
 * while detach only forgets the id.
 */
package com.evridor.map3d.internal.model;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Tile;

public class TileImpl implements Tile
{
    private int id = 0;

    private NativeMapController nativeMapController;

    public TileImpl(NativeMapController nativeMapController, int id)
    {
        this.nativeMapController = nativeMapController;
        this.id = id;
    }

    public void detach()
    {
        id = 0;
    }

    public int getId()
    {
        return id;
    }

    public boolean isRecycled()
    {
        return (id == 0);
    }

    public void recycle()
    {
        // This guard makes repeated recycle calls, or a call after detach, do nothing.
        if (id != 0)
        {
            nativeMapController.destroyTile(id);
            id = 0;
        }
    }
}
