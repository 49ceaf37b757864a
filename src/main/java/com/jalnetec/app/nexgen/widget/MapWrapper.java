/*
 * Implements MapLayer2 over a MapFragment. Nearly every call goes to one host method, while
 * incidents, traffic layer visibility and the selected-card pin go to SearchActionHandler's
 * navigation callbacks instead. Several interface methods map to host methods with other names, as
 * noted at each, so a change should follow the host method that is actually called.
 */
package com.jalnetec.app.nexgen.widget;

import android.graphics.Rect;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Rectangle;
import com.evridor.map3d.MapController;
import com.evridor.map3d.model.Marker;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.Tile;
import com.evridor.map3d.model.TileFactory;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.ui.MapLayer2;
import com.jalnetec.app.nexgen.map.MapFragment;
import com.jalnetec.app.nexgen.nav.NavigationMapImpl;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

import java.util.ArrayList;

public class MapWrapper implements MapLayer2 {

	private MapFragment mapHost;
	
	public MapWrapper(MapFragment host) {
		mapHost = host;
	}
	
	/**
	 * Must run after the fragment's view exists. The view's on-screen rectangle is turned from
	 * edges into origin plus size: left 0, top 80, right 1080, bottom 1920 gives Rectangle(0, 80,
	 * 1080, 1840), which is passed with the application context to NavigationMapImpl.getInstance.
	 */
	@Override
	public void attach(MapController controller) {

		Rect mapWindowRect = new Rect();
		mapHost.getView().getGlobalVisibleRect(mapWindowRect);
		Rectangle mapWindowRectangle = new Rectangle(mapWindowRect.left,
				mapWindowRect.top, mapWindowRect.width(),
				mapWindowRect.height());
		NavigationMapImpl.getInstance(controller, mapHost.getActivity()
				.getApplicationContext(), mapWindowRectangle);
		
	}

	@Override
	public void addCard(Card card) {
		mapHost.showCard(card);
	}

	@Override
	public void addIncident(TrafficIncident incident) {
		SearchActionHandler.getInstance().getCallbacks().addIncident(incident);
	}

	@Override
	public Marker createFavoriteMarker(FavoritePlace place) {
		return mapHost.createFavoriteMarker(place);
	}
	@Override
	public Pin createCoordinatePin(Coordinates co) {
		return mapHost.createCoordinatePin(co);
	}

	@Override
	public Pin createCardPin(Card card, boolean selected) {
		return mapHost.createCardPin(card, selected);
	}

	@Override
	public Tile createTile(TileFactory factory, ArrayList<Marker> markers, int id, int zOrder, int inset) {
		return mapHost.createTile(factory, markers, id, zOrder, inset);
	}

	/**
	 * pause calls the host's refreshOverlays.
	 */
	@Override
	public void pause() {
		mapHost.refreshOverlays();
	}

	/**
	 * resume calls the host's resetController.
	 */
	@Override
	public void resume() {
		mapHost.resetController();
	}

	/**
	 * update pauses the host map.
	 */
	@Override
	public void update() {
		mapHost.pauseMap();
	}

	/**
	 * refresh resumes the host map.
	 */
	@Override
	public void refresh() {
		mapHost.resumeMap();
	}

	/**
	 * destroy calls the host's centerReference.
	 */
	@Override
	public void destroy() {
		mapHost.centerReference();
	}

	@Override
	public void setVisible(boolean enabled) {
		mapHost.setLayerEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return mapHost.isOverlayVisible();
	}

	/**
	 * Clears the host's overlays, while removeAll disables the overlay instead.
	 */
	@Override
	public void clearMarkers() {
		mapHost.clearOverlays();
	}

	@Override
	public void removeAll() {
		mapHost.disableOverlay();
	}

	@Override
	public void removeCard(Card card) {
		mapHost.removeCard(card);
	}

	@Override
	public void removeIncident(TrafficIncident incident) {
		SearchActionHandler.getInstance().getCallbacks().removeIncident(incident);
	}

	@Override
	public void selectCard(Card card) {
		mapHost.updateCard(card);
	}

	@Override
	public void setTrafficVisible(boolean visible) {
		SearchActionHandler.getInstance().getCallbacks().setTrafficLayerVisible(visible);
	}

	/**
	 * Returns the host's screen width.
	 */
	@Override
	public int getCount() {
		return mapHost.getScreenWidth();
	}

	/**
	 * Built by the host, unlike createSelectedPin, which asks the navigation callbacks.
	 */
	@Override
	public Pin createCardMarker(Card card) {
		return mapHost.createPin(card);
	}

	@Override
	public int getSelectedIndex() {
		// Returns the host's visible height.
		return mapHost.getVisibleHeight();
	}

	@Override
	public Pin createSelectedPin(Card card) {
		return SearchActionHandler.getInstance().getCallbacks().createPinForCard(card);
	}

}
