/*
 * Represents one queued guidance announcement: its audio items and file names, a numeric type, an
 * optional payload set through setCustomData, and the route options and navigation state it
 * reports to. start marks it in progress. stop applies a type-specific side effect to the payload
 * or route options, logs playback analytics, frees the player's travel-mode slot if this
 * announcement holds it, and marks it completed. Construction records the state's accuracy reading
 * and the clock, so stop can report how much each changed.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.Maneuver2;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.internal.data.TrafficRegion;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.AnalyticsLogger;
import evridor.sdk.AnnouncementInfo;
import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;
import evridor.sdk.RouteOptions3;

public class Announcement implements AnnouncementInfo {
	private byte announcementType;
	private RouteOptions3 player;
	private NavigationState distanceSource;
	/**
	 * Holds the getAccuracy reading taken at construction. stop subtracts it from a fresh reading,
	 * so a start of 120 and a later 150 report 30. It stays 0 when no state was given.
	 */
	private double startDistance;
	private long startTime;
	private boolean inProgress;
	private boolean finished;
	private Object customData;
	private Vector audioItems;
	private Vector audioFileNames;

	public Announcement(Vector _audioItems, Vector _audioFileNames, byte _announcementType,
			RouteOptions3 _player, NavigationState _distanceSource) {
		this.audioItems = _audioItems;
		this.audioFileNames = _audioFileNames;
		this.announcementType = _announcementType;
		this.player = _player;
		this.distanceSource = _distanceSource;
		if (FeatureFlags.debugLogging) {
			Log2.log("Announcement " + audioFileNames, 2048L, (byte) 8);
		}
		if (_distanceSource != null) {
			startDistance = _distanceSource.getAccuracy();
		}
		startTime = System.currentTimeMillis();

	}

	@Override
	public boolean isAnnouncementAvailable() {
		byte _type = getAnnouncementType();
		return _type == 31 || _type == 32
				|| _type == 33 || _type == 30
				|| _type == 34;
	}

	@Override
	public Vector getAnnouncements() {
		return audioItems;
	}

	@Override
	public String getAnnouncementText() {
		return "audio/MP4";
	}

	public byte getCategory() {
		// Groups type codes: 0–8 give 1, 10–11 give 4, 20–21 give 2, 30–34 give 3, and anything
		// else, including 9, gives 0. stop passes the result to analytics.
		byte _type = getAnnouncementType();
		switch (_type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			return 1;
		case 10:
		case 11:
			return 4;
		case 20:
		case 21:
			return 2;
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
			return 3;
		default:
			return 0;
		}
	}

	@Override
	public byte getAnnouncementType() {

		return announcementType;
	}

	@Override
	public Enumeration getAudioFileNames() {
		return audioFileNames.elements();
	}

	public Object getCustomData() {
		return customData;
	}

	@Override
	public boolean isInProgress() {

		return inProgress;
	}

	@Override
	public void stop() {
		// Everything inside is guarded: a failure such as a payload of the wrong type or a missing
		// player is logged at the catch. The finally block still runs, so stop always ends with
		// the announcement marked completed.
		try {
			if (FeatureFlags.debugLogging) {
				Log2.log("On Audio Played " + NavigationUtils.getAnnouncementName(announcementType),
						2048L, (byte) 8);
			}
			byte _type = announcementType;
			switch (_type) {
			case 10:
				// Types 10 and 11 expect a SpeedLimitRegion payload and close its enter or exit
				// phase; without a payload nothing happens.
				if (customData != null) {
					if (FeatureFlags.debugLogging) {
						Log2.log(NavigationUtils.getAnnouncementName(announcementType) + " "
								+ (SpeedLimitRegion) customData, 2048L, (byte) 8);
					}
					((SpeedLimitRegion) customData).finishEnter();
				}
				break;
			case 11:
				if (customData != null) {
					if (FeatureFlags.debugLogging) {
						Log2.log(NavigationUtils.getAnnouncementName(announcementType) + " "
								+ (SpeedLimitRegion) customData, 2048L, (byte) 8);
					}
					((SpeedLimitRegion) customData).finishExit();
				}
				break;
			case 20:
				if (customData != null) {
					if (FeatureFlags.debugLogging) {
						Log2.log(NavigationUtils.getAnnouncementName(announcementType) + " "
								+ (Maneuver2) customData, 2048L, (byte) 8);
					}
					((Maneuver2) customData).isFirstStep = true;
				}
				break;
			case 30:
				player.setAvoidTraffic(true);
				break;
			case 31:
				// Types 31 and 32 expect a Vector of TrafficRegion. Each region is marked blocked,
				// and for 32 it is also marked as an incident.
				if (customData != null) {
					Vector _regions = (Vector) customData;
					for (int i = 0, size = _regions.size(); i < size; i++) {
						TrafficRegion _r = (TrafficRegion) _regions.elementAt(i);
						if (FeatureFlags.debugLogging) {
							Log2.log(NavigationUtils.getAnnouncementName(announcementType) + " "
									+ _r, 2048L, (byte) 8);
						}
						_r.setBlocked(true);
					}
				}
				break;
			case 32:
				if (customData != null) {
					Vector _regions = (Vector) customData;
					for (int i = 0, size = _regions.size(); i < size; i++) {
						TrafficRegion _r = (TrafficRegion) _regions.elementAt(i);
						if (FeatureFlags.debugLogging) {
							Log2.log(NavigationUtils.getAnnouncementName(announcementType) + " "
									+ _r, 2048L, (byte) 8);
						}
						_r.setBlocked(true);
						_r.setIncident(true);
					}
				}
				break;
			case 33:
				if (customData != null) {
					if (FeatureFlags.debugLogging) {
						Log2.log(NavigationUtils.getAnnouncementName(announcementType) + " "
								+ (TrafficIncident2) customData, 2048L, (byte) 8);
					}
					((TrafficIncident2) customData).hidden = true;
				}
				break;
			case 34:
				player.setPreferScenic(false);
				break;
			default:
				break;
			}

			if (FeatureFlags.analyticsEnabled) {

				// Milliseconds since construction become seconds, so 2500 ms becomes 2.5.
				double elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0;
				double weight;
				double distance;
				// With no navigation state, both weight and distance report -1 to analytics.
				if (distanceSource == null) {
					weight = -1.0;
					distance = -1.0;
				} else {
					weight = -1.0;
					// If getTurnRemainingDistance succeeds but getAccuracy throws, the real weight is kept and
					// only distance becomes -1.
					try {
						weight = distanceSource.getTurnRemainingDistance();
						distance = distanceSource.getAccuracy() - startDistance;
					} catch (Exception e) {
						Log2.log("Fail to get playDistance");
						Log2.logException(e);
						distance = -1.0;
					}
				}

				AnalyticsLogger.logGuidancePlayedSteps((byte) 0, getCategory(), weight, elapsedTime,
						distance, audioFileNames);
			}
		} catch (Exception ex) {
			Log2.logException(ex, 2048L, (byte) 4);
		} finally {
			// The player's travel mode is cleared only while it still refers to this announcement,
			// so a newer announcement that took the slot keeps it. The timestamp records when the
			// slot was freed.
			if (this.player != null && (this.player.getTravelMode() == this)) {
				this.player.setTravelMode(null);
				this.player.setTimestamp(System.currentTimeMillis());
			}
			finished = true;
		}
	}

	@Override
	public boolean isCompleted() {

		return finished;
	}

	@Override
	public void start() {

		this.inProgress = true;
	}

	public void setCustomData(Object _data) {
		customData = _data;
	}
}
