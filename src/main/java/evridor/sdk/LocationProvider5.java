/*
 * Answers location requests from a shared local store of cell and Wi-Fi tiles, and asks a server
 * when the store cannot decide. setListener must run first: it stores the result listener and
 * request id and takes the navigation state that the locate paths read as response.
 * requestLocation tries tryLocate in mode 1, then startLocating, which may replay a fix cached in
 * LocationSession instead of sending a SearchSession2. Server replies reach the anonymous
 * callback, which merges tiles into the store and calls deliverFallback to retry tryLocate in mode
 * 2. Each fix goes through onLocationUpdate to the listener, the session cache and the queued
 * one-shot listeners.
 */
package evridor.sdk;

import java.util.Hashtable;
import java.util.Vector;

public class LocationProvider5
    implements com.jalnetec.nb.location.LocationListener2, ProgressListener3
{

    /**
     * Starts with no listener or fix and takes the shared LocationSession; both anonymous
     * listeners are built here so they capture this instance and its fields.
     */
    public LocationProvider5()
    {
        listener = null;
        pendingListeners = new Vector();
        fromCache = false;
        lastFix = null;
        currentFix = null;
        requestId = null;
        fixCache = LocationSession.getInstance();
        // Mirrors the registry's progress into currentFix. A completion sets it and a timeout or
        // error clears it, so getLastLocation is non-null only after a completed run.
        stateListener = new ProgressListener() {

            @Override
            public void onProgress(final int status)
            {
            }

            @Override
            public void onComplete(final LocationFix2 fix)
            {
                currentFix = fix;
            }

            @Override
            public void onTimeout(final int status)
            {
                currentFix = null;
            }

            @Override
            public void onError(final int error)
            {
                currentFix = null;
            }

        };
        // Receives server search results on behalf of this provider: its hooks fill the tile store
        // and then retry a local fix through deliverFallback.
        callback = new NetworkLocationListener(this, "celltower") {

            // Empties the shared tile store, when the app config provides one.
            private void closeStore()
            {
                TileCollection towerStore = getTowerService();
                if (towerStore != null)
                {
                    towerStore.clear();
                }
            }

            @Override
            public void onIndexResult(final int status, final LocationService service)
            {
                // Clearing the session's cached fix means a later startLocating cannot replay it.
                if (fixCache != null)
                {
                    fixCache.setStatus(null);
                }
                deliverFallback();
            }

            @Override
            public void onResults(final Vector index, final LocationService service, final boolean more)
            {
                // Each batch is merged into the tile store, but only the last batch (more is
                // false) triggers a local retry, so a partial batch never yields a fix.
                processResults(index);
                if (!more)
                {
                    deliverFallback();
                }
            }

            @Override
            public boolean onEnabledChanged(final boolean enabled)
            {
                // offlineMode is static, so this change affects every instance and is read by
                // isReady.
                LocationProvider5.offlineMode = enabled;
                // isReady may already clear the store as a side effect; closeStore clears it again
                // before 9035 is reported.
                if (!isReady())
                {
                    reportError(9035);
                    closeStore();
                }
                return isReady();
            }

        };
    }

    /**
     * Builds one cluster per record: the record itself followed by every other non-null record
     * within clusterRadius (200) of it. Clusters overlap and there is exactly one per input
     * record. Example: records A, B, C where only A and B are within 200 of each other give [A,
     * B], [B, A], [C]. A null or empty list gives null.
     */
    private Vector buildClusters(final Vector towerList)
    {
        if (towerList == null || towerList.size() == 0)
        {
            return null;
        }
        final Vector clusters = new Vector();
        for (int i = 0; i < towerList.size(); i++)
        {
            final Vector cluster = new Vector();
            final LocationRecord2 tower = (LocationRecord2)towerList.elementAt(i);
            final double lat = tower.getLatitude();
            final double lon = tower.getLongitude();
            cluster.addElement(tower);
            for (int j = 0; j < towerList.size(); j++)
            {
                if (j != i)
                {
                    final LocationRecord2 currentTower = (LocationRecord2)towerList.elementAt(j);
                    if (currentTower != null)
                    {
                        final double[] currentDist = new double[2];
                        final double distance = GeoMath.calculateDistance(lat, lon, currentTower.getLatitude(), currentTower.getLongitude(), currentDist);
                        if (distance <= LocationProvider5.clusterRadius)
                        {
                            cluster.addElement(currentTower);
                        }
                    }
                }
            }
            clusters.addElement(cluster);
        }
        return clusters;
    }

    /**
     * Returns the records that lie farther than distanceThreshold (500) from the target point, in
     * their original order; records at or inside the threshold are dropped. The list must not be
     * null.
     */
    private Vector filterByDistance(final Vector clusterList, final double targetLat, final double targetLon)
    {
        final Vector result = new Vector();
        final double[] distance = new double[1];
        for (int i = 0; i != clusterList.size(); i++)
        {
            final LocationRecord2 record = (LocationRecord2)clusterList.elementAt(i);
            final double lat = record.getLatitude();
            final double lng = record.getLongitude();
            final double dist = GeoMath.calculateDistance(lat, lng, targetLat, targetLon, distance);
            if (dist > LocationProvider5.distanceThreshold)
            {
                result.addElement(record);
            }
        }
        return result;
    }

    /**
     * Builds a fix with method 2 and the given provider tag; the third argument is stored through
     * setSource. With flagFour on, the fix is also logged, using mode 5 for the Wi-Fi tag and 4
     * for any other tag, since the condition is true only for TCS/wifi/local.
     */
    private LocationFix2 createFix(final double lat, final double lon, final int source, final String provider)
    {
        final LocationFix2 fix = new LocationFix2();
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSource(source);
        fix.setMethod(2);
        fix.setProvider(provider);
        fix.setSatellites(387);
        if (FeatureFlags.flagFour)
        {
            byte mode;
            if ((!fix.getProvider().equalsIgnoreCase("TCS/cell/local")) && fix.getProvider().equalsIgnoreCase("TCS/wifi/local"))
            {
                mode = 5;
            }
            else
            {
                mode = 4;
            }
            ConfigLogger.logFix(fix.getLongitude(), fix.getLatitude(), (short)0, mode);
        }
        return fix;
    }

    /**
     * Error codes go only to the result listener; with no listener they are dropped.
     */
    private void reportError(final int error)
    {
        if (listener != null)
        {
            listener.onCode(error);
        }
    }

    /**
     * For each non-null WifiTile, collects its description and a TaggedValue of its SSID stamped
     * with the current time in seconds.
     */
    private void storeTowers(final Vector towers, final TileCollection towerStore)
    {
        final Vector taggedRecords = new Vector();
        final Vector invalidSlots = new Vector();
        for (int i = 0; i < towers.size(); i++)
        {
            final WifiTile tower = (WifiTile)towers.elementAt(i);
            if (tower != null)
            {
                final TaggedValue record = new TaggedValue(tower.getSsid(), 0, (int)(System.currentTimeMillis() / 1000));
                invalidSlots.addElement(tower.getDescription());
                taggedRecords.addElement(record);
            }
        }
        // Only when exactly one record was collected is the description list passed to the store's
        // replaceAll and the record sent to the server through requestFromServer.
        if (taggedRecords != null && taggedRecords.size() == 1)
        {
            towerStore.replaceAll(invalidSlots);
            requestFromServer(taggedRecords);
        }
    }

    /**
     * Writes the mean latitude and longitude of the records into output[0] and output[1], so
     * output needs at least two slots. A null output or list leaves output untouched; an empty
     * list leaves -999 in both slots. Example: records at (10, 20) and (12, 24) give (11, 22).
     */
    private void averageLocation(final Vector results, final double[] output)
    {
        if (output == null)
        {
            return;
        }
        if (results == null)
        {
            return;
        }
        output[0] = -999;
        output[1] = -999;
        if (results.size() > 0)
        {
            double totalLat = 0.0;
            double totalLon = 0.0;
            for (int i = 0; i < results.size(); i++)
            {
                final LocationRecord2 result = (LocationRecord2)results.elementAt(i);
                totalLat += result.getLatitude();
                totalLon += result.getLongitude();
            }
            final double avgLat = totalLat / results.size();
            final double avgLon = totalLon / results.size();
            output[0] = avgLat;
            output[1] = avgLon;
        }
    }

    /**
     * Writes one cell-scan log entry per scan event of a status-2 response, each with the four
     * cell values, the event count as a byte, the event label and level, and the response age in
     * milliseconds. Returns false only when there is no status-2 response or it has no waypoints;
     * it also refreshes locationList.
     */
    private boolean logCellData(final int mcc, final int mnc, final int lac, final int cell)
    {
        if (response == null || response.getStatus() != 2)
        {
            return false;
        }
        locationList = response.getWaypoints();
        if (locationList == null)
        {
            return false;
        }
        final Vector ids = response.getEvents();
        if (ids == null)
        {
            return true;
        }
        final int size = ids.size();
        if (size <= 0)
        {
            return true;
        }
        for (int i = 0; i < size; i++)
        {
            // A response timestamp of 0 suppresses every entry while the method still returns
            // true.
            if (response.getTimestamp() != 0L)
            {
                final ResultSummary id = (ResultSummary)ids.elementAt(i);
                final int delta = (int)(System.currentTimeMillis() - response.getTimestamp());
                ConfigLogger.logCellScan(mcc, mnc, lac, cell, (byte)size, id.getLabel(), id.getLevel(), delta);
            }
        }
        return true;
    }

    // Prefers a Wi-Fi fix from the largest cluster of known access points, else falls back to the serving cell.
    private boolean tryLocate(final short fallbackMode)
    {
        // Without a tile store no local lookup is possible, so the caller moves on to the server
        // or the registry.
        final TileCollection towerStore = getTowerService();
        if (towerStore == null)
        {
            return false;
        }
        // Holds the store's records for the serving cell; its first element serves as the
        // reference cell position below.
        final Vector storedTowers = getTowerList();
        Vector wifiMatches = null;
        boolean hasResults = false;
        // Only a status-2 navigation response carries scan events and waypoints to match against
        // the store.
        if (response != null && response.getStatus() == 2)
        {
            locationList = response.getWaypoints();
            if (locationList != null)
            {
                final WifiTile wifi = new WifiTile();
                final Vector wifiIds = new Vector();
                final Vector tileIds = response.getEvents() != null ? response.getEvents() : new Vector();
                // hasResults records that the scan saw anything; mode 1 uses it to skip the
                // cell-only fix at the end.
                hasResults = tileIds.size() > 0;
                final Hashtable levels = new Hashtable();
                final Hashtable sources = new Hashtable();
                for (int i = 0; i < tileIds.size(); i++)
                {
                    if (wifi != null)
                    {
                        final ResultSummary listObj = (ResultSummary)tileIds.elementAt(i);
                        if (listObj != null)
                        {
                            final String wifiId = listObj.getLabel();
                            final int wifiLevel = listObj.getLevel();
                            // drop the colons from the address
                            String ssidName = "";
                            for (int j = 0; j < wifiId.length(); j++)
                            {
                                final String bareMac = wifiId.substring(j, j + 1);
                                if (!bareMac.equalsIgnoreCase(":"))
                                {
                                    ssidName += bareMac;
                                }
                            }
                            // One WifiTile is reused for every event and only its description
                            // string is kept; for example a label 0A:1B:2C becomes the SSID 0A1B2C
                            // before the description is taken.
                            wifi.setSsid(ssidName);
                            final String curId = wifi.getDescription();
                            levels.put(curId, new Integer(wifiLevel));
                            sources.put(curId, listObj.getSource());
                            wifiIds.addElement(curId);
                            if (FeatureFlags.flagFour)
                            {
                                ConfigLogger.logWifiEntry(listObj);
                            }
                        }
                    }
                }
                // The descriptions are looked up in the tile store; the matching tiles are the
                // known access points used below.
                wifiMatches = towerStore.filterItems(wifiIds);
            }
        }
        // Only known access points are used, and isReady is checked again because it may empty the
        // store.
        if (wifiMatches != null && !wifiMatches.isEmpty() && isReady())
        {
            final Vector strongerListQuerySatisfied = new Vector();
            final Vector weakerMatches = new Vector();
            LocationRecord2 preferredTower = null;
            if (storedTowers != null && !storedTowers.isEmpty())
            {
                preferredTower = (LocationRecord2)storedTowers.elementAt(0);
            }
            // First pass: if any matched access point lies within the serving cell's fixType times
            // radiusFactor (3) of the cell, the cell is treated as agreeing with the scan and
            // outliers are pruned. Example: fixType 1000 gives a limit of 3000.
            if (preferredTower != null)
            {
                boolean preferredWifiFound = false;
                for (int k = 0; k < wifiMatches.size(); k++)
                {
                    final WifiTile wifi2 = (WifiTile)wifiMatches.elementAt(k);
                    if (wifi2 != null)
                    {
                        final double[] output = new double[1];
                        final double location = GeoMath.calculateDistance(wifi2.getLatitude(), wifi2.getLongitude(), preferredTower.getLatitude(), preferredTower.getLongitude(), output);
                        if (location <= preferredTower.getFixType() * LocationProvider5.radiusFactor)
                        {
                            preferredWifiFound = true;
                            break;
                        }
                    }
                }
                if (preferredWifiFound)
                {
                    // Second pass moves each access point beyond that limit from wifiMatches into
                    // the outlier list and steps k back so the element shifted into slot k is not
                    // skipped; points within the limit go to weakerMatches.
                    for (int k = 0; k < wifiMatches.size(); k++)
                    {
                        final WifiTile wifi2 = (WifiTile)wifiMatches.elementAt(k);
                        if (wifi2 != null)
                        {
                            final double[] result = new double[1];
                            final double dist = GeoMath.calculateDistance(wifi2.getLatitude(), wifi2.getLongitude(), preferredTower.getLatitude(), preferredTower.getLongitude(), result);
                            if (dist > preferredTower.getFixType() * LocationProvider5.radiusFactor)
                            {
                                if (FeatureFlags.flagFour)
                                {
                                    ConfigLogger.logWifiOutlier(preferredTower.getLongitude(), preferredTower.getLatitude(), preferredTower.getDescription(), preferredTower.getFixType(), wifi2.getLongitude(), wifi2.getLatitude(), wifi2.getDescription(), dist,
                                            preferredTower.getFixType() > 0 ? dist / preferredTower.getFixType() : 0.0);
                                }
                                strongerListQuerySatisfied.addElement(wifi2);
                                wifiMatches.removeElementAt(k);
                                if (wifiMatches.size() == 0)
                                {
                                    break;
                                }
                                k--;
                            }
                            else
                            {
                                weakerMatches.addElement(wifi2);
                            }
                        }
                    }
                    // The outliers go to storeTowers only when both the outlier list and the
                    // in-range list are non-empty.
                    if (strongerListQuerySatisfied != null && !strongerListQuerySatisfied.isEmpty() && weakerMatches != null && !weakerMatches.isEmpty())
                    {
                        storeTowers(strongerListQuerySatisfied, towerStore);
                    }
                }
            }
            if (wifiMatches.size() > 0)
            {
                // The remaining access points are clustered; the largest cluster wins, and on a
                // size tie the first one found is kept.
                final Vector wifiClusters = buildClusters(wifiMatches);
                final int clusterCount = wifiClusters.size();
                Vector bestCluster = null;
                int bestIndex = -1;
                if (wifiClusters != null)
                {
                    int bestSize = 0;
                    for (int l = 0; l < wifiClusters.size(); l++)
                    {
                        if (((Vector)wifiClusters.elementAt(l)).size() > bestSize)
                        {
                            bestCluster = (Vector)wifiClusters.elementAt(l);
                            bestSize = bestCluster.size();
                            bestIndex = l;
                        }
                    }
                    // When the winner has more than one member, each other cluster of the same
                    // size has its members merged into it without duplicates, so equally large
                    // groups are averaged together.
                    if (bestSize > 1)
                    {
                        for (int l = 0; l < wifiClusters.size(); l++)
                        {
                            if (l != bestIndex)
                            {
                                final Vector anotherCluster = (Vector)wifiClusters.elementAt(l);
                                if (anotherCluster.size() == bestSize)
                                {
                                    for (int k = 0; k < bestSize; k++)
                                    {
                                        if (!bestCluster.contains(anotherCluster.elementAt(k)))
                                        {
                                            bestCluster.addElement(anotherCluster.elementAt(k));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (bestCluster != null)
                {
                    final double[] location2 = new double[2];
                    averageLocation(bestCluster, location2);
                    final double lat = location2[0];
                    final double lng = location2[1];
                    int radius = 0;
                    String provider = null;
                    // Two or more points give a Wi-Fi fix at their mean with accuracy
                    // defaultAccuracy (100); matched points farther than distanceThreshold from
                    // that mean are passed to storeTowers first.
                    if (bestCluster.size() >= 2)
                    {
                        storeTowers(filterByDistance(wifiMatches, lat, lng), towerStore);
                        radius = LocationProvider5.defaultAccuracy;
                        provider = "TCS/wifi/local";
                    }
                    else
                    {
                        // A lone point is used only when it forms the only cluster and a
                        // serving-cell record exists; it must also lie within fixType times
                        // radiusFactor of that cell.
                        if (bestCluster.size() != 1 || clusterCount != 1 || preferredTower == null)
                        {
                            return false;
                        }
                        final double[] distance = new double[1];
                        final double outside = GeoMath.calculateDistance(location2[0], location2[1], preferredTower.getLatitude(), preferredTower.getLongitude(), distance);
                        if (outside <= preferredTower.getFixType() * LocationProvider5.radiusFactor)
                        {
                            radius = LocationProvider5.defaultAccuracy;
                            provider = "TCS/wifi/local";
                        }
                    }
                    // a single access point too far from the cell falls through to the cell fix
                    if (provider != null)
                    {
                        final LocationFix2 fix = createFix(lat, lng, radius, provider);
                        onLocationUpdate(fix);
                        return true;
                    }
                }
            }
        }
        // Cell fallback at the record's position, with its fixType as the createFix radius. Mode 1
        // (from requestLocation) refuses it when the scan saw anything, leaving the server to
        // decide; mode 2 (from deliverFallback) always accepts it.
        if (storedTowers != null && storedTowers.size() > 0)
        {
            if (fallbackMode == 1 && hasResults)
            {
                return false;
            }
            final LocationRecord2 bestTower = (LocationRecord2)storedTowers.elementAt(0);
            if (bestTower == null)
            {
                return false;
            }
            final double lat2 = bestTower.getLatitude();
            final double lng2 = bestTower.getLongitude();
            final int radius2 = bestTower.getFixType();
            final String provider2 = "TCS/cell/local";
            final LocationFix2 fix2 = createFix(lat2, lng2, radius2, provider2);
            onLocationUpdate(fix2);
            return true;
        }
        return false;
    }

    /**
     * Sends a separate SearchSession2 with the given filters on the shared callback and current
     * requestId; the reply arrives in the callback's onResults. requestTask is not replaced, so
     * isRunning and stop do not see this request. Always returns true.
     */
    private boolean requestFromServer(final Vector filters)
    {
        final SearchSession2 request = new SearchSession2(callback, requestId);
        request.setFilters(filters);
        request.execute();
        return true;
    }

    /**
     * Adds the items of every non-null TileDecoder in the batch to the tile store. Returns false
     * for a null or empty batch and true otherwise, even when no store exists.
     */
    private boolean processResults(final Vector results)
    {
        if (results != null)
        {
            if (results.size() == 0)
            {
                return false;
            }
            for (int j = 0; j < results.size(); j++)
            {
                final TileDecoder decoder = (TileDecoder)results.elementAt(j);
                if (decoder != null)
                {
                    final Vector items = decoder.getItems();
                    final TileCollection store = getTowerService();
                    if (store != null)
                    {
                        store.addItems(items);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the request state from the app config; null when no config is set.
     */
    private RequestState getLastResult()
    {
        final Platform appConfig = NavCore.getInstance().getAppConfig();
        if (appConfig != null)
        {
            return appConfig.getRequestState();
        }
        return null;
    }

    /**
     * Last step after a server reply or error: try a local fix in mode 2, which accepts the
     * cell-only result. If that fails and a listener exists, the registry's stored location is
     * delivered, or 9030 is reported when there is none.
     */
    private void deliverFallback()
    {
        // The short-circuit skips tryLocate entirely when the provider is not ready.
        final boolean fallback = !isReady() || !tryLocate((short)2);
        if (fallback && listener != null)
        {
            final ServiceRegistry2 status = getStatusInfo();
            if (status != null && status.getLocation() != null)
            {
                onLocationUpdate(status.getLocation());
                return;
            }
            reportError(9030);
        }
    }

    /**
     * Not ready only when the service is offline and the static offlineMode flag is set. In that
     * case it also empties the tile store, so every readiness check can discard cached tiles.
     */
    private boolean isReady()
    {
        if (!isServiceOnline() && LocationProvider5.offlineMode)
        {
            final TileCollection towerStore = getTowerService();
            if (towerStore != null)
            {
                towerStore.clear();
            }
            return false;
        }
        return true;
    }

    /**
     * Turns the active serving cell into a tile description, a CdmaTile for a CellTowerInfo and a
     * GsmTile for an IntRange, and returns the store's matching records. Any other item type looks
     * up an empty index. Returns null when there is no store, no active cell or no match, or when
     * the first match is null.
     */
    private Vector getTowerList()
    {
        final TileCollection towerStore = getTowerService();
        if (towerStore == null)
        {
            return null;
        }
        Vector result = null;
        final SpatialItem key = getActiveLocation();
        if (key != null)
        {
            final Vector index = new Vector();
            if (key instanceof CellTowerInfo)
            {
                final CellTowerInfo location2 = (CellTowerInfo)key;
                final CdmaTile id = new CdmaTile();
                if (id != null)
                {
                    id.setSystemId(location2.getCellId());
                    id.setNetworkId(location2.getLocationAreaCode());
                    id.setBaseStationId(location2.getMobileNetworkCode());
                    final String tag = id.getDescription();
                    index.addElement(tag);
                }
            }
            else if (key instanceof IntRange)
            {
                final GsmTile id2 = new GsmTile();
                if (id2 != null)
                {
                    final IntRange location3 = (IntRange)key;
                    id2.setMcc(location3.getStart());
                    id2.setMnc(location3.getEnd());
                    id2.setLac(location3.getCount());
                    id2.setCellId(location3.getStep());
                    final String tag2 = id2.getDescription();
                    index.addElement(tag2);
                }
            }
            result = towerStore.filterItems(index);
        }
        if (result != null && result.size() > 0)
        {
            final LocationRecord2 highestTower = (LocationRecord2)result.elementAt(0);
            if (highestTower == null)
            {
                return null;
            }
            return result;
        }
        else
        {
            return null;
        }
    }

    /**
     * Status 2 yields the current item and status 1 the result; any other status gives null.
     * startLocating makes the same choice inline.
     */
    private SpatialItem getActiveLocation()
    {
        final RequestState result = getLastResult();
        if (result == null)
        {
            return null;
        }
        if (result.getStatus() == 2)
        {
            return result.getCurrentItem();
        }
        if (result.getStatus() == 1)
        {
            return result.getResult();
        }
        return null;
    }

    /**
     * Same lookup as getLastResult; startLocating uses it only as a null check.
     */
    private RequestState getCachedResult()
    {
        final Platform appConfig = NavCore.getInstance().getAppConfig();
        if (appConfig == null)
        {
            return null;
        }
        return appConfig.getRequestState();
    }

    /**
     * Registry holding the progress callback and a stored fallback location; null without an app
     * config.
     */
    private ServiceRegistry2 getStatusInfo()
    {
        final Platform appConfig = NavCore.getInstance().getAppConfig();
        if (appConfig == null)
        {
            return null;
        }
        return appConfig.getServiceRegistry();
    }

    /**
     * Shared tile store from the app config; every local lookup, purge and merge in this class
     * goes through it.
     */
    private TileCollection getTowerService()
    {
        final Platform appConfig = NavCore.getInstance().getAppConfig();
        if (appConfig == null)
        {
            return null;
        }
        return appConfig.getTileStore();
    }

    /**
     * Server path. Returns false only when there is no listener or no callback. In every other
     * case it returns true, even when no request is sent because neither a cell nor a scan
     * criterion could be added.
     */
    private boolean startLocating()
    {
        if (listener == null)
        {
            return false;
        }
        if (fromCache)
        {
            return true;
        }
        if (callback == null)
        {
            return false;
        }
        if (isRunning())
        {
            return true;
        }
        // Both criteria builders run against the new requestTask, which addRecentFix needs to be
        // non-null; the request is sent only if at least one added something.
        requestTask = new SearchSession2(callback, requestId);
        final boolean canMakeRequest = addRecentFix();
        final boolean wifiAdded = addTowersToRequest();
        if (wifiAdded || canMakeRequest)
        {
            if (getCachedResult() != null && fixCache != null)
            {
                final RequestState results = getLastResult();
                if (results != null)
                {
                    SpatialItem currentFilter = null;
                    if (results.getStatus() == 2)
                    {
                        currentFilter = results.getCurrentItem();
                    }
                    else if (results.getStatus() == 1)
                    {
                        currentFilter = results.getResult();
                    }
                    // When the session asks for a refresh, it records the current cell and
                    // waypoint list and the request goes out below.
                    if (fixCache.shouldRefresh(currentFilter, locationList))
                    {
                        fixCache.setFilter(currentFilter);
                        fixCache.setResults(locationList);
                    }
                    else if (fixCache.getStatus() != null)
                    {
                        // A cached fix is replayed without any network request, and requestTask is
                        // cleared so isRunning reports false.
                        lastFix = fixCache.getStatus();
                        requestTask = null;
                        onLocationUpdate(lastFix);
                        return true;
                    }
                    else
                    {
                        // With no cached fix and a session update newer than dayMillis (86400000
                        // ms, one day), no request is sent; onLocationError runs deliverFallback
                        // instead.
                        final long fixTime = fixCache.getLastUpdateTime();
                        if (fixTime > System.currentTimeMillis() - LocationProvider5.dayMillis)
                        {
                            onLocationError(9030);
                            return true;
                        }
                    }
                }
            }
            requestTask.execute();
        }
        return true;
    }

    /**
     * Adds each scan event's label and level as a string criterion. Returns true whenever a
     * status-2 response has waypoints, even with zero events. requestTask must already be set.
     */
    private boolean addTowersToRequest()
    {
        if (response == null)
        {
            return false;
        }
        if (response.getStatus() == 2)
        {
            locationList = response.getWaypoints();
            if (locationList != null)
            {
                final Vector ids = response.getEvents();
                final int count = ids != null ? ids.size() : 0;
                for (int i = 0; i < count; i++)
                {
                    final ResultSummary id = (ResultSummary)ids.elementAt(i);
                    if (id != null)
                    {
                        requestTask.addStringCriterion(id.getLabel(), id.getLevel());
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the serving cell as a criterion. For status 2 it adds a CellTowerInfo, rejected when
     * its network code, area code and cell id are all -1. For status 1 it adds the IntRange
     * without checks.
     */
    private boolean addRecentFix()
    {
        if (requestTask == null)
        {
            return false;
        }
        final RequestState fix = getLastResult();
        if (fix == null)
        {
            return false;
        }
        if (fix.getStatus() == 2)
        {
            final CellTowerInfo tower = fix.getCurrentItem();
            if (tower == null)
            {
                return false;
            }
            if (tower.getMobileNetworkCode() == -1 && tower.getLocationAreaCode() == -1 && tower.getCellId() == -1)
            {
                return false;
            }
            final CellTowerInfo cell = fix.getCurrentItem();
            if (cell == null)
            {
                return false;
            }
            requestTask.addCriterion(cell);
            if (FeatureFlags.flagFour)
            {
                ConfigLogger.logCdmaCell(fix.getCurrentItem());
                // When logCellData logs nothing, a single entry with event count 0, an empty label
                // and level 0 is written instead, aged from the response timestamp or from 0
                // without a response.
                if (!logCellData(tower.getCellId(), tower.getLocationAreaCode(), tower.getMobileNetworkCode(), tower.getStrength()))
                {
                    long responseAge = 0L;
                    if (response != null)
                    {
                        responseAge = response.getTimestamp();
                    }
                    final int delta = (int)(System.currentTimeMillis() - responseAge);
                    ConfigLogger.logCellScan(tower.getCellId(), tower.getLocationAreaCode(), tower.getMobileNetworkCode(), tower.getStrength(), (byte)0, "", 0,
                            delta);
                }
            }
            return true;
        }
        else if (fix.getStatus() == 1)
        {
            final IntRange iden = fix.getResult();
            requestTask.addCriterion(iden);
            if (FeatureFlags.flagFour)
            {
                logCellData(0, 0, 0, 0);
                ConfigLogger.logGsmCell(fix.getResult());
            }
            return true;
        }
        return false;
    }

    @Override
    public LocationFix2 getLastLocation()
    {
        return currentFix;
    }

    /**
     * Queued listeners are one-shot: onLocationUpdate calls each once with the next fix and then
     * removes it.
     */
    public void addListener(final com.jalnetec.nb.location.LocationListener2 newListener)
    {
        pendingListeners.addElement(newListener);
    }

    /**
     * Must run before requestLocation. It resets currentFix, stores the listener and request id,
     * and takes a fresh navigation state that the locate paths read as response. It also asks the
     * tile store to expire entries older than maxCacheAge. 9030 is reported when there is no app
     * config or the expiry call throws.
     */
    @Override
    public void setListener(final ProviderResultListener sdkData, final String id)
    {
        currentFix = null;
        listener = sdkData;
        requestId = id;
        final Platform appConfig = NavCore.getInstance().getAppConfig();
        if (appConfig != null)
        {
            response = appConfig.createNavigationState((VectorListener) null);
            if (response != null)
            {
                if (response.getStatus() == 2)
                {
                    response.isActive();
                }
            }
            try
            {
                final TileCollection towerStore = getTowerService();
                if (towerStore != null)
                {
                    towerStore.isExpired(System.currentTimeMillis() - LocationProvider5.maxCacheAge);
                }
                // Returning here skips the error report below.
                return;
            }
            catch (Exception e)
            {
                // a failed purge is reported as an error below
            }
        }
        reportError(9030);
    }

    /**
     * Sends a non-null fix first to the result listener, then to the session cache so
     * startLocating can replay it, then to the queued listeners.
     */
    @Override
    public void onLocationUpdate(final LocationFix2 fix)
    {
        if (fix == null)
        {
            return;
        }
        if (listener != null)
        {
            listener.onResult(fix);
        }
        if (fixCache != null)
        {
            fixCache.setStatus(fix);
        }
        // Each queued listener is removed after it is called; a null entry ends the loop and stays
        // queued together with the listeners behind it.
        while (pendingListeners.size() > 0)
        {
            final com.jalnetec.nb.location.LocationListener2 nextListener = (com.jalnetec.nb.location.LocationListener2)pendingListeners.elementAt(0);
            if (nextListener == null)
            {
                return;
            }
            nextListener.onLocationUpdate(fix);
            pendingListeners.removeElement(nextListener);
        }
    }

    /**
     * Entry point. It hooks stateListener to the registry, and when not ready it reports 9035 and
     * returns false. Otherwise it tries a local fix in mode 1 and asks the server only when that
     * fails. true means a fix was delivered or the server path was taken, not that a fix exists.
     */
    @Override
    public boolean requestLocation()
    {
        final ServiceRegistry2 status = getStatusInfo();
        if (status != null)
        {
            status.setCallback(stateListener);
        }
        if (!isReady())
        {
            reportError(9035);
            return false;
        }
        boolean delivered = tryLocate((short)1);
        if (!delivered)
        {
            delivered = startLocating();
        }
        return delivered;
    }

    /**
     * True only while the current requestTask reports busy.
     */
    @Override
    public boolean isRunning()
    {
        boolean suspended = false;
        if (requestTask != null)
        {
            suspended = requestTask.isBusy();
        }
        return suspended;
    }

    @Override
    public void stop()
    {
        // Only drops the reference, after which isRunning reports false.
        requestTask = null;
    }

    /**
     * Protected, so a subclass can change the online test that isReady uses; false when no request
     * state exists.
     */
    protected boolean isServiceOnline()
    {
        boolean online = false;
        final RequestState cached = getLastResult();
        if (cached != null)
        {
            online = cached.isActive();
        }
        return online;
    }

    /**
     * Returns the tile store's last-modified value, or 0 without a store.
     */
    @Override
    public long getElapsedTime()
    {
        final TileCollection towers = getTowerService();
        if (towers != null)
        {
            return towers.getLastModified();
        }
        return 0L;
    }

    /**
     * The error code is not used; every failure leads into the same retry and fallback chain.
     */
    @Override
    public void onLocationError(final int error)
    {
        deliverFallback();
    }

    /**
     * Forwards the new state to the listener's onError.
     */
    @Override
    public void providerStateChanged(final int newState)
    {
        if (listener != null)
        {
            listener.onError(newState);
        }
    }

    @Override
    public void onStatusChanged(final int geopointStatus)
    {
    }
    private static final String cellTowerType = "celltower";
    /**
     * Shared by all instances; set by the callback's onEnabledChanged and read by isReady.
     */
    private static boolean offlineMode = false;
    private static double distanceThreshold = 500.0D;
    /**
     * Multiplies a cell record's fixType to give the largest distance at which an access point
     * still agrees with that cell.
     */
    private static float radiusFactor = 3F;
    /**
     * Seven days in milliseconds; setListener expires tiles older than this.
     */
    private static long maxCacheAge = 604800000L;
    /**
     * Radius within which records join the same cluster in buildClusters.
     */
    private static double clusterRadius = 200.0D;
    private static int defaultAccuracy = 100;
    /**
     * One day in milliseconds; a session update newer than this stops startLocating from sending a
     * request.
     */
    private static long dayMillis = 86400000L;
    private ProviderResultListener listener;
    protected Vector pendingListeners;
    private boolean fromCache;
    /**
     * Fix replayed from the session by startLocating and re-sent by deliverRunnable.
     */
    private LocationFix2 lastFix;
    private LocationFix2 currentFix;
    private LocationSession fixCache;
    private String requestId;
    /**
     * Request built by startLocating; cleared by stop or when a cached fix is replayed.
     */
    private SearchSession2 requestTask;
    /**
     * Re-sends lastFix through onLocationUpdate, which ignores it while it is null.
     */
    final Runnable deliverRunnable = new Runnable() {

        @Override
        public void run()
        {
            onLocationUpdate(lastFix);
        }

    };
    private ProgressListener stateListener;
    NetworkLocationListener callback;
    /**
     * Navigation state taken in setListener; only status 2 provides the scan events and waypoints
     * read by the locate paths.
     */
    private NavigationState response;
    /**
     * Waypoints copied from response by tryLocate, logCellData and addTowersToRequest;
     * startLocating passes them to the session.
     */
    private Vector locationList;


}
