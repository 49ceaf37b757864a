/*
 * Serves map tiles for a favorites layer. Each favorite place gets a marker, markers are grouped
 * by the tile they fall in at a fixed zoom level, and one tile is built per group and cached. The
 * constructor loads favorites from AppContext, builds all tiles and registers a marker click
 * handler that maps marker ids back to places. addFavorite and removeFavorite rebuild only the
 * affected tile and recycle the old one, while interest answers the map's tile requests from the
 * cache. A place's marker id is its hashCode, which links placesById, the markers and the click
 * handler.
 */
package com.jalnetec.app.nexgen.map.provider;

import com.evridor.common.data.FavoritePlace;
import com.evridor.map3d.MapController;
import com.evridor.map3d.model.Marker;
import com.evridor.map3d.model.Tile;
import com.evridor.map3d.model.TileFactory;
import com.evridor.map3d.model.TileProvider;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.support.TileProjection;
import com.jalnetec.app.nexgen.ui.MapLayer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

//a dynamic TileProvider created especially for Favorite Layer.
public class FavoriteTileProvider implements TileProvider {

    private static String TAG = "FavLayerTileProvider";

    /**
     * Zoom level used for every tile key. Because it is static and public, changing it affects
     * keys computed afterwards by all instances, while tiles already cached keep their old keys.
     */
    public static int zoomLevel = 3;
    private TileFactory tileFactory;
    private MapView2 mapController;
    private MapLayer2 markerFactory;
    /**
     * Holds one tile per tile key; the entry is replaced whenever that tile's markers change.
     * rebuildTiles replaces the whole map.
     */
    private HashMap<Vector3i, Tile> tileCache;
    private HashMap<Vector3i, ArrayList<Marker>> markersByTile;
    /**
     * Maps marker id, which is the place's hashCode, to place. Two places with the same hashCode
     * share one entry, and the later put wins.
     */
    private HashMap<Integer, FavoritePlace> placesById;
    private HashMap<FavoritePlace, Marker> markersByPlace;
    private FavoriteClickListener clickListener;

    public FavoriteTileProvider(TileFactory tileFactory,
                                MapLayer2 markerFactory, MapView2 mapController) {
        this.tileFactory = tileFactory;
        this.mapController = mapController;
        this.markerFactory = markerFactory;
        setup();
    }

    /**
     * Projects to Mercator first and then to tile coordinates at the given zoom, so every place
     * inside the same tile yields a key with the same x, y and z.
     */
    private Vector3i tileKeyAt(double latitude, double longitude, int zoomLevel) {
        LatLng mla = TileProjection.projectToMercator(latitude, longitude);
        return TileProjection.toTileCoordinates(mla.latitude, mla.longitude,
                zoomLevel);
    }

    private ArrayList<Marker> addMarker(Vector3i key, Marker marker) {
        ArrayList<Marker> markers = null;
        // Groups are matched by comparing x, y and z rather than by map lookup, so a freshly
        // computed key finds the stored group. With no match, the marker starts a new list stored
        // under this key. The returned list already holds the marker.
        for (Map.Entry<Vector3i, ArrayList<Marker>> e : markersByTile.entrySet()) {
            Vector3i k = e.getKey();
            if (k.x == key.x && k.y == key.y && k.z == key.z) {
                markers = e.getValue();
                break;
            }
        }
        if (markers == null) {
            markers = new ArrayList<Marker>();
            markers.add(marker);
            markersByTile.put(key, markers);
        } else {
            markers.add(marker);
        }
        return markers;
    }

