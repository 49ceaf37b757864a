/*
 * Declares a map layer contract for cards, favourites, coordinates and traffic incidents. It adds,
 * selects and removes cards, builds pins and markers, attaches to a map controller, builds tiles,
 * and follows a pause, resume and destroy lifecycle.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.FavoritePlace;
import com.evridor.map3d.MapController;
import com.evridor.map3d.model.Marker;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.Tile;
import com.evridor.map3d.model.TileFactory;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.search.ui.model.Card;

import java.util.ArrayList;

public interface MapLayer2 {

	public void addCard(Card card);

	public void selectCard(Card card);

	public void removeCard(Card card);

	public int getSelectedIndex();

	public void removeAll();

	/**
	 * These factories return pins or markers; whether they are also added to the layer is not
	 * fixed here.
	 */
	public Pin createCardPin(Card card, boolean selected);

	public Marker createFavoriteMarker(FavoritePlace place);
	
	public Pin createCoordinatePin(Coordinates coordinates);
	
	public Pin createSelectedPin(Card card);

	public Pin createCardMarker(Card card);

	public void addIncident(TrafficIncident incident);

	public void removeIncident(TrafficIncident incident);

	public void setTrafficVisible(boolean visible);

	// show/hide layer
	public void setVisible(boolean visible);

	public int getCount();

	public void attach(MapController controller);

	public void refresh();

	public void update();

	public void clearMarkers();

	/**
	 * Builds one tile for x, y and zoom from the list of markers currently visible.
	 */
	public Tile createTile(TileFactory tileFactory,
			ArrayList<Marker> mVisibleMarkers, int x, int y, int zoom);

	public boolean isEnabled();
	
	public void pause();
	public void resume();
	public void destroy();
}
