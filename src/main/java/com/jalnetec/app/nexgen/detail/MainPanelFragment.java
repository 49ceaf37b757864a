/*
 * Shows a main panel of favorite places, recent places and search shortcuts, and slides its
 * container on and off screen. The panel view is built only when location and phone permissions
 * are granted, either in the constructor or later in onCreateView, and is wired there to activity
 * launches, search results and a favorite-list observer. Route results arrive through
 * onRoutesFound or onRouteInfoReady, go through onRouteFound, and are shown as colored route
 * summaries on the UI thread. Expand and collapse share the fullScreen flag and need an attached
 * MainActivity and a panel listener set beforehand. A quick-search click stores pendingSearchName,
 * which is passed along with the next results and cleared by submitSearch.
 */
package com.jalnetec.app.nexgen.detail;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.route.RouteInformation;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.RouteInfo;
import com.evridor.search.ui.widget.favorite2.FavoritesView;
import com.evridor.search.ui.widget.mainpanel.MainPanelControl;
import com.evridor.search.ui.widget.mainpanel2.MainPanelView;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.StartupActivity;
import com.jalnetec.app.nexgen.listeners.SearchProgressListener;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.search.AddFavoriteActivity;
import com.jalnetec.app.nexgen.search.ContactsActivity;
import com.jalnetec.app.nexgen.search.ExploreActivity;
import com.jalnetec.app.nexgen.search.FavoritesActivity;
import com.jalnetec.app.nexgen.search.RecentsActivity;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.util.DevTools;
import com.jalnetec.app.nexgen.util.DisplayUtil;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.alvedor.Generic.R;

public class MainPanelFragment extends Fragment {
    private static final String TAG = "MainPanelFragment";
    /**
     * Null when permissions were missing at build time or after onDestroyView; callers such as
     * onResume and onRouteFound check it before use.
     */
    private MainPanelView mainPanelView;
    private MainPanelControl.OnPanelEventListener panelEventListener;

    /**
     * Both listeners are optional and are null-checked before being called.
     */
    private ExpandListener expandListener;
    private CollapseListener collapseListener;
    /**
     * Set to true at the start of expand, before any animation ends, and to false by collapse;
     * read only through isFullScreen.
     */
    private boolean fullScreen = false;

    /**
     * Created in onCreateView, so it stays null until a view has been built; refresh and
     * updateFavoriteRoutes rely on it being set.
     */
    private FavoriteList<FavoritePlace> favoriteList;
    /**
     * Name of the last quick search tapped; submitSearch clears it, but the movie and theater
     * result paths pass it on without clearing it.
     */
    private String pendingSearchName;
    /**
     * Tag for the contacts permission request; onRequestPermissionsResult handles only this code.
     */
    private final int PERMISSION_REQUEST_CODE = 100;


    public interface PanelCallback {
        void onExpanded();
        void onCollapsed();
        void onFullScreen();
    }

    /**
     * setRetainInstance keeps this instance across activity recreation. No activity is attached
     * yet, so the permission check uses the application context.
     */
    public MainPanelFragment() {
        setRetainInstance(true);
        PermissionChecker permissionChecker = new PermissionChecker(NexgenApplication.getInstance().getApplicationContext());
        if (permissionChecker.hasLocationAndPhonePermissions()) {
            initPanelView();
        }
    }

    /**
     * Expects the route to carry a traffic code. With isNotFavoite true the text is the duration
     * followed by the "via" string, a space and the route description; otherwise it is the
     * duration alone.
     */
    private RouteInfo buildRouteInfo(RouteInformation ri, boolean isNotFavoite) {
        // set the traffic color
        String traffic = ri.getTrafficColor();
        StringBuffer description = new StringBuffer();
        // Trip time is cast to long; the final flag is the inverse of isNotFavoite, so the
        // duration is formatted differently for the favorite-only case.
        description.append(FormatUtils.formatDuration(getActivity(), (long) ri.getTime(),
                3, false, !isNotFavoite));

        if (isNotFavoite) {
            description.append(getActivity().getString(R.string.IDS_VIA));
            description.append(" ");
            description.append(ri.getRouteDescription());
        }

        // Green is the default, so any code other than "G", "R" or "Y" also shows green; for
        // example "Y" maps to Yellow.
        RouteInfo.TrafficColor color = RouteInfo.TrafficColor.Green;
        if (traffic.equals("G")) {
            color = RouteInfo.TrafficColor.Green;
        } else if (traffic.equals("R")) {
            color = RouteInfo.TrafficColor.Red;
        } else if (traffic.equals("Y")) {
            color = RouteInfo.TrafficColor.Yellow;
        }
        return new RouteInfo(color, description.toString());
    }

