package com.evridor.common;

import java.util.List;

/**
 * Feature Status Listener.
 *
 */
public interface FeatureStatusListener
{
    /**
     * Method used to notify a listener of all supported features.
     *
     * @param features
     *            The list of supported features.
     */
    public void onFeaturesUpdated(final List<FeatureManager.FeatureCode> features);

}
