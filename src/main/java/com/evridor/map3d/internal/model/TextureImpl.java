/*
 * Holds a bitmap registered with the native map controller; the id is its handle, and 0 marks it
 * recycled, whether registration failed, recycle ran, or detach dropped it.
 */
package com.evridor.map3d.internal.model;

import android.graphics.Bitmap;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Texture;

public class TextureImpl implements Texture
{
    private int id;

    private NativeMapController nativeMapController;

    public TextureImpl(NativeMapController nativeMapController, Bitmap bitmap)
    {
        id = this.hashCode();
        this.nativeMapController = nativeMapController;
        if (!this.nativeMapController.addTex(this, bitmap))
        {
            id = 0;
        }
    }

    public void detach()
    {
        // Clears the id without calling removeTex on the controller.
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
        if (id == 0)
        {
            return;
        }
        nativeMapController.removeTex(this);
        id = 0;
    }

}
