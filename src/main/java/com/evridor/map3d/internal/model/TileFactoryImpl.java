/*
 * Builds map tiles through the native controller after checking the tile index: zoom must lie in
 * 2..22, and x and y must lie within the 2^z by 2^z grid.
 */
package com.evridor.map3d.internal.model;

import android.graphics.Bitmap;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Marker;
import com.evridor.map3d.model.Tile;
import com.evridor.map3d.model.TileFactory;

public class TileFactoryImpl implements TileFactory
{
    private static final int MIN_ZOOM_LEVEL = 2;
 
    private static final int MAX_ZOOM_LEVEL = 22;
    
    private NativeMapController nativeMapController;
    
    public TileFactoryImpl(NativeMapController nativeMapController)
    {
        this.nativeMapController = nativeMapController;
    }
    
    private static boolean isValidIndex(int x, int y, int z)
    {
        if (z < MIN_ZOOM_LEVEL || z > MAX_ZOOM_LEVEL)
        {
            return false;
        }
        
        // Largest index at zoom z; for z = 3, max is 7, so x = 8 is rejected, and at z = 22 it is
        // 4194303, which still fits in an int.
        int max = (int)Math.pow(2, z) - 1;
        if (x < 0 || x > max || y < 0 || y > max)
        {
            return false;
        }
        
        return true;
    }
    
    @Override
    public Tile create(Bitmap bitmap, int x, int y, int zoomLevel)
    {
        if (null != bitmap && !bitmap.isRecycled() && !isValidIndex(x, y, zoomLevel))
        {
            return null;
        }
        
        return null;
    }

    @Override
    public Tile create(Marker[] markers, int x, int y, int zoomLevel)
    {
        // A null or empty marker array yields null, the same as a bad index.
        if ((null == markers) || (markers.length <= 0) || !isValidIndex(x, y, zoomLevel))
        {
            return null;
        }
        // The native call takes the zoom level before x and y.
        return nativeMapController.createTile(markers, zoomLevel, x, y);
    }

}
