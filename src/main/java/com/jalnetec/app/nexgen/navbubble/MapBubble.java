/*
 * Backs a map bubble with a title and subtitle, built either from raw coordinates or from given
 * text, and creates its on-screen view lazily. Only show creates the view; until then hide, remove
 * and update do nothing, and the text is copied into the view once, when it is created.
 */
package com.jalnetec.app.nexgen.navbubble;

import com.evridor.map3d.model.Bubble;

import java.text.DecimalFormat;

public class MapBubble implements Bubble {
	private BubbleViewImpl view = null;
	private String title = "TITLE";
	private String subtitle = "SUBTITLE";

	public MapBubble(double lat, double lng) {
		this.title = "Location";
		// Keeps at most two decimals, e.g. 37.4219, -122.084 gives the subtitle "37.42, -122.08".
		DecimalFormat df = new DecimalFormat("##0.00");
		this.subtitle = df.format(lat) +
				", " + df.format(lng);
	}

	public MapBubble(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}
	
	public static MapBubble fromCoordinates(double lat, double lng) {
		return new MapBubble(lat, lng);
	}
	
	public static MapBubble fromDetails(
			final int iconType, final int markerType, final long popData,
			long timestamp, long localPayloadID, String localPayload,
			String hTMLPayload, double lat, double lng) {
		// The HTML payload becomes the title and the local payload the subtitle.
		return new MapBubble(hTMLPayload, localPayload);
	}
	
	public static MapBubble fromTitles(String title, String subtitle) {
		return new MapBubble(title, subtitle);
	}

	private void ensureView() {
		if (view == null) {
			view = new BubbleViewImpl(
					BubbleViewMgr.getBubbleViewMgrContext());
			view.setData(title, subtitle);
		}
	}

	@Override
	public void hide() {
		if (view != null) view.hide();

	}

	@Override
	public void remove() {
		if (view != null) view.hideAndReset();
	}

	@Override
	public void show(float x, float y, int offset) {
		ensureView();
		if (view != null) {
			view.show(x, y, offset);
		}
	}

	@Override
	public void update(float x, float y, int offset) {
		if (view != null) {
			view.updatePosition(x, y, offset);
		}
	}

}
