/*
 * Describes a stretch of route with one speed limit, read from a binary node's attributes and
 * anchored by a start and an end maneuver index, each with an offset into that maneuver. The
 * constructor turns that span into an absolute start position and an integer length from the
 * route's step distances. Two PlayState machines track the enter and exit announcements, and the
 * exit may repeat after a one-minute cooldown. onEnter and onExit log crossings, and
 * compareSpeedLimit ranks regions by limit and then by whether their zone type is known.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary.Node;
import com.jalnetec.nb.data.ZoneProvider;

import java.util.Enumeration;

import evridor.sdk.ConfigLogger;
import evridor.sdk.DebugLog;
import evridor.sdk.FeatureFlags;
import evridor.sdk.RouteInfo4;

public class SpeedLimitRegion implements ZoneProvider {

	private final double speedLimit;
	private final String signId;
	private final String signIdHighlighted;
	private final String version;
	private final String versionHighlighted;
	
	private final String datasetId;
	private final int startManIndex;
	private final double startManOffset;
	private final int endManIndex;
	private final double endManOffset;
	private final SpeedZone speedZone;
	private final double startPosition;
	private final int length;
	private int warningType;
	private int warningTypeHighlighted;
	/**
	 * Epoch milliseconds of the last playExit; it is zero until then and after resetExit, which
	 * lets the cooldown check pass at once.
	 */
	private long lastExitStartMillis;
	
	private SpeedLimitRegion.PlayState enterState;
	private SpeedLimitRegion.PlayState exitState;
	private boolean entered;
	private boolean exited;

	/**
	 * Only the first special-speed-zone child is kept; route.getStep must accept startManIndex and
	 * every index up to endManIndex.
	 */
	public SpeedLimitRegion(Node node, RouteInfo4 route) {
		this.speedLimit = DoubleAttributes.getDouble(node, "speed-limit");
		this.signId = StringAttributes.getString(node, "sign-id");
		this.signIdHighlighted = StringAttributes.getString(node, "sign-id-highlighted");
		this.version = StringAttributes.getString(node, "version");
		this.versionHighlighted = StringAttributes.getString(node, "version-highlighted");
		this.datasetId = StringAttributes.getString(node, "dataset-id");
		this.startManIndex = (int) (LittleEndianLongAttributes.getLittleEndianLong(node, "start-maneuver-index"));
		this.startManOffset = DoubleAttributes.getDouble(node, "start-maneuver-offset");
		this.endManIndex = (int) (LittleEndianLongAttributes.getLittleEndianLong(node, "end-maneuver-index"));
		this.endManOffset = DoubleAttributes.getDouble(node, "end-maneuver-offset");
		Enumeration zones = node.getChildrenNamed("special-speed-zone");
		if (zones.hasMoreElements()) {
			this.speedZone = new SpeedLimitRegion.SpeedZone((Node) (zones.nextElement()));
		} else {
			this.speedZone = null;
		}

		// Example: a start maneuver 1200 from the route start with offset 30 gives a start
		// position of 1230.
		this.startPosition = route.getStep(this.startManIndex).getDistanceFromStart() + this.startManOffset;
		// Example: start index 2 with offset 30, end index 4 with offset 50, step 2 distance 100,
		// step 3 distance 200: index 2 gives 100 - 30 = 70, index 3 adds 200 for 270, index 4 adds
		// 50 for 320. If the end index is below the start index, the loop never runs and the
		// length stays 0.
		int regionLength = 0;

		// Sums the covered part of each maneuver from the start offset to the end offset.
		for (int index = this.startManIndex; index <= this.endManIndex; ++index) {
			double covered;
			if (index != this.startManIndex && index != this.endManIndex) {
				covered = (double) regionLength + route.getStep(index).getDistance();
				regionLength = (int) covered;
			} else {
				// When the span starts and ends on one maneuver, its length is just the offset
				// difference, and continue skips the branches below.
				if (index == this.startManIndex && index == this.endManIndex) {
					covered = this.endManOffset - this.startManOffset;
					regionLength = (int) ((double) regionLength + covered);
					continue;
				}

				if (index != this.startManIndex) {
					// The last maneuver contributes only up to the end offset, truncated to int
					// before it is added.
					regionLength += (int) this.endManOffset;
				} else {
					// The first maneuver contributes what lies past the start offset; plain
					// assignment works because this branch runs only on the loop's first pass.
					covered = route.getStep(this.startManIndex).getDistance() - this.startManOffset;
					regionLength = (int) covered;
				}
			}
		}

		this.length = regionLength;
		this.enterState = new PlayState();
		this.exitState = new PlayState();
	}

	/**
	 * compareSpeedLimit uses this to tell a known zone type from unknown.
	 */
	private boolean isKnownZoneType(String zoneType) {
		return zoneType.equalsIgnoreCase("sz") || zoneType.equalsIgnoreCase("ez") || zoneType.equalsIgnoreCase("cz");
	}

	private boolean isValidWarningType(int type) {
		boolean valid;
		switch (type) {
		case 0:
		case 1:
			valid = true;
			break;
		default:
			valid = false;
		}

		return valid;
	}

	public int getWarningType() {
		return this.warningType;
	}

	public int getStartManIndex() {
		return this.startManIndex;
	}

	public double getStartManOffset() {
		return this.startManOffset;
	}

	public boolean isEnterPrepared() {
		return this.enterState.isPrepared();
	}

	/**
	 * Enter can be prepared only from idle, and no method here resets enterState, so after the
	 * first prepare this returns false for the object's life.
	 */
	public boolean tryPrepareEnter() {
		boolean prepared;
		if (this.enterState.getState() == 0) {
			this.enterState.prepare();
			prepared = true;
		} else {
			prepared = false;
		}

		return prepared;
	}

	public void playEnter() {
		this.enterState.play();
	}

	public void finishEnter() {
		this.enterState.finish();
	}

	/**
	 * This is true in the prepared, playing and finished states, so it stays true after
	 * finishEnter.
	 */
	public boolean isEnterActive() {
		boolean active;
		if (this.enterState.getState() != 0) {
			active = true;
		} else {
			active = false;
		}

		return active;
	}

	public boolean isExitPrepared() {
		return this.exitState.isPrepared();
	}

	/**
	 * Outside the cooldown, this refuses while the exit is prepared or playing, and resets and
	 * re-prepares a finished exit. Example: if playExit ran at T, a call at T + 30000 is refused
	 * and one at T + 61000 succeeds.
	 */
	public boolean tryPrepareExit() {
		long elapsed = System.currentTimeMillis() - lastExitStartMillis;
		boolean prepared = false;
		// The exit is not prepared again within a minute of the last exit play.
		if (elapsed < 60000L) {
			prepared = false;
		} else {
			if (this.exitState.getState() != 0) {
				if (this.exitState.getState() != 3) {
					return prepared;
				}

				this.exitState.reset();
			}

			this.exitState.prepare();
			prepared = true;
		}

		return prepared;
	}

	/**
	 * The timestamp is recorded even when the state is not prepared and play does nothing, so each
	 * call restarts the cooldown.
	 */
	public void playExit() {
		this.lastExitStartMillis = System.currentTimeMillis();
		this.exitState.play();
	}

	public void finishExit() {
		this.exitState.finish();
	}

	/**
	 * This clears both the state and the cooldown, so the next tryPrepareExit succeeds at once.
	 */
	public void resetExit() {
		this.exitState.reset();
		this.lastExitStartMillis = 0L;
	}

	public String getSignIdHighlighted() {
		return this.signIdHighlighted;
	}

	public String getVersionHighlighted() {
		return this.versionHighlighted;
	}

	/**
	 * Case is ignored: unknown maps to 0, sz to 1, cz to 2 and ez to 3.
	 */
	public byte getZoneTypeCode() {
		byte code;
		if ("unknown".equalsIgnoreCase(this.getZoneType())) {
			code = 0;
		} else if ("sz".equalsIgnoreCase(this.getZoneType())) {
			code = 1;
		} else if ("cz".equalsIgnoreCase(this.getZoneType())) {
			code = 2;
		} else {
			if (!"ez".equalsIgnoreCase(this.getZoneType())) {
				throw new IllegalArgumentException("Unknow zone type (" + this.getZoneType() + ")");
			}

			code = 3;
		}

		return code;
	}

	/**
	 * -1 marks a region that has no special-speed-zone child.
	 */
	public double getWarnAhead() {
		double warnAhead;
		if (this.speedZone == null) {
			warnAhead = -1.0D;
		} else {
			warnAhead = this.speedZone.warnAhead;
		}

		return warnAhead;
	}

	public int getWarningTypeHighlighted() {
		return this.warningTypeHighlighted;
	}

	/**
	 * Different limits are ordered by value. With equal limits, the same zone type or two known
	 * types give 0, and otherwise the side with a known type ranks higher. Example: 50 with sz
	 * against 50 with unknown gives 1, and the reverse gives -1.
	 */
	public int compareSpeedLimit(SpeedLimitRegion other) {
		if (this == other) {
			return 0;
		}

		if (this.speedLimit == other.speedLimit && this.getZoneType().equalsIgnoreCase(other.getZoneType())) {
			return 0;
		}

		if (this.speedLimit == other.speedLimit) {
			if (!this.getZoneType().equalsIgnoreCase("unknown") && !other.getZoneType().equalsIgnoreCase("unknown")) {
				return 0;
			}

			if (this.isKnownZoneType(this.getZoneType())) {
				return 1;
			}

			return -1;
		}

		return this.speedLimit - other.speedLimit > 0.0D ? 1 : -1;
	}

	/**
	 * This compares the identifying strings and the maneuver span, and ignores speed limit, zone
	 * and play state; a null string field on this side makes the result false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SpeedLimitRegion)) {
			return false;
		}

		SpeedLimitRegion other = (SpeedLimitRegion) obj;
		return this.signId != null && this.signId.equals(other.signId)
				&& this.signIdHighlighted != null && this.signIdHighlighted.equals(other.signIdHighlighted)
				&& this.version != null && this.version.equals(other.version)
				&& this.versionHighlighted != null && this.versionHighlighted.equals(other.versionHighlighted)
				&& this.datasetId != null && this.datasetId.equals(other.datasetId)
				&& this.startManIndex == other.startManIndex
				&& this.startManOffset == other.startManOffset
				&& this.endManIndex == other.endManIndex
				&& this.endManOffset == other.endManOffset;
	}

	public void setWarningType(int type) {
		if (!this.isValidWarningType(type)) {
			throw new IllegalArgumentException("Unknow warning type (" + type + ")");
		} else {
			this.warningType = type;
		}
	}

	public int getLength() {
		return this.length;
	}

	public String getVersion() {
		return this.version;
	}

	/**
	 * The hash uses only the maneuver span, which equals also compares, so equal regions hash
	 * alike; offsets are truncated, so 30.7 counts as 30.
	 */
	@Override
	public int hashCode() {
		int seed = 296;
		int hashStart = 37 * (seed + this.startManIndex);
		int hashOffset = 37 * (hashStart + (int) this.startManOffset);
		int hashEnd = 37 * (hashOffset + this.endManIndex);
		return hashEnd + (int) this.endManOffset;
	}

	public void setWarningTypeHighlighted(int type) {
		if (!this.isValidWarningType(type)) {
			throw new IllegalArgumentException("Unknow warning type (" + type + ")");
		} else {
			this.warningTypeHighlighted = type;
		}
	}

	/**
	 * This logs only when entered changes from false to true, and later calls return true without
	 * logging. onExit clears entered, so a later onEnter logs again.
	 */
	public boolean onEnter(double latitude, double longitude) {
		if (!this.entered) {
			this.entered = true;
			if (FeatureFlags.debugEnabled) {
				DebugLog.logSearchInfo("Enter " + this.toString());
			}

			if (FeatureFlags.eventLogEnabled) {
				ConfigLogger.logEvent(signId, (byte) 8, (byte) 1, latitude, longitude);
			}
		}

		return this.entered;
	}

	/**
	 * exited is never cleared here, so only the first exit is logged and later calls just return
	 * true.
	 */
	public boolean onExit(double latitude, double longitude) {
		if (!this.exited) {
			this.exited = true;
			this.entered = false;
			if (FeatureFlags.debugEnabled) {
				DebugLog.logSearchInfo("Exit " + this.toString());
			}

			if (FeatureFlags.eventLogEnabled) {
				ConfigLogger.logEvent(signId, (byte) 8, (byte) 2, latitude, longitude);
			}
		}

		return this.exited;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(
				"SpeedLimitRegion [Speed Limit=").append(this.speedLimit).append(", ").append("signId=").append(this.signId).append(", ")
				.append("signIdHighlighted=").append(this.signIdHighlighted).append(", ").append("startManIndex=")
				.append(this.startManIndex).append(", ").append("startManOffset=").append(this.startManOffset).append(", ")
				.append("endManIndex=").append(this.endManIndex).append(", ").append("endManOffset=").append(this.endManOffset)
				.append(']');
		return buffer.toString();
	}

	public String getSignId() {
		return this.signId;
	}

	public String getDatasetId() {
		return this.datasetId;
	}

	public double getStartPosition() {
		return this.startPosition;
	}

	@Override
	public double getSpeedLimit() {
		return this.speedLimit;
	}

	@Override
	public String getZoneType() {
		String zoneType;
		if (this.speedZone == null) {
			zoneType = "unknown";
		} else {
			zoneType = this.speedZone.type;
		}

		return zoneType;
	}

	/**
	 * A one-way machine: idle 0, prepared 1, playing 2, finished 3. prepare, play and finish each
	 * advance only from the state just before their target, so calls made out of order do nothing,
	 * and only reset returns to idle.
	 */
	private static class PlayState {
		public static final byte STATE_FINISHED = 3;
		public static final byte STATE_IDLE = 0;
		public static final byte STATE_PLAYING = 2;
		public static final byte STATE_PREPARED = 1;
		private byte state;

		/**
		 * Finished maps to itself, and any value outside 0 to 3 maps to idle.
		 */
		private byte nextState(byte current) {
			byte next = 0;
			switch (current) {
			case 0:
				next = 1;
				break;
			case 1:
				next = 2;
				break;
			case 2:
			case 3:
				next = 3;
				break;
			}

			return next;
		}

		private void proceed() {
			this.state = this.nextState(this.getState());
		}

		public void finish() {
			if (this.getState() == 2) {
				this.proceed();
			}

		}

		public byte getState() {
			return this.state;
		}

		public boolean isPrepared() {
			boolean prepared;
			if (this.getState() == 1) {
				prepared = true;
			} else {
				prepared = false;
			}

			return prepared;
		}

		public void play() {
			if (this.getState() == 1) {
				this.proceed();
			}

		}

		public void prepare() {
			if (this.getState() == 0) {
				this.proceed();
			}

		}

		public void reset() {
			this.state = 0;
		}
	}

	/**
	 * Normalizes the type, ignoring case, to sz, cz, ez or unknown, so getZoneType only ever
	 * returns one of these four strings.
	 */
	private static class SpeedZone {
		final String type;
		final double warnAhead;

		public SpeedZone(Node node) {
			String rawType = StringAttributes.getStringOrEmpty(node, "speed-zone-type");
			String zoneType;
			if ("sz".equalsIgnoreCase(rawType)) {
				zoneType = "sz";
			} else if ("cz".equalsIgnoreCase(rawType)) {
				zoneType = "cz";
			} else if ("ez".equalsIgnoreCase(rawType)) {
				zoneType = "ez";
			} else {
				zoneType = "unknown";
			}

			this.type = zoneType;
			this.warnAhead = DoubleAttributes.getDouble(node, "warn-ahead");
		}
	}
}