    private Marker findMarker(FavoritePlace place) {
        // Matches by equals in a linear scan and returns null when the place has no marker.
        for (HashMap.Entry<FavoritePlace, Marker> entry : markersByPlace.entrySet()) {
            FavoritePlace _place = entry.getKey();
            if (_place.equals(place)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void setup() {
        // loadFavorites must run first, because rebuildTiles walks markersByTile, which
        // loadFavorites creates.
        loadFavorites();
        rebuildTiles();
        mapController.setOnCustomMarkerClickListener(new MapController.OnCustomLayerMarkerClickListener() {

            @Override
            public void onMarkerClick(int markerID) {
                // Clicks that arrive before a click listener is set are ignored, as are ids with
                // no known place.
                if (placesById == null || clickListener == null) {
                    return;
                }
                FavoritePlace _place = placesById.get(markerID);
                if (_place != null) {
                    clickListener.onFavoriteClick(_place);
                }
            }
        });
    }

    private void forgetPlace(FavoritePlace place) {
        FavoritePlace _place = null;
        for (HashMap.Entry<FavoritePlace, Marker> entry : markersByPlace.entrySet()) {
            _place = entry.getKey();
            // _place is reset for each non-matching entry, so after the loop it is non-null only
            // when a match was found. The stored key object is then the one removed.
            if (_place.equals(place)) {
                break;
            }
            _place = null;
        }
        if (_place != null) {
            markersByPlace.remove(_place);
        }
    }

    public synchronized Vector3i addFavorite(FavoritePlace place) {
        Vector3i key = tileKeyAt(place.getLocation().getLatitude(), place.getLocation()
                .getLongitude(), zoomLevel);
        Marker favMarker = markerFactory.createFavoriteMarker(place);
        // Uses the same hashCode id as loadFavorites so the click handler can resolve this marker.
        favMarker.id(place.hashCode());
        placesById.put(place.hashCode(), place);
        markersByPlace.put(place, favMarker);
        ArrayList<Marker> markers = addMarker(key, favMarker);
        Tile t = null;
        Vector3i cacheKey = null;
        Iterator<?> iterator = tileCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mEntry = (Map.Entry) iterator.next();
            cacheKey = (Vector3i) mEntry.getKey();
            if (cacheKey == null) {
                continue;
            }
            if (key.x == cacheKey.x && key.y == cacheKey.y && key.z == cacheKey.z) {
                t = (Tile) mEntry.getValue();
                break;
            }
            // Reset on a mismatch, so after the loop cacheKey is either the stored key for this
            // tile or null when the tile is not cached.
            cacheKey = null;
        }
        if (t != null) {
            // The old tile is recycled before its replacement is built; interest treats recycled
            // tiles as absent.
            t.recycle();
        }
        Tile tile = markerFactory.createTile(tileFactory, markers, key.x, key.y, key.z);
        // Reusing the stored key object makes the put replace that exact entry, whether or not
        // Vector3i defines value equality.
        if (cacheKey != null) {
            tileCache.put(cacheKey, tile);
        } else {
            tileCache.put(key, tile);
        }
        return key;
    }

    /**
     * Rebuilds the three lookup maps from scratch from AppContext's favorites but leaves tileCache
     * alone, so rebuildTiles has to follow for the tiles to match. An empty favorites array yields
     * empty maps.
     */
    public void loadFavorites() {
        FavoritePlace[] favorites = AppContext.getInstance().getFavoritePlaces();
        markersByTile = new HashMap<Vector3i, ArrayList<Marker>>();
        placesById = new HashMap<Integer, FavoritePlace>();
        markersByPlace = new HashMap<FavoritePlace, Marker>();
        Marker[] markers = new Marker[favorites.length];
        for (int i = 0; i < markers.length; i++) {
            FavoritePlace place = favorites[i];
            int id = place.hashCode();
            markers[i] = markerFactory.createFavoriteMarker(place);
            markers[i].id(id);
            placesById.put(id, place);
            markersByPlace.put(place, markers[i]);
            Vector3i key = tileKeyAt(place.getLocation().getLatitude(), place.getLocation()
                    .getLongitude(), zoomLevel);
            addMarker(key, markers[i]);
        }
    }

    /**
     * Does nothing, so cached tiles stay in the cache after the map loses interest in them.
     */
    @Override
    public void disinterest(int x, int y, int zoomlevel) {
    }

    /**
     * Looks the tile up by x, y and zoom level. A missing tile, a recycled tile or any exception
     * during the scan all give null.
     */
    @Override
    public synchronized Tile interest(int x, int y, int zoomlevel) {
        Tile tile = null;
        try {
            Iterator<?> iterator = tileCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mEntry = (Map.Entry) iterator.next();
                Vector3i key = (Vector3i) mEntry.getKey();
                if (key.x == x && key.y == y && key.z == zoomlevel) {
                    tile = (Tile) mEntry.getValue();
                    break;
                }
            }
            if (tile != null && tile.isRecycled()) {
                tile = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "exception in interest", e);
            tile = null;
        }
        return tile;
    }

    public void setClickListener(FavoriteClickListener listener) {
        clickListener = listener;
    }

    public synchronized Vector3i removeFavorite(FavoritePlace place) {
        Tile t = null;
        Vector3i cacheKey = null;
        Vector3i key = tileKeyAt(place.getLocation().getLatitude(), place.getLocation()
                .getLongitude(), zoomLevel);
        ArrayList<Marker> markers = null;
        Iterator<?> iterator = markersByTile.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mEntry = (Map.Entry) iterator.next();
            Vector3i _key = (Vector3i) mEntry.getKey();
            if (_key != null && key.x == _key.x && key.y == _key.y && key.z == _key.z) {
                markers = (ArrayList<Marker>) mEntry.getValue();
                break;
            }
        }
        // If the place has no marker, findMarker returns null and removing null leaves the list
        // unchanged.
        if (markers != null) {
            markers.remove(findMarker(place));
        }
        forgetPlace(place);

        iterator = tileCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mEntry = (Map.Entry) iterator.next();
            cacheKey = (Vector3i) mEntry.getKey();
            if (cacheKey == null) {
                continue;
            }
            if (key.x == cacheKey.x && key.y == cacheKey.y && key.z == cacheKey.z) {
                t = (Tile) mEntry.getValue();
                break;
            }
            cacheKey = null;
        }
        if (t != null) {
            t.recycle();
        }

        // A group that still has markers gets a rebuilt tile. An emptied group's tile is removed
        // from the cache, while its empty list stays in markersByTile.
        if (markers != null && markers.size() > 0) {
            Tile tile = markerFactory
                    .createTile(tileFactory, markers, key.x, key.y, key.z);
            tileCache.put(cacheKey != null ? cacheKey : key, tile);
        } else {
            tileCache.remove(cacheKey);
        }
        return key;
    }

    public synchronized void rebuildTiles() {
        // Replaces the cache with a new map and builds one tile per marker group, including any
        // empty group left behind by removeFavorite.
        tileCache = new HashMap<Vector3i, Tile>();
        Set<Map.Entry<Vector3i, ArrayList<Marker>>> s = markersByTile.entrySet();
        for (Map.Entry<Vector3i, ArrayList<Marker>> e : s) {
            Vector3i key = e.getKey();
            ArrayList<Marker> m = e.getValue();
            Tile tile = markerFactory.createTile(tileFactory, m, key.x, key.y, key.z);
            tileCache.put(key, tile);
        }
    }

    /**
     * Receives the place whose marker was clicked, as resolved through placesById.
     */
    public interface FavoriteClickListener {
        void onFavoriteClick(FavoritePlace place);
    }
}
