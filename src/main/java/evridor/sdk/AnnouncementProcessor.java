/*
 * Turns navigation state on each location fix into queued voice announcements and traffic queries.
 * process binds the shared context fields through setContext and then runs four stages in order:
 * maneuver instructions, speed-limit exit or enter, speed-camera voice, then traffic. Each stage
 * after the first runs only while the held announcement (the route options' travel mode) is null
 * or completed. Every path ends in dispatchVoice, which lets a new announcement replace the held
 * one only when its type is not greater. The context fields must be set, by process or by
 * startAnnouncing with a context, before the announce helpers run, because they dereference the
 * session and navigation state without checks.
 */
package evridor.sdk;

import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.internal.data.TrafficRegion;
import com.jalnetec.nb.navigation.internal.DataSourceImpl;
import com.jalnetec.nb.navigation.internal.LocationState;
import com.jalnetec.nb.navigation.internal.NavAnnouncementSelector;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationSession;
import com.jalnetec.nb.navigation.internal.NavigationState;
import com.jalnetec.nb.navigation.internal.NavigationUtils;
import com.jalnetec.nb.navigation.internal.RouteTrafficFinder;
import com.jalnetec.nb.navigation.internal.SpeedLimitRegion;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AnnouncementProcessor extends BaseProcessor {
	private static final int					NO_VALUE	= -1;
	private static final int					ZERO		= 0;
	private static final int					ONE			= 1;
	private static final int					TWO			= 2;
	/**
	 * navContext, navData, trafficData, announceState and announcement are all refreshed together
	 * from one NavigationContext by setContext and nulled by reset.
	 */
	private NavigationContext					navContext;
	private NavigationState						navData;
	private NavigationRoute						trafficData;
	private NavigationSession					announceState;
	private RouteOptions3						announcement;
	/**
	 * Set only by process; playTrafficAnnouncement does nothing while it is null.
	 */
	private GpsLocation							currentLocation;
	private NavAnnouncementSelector				voiceSource;
	private ItemCallback						announcer;
	/**
	 * Shared with the caller and never replaced. It is used to concatenate audio names, to resolve
	 * them into AudioProperty objects and to look up file paths. startAnnouncing installs it as
	 * session options when the session has none.
	 */
	private Hashtable<String, AudioProperty>	audioFileMap;

	/**
	 * Only stores the collaborators; the context fields stay null until process or startAnnouncing
	 * supplies a NavigationContext.
	 */
	AnnouncementProcessor(NavDataProvider bd, NavAnnouncementSelector vs,
			ItemCallback ann, Hashtable<String, AudioProperty> audioMap) {
		super(bd);
		voiceSource = vs;
		announcer = ann;
		audioFileMap = audioMap;
	}

	/**
	 * The -4 and -5 instruction ids override the maneuver code, so mapAnnouncementType(5, -4)
	 * returns 20 whatever aid is. Any other ann value, such as the -2 passed by
	 * playInstructionsFor, falls through to the NavigationUtils conversion of aid.
	 */
	private byte mapAnnouncementType(short aid, int ann) {
		if (ann == -4) {
			return 20;
		}

		if (ann == -5) {
			return 21;
		}

		return NavigationUtils.toAnnouncementType(aid);
	}

	/**
	 * Fetches camera audio at the configured mode level, without the two corridor flags. It
	 * unlocks the session right after the fetch. The type here is only ever 20 or 21, so whether
	 * the road reference goes along as custom data depends only on the camera state having a
	 * route.
	 */
	private void announceCameraVoice(int instructionId) {
		if (null != voiceSource) {
			Vector results = voiceSource.getAnnouncements(instructionId,
					config.getMode(), false, false, announceState);
			announceState.setLocked(false);
			if (null != results) {
				int type = 21;
				if (instructionId == -4) {
					type = 20;
				}
				dispatchVoice(
						(byte) type,
						(type == 20 || type == 21)
								&& null != navContext.getSpeedCameraState().getRoute() ? navContext
								.getSpeedCameraState().getRoute().getRoadRef()
								: null,
						(byte) 0,
						(byte) 1, results);
			} else {
				AnalyticsLogger
						.logMessage("Failed to retrieve speed camera voice data");
			}
		}
	}

	/**
	 * Three gates come first: a type 5 maneuver needs turn announcements enabled, a type 4
	 * maneuver needs prepare announcements enabled, and level 0 plays nothing. A diag of -2 means
	 * "use the session's current maneuver index". When navigation data is invalid, an index of -1
	 * becomes -3.
	 */
	private void announceInstruction(int diag, short maneuverType,
			short corridorType, short level, boolean preemptive) {
		if (!(maneuverType != 5 || config.isTurnAnnouncementEnabled())) {
			return;
		}
		if (maneuverType == 4 && !config.isPrepareAnnouncementEnabled()) {
			return;
		}
		if (level == 0) {
			return;
		}
		if (diag == -2) {
			diag = announceState.getCurrentManeuverIndex();
		}

		if (navData.isValid() == false) {
			if (diag == -1) {
				diag = -3;
			}
		}

		// The stack position, the lock (held only for level 1) and the flag must be on the session
		// before getAnnouncements reads it. The lock is cleared again as soon as the fetch
		// returns.
		announceState.setStackPosition(maneuverType);
		announceState.setLocked(level == 1);

		announceState.setFlag(preemptive);

		if (null != voiceSource) {
			Vector results = voiceSource.getAnnouncements(diag, level,
					corridorType == 73, corridorType == 72, announceState);
			announceState.setLocked(false);
			if (null != results) {
				// Corridor 70 maps to voice type 0 and 72 to 2; every other corridor, including
				// the 73 used by startAnnouncing, maps to 3.
				int voiceType = 0;
				if (corridorType == 70) {
					voiceType = 0;
				} else if (corridorType == 72) {
					voiceType = 2;
				} else {
					voiceType = 3;
				}
				// A diag of -4 or -5 turns into type 20 or 21, and only those two types carry the
				// camera road reference as custom data.
				byte aType = mapAnnouncementType(maneuverType, diag);
				dispatchVoice(
						aType,
						(aType == 20 || aType == 21)
								&& null != navContext.getSpeedCameraState().getRoute() ? navContext
								.getSpeedCameraState().getRoute().getRoadRef()
								: null, (byte) voiceType,
						(byte) 1, results);
			} else {
				AnalyticsLogger.logMessage("Failed to retrieve voice data");
			}
		}
		// Stacking is reset and guidance started even when there is no voice source or the fetch
		// returned null.
		announceState.resetStacking();
		announceState.startGuidance();
	}

	/**
	 * Non-prefetched requests are dropped when the region already carries the matching flag. That
	 * is isBlocked2 for the approach case (eol false) and isIncident for the in-congestion case
	 * (eol true). checkNextEvent passes prefetched true, so its requests bypass this check. Any
	 * exception inside is swallowed, and nothing plays.
	 */
	private void announceCongestion(TrafficRegion tr, boolean eol,
			boolean prefetched) {
		if ( FeatureFlags.logEnabled)
		Log2.log("Ann. Processor : Congestion " + eol, 2048L,
				(byte) 8);
		if (config.isVoiceEnabled()) {
			if (null == tr) {
				return;
			}
			if ((prefetched == false)
					&& ((eol == false && tr.isBlocked2() == true) || (eol == true && tr
							.isIncident() == true))) {
				if (FeatureFlags.logEnabled)			
					Log2.log(
						"Congestion already announced and not user triggered, ignoring it."
								+ eol, 2048L, (byte) 8);
				return;
			}
			try {
				int diag = announceState.getCurrentManeuverIndex();
				if (navData.isValid() == false) {
					if (diag == -1) {
						diag = -3;
					}
				}
				// The session selection is 3 for in-congestion and 2 for approach, and it must be
				// set before getTrafficSounds reads the session.
				if (eol == true) {
					announceState.select(3);
				} else {
					announceState.select(2);
				}

				if (null != voiceSource) {
					if (FeatureFlags.logEnabled)
					Log2.log("Congestion.. Getting Data",
							2048L, (byte) 8);
					Vector results = voiceSource.getTrafficSounds(diag, true,
							true, announceState);
					if (isEnoughGapForTraffic(results) == false) {
						// not enough gap for traffic, return
						return;
					}

					if (null != results) {
						// Type 32 is used when eol is set and 31 otherwise, at class 3. The custom
						// data is the region merged with its continuous neighbours by the route
						// traffic finder.
						dispatchVoice(
								eol ? (byte) 32
										: (byte) 31,
								((RouteTrafficFinder) navContext.getTrafficFinder())
										.mergeContinuousRegions(tr),
								(byte) 0,
								(byte) 3, results);
					}
				}
			} catch (Exception TRex) {
			}
		}
	}

	/**
	 * Builds a query for an announcement about to play. The position uses the "gps" variant and
	 * the packed current location. The route's colour letter maps case-insensitively r→3, y→2,
	 * g→1, with 0 for anything else. The announcement type maps 31→1, 33→2, 32→3, with 0
	 * otherwise. Each audio file name becomes a key/value pair, and the spoken texts are joined
	 * for the dispatched query together with the trip's remaining time and distance.
	 */
	private void playTrafficAnnouncement(com.jalnetec.nb.navigation.internal.Announcement ann) {
		if (null != trafficData && null != currentLocation && null != ann) {
			Position pos = new Position();

			GpsData gps = new GpsData();

			gps.setPackedData(ScaleUtils.packLocation(currentLocation));

			pos.setVariant("gps");
			pos.setGps(gps);

			int trafficColor = 0;
			String value = trafficData.getTrafficColor();
			if (!StringUtil2.isEmpty(value)) {
				if (value.equalsIgnoreCase("r")) {
					trafficColor = 3;
				} else if (value.equalsIgnoreCase("y")) {
					trafficColor = 2;
				} else if (value.equalsIgnoreCase("g")) {
					trafficColor = 1;
				}
			}
			TrafficAnnouncement nb = new TrafficAnnouncement();

			nb.setTrafficColor(Integer.valueOf(trafficColor));
			int type = 0;
			if (ann.getAnnouncementType() == 31) {
				type = 1;
			} else if (ann.getAnnouncementType() == 33) {
				type = 2;
			} else if (ann.getAnnouncementType() == 32) {
				type = 3;
			}
			nb.setType(Integer.valueOf(type));
			Enumeration eun = ann.getAudioFileNames();
			if (null != eun) {
				while (eun.hasMoreElements()) {
					KeyValuePair kv = new KeyValuePair();
					String key = (String) eun.nextElement();
					kv.setKey(key);
					String val = "";
					// A key found in audioFileMap takes its file path from there. A key mapped to
					// null gets no value. A key absent from the map falls back to the route's
					// voice file for that key.
					if (audioFileMap.containsKey(key)) {
						AudioProperty property = audioFileMap
								.get(key);
						if (null != property) {
							val = property.getFilePath();
							kv.setValue(val);
						}
					} else {
						if (null != trafficData) {
							if (null != trafficData.getVoiceFile(key)) {
								val = trafficData.getVoiceFile(key).toString();
								kv.setValue(val);
							}
						} else {
							kv.setValue(val);
						}
					}
					nb.addPair(kv);
				}
			}
			Vector vd = ann.getAnnouncements();
			StringBuffer sb = new StringBuffer();
			// Texts that are null are skipped, and span tags are stripped from the rest. For
			// example, texts "Turn", null and "left" give "Turn left" after the final trim.
			for (int i = 0; i < vd.size(); i++) {
				AudioProperty audio = (AudioProperty) vd.elementAt(i);
				if (null != audio.getText()) {
					sb.append(StringUtil2
							.stripSpanTags(audio.getText()));
					sb.append(" ");
				}
			}
			NavigationEvents.dispatchQuery(pos, nb, sb.toString().trim(),
					(int) navContext.getNavigationState().getTripRemainingTime(),
					(float) navContext.getNavigationState().getTripRemainingDistance());
		}
	}

	private void setContext(NavigationContext nfd) {
		navContext = nfd;
		navData = nfd.getNavigationState();
		trafficData = (NavigationRoute) nfd.getRoute();
		announceState = nfd.getSession();
		announcement = nfd.getRouteOptions();
	}

	/**
	 * Exit announcements (type 10) also need isLogEnabled, and enter announcements (type 11) need
	 * isFollowRoads. Voice-disabled and missing-source cases return before the session is touched.
	 */
	private void announceSpeedLimit(SpeedLimitRegion slr, byte announceType, GpsLocation loc) {
		if (config.isVoiceEnabled() == false) {
			// Guidance disabled, return
			return;
		}
		if (announceType == 10
				&& config.isLogEnabled() == false) {
			return;
		}
		if (announceType == 11
				&& config.isFollowRoads() == false) {
			return;
		}
		if (null == voiceSource) {
			AnalyticsLogger.logMessage("Failed to retrieve speed limit voice data");
			return;
		}
		int diag = announceState.getCurrentManeuverIndex();
		if (navData.isValid() == false) {
			if (diag == -1) {
				diag = -3;
			}
		}
		// The stack position comes from mapSpeedLimitManeuver: 10 gives 0x11, 11 gives 0x12.
		announceState.setStackPosition(mapSpeedLimitManeuver((int) announceType));
		// Exit uses the highlighted warning type with analytics event 2; enter switches to the
		// plain warning type with event 1.
		int speed = slr.getWarningTypeHighlighted();
		int eventType = 2;
		if (announceType == 11) {
			speed = slr.getWarningType();
			eventType = 1;
		}
		Vector results = voiceSource.getSpeedLimitSounds(speed, diag, true,
				announceState);
		if (true == FeatureFlags.analyticsEnabled) {
		    ConfigLogger.logSpeedLimit((byte)eventType, slr.getSignId(),loc.getLatitude(), loc.getLongitude(),
						                    slr.getStartManIndex(),slr.getStartManOffset(),slr.getSpeedLimit(),slr.getZoneTypeCode());
		}
		// The region itself is the custom data. A null results vector is passed through, because
		// dispatchVoice returns false for null.
		dispatchVoice(announceType, slr, (byte) 0, (byte) 1, results);
	}

	/**
	 * Appends one AudioProperty per name, in order, so voiceData lines up index for index with
	 * audios. Mapped entries are reused as they are. Unmapped names get a new property, filled
	 * from the route's voice text, label, alternate and transliteration when a route is bound.
	 */
	private void resolveVoiceData(Vector voiceData, Vector audios) {
		int size = audios.size();
		for (int i = 0; i < size; i++) {
			AudioProperty ad = audioFileMap.get(audios
					.elementAt(i));
			if (null == ad) {
				String item = (String) audios.elementAt(i);
				ad = new AudioProperty(item);
				if (null != trafficData) {
					ad.setHasVoice(trafficData.hasVoice(item));
					ad.setText(trafficData.getVoiceText(item));
					ad.setLabel(trafficData.getVoiceLabel(item));
					ad.setAlternate(trafficData
							.getVoiceAlternate(item));
					ad.setTransliteration(trafficData
							.getVoiceTransliteration(item));
				}
				voiceData.addElement(ad);
			} else {
				voiceData.addElement(ad);
			}
		}
	}

	// speed limit announcements are always played as audio
	private boolean isNotSpeedLimitType(byte type) {
		switch (type) {
			case 10:
			case 11:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Null or empty data returns false without building anything. The name list is first expanded
	 * through NavigationUtils.concatenateAudio against the audio map, and that expanded list is
	 * what gets resolved, logged and timed. A true result means the announcement replaced the held
	 * one and was handed on.
	 */
	private boolean dispatchVoice(byte type, Object customData,
			byte announcementType, byte announcementClass, Vector dataNames) {
		if (dataNames != null) {
			if (0 == dataNames.size()) {
				return false;
			}
			Vector names = NavigationUtils.concatenateAudio(dataNames,
					audioFileMap);

			if (true == FeatureFlags.analyticsEnabled) {
				AnalyticsLogger.logGuidanceRetrievedAt(announcementType,
						announcementClass, names, getRemainingDistance(),
						getCurrentSpeed(),
						NavigationUtils.getTotalPlayTime(names,
								audioFileMap, trafficData));
			}
			Vector list = new Vector();
			resolveVoiceData(list, names);
			com.jalnetec.nb.navigation.internal.Announcement ann = new com.jalnetec.nb.navigation.internal.Announcement(
					list, names, type, announcement, navData);
			ann.setCustomData(customData);
			// 127 is the largest byte value, so when no announcement is held, every type passes
			// the priority check below.
			byte oldType = (byte) 127;
			if (null != announcement) {
				if (null != announcement.getTravelMode()) {
					oldType = announcement.getTravelMode().getAnnouncementType();
				}
			}
			if (FeatureFlags.logEnabled) {
				Log2.log("Will play audio:", 2048L, (byte) 8);
				for (int i = 0; i < names.size(); i++) {
					String key = (String) names.elementAt(i);
					Log2.log(key + "--" + audioFileMap.get(key),
							2048L, (byte) 8);
				}
				Log2.log(
						"On Audio Start "
								+ NavigationUtils.getAnnouncementName(ann
										.getAnnouncementType()) + " "
								+ ann.getCustomData(),
						2048L, (byte) 8);
				Log2.log("oldAnnouncementType=" + oldType + ", announcementType="
						+ type);
			}
			// A lower or equal type takes over. For example, with 31 held, a new 20 plays because
			// 31 >= 20, while a new 33 is refused and false is returned. When announcement is null
			// there is nothing to compare against, but the default 127 still lets the new one
			// through.
			if (oldType >= type) {
				if (null != announcement) {
					announcement.setTravelMode(ann);
				}
				// In tone-only mode, every type except speed limits is started and stopped at
				// once, and only its type reaches the announcer. Otherwise a traffic query is sent
				// when audio is available, and the announcer receives the announcement as its
				// handler.
				if (NavCore.getInstance().getAppConfig().getAudioSettings().isToneOnly()
						&& isNotSpeedLimitType(type)) {
					ann.start();
					announcer.setType(type);
					ann.stop();
				} else {
					if (ann.isAnnouncementAvailable()) {
						playTrafficAnnouncement(ann);
					}
					announcer.setHandler(ann);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Selects session mode 1 and places the incident on the session as route data only for the
	 * fetch, clearing it afterwards. It plays as type 33, class 3, with the incident as custom
	 * data. Exceptions are swallowed, and false is returned.
	 */
	private boolean announceTrafficIncident(TrafficIncident2 incident) {
		if ( FeatureFlags.logEnabled)			
			Log2.log("Announce Traffic Incident", 2048L, (byte) 8);
		boolean announced = false;
		if (config.isVoiceEnabled() == false) {
			// Guidance disabled, return
			return false;
		}
		try {
			int diag = announceState.getCurrentManeuverIndex();
			announceState.select(1);
			if (navData.isValid() == false) {
				if (diag == -1) {
					diag = -3;
				}
			}
			if (null != voiceSource) {
				announceState.setRouteData(incident);
				Vector results = voiceSource.getTrafficSounds(diag, true, true,
						announceState);
				if ( FeatureFlags.logEnabled)
				Log2.log("Getting Incident Annoucement Data",
						2048L, (byte) 8);				
				if (isEnoughGapForTraffic(results) == false) {
					// not enough gap for traffic, return
					return false;
				}
				if (null != results) {
					announced = dispatchVoice((byte) 33, incident,
							(byte) 0, (byte) 3,
							results);
				}
				announceState.setRouteData((TrafficIncident2) null);
			}
		} catch (Exception TRex) {
		}
		return announced;
	}

	/**
	 * Refuses any traffic announcement within 1000 ms of the route options' timestamp. Otherwise
	 * it compares how far the vehicle travels while the clip plays against the next guidance
	 * boundary. The estimated play time is 1 plus the total play time of the expanded names.
	 */
	private boolean isEnoughGapForTraffic(Vector results) {
		if (null != announcement) {
			if ((System.currentTimeMillis() - announcement.getTimestamp()) < 1000) {
				DebugLog
						.logRouteInfo("Time From last done play time is less than 1 second, should not announce traffic.");
				return false;
			}
			DebugLog
					.logRouteInfo("Time From last done play time is more than 1 second, should announce traffic.");
		}

		// getCurrentSpeed never drops below the configured minimum speed while navigation data is
		// bound, so a stopped vehicle still uses that minimum.
		final double useSpeed = getCurrentSpeed();
		double playTime = 1;
		{
			Vector names = NavigationUtils.concatenateAudio(results,
					audioFileMap);
			playTime += NavigationUtils.getTotalPlayTime(names,
					audioFileMap, navContext.getRoute());
		}

		GuidanceSchedule timingData = navData.getMapView();

		if (null == timingData) {
			// if we can't find timing data, return true.
			DebugLog
					.logRouteDebug("TimingData is null. Return true");
			return true;
		}

		if (DebugLog.enabled) {
			DebugLog.logRouteInfo("IsEnoughGapForTraffic, PlayTime:"
					+ playTime + " speed:" + useSpeed);
		}

		double maneuverRemainDist = navData.getRemainingDistance();
		String logMessage;
		// Example, with the prepare end at 500: at 800 remaining, speed 20 and play time 10, the
		// vehicle covers 200, and 800 - 200 = 600 > 500 gives true. At speed 40, the result is
		// 400, which gives false.
		if (maneuverRemainDist > timingData.getPrepareEndDist()) {
			// too far to prepare, only check with prepare distance
			if (maneuverRemainDist - useSpeed * playTime > timingData
					.getPrepareEndDist()) {
				// enough gap
				return true;
			}
			logMessage = "IsEnoughGapForTraffic, Not enough distance between continue and prepare.";
		} else if (maneuverRemainDist > timingData.getPlayEndDist()) {
			// too far to turn, only check with turn distance
			if (maneuverRemainDist - useSpeed * playTime > timingData
					.getPlayEndDist()) {
				// enough gap
				return true;
			}
			logMessage = "IsEnoughGapForTraffic, Not enough distance between prepare and turn.";
		} else {
			// too close to turn
			logMessage = "IsEnoughGapForTraffic, Within turn distance.";
		}
		DebugLog.logRouteInfo(logMessage);
		return false;
	}

	/**
	 * Returns early only when voice is disabled and the route's distance3 is below 50. Either
	 * condition alone does not stop it. The fetch uses diag -1 at the configured mode, and
	 * stacking is reset before the gap check.
	 */
	private boolean announceTrafficTiming(short maneuverType,
			ItemCallback announcer, byte annoucementType) {
		if (config.isVoiceEnabled() == false && trafficData.getDistance3() < 50) {
			// Guidance disabled, return
			return false;
		}

		announceState.setStackPosition(maneuverType);
		int diag = -1;
		if (null != voiceSource) {
			Vector results = voiceSource.getAnnouncements(diag, config.getMode(),
					false, false, announceState);
			announceState.resetStacking();
			if (isEnoughGapForTraffic(results) == false) {
				// not enough gap for traffic, return
				return false;
			}
			if (null != results) {
				return dispatchVoice(
						annoucementType,
						null,
						(byte) 0,
						(byte) 3,
						results);
			}
		}
		return false;
	}

	/**
	 * Any code other than 10 or 11 maps to 0.
	 */
	private int mapSpeedLimitManeuver(int code) {
		switch (code) {
			case 10:
				return 0x11;
			case 11:
				return 0x12;
			default:
				return 0;
		}
	}

	/**
	 * Returns -1 without navigation data. Otherwise it returns the larger of the fix speed (-1
	 * when there is no original location) and the configured minimum. For example, a speed of 2
	 * with a minimum of 5 gives 5.
	 */
	private double getCurrentSpeed() {
		if (navData == null) {
			return -1.0D;
		} else {
			return Math.max(navData.getOriginalLocation() != null ? navData
					.getOriginalLocation().getSpeed() : -1.0D, config.getMinimumSpeed());
		}
	}

	/**
	 * -1 stands for "no navigation data bound".
	 */
	private double getRemainingDistance() {
		if (navData == null) {
			return -1.0d;
		} else {
			return navData.getRemainingDistance();
		}
	}

	/**
	 * Each pass resumes scanning just after the inserted replacement.
	 */
	public String replaceAll(String source, String target, String replacement) {
		StringBuffer strBuf = new StringBuffer(source);
		int index;
		int from = 0;

		String buffer = strBuf.toString();
		// An empty target leaves source unchanged. Because of the resume point, replaceAll("aaa",
		// "a", "aa") gives "aaaaaa" instead of looping on its own output.
		while (target.length() > 0 && (index = buffer.indexOf(target, from)) != -1) {
			strBuf.delete(index, index + target.length());
			strBuf.insert(index, replacement);
			from = index + replacement.length();
			buffer = strBuf.toString();
		}

		return strBuf.toString();
	}

	@Override
	public void reset() {
		// Context fields return on the next setContext, but voiceSource and announcer are only
		// ever set by the constructor. audioFileMap and currentLocation are left as they are.
		navContext = null;
		announcer = null;
		announcement = null;
		announceState = null;
		navData = null;
		trafficData = null;
		voiceSource = null;
	}

	/**
	 * The context argument may be null if one is already bound. Traffic awareness is switched on
	 * only for this call and is cleared in the finally block, even on exceptions.
	 */
	public void startAnnouncing(int level, NavigationContext navigationData) {
		DebugLog.logRouteInfo("announce start");
		short maneuverType = 5;
		if (navigationData != null) {
			setContext(navigationData);
		}
		if (announceState.getOptions() == null) {
			announceState.setOptions(audioFileMap);
		}
		if (config != null) {
			announceState.setSilent(!config.isVoiceEnabled());
			announceState.setActive(config.isRouteActive());
		}
		announceState.setTrafficAware(true);
		try {
			// Negative levels other than -6 and -3 take the button path (corridor 72). For
			// example, -1 goes there, while -3 and any non-negative level go to
			// announceInstruction as the diag with maneuver 5 and corridor 73.
			if (level < 0 && level != -6
					&& level != -3) {
				playInstructionsFor((short) 72);
			} else {
				announceInstruction(level, maneuverType,
						(short) 73, config.mode, true);
			}
		} finally {
			announceState.setTrafficAware(false);
		}
	}

	@Override
	public void process(GpsLocation position, NavigationContext navigationData,
			ItemListener il) {
		super.process(position, navigationData, il);
		currentLocation = position;
		DebugLog.logRouteInfo("AnnouncementProcessor.process");
		// This check runs before setContext, so a pass with voice disabled leaves the previously
		// bound context in place.
		if (config.isVoiceEnabled() == false) {
			// Guidance disabled, return
			return;
		}
		setContext(navigationData);
		short navState = navData.getFlags();
		if (navState == 3) {
			return;
		}
		// Instruction stage: it runs only for flag states 5, 4, 2 and 7, and state 3 has already
		// ended the pass.
		if (navState == 5 || navState == 4 || navState == 2
				|| navState == 7) {
			// A current maneuver index of -6 sets the unpaved flag. That pass then plays the 71
			// instruction, clears the flag and skips every later step.
			if (-6 == navData
					.getCurrentManeuverIndex()) {
				announcement.setUnpaved(true);
			}
			if (announcement.isUnpaved()) {
				DebugLog
						.logRouteInfo("Instruct on next");
				playInstructionsFor((short) 71);
				announcement.setUnpaved(false);
				return;
			}
			if (navData.isValid()) {
				playInstructionsFor((short) 70);
			}
		}
		// Second
		boolean followOn = false;
		// The exit announcement takes precedence, so at most one speed-limit announcement starts
		// per pass. The travel mode is re-read before each later stage because dispatchVoice may
		// have just replaced it.
		AnnouncementInfo ai = announcement.getTravelMode();
		if (ai == null || ai.isCompleted() == true) {
			SpeedLimitRegion slr = (SpeedLimitRegion) announcement
					.getEndFilter();
			if (null != slr && slr.isExitPrepared() == true) {
				slr.playExit();
				announceSpeedLimit(slr,
						(byte) 10, position);
				followOn = true;
			}
			if (followOn == false) {
				slr = (SpeedLimitRegion) announcement.getStartFilter();
				if (null != slr && slr.isEnterPrepared() == true) {
					slr.playEnter();
					announceSpeedLimit(slr,
							(byte) 11, position);
				}
			}
		}

		// Third
		ai = announcement.getTravelMode();
		if (ai == null || ai.isCompleted() == true) {
			NavigationState2 state = navigationData.getSpeedCameraState();
			LocationState loc = state.getRoute();
			int instructionId;
			// Each camera flag is cleared as it is consumed, so it triggers once. The off-route
			// flag gives -4. The alternate flag, on a road reference that is not at its first
			// step, gives -5 and also clears reroute on the state.
			if (state.isRouteSet() == true && null != loc
					&& loc.getRoadRef().isOffRoute() == true) {
				DebugLog.logRouteInfo("Auto instruction: camera");
				loc.getRoadRef().setOffRoute(false);
				instructionId = -4;
				announceCameraVoice(instructionId);
			} else if (state.isRouteSet() == true && null != loc
					&& loc.getRoadRef().isFirstStep == false
					&& loc.getRoadRef().isAlternate() == true) {
				loc.getRoadRef().setAlternate(false);
				state.setReroute(false);
				DebugLog
						.logRouteInfo("Auto instruction: camera speeding");
				instructionId = -5;
				announceCameraVoice(instructionId);
			}
		}

		// Fourth
		ai = announcement.getTravelMode();
		if (ai == null || ai.isCompleted() == true) {
			// play the traffic announcements

			if (announcement.isAvoidTraffic() == false) {
				if (config.hasTrafficFlag() == true) {
					DebugLog
							.logRouteInfo("Traffic Initial Announcement");
					if (announceTrafficTiming((short) 14,
							announcer, (byte) 30) == false) {
						// Did not announce, so mark what we did
						announcement.setAvoidTraffic(true);
						return;
					}
				}
			} else if (announcement.isPreferScenic() == true) {
				DebugLog
						.logRouteInfo("Traffic Update Announcement");
				if (announceTrafficTiming((short) 14,
						announcer, (byte) 34) == false) {
					// Did not announce, so mark what we did
					announcement.setPreferScenic(false);
					return;
				}
			} else if (null != announcement.getRouteSummary()) {
				DebugLog
						.logRouteInfo("Traffic Incident Announcement");
				announceTrafficIncident(announcement
						.getRouteSummary());
				return;
			} else if (null != announcement.getStartPoint()) {
				DebugLog
						.logRouteInfo("Traffic Congestion Announcement");
				announceCongestion(announcement.getStartPoint(), false,
						false);
				return;
			} else if (null != announcement.getEndPoint()) {
				DebugLog
						.logRouteInfo("Traffic In congestion Announcement");
				announceCongestion(announcement.getEndPoint(), true,
						false);
			}
		}
	}

	public void playInstructions(short corridorType) {
		playInstructions(corridorType, null);
	}

	/**
	 * Without a bound session, it builds a temporary DataSourceImpl, using sys as a
	 * NavigationContext when one is given. The fetch uses diag -1 at the configured mode with the
	 * second corridor flag set, and plays at class 0.
	 */
	public void playInstructions(short corridorType,
			ServiceRegistry3 sys) {
		if (config.isVoiceEnabled() == false) {
			// Guidance disabled, return
			return;
		}
		NavigationSession as = announceState;
		if (null == as) {
			if (null == sys) {
				as = new DataSourceImpl();
			} else {
				as = new DataSourceImpl((NavigationContext) sys);
			}
		}
		as.setStackPosition(corridorType);
		Vector results = null;
		if (null != voiceSource) {
			results = voiceSource.getAnnouncements(-1, config.getMode(),
					false, true, as);
		}
		as.resetStacking();
		if (null != results) {
			dispatchVoice(NavigationUtils.toAnnouncementType(corridorType), null,
					(byte) 0, (byte) 0, results);
		}
	}

	/**
	 * Chooses the instruction phase and plays it. corridorType 70 comes from the regular pass in
	 * process, 71 from the pass after a -6 maneuver index, and 72 from startAnnouncing with a
	 * negative level. Requires setContext to have run and navData to have a current fix.
	 */
	void playInstructionsFor(short corridorType) {
		DebugLog.logRouteInfo("playInstructions start");
		boolean useAutoReroute = true;
		boolean useAvoidTolls = true;
		boolean useAvoidHighways = true;
		boolean useCompact = true;
		boolean useShowLabels = true;
		boolean kick = false;
		// The speed used for scaling is the higher of the original fix speed and the location
		// state's speed. Each scaleValue call differs only by its selector, 2 through 6.
		LocationState loc = navData.getLocationState();
		double maneuverRemainDist = navData.getRemainingDistance();
		short type = NavigationUtils.getCommandType(config.getRoadTypes(),
				navData.getGeometry().getCommand());
		GuidanceSchedule timingData = navData.getMapView();
		double useSpeed = Math
				.max(navData.getOriginalLocation().getSpeed(), loc.getSpeed());
		double showTurnDist = NavigationUtils.scaleValue(config, useSpeed,
				type, (short) 3);
		double anncDist = NavigationUtils.scaleValue(config, useSpeed, type,
				(short) 2);
		double playPrepDist = NavigationUtils.scaleValue(config, useSpeed,
				type, (short) 4);
		double playPrepMinDist = NavigationUtils.scaleValue(config, useSpeed,
				type, (short) 5);
		double playInstDist = NavigationUtils.scaleValue(config, useSpeed,
				type, (short) 6);
		if (DebugLog.enabled) {
			DebugLog.logRouteInfo("Announcement distances:maneuverRemainDist="
					+ maneuverRemainDist + ",showTurnDist=" + showTurnDist
					+ ",anncDist=" + anncDist + ",playPrepDist="
					+ playPrepDist + ",playPrepMinDist=" + playPrepMinDist
					+ ",playInstDist=" + playInstDist);
		}
		// without timing data the estimated distances are used
		double ContinueGap = showTurnDist;
		double PrepareDistance = playPrepDist;
		double PrepareGap = playPrepMinDist;
		double TurnDistance = playInstDist;
		double ToPrepareTime = 0;
		double ToContinueTime = 0;

		double ToTurnTime = 0;

		boolean PreparedGuidanceUsed = false;
		boolean TurnGuidanceUsed = false;
		int preManeuverType = -1;
		boolean startUp = false;

		// Timing data replaces all five fallback distances and supplies the per-phase flags, which
		// otherwise all default to true. preManeuverType stays -1 without it, so the prepare stack
		// check below cannot match.
		if (null != timingData) {
			ContinueGap = timingData.getContinueEndDist();
			PrepareDistance = timingData.getPrepareEndDist();
			PrepareGap = timingData.getPrepareStartDist();
			TurnDistance = timingData.getPlayEndDist();
			ToPrepareTime = timingData.getPlayStartDist();
			ToTurnTime = timingData.getInstBaseDist();
			ToContinueTime = timingData.getPrepareOffset();

			PreparedGuidanceUsed = timingData.isPrepareActive();
			TurnGuidanceUsed = timingData.isLaneActive();

			useAvoidTolls = timingData.isLaneGuidanceActive();
			useAvoidHighways = timingData.isDestinationActive();
			useCompact = timingData.isStackSoundActive();
			useShowLabels = timingData.isStackDestActive();
			preManeuverType = timingData.getManeuverIndex();
			useAutoReroute = timingData.isTurnActive();
			startUp = timingData.isPendingTrigger();
		}

		if (DebugLog.enabled) {
			DebugLog.logRouteInfo("Announcement TimingData:"
					+ "maneuverRemainDist=" + maneuverRemainDist
					+ ",UseSpeed=" + useSpeed + ",ContinueGap="
					+ ContinueGap + ",Prepare=" + PrepareDistance
					+ ",PrepareGap=" + PrepareGap + ",PrepareLength="
					+ ToContinueTime + ",Turn=" + TurnDistance
					+ ",TurnGap=" + ToPrepareTime + ",TurnLength="
					+ ToTurnTime + ",PreparedGuidanceUsed="
					+ PreparedGuidanceUsed + ",TurnGuidanceUsed="
					+ TurnGuidanceUsed);
		}

		short aid = navData.getCode();
		DebugLog.logRouteInfo("ManPos="
				+ NavigationUtils.getAnnouncementTypeName(aid));
		RouteOptions3 options = navContext.getRouteOptions();
		int showAnnouncement = -1;
		switch (corridorType) {
			case 70:
				// In automatic mode, codes 2 and 3 are both treated as continue and aid becomes 2
				// even without a kick. Any code other than 2 to 5 leaves kick false.
				switch (aid) {
					case 2:
					case 3:
						if (!options.isContinueAnnounced()
								&& maneuverRemainDist >= ContinueGap) {
							DebugLog
									.logRouteInfo("Auto instruction: continue");
							kick = true;
							showAnnouncement = 0;
						}
						aid = 2;
						break;
					case 4:
						if (maneuverRemainDist >= PrepareGap
								&& !options.isPrepareAnnounced()) {
							if (!config.isPrepareAnnouncementEnabled()) {
								return;
							}
							// A prepare is dropped when the timing data's maneuver index equals
							// the current maneuver index.
							if (preManeuverType == navContext.getNavigationState()
									.getCurrentManeuverIndex()) {
								DebugLog
										.logRouteInfo("Prepare announcement is skiped due to stack announcement of previous maneuver.");
								return;
							}
							DebugLog
									.logRouteInfo("Auto instruction: prepare");
							kick = true;
							showAnnouncement = 1;
						}
						break;
					case 5:
						if (maneuverRemainDist < TurnDistance
								&& !options.isTurnAnnounced()) {
							DebugLog
									.logRouteInfo("Auto instruction: turn");
							kick = true;
							showAnnouncement = 2;
						}
						break;
				}
				// The reported trigger distance follows the chosen phase: continue reports
				// showTurnDist, prepare reports PrepareDistance, and turn reports TurnDistance.
				if (kick && true == FeatureFlags.analyticsEnabled) {
					double reportDist = PrepareDistance;
					if (showAnnouncement == 0) {
						reportDist = showTurnDist;
					} else if (showAnnouncement != 1) {
						reportDist = TurnDistance;
					}
					AnalyticsLogger.logGuidanceTrigger((byte) 0, (byte) 1,
							reportDist, maneuverRemainDist, useSpeed,
							navData.getOriginalLocation() != null ? navData
									.getOriginalLocation().getUncertaintyMagnitude()
									: 0.0);
				}
				break;
			// After a recalculation, the checks run in order: turn when below TurnDistance,
			// prepare within [PrepareGap, PrepareDistance), continue at or beyond ContinueGap. For
			// example, with Turn 100, PrepareGap 300, Prepare 600 and ContinueGap 800, a distance
			// of 450 picks prepare, and 700 matches no phase, so nothing plays. Flag state 4 only
			// plays a turn when the timing data has a pending trigger.
			case 71:
				if (navData.getFlags() != 4) {
					if (-6 == navData
							.getCurrentManeuverIndex()) {
						// With the -6 index, codes below 4 replay continue and the rest replay
						// prepare, and each plays only if not yet announced.
						if (navData.getCode() < 4) {
							kick = !options.isContinueAnnounced();
							aid = 2;
							showAnnouncement = 0;
						} else {
							kick = !options.isPrepareAnnounced();
							aid = 4;
							showAnnouncement = 1;
						}
						DebugLog
								.logRouteInfo("Recalc instruction: navigating");
						break;
					}
					if (maneuverRemainDist < TurnDistance) {
						kick = !options.isTurnAnnounced();
						DebugLog
								.logRouteInfo("Recalc instruction: turn");
						aid = 5;
						showAnnouncement = 2;
						break;
					}
					if (maneuverRemainDist < PrepareDistance
							&& maneuverRemainDist >= PrepareGap) {
						if (!config.isPrepareAnnouncementEnabled()) {
							return;
						}
						kick = !options.isPrepareAnnounced();
						DebugLog
								.logRouteInfo("Recalc instruction: prepare");
						aid = 4;
						showAnnouncement = 1;
						break;
					}
					if (maneuverRemainDist >= ContinueGap) {
						kick = !options.isContinueAnnounced();
						DebugLog
								.logRouteInfo("Recalc instruction: continue");
						aid = 2;
						showAnnouncement = 0;
						break;
					}
				} else if (startUp) {
					DebugLog
							.logRouteInfo("Recalc instruction: start up");
					kick = true;
					aid = 5;
					showAnnouncement = 2;
					break;
				}
				break;
			// A button press always kicks. It picks continue at or beyond PrepareDistance and
			// prepare down to TurnDistance, ignoring the gaps. With the numbers above, 700 gives
			// continue and 450 gives prepare.
			case 72:
				if (navData.getFlags() == 4) {
					DebugLog
							.logRouteInfo("Button instruction: start up");
					aid = 5;
				} else if (maneuverRemainDist >= PrepareDistance) {
					DebugLog
							.logRouteInfo("Button instruction: continue");
					aid = 2;
				} else if (maneuverRemainDist < PrepareDistance
						&& maneuverRemainDist >= TurnDistance) {
					DebugLog
							.logRouteInfo("Button instruction: prepare");
					aid = 4;
				} else if (maneuverRemainDist < TurnDistance) {
					DebugLog
							.logRouteInfo("Button instruction: turn");
					aid = 5;
				}
				if (true == FeatureFlags.analyticsEnabled) {
					AnalyticsLogger.logGuidanceTrigger((byte) 2, (byte) 1,
							showTurnDist, maneuverRemainDist, useSpeed,
							(navData.getOriginalLocation() != null ? navData
									.getOriginalLocation().getUncertaintyMagnitude()
									: 0.0));
				}
				showAnnouncement = -1;
				kick = true;
				break;
		}

		// A kicked phase still yields to a held announcement of lower type. For example, with 20
		// held, an instruction mapping to 31 returns without playing.
		if (kick) {
			if (null != announcement) {
				byte annType = mapAnnouncementType(aid, -2);
				byte oldAnn = 127;
				if (null != announcement.getTravelMode()) {
					oldAnn = announcement.getTravelMode()
							.getAnnouncementType();
				}

				if (annType > oldAnn) {
					return;
				}
			}
			boolean guidanceUsed = false;
			if (aid == 4) {
				guidanceUsed = PreparedGuidanceUsed;
			} else if (aid == 5) {
				guidanceUsed = TurnGuidanceUsed;
			}
			// Turn announcements set the session's display options first, and the finally block
			// stops guidance and clears the session even if announceInstruction throws.
			if (aid == 5) {
				announceState.setShowLanes(useAutoReroute);
				announceState.setShowSignage(useAvoidTolls);
				announceState.setAvoidHighways(useAvoidHighways);
				announceState.setStackEnabled(useCompact);
				announceState.setShowLabels(useShowLabels);
				try {
					announceInstruction(-2, aid,
							corridorType, config.mode,
							guidanceUsed);
				} finally {
					announceState.stopGuidance();
					announceState.resetState();
					announceState.refresh();
					announceState.clearCache();
				}
			} else {
				announceInstruction(-2, aid, corridorType, config.mode,
						guidanceUsed);
			}

			// Marking the phase stops later automatic passes from repeating it. Button presses
			// leave showAnnouncement at -1, so they never mark a phase.
			if (showAnnouncement == 0) {
				options.setContinueAnnounced(true);
			} else if (showAnnouncement == 1) {
				options.setPrepareAnnounced(true);
			} else if (showAnnouncement == 2) {
				options.setTurnAnnounced(true);
			}
		}
	}

	/**
	 * Looks ahead for the nearest traffic region or incident past the current maneuver and
	 * announces it when it lies more than 150 and at most the configured range ahead. Negative
	 * maneuver indexes are searched from 0.
	 */
	void checkNextEvent() {
		if (navContext == null) {
			return;
		}
		int manIndex = navContext.getNavigationState().getCurrentManeuverIndex();
		if (manIndex < 0) {
			manIndex = 0;
		}
		double maneuverRemainDist = 0;
		LocationState loc = navData.getLocationState();
		if (loc != null) {
			// The trip position is the route's total distance minus the location state's remaining
			// and route distances. It stays 0 when there is no location state.
			maneuverRemainDist = trafficData.getTotalDistance()
					- (loc.getRemainingDistance() + loc.getRouteDistance());
		}
		SegmentInfo segInfo = navContext.getSegmentInfo();
		TrafficRegion nextTr = ((RouteTrafficFinder) navContext
				.getTrafficFinder()).findTrafficAfter(manIndex,
				maneuverRemainDist, 31, true);
		double nextTrDist = 0;
		if (nextTr != null) {
			nextTrDist = nextTr.getStartFromTrip() - maneuverRemainDist;
		}

		TrafficIncident2 nextTi = ((RouteTrafficFinder) navContext
				.getTrafficFinder()).findEventAfter(manIndex,
				maneuverRemainDist, true, false);
		double nextTiDist = 0;
		if (nextTi != null) {
			nextTiDist = nextTi.getDistanceFromStart() - maneuverRemainDist;
		}
		// announce whichever event is nearer; a missing one never wins
		if (nextTi == null || (nextTr != null && nextTrDist < nextTiDist)) {
			// For example, a region starting at 2000 with the position at 1200 is 800 ahead, which
			// is announced with a range of 1000. At 1900 it would be only 100 ahead and skipped.
			// The segment info is filled before the announcement, and prefetched true bypasses the
			// already-announced check in announceCongestion.
			if (nextTr != null && nextTrDist > 150
					&& nextTrDist <= config.getRangeMeters()) {
				segInfo.setDistance(nextTrDist);
				segInfo.setCount(nextTr.getManeuverNumber());
				segInfo.setType(nextTr.getCongestionLevel());
				segInfo.setHeading(nextTr.getLength());
				announceCongestion(nextTr, false, true);
			}
		} else {
			// The incident branch stores its distance through setSpeed and its severity through
			// setIndex, then announces it with the same 150-to-range window.
			if (nextTi != null && nextTiDist > 150
					&& nextTiDist <= config.getRangeMeters()) {
				int incidentType = nextTi.getSeverity();
				segInfo.setSpeed(nextTiDist);
				segInfo.setIndex(incidentType);
				segInfo.setHeading(nextTi.getManeuverNumber());
				announceTrafficIncident(nextTi);
			}
		}
	}
}
