/*
 * Network request that asks for pronunciation audio for the spoken names along a route. The
 * constructor walks every route step to gather unique candidate strings, and fillQuery sends them
 * with the requested style. notifyResult stores the returned audio and optional play times back on
 * the route, keyed by name.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.RoadName;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.AnalyticsLogger;
import evridor.sdk.FeatureFlags;
import evridor.sdk.StringUtil2;
import evridor.sdk.GuidancePoint;
import evridor.sdk.NetRequest;
import evridor.sdk.RequestListener2;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;

public class PronunciationPrompt extends NetRequest {
	private NavigationRoute route;
	private String style;
	private Hashtable excluded;
	private Vector items;
	private boolean wantPlayTimes;

	public PronunciationPrompt(RouteInfo4 _route, String _style, boolean _noAddr,
			Hashtable _exclude, boolean _giveTimes) {
		this.route = (NavigationRoute) _route;
		this.style = _style;
		this.excluded = _exclude;
		// Runs after route and excluded are assigned, since candidate filtering reads both.
		this.items = collectCandidates(_noAddr);
		this.wantPlayTimes = _giveTimes;
	}

	private void addCandidate(String _candidate, Vector _a) {
		// Skips empty strings, strings starting with NIM, names the route already matches,
		// excluded keys and duplicates, so each name is requested at most once.
		if (StringUtil2.isEmpty(_candidate) || _candidate.startsWith("NIM")
				|| route.matches(_candidate, true) || excluded.containsKey(_candidate)
				|| _a.contains(_candidate)) {
			return;
		}
		_a.addElement(_candidate);
	}

	private Vector collectCandidates(boolean _noAddr) {
		Vector _a = new Vector();
		if (route == null) {
			return _a;
		}
		int _num = route.getSegmentCount();
		for (int i = 0; i < _num; i++) {
			RouteInfo2 _s = route.getStep(i);
			// Start and end node pronunciations are added only when _noAddr is set; exit
			// pronunciations of those nodes are added regardless.
			if (_noAddr) {
				if (_s.getEndNode() != null) {
					addCandidate(_s.getEndNode().getPronunciation(), _a);
				}
				if (_s.getStartNode() != null) {
					addCandidate(_s.getStartNode().getPronunciation(), _a);
				}
			}
			// The order of addition sets the query order: for each step, the optional node names
			// come first, then the prepare and turn guidance points, then the exits.
			GuidancePoint _g = _s.getPrepareGuidancePoint();
			if (_g != null) {
				addCandidate(_g.getPrepPronunciation(), _a);
				addCandidate(_g.getPronunciation(), _a);
			}
			_g = _s.getTurnGuidancePoint();
			if (_g != null) {
				addCandidate(_g.getPrepPronunciation(), _a);
				addCandidate(_g.getPronunciation(), _a);
			}
			RoadName _rd = _s.getStartNode();
			if (_rd != null) {
				addCandidate(_rd.getExitPronunciation(), _a);
			}
			_rd = _s.getEndNode();
			if (_rd != null) {
				addCandidate(_rd.getExitPronunciation(), _a);
			}
		}
		return _a;
	}

	public int getItemCount() {
		return items.size();
	}

	@Override
	public void fillQuery(ElementWrapper _query) {
		StringAttributes.setString(_query, "pronun-style", this.style);
		// The flag is sent as an empty child element; the items follow as pronun-item children
		// carrying the name.
		if (this.wantPlayTimes) {
			_query.addChild(new ElementWrapper("want-play-times"));
		}
		int _n = items.size();
		for (int i = 0; i < _n; i++) {
			ElementWrapper _child = new ElementWrapper("pronun-item", _query);
			String _candidate = (String) items.elementAt(i);
			_child.setAttributeText("name", _candidate);
			if (FeatureFlags.analyticsEnabled) {
				AnalyticsLogger.logPronunDownload(_candidate);
			}
		}
	}

	@Override
	public void notifyResult(RequestListener2 _listener, Node _output) {
		Enumeration _en = _output.getChildrenNamed("file");
		while (_en.hasMoreElements()) {
			Node _n = (Node) _en.nextElement();
			String _name = StringAttributes.getString(_n, "name");
			byte[] _a = _n.getAttribute("data");
			// Only non-empty audio is stored, and the play time is read whether or not audio was
			// present.
			if (_a.length > 0) {
				route.setVoiceData(_name, _a);
			}
			Enumeration _e = _n.getChildrenNamed("play-time");
			if (_e.hasMoreElements()) {
				Node _e0 = (Node) _e.nextElement();
				// Only the first play-time child is used. Its millisecond value is stored as
				// seconds in text form, so 1500 becomes "1.5".
				int _timems = (int) LittleEndianLongAttributes.getLittleEndianLong(_e0, "time");
				double _timesec = _timems / 1000.0;
				route.setPlayTime(_name, String.valueOf(_timesec));
			}
		}
	}

	@Override
	protected String getType() {
		return "pronun";
	}
}
