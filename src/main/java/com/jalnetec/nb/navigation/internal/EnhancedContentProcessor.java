/*
 * Each render pass works out which enhanced-content region of the route the vehicle is in, builds
 * display data for it from the tile storage, and queues storage requests for data the route will
 * need soon. render is the entry point. It first prefetches speed-limit signs, junction warnings
 * and sign images, then computes a Mercator camera footprint. Next it picks and processes the
 * active region, and finally it prefetches upcoming city (content type 1) and junction (content
 * type 0) regions. City regions are resolved by mapping positions onto a per-dataset tile grid
 * (CityParameters, cached by dataset id) and clipping polygons against tile edges with the
 * inherited clipper. Results go to the NavigationState as lane guidance plus a ready flag, and
 * requestedData deduplicates requests within one render.
 */
package com.jalnetec.nb.navigation.internal;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.jalnetec.nb.data.DataItem;
import com.jalnetec.nb.internal.data.GeoPoint;

import evridor.sdk.Analytics2;
import evridor.sdk.CameraProjection2;
import evridor.sdk.ContentAccessor;
import evridor.sdk.CustomDataHolder;
import evridor.sdk.DataItemIdentifier;
import evridor.sdk.DebugLog;
import evridor.sdk.ConfigLogger;
import evridor.sdk.Log2;
import evridor.sdk.FeatureFlags;
import evridor.sdk.StringUtil2;
import evridor.sdk.GeoMath;
import evridor.sdk.MapTileStorage;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;
import evridor.sdk.RoutingConfig;
import evridor.sdk.ServiceHolder;
import evridor.sdk.SettingsStore;
import evridor.sdk.Vector3D;

public class EnhancedContentProcessor extends AbstractClipper {

	// moment when the region could not be shown; used for the retry timeout
	private long regionTimeoutStart;
	/**
	 * Set on the first render that finds speed-limit signs enabled, so signs are requested once
	 * per route; reset() clears it.
	 */
	private boolean sarPrefetched;
	/**
	 * Same once-per-route marker for junction data; reset() clears it too.
	 */
	private boolean junctionPrefetched;
	/**
	 * Taken from the provider on every render; if it is null, render clears the region and stops,
	 * so every other method may assume it is set.
	 */
	private MapTileStorage dataManager; 	// content data manager
	private RoutingConfig configuration;
	/**
	 * Refreshed from the context at each render before any helper reads it; it supplies travelled
	 * distance, position and heading, and it receives the published region data.
	 */
	private NavigationState mapFrame; 		// current camera frame
	/**
	 * Holds only grids that were built successfully, so a dataset whose grid failed is tried again
	 * on the next lookup; the first version seen for a dataset id stays in use.
	 */
	private Hashtable cityCache; 			// city parameters by dataset id
	/**
	 * Identifiers requested during the current render; prefetchData skips any already listed, and
	 * render empties the list at its end, so a still-absent item is requested again on the next
	 * frame.
	 */
	private Vector requestedData; 			// prefetch requests
	/**
	 * With radius 3, findTiles checks at most a 7 by 7 block of tiles centered on the current
	 * tile.
	 */
	private static final int TILE_RADIUS = 3; // the radius of city tiles around the camera
	// Camera data for according region
	private CameraProjection2 prefetchParams;
	/**
	 * Per-frame camera quantities written by updateViewTransform; updateCameraCorners and
	 * updateTileScale read them, so it must be refreshed first.
	 */
	private ViewTransform viewTransform; // conversion data
	/**
	 * One-element output arrays for the static geometry helpers; every call overwrites them, so a
	 * result must be read before the next conversion.
	 */
	private static final double[] scratchLat = {0.0};
	private static final double[] scratchLon = {0.0};
	private static final double[] scratchX = {0.0};
	private static final double[] scratchY = {0.0};
	/**
	 * Forward extension and half width of the prefetch corridor in Mercator units, converted from
	 * the parameter extents by dividing by metersScale in updateTileScale.
	 */
	private double tileScaleX;
	private double tileScaleY;
	/**
	 * The four corners, in Mercator units and in perimeter order, of the ground area the camera
	 * covers; written by updateCameraCorners and used as the clip polygon by tileInView.
	 */
	double[] cameraCornersX = new double[4];
	double[] cameraCornersY = new double[4];
	/**
	 * Cleared at the start of every processCurrentRegion, possibly set by updateOutsideEcmFlag,
	 * then copied to the navigation state while on route.
	 */
	private boolean outsideEcmRegion = false;

	/**
	 * Only the route configuration, camera projection and empty caches are set up here; the
	 * storage and navigation state arrive with each render call.
	 */
	public EnhancedContentProcessor(NavDataProvider p_geometry) {
		configuration = p_geometry.getRouteData();
		prefetchParams = new CameraProjection2(configuration);
		viewTransform = new ViewTransform();
		cityCache = new Hashtable();
		requestedData = new Vector();
	}

	/**
	 * route is assigned first because resetRegion reads the navigation state through it, even on
	 * the early return when no storage is available.
	 */
	@Override
	public void render(NavigationContext p_view, NavDataProvider p_geometry) {
		DebugLog.logUiInfo("[ECP] PROCESS: Processing enhanced content regions");

		// check if we can render anything
		route = p_view;
		dataManager = p_geometry.getSettings();
		if (dataManager == null) {
			resetRegion();
			DebugLog.logUiDebug("[ECP] PROCESS: Data Manager was not set");
			return;
		}
		mapFrame = (NavigationState)p_view.getNavigationState();

		// These three prefetches run whether or not the route has content regions.
		prefetchSarData();
		prefetchJunctionData();
		prefetchSarImages();

		// check if we have regions
		Vector regions = p_view.getRoute().getSegments();
		// processCurrentRegion iterates this same segment vector without a null test, so it is
		// only reached after this check.
		if (regions == null || regions.size() == 0) {
			DebugLog.logUiDebug("[ECP] PROCESS: This route doesn't contain enhanced content regions");
		} else {
			// render content if any
			prefetchParams.selectParameters(configuration.isLandscape());
			setView(prefetchParams.getActiveParameters());
			// Must come before both calls below: processCurrentRegion tests tiles against
			// cameraCorners, and the city prefetch sizes its corridor with metersScale.
			updateCameraTransform();
			processCurrentRegion();

			// prefetch data if any
			prefetchContentRegions();
		}
		// reset the cache for the sake of the memory saving
		requestedData.removeAllElements();

		DebugLog.logUiInfo("[ECP] PROCESS: Finish enhanced content regions processing");
	}

	/**
	 * Clearing both flags makes the next render request speed-limit signs and junction data again.
	 */
	@Override
	public void reset() {
		sarPrefetched = false;
		junctionPrefetched = false;		
	}
	
	/**
	 * Both region types share the same camera start: the distance travelled along the route.
	 */
	private double getCameraX(byte p_regionType) {
		return mapFrame.getTravelledDistance();
	}

	/**
	 * Camera end along the route: travelled distance plus the tile size for junction regions (type
	 * 0) or plus the height for city regions (type 1); e.g. travelled 1200 with tile size 300
	 * gives 1500. Any other type logs a message and yields 0.0.
	 */
	private double getCameraEndPoint2(byte p_regionType) {
		switch (p_regionType) {
		case 0:
			return mapFrame.getTravelledDistance() + prefetchParams.getTileSize();
		case 1:
			return mapFrame.getTravelledDistance() + prefetchParams.getHeight();
		default:
			DebugLog.logUiDebug("[ECP] getCameraEndPoint(): wrong regionType " + p_regionType);
			return 0.0;
		}
	}

