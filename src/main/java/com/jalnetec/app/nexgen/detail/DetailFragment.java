/*
 * Hosts a DetailView that shows place cards, movie lists and details, and theater pages, and
 * forwards its clicks, page changes and search errors to the navigation callbacks from
 * SearchActionHandler. Callers pass content to showContent, which stores the selection, rebuilds
 * route rows for favorite places, sizes the empty space above the details through
 * updateTopEmptySpace, and picks a content type from the runtime types of its two arguments. The
 * scroll listener tracks how far the first list row has scrolled and reports that offset back so
 * the caller can sync its header, while suppressScroll, pageChanging and webPageOpen hold
 * reporting back. onStop copies a bookmarked card's place, and onResume compares against that copy
 * to refresh the card when it changed. Most methods dereference detailView or detailsPanel, so
 * they need onCreateView to have run and onDestroyView not yet.
 */
package com.jalnetec.app.nexgen.detail;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.evridor.analytics.AnalyticsService;
import com.evridor.common.InvocationContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.Place;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.common.data.VendorContent;
import com.evridor.common.route.RouteInformation;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.RouteInfo;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.detail.DetailView;
import com.evridor.search.ui.widget.detail.DetailViewlEventsListener;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.ui.ErrorPanel;
import com.jalnetec.app.nexgen.util.FormatUtils;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.search.CouponDetailActivity;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.alvedor.Generic.R;

import java.util.Date;

public class DetailFragment extends Fragment {
  /**
   * Values of contentType; onPageSelected only reports page changes for TYPE_CARD and TYPE_MOVIE.
   */
  public static final int TYPE_CARD = 0;
  public static final int TYPE_MOVIE = 1;
  public static final int TYPE_THEATER = 2;
  /**
   * Header height in pixels, written by each updateTopEmptySpace call; it is static, so every
   * instance sees the last value read, and it stays 0 until that method first runs.
   */
  public static int HEADER_HEIGHT = 0;
  private static final String TAG = "DetailFragment";
  private DetailView detailView;
  /**
   * Set at the end of onCreateView; before that showContent, setSelectedCard and
   * updateTopEmptySpace only store values and leave the view untouched.
   */
  private boolean viewCreated;
  private View detailsPanel;
  /**
   * item1 from showContent or the card from setSelectedCard, so a Card, a Card array or null.
   */
  private Object selectedItem = null;
  /**
   * Together with dateIndex, the theater branches of showContent pass dates[dateIndex] as the
   * shown date.
   */
  private Date[] dates = null;
  private int dateIndex = 0;
  private int contentType;
  /**
   * Last accepted scroll offset; setSelectedPosition drops writes while suppressScroll is set, but
   * showContent resets it to 0 regardless.
   */
  private int selectedPosition = 0;
  /**
   * Screen height left for the details after the top gap and header are taken off; getScrollRatio
   * measures offsets against it.
   */
  private int availableHeight = 0;
  /**
   * Last offset the scroll listener saw, so an unchanged offset is not reported twice.
   */
  private int scrollOffset;
  /**
   * Page index last reported through onPageSelected.
   */
  private int currentPage = 0;
  private boolean locked = false;
  /**
   * True for 300 ms after a page change; webPageOpen is true from a web link click until 500 ms
   * after its dialog finishes. While either is set the scroll listener records offsets without
   * reporting them.
   */
  private boolean pageChanging = false;
  private boolean webPageOpen;
  /**
   * Copy of a bookmarked card's place taken in onStop and checked in onResume.
   */
  private Place savedPlace;
  private boolean suppressScroll = false;
  /**
   * When true, updateTopEmptySpace shrinks the empty space by HEADER_HEIGHT.
   */
  private boolean hasHeader = false;

  /**
   * Reports the absolute top offset of the first list row to syncDetailScroll, only while that row
   * is item 0 and only when the offset changed.
   */
  AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

