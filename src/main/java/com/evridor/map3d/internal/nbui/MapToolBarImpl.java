/*
 * Concrete toolbar that inflates map_toolbar, finds the Doppler panel and the debug view inside
 * it, and forwards the MapToolBar calls to them. Margins given through setToolbarLayout are stored
 * and re-applied on each configuration change, with portrait replacing left and right with
 * dimension resources. setNativeMapController has to be called before toggleDebugInfo or any
 * Doppler playback, because both reach the controller.
 */
package com.evridor.map3d.internal.nbui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evridor.map3d.internal.MapDebugView;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.mapkit3d.R;

public class MapToolBarImpl extends MapToolBar {

    private View toolbarView;

    private DopplerToolBar      dopplerToolBar;
    private MapDebugView        debugView;

    private int toolbarLeft = 0;
    private int toolbarBottom = 0;
    private int toolbarRight= 0;
    private int toolbarTop = 0;

    private Context             mContext;
    private NativeMapController nativeMapController;

    public MapToolBarImpl(Context context) {
        super(context);
        mContext = context;
        initViews(context);
    }

    public MapToolBarImpl(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }

    public MapToolBarImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        toolbarView             = inflater.inflate(R.layout.map_toolbar, null);

        // Must come before updateLayoutMargins: addView without params gives toolbarView default
        // FrameLayout layout params, which that method casts and edits, and before this call
        // getLayoutParams would be null.
        addView(toolbarView);

        dopplerToolBar = (DopplerToolBar)toolbarView.findViewById(R.id.doppler_toolbar);
        debugView      = (MapDebugView)toolbarView.findViewById(R.id.map_debug_view);

        // All stored margins are still 0 at this point.
        updateLayoutMargins(getResources().getConfiguration());
    }

    /**
     * Landscape applies all four stored margins. Portrait takes left and right from dimension
     * resources, keeps the stored bottom, and leaves topMargin as it was on the reused params, so
     * a top set earlier in landscape stays.
     */
    private void updateLayoutMargins(Configuration config) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbarView.getLayoutParams();
        if( config.orientation == Configuration.ORIENTATION_LANDSCAPE ) {

            layoutParams.leftMargin = toolbarLeft;
            layoutParams.bottomMargin = toolbarBottom;
            layoutParams.topMargin = toolbarTop;
            layoutParams.rightMargin = toolbarRight;

        } else { // Portrait
            layoutParams.leftMargin =  getResources().getDimensionPixelOffset(R.dimen.map_toolbar_padding_left);
            layoutParams.bottomMargin = toolbarBottom;
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.map_toolbar_padding_right);
        }
        toolbarView.setLayoutParams(layoutParams);
    }

    public void enableDebugView(boolean enable) {
        debugView.setVisibility(  enable ? View.VISIBLE : View.GONE );
    }

    public DopplerToolBar getDopplerToolBar() {
        return this.dopplerToolBar;
    }

    public void hideDopplerToolBar() {
        dopplerToolBar.hide();
    }

    /**
     * Re-applies margins for the new orientation.
     */
    protected void onConfigurationChanged(Configuration config) {
        updateLayoutMargins(config);
    }

    public void onDopplerButtonStateUpdate(boolean playing) {
        dopplerToolBar.updateButtonState( playing);
    }

    public void onDopplerTimestampUpdate(int gpsTimestamp) {
        dopplerToolBar.updateTime(gpsTimestamp);
    }

    public void setNativeMapController(NativeMapController nativeMapController) {
        this.nativeMapController = nativeMapController;
        dopplerToolBar.setNativeMapController(nativeMapController);
    }

    /**
     * Stores the four margins and then applies them for the current orientation, so in portrait
     * only the bottom value takes effect right away.
     */
    public void setToolbarLayout(int left, int top, int right, int bottom) {
        toolbarBottom = bottom;
        toolbarLeft = left;
        toolbarRight = right;
        toolbarTop = top;

        updateLayoutMargins(getResources().getConfiguration());
    }

    public void showDopplerToolBar(MapLegendInfo legend) {

        dopplerToolBar.show(legend);
    }

    /**
     * Asks the native controller for the opposite of the current debug view state instead of
     * changing the view directly: visible requests false, and hidden or gone requests true.
     */
    public void toggleDebugInfo() {

        nativeMapController.enableDebugView(  debugView.getVisibility() == View.VISIBLE  ? false : true  );
    }

    public void updateDebugInfo(String info) {
        debugView.update(info);
    }
}