	/**
	 * The region chosen on an earlier frame is kept in the context's cache store. While it stays
	 * active it is reprocessed, subject to a retry timeout. Once it becomes inactive it is dropped
	 * and its display data cleared. The segments are then scanned in route order for the first
	 * active one, which is stored and processed.
	 */
	private void processCurrentRegion() {
		DebugLog.logUiInfo("[ECP] Start processing enhanced content regions");
		if (DebugLog.enabled) {
			DebugLog.logUiInfo("[ECP] ECM Camera (" + getCameraX((byte) 1) + ", " + getCameraEndPoint2((byte) 1) + ")");
			DebugLog.logUiInfo("[ECP] MJO Camera (" + getCameraX((byte) 0) + ", " + getCameraEndPoint2((byte) 0) + ")");
		}

		boolean canRegionShow = false;
		ServiceHolder cacheStore = route.getCacheStore();
		RouteSegment2 currentRegion = cacheStore.getService();
		outsideEcmRegion = false;

		// Inactive also covers a navigation state that has not received any update yet, because
		// isRegionActive then returns false for every region.
		if (currentRegion == null || !isRegionActive(currentRegion)) {
			// we left last region or start route
			if (currentRegion != null) {
				// Event code 2 records leaving the region and code 1 below records entering it,
				// both with the current raw position.
				if (FeatureFlags.flagFour) {
					ConfigLogger.logRegionEvent(currentRegion.getId(), currentRegion.getContentType(), (byte) 2,
							mapFrame.getOriginalLocation().getLatitude(), mapFrame.getOriginalLocation().getLongitude());
				}
				cacheStore.setService(null);
				resetRegion();
			}
			// A newly chosen region starts without a retry timeout; zero means no timeout is
			// pending.
			regionTimeoutStart = 0L;

			// try to find out a region for the current position
			Vector regions = route.getRoute().getSegments();
			int size = regions.size();
			// Only the first active segment in route order is taken; break stops the scan even if
			// processing that segment fails.
			for (int index = 0; index < size; ++index) {
				currentRegion = (RouteSegment2) regions.elementAt(index);
				if (isRegionActive(currentRegion)) {
					updateOutsideEcmFlag(currentRegion);
					if (DebugLog.enabled) {
						DebugLog.logUiInfo("[ECP] Entering content region: " + currentRegion.toString());
					}
					if (FeatureFlags.flagFour) {
						ConfigLogger.logRegionEvent(currentRegion.getId(), currentRegion.getContentType(), (byte) 1,
								mapFrame.getOriginalLocation().getLatitude(), mapFrame.getOriginalLocation().getLongitude());
					}
					route.getCacheStore().setService(currentRegion);

					// process region
					canRegionShow = processRegion(currentRegion);
					break;
				} else {
					if (DebugLog.enabled) {
						DebugLog.logUiInfo("[ECP] Content region is out of range: " + currentRegion.toString());
					}
				}
			}
		}
		else {
			updateOutsideEcmFlag(currentRegion);
			// we are in the region

			// check timeout
			long currentTime = System.currentTimeMillis();
			// Example: width 3000 ms, timeout start 10000 and now 12000 gives 2000, which is not
			// above 3000, so the region waits and the log reports 1000 ms remaining.
			if (regionTimeoutStart == 0L || currentTime - regionTimeoutStart > prefetchParams.getWidth()) {
				regionTimeoutStart = 0L;
				// process region
				canRegionShow = processRegion(currentRegion);
				if (!canRegionShow) {
					// The retry window is measured from the region's tag, which processRegion
					// stamps with the current time whenever a city region's tiles are found.
					regionTimeoutStart = currentRegion.getTag();
				}
			} else {
				if (DebugLog.enabled) {
					DebugLog.logUiInfo("[ECP] Region can't be show due to timeout ("
							+ (prefetchParams.getWidth() - (currentTime - regionTimeoutStart))
							+ " msecs remains): " + currentRegion.toString());
				}
			}
		}

		// While off route, the show-region flag on the navigation state is left as it was.
		if (!mapFrame.isOffRouteFlag()) {
			mapFrame.setWithinEcmShowRegion(outsideEcmRegion);
		}
		if (DebugLog.enabled) {
			DebugLog.logUiInfo("[ECP] isWithinECMShowRegion: " + mapFrame.isWithinEcmShowRegion() +
					" OnRoute:" + !route.getNavigationState().isOffRouteFlag());
		}

		// Every path that ends without a shown region clears the published data, including a frame
		// spent waiting on the timeout.
		if (!canRegionShow) {
			resetRegion();
			DebugLog.logUiInfo("[ECP] Can't show any enhanced content region");
		}
		if (DebugLog.enabled) {
			DebugLog.logUiInfo("[ECP] In content region: " + cacheStore.getService());
		}
	}

	/**
	 * Requests the normal and highlighted sign of every speed-limit region once per route, and
	 * only when the route settings contain KEY_23.
	 */
	private void prefetchSarData() {
		// check if we need to prefetch SAR data
		if (!route.getRouteRequest().getSettings().contains(SettingsStore.KEY_23)) {
			return;
		}
		if (sarPrefetched) {
			return;
		}
		// The flag is set before the list is checked, so a missing or empty list is not looked at
		// again until reset().
		sarPrefetched = true;

		Vector regions = ((NavigationRoute) route.getRoute()).getSpeedLimitRegions();
		if (regions == null) {
			return;
		}
		if (regions.size() == 0) {
			return;
		}

		Enumeration enumeration = regions.elements();
		while (enumeration.hasMoreElements()) {
			SpeedLimitRegion region = (SpeedLimitRegion) enumeration.nextElement();
			// Type 5 identifiers address speed-limit signs by dataset and sign id; each sign is
			// requested with its own version.
			DataItemIdentifier locator = DataItemIdentifier.createWithDataitem(
					(byte) 5,
					region.getDatasetId(),
					region.getSignId());
			prefetchData(locator, region.getVersion());
			locator = DataItemIdentifier.createWithDataitem(
					(byte) 5,
					region.getDatasetId(),
					region.getSignIdHighlighted());
			prefetchData(locator, region.getVersionHighlighted());
		}
	}

	/**
	 * Same once-per-route pattern as prefetchSarData, gated by KEY_36, requesting one type 6 item
	 * per warning, named by its source id and source name.
	 */
	private void prefetchJunctionData() {
		// check if we need to prefetch JUNCTION data
		if (!route.getRouteRequest().getSettings().contains(SettingsStore.KEY_36)) {
			return;
		}
		if (junctionPrefetched) {
			return;
		}
		junctionPrefetched = true;

		Vector regions = ((NavigationRoute) route.getRoute()).getWarnings();
		if (regions == null) {
			return;
		}
		if (regions.size() == 0) {
			return;
		}

		Enumeration enumeration = regions.elements();
		while (enumeration.hasMoreElements()) {
			RouteRegion region = (RouteRegion) enumeration.nextElement();
			DataItemIdentifier locator = DataItemIdentifier.createWithDataitem(
					(byte) 6,
					region.getSourceId(),
					region.getSourceName());
			prefetchData(locator, region.getVersion());
		}
	}

	/**
	 * Unlike the two prefetches above, this one has no once-flag. Each render walks maneuvers from
	 * the current one, requests the record and portrait images (type 4) of each maneuver's sign,
	 * and stops at the first maneuver outside the prefetch window.
	 */
	private void prefetchSarImages() {
		// check if we need to prefetch SAR images
		if (!route.getRouteRequest().getSettings().contains(SettingsStore.KEY_22)) {
			return;
		}
		if (!mapFrame.isSarEnabled()) {
			return;
		}

		String dataSetId = dataManager.getTempPath();
		// A negative maneuver index is clamped to 0, so the walk then starts at the first
		// maneuver.
		int currentManeuver = Math.max(0, mapFrame.getCurrentManeuverIndex());
		DebugLog.logUiInfo("[ECP] Start prefetching SAR images: " + currentManeuver);

		// This local variable shadows the route field; this.route is the navigation context.
		RouteInfo4 route = this.route.getRoute();
		for (; currentManeuver < route.getSegmentCount(); ++currentManeuver) {
			RouteInfo2 maneuver = route.getStep(currentManeuver);
			if (!isWithinPrefetchWindow(maneuver.getDistanceFromStart())) {
				DebugLog.logUiInfo("[ECP] Maneuver " + currentManeuver + " is out of prefetch window. Stop SAR prefetching");
				break;
			}

			DataItemIdentifier locator;
			CustomDataHolder summary = maneuver.getRealisticSign();
			if (summary != null) {
				String id1 = summary.getRecordId();
				// Empty ids are skipped; both images are requested with the summary's single
				// version.
				if (!StringUtil2.isEmpty(id1)) {
					locator = DataItemIdentifier.createWithDataitem(
							(byte) 4,
							dataSetId,
							id1);
					prefetchData(locator, summary.getVersion());
				}

				String id2 = summary.getPortraitId();
				if (!StringUtil2.isEmpty(id2)) {
					locator = DataItemIdentifier.createWithDataitem(
							(byte) 4,
							dataSetId,
							id2);
					prefetchData(locator, summary.getVersion());
				}
			}
		}
		DebugLog.logUiInfo("[ECP] All SARs for route window are prefetched");
	}