    /**
     * Clears the pending name after forwarding so a later search does not reuse it. The cast
     * requires the host activity to be MainActivity.
     */
    private void submitSearch(LTKRequest request,
            SingleSearchInformation info, Card[] cards) {
        SearchActionHandler.getInstance().getCallbacks().showSearchResults(request, info, cards, pendingSearchName);
        pendingSearchName = null;
        ((MainActivity) getActivity()).updateSearchBoxState();

    }

    /**
     * When the favorite already has route info, the text shown is built from the route information
     * the callbacks return for that place, without "via" text. Otherwise a route request is made,
     * with false as its flag.
     */
    private void addFavoriteRouteInfo(FavoritePlace favorite) {
        RouteInfo routeInfo;
        if (favorite.getRouteInfo() != null) {
            routeInfo = buildRouteInfo(SearchActionHandler.getInstance().getCallbacks().getRouteInformation((Place) favorite),
                    false);
            // Rewraps the color and description into a fresh RouteInfo before handing it to the
            // panel.
            mainPanelView.getControl().addSuperFavoriteRouteInfo(
                    favorite,
                    new RouteInfo(routeInfo.getTrafficColor(), routeInfo
                            .getRouteDesc()));
        } else {
            SearchActionHandler.getInstance().getCallbacks().requestRouteInfo(favorite, false);
        }
    }

    private void openCard(Card card) {
        openCardWithMode(card, false);
    }

    /**
     * Wraps the single card in a one-element array shown from index 0, either on the map or as a
     * card. A null card does nothing, and the search box state is not updated.
     */
    private void openCardWithMode(Card card, boolean isShowInMap) {
        if (card != null) {
            Card[] cardSet = new Card[1];
            cardSet[0] = card;
            if (isShowInMap) {
                SearchActionHandler.getInstance().getCallbacks().showCardsInMap(cardSet, 0);
            } else {
                SearchActionHandler.getInstance().getCallbacks().showCards(cardSet, 0);
            }
            ((MainActivity) getActivity()).updateSearchBoxState();
        }
    }

