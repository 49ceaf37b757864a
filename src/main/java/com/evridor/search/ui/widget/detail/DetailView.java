/*
 * Shows swipeable detail pages for search cards, movies, events, theaters or a single traffic
 * incident, each page built by its own DetailViewBuilder. The view hosts a ViewPager, and each
 * show method installs a fresh pager adapter whose constructor empties builderMap. The adapter
 * then creates builders on demand and records each one's page position there. Settings stored in
 * fields are copied into each new builder, and some setters also push the value to builders that
 * already exist. initialize() must run before cards, theaters or page selections are handled,
 * because those paths read the DetailControl it creates.
 */
package com.evridor.search.ui.widget.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.search.external.LyftResponse;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.OnCustomActionListener;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.utils.collections.ConcurrentWeakHashMap;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.RouteInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * View for creating a Detail View UI based on the {@link Card} models.
 * 
 */
public class DetailView extends FrameLayout implements DetailWidget {

    /** Tag of this view. */
    public static final String TAG = "DetailView";

    /**
     * Keyed by image resource id. Because this is a LinkedHashMap, new builders receive their
     * actions in registration order. Re-adding an id replaces its listener but keeps its first
     * place in that order.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, OnCustomActionListener> customActions = new LinkedHashMap<Integer, OnCustomActionListener>();

    /**
     * Label for each action id in customActions; the entry is null for actions added without text.
     */
    private HashMap<Integer, String>               customActionLabels = new LinkedHashMap<Integer, String>();

    /**
     * Adapter of the most recent card, movie, event or theater content. It stays set while a
     * traffic incident is shown, which is why updateRouteInfo compares it with the pager's current
     * adapter.
     */
    private DetailPagerAdapter                     cardAdapter;

    private TrafficIncidentPagerAdapter            trafficAdapter;

    /**
     * Given to every builder as its events callback. It reads eventsListener at each event, so
     * changing the listener later also affects pages that already exist.
     */
    private DetailViewlEventsListener              eventsForwarder    = new DetailEventsForwarder();

    private DetailViewlEventsListener              eventsListener;
    /**
     * Called when a single tap lands outside a page's detail container, and also handed to
     * builders as their top-margin click listener.
     */
    private View.OnClickListener                   emptySpaceClickListener;

    private Context                                mContext;

    /**
     * Null until initialize() is called; getControl() throws in that state.
     */
    private DetailControl                          control;

    private LyftSegment.OnLyftItemClickListener    lyftItemClickListener;

    private LocationProvider                       locationProvider;
    private LTKContext                             ltkContext;

    /**
     * Copied into each new builder and pushed to existing ones by setTopEmptySpace.
     */
    private int                                    topEmptySpace      = 0;

    private AbsListView.OnScrollListener           scrollListener;

    private boolean                                lyftRequestEnabled = true;

    private boolean                                showDistance       = false;

    private SearchListener                         searchListener;

    /**
     * Maps each live builder to its page position. Position lookups scan every key. It is emptied
     * by each adapter constructor and by clear(), so positions of old content never match pages of
     * new content.
     */
    private Map<DetailViewBuilder, Integer>        builderMap         = new HashMap<DetailViewBuilder, Integer>();

    /**
     * Shared by the empty-space touch handlers of both adapters. Because onSingleTapUp returns
     * true, onTouchEvent reports true on the release of a tap, which separates a tap from a drag
     * or fling.
     */
    private GestureDetector                        gestureDetector    = new GestureDetector(
                                                                              new GestureDetector.SimpleOnGestureListener() {
                                                                                  @Override
                                                                                  public boolean onSingleTapUp(MotionEvent e) {
                                                                                      return true;
                                                                                  }
                                                                              });

    /**
     * Stays -1 until setDatePickerVisibility is called; the value is passed unchanged to each new
     * builder.
     */
    private int                                    datePickerVisibility = -1;
    /**
     * Last position requested through setCurrentItem. When the pager later builds that page,
     * instantiateView sees the match and repeats the selection callback, because the first
     * callback found no builder for the page.
     */
    private int                                    currentPosition = -1;

    private ViewPager                              viewPager;
    private boolean                                useTransparentBackground;

