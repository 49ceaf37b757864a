/*
 * Hosts the main screen: the map, the search box and drawer, the result list, the detail,
 * sub-detail and traffic panels, the gallery and photo sheets, the bottom sheet, the main panel
 * and a tutorial overlay. setUpViews sets the layout and registers a data-saver receiver.
 * onNoSession then registers the fragment stack and share presenters and calls initServices.
 * initServices builds each panel in a fixed order: it creates a fragment, wraps it in a presenter
 * and hands that presenter to the shared callbacks object from SearchActionHandler, then calls
 * initState on it. Lifecycle, key and back events go to that same callbacks object, and
 * onBackPressed tries a chain of UI states before the default back behaviour.
 */
package com.jalnetec.app.nexgen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.analytics.AnalyticsService;
import com.evridor.app2app.App2AppController;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.map3d.MapController;
import com.evridor.notification.ui.NotificationController;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.widget.mainpanel.MainPanelControl;
import com.evridor.search.ui.widget.mainpanel.MainPanelView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.jalnetec.app.nexgen.detail.CategorySelectorFragment;
import com.jalnetec.app.nexgen.detail.CategorySearchFragment;
import com.jalnetec.app.nexgen.detail.GalleryFragment;
import com.jalnetec.app.nexgen.detail.PhotoFragment;
import com.jalnetec.app.nexgen.detail.MainPanelFragment;
import com.jalnetec.app.nexgen.detail.TrafficDetailFragment;
import com.jalnetec.app.nexgen.detail.ResultListFragment;
import com.jalnetec.app.nexgen.detail.DetailFragment;
import com.jalnetec.app.nexgen.map.MapFragment;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.ui.ProgressPanel;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.favorites.route.SearchControllerImpl;
import com.jalnetec.app.nexgen.startup.StartupControllerImpl;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.util.DisplayUtil;
import com.jalnetec.app.nexgen.util.DevTools;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.privacy.PrivacyFragment;
import com.jalnetec.app.nexgen.eula.EulaFragment;
import com.jalnetec.app.nexgen.nav.NkuiNavigationWrapper;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.receiver.DataSaverBroadcastReceiver;
import com.jalnetec.app.nexgen.search.ContactsActivity;
import com.jalnetec.app.nexgen.search.FavoritesActivity;
import com.jalnetec.app.nexgen.search.RecentsActivity;
import com.jalnetec.app.nexgen.views.DetailViewSlidingLayout;
import com.jalnetec.app.nexgen.views.MenuPanel;
import com.jalnetec.app.nexgen.views.SlidingLayout;
import com.jalnetec.app.nexgen.views.TutorialView;
import com.jalnetec.app.nexgen.widget.DialogFactory;
import com.jalnetec.app.nexgen.widget.FragmentStackWrapper;
import com.jalnetec.app.nexgen.widget.SlidingPanelWrapper;
import com.jalnetec.app.nexgen.widget.MainPanelWrapper;
import com.jalnetec.app.nexgen.widget.MapWrapper;
import com.jalnetec.app.nexgen.widget.MessageProgressPresenter;
import com.jalnetec.app.nexgen.widget.ResultDetailWrapper;
import com.jalnetec.app.nexgen.widget.SearchResultPanel;
import com.jalnetec.app.nexgen.widget.DrawerMenuController;
import com.jalnetec.app.nexgen.widget.ShareController;
import com.jalnetec.app.nexgen.widget.SlidingSheetWrapper;
import com.jalnetec.app.nexgen.widget.SuggestionBoxWrapper;
import com.jalnetec.app.nexgen.widget.TrafficDetailController;
import com.jalnetec.app.nexgen.widget.WebViewWrapper;
import com.alvedor.Generic.R;

