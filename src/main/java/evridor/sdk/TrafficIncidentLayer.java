/*
 * Shows traffic incidents as map pins, fetched tile by tile for the visible area. The view is cut
 * into square tiles of a fixed degree span, and each tile owns one search request bounded by its
 * box. On a state change the layer turns its screen corners into coordinates, TileManager widens
 * or moves the tile set, and stale tiles are fetched one at a time. Each response stores that
 * tile's incidents and runs RefreshTask, which rebuilds every pin from all tiles and then goes on
 * to the next stale tile. dispose clears the active flag that responses check, so late replies are
 * dropped.
 */
package evridor.sdk;

import android.graphics.Canvas;
import android.util.Log;

import com.evridor.common.LTKContext;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.map.android.Pin;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.TrafficIncidentItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class TrafficIncidentLayer extends PinLayer {
    private final TileManager tileManager;
    /**
     * Set to false by dispose; tile responses read it through createDefaultPin and discard their
     * results once it is false.
     */
    private boolean active;

    public static final int MODE_INCIDENT = 32;
    public static final int MODE_FLOW = 33;
    public static final int MODE_CLOSURE = 34;

    TrafficIncidentLayer(LTKContext context, String label, BaseLayer parent,
            MapViewState initialState) {
        super(context, label, parent, initialState);
        this.suppressHostCallbacks = true;
        this.active = true;
        // Callback run after any tile response, which redraws the pins from the incidents of every
        // tile, not just the one that changed.
        this.tileManager = new TileManager(context, this, new Runnable() {
            @Override
            public void run() {
                showIncidents(TrafficIncidentLayer.this.tileManager.collectIncidents());
            }
        });
    }

    private boolean resetInteraction() {
        return isLayerShown();
    }

    /**
     * Tile fetching and touch handling both require the layer to be visible and shown.
     */
    private boolean isTileFetchAllowed() {
        return isVisible() && resetInteraction();
    }

    private void showIncidents(Collection<TrafficIncidentItem> incidents) {
        // The selection is read before refresh so it can be carried over to the matching new pin.
        Pin oldSelection = this.getSelectedPin();

        refresh();

        for (Iterator<TrafficIncidentItem> it = incidents.iterator(); it.hasNext();) {
            TrafficIncidentItem item = it.next();
            TrafficIncident2 ti = item.getIncident();
            // Severity picks the pin icon id: 0 gives 11, 1 gives 10, and any other value except
            // -1 keeps 9.
            int id = 9;
            // incidents with severity -1 are not shown
            switch (ti.getSeverity()) {
            case -1:
                continue;
            case 0:
                id = 11;
                break;
            case 1:
                id = 10;
                break;
            default:
                break;
            }

            // The road name becomes the pin title, and the type below chooses a localized
            // subtitle, with types outside 1 to 9 labelled miscellaneous.
            ti.setName(ti.getRoad());
            final PlaceMarker pm = new PlaceMarker(id, ti);
            switch (ti.getType()) {
            case 1:
                pm.setSubTitle(getController().getString("traffic_accident"));
                break;
            case 2:
                pm.setSubTitle(getController().getString("traffic_congestion"));
                break;
            case 3:
                pm.setSubTitle(getController().getString("traffic_disabled_vehicle"));
                break;
            case 4:
                pm.setSubTitle(getController().getString("traffic_road_hazard"));
                break;
            case 5:
                pm.setSubTitle(getController().getString("traffic_unscheduled_construction"));
                break;
            case 6:
                pm.setSubTitle(getController().getString("traffic_scheduled_construction"));
                break;
            case 7:
                pm.setSubTitle(getController().getString("traffic_planned_event"));
                break;
            case 8:
                pm.setSubTitle(getController().getString("traffic_mass_transit"));
                break;
            case 9:
                pm.setSubTitle(getController().getString("traffic_other_news"));
                break;
            default:
                pm.setSubTitle(getController().getString("traffic_miscellaneous_event"));
                break;
            }

            // the previous selection is carried over to the first matching incident only
            boolean sameIncident = isSameIncident(oldSelection, pm);
            if (sameIncident) {
                oldSelection = null;
            }
            // The second argument selects the pin, so only a pin matching the old selection is
            // added selected.
            this.addPin(pm, sameIncident, false, true);
        }

        this.attachLayer(this, this.getViewport());
    }

    /**
     * Pins match only if their latitudes and longitudes are exactly equal as doubles and their
     * incident descriptions are equal.
     */
    private static boolean isSameIncident(Pin oldOne, Pin newOne) {
        if (oldOne == null || newOne == null) return false;

        MapLocation loc1 = oldOne.getPlace().getLocation();
        MapLocation loc2 = newOne.getPlace().getLocation();
        if (loc1.getLatitude() != loc2.getLatitude()) return false;
        if (loc1.getLongitude() != loc2.getLongitude()) return false;

        TrafficIncident2 ti1 = (TrafficIncident2) oldOne.getPlace().getInternalObject();
        TrafficIncident2 ti2 = (TrafficIncident2) newOne.getPlace().getInternalObject();

        if (!ti1.getDescription().equals(ti2.getDescription())) return false;

        return true;
    }

    boolean createDefaultPin() {
        return active;
    }

    @Override
    public void draw(Canvas canvas, Rectangle clip, boolean secondLayer) {
        // Drawing is skipped while the camera is busy as well as when the layer is hidden or not
        // shown.
        if (!isVisible()) return;
        if (!this.resetInteraction()) return;
        if (this.getCamera().isBusy()) return;

        super.draw(canvas, clip, secondLayer);
    }

    @Override
    public void draw2(Canvas canvas, Rectangle clip, boolean secondLayer) {
        if (!this.isEnabled4()) return;
        super.draw2(canvas, clip, secondLayer);
    }

    @Override
    protected void onStateChanged(boolean hostCall) {
        // The top-left pixel (0,0) and the bottom-right pixel (width-1, height-1) give the two
        // corners. updateBounds orders them with min and max, so it does not matter which corner
        // has the higher latitude.
        if (this.isTileFetchAllowed()) {
            double[] point = new double[2];
            MapTransform transform = this.getMapTransform();
            MapTileRenderer renderer = this.getTileRenderer();

            transform.screenOffsetToLatLon(0, 0, point);
            GpsPoint point1 = new GpsPoint(point[0], point[1]);

            int width = renderer.getViewportBounds().getWidth();
            int height = renderer.getViewportBounds().getHeight();
            transform.screenOffsetToLatLon(width - 1, height - 1, point);
            GpsPoint point2 = new GpsPoint(point[0], point[1]);

            tileManager.updateBounds(point1, point2);
            // Runs on every state change even if the bounds did not change, so tiles older than
            // five minutes are fetched again.
            tileManager.refreshTiles();
        }
    }

    @Override
    public boolean canHandleTouch() {
        return this.isTileFetchAllowed();
    }

    @Override
    public void dispose() {
        // active is cleared before cancelling, so a reply that still arrives finds
        // createDefaultPin false and is ignored.
        this.active = false;
        this.tileManager.cancelAll();
        super.dispose();
    }

    @Override
    protected boolean isEnabled4() {
        return this.resetInteraction();
    }

    @Override
    public boolean isTouchable() {
        return super.isTouchable() && this.resetInteraction();
    }

    /**
     * Tracks the rectangle of tile columns and rows covering the view and keeps one TileRequest
     * for each cell in a Hashtable keyed by TileKey.
     */
    private static class TileManager {
        private static double TILE_SPAN_MILES = 100;
        private static double TILE_SPAN_METERS = TILE_SPAN_MILES * 1609.344;
        /**
         * Equals the span times the square root of 2, that is about 160934.4 × 1.4142 ≈ 227595.9
         * meters.
         */
        private static double TILE_DIAGONAL_METERS = TILE_SPAN_METERS * 2 / Math.sqrt(2);
        private final double tileSpanDegrees;
        private final Runnable refreshTask;
        private final Runnable onChanged;
        private final Hashtable<TileKey, TileRequest> tiles;

        private int minColumn, maxColumn;
        private int minRow, maxRow;
        private final LTKContext context;
        private TrafficIncidentLayer layer;

        public TileManager(LTKContext context, TrafficIncidentLayer layer, Runnable onChanged) {
            this.minColumn = this.minRow = 0;
            // Starts as an empty range (max below min), so the first updateBounds with any column
            // or row of 0 or more fails the containment test and builds tiles.
            this.maxColumn = this.maxRow = -1;
            this.refreshTask = new RefreshTask();
            this.tiles = new Hashtable<TileManager.TileKey, TrafficIncidentLayer.TileRequest>();
            this.context = context;
            this.layer = layer;
            this.onChanged = onChanged;

            // tile span rounded so that 180 degrees split into whole tiles
            int columns = (int) Math.ceil(180 / MapTransform.metersToDegrees(TILE_DIAGONAL_METERS));
            tileSpanDegrees = 180.0 / columns;
        }

        private int toColumn(GpsPoint point) {
            final double longitude = point.getLongitude();
            // Shifts longitude so -180 maps to column 0. With a span of 2.5, longitude -122.4
            // gives floor(57.6/2.5) = 23.
            int column = (int) Math.floor((longitude + 180) / tileSpanDegrees);
            return column;
        }

        private int toRow(GpsPoint point) {
            final double latitude = point.getLatitude();
            // Uses the same degree span for latitude after shifting by 90. With a span of 2.5,
            // latitude 37.8 gives floor(127.8/2.5) = 51.
            int row = (int) Math.floor((latitude + 90) / tileSpanDegrees);
            return row;
        }

        /**
         * Creates a request for each cell of the current range that has none, keeps existing ones
         * with their incidents and fetch times, and cancels and removes cells outside the range.
         */
        private void rebuildTiles() {
            List<TileKey> keys = new ArrayList<TileKey>();
            double minLongitude = -180 + minColumn * tileSpanDegrees;
            for (int column = minColumn; column <= maxColumn; column++) {
                final double maxLongitude = minLongitude + tileSpanDegrees;
                // The latitude start is reset for each column, because the inner loop advances it
                // row by row.
                double minLatitude = -90 + minRow * tileSpanDegrees;
                for (int row = minRow; row <= maxRow; row++) {
                    final double maxLatitude = minLatitude + tileSpanDegrees;
                    TileKey tileKey = new TileKey(column, row);
                    keys.add(tileKey);
                    if (!tiles.containsKey(tileKey)) {
                        GpsPoint point1 = new GpsPoint(minLatitude, minLongitude);
                        GpsPoint point2 = new GpsPoint(maxLatitude, maxLongitude);
                        TileRequest tile = new TileRequest(context, layer, point1, point2,
                                refreshTask);
                        tiles.put(tileKey, tile);
                    }
                    minLatitude = maxLatitude;
                }
                minLongitude = maxLongitude;
            }

            // The stale keys are collected in a separate set and array first, so removing entries
            // from tiles does not disturb the iteration.
            final HashSet<TileKey> oldKeys = new HashSet<TileKey>(tiles.keySet());
            oldKeys.removeAll(keys);
            TileKey[] staleKeyArray = (TileKey[]) oldKeys.toArray(new TileKey[oldKeys.size()]);
            final TileKey[] oldKeys1 = staleKeyArray;
            for (int i = 0; i < oldKeys1.length; i++) {
                TileKey key = oldKeys1[i];
                TileRequest tile = tiles.remove(key);
                tile.cancel();
            }
        }

        /**
         * Stops at the first tile that is busy or has just started a fetch, so at most one fetch
         * starts per call. RefreshTask calls this again after each response to move on to the next
         * stale tile.
         */
        public void refreshTiles() {
            final Enumeration<TileRequest> e = this.tiles.elements();
            for (TileRequest tile; e.hasMoreElements();) {
                tile = e.nextElement();
                if (!tile.refreshIfStale()) {
                    break;
                }
            }
        }

        public void updateBounds(GpsPoint minPoint, GpsPoint maxPoint) {
            final int col1 = toColumn(minPoint);
            final int row1 = toRow(minPoint);
            final int col2 = toColumn(maxPoint);
            final int row2 = toRow(maxPoint);

            final int col3 = Math.min(col1, col2);
            final int col4 = Math.max(col1, col2);
            final int row3 = Math.min(row1, row2);
            final int row4 = Math.max(row1, row2);

            // When the new cells fit inside the current range, nothing is rebuilt.
            if (col3 >= minColumn && col4 <= maxColumn && row3 >= minRow && row4 <= maxRow) return;

            // The range is replaced by the new cells, not merged with them, so tiles that scrolled
            // out of view are dropped in rebuildTiles.
            minColumn = col3;
            maxColumn = col4;
            minRow = row3;
            maxRow = row4;

            this.rebuildTiles();
        }

        public void cancelAll() {
            for (TileRequest tr : tiles.values()) {
                tr.cancel();
            }
        }

        /**
         * Concatenates every tile's incident list in Hashtable order. An incident returned by two
         * tiles appears twice.
         */
        public List<TrafficIncidentItem> collectIncidents() {
            ArrayList<TrafficIncidentItem> result = new ArrayList<TrafficIncidentItem>();
            for (TileRequest tr : tiles.values()) {
                result.addAll(tr.getIncidents());
            }
            return result;
        }

        /**
         * Shared by every TileRequest as its completion callback. It redraws first, then continues
         * the one-at-a-time refresh chain.
         */
        private class RefreshTask implements Runnable {
            @Override
            public void run() {
                if (onChanged != null) onChanged.run();
                TileManager.this.refreshTiles();
            }
        }

        private static class TileKey {
            private int row;
            private int column;

            public TileKey(int column, int row) {
                this.column = column;
                this.row = row;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (obj == null) return false;
                if (getClass() != obj.getClass()) return false;
                TileKey other = (TileKey) obj;
                if (column != other.column) return false;
                if (row != other.row) return false;
                return true;
            }

            @Override
            public int hashCode() {
                // With column 23 and row 51 the hash is 31×(31+23)+51 = 1725, and equals compares
                // the same two fields, as Hashtable lookups require.
                final int prime = 31;
                int result = 1;
                result = prime * result + column;
                result = prime * result + row;
                return result;
            }
        }
    }

    /**
     * One tile's traffic search: its fixed query, its last fetched incidents, and the time they
     * were fetched.
     */
    private static class TileRequest {
        private final TrafficSearchRequest request;
        private final SearchParams2 query;
        private final List<TrafficIncidentItem> incidents;
        private final Runnable callback;
        private TrafficIncidentLayer context;
        /**
         * Zero until the first successful response, so a new tile always counts as stale.
         */
        private long lastFetchTime;

        public TileRequest(LTKContext context, TrafficIncidentLayer layer, GpsPoint p1, GpsPoint p2,
                Runnable callback) {
            this.incidents = new ArrayList<TrafficIncidentItem>();
            this.lastFetchTime = 0;
            NBIContextImpl nbcontext = (NBIContextImpl) context.getInternalObject();
            this.request = SearchRequestFactory.createTrafficSearchManager(new RequestStatusForwarder(
                    new ResponseListener()), nbcontext.getNavBuilderContext());
            this.context = layer;
            // The query centers on the midpoint of the box. For example, corners (35, -125) and
            // (37.5, -122.5) give (36.25, -123.75).
            GpsPoint mid = new GpsPoint((p1.getLatitude() + p2.getLatitude()) / 2,
                    (p1.getLongitude() + p2.getLongitude()) / 2);
            this.query = new SearchParams2(mid);
            this.query.setSearchScheme("d");
            // Each tile asks for at most 75 results within its own bounding box.
            this.query.setMaxResults(75);
            this.query.setBoundingBox(p1, p2);
            this.callback = callback;
        }

        /**
         * Returns true only for a tile that is idle and fetched within the last five minutes (5 ×
         * 60 × 1000 = 300000 ms), which lets refreshTiles move on to the next tile.
         */
        public boolean refreshIfStale() {
            if (this.request.isRequestInProgress()) return false;

            if ((System.currentTimeMillis() - this.lastFetchTime) > (5 * 60 * 1000)) {
                query.setIteration((byte) 1, null);
                this.request.execute(query);
                return false;
            }

            return true;
        }

        public void cancel() {
            this.request.cancelRequest();
        }

        public List<TrafficIncidentItem> getIncidents() {
            return this.incidents;
        }

        /**
         * Only onResponse does work. The error, timeout and cancel callbacks are empty, so
         * lastFetchTime is left as it was and RefreshTask is not run.
         */
        private class ResponseListener implements SearchResponseListener {
            @Override
            public void onRequestStart(RequestHandle request) {
            }

            @Override
            public void onRequestProgress(int progress, RequestHandle request) {
            }

            @Override
            public void onRequestCancelled(RequestHandle request) {
            }

            @Override
            public void onRequestError(NBException exception, RequestHandle request) {
            }

            @Override
            public void onRequestTimedOut(RequestHandle request) {
            }

            @Override
            public void onRequestComplete(RequestHandle request) {
            }

            @Override
            public void onResponse(SearchResults results, TrafficSearchRequest request) {
                try {
                    if (!context.createDefaultPin()) return;
                    // The fetch time and list are replaced only for replies accepted while the
                    // layer is active.
                    lastFetchTime = System.currentTimeMillis();
                    incidents.clear();
                    for (int i = 0, n = results.getResultCount(); i < n; i++) {
                        TrafficIncidentItem item = results.getResult(i);
                        incidents.add(item);
                    }
                    callback.run();
                } catch (Exception e) {
                    // Resetting the time marks the tile stale, so the next refreshTiles fetches it
                    // again.
                    lastFetchTime = 0;
                    Log.e("TrafficIncidentLayer", "Failed to apply tile response", e);
                }
            }
        }
    }
}
