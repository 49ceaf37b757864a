/*
 * Wraps a tile provider for a custom tile layer that the native map controller manages. The
 * constructor wraps the provider, registers the layer with its tile size, zoom range, z order and
 * visibility, and then gives the wrapper the returned layer id. Once the id is 0 after detach,
 * invalidation and visibility changes are ignored and isVisible reports false. The cached
 * collision detection flag is still returned.
 */
package com.evridor.map3d.internal.model;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Layer;
import com.evridor.map3d.model.TileProvider;

/**
 * Class representing a Layer on map.
 *
 */
public class LayerImpl implements Layer {
    private NativeMapController nativeMapController;

    private int id;
    /**
     * Wrapper around the caller's provider; it is given this layer's id after registration and 0
     * on detach.
     */
    private TileProviderImpl tileProvider;

    private int tileWidth;
    private int tileHeight;
    private int minZoom;
    private int maxZoom;
    private int zOrder;
    private boolean visible;
    private boolean collisionDetectionEnabled;

    /**
     * constructor for LayerImpl.
     *
     * @param nativeMapController              nativeMapController
     *
     * @param tileProvider              tileProvider
     *
     * @param tileWidth                 tile width in pixel
     *
     * @param tileHeight                tile height in pixel
     *
     * @param minZoom                   minZoom
     *
     * @param maxZoom                   maxZoom
     *
     * @param zOrder                    zOrder
     *
     * @param visible                   visible
     */
    public LayerImpl(NativeMapController nativeMapController, TileProvider tileProvider,
            int tileWidth, int tileHeight, int minZoom, int maxZoom, int zOrder, boolean visible) {
        this.nativeMapController = nativeMapController;
        this.tileProvider = new TileProviderImpl(tileProvider);
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.zOrder = zOrder;
        this.visible = visible;
        // Collision detection starts enabled without a native call, so a first
        // enableCollisionDetection(true) is skipped as unchanged.
        collisionDetectionEnabled = true;
        id = nativeMapController.addLayer(this.tileProvider, tileWidth, tileHeight, minZoom,
                                          maxZoom, zOrder, visible);
        // The id is known only after addLayer returns, so the wrapper receives it in a second
        // step.
        this.tileProvider.setLayerId(id);
    }

    /**
     * detach TileProvider.
     */
    public void detach() {
        // The wrapper is reset together with the layer, so both agree the layer is gone; no native
        // removal is made here.
        this.tileProvider.setLayerId(0);
        this.id = 0;
    }

    @Override
    public void enableCollisionDetection(boolean enabled) {
        if (0 == id) {
            return;
        }
        if (enabled == collisionDetectionEnabled) {
            return;
        }
        // The native call is made before the cached flag changes; a repeated call with the same
        // value has already returned above.
        nativeMapController.enableCustomLayerCollisionDetection(id, enabled);
        collisionDetectionEnabled = enabled;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void invalidate() {
        if (0 == id) {
            return;
        }
        nativeMapController.invalidateLayer(id);
    }

    @Override
    public void invalidate(int zoomLevel) {
        if (0 == id) {
            return;
        }
        nativeMapController.invalidateLayer(id, zoomLevel);
    }

    @Override
    public void invalidate(int zoomLevel, int column, int row) {
        if (0 == id) {
            return;
        }
        nativeMapController.invalidateLayer(id, zoomLevel, column, row);
    }

    @Override
    public boolean isCollisionDetectionEnabled() {
        return this.collisionDetectionEnabled;
    }

    public boolean isDetatched() {
        return id == 0;
    }

    @Override
    public boolean isVisible() {
        // A detached layer reports itself invisible whatever the cached flag says.
        if (0 == id) {
            return false;
        }
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        if (0 == id) {
            return;
        }
        this.visible = visible;
        nativeMapController.setLayerVisible(id, visible);
    }

}