    private ViewPager.OnPageChangeListener         pageChangeListener;
    
    /**
     * Runs for pager selections and for the direct calls in setCurrentItem and instantiateView. It
     * updates the control first, then the external listener, then the builder shown at that
     * position.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int position) {
            // getCardAt yields null for movie and event pages and for out-of-range positions, so
            // the control may be given a null card.
            control.setSelectedCard(cardAdapter.getCardAt(position));
            
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            
            // Only a builder already registered for this position is notified; a page not yet
            // instantiated is caught later by instantiateView.
            for (DetailViewBuilder builder: builderMap.keySet()) {
                Integer currentPosition = builderMap.get(builder);
                // The Integer from the map is unboxed here for the comparison with position.
                if (currentPosition == position) {
                    builder.onPositionChanged(position);
                }
            }
        }
        
        // Scroll progress is not used or forwarded.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }


        // Scroll state changes are not used or forwarded.
        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
    };
    
    /**
     * Each constructor defers to init, which rejects any context that is not an Activity.
     */
    public DetailView(Context context) {
        super(context);
        init(context);
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Records the target before moving so that instantiateView can recognize the page. It then
     * calls pageListener itself, because the pager reports a selection only when the item changes,
     * and a fresh adapter already starts at item 0.
     */
    private void setCurrentItem(int position) {
        currentPosition = position;
        viewPager.setCurrentItem(position, false);
        pageListener.onPageSelected(position);
    }

    private boolean actionModuleVisible = true;

    /**
     * Creates the pager that fills this view. No adapter is set until a show method runs.
     */
    private void init(Context context) {
        if (!(context instanceof Activity))
            throw new IllegalArgumentException("Must pass Activity to DetailView When initialize it.");

        mContext = context;
        
        viewPager = new ViewPager(mContext);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setAdapter(null);
        // This replaces any listener on the pager, so outside code reaches selections through
        // setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Show the detail information of an event.
     * 
     * @param eventContent
     *            The data model(Related with the EventContent model) of an event.
     * @param showDistance
     *            The flag to show distance.
     */
    void showEvent(EventContent eventContent, Card[] searchCards, Date date, boolean showDistance) {
        // Stored before the adapter is set, because pages read this field at the moment they are
        // built.
        this.showDistance = showDistance;

        // The adapter constructor empties builderMap before the pager asks for pages. The adapter
        // then holds a single page of SingleMovie type.
        cardAdapter = new DetailPagerAdapter(eventContent, searchCards, date);
        viewPager.setAdapter(cardAdapter);
        setCurrentItem(0);
    }

    /**
     * Show the detail information of a prox match.
     * 
     * @param proxContent
     *            The data model(Related with the ProxMatchContent model) of a prox match.
     * @param searchCards
     *            The list of search cards of this prox match.
     * @param showDistance
     *            The flag to show distance.
     */
    void showProxMatch(ProxMatchContent proxContent, Card[] searchCards, Date date, boolean showDistance) {
        // Stored first for the same reason as in showEvent: the page reads the field when it is
        // created.
        this.showDistance = showDistance;

        // Single page built from the prox match and its cards, with dates[0] set to date.
        cardAdapter = new DetailPagerAdapter(proxContent, searchCards, date);
        viewPager.setAdapter(cardAdapter);
        setCurrentItem(0);
    }

    /**
     * Unlike the other show methods, this uses the pager directly. The control's selected card,
     * currentPosition and the page listeners are not updated here, and cardAdapter keeps its last
     * value.
     */
    void showTrafficIncident(TrafficIncident trafficIncident) {
        trafficAdapter = new TrafficIncidentPagerAdapter(trafficIncident);

        viewPager.setAdapter(trafficAdapter);
        viewPager.setCurrentItem(0, false);
    }

    /**
     * showDistance is not touched here, so the theater page is built with whatever value was last
     * set.
     */
    void showTheater(Card theater, EventContent[] movieEvents, Date date) {
        cardAdapter = new DetailPagerAdapter(theater, movieEvents, date);
        viewPager.setAdapter(cardAdapter);
        setCurrentItem(0);
    }

    /**
     * position selects the page to open and must be below movieProxes.length. Pages get a null
     * date because this adapter holds no dates.
     */
    void showMovies(ProxMatchContent[] movieProxes, int position, boolean showDistance) {
        this.showDistance = showDistance;

        cardAdapter = new DetailPagerAdapter(movieProxes);
        viewPager.setAdapter(cardAdapter);
        setCurrentItem(position);
    }

    /**
     * datesOfContents is indexed like movieProxes: page i shows movieProxes[i] with
     * datesOfContents[i]. It therefore needs at least as many entries as there are movies.
     */
    void showMoviesWithDates(ProxMatchContent[] movieProxes, int position, Date[] datesOfContents,
            boolean showDistance) {
        this.showDistance = showDistance;

        cardAdapter = new DetailPagerAdapter(movieProxes, datesOfContents);
        viewPager.setAdapter(cardAdapter);
        setCurrentItem(position);
    }

    /**
     * Show the detail information of the Search Cards with a specified index.
     * 
     * @param cards
     *            The list of the search cards.
     * @param index
     *            The position of the list want to display.
     */
    void showCards(Card[] cards, int index) {
        // Each card page looks up its route through the control when it is built, so initialize()
        // must have been called. showDistance keeps its last value.
        cardAdapter = new DetailPagerAdapter(cards);
        viewPager.setAdapter(cardAdapter);
        setCurrentItem(index);
    }

    /**
     * Register a callback to be invoked when custom action button is clicked.
     * 
     * @param imageResId
     *            The id of the custom action.
     * @param listener
     *            The callback that will run.
     */
    public void addCustomAction(int imageResId, OnCustomActionListener listener) {
        // Registers the action with a null label.
        addCustomAction(imageResId, null, listener);
    }

    /**
     * Register a callback to be invoked when custom action button is clicked.
     * 
     * @param imageResId
     *            The id of the custom action.
     * @param text
     *            The text of the custom action.
     * @param listener
     *            The callback that will run.
     */
    public void addCustomAction(int imageResId, String text, OnCustomActionListener listener) {
        // Only builders created after this call receive the action; pages already built keep their
        // current actions. Reusing an id replaces both the listener and the label.
        customActions.put(imageResId, listener);
        customActionLabels.put(imageResId, text);
    }

    /**
     * Clears each builder's route, then sets it again from the super-favorite routes keyed by the
     * card's place. A builder whose position is past the end of cards, or whose card is null,
     * keeps a null route. Does nothing while the pager shows another adapter.
     */
    void updateRouteInfo() {
        // Also returns when the pager has no adapter after clear(), as long as cardAdapter is
        // still set.
        if (viewPager.getAdapter() != cardAdapter) {
            return;
        }
        for (DetailViewBuilder builder: builderMap.keySet()) {
            builder.setRouteInfo(null);
            Card[] cards = cardAdapter.cards;
            // Adapters for movies, events and theaters have no cards. The method then returns
            // during the first builder, after giving a theater page its theater's route.
            if (cards == null) {
                if (cardAdapter.theaterPair != null) {
                    builder.setRouteInfo(control.getSuperFavoriteRouteInfos().get(cardAdapter.theaterPair.first.getPlace()));
                }
                return;
            }
            // Example: with three cards, the builder at position 2 gets the route keyed by
            // cards[2].getPlace(). The lookup gives null when that place has no super-favorite
            // route.
            int currentPosition = builderMap.get(builder);
            if (currentPosition < cards.length && cards[currentPosition] != null) {
                builder.setRouteInfo(control.getSuperFavoriteRouteInfos().get(cards[currentPosition].getPlace()));
            }
        }
    }

    /**
     * Drops every page and builder. cardAdapter and trafficAdapter still refer to the old
     * adapters, so updateRouteInfo does nothing until a show method runs again. System.gc() only
     * requests a collection.
     */
    void clear() {
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        builderMap.clear();
        System.gc();
    }

    /**
     * Get the DetailControl of this view.
     * 
     * @return DetailControl.
     */
    @Override
    public DetailControl getControl() {
        // control is created only by initialize().
        if (control == null) {
            throw new IllegalStateException("Not initialized! Call initialize() first.");
        }
        return control;
    }

    DetailViewBuilder getCurrentDetailViewBuilder() {
        // Returns null when the current page's builder has not been created yet.
        return builderAt(viewPager.getCurrentItem());
    }

    /**
     * Header top of the builder shown at the pager's current item, or 0 when no builder is
     * registered there.
     */
    public int getCurrentDetailViewTop() {
    	int top = 0;
    	
    	for (DetailViewBuilder builder: builderMap.keySet()) {
    		if (builderMap.get(builder) == viewPager.getCurrentItem()) {
    			top = builder.getHeaderTop();
    			break;
    		}
    	}
    	
    	return top;
    }

    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        // A new control replaces the old one on each call. Builders that already exist keep the
        // context and provider they were created with; only later builders use the new ones.
        control = new DetailControl(ltkContext, locationProvider, this);
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
    }

    DetailViewBuilder builderAt(int position) {
        // Stays null when no builder is registered at position. If several share the position, the
        // last one met in the map's iteration is returned.
        DetailViewBuilder builder = null;

        for (DetailViewBuilder viewBuilder: builderMap.keySet()) {
            Integer currentPosition = builderMap.get(viewBuilder);
            if (currentPosition == position) {
                builder = viewBuilder;
            }
        }
        
        return builder;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Every live builder is notified, including off-screen pages the pager still keeps.
        for (DetailViewBuilder builder: builderMap.keySet()) {
            if (builder != null) {
                builder.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass; only the current page's builder is asked to adjust its
        // address.
        super.onLayout(changed, l, t, r, b);
        DetailViewBuilder currentBuilder = getCurrentDetailViewBuilder();
        if (currentBuilder != null) {
            currentBuilder.changeAddressToTwoLinesIfNeeded();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Forwarded to every live builder, not only the current page.
        for (DetailViewBuilder builder: builderMap.keySet()) {
            if (builder != null) {
                builder.onWindowFocusChanged(hasWindowFocus);
            }
        }
    }

    /**
     * Perform lyft item click event.
     * 
     * @param rideType
     *            The lyft ride type.
     * @param ridesEstimate
     *            The lyft response.
     * @param destinationCoordinates
     *            The geo coordinates of destination.
     */
    public void performLyftItemClick(LyftResponse.RideType rideType, final LyftResponse ridesEstimate,
            final double[] destinationCoordinates) {
        // Static delegation; no state of this view is used.
        LyftSegment.performLyftItemClick(rideType, ridesEstimate, destinationCoordinates);
    }

    /**
     * Refresh distance information.
     */
    public void refreshDistance() {
        // Only builders of pages already instantiated are refreshed.
        for (DetailViewBuilder builder: builderMap.keySet()) {
            builder.refreshDistance();
        }
    }

    /**
     * Set action module visibility.
     * 
     * @param visible
     *            The flag to set action module be hide or invisible, default value is {@code true}.
     */
    public void setActionModuleVisible(boolean visible) {
        // Read only when a builder is created in DetailPagerAdapter, so pages already built keep
        // the old value. Traffic pages never receive it.
        this.actionModuleVisible = visible;
    }

    /**
     * Enable or disable date picker button.
     * 
     * @param visibility
     *            The flag to indicate the visibility of Date Picker button.
     */
    public void setDatePickerVisibility(int visibility) {
        // Applied only to builders created after this call.
        datePickerVisibility = visibility;
    }

    /**
     * Set the flag to enable or disable lyft request.
     * 
     * @param enabled
     *            The flag to enable or disable lyft request.
     */
    public void setLyftRequestEnabled(boolean enabled) {
        // Stored for card and movie pages built later and pushed to every existing builder,
        // traffic builders included, even though those are not given the value when they are
        // created.
        lyftRequestEnabled = enabled;

        for (DetailViewBuilder builder: builderMap.keySet()) {
            builder.setLyftRequestEnabled(enabled);
        }
    }

    /**
     * Register a callback to be invoked when top margin section is clicked.
     * 
     * @param listener
     *            The callback that will run.
     */
    @Override
    public void setOnEmptySpaceClickListener(View.OnClickListener listener) {
        // Existing builders get the listener now. The touch handlers read the field at each event,
        // so they use it at once.
        this.emptySpaceClickListener = listener;

        for (DetailViewBuilder builder: builderMap.keySet()) {
            builder.setTopMarginClickListener(emptySpaceClickListener);
        }
    }

    /**
     * Register a callback to be invoked when Lyft item click event happened.
     * 
     * @param listener
     *            The callback that will run.
     */
    public void setOnLyftItemClickListener(LyftSegment.OnLyftItemClickListener listener) {
        // Read only when a card, movie or theater builder is created; existing pages and traffic
        // pages do not get it.
        lyftItemClickListener = listener;
    }
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // Called by pageListener after the control is updated, so it also fires for selections
        // made through show methods and page builds, not just swipes. Only onPageSelected is
        // forwarded.
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Set the scroll listener of the detail views.
     * 
     * @param listener
     *            The callback that will run
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Given only to builders created after this call.
        scrollListener = listener;
    }

    /**
     * Set search results listener for this detail view.
     * 
     * @param listener
     *            search results listener for this detail view.
     */
    public void setSearchListener(SearchListener listener) {
        // Given only to card, movie and theater builders created afterwards. Movie pages get a
        // wrapper around it instead.
        searchListener = listener;
    }

    /**
     * Set the empty space above the detail's header.
     * 
     * @param topEmptySpace
     *            the top empty space
     */
    @Override
    public void setTopEmptySpace(int topEmptySpace) {
        // Stored for future builders and pushed to all existing ones.
        this.topEmptySpace = topEmptySpace;

        for (DetailViewBuilder builder: builderMap.keySet()) {
            builder.setTopEmptySpace(topEmptySpace);
        }
    }

    public void setUseTransparentBackground(boolean useTransparentBackground) {
        // Chooses the builder class for pages created afterwards: DetailViewBuilder when true,
        // otherwise SolidBackgroundDetailViewBuilder.
        this.useTransparentBackground = useTransparentBackground;
    }

    /**
     * Sets the events listener for the Details View.
     * 
     * @param listener
     *            DetailViewlEventsListener.
     */
    @Override
    public void setViewlEventsListener(DetailViewlEventsListener listener) {
        // The forwarder reads this at each event, so a change reaches pages already built; null
        // makes every detail event a no-op.
        eventsListener = listener;
    }

    /**
     * Each callback passes its arguments unchanged to eventsListener, or drops the event when no
     * listener is set.
     */
    class DetailEventsForwarder implements DetailViewlEventsListener {
        @Override
        public void onFavoriteIconClick(ImageView imgFavoriteIcon, Card searchCard) {
            if (eventsListener != null) {
                eventsListener.onFavoriteIconClick(imgFavoriteIcon, searchCard);
            }
        }

        @Override
        public void onHeaderClick(Card card) {
            if (eventsListener != null) {
                eventsListener.onHeaderClick(card);
            }
        }

        @Override
        public void onLocalDealClick(Card card, CouponOffer couponOffer) {
            if (eventsListener != null) {
                eventsListener.onLocalDealClick(card, couponOffer);
            }
        }

        @Override
        public void onMovieClick(EventContent eventContent, Card[] theaterCards, Date focusDate) {
            if (eventsListener != null) {
                eventsListener.onMovieClick(eventContent, theaterCards, focusDate);
            }
        }

        @Override
        public void onPhoneCallClick(String phoneNumber, Card card) {
            if (eventsListener != null) {
                eventsListener.onPhoneCallClick(phoneNumber, card);
            }
        }

        @Override
        public void onPhotoGalleryClick(Card card) {
            if (eventsListener != null) {
                eventsListener.onPhotoGalleryClick(card);
            }
        }

        @Override
        public void onReviewsClick(Card card) {
            if (eventsListener != null) {
                eventsListener.onReviewsClick(card);
            }
        }

        @Override
        public void onShareClick(View v, Card card) {
            if (eventsListener != null) {
                eventsListener.onShareClick(v, card);
            }
        }

        @Override
        public void onTheaterClick(Card theaterCard, EventContent[] eventContents, Date focusDate) {
            if (eventsListener != null) {
                eventsListener.onTheaterClick(theaterCard, eventContents, focusDate);
            }
        }

        @Override
        public void onWebPageUrlClick(String url, Card card) {
            if (eventsListener != null) {
                eventsListener.onWebPageUrlClick(url, card);
            }
        }
    }

    /**
     * The PagerAdapter that provides a detail view for each page.
     */
    private class DetailPagerAdapter extends PagerAdapter {
        /**
         * Each constructor sets one of cards, movies, theaterPair, movieSinglePair or eventPair
         * (plus dates for some). getCount and instantiateItem decide the page kind by testing
         * which one is non-null.
         */
        private Card[]                                                        cards;
        /**
         * Holds cards found for a movie by its page's search result, so a movie page built again
         * gets those cards immediately. The value is null before the first result.
         */
        private ConcurrentWeakHashMap<ProxMatchContent, Card[]>               movieCardsCache = new ConcurrentWeakHashMap<ProxMatchContent, Card[]>();
        private ProxMatchContent[]                                            movies;
        private Date[]                                                        dates;
        private Pair<Card, EventContent[]>                                    theaterPair;
        private Pair<ProxMatchContent, Card[]>                                movieSinglePair;
        private Pair<EventContent, Card[]>                                    eventPair;

        DetailPagerAdapter(Card[] cards) {
            // Builders registered for the previous content are dropped so their positions cannot
            // be reused by this adapter's pages.
            clearBuilders();

            this.cards = cards;
        }

        DetailPagerAdapter(Card theaterCard, EventContent[] eventContents, Date date) {
            clearBuilders();

            theaterPair = new Pair<Card, EventContent[]>(theaterCard, eventContents);
            this.dates = new Date[] {date};
        }

        DetailPagerAdapter(EventContent eventContent, Card[] cards, Date date) {
            clearBuilders();

            eventPair = new Pair<EventContent, Card[]>(eventContent, cards);
            this.dates = new Date[] {date};
        }

        public DetailPagerAdapter(ProxMatchContent movieContent, Card[] cards, Date date) {
            clearBuilders();

            movieSinglePair = new Pair<ProxMatchContent, Card[]>(movieContent, cards);
            this.dates = new Date[] {date};
        }

        DetailPagerAdapter(ProxMatchContent[] movies) {
            clearBuilders();

            this.movies = movies;
        }

        DetailPagerAdapter(ProxMatchContent[] movies, Date[] dates) {
            clearBuilders();

            this.movies = movies;
            this.dates = dates;
        }

        private void clearBuilders() {
            builderMap.clear();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
                System.gc();
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Only calls the base class.
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            // A movie list yields one page per movie and a card list one per card. Each
            // single-content kind yields exactly one page, and no content yields 0, so the pager
            // builds no pages.
            if (movies != null) {
                return movies.length;
            } else if (cards != null) {
                return cards.length;
            } else if (movieSinglePair != null) {
                return 1;
            } else if (eventPair != null) {
                return 1;
            } else if (theaterPair != null) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The type decides which builder method creates the page and is passed to the
            // builder's constructor.
            DetailType type;
            if (cards != null) {
                type = DetailType.Card;
            } else if (movies != null) {
                type = DetailType.Movie;
            } else if (movieSinglePair != null || eventPair != null) {
                type = DetailType.SingleMovie;
            } else if (theaterPair != null) {
                type = DetailType.SingleTheater;
            } else {
                // Unreachable in practice, since an adapter with no content reports 0 pages.
                return null;
            }

            return instantiateView(container, position, type);
        }

        private View instantiateView(ViewGroup container, int position, DetailType type) {
            // Reuse path for a page that was destroyed earlier: the builder's view is re-added
            // without being reconfigured. Values changed only for future builders are therefore
            // not applied to it.
            for (DetailViewBuilder viewBuilder: builderMap.keySet()) {
                Integer currentPosition = builderMap.get(viewBuilder);
                if (currentPosition == position) {
                    container.addView(viewBuilder.getView());
                    return viewBuilder.getView();
                }
            }

            // Settings below are copied from the view's fields at build time; later changes reach
            // this builder only through setters that loop over builderMap.
            DetailViewBuilder builder;
            if (useTransparentBackground) {
                builder = new DetailViewBuilder(getContext(), ltkContext, locationProvider, type);
            } else {
                builder = new SolidBackgroundDetailViewBuilder(getContext(), ltkContext, locationProvider, type);
            }

            builder.setActionModuleVisible(actionModuleVisible);
            builder.setOnLyftItemClickListener(lyftItemClickListener);
            builder.setTopEmptySpace(topEmptySpace);
            builder.setTopMarginClickListener(emptySpaceClickListener);
            // The builder is registered before its view is created.
            builderMap.put(builder, position);
            builder.setDatePickerVisibility(datePickerVisibility);
            builder.setSearchListener(searchListener);
            builder.setLyftRequestEnabled(lyftRequestEnabled);

            // Iterates in registration order because customActions is a LinkedHashMap.
            for (int id: customActions.keySet()) {
                builder.addCustomAction(id, customActionLabels.get(id), customActions.get(id));
            }

            View detailView = null;

            switch (type) {
                case Card:
                    // Requires initialize() to have created control. The route is null when the
                    // card's place has no super-favorite route.
                    RouteInfo route = control.getSuperFavoriteRouteInfos().get(cards[position].getPlace());
                    builder.setRouteInfo(route);
                    detailView = builder.createCardView(cards[position], eventsForwarder);
                    break;
                case Movie:
                    // final so the listener created below can capture the movie it caches cards
                    // for.
                    final ProxMatchContent movie = movies[position];
                    // Passes cached cards, which are null on the first build, and the date at this
                    // position, or null when the adapter holds no dates.
                    detailView = builder.createProxMatchView(movie, movieCardsCache.get(movie),
                            dates != null ? dates[position] : null, eventsForwarder, showDistance);
                    // Replaces the listener set above with a wrapper around searchListener whose
                    // onMovieDetailResult stores the result cards for this movie in
                    // movieCardsCache.
                    builder.setSearchListener(new SearchListenerAdapter(searchListener) {
                        @Override
                        public void onMovieDetailResult(LTKRequest request,
                                SingleSearchInformation singleSearchInformation, ProxMatchContent content, Card[] cards) {
                            movieCardsCache.put(movie, cards);
                        }
                    });
                    break;
                case SingleMovie:
                    // A single movie is built either from a single prox match or from a single event content.
                    if (movieSinglePair != null) {
                        // dates[0] is the single date passed to the constructor and may itself be
                        // null.
                        detailView = builder.createProxMatchView(movieSinglePair.first, movieSinglePair.second, dates[0],
                                eventsForwarder, showDistance);
                    } else {
                        detailView = builder.createMovieView(eventPair.first, eventPair.second, dates[0],
                                eventsForwarder, showDistance);
                    }

                    break;
                case SingleTheater:
                    // The theater card's route is looked up here, in the same way as for a card
                    // page.
                    builder.setRouteInfo(control.getSuperFavoriteRouteInfos().get(theaterPair.first.getPlace()));
                    detailView = builder.createTheaterView(theaterPair.first, theaterPair.second, dates[0],
                            eventsForwarder);
                    break;
            }

            // Set after the view exists.
            builder.setOnScrollListener(scrollListener);

            // Looked up once per page; the touch handler tests taps against this container's
            // bounds.
            final View detailContainer = detailView.findViewById(R.id.ltk_suk_detail_container);
            detailView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only card pages whose current card is not a theater respond, and the check
                    // uses the pager's current item rather than this page's position. Example: a
                    // tap at raw y=50 while the container's visible rectangle starts at y=300 lies
                    // outside it, so on release the empty-space listener fires.
                    if (cards != null && cards.length > 0 && !cards[viewPager.getCurrentItem()].isTheater()) {
                        Rect rect = new Rect();
                        detailContainer.getGlobalVisibleRect(rect);
                        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            if (gestureDetector.onTouchEvent(event)) {
                                if (emptySpaceClickListener != null) {
                                    emptySpaceClickListener.onClick(v);
                                }
                            }
                        }
                    }

                    // Returns false so the view's own touch handling still runs.
                    return false;
                }
            });

            // -1 and -1 are MATCH_PARENT for both width and height.
            container.addView(detailView, -1, -1);

            // Repeats the selection now that this page's builder is registered, because the
            // earlier call from setCurrentItem found none.
            if (position == currentPosition) {
                pageListener.onPageSelected(position);
            }

            return detailView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page view itself.
            return view == object;
        }

