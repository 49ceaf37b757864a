/*
 * Shows a scrollable list of quick-search categories, each a grid with its first row visible and
 * its other rows expandable, and lets the user add a quick search to their own set. initialize
 * must run first: it builds the CategorySelectorControl, inflates the layout and requests
 * interests. searchCallback then fills the list from the result, or from stored groups, and swaps
 * the progress bar for the scroll view. Tapping an item that is not yet a user search goes through
 * one shared QuickSearchClickListener to the control, which stores it and notifies listeners.
 */
package com.evridor.search.ui.widget.explore;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.SuggestionList;
import com.evridor.search.singlesearch.SuggestionListInformation;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.utils.ImageUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.QuickSearchGroup;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectorView extends FrameLayout implements
		CategorySelectorWidget {

	/**
	 * One instance serves every item. Each item's own handler loads it with that item's search and
	 * overlay view before calling onClick, so the one-second lock covers taps on all items, not
	 * only on the same one.
	 */
	private class QuickSearchClickListener implements OnClickListener {
		View view;
		QuickSearch quickSearch;

		boolean clickLocked = false;

		public void setQuickSearch(QuickSearch quickSearch) {
			this.quickSearch = quickSearch;
		}

		@Override
		public synchronized void onClick(View v) {
			if (clickLocked)
				return;
			clickLocked = true;
			// ignore repeated clicks for one second
			CategorySelectorView.this.postDelayed(new Runnable() {
				@Override
				public void run() {
					clickLocked = false;
				}
			}, 1000L);
			// Shows the item's overlay to mark it as added, then hands the search to the control.
			if (!control.isUserSearch(quickSearch)) {
				view.setVisibility(View.VISIBLE);
				addUserQuickSearch(quickSearch);
			}
		}

		public void setView(View view) {
			this.view = view;
		}
	}

	/**
	 * Bottom padding in pixels, given only to grids with no hidden rows and so no expand
	 * indicator.
	 */
	private static int bottomPadding = 10;
	private View view;
	/**
	 * Shared by all groups but recomputed from the grid's state on every indicator tap, so its
	 * earlier value is never used.
	 */
	private boolean expanded = false;
	private Context viewContext;
	/**
	 * Width of one grid cell, 0 until the first item has been sized; items created later, in any
	 * group, get this width up front.
	 */
	private int itemWidth = 0;
	private QuickSearchClickListener quickSearchClickListener;
	private CategorySelectorControl control;
	private ViewGroup categoryContainer;
	private RelativeLayout progressBar;
	private LTKContext ltkContext;

	public CategorySelectorView(Context context) {
		super(context);
	}

	public CategorySelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategorySelectorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private ScrollView scrollView;

	/**
	 * On timeout or error, the locally stored groups are shown. A result with entries is
	 * converted, which also saves it. A result with a count of 0 or less shows the locally stored
	 * groups as well.
	 */
	private SearchCallback searchCallback = new SearchCallback() {

		private void showGroups() {
			progressBar.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onRequestTimeOut(LTKRequest request) {
			super.onRequestTimeOut(request);
			setCagegoryGroups(DataSourceManager.Interests
					.getQuickSearchGroups(ltkContext));
			showGroups();
		}

		@Override
		public void onSearchError(SearchException exception, LTKRequest request) {
			super.onSearchError(exception, request);
			setCagegoryGroups(DataSourceManager.Interests
					.getQuickSearchGroups(ltkContext));
			showGroups();
		}

		@Override
		public void onSearchResult(SearchResult result) {
			super.onSearchResult(result);
			SuggestionListInformation suggestionListInfo = result
					.getSuggestionListInformation();
			if (suggestionListInfo.getResultCount() <= 0) {
				setCagegoryGroups(DataSourceManager.Interests
						.getQuickSearchGroups(ltkContext));
				showGroups();
				return;
			}
			setCagegoryGroups(toQuickSearchGroups(suggestionListInfo));
			showGroups();
		}

	};

	/**
	 * groupIndex is the group's position in categoryContainer and sets the scroll target after an
	 * expand or collapse.
	 */
	private View createGroupView(QuickSearchGroup qsGroup, int groupIndex) {
		View v = LayoutInflater.from(viewContext).inflate(
				R.layout.ltk_suk_add_category_item, null);
		TextView quickSearchGroupName = (TextView) v
				.findViewById(R.id.ltk_suk_category_name);
		// Set the heading of the group
		quickSearchGroupName.setText(qsGroup.getName());

		List<QuickSearch> quickSearchList = qsGroup.getQuickSearchList();
		// Populate the widgets
		final GridLayout container = (GridLayout) v
				.findViewById(R.id.ltk_suk_interest_container);
		addQuickSearchItems(container, quickSearchList);

		// Expand/Collapse
		final ImageView expandIndicator = (ImageView) v
				.findViewById(R.id.ltk_suk_expand_indicator);
		// The indicator appears only when addQuickSearchItems hid items, that is when the group
		// has more items than grid columns.
		if (hasHiddenChildren(container)) {
			expandIndicator.setVisibility(View.VISIBLE);
		} else {
			expandIndicator.setVisibility(View.GONE);
			container.setPadding(0, 0, 0, bottomPadding);
		}

		expandIndicator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanded means a second row exists and its first item is visible. Example: with
				// 3 columns and 7 items, items 3 to 6 start hidden. The first tap finds item 3
				// gone and shows all items; the next tap finds it visible and hides items 3 to 6
				// again.
				expanded = (container.getChildCount() > container
						.getColumnCount() && container.getChildAt(
						container.getColumnCount()).getVisibility() == View.VISIBLE);
				if (expanded) {
					for (int i = 0; i < container.getChildCount(); i++) {
						if (i < container.getColumnCount()) {
							// show only the first row
							continue;
						}
						container.getChildAt(i).setVisibility(View.GONE);
					}
					expandIndicator
							.setImageResource(R.drawable.ltk_suk_dropdown_arrow_down_gray);
				} else {
					for (int i = 0; i < container.getChildCount(); i++) {
						container.getChildAt(i).setVisibility(View.VISIBLE);
					}
					expandIndicator
							.setImageResource(R.drawable.ltk_suk_dropdown_arrow_up_gray);
				}
				// scroll the view
				if (scrollView != null) {
					// Posted to run after the current click handling, so the heights are read
					// later than the visibility change.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							// Example: groups 200, 300 and 250 high, groupIndex 2 and a scroll
							// view 500 high give 750 - 500 = 250. A sum below the view height
							// clamps to 0.
							int posY = 0;
							// calculate the position of the group
							for (int i = 0; i <= groupIndex; i++) {
								posY += categoryContainer.getChildAt(i)
										.getMeasuredHeight();
							}
							// scroll so the group gets positioned at the bottom
							posY = posY - scrollView.getHeight();
							if (posY < 0) {
								posY = 0;
							}
							scrollView.scrollTo(0, posY);
						}
					});
				}
			}
		});

		return v;
	}

	/**
	 * The containers and progress bar are looked up before the interest request because
	 * searchCallback uses them, and applyMargins needs scrollView to be set.
	 */
	private void initViews() {
		view = LayoutInflater.from(viewContext).inflate(
				R.layout.ltk_suk_add_quick_search_view, this);

		ImageView leftarrow = (ImageView) view
				.findViewById(R.id.ltk_suk_left_arrow);

		leftarrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				control.onLeftArrowSelected();
			}
		});

		categoryContainer = (ViewGroup) view
				.findViewById(R.id.ltk_suk_category_list);

		scrollView = (ScrollView) view.findViewById(R.id.ltk_suk_scrollview);

		progressBar = (RelativeLayout) view
				.findViewById(R.id.ltk_suk_progressbar);

		control.requestInterests(searchCallback);

		applyMargins(getResources().getConfiguration());
		quickSearchClickListener = new QuickSearchClickListener();
	}

	/**
	 * Called when the view resized. Note that this won't be called until after
	 * the view has been layed out. Other way, we can't programatically resize
	 * it.
	 * 
	 * @param grid
	 * @param v
	 */
	private void sizeItemView(GridLayout grid, View v) {
		ViewGroup.LayoutParams gridParams = v.getLayoutParams();
		// Example: a grid measured 900 wide with 3 columns gives each item 300. This needs a
		// measured grid, which is why the global layout listener calls it.
		gridParams.width = grid.getMeasuredWidth() / grid.getColumnCount();
		itemWidth = gridParams.width;
		gridParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		v.setLayoutParams(gridParams);
	}

	private void addQuickSearchItems(final GridLayout grid,
			List<QuickSearch> quickSearchList) {

		for (final QuickSearch quickSearch : quickSearchList) {

			// inflate the item view
			final View v = LayoutInflater.from(viewContext).inflate(
					R.layout.ltk_suk_explore_quickadd_item, null);

			// The global layout listener below sizes the item once, on the first layout pass.
			if (itemWidth != 0) {
				GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
				gridParams.width = itemWidth;
				gridParams.setGravity(Gravity.CENTER);
				v.setLayoutParams(gridParams);
			}
			grid.addView(v);

			// hide the extra rows
			if (grid.getChildCount() > grid.getColumnCount()) {
				v.setVisibility(View.GONE);
			}

			// wait till the view is ready
			v.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// Sizing requests another layout: once, or the passes never end.
							v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							sizeItemView(grid, v);
						}
					});

			TextView name = (TextView) v
					.findViewById(R.id.ltk_suk_interest_name);
			final ImageView opacityView = (ImageView) v
					.findViewById(R.id.ltk_suk_explore_item_opacity);
			name.setText(quickSearch.getName());

			setIconDrawable(name, ImageUtils.getImageResourceIdForShortcut(
					getContext(), quickSearch.getIcons()));

			if (control.isUserSearch(quickSearch)) {
				opacityView.setVisibility(View.VISIBLE);
			}

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Items already in the user set are skipped, so tapping one does nothing.
					if (!control.isUserSearch(quickSearch)) {
						quickSearchClickListener.setQuickSearch(quickSearch);
						quickSearchClickListener.setView(opacityView);
						quickSearchClickListener.onClick(v);
					}

				}
			});
		}
	}

	/**
	 * Set the icon drawable in a quick search interest
	 * 
	 * @param tv
	 * @param drawableId
	 */
	private void setIconDrawable(TextView tv, int drawableId) {
		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
		// size; the icon sits above the text.
		Drawable d = getContext().getResources().getDrawable(drawableId);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(null, d, null, null);
	}

	/**
	 * Check if any of the QuickSearch item in the layout is hidden or not,
	 * useful for displaying the collapse/expand indicator to a whole category
	 */
	private boolean hasHiddenChildren(GridLayout layout) {

		if (layout != null) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View v = layout.getChildAt(i);
				if (v.getVisibility() == View.GONE) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds one group per suggestion list, in result order, and stores the groups before
	 * returning; onSearchResult has already checked that the count is above 0.
	 */
	private QuickSearchGroup[] toQuickSearchGroups(
			SuggestionListInformation suggestionListInfo) {
		// All the groups
		List<QuickSearchGroup> groups = new ArrayList<QuickSearchGroup>();

		for (int i = 0, n = suggestionListInfo.getResultCount(); i < n; i++) {
			SuggestionList suggestionList = suggestionListInfo
					.getSuggestionList(i);
			groups.add(new QuickSearchGroup(suggestionList));
		}

		// save the model
		DataSourceManager.Interests.saveQuickSearchGroups(ltkContext, groups);

		return groups.toArray(new QuickSearchGroup[0]);
	}

	/**
	 * Add the left and right margins
	 */
	private void applyMargins(Configuration config) {
		// Reads the margin from resources on each call, so after a configuration change the value
		// for the new configuration applies to both sides.
		int sideMargin = (int) getContext().getResources().getDimension(
				R.dimen.ltk_suk_list_side_margin);
		ViewUtils.setLeftMargin(this.scrollView, sideMargin);
		ViewUtils.setRightMargin(this.scrollView, sideMargin);
	}

	private void addUserQuickSearch(QuickSearch qsearch) {
		control.addUserSearch(qsearch);
	}

	private void setCagegoryGroups(QuickSearchGroup[] groups) {

		// Clearing first makes a repeated call replace the groups instead of appending. On null or
		// empty input the list stays empty and no add-item handler is set.
		categoryContainer.removeAllViews();

		if (groups == null || groups.length <= 0) {
			return;
		}

		int groupIndex = 0;

		// Add all the groups to the layout
		for (QuickSearchGroup group : groups) {
			categoryContainer.addView(createGroupView(group, groupIndex++));
		}

		// Setup the add new search item
		View addItem = view.findViewById(R.id.ltk_suk_search_box_view);
		addItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				control.notifyAddButtonClick();
			}
		});

	}

	@Override
	public CategorySelectorControl getControl() {
		return control;
	}

	@Override
	public void initialize(LTKContext context, LocationProvider locationProvider) {
		// The control must exist before initViews requests interests through it, and viewContext
		// must be set before inflation uses it.
		control = new CategorySelectorControl(context, getContext()
				.getApplicationContext(), locationProvider);
		viewContext = getContext();
		ltkContext = context;
		initViews();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyMargins(newConfig);
	}

	/**
	 * Hands the listener to the SearchCallback used for the interest request.
	 */
	public void setSearchListner(SearchListener listener) {
		searchCallback.setSearchListener(listener);
	}

}
