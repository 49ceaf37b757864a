/*
 * Declares the search panel contract: locking, expansion, visibility and mode flags; text, card,
 * POI and location searches that report to a SearchListener; result delivery; and routing to
 * favourites.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.common.route.RouteInformation;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.RouteInfo;

import java.util.Date;

public interface SearchActions {

	public abstract boolean isLoading();

	public abstract void setLocked(boolean locked);

	public abstract void open();

	public abstract boolean isEmpty();

	public abstract void setSelectable(boolean selectable);

	public abstract void setAnimated(boolean animated);

	public abstract void pause();

	public abstract void setEnabled(boolean enabled);

	public abstract void setExpanded(boolean expanded);

	public abstract boolean isExpanded();

	public abstract void removeCard(Card card);
	
	public abstract void setHighlighted(boolean highlighted);
	
	public abstract void setVisible(boolean visible);
	
	public abstract void close();
	
	public abstract void clear();
	
	public abstract void reset();
	
	public abstract void setMode(int mode);
	public abstract void searchText(String text);
	/**
	 * Results and criteria arrive as Object, so their types, and the meaning of both search-type
	 * ints, are agreed between caller and implementation.
	 */
	public abstract void onResultWithDates(Object results, Object criteria, int searchType, 
			Date[] dates, int originSearchType);
	public abstract void onResult(Object result, Object status);
	public abstract void searchCard(Card card, SearchListener listener);
	public abstract void selectCard(Card card);
	public abstract void searchPoi(StaticPOI poi, SearchListener listener);
	public abstract void searchLocation(Location loc, SearchListener listener);
	/**
	 * Two routing forms take the same favourite with route data of different types, RouteInfo or
	 * RouteInformation.
	 */
	public abstract void routeToFavoriteInfo(FavoritePlace favorite, RouteInfo rhs);
	public abstract void routeToFavorite(FavoritePlace favorite, RouteInformation rhs);
	/**
	 * getZoom returns a float, unlike the int zoom level taken by CameraController.
	 */
	public abstract float getZoom();

	
}
