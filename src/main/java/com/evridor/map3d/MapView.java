package com.evridor.map3d;

import android.content.Context;
import android.widget.FrameLayout;

import com.evridor.common.LTKContext;
import com.evridor.map3d.internal.NBResourceManager;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.internal.nbui.BubbleViewMgr;
import com.evridor.map3d.internal.nbui.MapToolBar;
import com.evridor.map3d.internal.nbui.MapToolBarImpl;

/**
 * MapView is a view that renders map content. Call initialize with the MapOptions once; the
 * MapController is available when the map is created (see MapStatusListener.onMapCreated). The
 * activity passes its onPause, onResume and onDestroy on to the view.
 */
public class MapView extends FrameLayout {
    /**
     * All three fields stay null until initialize has run.
     */
    private NativeMapController nativeMapController;
    private MapController mapController;
    private MapToolBar mapToolbar;

    public MapView(Context context) {
        super(context);
    }

    /**
     * Creates and initializes the map in this view, as MapFragment.initialize does in its layout.
     *
     * @param mapOptions
     * @param ltkContext
     */
    public void initialize(MapOptions mapOptions, LTKContext ltkContext) {
        Context context = getContext();

        // Copy resource files to device; the trailing "/" lets resourceFolder be used as a path
        // prefix.
        NBResourceManager resourceManager = new NBResourceManager(context);
        resourceManager.setupResources(mapOptions.assetsFolder);
        mapOptions.resourceFolder = resourceManager.getResourceFolder() + "/";

        mapOptions.languageCode = ltkContext.getLanguage();

        nativeMapController = new NativeMapController(context, ltkContext, mapOptions);
        mapController = new MapController(context, nativeMapController);
        mapToolbar = new MapToolBarImpl(context);
        mapToolbar.setNativeMapController(nativeMapController);
        nativeMapController.setMapToolBar(mapToolbar);
        nativeMapController.setMapController(mapController);
        BubbleViewMgr.getBubbleManager(context, this);
        nativeMapController.createMap(this, context, nativeMapController, mapController, mapToolbar);
    }

    /**
     * Returns the MapController after the map is created.
     *
     * @return the MapController, or null if the map is not created yet
     */
    public MapController getController() {
        if (nativeMapController == null || !nativeMapController.isCreated()) {
            return null;
        }
        return mapController;
    }

    public MapToolBar getMapToolBar() {
        return mapToolbar;
    }

    public void setMapStatusListener(MapStatusListener listener) {
        nativeMapController.setMapStatusListener(listener);
    }

    public void onPause() {
        nativeMapController.setBackground(true);
        nativeMapController.pauseSurface();
    }

    public void onResume() {
        nativeMapController.setBackground(false);
        nativeMapController.updateSurface();
    }

    public void onDestroy() {
        nativeMapController.destroySurface();
    }
}