        public Card getCardAt(int position) {
            // A theater adapter returns its theater card for any position; movie and event
            // adapters, and out-of-range positions, give null.
            if (cards != null && position >= 0 && position < cards.length) {
                return cards[position];
            } else if (theaterPair != null) {
                return theaterPair.first;
            }
            return null;
        }
        
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Only calls the base class.
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            // Only calls the base class.
            super.startUpdate(container);
        }
    }

    /**
     * Pager adapter for a single traffic incident page. It uses fewer builder settings than
     * DetailPagerAdapter: no action module visibility, Lyft settings or search listener.
     */
    private class TrafficIncidentPagerAdapter extends PagerAdapter {

        private TrafficIncident trafficIncident;

        public TrafficIncidentPagerAdapter(TrafficIncident trafficIncident) {
            // Builders of the previous content are dropped so the page position 0 starts fresh.
            clearBuilders();

            this.trafficIncident = trafficIncident;
        }

        private void clearBuilders() {
            builderMap.clear();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                // The builder stays registered, so the page is restored from it later.
                container.removeView((View) object);
                System.gc();
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Only calls the base class.
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            // One page when an incident is set, otherwise none.
            if (trafficIncident != null) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-adds a previously built page view, in the same way as DetailPagerAdapter.
            for (DetailViewBuilder viewBuilder: builderMap.keySet()) {
                Integer currentPosition = builderMap.get(viewBuilder);
                if (currentPosition == position) {
                    container.addView(viewBuilder.getView());
                    return viewBuilder.getView();
                }
            }

            DetailViewBuilder builder;

            if (useTransparentBackground) {
                builder = new DetailViewBuilder(getContext(), ltkContext, locationProvider, DetailType.TrafficIncident);
            } else {
                builder = new SolidBackgroundDetailViewBuilder(getContext(), ltkContext, locationProvider,
                        DetailType.TrafficIncident);
            }

            builder.setTopEmptySpace(topEmptySpace);
            builder.setTopMarginClickListener(emptySpaceClickListener);
            // Registered before the view is created.
            builderMap.put(builder, position);
            builder.setDatePickerVisibility(datePickerVisibility);

            for (int id: customActions.keySet()) {
                builder.addCustomAction(id, customActionLabels.get(id), customActions.get(id));
            }

            // The view is built from the incident, with no route or events callback.
            View detailView = builder.createTrafficView(trafficIncident);

            builder.setOnScrollListener(scrollListener);

            final View detailContainer = detailView.findViewById(R.id.ltk_suk_detail_container);
            detailView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Unlike card pages, any tap outside the container triggers the empty-space
                    // listener whenever an incident is set.
                    if (trafficIncident != null) {
                        Rect rect = new Rect();
                        detailContainer.getGlobalVisibleRect(rect);
                        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            if (gestureDetector.onTouchEvent(event)) {
                                if (emptySpaceClickListener != null) {
                                    emptySpaceClickListener.onClick(v);
                                }
                            }
                        }
                    }

                    // Returns false so the view's own touch handling still runs.
                    return false;
                }
            });

            // Fills the pager with MATCH_PARENT width and height. No selection callback is fired
            // for this page.
            container.addView(detailView, -1, -1);
            return detailView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their view.
            return view == object;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            // Only calls the base class.
            super.startUpdate(container);
        }
    }
    
    /**
     * The listener interface for when the selected page changes.
     */
    public static interface OnPageChangeListener {

        /**
         * Invoked when the detail view swipes to another page.
         * 
         * @param position
         *            The position of the selected page.
         */
        public void onPageSelected(int position);
    }

    /**
     * The detail view builder type.
     * 
     */
    enum DetailType {
        /** The search card type. */
        Card,

        /** The movie type. */
        Movie,

        /** The single movie type. */
        SingleMovie,

        /** The single theater type. */
        SingleTheater,

        /** The traffic incident type. */
        TrafficIncident,
    }
}
