/*
 * Renders a search Card as a map bubble. The bubble shows the title and address, distance, a
 * bookmark toggle, Trip Advisor rating, fuel price, an ad badge, a super-favorite route line and a
 * Go button. Construction inflates the layout and shows a loading spinner. initialize() then
 * creates the BubbleController, attaches a favorite-list observer and a distance-unit listener.
 * The controller holds the card and route info, and its setters call refresh(), which rebinds
 * every section from that state through bindCard. initialize() must run before getControl(),
 * refresh() or setDistanceVisible(), because those read the controller.
 */
package com.evridor.search.ui.widget.bubble;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.POI;
import com.evridor.common.data.Place;
import com.evridor.common.data.VendorTripAdvisor;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;
import com.evridor.search.ui.model.RouteInfo;

/**
 * BubbleView is a component on Map that shows a Card as a bubble.
 */
public class BubbleView extends FrameLayout implements BubbleWidget {

    /**
     * Listen to Bubble events such as bubble being tapped and the 'GO' button
     * inside the bubble being tapped.
     */
    public interface BubbleViewListener {

        /**
         * Called when the Bubble View is tapped, except when the 'Go' button is
         * tapped.
         *
         * @param bubbleView
         * @param card
         */
        void onBubbleViewClicked(BubbleView bubbleView, Card card);

        /**
         * Called when the 'Go' button on a BubbleView is tapped.
         *
         * @param card
         */
        void onGoButtonClicked(Card card);
    }

    /**
     * Default constructor. Use this one for all programmatically created
     * components.
     */
    public BubbleView(Context context) {
        super(context);
        // init only inflates the layout and shows the loading state; no card can be bound until
        // initialize() has created the controller.
        init(context);
    }