    @Override
    public void onScrollStateChanged (AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // ignore while scroll handling is suppressed
      if (suppressScroll) {
        return;
      }

      // only process scroll if first child is top, e.g. top child not scrolled off-screen
      if (view.getFirstVisiblePosition() > 0) {
        return;
      }

      // if no child available, then ignore
      if (view.getChildCount() <= 0) {
        return;
      }

      // getTop is zero or negative as the row moves up; a top of -120 gives an offset of 120.
      int val = Math.abs(view.getChildAt(0).getTop());
      // The offset is still stored here, so the first report after these states end compares
      // against the current position and not an older one.
      if (pageChanging || webPageOpen) {
        scrollOffset = val;
        return;
      }

      if (scrollOffset == val) {
        return;
      }

      // The same offset goes both to selectedPosition and to the caller.
      setSelectedPosition(val);
      scrollOffset = val;

      Logger.debug(TAG, "scroll val : " + val);
      SearchActionHandler.getInstance().getCallbacks().syncDetailScroll(val);
    }
  };

  /**
   * Builds a favorite route line: the duration formatted by FormatUtils, then the IDS_VIA string,
   * a space and the route description. Traffic code "G", "R" or "Y" maps to Green, Red or Yellow,
   * and any other code keeps Green.
   */
  private RouteInfo buildRouteInfo(RouteInformation route) {
    String trafficColor = route.getTrafficColor();
    FormatUtils.formatDuration(getActivity(), (long) route.getTime());
    String time = FormatUtils.formatDuration(getActivity(), (long) route.getTime(), 3, false);
    String via = getActivity().getString(R.string.IDS_VIA);
    StringBuffer routeTime = new StringBuffer().append(time).append(via).append(" ")
        .append(route.getRouteDescription());

    RouteInfo.TrafficColor color = RouteInfo.TrafficColor.Green;
    if (trafficColor.equals("G")) {
      color = RouteInfo.TrafficColor.Green;
    } else if (trafficColor.equals("R")) {
      color = RouteInfo.TrafficColor.Red;
    } else if (trafficColor.equals("Y")) {
      color = RouteInfo.TrafficColor.Yellow;
    }

    return new RouteInfo(color, routeTime.toString());
  }

  /**
   * Returns false only when TelephonyManager reports PHONE_TYPE_NONE, meaning the device has no
   * phone radio; onPhoneCallClick then skips the dial intent.
   */
  private static boolean isPhoneAvailable(Context c) {
    TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    int phoneType = telephonyManager.getPhoneType();
    if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
      return false;
    }
    return true;
  }

  /**
   * Rebuilds favorite route rows from scratch, so places no longer in the favorites drop out. Each
   * favorite gets its live RouteInformation if there is one, otherwise its cached RouteInfo,
   * otherwise a Spinner entry with empty text.
   */
  private void refreshRouteInfos() {
    detailView.getControl().clearSuperFavoriteRouteInfo();

    FavoritePlace[] favoritePlaces = SearchActionHandler.getInstance().getCallbacks().getFavoritePlaces();
    for (FavoritePlace place : favoritePlaces) {
      RouteInformation route = SearchActionHandler.getInstance().getCallbacks().getRouteInformation(place);
      if (route != null) {
        RouteInfo routeInfo = buildRouteInfo(route);
        detailView.getControl().addSuperFavoriteRouteInfo(place, routeInfo);

      } else {
        RouteInfo routeInfo = SearchActionHandler.getInstance().getCallbacks().getCachedRouteInfo(place);
        if (routeInfo == null) {
          detailView.getControl().addSuperFavoriteRouteInfo(place,
              new RouteInfo(RouteInfo.TrafficColor.Spinner, ""));
        } else {
          detailView.getControl().addSuperFavoriteRouteInfo(place, routeInfo);
        }
      }
    }
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int position) {
    if (suppressScroll)
      return;
    selectedPosition = position;
  }

  /**
   * Adds the route only when place equals one of the current favorites; a null place or a
   * non-favorite is ignored. The loop keeps scanning after a match, which does not change the
   * result.
   */
  public void addFavoriteRoute(final FavoritePlace place, RouteInformation route) {
    FavoritePlace[] favoritePlaces = SearchActionHandler.getInstance().getCallbacks().getFavoritePlaces();
    boolean favoritePlace = false;
    for (FavoritePlace fp : favoritePlaces) {
      if (place != null && place.equals(fp)) {
        favoritePlace = true;
      }
    }
    if (favoritePlace) {
      RouteInfo routeInfo = buildRouteInfo(route);
      detailView.getControl().addSuperFavoriteRouteInfo(place, routeInfo);
    }

  }

  /**
   * Same favorite check as addFavoriteRoute, but takes a RouteInfo that is already built.
   */
  public void addFavoriteRouteInfo(final FavoritePlace place, RouteInfo routeInfo) {
    FavoritePlace[] favoritePlaces = SearchActionHandler.getInstance().getCallbacks().getFavoritePlaces();
    boolean favoritePlace = false;
    for (FavoritePlace fp : favoritePlaces) {
      if (place != null && place.equals(fp)) {
        favoritePlace = true;
      }
    }
    if (favoritePlace) {
      detailView.getControl().addSuperFavoriteRouteInfo(place, routeInfo);
    }

  }

  /**
   * Before onCreateView or after onDestroyView detailView is null, and the request is dropped
   * without calling the callback.
   */
  public void requestLocationDetail2(Location location, SearchListener callback) {
    if (detailView != null)
      detailView.getControl().requestLocationDetail(location, callback);
  }

  public void requestStaticPoiDetail(StaticPOI poi, SearchListener callback) {
    if (detailView != null)
      detailView.getControl().requestStaticPOIDetail(poi, callback);
  }

  /**
   * The card is always stored, but it is passed to setCurrentCard only once the view exists; a
   * null card is stored and not passed on.
   */
  public void setSelectedCard(Card selectedCard) {
    selectedItem = selectedCard;
    if (viewCreated) {
      if (selectedItem instanceof Card) {
        SearchActionHandler.getInstance().getCallbacks().setCurrentCard((Card) selectedItem);
      }
    }
  }

  public void requestPlaceDetail2(Card card, SearchListener callback) {
    if (detailView != null)
      detailView.getControl().requestPlaceDetail(card, callback);
  }

  /**
   * Empty space is screen height minus a gap from resources minus the header height. Landscape
   * uses detail_space_land. Portrait uses detail_space_extend when the card has extended place
   * data with at least one pair, and detail_space otherwise. For example, a 1920 px screen, a 300
   * px gap and a 150 px header give availableHeight 1470, and an empty space of 1320 when
   * hasHeader is set.
   */
  public void updateTopEmptySpace(Object item1, Object item2) {
    DisplayMetrics outMetrics = new DisplayMetrics();
    this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    int height = outMetrics.heightPixels;

    int spaceResId = 0;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      spaceResId = R.dimen.detail_space_land;
    } else {
      if (item1 != null) {
        if (item1 instanceof Card[]) {
          Card[] card = (Card[]) item1;
          // Only the first card decides, so the array must not be empty.
          if (card[0].getPoi().getExtendedPlaceData() != null
              && card[0].getPoi().getExtendedPlaceData().getDataPairCount() > 0) {
            spaceResId = R.dimen.detail_space_extend;
          } else {
            spaceResId = R.dimen.detail_space;
          }
        } else if (item1 instanceof Card) {
          Card card = (Card) item1;
          if (card.getPoi().getExtendedPlaceData() != null && card.getPoi().getExtendedPlaceData().getDataPairCount() > 0) {
            spaceResId = R.dimen.detail_space_extend;
          } else {
            spaceResId = R.dimen.detail_space;
          }
        } else {
          spaceResId = R.dimen.detail_space;
        }
      } else {
        spaceResId = R.dimen.detail_space;
      }
    }

    height = height - getResources().getDimensionPixelSize(spaceResId);
    height = height - getResources().getDimensionPixelSize(R.dimen.screen_header_height);
    availableHeight = height;

    HEADER_HEIGHT = getResources().getDimensionPixelSize(R.dimen.screen_header_height);
    int emptySpaceHeight = availableHeight;
    if (hasHeader) {
      emptySpaceHeight = emptySpaceHeight - HEADER_HEIGHT;
    }

    // Before the view exists, availableHeight and HEADER_HEIGHT are still updated, but no space is
    // applied.
    if (viewCreated) {
      // showContent sets selectedItem to item1 before calling here, so this tests item1. In the
      // movie branches below, availableHeight drops to HEADER_HEIGHT, so getScrollRatio returns
      // 1.0 for any offset.
      if ((selectedItem instanceof Card[]) && (item2 == null)) {
        // card list, keep the full empty space
      } else if ((item1 == null) && (item2 instanceof ProxMatchContent[])) {
        // movie detail page, only the header height stays empty
        emptySpaceHeight = HEADER_HEIGHT;
        availableHeight = HEADER_HEIGHT;
        detailView.setTopEmptySpace(emptySpaceHeight);
        return;
      } else if ((item1 instanceof Card[]) && (item2 instanceof ProxMatchContent[])) {
        // movie list page, only the header height stays empty
        emptySpaceHeight = HEADER_HEIGHT;
        availableHeight = HEADER_HEIGHT;
        detailView.setTopEmptySpace(emptySpaceHeight);
        return;
      } else if ((item1 instanceof Card) && (item2 instanceof EventContent[])) {
        // theater page keeps the full empty space
      } else if ((item1 instanceof Card[]) && (item2 instanceof EventContent)) {
        // movie detail page, only the header height stays empty
        emptySpaceHeight = HEADER_HEIGHT;
        availableHeight = HEADER_HEIGHT;
        detailView.setTopEmptySpace(emptySpaceHeight);
        return;
      } else if ((item1 != null) || (item2 != null)) {
        // other content leaves the empty space unchanged
        return;
      }
      detailView.setTopEmptySpace(emptySpaceHeight);
    }
  }

  /**
   * selectedItem and hasHeader must be set before updateTopEmptySpace, which reads them. The
   * branches choose contentType, the panel background, whether the header gallery shows, and what
   * DetailView receives. A pair that matches no branch leaves contentType as it was.
   */
  public void showContent(Object item1, Object item2, int dateIndex, Date[] dates, boolean hasHeader) {
    this.selectedItem = item1;
    this.dateIndex = dateIndex;
    this.dates = dates;

    refreshRouteInfos();

    this.hasHeader = hasHeader;

    // Looked up from the root view, so the header sits outside this fragment's layout.
    // detailsPanel is read before the viewCreated check, so this method needs onCreateView to have
    // run.
    final View moviesGallery = detailsPanel.getRootView().findViewById(R.id.fade_header_layout);
    updateTopEmptySpace(item1, item2);

    if (viewCreated) {
      if ((selectedItem instanceof Card[]) && (item2 == null)) {
        contentType = TYPE_CARD;
        detailsPanel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent_bg));
        moviesGallery.setVisibility(View.GONE);
        detailView.getControl().setData((Card[]) selectedItem, dateIndex);

      } else if ((selectedItem == null) && (item2 instanceof ProxMatchContent[])) {
        // Movie detail page
        contentType = TYPE_MOVIE;
        detailsPanel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_white));
        moviesGallery.setVisibility(View.VISIBLE);
        ProxMatchContent[] proxMatchContents = (ProxMatchContent[]) item2;
        detailView.getControl().setMovie(proxMatchContents, dateIndex, this.dates);

      } else if ((selectedItem instanceof Card[]) && (item2 instanceof ProxMatchContent[])) {
        // Movie detail page
        contentType = TYPE_MOVIE;
        Card[] cards = (Card[]) item1;
        ProxMatchContent[] proxMatchContents = (ProxMatchContent[]) item2;
        // Only the first movie of the array is shown.
        ProxMatchContent proxMatchContent = proxMatchContents[0];
        detailsPanel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_white));
        moviesGallery.setVisibility(View.VISIBLE);
        detailView.getControl().setMovie(proxMatchContent, cards, null);

      } else if ((selectedItem instanceof Card) && (item2 instanceof EventContent[])) {
        contentType = TYPE_THEATER;
        detailsPanel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent_bg));
        final Card card = (Card) selectedItem;
        EventContent[] ec = (EventContent[]) item2;
        moviesGallery.setVisibility(View.VISIBLE);
        // In both theater branches dates must be non-null and dateIndex within its bounds.
        detailView.getControl().setTheater(card, ec, this.dates[this.dateIndex]);

      } else if ((selectedItem instanceof Card[]) && (item2 instanceof EventContent)) {
        contentType = TYPE_THEATER;
        detailsPanel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_white));
        EventContent ec = (EventContent) item2;
        moviesGallery.setVisibility(View.VISIBLE);
        detailView.getControl().setMovie(ec, (Card[]) selectedItem, this.dates[this.dateIndex]);

      } else if ((selectedItem == null) && (item2 == null)) {
        contentType = TYPE_CARD;
        detailsPanel.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent_bg));
        moviesGallery.setVisibility(View.GONE);
      }
    }

    // Reset directly, so it also happens while suppressScroll is set.
    selectedPosition = 0;
  }

  public void setSuppressScroll(boolean flag) {
    suppressScroll = flag;
  }

  /**
   * Maps an offset to a share of the scrollable range availableHeight - HEADER_HEIGHT, capped at
   * 1. With 1470 and 150 the range is 1320, so an offset of 660 gives 0.5 and 2000 gives 1.0. A
   * range of zero or less always gives 1.0, and negative offsets are not clamped.
   */
  public float getScrollRatio(int offset) {
    if (offset > availableHeight - HEADER_HEIGHT)
      offset = availableHeight - HEADER_HEIGHT;
    if (availableHeight > HEADER_HEIGHT)
      return ((float) offset) / (availableHeight - HEADER_HEIGHT);
    else
      return 1.0f;
  }

  /**
   * Returns the current offset even when suppressScroll stops it from being stored.
   */
  public int refreshScrollOffset() {
    int val = Math.abs(detailView.getCurrentDetailViewTop());
    setSelectedPosition(val);
    return val;
  }

  /**
   * Show or hide the date picker
   */
  public void setDatePickerVisible(boolean visible) {
    // INVISIBLE still keeps the picker's layout space, unlike GONE.
    detailView.setDatePickerVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public void refreshDistances() {
    detailView.refreshDistance();
  }

  /**
   * Only stored here and returned by isLocked.
   */
  public void setLocked(boolean val) {
    this.locked = val;
  }

  public DetailView getDetailView() {
    return this.detailView;
  }

  public float getAvailableHeight() {
    return this.availableHeight;
  }

  public void clearControl() {
    detailView.getControl().clear();
  }

  public boolean isLocked() {
    return this.locked;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A retained instance keeps its fields, such as savedPlace, currentPage and dates, across
    // configuration changes while the view is rebuilt.
    this.setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.detail, container, false);
    detailView = (DetailView) v.findViewById(R.id.detail_view);
    detailsPanel = v.findViewById(R.id.details_panel);

    // Initialize runs before any listener is attached.
    detailView.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
    detailView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Selecting the page that is already current does nothing.
        if (currentPage == position)
          return;

        // currentPage is updated for card and movie content. The last argument is true when moving to a
        // lower page.
        if (contentType == TYPE_CARD) {
          SearchActionHandler.getInstance().getCallbacks().onDetailPageSelected(position, true, currentPage > position);
          currentPage = position;
        } else if (contentType == TYPE_MOVIE) {
          SearchActionHandler.getInstance().getCallbacks().onMoviePageSelected(position);
          currentPage = position;
        }

        // Theater content reaches here without updating currentPage. Scroll reports are held back
        // for 300 ms while the new page settles.
        pageChanging = true;
        getView().postDelayed(new Runnable() {
          @Override
          public void run() {
            pageChanging = false;
          }

        }, 300);
      }

    });
    // Only search errors are forwarded; the other search results are ignored here.
    detailView.setSearchListener(new SearchListenerAdapter() {
      @Override
      public void onMovieDetailResult(LTKRequest request, SingleSearchInformation information,
          ProxMatchContent content, Card[] cards) {
      }

      @Override
      public void onMoviesResult(LTKRequest request, SingleSearchInformation information,
          ResultDescription description, EventSummary[] summaries, ProxMatchContent[] contents, Card[] cards) {
      }

      @Override
      public void onRequestTimeout() {
      }

      @Override
      public void onSearchCanceled() {
      }

      @Override
      public void onSearchError(SearchException exception) {
        SearchActionHandler.getInstance().getCallbacks().onSearchError(exception);
      }

      @Override
      public void onSearchRequestCreated(LTKRequest request) {
      }

      @Override
      public void onSearchResult(LTKRequest request, SingleSearchInformation information, Card[] cards) {
      }

      @Override
      public void onSearchStart() {
      }

      @Override
      public void onSuggestionSearchStart() {
      }

      @Override
      public void onSuggestionsResult(Suggestion[] suggestions) {
      }

      @Override
      public void onTheaterDetailResult(LTKRequest request, SingleSearchInformation information, Card card) {
      }

      @Override
      public void onTheatersResult(LTKRequest request, SingleSearchInformation information,
          EventSummary[] summaries, Card[] cards) {
      }
    });

    detailView.setViewlEventsListener(new DetailViewlEventsListener() {
      @Override
      public void onFavoriteIconClick(ImageView view, Card card) {
        SearchActionHandler.getInstance().getCallbacks().onFavoriteIconClick(card);
        // Drops the route row for this place after the favorite toggles; refreshRouteInfos
        // rebuilds rows from the current favorites on the next showContent.
        detailView.getControl().removeSuperFavoriteRouteInfo(card.getPlace());
      }

      @Override
      public void onHeaderClick(Card card) {
      }

      @Override
      public void onShareClick(View shareImageView, Card card) {
        // The share is logged as a CALL event with invocation method "button".
        SearchActionHandler.getInstance().getCallbacks().shareCard(card, null);
        InvocationContext invocationContext = new InvocationContext();
        invocationContext.setInputSource(card.getInputSource());
        invocationContext.setInvocationMethod("button");
        invocationContext.setScreenId("details-card");
        invocationContext.setSourceModule("search");
        AnalyticsService.getInstance().handleLog(Analytics.EventType.CALL, card.getPoi(), true,
            invocationContext);
      }

      @Override
      public void onLocalDealClick(Card card, CouponOffer couponOffer) {
        SearchActionHandler.getInstance().getCallbacks().setCurrentCard(card);
        // The offer and card are stored through NexgenApplication.putShared under
        // CouponDetailActivity's key constants, not put into the intent.
        NexgenApplication.putShared(CouponDetailActivity.EXTRA_OFFER, couponOffer);
        NexgenApplication.putShared(CouponDetailActivity.EXTRA_CARD, card);
        startActivity(new Intent(getActivity(), CouponDetailActivity.class));
      }

      @Override
      public void onMovieClick(EventContent eventContent, Card[] cards, Date date) {
        SearchActionHandler.getInstance().getCallbacks().showMovie(eventContent, cards, date);
      }

      @Override
      public void onPhoneCallClick(String phoneNumber, Card card) {
        SearchActionHandler.getInstance().getCallbacks().setCurrentCard(card);
        // ACTION_DIAL opens the dialer with the place's first stored number filled in and does not
        // place the call. The analytics log below runs even when there is no phone or no number.
        if (isPhoneAvailable(getActivity())) {
          if (card.getPlace().getPhoneNumberCount() > 0) {
            Uri uri = Uri.fromParts("tel", card.getPlace().getPhoneNumber(0).toString(), null);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
          }
        }
        InvocationContext invocationContext = new InvocationContext();
        invocationContext.setInputSource(card.getInputSource());
        invocationContext.setInvocationMethod("link-click");
        invocationContext.setScreenId("details-card");
        invocationContext.setSourceModule("search");

        AnalyticsService.getInstance().handleLog(Analytics.EventType.CALL, card.getPoi(), true,
            invocationContext);
      }

      @Override
      public void onPhotoGalleryClick(Card card) {
        SearchActionHandler.getInstance().getCallbacks().showPhotoGallery(card);
      }

      @Override
      public void onReviewsClick(Card card) {
        SearchActionHandler.getInstance().getCallbacks().setCurrentCard(card);
        // Uses the first vendor content's page URL, and needs at least one vendor content.
        VendorContent vendor = (VendorContent) card.getVendorContents().get(0);
        String url = vendor.getWebPageUrl();
        SearchActionHandler.getInstance().getCallbacks().showErrorDialog(url, card.getName(), 2, null);
        if (card.getPoi() != null) {
          Analytics.logWebUrl(card.getPoi(), true, url);
          Logger.info(TAG, "Analytics - Log web url: " + url);
        }
      }

      @Override
      public void onWebPageUrlClick(final String url, Card card) {
        // Set before the dialog opens and cleared 500 ms after it finishes, so scrolling during
        // that time is not reported.
        webPageOpen = true;
        SearchActionHandler.getInstance().getCallbacks().showErrorDialog(url, null, 1, new ErrorPanel.Callback() {

          @Override
          public void onDone() {
            getView().postDelayed(new Runnable() {
              @Override
              public void run() {
                webPageOpen = false;
              }
            }, 500);
          }
        });
        SearchActionHandler.getInstance().getCallbacks().setCurrentCard(card);
        if (card.getPoi() != null) {
          InvocationContext invocationContext = new InvocationContext();
          invocationContext.setInputSource(card.getInputSource());
          invocationContext.setInvocationMethod("link-click");
          invocationContext.setScreenId("details-card");
          invocationContext.setSourceModule("search");
          Analytics.logWebUrl(card.getPoi(), true, url);
          Logger.info(TAG, "Analytics - Log web url: " + url);
        }
      }

      @Override
      public void onTheaterClick(Card card, EventContent[] eventContent, Date date) {
        SearchActionHandler.getInstance().getCallbacks().showTheater(card, eventContent, date);
      }
    });
    // Taps on the empty space above the details go straight to the callbacks.
    detailView.setOnEmptySpaceClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SearchActionHandler.getInstance().getCallbacks().onEmptySpaceClick();
      }
    });

    detailView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged (AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      }
    });

    // The scrollListener field is the listener that DetailView keeps.
    detailView.setOnScrollListener(scrollListener);

    // Set only after every listener is attached.
    viewCreated = true;
    return v;
  }

  @Override
  public void onDestroyView() {
    // The request methods check for this null; most other methods do not.
    this.detailView = null;
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (detailView != null && detailView.getControl() != null
        && detailView.getControl().getSelectedCard() != null
        && detailView.getControl().getSelectedCard().getPlace() != null) {
      Card card = detailView.getControl().getSelectedCard();
      // Refreshes only when the place saved in onStop differs from the current card's place, then
      // clears savedPlace so this runs once. An equal place keeps savedPlace.
      if (savedPlace != null && !savedPlace.equals(card.getPlace())) { // saved place changed
        savedPlace = null;
        NavigationScreen navigationScreen = SearchActionHandler.getInstance().getCallbacks();
        navigationScreen.resetSavedState();
        navigationScreen.refreshCard(card);
        navigationScreen.refreshCardDetails(card);
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (detailView != null && detailView.getControl() != null
        && detailView.getControl().getSelectedCard() != null
        && detailView.getControl().getSelectedCard().getPlace() != null
        && detailView.getControl().getSelectedCard().isBookmarked()) {
      try {
        // Only bookmarked cards are saved. savedPlace is assigned before copy runs, so if copy
        // throws, the new Place stays assigned and the exception is only printed.
        this.savedPlace = new Place();
        savedPlace.copy(detailView.getControl().getSelectedCard().getPlace());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