	/**
	 * Uses the route-matched latitude and longitude; the heading comes from the raw location
	 * unless it holds the -999.0 marker, in which case the location state's heading is used.
	 */
	private final void updateCameraTransform() {
		double camX = mapFrame.getRouteLatitude();
		double camY = mapFrame.getRouteLongitude();

		double c_view_heading = mapFrame.getOriginalLocation().getHeading();
		if (c_view_heading == -999.0) {
			// no heading from the location, use the route heading
			c_view_heading = mapFrame.getLocationState().getHeading();
		}
		// updateViewTransform receives the latitude and the heading, not the longitude; it must
		// run before updateCameraCorners, which reads the values it sets.
		updateViewTransform(camX, c_view_heading);
		updateCameraCorners(camX, camY);
	}

	
	/**
	 * Update data manager content cache. Load Junction data. Load ECM data.
	 */
	private void prefetchContentRegions() {
		// Segments are skipped when the camera has passed their end (e.g. travelled 5000 with
		// range end 4800), when their start lies outside the prefetch window, when they are
		// already marked valid, or when their maneuver indices fall outside the route. Types other
		// than 0 and 1 are ignored. Junction regions are prefetched before city regions.
		DebugLog.logUiInfo("[ECP] Start Enhanced Content prefetching");

		Vector jncRegions = new Vector();
		Vector ecmRegions = new Vector();
		double camX = mapFrame.getTravelledDistance();

		SettingsStore settings = route.getRouteRequest().getSettings();
		RouteInfo4 routeInfo = route.getRoute();
		Vector regions = routeInfo.getSegments();
		int regionCount = regions.size();
		for (int index = 0; index < regionCount; ++index) {
			RouteSegment2 region = (RouteSegment2) regions.elementAt(index);

			// check if we need to prefetch it
			if (camX > region.getRangeEnd()) {
				DebugLog.logUiInfo("[ECP] the region is finished. No need to prefetch tiles for it" + region);
				continue;
			}

			if (!isWithinPrefetchWindow(region.getRangeStart())) {
				DebugLog.logUiInfo("[ECP] The region is too far: " + region);
				continue;
			}

			// Only prefetchEcmRegions sets this mark, so junction regions pass this check on every
			// render, and prefetchData keeps them from being requested twice in one frame.
			if (region.isValid()) {
				DebugLog.logUiInfo("[ECP] All tiles were prefetched for the region: " + region);
				continue;
			}

			// check if region is valid
			if (region.getStartManeuverIndex() < 0 || region.getEndManeuverIndex() >= routeInfo.getSegmentCount()) {
				DebugLog.logUiDebug("[ECP] Invalid content region found, ignoring prefetch for this. "
						+ "Maneuver count:" + routeInfo.getSegmentCount() + "region: " + region);
				continue;
			}


			if (region.getContentType() == 1) {

				// check if we need to prefetch it
				if (!settings.contains(SettingsStore.KEY_20)) {
					DebugLog.logUiInfo("[ECP] City models are disabled. Ignoring the prefetch for this " + region);
					continue;
				}

				// check if we need to prefetch it
				String datasetId = region.getDatasetId();
				// A city region is prefetched only when its dataset is in the storage's key set.
				if (!dataManager.containsKey(datasetId)) {
					DebugLog.logUiInfo("[ECP] the city for this content region is not selected. Ignoring the prefetch for this " + region);
					continue;
				}

				ecmRegions.addElement(region);

			} else if (region.getContentType() == 0) {

				// check if we need to prefetch it
				if (!settings.contains(SettingsStore.KEY_21)) {
					DebugLog.logUiInfo("[ECP] Motoway Junction Objects are disabled. Ignoring the prefetch for this " + region);
					continue;
				}

				jncRegions.addElement(region);
			}
		}

		prefetchMjoRegions(jncRegions);
		prefetchEcmRegions(ecmRegions);
	}

	/**
	 * Prefetches the city model tiles along the route part of each ECM region.
	 */
	private void prefetchEcmRegions(Vector p_segments) {
		// Each region's route part is cut into straight pieces between consecutive polyline
		// points, and each piece is widened into a corridor whose covered tiles are requested. The
		// region is then marked valid, so later renders skip it.
		if (p_segments == null || p_segments.size() == 0) {
			DebugLog.logUiInfo("[ECP] There is no ECM regions to prefetch");
			return;
		}
		DebugLog.logUiInfo("[ECP] Prefetching " + p_segments.size() + " ECM regions... ");

		// add root path info to prevent deleting of such useful entries
		prefetchData(DataItemIdentifier.create((byte) 2,
				dataManager.getRootPath()), null);

		// Relies on metersScale from the updateViewTransform call made earlier in the same render.
		updateTileScale();

		// contains geographical point on the map (Latitude, Longitude and Elevation)
		double[] point = {0.0};
		double[] latLon = {0.0};

		double[] featureAltitude = {0.0};
		double[] featureLatitude1 = {0.0};
		double[] featureLongitude1 = {0.0};
		double[] featureAltitude1 = {0.0};
		double[] featureLatitude2 = {0.0};
		double[] featureLongitude2 = {0.0};

		mapFrame.getOriginalLocation().getSpeed();
		mapFrame.getOriginalLocation().getUncertaintyMagnitude();
		CityParameters cityParams = null;

		RouteSegment2 city = null;
		int regionCount = p_segments.size();
		for (int index = 0; index < regionCount; ++index) {
			city = (RouteSegment2)p_segments.elementAt(index);

			String datasetId = city.getDatasetId();
			// A city whose grid cannot be built is skipped and not marked valid, so it is tried
			// again on the next render.
			cityParams = getCityParameters(datasetId, city.getVersion(), dataManager);
			if (cityParams == null) {
				DebugLog.logUiError("[ECP] There is no information about city: " + datasetId);
				continue;
			}

			// Store city data
			DataItemIdentifier locator = DataItemIdentifier.create(
					(byte) 3,
					datasetId);
			// Requested without a version, so storeTile is not called and only the entry's
			// presence is checked.
			prefetchData(locator, null);

			DebugLog.logUiInfo("[ECP] Start prefetching ECM tiles for: " + city);

			// prefetch tiles for the region
			int startIndex = city.getStartManeuverIndex();
			int endIndex = city.getEndManeuverIndex();
			for (int index2 = startIndex; index2 <= endIndex; ++index2) {

				RouteInfo2 maneuver = route.getRoute().getStep(index2);
				// Offsets bound only the first and last maneuver, and -1.0 marks an open side.
				// With a start offset of 200, the first maneuver's points are skipped until the
				// summed distance reaches 200. On the last maneuver, the walk stops once the sum
				// passes the end offset.
				double regionEndManeuver = (index2 == endIndex) ? city.getEndManeuverOffset() : -1.0;
				double regionStartManeuver = (index2 == startIndex) ? city.getStartManeuverOffset() : -1.0;
				double distOnManeuver = 0.0;

				// iterate all points for the maneuver
				int maneuverEventsCount = maneuver.getPolyline().getPointCount();
				for (int index3 = 0; index3 < maneuverEventsCount; index3++) {

					// check if event in region
					if (regionEndManeuver >= 0.0 && distOnManeuver > regionEndManeuver) {
						break;
					}
					// The value written into featureAltitude is added to distOnManeuver, which is
					// what the offsets are compared against.
					maneuver.getPolyline().getPoint(index3, point, latLon, featureAltitude, featureLongitude1);
					distOnManeuver += featureAltitude[0];

					// check if event in region
					if (regionStartManeuver >= 0.0 && distOnManeuver < regionStartManeuver) {
						continue;
					}

					// update line (start, end) points
					double startLat;
					double startLon;
					double endLat;
					double endLon;
					// A piece runs to the next polyline point; the last point, which has none, is
					// joined to the maneuver origin instead. Any other point whose successor
					// cannot be read is skipped.
					if (maneuver.getPolyline().getPoint(index3 + 1, featureLatitude1, featureLongitude2, featureAltitude1, featureLatitude2)) {
						startLat = point[0];
						startLon = latLon[0];
						endLat = featureLatitude1[0];
						endLon = featureLongitude2[0];
					} else if (index3 == maneuverEventsCount - 1) {
						featureLatitude1[0] = maneuver.getOrigin().latitude;
						featureLongitude2[0] = maneuver.getOrigin().longitude;
						startLat = point[0];
						startLon = latLon[0];
						endLat = featureLatitude1[0];
						endLon = featureLongitude2[0];
					} else {
						continue;
					}

					// prefetch line
					prefetchSegmentTiles(startLat, startLon, endLat, endLon, cityParams);
				}
			}
			DebugLog.logUiInfo("[ECP] Tiles were prefetched for: " + city);
			// Marks the region as fully prefetched so prefetchContentRegions skips it from now on,
			// even if some pieces were skipped above.
			city.setValid(true);
		}
	}