    /**
     * Default constructor. This one is used indirectly for layout-provided
     * components.
     */
    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used when the view is inflated from XML; it ends in the same loading state as the
        // programmatic constructor.
        init(context);
    }

    /**
     * Created in initialize() with this view as its widget; stays null before that, which is why
     * getControl() throws.
     */
    private BubbleController bubbleController;

    /**
     * Optional; the notify helpers skip the callback while it is null.
     */
    private BubbleViewListener bubbleViewListener;

    /**
     * detect favorite list changes
     */
    private DataSetObserver<FavoritePlace> favoriteObserver;
    /**
     * Obtained from PlaceUtil in setupFavoriteObserver, which also attaches favoriteObserver to
     * it.
     */
    private FavoriteList<FavoritePlace> favoriteList;

    /**
     * Loaded once in init; updateBookmark picks one from card.isBookmarked(), and the click
     * listener compares against the off state to flip between them.
     */
    private Drawable favoriteOnDrawable;
    private Drawable favoriteOffDrawable;

    private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;
    private LTKContext ltkContext;
    private LocationProvider locationProvider;
    private Context context;
    /**
     * Besides hiding the distance text, this flag is passed to setAddressTextView as
     * keepSpaceForDistance, so it also affects the address layout.
     */
    private boolean distanceVisible = true;

    /**
     * Click listener for Bookmark button
     */
    private OnClickListener bookmarkClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is only attached to the bookmark image by updateBookmark, so this id
            // check guards against reuse on another view.
            if (v.getId() == R.id.ltk_suk_header_bookmark) {
                ImageView bookmark = (ImageView) BubbleView.this.findViewById(R.id.ltk_suk_header_bookmark);
                // Flips the icon before the list changes so the tap shows at once. If the current
                // drawable shares its constant state with the off banner, the on banner is set;
                // otherwise the off banner is set.
                bookmark
                        .setImageDrawable(bookmark
                                .getDrawable()
                                .getCurrent()
                                .getConstantState() == getContext().getResources()
                                .getDrawable(R.drawable.ltk_suk_favorite_banner_off).getConstantState() ? favoriteOnDrawable :
                                favoriteOffDrawable);
                // The controller decides add or remove from card.isBookmarked(), not from the icon
                // just set, and logs analytics only on add.
                bubbleController.toggleFavorite(bubbleController.getCard());
            }
        }
    };

    /**
     * Binds the card to the LayoutView.
     *
     * @param card
     */
    private void bindCard(final Card card) {
        // A null card means the data is still loading, so the content sections are hidden and the
        // progress area is shown. Exceptions from the lookups are printed rather than thrown.
        if (card == null) {
            try {
                this.findViewById(R.id.ltk_suk_main_area_container).setVisibility(View.GONE);
                this.findViewById(R.id.ltk_suk_bubble_gas_container).setVisibility(View.GONE);
                this.findViewById(R.id.ltk_suk_bubble_ad_container).setVisibility(View.GONE);
                this.findViewById(R.id.ltk_suk_super_fav_container).setVisibility(View.GONE);
                this.findViewById(R.id.ltk_suk_progress_container).setVisibility(View.VISIBLE);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // A real card swaps the progress area out for the main content.
        this.findViewById(R.id.ltk_suk_main_area_container).setVisibility(View.VISIBLE);

        this.findViewById(R.id.ltk_suk_progress_container).setVisibility(View.GONE);

        // The ad badge appears only for a POI flagged premium; a card without a POI hides it.
        this.findViewById(R.id.ltk_suk_bubble_ad_container).setVisibility(
                (card.getPoi() != null && card.getPoi().isPremiumPOI()) ? View.VISIBLE : View.GONE);

        // The update helpers read the card in two ways: some take this parameter, while
        // updateSuperFavorite and updateTripAdvisor read the controller's card. This works because
        // refresh passes the controller's card. updateSuperFavorite also calls updateDistance, so
        // the distance is set twice per bind.
        updateAddress(card);
        updateSuperFavorite();
        updateDistance(card);
        updateBookmark(card);
        setupGoButton();
        setupBubbleClick(card);
        updateTripAdvisor();
        updateFuel(card);
    }

    /**
     * setup bubble click
     */
    private void setupBubbleClick(final Card card) {
        // The listener captures the card bound at this moment; each bindCard installs a new
        // listener, so taps report the latest bound card.
        this.findViewById(R.id.ltk_suk_bubble_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SUKDebugUtils.logP("[BubbleView]", "BubbleClicked ");
                notifyBubbleClicked(BubbleView.this, card);
            }

        });
    }

    /**
     * Sets the listener to listen for this Bubble's events.
     *
     * @param bubbleViewListener
     */
    /*
     * (non-Javadoc)
     * @see com.evridor.search.ui.widget.bubble.BubbleWidget#
     * setBubbleViewListener
     * (com.evridor.search.ui.widget.bubble.BubbleView.BubbleViewListener)
     */
    @Override
    public void setBubbleViewListener(BubbleViewListener bubbleViewListener) {
        this.bubbleViewListener = bubbleViewListener;
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.search.ui.widget.bubble.BubbleWidget#setDistanceVisible(boolean)
     */
    @Override
    public void setDistanceVisible(boolean visible) {
        this.distanceVisible = visible;
        // Re-applies visibility at once; a null card leaves the distance text INVISIBLE.
        updateDistance(bubbleController.getCard());
    }

    private void setupFavoriteObserver() {
        this.favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        // Reacts to favorite list notifications, but only for the place on the currently bound
        // card.
        favoriteObserver = new DataSetObserver<FavoritePlace>() {
            @Override
            public void onNotify(FavoritePlace o, State state) {
                onFavoriteUpdated(o, state);
            }

            public void onFavoriteUpdated(FavoritePlace updatedFavorite, State state) {
                Card card = bubbleController.getCard();
                // Nothing is bound yet, or the notification carries no place, so there is nothing
                // to redraw.
                if (card == null || updatedFavorite == null) {
                    return;
                }

                // check if the card is affected
                if (!PlaceUtil.equals(card.getPlace(), updatedFavorite)) {
                    // PlaceUtil.equals decides whether the changed favorite is the bubble's place;
                    // other favorites are ignored.
                    return;
                }

                // Only UPDATED replaces the card's place and redraws the address. Any other state
                // skips to the super-favorite and bookmark refresh below.
                switch (state) {
                    case UPDATED:
                        card.setPlace(updatedFavorite);
                        updateAddress(card);
                        BubbleView.this.invalidate();
                        break;
                    default:
                        break;
                }

                // Runs for every matching notification, so adding or removing this place as a
                // favorite shows or hides the route line and updates the bookmark icon.
                updateSuperFavorite();
                updateBookmark(card);

                // Visibility and text changes above can alter the bubble's size, so a new layout
                // pass is requested.
                BubbleView.this.requestLayout();

            }
        };
        this.favoriteList.setDataSetObserver(favoriteObserver);
    }

    /**
     * Sets up Trip Advisor layout.
     */
    private void updateTripAdvisor() {
        // Reads the controller's card without a null check; it is only reached from bindCard after
        // the null card case has returned.
        POI poi = bubbleController.getCard().getPoi();
        RelativeLayout container = (RelativeLayout) findViewById(R.id.ltk_suk_review_go_container);

        // Without a POI or Trip Advisor data, the whole review-and-go row is hidden.
        if (poi == null || poi.getVendorTripAdvisor() == null) {
            // gone layout if we have no trip advisor data
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        VendorTripAdvisor tripAdvisor = poi.getVendorTripAdvisor();
        RatingBar taRating = (RatingBar) findViewById(R.id.ltk_suk_ta_rating);
        taRating.setRating(tripAdvisor.getAverageRating());

        // The count is wrapped in parentheses, for example 12 reviews shows as "(12)".
        ViewUtils.setText(R.id.ltk_suk_ta_review_count, this, "(" + tripAdvisor.getReviewCounts() + ")", View.INVISIBLE);
    }

    /**
     * Sets up the Go Button.
     */
    private void setupGoButton() {
        ((ImageView) findViewById(R.id.ltk_suk_dropped_go_btn)).setVisibility(View.GONE);

        // The dropped-pin Go button is always hidden and the regular one shown. Its listener reads
        // the controller's card at click time rather than capturing it.
        ImageView goButton = (ImageView) findViewById(R.id.ltk_suk_go_btn);
        goButton.setVisibility(View.VISIBLE);
        goButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                notifyGoButtonClicked(bubbleController.getCard());
            }

        });
    }

    /**
     * Sets up the Super Favorite.
     */
    private void updateSuperFavorite() {
        // The route info is set separately from the card through the controller's
        // setSuperFavoriteRouteInfo.
        final RouteInfo routeInfo = bubbleController.getSuperFavoriteRouteInfo();

        // force update distance
        updateDistance(bubbleController.getCard());

        // The route line is shown only for a favorite place whose route info exists without error.
        if (routeInfo == null || routeInfo.hasError() || !PlaceUtil.isFavoritePlace(bubbleController.getCard().getPlace())) {
            findViewById(R.id.ltk_suk_super_fav_container).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.ltk_suk_super_fav_container).setVisibility(View.VISIBLE);

        // show a spinner while the route info is pending
        if (RouteInfo.TrafficColor.Spinner == routeInfo.getTrafficColor()) {
            // Spinner is the pending traffic state. Indicator and text are made INVISIBLE so they
            // keep their space while the spinner shows.
            findViewById(R.id.ltk_suk_super_fav_indicator).setVisibility(View.INVISIBLE);
            findViewById(R.id.ltk_suk_super_fav_info).setVisibility(View.INVISIBLE);
            findViewById(R.id.ltk_suk_super_fav_spinner).setVisibility(View.VISIBLE);
        }
        else {
            // A resolved route shows the traffic-colour indicator and the route description, and
            // hides the spinner.
            findViewById(R.id.ltk_suk_super_fav_indicator).setVisibility(View.VISIBLE);
            findViewById(R.id.ltk_suk_super_fav_info).setVisibility(View.VISIBLE);
            findViewById(R.id.ltk_suk_super_fav_spinner).setVisibility(View.GONE);
            ViewUtils.setImage(R.id.ltk_suk_super_fav_indicator, this, routeInfo.getTrafficColorRes(), View.GONE);
            final TextView infoView = (TextView) findViewById(R.id.ltk_suk_super_fav_info);
            ViewUtils.setText(infoView, routeInfo.getRouteDesc(), View.GONE);

            // append a line break once the content spans two or more lines
            infoView.post(new Runnable() {

                @Override
                public void run() {
                    // The post delays the check until after layout, when getLineCount reflects the
                    // wrapped text. A description that wraps to two lines is re-set with a
                    // trailing newline, so it then ends in an empty line.
                    if (infoView.getLineCount() >= 2) {
                        ViewUtils.setText(infoView, routeInfo.getRouteDesc() + "\n", View.GONE);
                    }
                }

            });
        }
    }

    /**
     * Updates the presentation of the fuel type info
     *
     * @param card
     */
    private void updateFuel(Card card) {
        // The fuel row needs a non-empty formatted regular price; a missing card or fuel also
        // hides it.
        View fuelContainer = findViewById(R.id.ltk_suk_bubble_gas_container);
        if (card == null || card.getFuel() == null || StringUtils.isEmpty(card.getFuel().getFormattedRegularPrice())) {
            fuelContainer.setVisibility(View.GONE);
            return;
        }

        fuelContainer.setVisibility(View.VISIBLE);
        Fuel fuel = card.getFuel();
        ViewUtils.setText(R.id.ltk_suk_bubble_gas_price_type, fuelContainer, fuel.getFormattedRegularPrice());
        // The cheapest badge follows the fuel's own flag and is shown only together with a price.
        fuelContainer.findViewById(R.id.ltk_suk_bubble_gas_cheapest).setVisibility(
                fuel.isCheapest() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the ControlObject used to manipulate this view.
     */
    @Override
    public BubbleController getControl() {
        // Guards callers that reach the controller before initialize() has created it.
        if (bubbleController == null) {
            throw new IllegalStateException("You must call initialize() before making this call");
        }
        return bubbleController;
    }

    /**
     * Updates the bookmark status.
     *
     * @param card
     */
    private void updateBookmark(Card card) {
        ImageView bookmark = (ImageView) this.findViewById(R.id.ltk_suk_header_bookmark);

        // The icon is always made visible, and the click listener is re-attached on every bind.
        bookmark.setVisibility(View.VISIBLE);
        bookmark.setImageDrawable(card.isBookmarked() ? favoriteOnDrawable : favoriteOffDrawable);
        bookmark.setOnClickListener(bookmarkClickListener);
    }

    /**
     * updates distance value
     */
    private void updateDistance(Card card) {
        TextView distanceTextView = (TextView) this.findViewById(R.id.ltk_suk_header_text3);

        // INVISIBLE rather than GONE keeps the header's space when distance is turned off or no
        // card is bound.
        if (!distanceVisible || card == null) {
            distanceTextView.setVisibility(View.INVISIBLE);
            return;
        }

        distanceTextView.setVisibility(View.VISIBLE);
        // The card's own formatting, using the location provider, is tried first; a non-empty
        // result is used as is.
        String distance = card.getFormattedDistance(ltkContext, locationProvider, context);
        if (!StringUtils.isEmpty(distance)) {
            distanceTextView.setText(distance);
            return;
        }
        else {
            // The stored distance is a fallback only when it is positive. Zero, a negative value
            // or a missing place or location hide the text with GONE.
            if (card.getPlace() == null || card.getPlace().getLocation() == null || card.getPlace().getLocation().getDistance() <= 0) {
                distanceTextView.setVisibility(View.GONE);
                return;
            }
        }

        // fall back to the place's stored distance
        String diff = DistanceUtils.getFormatDistance(context, bubbleController.getCard().getPlace().getLocation().getDistance(),
                ltkContext.getMeasurement());
        // The stored distance is formatted in the unit from ltkContext.getMeasurement(); an empty
        // result also hides the text.
        if (!StringUtils.isEmpty(diff)) {
            distanceTextView.setText(diff);
        }
        else {
            distanceTextView.setVisibility(View.GONE);
        }
    }

    /**
     * updates the address
     */
    private void updateAddress(Card card) {
        TextView titleTextView = (TextView) this.findViewById(R.id.ltk_suk_header_title);
        TextView textView1 = (TextView) this.findViewById(R.id.ltk_suk_header_text1);
        TextView textView2 = (TextView) this.findViewById(R.id.ltk_suk_header_text2);

        // distanceVisible decides whether the second address line keeps its space when there is no
        // title.
        setAddressTextView(titleTextView, textView1, textView2, card, distanceVisible);
    }

    /*
     * (non-Javadoc)
     * @see com.evridor.search.ui.widget.bubble.BubbleWidget#refresh()
     */
    @Override
    public void refresh() {
        // Each call rebinds every section from the controller's current card; the controller's
        // setters call this after storing new state.
        bindCard(bubbleController.getCard());
    }

    private void notifyBubbleClicked(BubbleView bubbleView, Card card) {
        // Taps are dropped silently when no listener has been set.
        if (bubbleViewListener != null) {
            bubbleViewListener.onBubbleViewClicked(bubbleView, card);
        }
    }

    private void notifyGoButtonClicked(Card card) {
        if (bubbleViewListener != null) {
            bubbleViewListener.onGoButtonClicked(card);
        }
    }

    /**
     * Default initialization for this Component. Loads layout from XML and any
     * other important changes here.
     */
    private void init(Context context) {
        // Kept for later resource lookups and distance formatting, which do not go through
        // getContext().
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this FrameLayout, so all later findViewById lookups find the bubble's
        // child views.
        inflater.inflate(R.layout.ltk_suk_bubble, this);

        // Loaded once and reused, so the bookmark click listener can switch images without loading
        // them again.
        favoriteOnDrawable = getContext().getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_on);
        favoriteOffDrawable = getContext().getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_off);

        /* View default states */
        this.findViewById(R.id.ltk_suk_main_area_container).setVisibility(View.GONE);
        // The main, review and fuel areas start hidden, leaving only the progress area until a
        // card is bound.
        this.findViewById(R.id.ltk_suk_review_go_container).setVisibility(View.GONE);
        this.findViewById(R.id.ltk_suk_bubble_gas_container).setVisibility(View.GONE);

        // show progress
        AnimationDrawable progresssAnim = (AnimationDrawable) context.getResources().getDrawable(R.anim.ltk_suk_progress_wheel);
        // The animation gets bounds from its minimum size before it is set as the image.
        progresssAnim.setBounds(0, 0, progresssAnim.getMinimumWidth(), progresssAnim.getMinimumHeight());
        ((ImageView) findViewById(R.id.ltk_suk_bubble_progress)).setImageDrawable(progresssAnim);

        findViewById(R.id.ltk_suk_progress_container).setVisibility(View.VISIBLE);
        // The animation is started after its container is made visible.
        progresssAnim.start();
        ((TextView) findViewById(R.id.ltk_suk_bubble_progress_txt)).setText(context.getResources().getString(
                R.string.ltk_suk_loading));

    }

    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        // Passing this view as the widget lets the controller's setters trigger refresh().
        this.bubbleController = new BubbleController(ltkContext, this);
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        // Must come after ltkContext is assigned, because setupFavoriteObserver passes it to
        // PlaceUtil.getFavoriteList.
        setupFavoriteObserver();

        // A change of distance unit re-formats only the distance text, and only while a card is
        // bound.
        distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {
            @Override
            public void onDistanceUnitChange() {
                if (bubbleController.getCard() != null) {
                    updateDistance(bubbleController.getCard());
                }
            }
        };
        // Registers on the shared LTKContext.
        ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
    }

    /**
     * helper method to divide address and bind to TextViews
     */
    private void setAddressTextView(TextView aTitleTextView, TextView aTextView1, TextView aTextView2, Card aCard,
            boolean keepSpaceForDistance) {

        // Holds at most two address lines; unused slots stay null. For example, "A\nB\nC" fills
        // ["A", "B"] and drops "C", and "A" alone gives ["A", null].
        String[] lines = new String[2];
        if ((aCard != null) && (aCard.getAddress() != null)) {
            // bind address
            String addressStr = aCard.getAddress();
            if (addressStr.contains("\n")) {
                String[] parts = addressStr.split("\n");
                System.arraycopy(parts, 0, lines, 0, Math.min(parts.length, lines.length));
            }
            else {
                lines[0] = addressStr;
            }
        }

        String title = aCard.getName();
        if (StringUtils.isEmpty(title)) {
            // Without a name, the first address line becomes the title and the second line goes
            // into text1.
            ViewUtils.setText(aTitleTextView, lines[0], View.INVISIBLE);
            ViewUtils.setText(aTextView1, lines[1], View.GONE);
            // text2 keeps its space when distance is shown and collapses when it is not.
            if (keepSpaceForDistance) {
                aTextView2.setVisibility(View.INVISIBLE);
            }
            else {
                aTextView2.setVisibility(View.GONE);
            }
        }
        else {
            // With a name, the name is the title and the two address lines fill text1 and text2.
            ViewUtils.setText(aTitleTextView, title, View.INVISIBLE);
            ViewUtils.setText(aTextView1, lines[0], View.INVISIBLE);
            ViewUtils.setText(aTextView2, lines[1], View.INVISIBLE);
        }
    }

    /**
     * invoked when a place has been added, deleted or updated
     *
     * @param place
     */
    void onPlaceUpdated(Place place) {

        // Null places are ignored.
        if (null == place) {
            return;
        }

        if (null == bubbleController.getCard()) {
            return;
        }

        // Only the bookmark icon is redrawn, and only when the bound card's place has the same row
        // id as the given place.
        if (bubbleController.getCard().getPlace().getRowId() == place.getRowId()) {
            updateBookmark(bubbleController.getCard());
        }
    }

    /**
     * show progress ui
     */
    public void clearErrorMsg() {

        // show progress
        AnimationDrawable progresssAnim = (AnimationDrawable) context.getResources().getDrawable(R.anim.ltk_suk_progress_wheel);
        // Builds a fresh progress animation, replacing the static icon that setErrorMsg puts in
        // the same image view.
        progresssAnim.setBounds(0, 0, progresssAnim.getMinimumWidth(), progresssAnim.getMinimumHeight());
        ((ImageView) findViewById(R.id.ltk_suk_bubble_progress)).setImageDrawable(progresssAnim);

        findViewById(R.id.ltk_suk_progress_container).setVisibility(View.VISIBLE);
        progresssAnim.start();
        ((TextView) findViewById(R.id.ltk_suk_bubble_progress_txt)).setText(context.getResources().getString(
                R.string.ltk_suk_loading));
    }

    /**
     * show error message
     */
    public void setErrorMsg(String errorMsg) {

        // The error reuses the progress area: the main content is hidden, the image becomes a
        // static info icon and the text becomes the message.
        this.findViewById(R.id.ltk_suk_main_area_container).setVisibility(View.GONE);

        // show progress
        this.findViewById(R.id.ltk_suk_progress_container).setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.ltk_suk_bubble_progress)).setImageDrawable(context.getResources().getDrawable(
                android.R.drawable.ic_menu_info_details));
        ((TextView) findViewById(R.id.ltk_suk_bubble_progress_txt)).setText(errorMsg);
    }
}
