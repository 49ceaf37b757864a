/*
 * Applies server settings to a RoutingConfig in one pass. It sets an announce delay when a
 * "nav-vecmap-config" entry is present. It builds RouteTransform profiles for each maneuver type
 * from "nav-instruct-distance" entries. Last, it turns off simple names. Profiles are installed
 * only when the first instruction child's payload is "distance".
 */
package com.evridor.navigation.internal;

import com.jalnetec.request.core.RequestException;
import com.jalnetec.request.core.ResultData;

import evridor.sdk.Log2;
import evridor.sdk.RouteTransform;
import evridor.sdk.RoutingConfig;

public class TripUtils2 {
	private static final String TAG = "TripUtils";

	private TripUtils2() {
	}

	public static void applyRouteConfig(RoutingConfig config, ResultData vecmapData, ResultData instructionData) {
		int i;
		int j;
		for (i = 0, j = vecmapData.getCount(); i < j; i++) {
			ResultData rd_vecmap_config = vecmapData.setCode(i);
			// Only the presence of this payload matters: the entry's own values are not read, and
			// the loop stops at the first match.
			if (rd_vecmap_config.getPayload().equals("nav-vecmap-config")) {
				int tileSize = config.getTileSize();
				int widthLimit = config.getWidthLimit();
				// The delay is the other leg of a right triangle whose hypotenuse is tileSize. For
				// example, tileSize 5 and widthLimit 3 give sqrt(25-9) = 4. If widthLimit exceeds
				// tileSize, sqrt returns NaN and the int cast gives 0.
				int announceDelay = (int)Math.sqrt(tileSize * tileSize - widthLimit * widthLimit);
				config.setAnnounceDelay(announceDelay);
				break;
			}
		}

		String[] transformTypes = {"normal", "keep", "highway", "destination", "origin", "merge", "camera"};
		// Slot indexes follow the order of transformTypes. A slot stays null when no entry names
		// its type, and an entry with an unknown name is dropped.
		RouteTransform[] profiles = new RouteTransform[transformTypes.length];
		if (instructionData != null && instructionData.getCount() > 0) {
			ResultData rd_canonical = instructionData.setCode(0);
			String prefix = rd_canonical.getPayload();
			if (prefix != null && prefix.equals("distance")) {
				for (int k = 0, m = rd_canonical.getCount(); k < m; k++) {
					ResultData rd_instruct_distance = rd_canonical.setCode(k);
					String instruction = rd_instruct_distance.getPayload();
					if (instruction != null) {
						if (!instruction.equals("nav-instruct-distance")) continue;
						try {
							String transform = rd_instruct_distance.getString("name");
							if (transform == null || transform.equals("")) continue;
							float bdm = rd_instruct_distance.getFloat("bdm");
							float bda = rd_instruct_distance.getFloat("bda");
							float adm = rd_instruct_distance.getFloat("adm");
							float cdm = rd_instruct_distance.getFloat("cdm");
							float pdm = rd_instruct_distance.getFloat("pdm");
							float pmm = rd_instruct_distance.getFloat("pmm");
							float idm = rd_instruct_distance.getFloat("idm");
							float xdm = rd_instruct_distance.getFloat("xdm");
							float vdm = rd_instruct_distance.getFloat("vdm");
							float vlm = rd_instruct_distance.getFloat("vlm");
							float tdi = rd_instruct_distance.getFloat("tdi");
							float tdm = rd_instruct_distance.getFloat("tdm");
							float stdi = rd_instruct_distance.getFloat("stdi");
							float stdm = rd_instruct_distance.getFloat("stdm");
							for (int l = 0; l < transformTypes.length; l++) {
								if (transform.equals(transformTypes[l]) == false) continue;
								profiles[l] = new RouteTransform(bdm, bda, adm, cdm, pdm, pmm, idm, xdm, vlm, vdm, tdi, tdm, stdi, stdm);
								break;
							}
						}
						catch (RequestException re) {
							Log2.logException(re);
						}
					}
				}
				// The array is installed whenever the prefix is "distance", even if every slot is
				// still null.
				config.setProfiles(profiles);
			}
		}

		config.setSimpleNames(false);
	}
}
