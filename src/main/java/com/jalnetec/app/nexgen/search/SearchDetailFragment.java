/*
 * Fragment that holds state for search detail views and is kept alive across activity re-creation
 * because onCreate calls setRetainInstance(true). The recent and favorite list proxies are created
 * when the fragment instance is built. The route panel sizes are computed once, when the class
 * loads, from the application context.
 */
package com.jalnetec.app.nexgen.search;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.place.PlaceList;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.detail.DetailView;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.util.DisplayUtil;

import java.util.WeakHashMap;

public class SearchDetailFragment extends Fragment
{

	/**
	 * Static, so it is shared by every instance of this fragment.
	 */
	public static Card currentCard;
	protected boolean restoring;
	
	private DetailView detailView;
	private DetailView routeDetailView;
	
	private static final int LIST_LIMIT = 200;
	private static final int PANEL_HEIGHT = 58;
	
	// Sample text used to size the route detail card layout.
	private static final String ROUTE_SUMMARY_TEXT = "Currently, the quickest route is via the I-405 with an estimated travel time of 29 minutes, including a 7 minute traffic delay.";
	
	/**
	 * Converted once by DisplayUtil.dpToPx at class initialization, so
	 * NexgenApplication.getInstance() must already return the running application.
	 */
	private static final int ROUTE_PANEL_WIDTH = DisplayUtil.dpToPx(NexgenApplication.getInstance().getApplicationContext(), 140.0F);
	private static final int ROUTE_PANEL_HEIGHT = DisplayUtil.dpToPx(NexgenApplication.getInstance().getApplicationContext(), 90.0F);
	
	private ViewGroup container;
	
	private boolean detailVisible = false;
	
	private PopupMenu popupMenu = null;
	
	/**
	 * Weak keys let detail views be garbage-collected while they still have flags; the initial
	 * capacity is 2.
	 */
	private WeakHashMap<DetailView, Boolean> detailViewFlags = new WeakHashMap<DetailView, Boolean>(
            2);
	
	private PlaceList<Place> recentPlaces = DataFactory.instance().createRecentListProxy();
	private FavoriteList<FavoritePlace> favoritePlaces = DataFactory.instance().createFavoriteListProxy();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

}
