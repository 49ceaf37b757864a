/*
 * Adapts an SDK lane guidance object to LaneInformation, wrapping each lane's character pair so
 * the secondary characters are the highlighted ones and the primary characters the non-highlighted
 * ones. The selected position and count are passed through unchanged.
 */
package com.evridor.navigation.internal;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.navigation.data.LaneInformation;

import evridor.sdk.CharBufferPair;
import evridor.sdk.LaneGuidance;

public class LaneInformationWrapper implements LaneInformation {
	private LaneGuidance laneSource;

	public LaneInformationWrapper(Object object) {
		laneSource = (LaneGuidance) object;
	}

	public Object getInternalObject() {
		return laneSource;
	}

	private static class LaneImpl implements Lane {
		private CharBufferPair laneData;

		public LaneImpl(CharBufferPair cbp) {
			laneData = cbp;
		}

		/**
		 * Highlighted comes from the secondary buffer and non-highlighted from the primary;
		 * swapping the two calls would invert the highlight.
		 */
		public char[] getHighlighted() {
			return laneData.getSecondaryChars();
		}

		public char[] getNonHighlighted() {
			return laneData.getPrimaryChars();
		}
	}

	public Lane[] lanes() {
		// When logging is on, the call is logged twice under the same label: with byte 0 before
		// the lanes are built and byte 1 after.
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"LaneInformationImpl.lanes()", "");
		}
		int size = laneSource.getSize();
		// A new wrapper is made for each index from 0 to getSize()-1 on every call; a size of zero
		// gives an empty array.
		Lane[] lanes = new Lane[size];
		for (int i = 0; i < size; i++) {
			lanes[i] = new LaneImpl(laneSource.getLane(i));
		}
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"LaneInformationImpl.lanes()", "");
		}
		return lanes;

	}

	public int selectedLanePosition() {
		return laneSource.getLanePosition();
	}

	public int selectedLanes() {
		return laneSource.getLaneCount();
	}
}
