package com.evridor.map3d;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evridor.common.LTKContext;
import com.evridor.map3d.internal.NBResourceManager;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.internal.nbui.BubbleViewMgr;
import com.evridor.map3d.internal.nbui.MapToolBar;
import com.evridor.map3d.internal.nbui.MapToolBarImpl;

/**
 * <pre>
 * MapFragment is a fragment that renders map content.
 * MapOptions are mandatory when initializing a MapFragment object.
 * 
 * Place a MapFragment in your Activity is very simple. For example, you may have the following layout xml file:
 * 
 * <?xml version="1.0" encoding="utf-8"?>
 * <RelativeLayout xmlns:android="http://schemas.android.com/apk/res/android"
 *  android:layout_width="match_parent"
 *  android:layout_height="match_parent" >
 *
 *	<fragment
 *		android:id="@+id/map_fragment"
 *		android:layout_width="match_parent"
 *		android:layout_height="match_parent"
 *		class="com.evridor.map3d.MapFragment"/>
 *
 * <Button
 *  android:id="@+id/button1"
 *  android:layout_width="wrap_content"
 *	android:layout_height="wrap_content"
 *	android:text="Button" />
 *
 * </RelativeLayout>
 * 
 * 
 * 
 * </pre>
 * 
 */
public class MapFragment extends Fragment {
    /**
     * All four fields stay null until onCreateView and initialize have run.
     */
    private NativeMapController nativeMapController;
    private MapController mapController;
    private MapToolBar mapToolbar;
    private FrameLayout frameLayout;

    private void setupResourceFolder(Context context, MapOptions mapOptions) {
        // Initialize resource manager
        NBResourceManager resourceManager = new NBResourceManager(context);
        // Copy resource files to device
        resourceManager.setupResources(mapOptions.assetsFolder);
        // The trailing "/" lets resourceFolder be used as a path prefix.
        mapOptions.resourceFolder = resourceManager.getResourceFolder() + "/";
    }

    /**
     * Returns the MapController after the map is created.
     * 
     * @return the MapController, or null if the map is not created yet
     */
    public MapController getController() {
        // nativeMapController is null until initialize has been called.
        if (nativeMapController == null || !nativeMapController.isCreated()) {
            return null;
        }
        return mapController;
    }

    /**
     * Creates and initializes the map.
     *
     * @param mapOptions
     * @param ltkContext
     */
    public void initialize(MapOptions mapOptions, LTKContext ltkContext) {
        // Call this only after onCreateView, since frameLayout is handed to BubbleViewMgr and
        // createMap. mapOptions is completed with the resource folder and language before it
        // reaches NativeMapController.
        Context baseContext = this.getActivity().getBaseContext();

        // Synchronously initialize resources.
        setupResourceFolder(baseContext, mapOptions);

        // Update language code from the context
        mapOptions.languageCode = ltkContext.getLanguage();
        
        nativeMapController = new NativeMapController(this.getActivity(), ltkContext, mapOptions);

        mapController = new MapController(this.getActivity(), nativeMapController);
        mapToolbar = new MapToolBarImpl( this.getActivity());
        // The toolbar and the controller are linked to the native controller in both directions
        // before createMap runs.
        mapToolbar.setNativeMapController(nativeMapController);
        nativeMapController.setMapToolBar(mapToolbar);
        nativeMapController.setMapController(mapController);
        //Initialize bubble view manager to add all the views in Fragment container
        BubbleViewMgr.getBubbleManager(getActivity(), frameLayout);
        nativeMapController.createMap(frameLayout, getActivity(), nativeMapController, mapController, mapToolbar);
    }
    
    /**
     * Creates the Map UI elements
     * 
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState){
        
        frameLayout = new FrameLayout(getActivity());
        return frameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background flag is changed only once the map exists. onStop sets it, and onResume
        // clears it.
        if (nativeMapController != null && nativeMapController.isCreated()) {
            nativeMapController.setBackground(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (nativeMapController != null && nativeMapController.isCreated()) {
            nativeMapController.setBackground(true);
        }
    }

    /**
     * Positions the native map controls relative to the given padding.
     * 
     * @param paddingLeft padding from left
     * @param paddingTop padding from top
     * @param paddingRight padding from right
     * @param paddingBottom padding from bottom
     */
    public void setControlsPadding(int paddingLeft, int paddingTop, int paddingRight,
            int paddingBottom) {

        // mapToolbar exists only after initialize.
        mapToolbar.setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);
    }

    public void setMapStatusListener(MapStatusListener listener) {
        nativeMapController.setMapStatusListener(listener);
    }
}