	/**
	 * Requests the store's type 3 root entry, then one type 1 item per junction region, keyed by
	 * region id and carrying the region version, so storeTile is called for each.
	 */
	private void prefetchMjoRegions(Vector regions) {
		if (regions == null || regions.size() == 0) {
			DebugLog.logUiInfo("[ECP] There is no MJO regions to prefetch");
			return;
		}
		DebugLog.logUiInfo("[ECP] Prefetching " + regions.size() + " MJO regions");

		String dataSetId = dataManager.getStoreName();
		// prefetch root
		prefetchData(DataItemIdentifier.create((byte) 3,
				dataSetId), null);
		int regionCount = regions.size();
		for (int index = 0; index < regionCount; ++index) {
			RouteSegment2 region = (RouteSegment2) regions.elementAt(index);

			// prefetch tiles for the region
			DebugLog.logUiInfo("[ECP] Start prefetching MJO tile for: " + region);
			DataItemIdentifier locator = DataItemIdentifier.createWithDataitem(
					(byte) 1,
					dataSetId,
					region.getId());
			prefetchData(locator, region.getVersion());
		}
	}

	/**
	 * Converts a Mercator point back to latitude and longitude, then writes its grid column and
	 * row at position index of col and row.
	 */
	private static final void convertAndLocate(double x, double y, int[] col, int[] row, int index, CityParameters p_city){
		GeoMath.mercatorToLatLon(x, y, scratchLat, scratchLon);
		locateInGrid(scratchLat[0], scratchLon[0], col, row, index, p_city);
	}

	/**
	 * Prefetches the city tiles covered by a corridor around the line between two points.
	 */
	private final boolean prefetchSegmentTiles(double p_lat1, double p_lon1, double p_lat2, double p_lon2, CityParameters p_city) {
		// Builds a quadrilateral around the piece, with each long side moved tileScaleY sideways
		// and the far end pushed tileScaleX forward. Its corners give the column range. For each
		// column the quad is clipped to the column's west and east edges, and the remaining
		// vertices give the row range; every tile in that range is requested. Returns false only
		// for a zero-length piece.
		double[] firstPointX = {0.0};
		double[] firstPointY = {0.0};
		double[] secondPointX = {0.0};
		double[] secondPointY = {0.0};

		this.pointCount = 0;

		// convert latitude and longitude to Mercator Projection Axes
		GeoMath.toMercatorRadians(p_lat1, p_lon1, firstPointX, firstPointY);
		GeoMath.toMercatorRadians(p_lat2, p_lon2, secondPointX, secondPointY);

		double deltaY = firstPointY[0] - secondPointY[0];
		double deltaX = secondPointX[0] - firstPointX[0];

		// return if the line has no length
		if(deltaY == 0.0 && deltaX == 0.0){
			return false;
		}
		Vector3D lineVector = new Vector3D(secondPointX[0] - firstPointX[0], secondPointY[0] - firstPointY[0], 0);
		Vector3D startPoint = new Vector3D(firstPointX[0], firstPointY[0], 0);
		Vector3D endPoint = new Vector3D(secondPointX[0], secondPointY[0], 0.0);
		Vector3D extendedEnd = new Vector3D();
		Vector3D forwardOffset = new Vector3D();
		Vector3D corner = new Vector3D();

		// Adds a small offset to the end point along the line direction
		Vector3D.scaleToLength(forwardOffset, lineVector, tileScaleX);
		Vector3D.add(extendedEnd, endPoint, forwardOffset);

		Vector3D orientation = new Vector3D(0, 0, 1.0);
		Vector3D perpendicular = new Vector3D();

		// Calculate perpendicular vector between camera orientation and direction vector
		Vector3D.cross(perpendicular, lineVector, orientation);

		// side offset of the corridor around the line
		Vector3D.scaleToLength(perpendicular, perpendicular, tileScaleY);
		double[] planeX = new double[4];
		double[] planeY = new double[4];
		// Corners are stored as start+side, end+side, end-side, start-side, so consecutive corners
		// share an edge of the quad.
		Vector3D.add(corner, startPoint, perpendicular);
		planeX[0] = corner.x;
		planeY[0] = corner.y;
		Vector3D.add(corner, extendedEnd, perpendicular);
		planeX[1] = corner.x;
		planeY[1] = corner.y;
		Vector3D.subtract(corner, extendedEnd, perpendicular);
		planeX[2] = corner.x;
		planeY[2] = corner.y;
		Vector3D.subtract(corner, startPoint, perpendicular);
		planeX[3] = corner.x;
		planeY[3] = corner.y;

		int[] firstCol = {0};
		int[] firstRow = {0};
		int firstColumn = -1;
		int lastColumn = -1;

		// detect the column range covered by the corridor
		for(int index = 0; index < 4; ++index){
			convertAndLocate(planeX[index], planeY[index], firstCol, firstRow, 0, p_city);
			
			// The -1 sentinel takes the first corner's column, and min and max then widen the
			// range; locateInGrid clamps, so corners outside the city fall into the border
			// columns.
			firstColumn = firstColumn==-1?firstCol[0]:Math.min(firstCol[0], firstColumn);
			lastColumn = lastColumn==-1?firstCol[0]:Math.max(firstCol[0], lastColumn);
		}
		int currentColumn = firstColumn;
		while(currentColumn <= lastColumn){
			for(int index = 0; index < 4; ++index){
				this.vertexX[index] = planeX[index];
				this.vertexY[index] = planeY[index];
			}
			this.pointCount = 4;
			// Clips against the current column's west edge (code 9), then against the next edge
			// (code 17). currentColumn is at most columnCount - 1, so currentColumn + 1 still
			// indexes columnEdges, which has columnCount + 1 entries.
			boolean clipped = clipPolygon(9, getTileLongitude(currentColumn, p_city));
			if(!clipped){
				// skip empty tile
				currentColumn += 1;
				continue;
			}

			for(int index = 0; index < this.outCount; ++index){
				this.vertexX[index] = this.outX[index];
				this.vertexY[index] = this.outY[index];
				this.vertexZ[index] = this.outZ[index];
			}
			this.pointCount = this.outCount;
			clipped = clipPolygon(17, getTileLongitude(currentColumn+1, p_city));
			// A column is used only when at least two vertices remain after the east clip.
			if(this.outCount < 2){
				// skip empty tile
				currentColumn += 1;
				continue;
			}

			int firstRow2 = -1;
			int lastRow = -1;
			
			// detect the row range inside the column
			for(int index = 0; index < this.outCount; ++index){
				convertAndLocate(this.outX[index], this.outY[index], firstCol, firstRow, 0, p_city);
				
				firstRow2 = firstRow2==-1?firstRow[0]:Math.min(firstRow[0], firstRow2);
				lastRow = lastRow==-1?firstRow[0]:Math.max(firstRow[0], lastRow);
			}
			// The row loop uses the column being clipped, not the column the last vertex was
			// located in.
			firstCol[0] = currentColumn;
			firstRow[0] = firstRow2;
			
			while(firstRow[0] <= lastRow){
				// tileIndex is column-major: with rowCount 4, column 2 row 1 is entry 9 of
				// tileBoxes.
				int tileIndex = p_city.tileIndex(firstCol[0], firstRow[0]);
				DataItemIdentifier locator = DataItemIdentifier.createWithDataitem(
						(byte) 0,
						p_city.datasetId,
						p_city.tileBoxes[tileIndex].getName());
				prefetchData(locator, null);
				// prefetch next tile
				firstRow[0] += 1;
			}
			// prefetch next column
			++currentColumn;
		}
		return true;
	}