/**
 * This is the "main" activity that shows the map, search box, result list, etc.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

    /**
     * Log tag for every Logger call here, including the one in the location error listener.
     */
    private static String TAG2 = "MainActivity";
    /**
     * onActivityResult acts only on results with this request code; any other code returns right
     * after the super call.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Assigned in setUpViews. Every init, show and hide method below opens transactions on it, so
     * setUpViews must run before any of them.
     */
    private FragmentManager fragmentManager;
    /**
     * Created in initMainPanel. updateTooltip checks it for null, while dispatchTouchEvent,
     * hideTutorial and onBackPressed use it directly.
     */
    private MainPanelWrapper panelPresenter;
    private SuggestionBoxWrapper searchBoxPresenter;
    private SearchResultPanel resultListPresenter;
	/**
	 * Created in initBottomSheet2. That must happen before initMainPanel, which passes it to
	 * MainPanelWrapper and sets its progress listener.
	 */
	private ProgressPanel bottomSheetPresenter;


    /**
     * The Handler is built with no looper argument, so it posts to the thread that constructs the
     * activity. delayedBackPress posts its one-second delayed back press here.
     */
    private Handler handler = new Handler();

    /**
     * Looked up in initMapFragment. setNoGpsFlagVisible switches it only between VISIBLE and GONE.
     */
    private TextView noGpsFlag;

    // while set, all touch events are swallowed
    private boolean touchLocked = false;

    /**
     * Sets up the main panel without a retry view.
     */
    private void refreshFavorites() {
        // Each call builds a new favorite list proxy, observer, main panel fragment and
        // MainPanelWrapper. initServices calls it once, after initBottomSheet2.
        initMainPanel(null);
    }

    /**
     * Created by initNavigator. onResume and onBackPressed check isSharing on it, and
     * onActivityResult calls isAllowed on it.
     */
    private NkuiNavigationWrapper navigator;

    @Override
    @TargetApi(24)
    public void setUpViews() {
        // The platform requires requestWindowFeature to be called before setContentView, or it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        // The framework FragmentManager, which matches the android.app fragment transactions used
        // in every init method.
        fragmentManager = getFragmentManager();

        // register data saver broadcast receiver
        dataSaverReceiver = new DataSaverBroadcastReceiver();
        // ACTION_RESTRICT_BACKGROUND_CHANGED exists only from API 24, hence the TargetApi(24)
        // annotation. onDestroy unregisters this receiver.
        dataSaverFilter = new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
        registerReceiver(dataSaverReceiver, dataSaverFilter);

    }

    /**
     * Builds the navigator and registers it as the card actions. In initServices this runs after
     * the main panel is set up and before the gallery.
     */
    private void initNavigator() {
        navigator = new NkuiNavigationWrapper(this);
        NavigationScreen navigation = SearchActionHandler.getInstance().getCallbacks();
        navigation.setCardActions(navigator);
    }

	/**
	 * intialize the left drawer .
	 */
	private void initDrawer() {
		// The shadow drawable is drawn along the START edge, where the drawer slides in.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.slide_menu_shadow,
				GravityCompat.START);
		menuPanel = (MenuPanel) findViewById(R.id.menu_panel);
		slideList = findViewById(R.id.slidlist);
		suggestionLeftMargin=findViewById(R.id.suggestion_leftmargin);
		// The drawer controller receives the drawer, the menu panel and the slide list. It is kept
		// only by the callbacks, through setMapLayer3.
		DrawerMenuController drawerMenuController=new DrawerMenuController(this, drawerLayout,
				menuPanel,slideList);
		  SearchActionHandler.getInstance().getCallbacks().setMapLayer3(drawerMenuController);
	}


	/**
	 * ReInitialize the search input view.
	 */
	private void initSearchBox() {
		searchBoxContainer = (SlidingLayout) findViewById(R.id.search_box_container);
		// Reversed-Y sliding with sliding disabled keeps the container fixed. openPanel(false)
		// shows it at once, without animation.
		searchBoxContainer.setSlidingMode(SlidingLayout.SlidingMode.SlidingYReverse);
		// Start with panel locked.
		searchBoxContainer.setSlidingEnabled(false);
		searchBoxContainer.setVisibility(View.VISIBLE);
		searchBoxContainer.openPanel(false);
		suggestionBox = (SuggestionBoxView) findViewById(R.id.search_box);
		suggestionBox.setIconifiedByDefault(false);
		// Looks up the SearchableInfo declared for this activity's component, so the suggestion
		// box uses this activity's searchable configuration.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		ComponentName componentName = getComponentName();
		SearchableInfo searchableInfo = searchManager
				.getSearchableInfo(componentName);
		NavigationScreen navigation = SearchActionHandler
				.getInstance().getCallbacks();
		suggestionBox.setSearchableInfo(searchableInfo);
		// initialize suggestion box view and set context
		suggestionBox.initialize(navigation.getMapLocation(),
				navigation.getSearchProvider());
		suggestionBox.getQueryTextView().setTextAppearance(this,
				R.style.add_interest_suggestion_box_text);
		View ssbMask = findViewById(R.id.ssb_mask);
		LinearLayout mainMask = (LinearLayout) findViewById(R.id.main_mask);
		backArrow=findViewById(R.id.back_arrow);
		backArrow.setOnClickListener(this);
		ImageView close=suggestionBox.getCloseButton();
		// The close button's existing params are copied into new LinearLayout params so that only
		// a right margin of 10 dp (through DisplayUtil.dpToPx) is added.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(close.getLayoutParams());
		params.setMargins(0, 0, DisplayUtil.dpToPx(this, 10.0F), 0);
		close.setLayoutParams(params);
		suggestionBox.hideSearchIcon();

		// The <small> tag makes Html.fromHtml render the hint smaller than the typed query.
		suggestionBox.getQueryTextView().setHint(
				Html.fromHtml("<small>"
						+ getString(R.string.IDS_SSB_HINT) + "</small>"));
		float textHeight=this.getResources().getDimension(R.dimen.ssb_text_height);
		// A zero dimension keeps the view's own text size. Otherwise the value from getDimension
		// is already in pixels, so it is applied as COMPLEX_UNIT_PX to avoid scaling it a second
		// time.
		if (textHeight!=0) {
			suggestionBox.getQueryTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.getResources().getDimension(R.dimen.ssb_text_height));
		}

		// The height is written straight into the existing layout params and takes effect on the
		// next layout pass.
		suggestionBox.getQueryTextView().getLayoutParams().height=(int)this.getResources().getDimension(R.dimen.suggestion_box_text_height);
		// The wrapper ties the container, the view and both masks together. updateSearchBoxState
		// and onBackPressed read its open, active and focus state.
		searchBoxPresenter = new SuggestionBoxWrapper(this, searchBoxContainer,
				suggestionBox, ssbMask, mainMask);
		SearchActionHandler.getInstance().getCallbacks()
				.setNavigationPanel(searchBoxPresenter);
	}

	/**
	 * FooterWrapper receives resultListPresenter and detailPresenter, so initResultList and
	 * initDetailPanel must run first; initServices keeps that order.
	 */
	private void initBottomSheet2() {
		bottomSheetPresenter = new com.jalnetec.app.nexgen.widget.FooterWrapper(
				this, resultListPresenter, detailPresenter);
		SearchActionHandler.getInstance().getCallbacks()
				.setProgressPanel(bottomSheetPresenter);
	}

	private void initResultList() {
		resultListContainer = (FrameLayout) findViewById(R.id.result_list_container);
		// commit only schedules the transaction, so the presenter below gets the fragment before
		// that fragment's view exists.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		resultListFragment = new ResultListFragment();
		// The result list button is handed to SearchResultPanel along with the fragment and
		// container.
		View backToGallery = findViewById(R.id.result_list_btn);
		transaction.replace(R.id.result_list_container, resultListFragment,
				ResultListFragment.class.getSimpleName());
		// Commit the replacement to the layout
		transaction.commit();
		resultListPresenter = new SearchResultPanel(resultListFragment,
				resultListContainer, backToGallery);
		SearchActionHandler.getInstance().getCallbacks()
				.setCameraController(resultListPresenter);
	}

    private void updateTooltip() {
        // The overlay is shown only in portrait; in landscape the else branch hides it.
        boolean isPortrait = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;

        // All five conditions must hold to show the overlay. If any fails, only tipsOverlay is set
        // to GONE and tipsOverlayImage keeps its last visibility.
        if (panelPresenter != null
                && panelPresenter.isSheetVisible()
                && !isTutorialShowing()
                && AppControllerImpl.getInstance().isTooltipShown(AppContext.TooltipType.MAIN_SCREEN_TOOLTIP)
                && isPortrait) {

            // The panel is released before the overlay becomes visible over it.
            panelPresenter.releasePanel();
            tipsOverlayImage.setVisibility(View.VISIBLE);
            tipsOverlay.setVisibility(View.VISIBLE);

        } else {
            tipsOverlay.setVisibility(View.GONE);
        }
    }



    private void initDetailPanel() {
        // The WebViewWrapper is registered as the error panel alongside the detail panel, but it
        // is not stored in a field.
        View container = findViewById(R.id.detailLayout_container);
        DetailViewSlidingLayout slidingPanel = (DetailViewSlidingLayout) findViewById(R.id.detail_container);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        detailFragment = new DetailFragment();

        WebViewWrapper webViewWrapper = new WebViewWrapper(this);
        SearchActionHandler.getInstance().getCallbacks().setErrorPanel(webViewWrapper);
        // Kept in a field because initBottomSheet2 passes it to FooterWrapper.
        detailPresenter = new ResultDetailWrapper(detailFragment, slidingPanel, container);
        SearchActionHandler.getInstance().getCallbacks().setSearchActions(detailPresenter);
        transaction.replace(R.id.detail_container, detailFragment,
                DetailFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * A second DetailFragment in its own container. Its presenter is registered through
     * registerSubPanel and is not kept in a field.
     */
    private void initSubDetailPanel() {
        View container = findViewById(R.id.sub_detailLayout_container);
        DetailViewSlidingLayout slidingPanel = (DetailViewSlidingLayout) findViewById(R.id.sub_detail_container);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        subDetailFragment = new DetailFragment();

        ResultDetailWrapper subDetailPresenter = new ResultDetailWrapper(subDetailFragment, slidingPanel, container);
        SearchActionHandler.getInstance().getCallbacks().registerSubPanel(subDetailPresenter);
        transaction.replace(R.id.sub_detail_container, subDetailFragment,
                DetailFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * The traffic presenter is built and registered before commit, so it exists before its
     * fragment view is created.
     */
    private void initTrafficPanel() {
        View container = findViewById(R.id.traffic_detailLayout_container);
        trafficDetailContainer = (DetailViewSlidingLayout) findViewById(R.id.traffic_detail_container);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        trafficFragment = new TrafficDetailFragment();
        transaction.replace(R.id.traffic_detail_container, trafficFragment, TrafficDetailFragment.class.getSimpleName());
        trafficPresenter = new TrafficDetailController(container, trafficDetailContainer, trafficFragment);

        SearchActionHandler.getInstance().getCallbacks().setTrafficPanel(trafficPresenter);

        transaction.commit();
    }

    /**
     * The gallery fragment is wrapped in a SlidingPanelWrapper and registered as the card view. No
     * field holds the wrapper.
     */
    private void initGallery() {
        galleryContainer = (SlidingLayout) findViewById(R.id.gallery_container);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        galleryFragment = new GalleryFragment();
        transaction.replace(R.id.gallery_container, galleryFragment,
                GalleryFragment.class.getSimpleName());
        transaction.commit();
        SearchActionHandler.getInstance().getCallbacks().setCardView(
                new SlidingPanelWrapper(galleryFragment, galleryContainer));
    }

    /**
     * The photo fragment is wrapped in a SlidingSheetWrapper and registered as the card list view.
     */
    private void initImageSwitcher() {
        imageSwitcherContainer = (SlidingLayout) findViewById(R.id.image_switcher_container);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        imageSwitcherFragment = new PhotoFragment();
        transaction.replace(R.id.image_switcher_container, imageSwitcherFragment,
                PhotoFragment.class.getSimpleName());
        transaction.commit();
        SearchActionHandler.getInstance().getCallbacks().setCardListView(
                new SlidingSheetWrapper(imageSwitcherFragment, imageSwitcherContainer));
    }

    /**
     * The map fragment is added rather than replaced, and its tag is MapFragment.class.toString(),
     * which is the "class " prefix plus the full name, not the simple name used by the other
     * panels.
     */
    private void initMapFragment() {
        noGpsFlag = (TextView) findViewById(R.id.no_gps_flag);
        // Stored in the transaction field, unlike the other init methods, which use locals.
        transaction = fragmentManager.beginTransaction();
        mapFragment = new MapFragment();
        transaction.add(R.id.map_container, mapFragment, MapFragment.class
                .toString());
        transaction.commit();
        SearchActionHandler.getInstance().getCallbacks()
                .setMapLayer(new MapWrapper(mapFragment));

    }

    /*
	* Enable gps probes
	*/
	private void enableGpsProbes() {
		// Only logs an analytics event with true; nothing else is changed here.
		AnalyticsService.getInstance().handleLogEnableGpsProbesEvent(true);
	}

    /**
     * Intent for ASR
     *
     * @param intent
     */
    private void handleSearchIntent(Intent intent) {
        // Only ACTION_SEARCH intents are handled; any other action is ignored. onNewIntent is the
        // only caller here.
        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            // get query
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The callbacks are prepared before the query reaches the suggestion box below.
            SearchActionHandler.getInstance().getCallbacks().prepareSearch();

            // log the ASR event
            AnalyticsService.getInstance().handleLogASREvent(query, AppContext.getInstance().getStoredLocale());

            // The query goes into the box last, after preparation and analytics logging.
            suggestionBox.setQuery(query, true,true);

        }
    }

    /**
     * Looked up in initMainPanel and passed to MainPanelWrapper.
     */
    private FrameLayout mainPanelContainer;
    private View whiteCover;
    private View tipsOverlay, tipsOverlayImage, backArrow;

	/**
	 * Null until initMainPanel runs. resetToMainPanel and onBackPressed check for null;
	 * isMainPanelExpanded does not.
	 */
	private MainPanelFragment mainPanelFragment;
	/**
	 * Set by showEditSearch and cleared by hideEditSearch, which pops one back stack entry while
	 * it is set.
	 */
	private CategorySelectorFragment editSearchFragment;
	private CategorySearchFragment searchFragment;

	/**
	 * Replaces the edit search container and adds a back stack entry, so the default back press
	 * pops it. Each call creates a new fragment and overwrites the field.
	 */
	public void showEditSearch() {
		editSearchFragment = new CategorySelectorFragment(this);
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.replace(R.id.edit_search_fragment_container,
				editSearchFragment, CategorySelectorFragment.class
						.getSimpleName());
		trans.addToBackStack(null);
		trans.commit();
	}
	/**
	 * Show category search fragment.
	 */
	public void showSearchHistory() {
		// Uses the same container as showEditSearch, so each replaces whatever the other put
		// there.
		searchFragment = new CategorySearchFragment(this);
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.replace(R.id.edit_search_fragment_container,
				searchFragment, CategorySearchFragment.class
						.getSimpleName());
		trans.addToBackStack(null);
		trans.commit();
	}
    /**
     * Hide the edit search (category search).
     */
    public void hideEditSearch() {
        // One transaction removes whichever of the two fragments are still set.
        FragmentTransaction trans = fragmentManager.beginTransaction();

        if (editSearchFragment != null) {
            // One back stack entry is popped for each fragment field that is set. These fields
            // are cleared after hiding, so later calls pop only for fragments shown since.
            fragmentManager.popBackStack();
            // popBackStack is asynchronous; the explicit remove in the transaction also detaches
            // the fragment.
            trans.remove(editSearchFragment);
            editSearchFragment = null;
        }
        if (searchFragment != null) {
            fragmentManager.popBackStack();
            trans.remove(searchFragment);
            searchFragment = null;
        }
        // Committed even when both fields were null, which is then an empty transaction.
        trans.commit();
    }

	/**
	 * Makes the container visible, forces a layout, then closes the panel with animation.
	 */
	public void showSearchBox() {
		searchBoxContainer.setVisibility(View.VISIBLE);
		searchBoxContainer.requestLayout();
		searchBoxContainer.closePanel(true);
	}

	/**
	 * Null until initMapFragment has run.
	 */
	public MapFragment getMapFragment() {
		return mapFragment;
	}

	/**
	 * Shares eula_containter with showEula, so each replaces the other. The back stack entry lets
	 * back remove it, and closing notifies the callbacks through onPageClosed.
	 */
	public void showPrivacyPage() {
		final PrivacyFragment fragment = new PrivacyFragment();
		fragment.setCloseListener(new PrivacyFragment.CloseListener() {

			@Override
			public void onClose() {
                SearchActionHandler.getInstance().getCallbacks().
                        onPageClosed();
			}

		});
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.replace(R.id.eula_containter, fragment, PrivacyFragment.class
				.getSimpleName());
		trans.addToBackStack(null);
		trans.commit();
	}

    /**
     * Like showPrivacyPage: a back stack entry, and onDone forwards onPageClosed to the callbacks.
     */
    public void showEula() {
        final EulaFragment fragment = new EulaFragment();
        fragment.setListener(new EulaFragment.EulaListener() {


            @Override
            public void onDone() {
                SearchActionHandler.getInstance().getCallbacks().
                        onPageClosed();
            }
        });
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.eula_containter, fragment,
                EulaFragment.class.getSimpleName());
        trans.addToBackStack(null);
        trans.commit();

    }

	/**
	 * The drawer fields below are looked up in initDrawer. slideList and suggestionLeftMargin are
	 * shown or hidden by updateSearchBoxState.
	 */
	private MenuPanel menuPanel;
	private DrawerLayout drawerLayout;
	private View slideList,suggestionLeftMargin;
	private SuggestionBoxView suggestionBox;
	/**
	 * Create and show the main panel fragment.
	 *
	 * @param retry
	 *            unused view reference
	 */
	private void initMainPanel(View retry) {
		// A new proxy is taken from DataFactory on each call. The observer set below is cleared in
		// onDestroy.
		favoriteList = DataFactory.instance()
				.createFavoriteListProxy();
        // Any favorite change re-evaluates the tooltip overlay. onNotify casts its data to
        // FavoritePlace, so any other object there throws ClassCastException.
        favoriteList.setDataSetObserver(new com.evridor.search.place.DataSetObserver() {
            public void onFavoriteChanged(FavoritePlace favoritePlace, State state) {
                updateTooltip();
            }

            @Override
            public void onNotify(Object data, State state) {
                onFavoriteChanged((FavoritePlace) data, state);
            }
        });

        NavigationScreen navigation = SearchActionHandler
				.getInstance().getCallbacks();

        mainThumb = (RelativeLayout) findViewById(R.id.main_thumb);
        mainPanelContainer = (FrameLayout) findViewById(R.id.main_panel_container);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        mainPanelFragment = new MainPanelFragment();
        // Dragging the panel or changing its state hides the soft keyboard. A state change also
        // re-checks the tooltip, since it depends on the sheet being visible.
        mainPanelFragment.setPanelEventListener(new MainPanelControl.OnPanelEventAdapter() {

            @Override
            public void onDragStart(int panelState) {
                DisplayUtil.hideKeyboard(getApplicationContext(), getWindow().getDecorView().getWindowToken());
            }

            @Override
            public void onPanelStateChanged(int newState, MainPanelView.PanelState prevState) {
                DisplayUtil.hideKeyboard(getApplicationContext(), getWindow().getDecorView().getWindowToken());
                updateTooltip();
            }
        });
        trans.replace(R.id.main_panel_container, mainPanelFragment,
                MainPanelFragment.class.getSimpleName());
        trans.commit();
        // Requires bottomSheetPresenter, so initBottomSheet2 must already have run.
        panelPresenter = new MainPanelWrapper(mainPanelContainer, mainPanelFragment, bottomSheetPresenter);
        navigation.setMainPanelCallback(panelPresenter);
        // Links the bottom sheet back to the panel, so the two presenters reference each other.
        bottomSheetPresenter.setProgressListener(panelPresenter);

        whiteCover = findViewById(R.id.white_cover);
        tipsOverlayImage = findViewById(R.id.tips_overlay_image3);
        tipsOverlay = findViewById(R.id.tips_overlay);
        // With the thumb disabled, the white cover and tips overlay start hidden. updateTooltip
        // may still show the overlay later.
        if (!AppContext.getInstance().getPreferences().isThumbEnabled()) {
            whiteCover.setVisibility(View.GONE);
            tipsOverlay.setVisibility(View.GONE);
        }
        // onTouch handles this overlay and dismisses it on touch down.
        tipsOverlay.setOnTouchListener(this);

    }

	/**
	 * Set in initMapFragment. finish checks it for null before destroying the map.
	 */
	private MapFragment mapFragment;
	private FragmentTransaction transaction;

	// Search Box
	private SlidingLayout searchBoxContainer;

    // Result List
    private FrameLayout resultListContainer;
    /**
     * resultListPresenter wraps it, and onBackPressed reads getResultType from it.
     */
    private ResultListFragment resultListFragment;


    // Detail View
    private DetailViewSlidingLayout trafficDetailContainer;
    private SlidingLayout galleryContainer, imageSwitcherContainer;

    private GalleryFragment galleryFragment;
    private PhotoFragment imageSwitcherFragment;
    private ResultDetailWrapper detailPresenter;
    /**
     * detailFragment backs getHeaderOffset, which needs initDetailPanel to have run.
     */
    private DetailFragment detailFragment, subDetailFragment;
    private TrafficDetailFragment trafficFragment;

    /**
     * Null until registerScreenReceiver runs; onDestroy unregisters it only when it is set.
     */
    BroadcastReceiver screenReceiver = null;

    /**
     * Registered in setUpViews with dataSaverFilter and unregistered in onDestroy.
     */
    private DataSaverBroadcastReceiver dataSaverReceiver;
    private IntentFilter dataSaverFilter;
    /**
     * Set in initTrafficPanel. onBackPressed uses it while the navigator is sharing.
     */
    TrafficDetailController trafficPresenter = null;

    /**
     * Set in initMainPanel. onDestroy clears both its observer and this reference.
     */
    private FavoriteList<FavoritePlace> favoriteList;


	/**
	 * Hosts the tutorial view. Its visibility is the test isTutorialShowing uses.
	 */
	private RelativeLayout mainThumb;
	private TutorialView tutorialView;
	/**
	 * The requested orientation before showTutorial forced portrait. The hide animation restores
	 * it when it ends.
	 */
	private int savedOrientation;


    /**
     * Both flags come from intent extras in initServices and onNewIntent, and handleApp2AppIntent
     * acts on them.
     */
    private boolean startedFromApp2App = false;
    private boolean startedFromNotification = false;

    /**
     * While locked, dispatchTouchEvent returns false for every event.
     */
    public void setTouchLocked(boolean locked) {
        touchLocked = locked;
    }

    public void setNoGpsFlagVisible(boolean visible) {
        noGpsFlag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when there is no session. It brings this activity to the front, sets up presenters
     * and builds all views.
     */
    @Override
    public void onNoSession() {
        Logger.warn(TAG2, "Normal branch");
 
        ActivityStack.getInstance().bringToFront(this);

        // The handler's context is set to this activity before the callbacks are fetched below.
        SearchActionHandler.setContext(this);

        // register UI
        FragmentStackWrapper fragmentStackPresenter = new FragmentStackWrapper(fragmentManager);
        NavigationScreen navigation = SearchActionHandler
                .getInstance().getCallbacks();
        navigation.setCounter(fragmentStackPresenter);
        ShareController shareController = new ShareController(this);
        SearchActionHandler.getInstance().getCallbacks().setShareListener(shareController);


        // initialize the whole view logic
        initServices();
        // Runs after initServices, so the logged time includes building every panel.
        logStartupTime();

    }


    /**
     * The visible flag is passed straight to setCancelable on the bottom sheet.
     */
    public void setBottomSheetVisible(boolean visible) {
		bottomSheetPresenter.setCancelable(visible);
	}

	/**
	 * Does nothing before initMainPanel has run. Otherwise it resets the search, sets follow-me
	 * GPS mode, recenters the map and expands the panel. mapFragment is set by then, because
	 * initMapFragment runs earlier in initServices.
	 */
	public void resetToMainPanel() {
		if (mainPanelFragment != null) {
			SearchActionHandler.getInstance().getCallbacks().resetSearch();
			SearchActionHandler.getInstance().getCallbacks()
					.setGpsMode(MapController.GPSMode.GPS_MODE_FOLLOW_ME_ANY_HEADING);
			mapFragment.centerReference();
			mainPanelFragment.expandNow();
		}
	}

    /**
     * The overlay is turned off for every touch, including touches then dropped because
     * touchLocked is set.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        panelPresenter.setOverlayEnabled(false);

        if (touchLocked) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    public boolean isMainPanelExpanded() {
        return mainPanelFragment.isFullScreen();
    }


    /**
     * Order matters: the map and search box come first, then the result list and detail panels,
     * which the bottom sheet needs, then the main panel, which needs the bottom sheet. initState
     * runs only after every panel is registered.
     */
    public void initServices() {
		//register dialog factory presenter
		SearchActionHandler.getInstance().getCallbacks().setAlertDialogs(new DialogFactory(this));
		SearchActionHandler.getInstance().getCallbacks().setProgressMessages(new MessageProgressPresenter(
				this));

        // A one-shot location is requested with 0 as the second argument. Errors are only logged,
        // and the result itself is ignored.
        LocationProvider provider = SearchActionHandler.getInstance().getCallbacks().getSearchProvider();
        if (provider != null) {
            provider.requestOneShotLocation(new LocationProvider.LocationListener() {
                @Override
                public void onLocationError(int i) {
                    Logger.warn(MainActivity.TAG2, "[MainActivity]:[onLocationError]:ErrorCode ****" + i);
                }

                @Override
                public void onLocationUpdated(Location location) {
                }
            }, 0);
        }

		initDrawer();
		initMapFragment();
		initSearchBox();

        initResultList();
        initDetailPanel();
        initSubDetailPanel();

        // The place lists are cleared only when an update is available.
        if (AppContext.getInstance().isUpdateAvailable()) {
            AppContext.getInstance().clearPlaceLists();
        }

        // Must follow initResultList and initDetailPanel, whose presenters FooterWrapper receives.
        initBottomSheet2();

        refreshFavorites();
        // register navigator
        initNavigator();
        initGallery();
        initImageSwitcher();
		initTrafficPanel();

        // The initial viewport is taken from the current orientation; onConfigurationChanged
        // updates it later.
        updateMapViewport(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        // The states are built over the panels registered above.
        SearchActionHandler.getInstance().getCallbacks().initState();
        SearchActionHandler.getInstance().getCallbacks().onViewsInitialized();
        // Missing extras read as false.
        startedFromApp2App = getIntent().getBooleanExtra("startup_from_app2app", false);
        startedFromNotification = getIntent().getBooleanExtra("start_app_from_notification", false);

		// enable the gps probes
		enableGpsProbes();
        // The screen receiver is registered last; onDestroy unregisters it.
        registerScreenReceiver();
        reportCrashInfo();
    }

    @Override
    public void finish() {
        super.finish();
        // The map is destroyed after super.finish. The null check covers finishing before
        // initMapFragment has run.
        if(mapFragment != null)mapFragment.destroyMap();
    }

    public void handleApp2AppIntent() {

        // The app-to-app path wins: when both flags are set, the notification path is skipped.
        if (startedFromApp2App) {

            // The controller gets the main activity found by ActivityStack as its context before
            // the app-to-app commands run.
            App2AppController.getInstance().setActivityContext(
                    ActivityStack.getInstance().findMainActivity() );
            ActivityStack.getInstance().bringToFront(this);
            AppContext.getInstance().handleApp2AppCommands();
        } else {
            if (startedFromNotification) {
                SearchActionHandler.getInstance().getCallbacks()
                        .showUnsyncedMessages(NotificationController.
                                getUnSyncMessageType(this));

            }
        }
    }

    private void logStartupTime() {
        // Milliseconds since the static launch time; for example, launchTime 1000 and now 4200
        // logs 3200.
        long elapsedTime = System.currentTimeMillis() - StartupActivity.launchTime;
        DevTools.appendStartupLog(StartupControllerImpl.getTimingLog());
        Logger.debug(TAG2, StartupControllerImpl.getTimingLog());

        DevTools.appendStartupLog("\nStartup Time to Map = " + elapsedTime);
        Logger.debug(TAG2, "\nStartup Time to Map = " + elapsedTime);

    }



	/**
	 * BaseActivity's onBackPressed runs 1000 ms later on the handler's thread. This skips the
	 * chain in this class's own onBackPressed.
	 */
	private void delayedBackPress() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.super.onBackPressed();
            }
        }, 1000L);
    }

    private void reportCrashInfo() {
        String crashInfo = AppContext.getInstance().getCrashReport() ;
        Logger.debug(TAG2, "Crash info from DB: " + crashInfo);
        // Only a non-null, non-empty report is sent. It is then reset to "", so the next start
        // does not report it again.
        if (crashInfo != null && !crashInfo.equals("") ) {
            AnalyticsService.getInstance()
                    .handleLogAppErrorEvent(ErrorReporter.MAX_REPORTS,
                            crashInfo, AppContext.getInstance().getDeviceId());
            AppContext.getInstance().setCrashReport("");
        }
    }

    private void registerScreenReceiver() {
        screenReceiver = new BroadcastReceiver() {
            private String lastAction = null;

            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and null actions are ignored.
                if(intent == null)
                    return;
                if (intent.getAction() == null)
                    return;
                // Kept only in the receiver's field; nothing else reads it.
                lastAction = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(lastAction)
                        || Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                    // Both screen-on and user-present broadcasts give the same onScreenOn call.
                    SearchActionHandler.getInstance().getCallbacks().onScreenOn();
                }
            }
        };

        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
    }

	/**
	 * Width is the full display width, and height is the display height minus the top of the
	 * visible frame. For example, 1080x1920 with a top of 63 gives 1080 by 1857.
	 */
	private void updateMapViewport(boolean landscape) {
		Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		int x = getResources().getDisplayMetrics().widthPixels;
		int y = getResources().getDisplayMetrics().heightPixels;
		y -= top;
        NavigationScreen navigation = SearchActionHandler.getInstance().getCallbacks();
		navigation.setMapViewport(landscape, x, y);
	}

	/**
	 * Empty body; calling it does nothing.
	 */
	public void onEmptyHook() {
	}

	@Override
	public void onClick(View v) {
		// backArrow is the only view registered with this listener here. It goes through the full
		// onBackPressed chain.
		if (v==backArrow) {
			onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The tutorial view gets the new configuration first.
		if (tutorialView != null) {
			tutorialView.handleConfiguration(newConfig);
		}
		// The viewport is updated only for landscape or portrait; any other orientation value
		// leaves it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			updateMapViewport(true);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			updateMapViewport(false);
		}
        updateTooltip();
    }

	@Override
	public void onDestroy() {
		// cleanup
		if (favoriteList != null) {
            // The observer is detached before the reference is dropped, so later list changes no
            // longer call updateTooltip.
            favoriteList.setDataSetObserver(null);
			favoriteList = null;
		}

        // Both receivers are unregistered before super.onDestroy.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if (dataSaverReceiver != null) {
            unregisterReceiver(dataSaverReceiver);
        }

		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key opens the app's own menu and consumes the event; other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			SearchActionHandler.getInstance().getCallbacks().openMenu();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		SearchActionHandler.getInstance().getCallbacks().openMenu();
		// The app's menu is opened through the callbacks. Returning false keeps the system menu
		// panel from showing.
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first, so the getIntent calls below read the new intent's extras.
		setIntent(intent);
		handleSearchIntent(intent);

        // Both flags are overwritten on each new intent before handleApp2AppIntent reads them.
        startedFromApp2App = getIntent().getBooleanExtra(
                "startup_from_app2app", false);
        Logger.debug(TAG2, "[onNewIntent]isApp2App:" + startedFromApp2App);
        startedFromNotification = getIntent().getBooleanExtra(
                "start_app_from_notification", false);
        handleApp2AppIntent();

	}

	@Override
	protected void onPause() {
		super.onPause();
		SearchActionHandler.getInstance().getCallbacks().pauseSearch();

        // While a tutorial view exists, pausing sets the app controller to full screen.
        if (tutorialView != null) {
            ((AppControllerImpl) AppControllerImpl.getInstance()).setFullScreen(true);
        }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SearchActionHandler.getInstance().getCallbacks().restartSearch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The search always resumes. The tooltip is not re-checked while the query has focus, the
		// navigator is sharing, or the tutorial shows.
		SearchActionHandler.getInstance().getCallbacks().resumeSearch();

        if (searchBoxPresenter != null && searchBoxPresenter.isQueryFocused())
            return;
        if (navigator != null && navigator.isSharing())
            return;

        if (isTutorialShowing())
            return;

        updateTooltip();
    }

	@Override
	protected void onStop() {
		super.onStop();
		// The offline state is stored on each stop using FormatUtils.isOffline.
		SearchActionHandler.getInstance().getCallbacks().setOffline(FormatUtils.isOffline(this));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every event on the overlay is consumed so it cannot reach views below. Only ACTION_DOWN
		// clears the tooltip flag and hides the overlay.
		if (view == tipsOverlay) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				AppControllerImpl.getInstance()
						.setTooltipShown(AppContext.TooltipType.MAIN_SCREEN_TOOLTIP, false);
				tipsOverlay.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
    }

	public void showTutorial() {
		// Any earlier tutorial view is removed first, so mainThumb holds only one.
		if (tutorialView != null) {
			mainThumb.removeView(tutorialView);
		}

		tutorialView = new TutorialView(this);
		// A restart request hides the tutorial; finishing does nothing.
		tutorialView.setOnSkipListener(new TutorialView.SkipListener() {
			@Override
			public void onFinished() {
				//do nothing.
			}

			@Override
			public void onRestart() {
				hideTutorial();
			}
		});
		mainThumb.addView(tutorialView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		bottomSheetPresenter.setBusy(false);
		whiteCover.setVisibility(View.GONE);
		// The alpha is reset to 1 because hideTutorial fades mainThumb to 0.
		mainThumb.setAlpha(1f);
		mainThumb.setVisibility(View.VISIBLE);

		// Saved before portrait is forced, so the hide animation can restore the earlier
		// orientation.
		savedOrientation = getRequestedOrientation();

        AppControllerImpl.getInstance().setTutorialActive(true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void hideTutorial() {
		View gotoText = findViewById(R.id.goto_textview);
		// Re-enables the overlay that each dispatchTouchEvent turns off.
		panelPresenter.setOverlayEnabled(true);
		// The main panel prompt is shown only when the goto text is visible.
		if (gotoText.getVisibility() == View.VISIBLE) {
			TextView mpBtnPrompt = (TextView) this
					.findViewById(R.id.main_panel_btn_prompt);
			mpBtnPrompt.setVisibility(View.VISIBLE);
		}
		// If mainThumb is already hidden, none of the cleanup below runs. In that case
		// tutorialView, the orientation and the tutorial flag stay as they are.
		if (mainThumb.getVisibility() == View.VISIBLE) {
			// The fade lasts 500 ms. All cleanup waits for onAnimationEnd.
			mainThumb
					.animate()
					.setDuration(500L)
					.alpha(0f)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// Removes every child of mainThumb, not only the tutorial view.
							mainThumb.removeAllViews();
							mainThumb.setVisibility(View.GONE);
							SearchActionHandler.getInstance().getCallbacks()
									.stopNavigation();
							// mainThumb is GONE by now, so isTutorialShowing is false when
							// updateTooltip checks it.
							updateTooltip();
							setRequestedOrientation(savedOrientation);
							tutorialView = null;
							bottomSheetPresenter.updateFooter();
							bottomSheetPresenter.setBusy(true);

                            AppControllerImpl.getInstance().setTutorialActive(false);
						}
					});
		}
	}

	/**
	 * The tutorial counts as showing whenever mainThumb is VISIBLE.
	 */
	public boolean isTutorialShowing() {
		return mainThumb.getVisibility() == View.VISIBLE;
	}

	/**
	 * Header height plus half the remaining height: with 1000 available and a 100 header, (1000 -
	 * 100) / 2 + 100 = 550. Requires initDetailPanel to have created detailFragment.
	 */
	public float getHeaderOffset() {
        float headerHeight = detailFragment.getResources().getDimensionPixelSize(R.dimen.screen_header_height);
        return (detailFragment.getAvailableHeight() - headerHeight) / 2f + headerHeight;
	}

	public NkuiNavigationWrapper getNavigator() {
		return navigator;
	}

    public void updateSearchBoxState() {
        String boxText=searchBoxPresenter.getText2();
        // While the query has focus, the back arrow and slide list hide and the left margin shows,
        // whatever the text is.
        if (searchBoxPresenter.isQueryFocused()) {
            backArrow.setVisibility(View.GONE);
            slideList.setVisibility(View.GONE);
            suggestionLeftMargin.setVisibility(View.VISIBLE);
            return;
        }
        // Text in the box shows the back arrow in place of the slide list; an empty or null text
        // does the opposite.
        if (boxText != null && !boxText.equals("")) {
            backArrow.setVisibility(View.VISIBLE);
            slideList.setVisibility(View.GONE);
        } else {
            backArrow.setVisibility(View.GONE);
            slideList.setVisibility(View.VISIBLE);
        }
        suggestionLeftMargin.setVisibility(View.GONE);
    }

    /**
     * Handles back operations
     */
    @Override
    public void onBackPressed() {
        //back support to close search box
        if (searchBoxPresenter.isOpen()) {
            // The first matching case below ends the handling: an open search box is refreshed,
            // and an active one is muted.
            searchBoxPresenter.refresh();
            return;

        } else if (searchBoxPresenter.isActive()) {
            searchBoxPresenter.setMuted(true);
            return;
        }
        // A pending main panel search swallows the back press.
        if (mainPanelFragment != null && mainPanelFragment.isSearchPending()) {
            return;
        }

        // While sharing, a showing traffic panel is closed first. Otherwise isAllowed(true) is
        // called and the press ends.
        if (navigator.isSharing()) {
            if (trafficPresenter.isShowing()) {
                trafficPresenter.refresh();
                trafficPresenter.setVisible(false);
                return;
            }
            navigator.isAllowed(true);
            return;
        }

        //back support to close detail view from favorite activity
        if (FavoritesActivity.isFavoriteSelected()) {
            // A favorite, contact or recent picked from a list activity reopens that activity with
            // a flag taken from its search state. The default back press then follows one second
            // later.
            Intent intent = new Intent(this, FavoritesActivity.class);

            if (FavoritesActivity.isSearchActive()) {
                intent.putExtra(FavoritesActivity.extraBackFromDetails, true);
            } else {
                intent.putExtra(FavoritesActivity.extraBackFromDetails, false);
            }
            startActivity(intent);
            delayedBackPress();
            return;
        } else if (ContactsActivity.isSelected()) {
            Intent intent = new Intent(this, ContactsActivity.class);

            if (ContactsActivity.isSearchActive()) {
                intent.putExtra(ContactsActivity.EXTRA_BACK_FROM_DETAILS, true);
            } else {
                intent.putExtra(ContactsActivity.EXTRA_BACK_FROM_DETAILS, false);
            }
            startActivity(intent);
            delayedBackPress();
            return;
        } else if (RecentsActivity.isRecentSelected()) {
            Intent intent = new Intent(this, RecentsActivity.class);

            if (RecentsActivity.isSearchActive()) {
                intent.putExtra(RecentsActivity.extraBackFromDetails, true);
            } else {
                intent.putExtra(RecentsActivity.extraBackFromDetails, false);
            }
            startActivity(intent);
            delayedBackPress();
            return;
        }
        // back support to hide the bottom sheet
        if (bottomSheetPresenter.isShowing()) {
            // A showing bottom sheet takes the back press, and setCancelable(false) is called on
            // it.
            bottomSheetPresenter.setCancelable(false);
            return;
        }
        // With navigation active, or when getResultType returns 1, the list is reset, the search
        // closed and the footer updated. Any other type only tilts and returns.
        if (resultListPresenter.isRotating()) {
            if (panelPresenter.isNavigating()) {
                resultListPresenter.reset();
                SearchActionHandler.getInstance().getCallbacks().closeSearch();
                // Only the navigating path switches the panel mode off.
                panelPresenter.setPanelMode(false);
            } else {
                if (resultListFragment.getResultType() == 1) {
                    resultListPresenter.reset();
                    SearchActionHandler.getInstance().getCallbacks().closeSearch();
                } else {
                    resultListPresenter.setTilted(true);
                    return;
                }
            }
            bottomSheetPresenter.updateFooter();
            return;
        }
        if (resultListPresenter.isOverlayVisible()) {
            SearchControllerImpl ref = (SearchControllerImpl) SearchActionHandler
                    .getInstance().getCallbacks();
            // The callbacks object must be a SearchControllerImpl, or the cast throws. A locked
            // camera center only sets the compass; otherwise the list is reset and the search
            // closed.
            if (ref.getCameraCenter().isCenterLocked()) {
                resultListPresenter.setCompass(true);
            } else {
                resultListPresenter.reset();
                SearchActionHandler.getInstance().getCallbacks().closeSearch();
            }
            return;
        }

        // The default back press runs, then the search box controls are refreshed to match the
        // remaining text and focus.
        super.onBackPressed();
        updateSearchBoxState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOCATION)
            return;

        // OK and CANCELED both call isAllowed(true), and only OK shows the toast. Any other result
        // code does nothing.
        switch (resultCode) {
            case RESULT_OK:
                navigator.isAllowed(true);
                //informing the user with a toast message
                Toast.makeText(getApplicationContext(), R.string.IDS_LOCATION_HAS_BEEN_TURNED_ON, Toast.LENGTH_SHORT).show();

                break;

            case RESULT_CANCELED:
                navigator.isAllowed(true);
                break;
        }
    }
}
