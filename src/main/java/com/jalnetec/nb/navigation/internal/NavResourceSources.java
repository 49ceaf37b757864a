/*
 * Maps each route resource request onto a registry of data files that the constructor fills and
 * freezes once. Five fixed keys serve images, voice config, voice properties, arrow mapping and
 * HOV mapping. Further files are stored under their own file names, which lets
 * getManeuverImageSource prefer a country-specific image set for a step's end node and fall back
 * to the default images otherwise. destroy closes the registry and drops it.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.DataFile;

import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteProvider;
import evridor.sdk.ServiceRegistry3;

public class NavResourceSources implements RouteProvider {

    /**
     * Registry keys used by the getters; each one is registered together with a separate fixed
     * name as the second argument.
     */
    private static final String WAYPOINT_IMAGES = "image";
    private static final String VOICE_VENDOR = "voice";
    private static final String VOICE_PROPERTIES = "voice_properties";
    private static final String ARROW_MAPPING = "arrow_mapping";
    private static final String HOV_MAPPING = "hov_mapping";

    /**
     * Created by initResources and set back to null by destroy.
     */
    private InputSetRegistry resourceSet;

    public NavResourceSources(DataFile[] dataFiles) {
        initResources(dataFiles);
    }

    /**
     * dataFiles needs at least five entries in this fixed order: images, voice config, voice
     * properties, arrow mapping, HOV mapping. Further files are registered under their own file
     * name, which is how the per-country names in getManeuverImageSource are found. Nothing happens once
     * resourceSet exists.
     */
    private void initResources(DataFile[] dataFiles) {
        if (this.resourceSet == null) {
            this.resourceSet = new InputSetRegistry();
            this.resourceSet.register(NavResourceSources.WAYPOINT_IMAGES,
                    "images", dataFiles[0]);
            this.resourceSet.register(NavResourceSources.VOICE_VENDOR,
                    "config.tps", dataFiles[1]);
            this.resourceSet.register(NavResourceSources.VOICE_PROPERTIES,
                    "voice_properties.tps", dataFiles[2]);
            this.resourceSet.register(NavResourceSources.ARROW_MAPPING,
                    "arrow_mapping", dataFiles[3]);
            this.resourceSet.register(NavResourceSources.HOV_MAPPING,
                    "hov_mapping", dataFiles[4]);
            for (int i = 5; i < dataFiles.length; ++i) {
                this.resourceSet.register(dataFiles[i].getFileName(),
                        dataFiles[i].getFileName(), dataFiles[i]);
            }
            this.resourceSet.freeze();
        }
    }

    @Override
    public NavAnnouncementSelector getImageSource() {
        return this.resourceSet.get(NavResourceSources.WAYPOINT_IMAGES);
    }

    @Override
    public NavAnnouncementSelector getVoiceSource() {
        return this.resourceSet.get(NavResourceSources.VOICE_VENDOR);
    }

    @Override
    public NavAnnouncementSelector getVoicePropertiesSource() {
        return this.resourceSet.get(NavResourceSources.VOICE_PROPERTIES);
    }

    @Override
    public NavAnnouncementSelector getArrowMappingSource() {
        return this.resourceSet.get(NavResourceSources.ARROW_MAPPING);
    }

    @Override
    public NavAnnouncementSelector getHovMappingSource() {
        return this.resourceSet.get(NavResourceSources.HOV_MAPPING);
    }

    @Override
    public NavAnnouncementSelector getManeuverImageSource(int index, ServiceRegistry3 registry) {
        // -3 returns the default images without reading the route.
        if (index == -3) {
            return this.resourceSet.get(NavResourceSources.WAYPOINT_IMAGES);
        } else if (index < 0 || index >= registry.getRoute().getSegmentCount()) {
            throw new DataSourceException("invalid maneuver");
        } else {
            RouteInfo2 maneuver = registry.getRoute().getStep(index);

            String ruleLocale = null;
            // For an end node with country code FR the key is images-FR.tps. It is found only if a
            // file of that name came after the fifth dataFiles entry.
            if (maneuver.getEndNode() != null
                    && maneuver.getEndNode().getCountryCode() != null) {
                ruleLocale = "images-"
                        + maneuver.getEndNode().getCountryCode() + ".tps";

                if (this.resourceSet.contains(ruleLocale)) {
                    return this.resourceSet.get(ruleLocale);
                }
            }

            // Reached when the end node or its country code is null, or when no matching file was
            // registered.
            return this.resourceSet.get(NavResourceSources.WAYPOINT_IMAGES);
        }
    }

    /**
     * Only the first call closes the registry; later calls see null and do nothing.
     */
    public void destroy() {
        if (this.resourceSet != null) {
            this.resourceSet.close();
            this.resourceSet = null;
        }
    }
}
