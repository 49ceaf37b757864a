package com.evridor.navigation.event.listeners;

import com.evridor.navigation.data.SpecialRegionInformation;

/**
 * Receives special regions, and is told when one is left.
 */
public interface SpecialRegionListener {

	void specialRegion(SpecialRegionInformation specialRegion);

	void disableSpecialRegion(SpecialRegionInformation specialRegion);
}