	/**
	 * Checks whether the tile intersects the camera area.
	 */
	private final boolean tileInView(
			com.jalnetec.nb.data.BoundingBox2 p_tile, CityParameters p_city) {
		// Clips the camera footprint against the tile's west and east Mercator x (codes 9 and 17),
		// then its south and north Mercator y (codes 10 and 18), feeding each result into the next
		// clip. The tile counts as in view only if all four clips leave something.
		this.pointCount = 4;
		System.arraycopy(cameraCornersX, 0, this.vertexX, 0, this.pointCount);
		System.arraycopy(cameraCornersY, 0, this.vertexY, 0, this.pointCount);
		
		if(!clipPolygon(9, computeCorner1X(p_tile, p_city))){
			return false;
		}
		this.pointCount = outCount;
		System.arraycopy(outX, 0, this.vertexX, 0, this.pointCount);
		System.arraycopy(outY, 0, this.vertexY, 0, this.pointCount);
		
		if(!clipPolygon(17, computeCorner2X(p_tile, p_city))){
			return false;
		}
		this.pointCount = outCount;
		System.arraycopy(outX, 0, this.vertexX, 0, this.pointCount);
		System.arraycopy(outY, 0, this.vertexY, 0, this.pointCount);

		if(!clipPolygon(10, computeCorner1Y(p_tile, p_city))){
			return false;
		}
		this.pointCount = outCount;
		System.arraycopy(outX, 0, this.vertexX, 0, this.pointCount);
		System.arraycopy(outY, 0, this.vertexY, 0, this.pointCount);

		if(!clipPolygon(18, computeCorner2Y(p_tile, p_city))){
			return false;
		}
		return true;
	}

	/**
	 * Check if the camera can impact data envelopes
	 */
	private boolean isWithinPrefetchWindow(double p_regionStartDist) {
		// A pixel scale of zero or less disables the limit. Otherwise, with travelled 1000 and
		// window 5000, a start at 5500 (4500 ahead) is accepted and 7000 is rejected; starts
		// already behind the camera give a negative difference and are accepted.
		double windowSize = prefetchParams.getPixelScale();
		if (windowSize <= 0.0) {
			return true;
		}
		return (p_regionStartDist - mapFrame.getTravelledDistance() < windowSize);
	}

	/**
	 * Keeps the order of the boxes, so index i of the names, of the boxes and of the data items
	 * built from the names all refer to the same tile.
	 */
	private String[] getTileNames(com.jalnetec.nb.data.BoundingBox2[] p_tiles) {
		int size = p_tiles.length;
		String[] names = new String[size];
		for (int index = 0; index < size; ++index) {
			names[index] = p_tiles[index].getName();
		}
		return names;
	}

	/**
	 * These four helpers return a tile edge in Mercator units, using longitude with latitude 0 for
	 * x and latitude with longitude 0 for y; the result is read from the shared scratch arrays.
	 */
	private final static double computeCorner1X(com.jalnetec.nb.data.BoundingBox2 p_tile, CityParameters p_city) {
		// Converts spherical coordinates from a latitude, longitude pair to Mercator Projection Axes.
		GeoMath.toMercatorRadians(0, p_tile.getCorner1().getLongitude(), scratchX, scratchY);
		return scratchX[0];
	}

	private final static double computeCorner2X(com.jalnetec.nb.data.BoundingBox2 p_tile, CityParameters p_city) {
		// Converts spherical coordinates from a latitude, longitude pair to Mercator Projection Axes.
		GeoMath.toMercatorRadians(0, p_tile.getCorner2().getLongitude(), scratchX, scratchY);
		return scratchX[0];
	}

	private final static double computeCorner1Y(com.jalnetec.nb.data.BoundingBox2 p_tile, CityParameters p_city) {
		// Converts spherical coordinates from a latitude, longitude pair to Mercator Projection Axes.
		GeoMath.toMercatorRadians(p_tile.getCorner1().getLatitude(), 0, scratchX, scratchY);
		return scratchY[0];
	}

	private final static double computeCorner2Y(com.jalnetec.nb.data.BoundingBox2 p_tile, CityParameters p_city) {
		// Converts spherical coordinates from a latitude, longitude pair to Mercator Projection Axes.
		GeoMath.toMercatorRadians(p_tile.getCorner2().getLatitude(), 0, scratchX, scratchY);
		return scratchY[0];
	}

	/**
	 * Counts how many inner edges the coordinate has reached, then clamps to the last index. With
	 * column edges 10, 11, 12, 13 (three columns), longitude 11.5 gives column 1, and 14 counts
	 * three edges and clamps to 2. Longitude 9 stops at once and gives 0, so points outside the
	 * grid map to its border cells.
	 */
	private final static void locateInGrid(
			double p_latitude, double p_longitude,
			int[] p_column, int[] p_row, int p_index, CityParameters p_city) {

		p_column[p_index] = 0;
		for (int i = 1; i <= p_city.columnCount; ++i){
			if (p_longitude < p_city.columnEdges[i]){
				break;
			}
			++p_column[p_index];
		}
		p_column[p_index] = Math.min(p_column[p_index], p_city.columnCount - 1); // clamp right

		p_row[p_index] = 0;
		for (int i = 1; i <= p_city.rowCount; ++i){
			if (p_latitude < p_city.rowEdges[i]){
				break;
			}
			++p_row[p_index];
		}

		p_row[p_index] = Math.min(p_row[p_index], p_city.rowCount - 1); // clamp right		
	}

	/**
	 * Returns the Mercator x of column edge indexX; indexX may range from 0 through columnCount.
	 */
	private final static double getTileLongitude(int indexX, CityParameters p_city) {
		int column = indexX;
		// Converts spherical coordinates from a latitude, longitude pair to Mercator Projection Axes.
		GeoMath.toMercatorRadians(0, p_city.columnEdges[column], scratchX, scratchY);
		return scratchX[0];
	}

