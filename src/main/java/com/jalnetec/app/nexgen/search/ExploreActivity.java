/*
 * Hosts the explore grid screen. onCreate checks location and phone permissions, inflates the
 * grid, and wires its interest, search and button listeners. The tooltip overlay is shown only in
 * portrait and only while the explore tooltip flag is set. A quick-search pick stores its name in
 * pendingQuery, and the next plain search result hands that name on with the cards and then clears
 * it. Each kind of result (search, theaters, movies) is forwarded to SearchActionHandler's
 * callbacks before onBackPressed runs.
 */
package com.jalnetec.app.nexgen.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.widget.explore2.ExploreView;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.listeners.SearchProgressListener;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.AppContext.TooltipType;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.alvedor.Generic.R;

public class ExploreActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private ImageView overlayImage;
	private View tooltipOverlay;
	/**
	 * Name of the last quick search picked on the grid; only onSearchResult clears it, so theater
	 * and movie results leave it in place.
	 */
	private String pendingQuery;
	/**
	 * Hides the header while the grid is in remove mode and shows it again when remove mode ends;
	 * edit-mode changes leave the header alone.
	 */
	MainPanelView.OnEditModeChandeListener editModeListener = new MainPanelView.OnEditModeChandeListener() {

		@Override
		public void OnEditMode(boolean isEditMode) {

		}

		@Override
		public void onRemoveMode(boolean isRemoveMode) {
			if (isRemoveMode)
				setHeaderVisible(false);
			else
				setHeaderVisible(true);
		}
	};

	/**
	 * Re-evaluated on every resume and configuration change: rotating to landscape makes the
	 * overlay INVISIBLE even while the flag is set, and rotating back shows it again. INVISIBLE
	 * keeps the overlay's space in the layout.
	 */
	private void updateTooltipVisibility() {
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		boolean isToolTipDisplayed = AppControllerImpl.getInstance()
				.isTooltipShown(TooltipType.EXPLORE_SCREEN_TOOLTIP);
		if (isToolTipDisplayed && isPortrait) {
			tooltipOverlay.setVisibility(View.VISIBLE);
		} else {
			tooltipOverlay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * GONE, unlike INVISIBLE, lets the rest of the layout take the header's space.
	 */
	public void setHeaderVisible(boolean vis) {
		findViewById(R.id.header).setVisibility(vis ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			startActivity(new Intent(this, CategorySelectorActivity.class));
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateTooltipVisibility();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PermissionChecker checker = new PermissionChecker(this);

		// Without both permissions the activity finishes before any view is inflated, so none of
		// the fields below are assigned.
		if (!checker.hasLocationAndPhonePermissions()) {
			finish();
			return;
		}

		setContentView(R.layout.explore_grid);
		ExploreView exploreGrid = (ExploreView) findViewById(R.id.explore_view);
		exploreGrid.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
		exploreGrid.setOnEditModeChandeListener(editModeListener);

		// listen to SUK-Layout events
		exploreGrid.getControl().setOnInterestSelectedListener(new OnInterestSelectedListener() {
			@Override
			public void onInterestSelected(Interest[] interests) {
			}

			@Override
			public void onQuickSearchSelected(QuickSearch[] quicks) {
				pendingQuery = quicks[0].getName();
			}
		});

		exploreGrid.getControl().setSearchListner(new SearchProgressListener(this) {
			@Override
			public void onSearchResult(LTKRequest request, SingleSearchInformation ssi, Card[] cards) {
				super.onSearchResult(request, ssi, cards);
				SearchActionHandler.getInstance().getCallbacks()
						.showSearchResults(request, ssi, cards, pendingQuery);
				// Cleared after use, so a later search without a quick-search pick passes null.
				pendingQuery = null;
				onBackPressed();
			};

			@Override
			public void onTheatersResult(LTKRequest request, SingleSearchInformation ssi, EventSummary[] theaters,
					Card[] cards) {
				super.onTheatersResult(request, ssi, theaters, cards);
				SearchActionHandler.getInstance().getCallbacks().showTheaters(request, ssi, theaters, cards);
				onBackPressed();
			}

			@Override
			public void onMoviesResult(LTKRequest request, SingleSearchInformation ssi,
					ResultDescription resultDescription, EventSummary[] movies, ProxMatchContent[] proxMatch,
					Card[] cards) {
				super.onMoviesResult(request, ssi, resultDescription, movies, proxMatch, cards);
				SearchActionHandler.getInstance().getCallbacks().showMovies(request, ssi, movies, proxMatch);
				onBackPressed();
			};

		});

		// listen to Add button event
		findViewById(R.id.btn_add).setOnClickListener(this);

		// listen to Back button event
		findViewById(R.id.btn_back).setOnClickListener(this);

		// setup tooltip overlay
		overlayImage = (ImageView) findViewById(R.id.tips_overlay_image);
		tooltipOverlay = findViewById(R.id.tips_overlay);

		boolean isToolTipDisplayed = AppControllerImpl.getInstance().isTooltipShown(
				TooltipType.EXPLORE_SCREEN_TOOLTIP);
		// While the world map is needed the overlay keeps its layout visibility here. onResume, which always
		// follows onCreate, then applies the orientation rule anyway.
		if (!AppContext.getInstance().isWorldMapNeeded()) {
			tooltipOverlay.setVisibility(isToolTipDisplayed ? View.VISIBLE : View.INVISIBLE);
		}
		overlayImage.setOnTouchListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTooltipVisibility();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the overlay image is handled; returning true consumes its whole gesture, while
		// other views get false so their own handling continues.
		if (v == overlayImage) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Only ACTION_DOWN clears the flag that updateTooltipVisibility reads, and it
				// hides the overlay at once.
				AppControllerImpl.getInstance().setTooltipShown(TooltipType.EXPLORE_SCREEN_TOOLTIP, false);
				tooltipOverlay.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		return false;
	}

}
