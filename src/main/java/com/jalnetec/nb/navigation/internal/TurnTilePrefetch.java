/*
 * Requests map tiles around upcoming turns ahead of the current position. render picks a window of
 * steps after the current maneuver. For each qualifying turn, fetchForTurn places the inherited
 * view at the turn, and fetchTiles queues a square block of tiles around it through the tile
 * cache. render must run first, because it stores the settings and context that the other methods
 * read.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.MapTile;

import evridor.sdk.FeatureFlags;
import evridor.sdk.GeoMath;
import evridor.sdk.Log2;
import evridor.sdk.MapTileRequest;
import evridor.sdk.NavSettings2;
import evridor.sdk.ResourceLoader;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RoutingConfig;
import evridor.sdk.TileCache2;

public class TurnTilePrefetch extends AbstractClipper {
	private RoutingConfig settings;
	private ResourceLoader stateFactory;

	private double turnDistance;
	private NavSettings2 lookahead;
	private TileCache2 tileCache;

	public TurnTilePrefetch(MapTileRequest tileRequest, NavDataProvider dataProvider) {
		this.lookahead = tileRequest.getRequest();
		this.tileCache = (TileCache2) tileRequest.getQueryHandler();
		this.stateFactory = new ResourceLoader(dataProvider.getRouteData());
		setView(this.stateFactory.getSlot((byte) 0));
	}

	private final boolean fetchForTurn(RouteInfo2 turn) {
		// The distance argument is update interval times average deviation. A result of -999 from
		// computeDistanceAlong means there is no distance, and the turn is skipped.
		this.turnDistance = computeDistanceAlong(turn, settings.getUpdateInterval() * settings
				.getAverageDeviation());
		if (this.turnDistance == -999.0) {
			return false;
		}
		double _latitude;
		double _longitude;
		// Command type 3 takes its position from the route info's location rather than from the
		// step's origin.
		if (NavigationUtils.getCommandType(turn.getCommand()) == 3) {
			NavigationRoute routeData = (NavigationRoute) this.route.getRoute();
			_latitude = routeData.getRouteInfo().getLocation().getLatitude();
			_longitude = routeData.getRouteInfo().getLocation().getLongitude();
		} else {
			_latitude = turn.getOrigin().latitude;
			_longitude = turn.getOrigin().longitude;
		}
		double _x[] = new double[1];
		double _y[] = new double[1];
		GeoMath.toMercatorRadians(_latitude, _longitude, _x, _y);
		this.originX = _x[0];
		this.originY = _y[0];
		byte _state;
		// When the route is active, the view uses slot 0 with the camera at 80% of map height;
		// otherwise it uses slot 2 with a perspective set from the turn distance.
		if (this.settings.isRouteActive()) {
			_state = (byte) 0;
		} else {
			_state = (byte) 2;
		}
		this.setView(this.stateFactory.getSlot(_state));
		this.setViewport(_latitude, this.settings.getRouteRatio());
		if (this.settings.isRouteActive()) {
			this.setupCamera(this.turnDistance, view.getMapHeight() * 8.0 / 10.0);
		} else {
			this.setupPerspective(this.turnDistance);
		}
		this.updateTransform();
		return true;
	}

	private final void prefetchTurn(int index) {
		if (index == -1) {
			return;
		}
		RouteInfo2 _turn = route.getRoute().getStep(index);
		// Steps whose isAvoidTolls flag is false stop here; a null step is passed over by the
		// check below.
		if (_turn != null && !_turn.isAvoidTolls()) {
			return;
		}
		if (FeatureFlags.debugLogging) {
			Log2.log("Fetching tiles for turn: " + index, 4096L, (byte) 8);
		}
		if (_turn != null && fetchForTurn(_turn)) {
			fetchTiles();
		}
	}

	protected final void fetchTiles() {
		int _tx[] = new int[1];
		int _ty[] = new int[1];
		int _level = lookahead.getOriginY();
		GeoMath.toPixelCoordinatesAt(this.originX, this.originY, _level, _tx, _ty, 0);
		int _txt = _tx[0];
		int _tyt = _ty[0];
		if (FeatureFlags.debugLogging) {
			Log2.log("Turn point tile, tx=" + _txt + " ty=" + _tyt, 4096L, (byte) 8);
		}
		// Covers a 7 by 7 block centred on the turn tile: tile (100, 200) spans x 97 to 103 and y
		// 197 to 203, 49 tiles, each kept only if isBoundsVisible accepts it.
		int _startX = _txt - 3;
		int _startY = _tyt - 3;
		int _endX = _txt + 3;
		int _endY = _tyt + 3;
		for (int mx = _startX; mx <= _endX; mx++) {
			for (int my = _startY; my <= _endY; my++) {
				if (!isBoundsVisible(mx, my, _level)) {
					continue;
				}
				MapTile _mt = this.tileCache.createRequest(mx, my, _level, true, 1);
				if (FeatureFlags.debugLogging) {
					Log2.log("Need tile (" + mx + ", " + my + ")" + ((_mt == null) ? ". Not in cache"
							: ". Already cached"), 4096L, (byte) 8);
				}
			}
		}
	}

	@Override
	public void render(NavigationContext context, NavDataProvider dataProvider) {
		this.settings = dataProvider.getRouteData();
		this.route = context;
		if (this.settings.isShowMilestones()) {
			this.lookahead.setUnitType(this.lookahead.getOrientation());
		} else {
			this.lookahead.setUnitType(this.lookahead.getPitch());
		}
		NavigationRoute _route = (NavigationRoute) context.getRoute();
		int _tolls = 0;
		int _total = _route.getSegmentCount();
		int _current = context.getNavigationState().getCurrentManeuverIndex();
		int _maxTolls = 0;
		int _maxIndex = 0;
		if (!this.settings.isShowMilestones()) {
			_maxTolls = this.lookahead.getPitch();
			_maxIndex = _current + this.lookahead.getRotation();
		} else {
			_maxIndex = _current + this.lookahead.getTilt();
			_maxTolls = this.lookahead.getPitch();
			this.lookahead.setUnitType(_maxTolls);
		}
		// The window ends at the current maneuver plus rotation, or plus tilt when milestones
		// show, and is capped at the step count.
		if (_total < _maxIndex) {
			_maxIndex = _total;
		}
		int i = _current;
		// Past the window, the loop runs on toward the route end while tiles are pending. It stops
		// at a null step, or at the first maneuver step that fails the pending limit or the flag;
		// non-maneuver steps are skipped.
		for (; (i < _maxIndex)
				|| (_tolls > 0 && i < _total); i++) {
			RouteInfo2 _turn = _route.getStep(i);
			if (_turn == null) {
				break;
			}
			if (NavigationUtils.isNonManeuverCommand(_turn.getCommand())) {
				continue;
			}
			if (_tolls < _maxTolls && _turn.isAvoidTolls()) {
				prefetchTurn(i);
				// The cache's pending count, not the number of turns visited, caps further
				// prefetching.
				_tolls = this.tileCache.pendingEntries.size();
			} else {
				break;
			}
		}
		// Without milestones, the unit type set at the top is reset to -1; with milestones it
		// stays at the pitch value.
		if (!this.settings.isShowMilestones()) {
			this.lookahead.setUnitType(-1);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.lookahead = null;
		this.tileCache = null;
	}
}