	/**
	 * A region is never active before the navigation state has received an update.
	 */
	private boolean isRegionActive(RouteSegment2 p_region) {
		if (p_region == null) {
			return false;
			// check if we have log data
		} else if (((NavigationState)route.getNavigationState()).getUpdateCount()==0) {
			// we have not log data yet
			return false;
		}

		double cameraPosition = getCameraX(p_region.getContentType());
		double cameraEndPoint = getCameraEndPoint2(p_region.getContentType());

		// City region: the camera start must lie in [rangeStart, rangeEnd), and if the camera end
		// also falls before rangeEnd the region is active. Otherwise it stays active only when the
		// last maneuver's command type is 3 and the end offset is within getSampleCount of that
		// maneuver's distance.
		if (p_region.getContentType() == 1) {

			if (cameraPosition < p_region.getRangeStart()
					|| cameraPosition >= p_region.getRangeEnd()) {
				return false;
			} else if (cameraEndPoint < p_region.getRangeEnd()) {
				return true;
			}
			RouteInfo2 lastManeuver = route.getRoute().getStep(p_region.getEndManeuverIndex());
			int maneuverType = NavigationUtils.getCommandType(lastManeuver.getCommand());
			if (maneuverType != 3) {
				return false;
			}
			double diff = Math.abs(p_region.getEndManeuverOffset() - lastManeuver.getDistance());
			if (diff <= prefetchParams.getSampleCount()) {
				return true;
			}

		} else if (p_region.getContentType() == 0) {

			// Junction region: the whole camera span must sit strictly inside the range. With
			// range 100 to 600 and tile size 300, travelled 200 ends at 500 and is active, while
			// travelled 350 ends at 650 and is not.
			if (cameraPosition <= p_region.getRangeStart()
					|| cameraEndPoint >= p_region.getRangeEnd()) {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Returns true when display data for the region is on the navigation state. Returns false when
	 * off route, when needed data is missing, or when building the frame fails.
	 */
	private boolean processRegion(RouteSegment2 p_region) {
		if (p_region == null || (!!mapFrame.isOffRouteFlag())) {
			// There is no active regions
			return false;
		}
		String regionName = null;
		if (DebugLog.enabled) {
			regionName = p_region.toString();
		}
		DebugLog.logUiInfo("[ECP] PROCESS REGION: " + regionName);

		com.jalnetec.nb.data.BoundingBox2[] tiles = null;
		boolean resolved = false;
		String[] cachedTilesId = null;

		if (p_region.getContentType() == 1) {

			// -- City model processing
			tiles = findTiles(p_region);
			resolved = tiles != null;
			if (resolved) {
				// it used for keeping region was displayed
				p_region.setTag(System.currentTimeMillis());
				cachedTilesId = getTileNames(tiles);

				Analytics2.sendListEvent(
						"city models",
						p_region.getDatasetId(),
						p_region.getVersion(),
						cachedTilesId,
						"USA");
			}
			// The projection is refreshed from the storage metadata whether or not tiles were
			// found; createMapFrameData reads it back from the region.
			p_region.setProjection(dataManager.getMetadata(p_region.getDatasetId()));

		} else if (p_region.getContentType() == 0) {

			// The junction already processed
			// it is enough
			if (mapFrame.isMapFrameDataReady()) {
				DebugLog.logUiInfo("[ECP] PROCESS REGION: We are in MJO region and Map frame data has been generated");
				return true;
			}

			DataItemIdentifier locator = DataItemIdentifier.createWithDataitem(
					(byte) 1,
					p_region.getDatasetId(),
					p_region.getId());
			// A junction needs only its single type 1 item; its id serves as the only tile name,
			// and tiles stays null.
			resolved = dataManager.isValid(locator);
			cachedTilesId = new String[1];
			cachedTilesId[0] = p_region.getId();

			if (resolved) {
				Analytics2.sendListEvent("junction",
						p_region.getDatasetId(), p_region.getVersion(),
						cachedTilesId, "USA");

				if (FeatureFlags.flagFour) {
					RouteInfo4 routeInfo = route.getRoute();
					RouteInfo2 startManeuver = routeInfo.getStep(p_region.getStartManeuverIndex());
					RouteInfo2 endManeuver = routeInfo.getStep(p_region.getEndManeuverIndex());
					ConfigLogger.logJunctionRegion(
							p_region.getId(),
							p_region.getStartManeuverIndex(),
							p_region.getStartManeuverOffset(),
							startManeuver.getCommand(),
							startManeuver.getOrigin().latitude, startManeuver.getOrigin().longitude,
							p_region.getEndManeuverIndex(),
							p_region.getEndManeuverOffset(),
							endManeuver.getCommand(),
							endManeuver.getOrigin().latitude, endManeuver.getOrigin().longitude);
				}
			}
		}

		if (resolved) { // All needed tiles are in the Data Manager cache
			try {
				ContentAccessor mapFrameData = createMapFrameData(cachedTilesId, tiles, p_region);
				if (mapFrameData != null) {
					mapFrame.setLaneGuidance(mapFrameData);
					mapFrame.setMapFrameDataReady(true);
					DebugLog.logUiInfo("[ECP] PROCESS REGION: All tiles are available for: " + regionName);
					return true;
				}
				// A null frame clears any earlier published data. An exception is only logged,
				// leaving the state as it was, and the method then returns false.
				resetRegion();
				DebugLog.logUiError("[ECP] PROCESS REGION: Can't create MapFrameData for: " + regionName);
			} catch (Exception e) {
				DebugLog.logUiError(e);
			}
		} else {
			DebugLog.logUiError("[ECP] PROCESS REGION: Tile(s) does not exist in Data manager cache: " + regionName);
		}

		return false;
	}

	/**
	 * Returns null unless the grid exists, the current position lies inside the city bounds, at
	 * least one nearby tile intersects the camera footprint, and every intersecting tile is
	 * present in the storage.
	 */
	private com.jalnetec.nb.data.BoundingBox2[] findTiles(RouteSegment2 region) {
		CityParameters cityParams = getCityParameters(region.getDatasetId(), region.getVersion(), dataManager);
		if (cityParams == null) {
			DebugLog.logUiInfo("[ECP] FIND TILES: There is no information about city: " + region.getDatasetId());
			return null;
		}

		// use NavigationState for real position
		NavigationState currentPosition = (NavigationState)route.getNavigationState();
		double currentLatitude = currentPosition.getLatitude();
		double currentLongitude = currentPosition.getLongitude();

		// check if we are inside city bounding box
		if (!cityParams.containsPoint(currentLatitude, currentLongitude)) {
			DebugLog.logUiInfo("[ECP] FIND TILES: We are not in the City bounding box");
			return null;
		}

		int[] col = new int[1];
		int[] row = new int[1];
		locateInGrid(currentLatitude, currentLongitude, col, row, 0, cityParams);

		if(FeatureFlags.flagOne){
			int tileIndex = cityParams.tileIndex(col[0], row[0]);
			DebugLog.logUiInfo("[ECP] FIND TILES: We are in tile: " + cityParams.tileBoxes[tileIndex].getName());
		}

		// Window bounds are an inclusive start and an exclusive end, clamped to the grid. In a
		// 10-column grid, column 1 gives columns 0 to 4 and column 8 gives 5 to 9.
		int colStart = Math.max(0, col[0] - TILE_RADIUS);
		int colEnd = Math.min(cityParams.columnCount, col[0] + TILE_RADIUS + 1);
		int rowStart = Math.max(0, row[0] - TILE_RADIUS);
		int rowEnd = Math.min(cityParams.rowCount, row[0] + TILE_RADIUS + 1);
		Vector requiredTiles = new Vector();

		// check all tiles around the position because the camera area can be rotated
		for (int index = colStart; index < colEnd; ++index) {
			for (int index2 = rowStart; index2 < rowEnd; ++index2) {
				int tileIndex = cityParams.tileIndex(index, index2);
				com.jalnetec.nb.data.BoundingBox2 tile = cityParams.tileBoxes[tileIndex];
				if (!tileInView(tile, cityParams)) {
					continue;
				}

				DataItemIdentifier locator = DataItemIdentifier.createWithDataitem(
						(byte) 0,
						cityParams.datasetId,
						tile.getName());
				// One missing tile fails the whole lookup, so a partly loaded city is never shown.
				if (!dataManager.isValid(locator)) {
					DebugLog.logUiDebug("[ECP] FIND TILES: We don't have all needed tiles: " + tile.getName());
					return null;
				}
				requiredTiles.addElement(tile);
			}
		}

		if (requiredTiles.size() == 0) {
			return null;
		}

		// Copy the tile info in the order required
		com.jalnetec.nb.data.BoundingBox2[] tiles = new com.jalnetec.nb.data.BoundingBox2[requiredTiles.size()];
		requiredTiles.copyInto(tiles);

		if (DebugLog.enabled) {
			StringBuffer tilesInfo = new StringBuffer();
			for (int index = 0; index < tiles.length; ++index) {
				tilesInfo.append(tiles[index].getName());
				tilesInfo.append(" | ");
			}
			DebugLog.logUiInfo("[ECP] FIND TILES: Tiles around the current location: " +
					tilesInfo.toString());
		}
		return tiles;
	}

	/**
	 * Reads the navigation state through route rather than the mapFrame field, so it also works
	 * before mapFrame has been set in a render.
	 */
	private void resetRegion() {
		NavigationState mapFrame = (NavigationState)route.getNavigationState();
		DebugLog.logUiInfo("[ECP] Reseting " + mapFrame.getLaneGuidance());
		mapFrame.setLaneGuidance((ContentAccessor) null);
		mapFrame.setMapFrameDataReady(false);
	}

	/**
	 * A failed build logs the IllegalArgumentException and returns null without caching. A
	 * NumberFormatException from a non-numeric tile name is an IllegalArgumentException, so it is
	 * caught here too.
	 */
	private CityParameters getCityParameters(String p_datasetId, String p_version, MapTileStorage p_geometry) {
		if (!cityCache.containsKey(p_datasetId)) {
			CityParameters city = null;
			try {
				city = new CityParameters(p_datasetId, p_version, p_geometry);
				cityCache.put(p_datasetId, city);
			} catch (IllegalArgumentException e) {
				DebugLog.logUiDebug("CityParameters can't be created: " + e);
			}
			return city;
		}
		return (CityParameters) cityCache.get(p_datasetId);
	}

	/**
	 * City regions become region type 1 built from type 0 tile items, and junction regions become
	 * type 2 from their type 1 item. These match the identifier types used when the data was
	 * prefetched and checked. One data item is fetched per name, in name order.
	 */
	private ContentAccessor createMapFrameData(
			String[] tilesInfo,
			com.jalnetec.nb.data.BoundingBox2[] tiles,
			RouteSegment2 p_region) {
		int regionType = 1;
		int type = 0;
		if (p_region.getContentType() == 0) {
			regionType = 2;
			type = 1;
		}

		DataItem[] tileData = new DataItem[tilesInfo.length];
		for (int i = 0; i < tilesInfo.length; i++) {
			DataItemIdentifier tileLocator = DataItemIdentifier.createWithDataitem(
					(byte) type,
					p_region.getDatasetId(),
					tilesInfo[i]);
			tileData[i] = dataManager.getTileInfo(tileLocator);
		}

		return new MapFrame(
				tiles,
				p_region.getContentPaths(),
				p_region.getProjection(),
				(byte) regionType,
				tileData);
	}

	/**
	 * Builds the camera's ground footprint in Mercator units, with view distances divided by
	 * metersScale. The position is moved back along the heading by the view distance, and the near
	 * and far points are placed along the heading from there. Each point is then widened sideways
	 * by its own half width, giving a trapezoid.
	 */
	private void updateCameraCorners(double camX, double camY) {
		double[] mercatorX = {0.0};
		double[] mercatorY = {0.0};
		// convert to Mercator coordinates
		GeoMath.toMercatorRadians(camX, camY, mercatorX, mercatorY);

		Vector3D currentPosition = new Vector3D(mercatorX[0], mercatorY[0], 0.0);
		Vector3D mapFrameOffset = new Vector3D(viewTransform.offsetX / viewTransform.metersScale, 
									viewTransform.offsetY / viewTransform.metersScale, 0.0);
		Vector3D proportionalPosition = new Vector3D();
		Vector3D.subtract(proportionalPosition, currentPosition, mapFrameOffset);

		Vector3D cornerVector2 = new Vector3D(viewTransform.cornerX1 / viewTransform.metersScale,
				viewTransform.cornerY1 / viewTransform.metersScale, 0.0);
		Vector3D cornerVector1 = new Vector3D(viewTransform.cornerX2 / viewTransform.metersScale,
				viewTransform.cornerY2 / viewTransform.metersScale, 0.0);

		// the projected corner points
		Vector3D projectedCorner1 = new Vector3D();
		Vector3D projectedCorner2 = new Vector3D();

		Vector3D.add(projectedCorner2, proportionalPosition, cornerVector2);
		Vector3D.add(projectedCorner1, proportionalPosition, cornerVector1);

		// the world up vector in cartesian form.
		Vector3D worldUp = new Vector3D(0, 0, 1.0);
		Vector3D camRegionSide1 = new Vector3D();
		Vector3D camRegionSide2 = new Vector3D();
		Vector3D camRegionBase = new Vector3D();

		// The base points from the far point to the near point; crossing it with the up vector
		// gives a sideways direction in the map plane.
		Vector3D.subtract(camRegionBase, projectedCorner2, projectedCorner1);

		Vector3D.cross(camRegionSide2, camRegionBase, worldUp);
		Vector3D.scaleToLength(camRegionSide2, camRegionSide2, viewTransform.stepX / viewTransform.metersScale);
		Vector3D.cross(camRegionSide1, camRegionBase, worldUp);
		Vector3D.scaleToLength(camRegionSide1, camRegionSide1, viewTransform.stepY / viewTransform.metersScale);

		// detect the points for the original camera window (I mean the camera plane based rectangular)
		// The orientation of the points DOSE matters

		Vector3D cornerPoint = new Vector3D();
		Vector3D.add(cornerPoint, projectedCorner2, camRegionSide1);
		cameraCornersX[0] = cornerPoint.x;
		cameraCornersY[0] = cornerPoint.y;

		Vector3D.add(cornerPoint, projectedCorner1, camRegionSide2);
		cameraCornersX[1] = cornerPoint.x;
		cameraCornersY[1] = cornerPoint.y;

		Vector3D.subtract(cornerPoint, projectedCorner1, camRegionSide2);
		cameraCornersX[2] = cornerPoint.x;
		cameraCornersY[2] = cornerPoint.y;

		Vector3D.subtract(cornerPoint, projectedCorner2, camRegionSide1);
		cameraCornersX[3] = cornerPoint.x;
		cameraCornersY[3] = cornerPoint.y;

		// Only for tracing: with flagOne and this log category enabled, the corners are converted
		// back to latitude and longitude and handed to the navigation state.
		if (FeatureFlags.flagOne) {
			if (Log2.isCategoryEnabled(137438953472L)) {
				GeoPoint[] frustumPoints = new GeoPoint[cameraCornersX.length];
				double[] geographicX = new double[1];
				double[] geographicY = new double[1];
				for (int index = 0; index < cameraCornersX.length; ++index) {
					// construct corner in geographic coordinates for trace purposes
					GeoMath.mercatorToLatLon(
							cameraCornersX[index], cameraCornersY[index],
							geographicX, geographicY);
					frustumPoints[index] = new GeoPoint(geographicX[0], geographicY[0]);
				}
				mapFrame.setFrustum(frustumPoints);
			}
		}
	}

	private boolean isPointInTiles(double p_latitude, double p_longitude) {
		// Converts spherical coordinates from a latitude, longitude pair to Mercator Projection Axes.
		GeoMath.toMercatorRadians(p_latitude, p_longitude, scratchX, scratchY);

		this.pointCount = 4;
		System.arraycopy(cameraCornersX, 0, vertexX, 0, this.pointCount);
		System.arraycopy(cameraCornersY, 0, vertexY, 0, this.pointCount);
		
		// trim left boundary
		if (!clipPolygon(9, scratchX[0])) {
			return false;
		}
		this.pointCount = outCount;
		System.arraycopy(outX, 0, vertexX, 0, this.pointCount);
		System.arraycopy(outY, 0, vertexY, 0, this.pointCount);

		// trim bottom boundary
		if (clipPolygon(10, scratchY[0])) {
			// trim top boundary
			if (clipPolygon(18, scratchY[0])) {

				this.pointCount = 4;
				System.arraycopy(this.cameraCornersX, 0, vertexX, 0, this.pointCount);
				System.arraycopy(this.cameraCornersY, 0, vertexY, 0, this.pointCount);
				// trim right boundary
				if (!clipPolygon(17, scratchX[0])) {
					return false;
				}
				
				this.pointCount = outCount;
				System.arraycopy(outX, 0, vertexX, 0, this.pointCount);
				System.arraycopy(outY, 0, vertexY, 0, this.pointCount);

				// trim bottom boundary
				if (clipPolygon(10, scratchY[0])) {
					// trim top boundary
					if (clipPolygon(18, scratchY[0])) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * p_x is the latitude and p_y the heading in degrees, so sinLon and cosLon hold the heading's
	 * sine and cosine, and each offset and corner splits a distance along the heading into x and
	 * y. metersScale shrinks with the latitude's cosine: at 60 degrees cosLat is 0.5 and the scale
	 * is half its value at the equator.
	 */
	private void updateViewTransform(double p_x, double p_y) {
		this.viewTransform.radius = this.view.getViewDistance();
		this.viewTransform.cosLat = Math.cos(Math.toRadians(p_x));
		this.viewTransform.metersScale = this.viewTransform.cosLat * 6.3661977236758135E06;
		this.viewTransform.sinLon = Math.sin(Math.toRadians(p_y));
		this.viewTransform.cosLon = Math.cos(Math.toRadians(p_y));
		this.viewTransform.offsetX = this.viewTransform.sinLon * this.viewTransform.radius;
		this.viewTransform.offsetY = this.viewTransform.cosLon * this.viewTransform.radius;
		this.viewTransform.cornerX2 = this.viewTransform.sinLon * this.view.getMaxViewDist();
		this.viewTransform.cornerY2 = this.viewTransform.cosLon * this.view.getMaxViewDist();
		this.viewTransform.cornerX1 = this.viewTransform.sinLon * this.view.getNearPlane();
		this.viewTransform.cornerY1 = this.viewTransform.cosLon * this.view.getNearPlane();
		// Half widths at the far and near distance: the half-FOV tangent times the distance,
		// scaled by the pixel scale.
		this.viewTransform.stepX = this.view.getHalfFovTan() * this.view.getMaxViewDist() * prefetchParams.getPixelScale();
		this.viewTransform.stepY = this.view.getHalfFovTan() * this.view.getNearPlane() * prefetchParams.getPixelScale();
	}

	/**
	 * Turns the corridor extents into Mercator units with the current metersScale; for example, a
	 * forward extent of 50 with metersScale 5,000,000 gives 0.00001.
	 */
	private void updateTileScale() {
		tileScaleX = prefetchParams.getForwardExtent() / viewTransform.metersScale;
		tileScaleY = prefetchParams.getHalfWidth() / viewTransform.metersScale;
	}

	/**
	 * Only city regions can set the flag: it becomes true when the dataset is in the storage's key
	 * set or the storage reports it not available. Nothing here clears it; processCurrentRegion
	 * does.
	 */
	private void updateOutsideEcmFlag(RouteSegment2 p_region) {
		if (p_region.getContentType() == 1) {
			if (dataManager.containsKey(p_region.getDatasetId())  ||
					!dataManager.isAvailable(p_region.getDatasetId())) {
				outsideEcmRegion = true;
			}
		}
	}

	/**
	 * With a version, storeTile is called before the presence check. A present item is only
	 * logged; an absent one has its entry deleted and is recorded in requestedData, so later calls
	 * in the same render return early. Duplicates are found with Vector.contains, which compares
	 * by equals.
	 */
	private void prefetchData(DataItemIdentifier p_locator, String p_version) {
		if (requestedData.contains(p_locator)) {
			DebugLog.logUiInfo("[ECP] Data already requested: " + p_locator);
			return;
		}

		if (p_version != null) {
			dataManager.storeTile(p_locator, p_version);
		}
		if(dataManager.hasTile(p_locator)){
			DebugLog.logUiInfo("[ECP] Data is available: " + p_locator);
		} else {
			dataManager.deleteTiles(new DataItemIdentifier[]{p_locator});
			requestedData.addElement(p_locator);
			DebugLog.logUiInfo("[ECP] Prefetching data: " + p_locator);
		}
	}

	/**
	 * render dereferences both nulled fields, so the instance cannot render after destroy.
	 */
	@Override
	public void destroy(){
		super.destroy();
		prefetchParams = null;
		requestedData = null;
	}

	/**
	 * Consolidates basic parameters for the city.
	 * 
	 */
	private class CityParameters {
		/**
		 * Both are filled from the constructor arguments; version is the one the grid was built
		 * for and is kept for every later lookup of this dataset.
		 */
		public String datasetId;
		public String version;
		/** Bounding box for longitude pair*/
		public double[] lonBounds = new double[2];
		/** Bounding box for latitude pair*/
		public double[] latBounds = new double[2];
		
		/**
		 * All tile boxes of the dataset, expected in column-major order so that tileIndex(column,
		 * row) addresses them.
		 */
		private com.jalnetec.nb.data.BoundingBox2[] tileBoxes;
		
		public int columnCount;		// Tile count along the longitude
		public int rowCount;		// Tile count along the latitude
		
		/**
		 * Each edge array has one more entry than the cell count: entry i is the lower bound of
		 * cell i, and the last entry is the upper bound of the final cell.
		 */
		public double[] columnEdges; 	// column boundaries (longitudes)
		public double[] rowEdges; 		// row boundaries (latitudes)

		/**
		 * Builds the grid from storage entries and throws IllegalArgumentException when the city
		 * box or the tile boxes are missing, or when the last tile name is empty.
		 */
		public CityParameters(String p_datasetId, String p_version, MapTileStorage p_geometry) {
			String maxName;
			DebugLog.logUiInfo("[ECP] Start setting up " + p_datasetId);

			datasetId = p_datasetId;
			version = p_version;
			
			// read dataset entry
			com.jalnetec.nb.data.BoundingBox2 geographicBounds = p_geometry.getEntry(p_datasetId);
			if (geographicBounds == null) {
				// tile boxes are not stored at all
				DebugLog.logUiInfo("[ECP] City bounding box is not specified for " + p_datasetId + " dataset-id");
				throw new IllegalArgumentException("City bounding box is not specified for " + p_datasetId + " dataset-id");
			}
			
			latBounds[1] = geographicBounds.getNorth();
			latBounds[0] = geographicBounds.getSouth();
			lonBounds[1] = geographicBounds.getEast();
			lonBounds[0] = geographicBounds.getWest();

			// read all tile boxes 
			tileBoxes = p_geometry.listEntries(p_datasetId);
			// check if there is data in tileBoxes field
			if (tileBoxes == null || tileBoxes.length == 0) {
				DebugLog.logUiInfo("[ECP] Tile Bounding Boxs are not specified for " + p_datasetId + " dataset-id");
				throw new IllegalArgumentException("The dataset " + p_datasetId + " doesn't have tile boxes");
			}

			// detect the matrix size from the name of the last tile ("column_row")
			maxName = tileBoxes[tileBoxes.length - 1].getName();
			if (StringUtil2.isEmpty(maxName)) {
				DebugLog.logUiInfo("[ECP] The tile names has wrong format for the " + p_datasetId);
				throw new IllegalArgumentException("The tile names has wrong format for the " + p_datasetId);
			}
			// The last tile's name gives the highest column and row; for example, "3_5" yields 4
			// columns and 6 rows.
			int division = maxName.indexOf("_");

			columnCount = Integer.valueOf(maxName.substring(0, division)).intValue() + 1;
			rowCount = Integer.valueOf(maxName.substring(division + 1)).intValue() + 1;
			DebugLog.logUiInfo("[ECP] ECM tile matrix: (" + rowCount + "x" + columnCount + ")");

			columnEdges = new double[columnCount + 1];
			rowEdges = new double[rowCount + 1];

			// column edges
			for (int i = 0; i < columnCount; ++i) {
				// Column edges are the west longitudes of the row 0 tiles, and the final edge is
				// the east longitude of the last column.
				columnEdges[i] = tileBoxes[tileIndex(i, 0)].getCorner1().getLongitude();
			}
			columnEdges[columnCount] = tileBoxes[tileIndex(columnCount - 1, 0)].getCorner2().getLongitude();
			
			// row edges
			for (int i = 0; i < rowCount; ++i) {
				// tileBoxes[i] equals tileIndex(0, i), the column 0 tile of row i, so these are
				// the south latitudes of the first column.
				rowEdges[i] = tileBoxes[i].getCorner1().getLatitude();
			}
			rowEdges[rowCount] = tileBoxes[tileIndex(0, rowCount - 1)].getCorner2().getLatitude();

			this.datasetId = p_datasetId;
			this.version = p_version;
			DebugLog.logUiInfo("[ECP] Setting up " + p_datasetId + " complete successfully! ");
		}

		/**
		 * All rows of column 0 come first, then those of column 1, and so on.
		 */
		public int tileIndex(int p_column, int p_row) {
			return p_column * rowCount + p_row;
		}

		/**
		 * Bounds are inclusive: a point exactly on an edge counts as inside.
		 */
		public boolean containsPoint(double p_latitude, double p_longitude) {
			if (p_latitude < latBounds[0] || p_latitude > latBounds[1] ||
					p_longitude < lonBounds[0] || p_longitude > lonBounds[1]) {	
				return false;
			}
			return true;
		}
	}

	/**
	 * Plain holder filled by updateViewTransform on each render; its offsets, corners and steps
	 * are divided by metersScale before use.
	 */
	private static class ViewTransform {
		double cosLat;
		double metersScale;
		double cosLon;
		double offsetX;
		double offsetY;
		double cornerX1;
		double cornerY1;
		double cornerX2;
		double cornerY2;
		double stepY;
		double stepX;
		double radius;
		double sinLon;
	}

}
