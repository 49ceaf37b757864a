package com.evridor.search.ui.widget.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.LayerDrawable;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;

/**
 * 
 * DetailViewBuilder with a solid white module background
 */
public class SolidBackgroundDetailViewBuilder extends DetailViewBuilder {

    /**
     * Constructor for SolidBackgroundDetailViewBuilder
     * @param context Android context for accessing Android resources
     * @param ltkContext LTK context for accessing LTK resources
     * @param locationProvider LocationProvider that provides current location
     * @param type the detail type
     */
    SolidBackgroundDetailViewBuilder(Context context, LTKContext ltkContext,
        LocationProvider locationProvider, DetailView.DetailType type) {
        super(context, ltkContext, locationProvider, type);
        // Runs after super has built the views. This replaces the list and module backgrounds and
        // removes the module padding.
        getListView().setBackgroundResource(R.drawable.ltk_suk_detail_bg_gradient);
        getView().findViewById(R.id.ltk_suk_module_container)
        .setBackgroundResource(R.drawable.ltk_suk_detail_module_bg_white);
        getView().findViewById(R.id.ltk_suk_module_container).setPadding(0, 0, 0, 0);
    }

    /**
     * Does nothing on configuration change, so the backgrounds set in the constructor stay.
     */
    @Override
    void onConfigurationChanged(Configuration newConfig) {
       
    }

    @Override
    protected void setupBackground() {
        super.setupBackground();
        // Insets the second layer from the top by topEmptySpace so it starts below the empty
        // space. Backgrounds with a single layer are left unchanged.
        if ((getListView().getBackground() instanceof LayerDrawable)) {
            LayerDrawable background = (LayerDrawable) this.getListView().getBackground();
            if (background.getNumberOfLayers() > 1) {
                background.setLayerInset(1, -1, super.topEmptySpace, -1, -1);
            }
        }
    }
}