    /**
     * The view uses the application context, so the panel does not hold the activity. The one-shot
     * pre-draw hook triggers the first expansion once the panel is about to be drawn.
     */
    private void initPanelView() {
        mainPanelView = new MainPanelView(NexgenApplication.getInstance().getApplicationContext());
        mainPanelView.initialize(AppContext.getInstance().getContext(),
                AppContext.getInstance().getLocationProvider());

        ViewTreeObserver observer = mainPanelView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // onPreDraw runs before every frame, so the listener is removed first to make
                // expandNow run only once.
                mainPanelView.getViewTreeObserver().removeOnPreDrawListener(this);

                expandNow();
                // Returning true lets this first frame draw instead of being skipped.
                return true;
            }
        });
    }

    /**
     * If READ_CONTACTS is missing, an explanation dialog is shown, and only its OK button issues
     * the request; cancelling the dialog requests nothing. The answer comes back in
     * onRequestPermissionsResult. If the permission is already held, contacts open at once.
     */
    private void requestContacts() {
        PermissionChecker checker = new PermissionChecker(getActivity());

        if (!checker.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.IDS_CONTACT_REQUEST_TITLE));
            builder.setMessage(getString(R.string.IDS_CONTACT_REQUEST_MESSAGE)).setCancelable(true)
            .setPositiveButton(getString(R.string.IDS_OK), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            openContacts();
        }
    }

    private void openContacts() {
        Intent intent = new Intent(getActivity(), ContactsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Clears every route entry on the panel, then re-adds entries for the first three favorites at
     * most. With five favorites, only the first three are processed.
     */
    private void updateFavoriteRoutes() {
        FavoritePlace[] favorites = favoriteList.toArray();
        mainPanelView.getControl().clearSuperFavoriteRouteInfo();

        // only fetch route information for the first few favorite places
        int counter = 0;
        for (FavoritePlace favorite : favorites) {
            // Checked before adding, so the loop stops after the third favorite; fewer favorites
            // simply end the loop early.
            if (counter == 3) {
                break;
            }

            addFavoriteRouteInfo(favorite);

            counter++;
        }

    }

    /**
     * Adds route entries for up to three recent places without clearing first, so they sit
     * alongside the favorite entries. A recent with no route information adds nothing but still
     * counts: if the second has none, only the first and third are added.
     */
    private void updateRecentRoutes() {
        FavoritePlace[] recents = SearchActionHandler.getInstance().getCallbacks().getRecentPlaces();

        int count = 0;
        for (FavoritePlace place : recents) {
            count++;

            RouteInformation ri = SearchActionHandler.getInstance().getCallbacks().getRouteInformation((Place) place);

            if (ri != null) {
                RouteInfo info = buildRouteInfo(ri, false);
                mainPanelView.getControl().addSuperFavoriteRouteInfo(place,
                        new RouteInfo(info.getTrafficColor(), info.getRouteDesc()));
            }

            if (count == 3) {
                break;
            }
        }
    }

    /**
     * Shows the found route for a favorite place and, for real directions, stores it.
     */
    public void onRouteFound(final FavoritePlace place, final Location currentLocation,
            final RouteInformation ri, final boolean isRealDirections) {
        // A detached fragment has no activity to post to, so the result is dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Built before posting, with "via" text, while the activity is known to be attached.
        final RouteInfo info = buildRouteInfo(ri, true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The favorites screen's view is reached through a static field and is updated
                // only when it is set. An IllegalStateException there is logged so the save and
                // refresh below still run.
                FavoritesView favoritesView = FavoritesActivity.favoritesView;
                if (null != favoritesView) {
                    try {
                        // update route info
                        favoritesView.getControl().addSuperFavoriteRouteInfo(place, info);
                    } catch (IllegalStateException ex) {
                        Logger.debug("Exception caugth in MainPanelFragment", ex.getMessage());
                    }
                }

                // Only real-direction results are stored with the current location;
                // onRouteInfoReady passes false and a null location.
                if (isRealDirections) {
                    SearchActionHandler.getInstance().getCallbacks().saveRouteInformation(place, currentLocation, ri);
                }
                // Checked again on the UI thread, because the view or activity may be gone by the
                // time the runnable runs.
                if (mainPanelView != null && getActivity() != null) {
                    updateRecentRoutes();
                }
            }
        });
    }

    /**
     * Only the first route is used; a null or empty array is ignored.
     */
    public void onRoutesFound(final FavoritePlace place, final Location currentLocation,
            final RouteInformation[] ri) {
        if (ri != null && ri.length > 0) {
            onRouteFound(place, currentLocation, ri[0], true);
        }
    }

    /**
     * A null result is ignored; others are shown but not saved.
     */
    public void onRouteInfoReady(final FavoritePlace place, final RouteInformation routeInfo) {
        if (routeInfo != null) {
            onRouteFound(place, null, routeInfo, false);
        }
    }

    public void setPanelEventListener(MainPanelControl.OnPanelEventListener listener) {
        panelEventListener = listener;
    }

    public void setExpandListener(ExpandListener expandListener2) {
        this.expandListener = expandListener2;
    }

    public void setCollapseListener(CollapseListener collapselistener) {
        this.collapseListener = collapselistener;
    }

    /**
     * Requires an attached MainActivity and a panel listener set beforehand, since both are used
     * without checks. The container moves down by the panel height, which slides the panel out of
     * view.
     */
    public void collapse(boolean animate) {
        fullScreen = false;

        View containerView = getActivity().findViewById(R.id.main_panel_container);

        panelEventListener.onPanelStateChanged(0,
                com.evridor.search.ui.widget.mainpanel.MainPanelView.PanelState.Collapse);

        Context appContext = getActivity().getApplicationContext();

        ((MainActivity)getActivity()).setBottomSheetVisible(false);

        int panelHeight = DisplayUtil.getPanelHeight(appContext);

        if (animate) {
            // Clearing the listener stops an earlier expand's end callback from reporting
            // FullScreen when this collapse animation finishes, since ViewPropertyAnimator keeps
            // its listener between animations.
            containerView.animate().setListener(null).translationY(panelHeight);
        } else {
            containerView.setTranslationY(panelHeight);
        }

        if (collapseListener != null) {
            collapseListener.onCollapse();
        }
    }

    /**
     * Always false.
     */
    public boolean isSearchPending() {
        return false;
    }

    /**
     * Without delay, the container snaps to place, the listener gets FullScreen and the method
     * returns, so expandListener is not called on that path. With delay, a zero-length animation
     * runs and FullScreen is reported when it ends.
     */
    public void expand(boolean delay) {
        fullScreen = true;

        View containerView = getActivity().findViewById(R.id.main_panel_container);

        if (!delay) {
                containerView.setTranslationY(0);
                panelEventListener.onPanelStateChanged(0,
                        com.evridor.search.ui.widget.mainpanel.MainPanelView.PanelState.FullScreen);
                return;
        } else {
            // Zero duration moves the container on the next animation frame rather than instantly;
            // the state change still waits for onAnimationEnd.
            containerView.animate().setDuration(0);
            Logger.debug(TAG, "\nSetDuration = " + containerView.animate().getDuration());

            containerView.animate().translationY(0).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    Logger.debug(TAG, "Time untill onAnimationStart = " + (System.currentTimeMillis() -
                            StartupActivity.launchTime));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    panelEventListener.onPanelStateChanged(0,
                            com.evridor.search.ui.widget.mainpanel.MainPanelView.PanelState.FullScreen);

                    // Milliseconds since StartupActivity.launchTime, written to the startup log
                    // each time this animation ends.
                    long timeDelta = System.currentTimeMillis() - StartupActivity.launchTime;
                    DevTools.appendStartupLog("\nStartup Time to Main Screen = " + timeDelta);
                    Logger.debug(TAG, "Time untill onAnimationEnd = " + timeDelta);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }

        // Reached only on the delayed branch, and called right away, before the animation ends and
        // FullScreen is reported.
        if (expandListener != null) {
            expandListener.onExpand();
        }
    }

    /**
     * Always false, so isFullScreenAllowed is false as well.
     */
    public boolean isExpandable() {

        return false;
    }

    /**
     * Needs onCreateView to have run, since favoriteList and mainPanelView are used unchecked.
     * Resets the local-deal flag and expands, animated only when animationEnabled is true.
     */
    public void refresh(boolean animationEnabled) {
        updateFavoriteRoutes();
        mainPanelView.getControl().updateRecentView();

        PlaceUtil.setLocalDealSearched(false);
        expand(animationEnabled);
    }

    public boolean isFullScreenAllowed() {
        if (isExpandable()) {
            return true;
        }

        return false;
    }

    /**
     * Takes the delayed path, so FullScreen is reported at the end of the animation.
     */
    public void expandNow() {
        expand(true);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Collapses at once, without animation.
     */
    public void collapseNow() {
        collapse(false);
    }

    public interface ExpandListener {
        void onExpand();
    }

    public interface CollapseListener {
        void onCollapse();
    }

    public void scrollToTop() {
        mainPanelView.scrollToTop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Retries building the panel because permissions may have been granted since construction.
        // Because the instance is retained, this also rebuilds the panel after onDestroyView has
        // cleared it.
        if (mainPanelView == null && new PermissionChecker(NexgenApplication.getInstance()
                .getApplicationContext()).hasLocationAndPhonePermissions()) {
            initPanelView();
        }

        /*
         * Without a panel view there is nothing to set up
         */
        if (mainPanelView == null) {
            // Returns null when the panel could not be built for lack of permissions.
            return mainPanelView;
        }

        // The header and default-item clicks below each open a separate screen using the current
        // activity; the contacts header goes through the permission flow first.
        mainPanelView.setOnFavoriteDefaultItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),AddFavoriteActivity.class));
            }
        });

        mainPanelView.setOnExploreHeaderClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),ExploreActivity.class));
            }
        });

        mainPanelView.setOnFavoriteHeaderClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),FavoritesActivity.class));
            }
        });

        mainPanelView.setOnRecentHeaderClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),RecentsActivity.class));
            }
        });

        mainPanelView.setOnContactHeaderClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestContacts();
            }
        });

        // Each override calls super before routing results. Movie and theater results pass the
        // pending name with a true flag but do not clear it.
        mainPanelView.getControl().setSearchListner(new SearchProgressListener(getActivity()) {

            @Override
            public void onMoviesResult(LTKRequest request,
                    SingleSearchInformation info,
                    ResultDescription resultDescription,
                    EventSummary[] eventSummaries, ProxMatchContent[] proxMatchContent, Card[] cards) {
                super.onMoviesResult(request, info, resultDescription, eventSummaries, proxMatchContent, cards);

                SearchActionHandler.getInstance().getCallbacks()
                .showMovieResults(request, info, eventSummaries, proxMatchContent, true, pendingSearchName);

            }

            @Override
            public void onTheatersResult(LTKRequest request,
                    SingleSearchInformation info, EventSummary[] events,
                    Card[] cards) {
                super.onTheatersResult(request, info, events, cards);

                SearchActionHandler.getInstance().getCallbacks()
                .showTheaterResults(request, info, events, cards, true, pendingSearchName);

            }

            @Override
            public void onSearchResult(LTKRequest request, SingleSearchInformation info,
                    Card[] cards) {
                super.onSearchResult(request, info, cards);

                // Exactly one card opens directly as a card; zero, several, or null cards go to
                // submitSearch.
                if (cards != null && cards.length == 1) {
                    openCard(cards[0]);
                } else {
                    submitSearch(request, info, cards);
                }
            }

        });

        mainPanelView.setOnRecentItemClickListener(new MainPanelView.OnRecentItemClickListener() {

            @Override
            public void onRecentItemClick(Card card) {
                // The input source is tagged before the card opens in map mode; favorite clicks
                // below do the same with "favorites".
                card.setInputSource("recents");
                openCardWithMode(card, true);
            }
        });

        mainPanelView.setOnFavoriteItemClickListener(new MainPanelView.OnFavoriteItemClickListener() {

            @Override
            public void onFavoriteItemClick(Card card) {
                card.setInputSource("favorites");
                openCardWithMode(card, true);
            }
        });

        mainPanelView.setOnQuickSearchClickListener(new MainPanelView.OnQuickSearchClickListener() {

            @Override
            public void onQuickSearchClick(QuickSearch quickSearch) {
                // Stored until submitSearch clears it.
                MainPanelFragment.this.pendingSearchName  = quickSearch.getName();
            }
        });

        // A new proxy is made on every view creation, and its observer replaces any earlier one.
        favoriteList = DataFactory.instance().createFavoriteListProxy();
        favoriteList.setDataSetObserver(new DataSetObserver() {

            @Override
            public void onNotify(Object event, DataSetObserver.State state) {
                onFavoriteChanged((FavoritePlace) event, state);
            }


            // Ignores the place and the state, so any change to the list rebuilds the favorite
            // routes.
            public void onFavoriteChanged(FavoritePlace fav, DataSetObserver.State st) {
                updateFavoriteRoutes();
            }
        });

        return mainPanelView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view and detaching the observer keeps favorite changes from touching a
        // panel that is gone; the retained instance builds a new one in the next onCreateView.
        mainPanelView = null;
        if (favoriteList != null) {
            favoriteList.setDataSetObserver(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which Android sends when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Toast.makeText(this.getActivity().getApplicationContext(),
                            getString(R.string.IDS_CONTACT_PERMISSION_GRANTED),
                            Toast.LENGTH_SHORT).show();
                    openContacts();
                } else {
                    // permission denied
                    Toast.makeText(this.getActivity().getApplicationContext(),
                            getString(R.string.IDS_CONTACT_PERMISSION_DENIED),
                            Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorite routes are refreshed on resume only once a view and its favorite list exist.
        if (favoriteList != null && mainPanelView != null) {
            updateFavoriteRoutes();
        }
    }
}
