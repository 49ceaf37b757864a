/*
 * Shows search result cards in a draggable list and binds each row to the card's name, address,
 * distance or tagline, image, bookmark, reviews, fuel prices and entertainment coupons. initialize
 * must run first: it stores the context and location provider, registers a favorites observer,
 * creates a SearchListControl whose result listener feeds updateCards, and then sets up the
 * adapter and a distance-unit listener. onGetItemView builds each row with a ViewHolder cached in
 * the view tag, sending premium or unmappable cards to bindPremiumItem and all others to
 * bindRegularItem. Taps, swipe-to-go and over-scroll load-more go to the control, while favorite,
 * distance-unit and window-focus changes redraw rows by notifying the adapter.
 */
package com.evridor.search.ui.widget.searchlist2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKContext.OnDistanceUnitChangeListener;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.POI;
import com.evridor.common.data.VendorTripAdvisor;
import evridor.sdk.StringUtil2;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.internal.views.DragableListView;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;
import com.evridor.search.ui.widget.categorylist.CategoryListWidget.CategoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchListView extends DragableListView<Card> {

    static final String TAG = "SearchListView";
    /**
     * Cap on rows for paging: onOverScrollDown asks the control for more only while the adapter
     * holds fewer than 100 rows, and at 100 or more it turns the loading indicator off instead.
     */
    private static final int MAX_ITEMS_FOR_LOAD_MORE = 100;
    /**
     * Set in initListView, so it stays null until initialize has run.
     */
    private Context mContext;
    private ArrayAdapter<Card> cardAdapter;
    /**
     * Both are set in initialize; the observer is registered on the list so that favorite
     * additions and removals redraw the rows.
     */
    private FavoriteList<FavoritePlace> favoriteList;
    private DataSetObserver<FavoritePlace> favoriteObserver;
    /**
     * Category icons are shown only while this is All and the card has no entertainment vendor;
     * other categories hide the icon.
     */
    private CategoryItem currentCategory = CategoryItem.All;
    private LocationProvider locationProvider;
    private LTKContext ltkContext;
    /**
     * Passed to ViewUtils.setAddressTextView on every bind, so a change shows only on rows bound
     * afterwards.
     */
    private boolean showAddressInOneLine;
    private OnDistanceUnitChangeListener distanceUnitListener;

    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called at the end of initialize, after ltkContext is set, because the last step registers
     * the distance-unit listener on it. cardAdapter is read only after initAdapter() runs, so it
     * refers to the adapter that the list actually uses.
     */
    private void initListView() {
        mContext = getContext();
        setVerticalScrollBarEnabled(false);
        setLoadingMoreIndicatorEnabled(true);
        initAdapter();
        cardAdapter = getListAdapter();
        setSwipToDeleteEnabled(false);
        setBackgroundResource(R.drawable.ltk_suk_list_bg);
        setTouchableViewId(R.id.ltk_suk_main_container);
        setDivider(getContext().getResources().getDrawable(R.drawable.ltk_suk_list_divider));
        setDividerHeight(WindowUtils.dip2px(mContext, 1.0F));
        setSelectorDrawable(R.drawable.ltk_suk_recent_item_bg, R.drawable.ltk_suk_recent_item_pressed_bg);

        // Redraws every row so that getFormattedDistance formats distances again in the new unit.
        distanceUnitListener = new OnDistanceUnitChangeListener() {

            @Override
            public void onDistanceUnitChange() {
                cardAdapter.notifyDataSetChanged();
            }
        };
        ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
    }

    /**
     * Caches the child views of one row, looked up once in createViewHolder and kept in the row
     * view's tag so that recycled rows skip findViewById.
     */
    private class ViewHolder {

        TextView nameText;

        TextView addressLine1;

        TextView addressLine2;

        TextView distanceText;

        ImageView pictureView;

        ImageView bookmarkIcon;

        ImageView categoryIcon;

        TextView reviewsCountText;

        View priceContainer;

        TextView priceText;

        TextView cheapestText;

        View reviewsContainer;

        RatingBar ratingBar;

        View xadContainer;

        TextView availableOfferText;

        View entertainmentContainer;

        TextView entertainmentText;

        ImageView entertainmentIcon;
    }

    /**
     * Chooses the first coupon with getRedeemable() == 1 and falls back to the first coupon in the
     * list. For example, offers A(0), B(1), C(1) show B's long text. The counter reads
     * redeemable/total, so that case gives "2/3". The icon and text colour depend on
     * hasRedeembleEntertainment, and cards without an entertainment vendor hide the whole section.
     */
    private void bindEntertainment(Card card, ViewHolder holder) {
        // Display Entertainment section
        if (card.hasVendorEntertainment(ltkContext)) {
            List<CouponOffer> couponOffers = card.getPoi().getVendorEntertainment().getCouponOffers();
            CouponOffer couponOffer = couponOffers.get(0);
            for (CouponOffer item : couponOffers) {
                if (item.getRedeemable() == 1) {
                    couponOffer = item;
                    break;
                }
            }
            holder.entertainmentText.setText(couponOffer.getLongText());
            if (card.hasRedeembleEntertainment(ltkContext)) {
                holder.entertainmentIcon.setImageResource(R.drawable.ltk_suk_icon_deals_red);
                holder.entertainmentText.setTextColor(getResources().getColor(R.color.ltk_suk_solid_black));
            } else {
                holder.entertainmentIcon.setImageResource(R.drawable.ltk_suk_icon_deals_lightgray);
                holder.entertainmentText.setTextColor(getResources().getColor(R.color.ltk_suk_unredeemable_coupon_text));
            }
            holder.availableOfferText.setText(card.getRedeembleCouponCount(ltkContext) + "/" + couponOffers.size());
            holder.entertainmentContainer.setVisibility(View.VISIBLE);
        } else {
            holder.entertainmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Premium and unmappable cards get a static picture from bytes stored in the POI and no
     * bookmark toggle. The category icon, reviews, fuel and entertainment sections use the same
     * rules as regular rows.
     */
    private void bindPremiumItem(ViewHolder holder, Card card) {
        ImageView categoryIcon = holder.categoryIcon;

        // Display category icon
        if (currentCategory == CategoryItem.All
                && !card.hasVendorEntertainment(ltkContext)) {
            ViewUtils.setCategoryIcon(mContext, categoryIcon, false, card,
                    ltkContext, false);
        } else {
            categoryIcon.setVisibility(View.GONE);
        }

        // Display premium image
        if (card.getPoi().getPremiumIcon() != null) {
            byte[] premiumIcon = card.getPoi().getPremiumIcon();
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves
            // the picture empty.
            holder.pictureView.setImageBitmap(BitmapFactory.decodeByteArray(premiumIcon, 0, premiumIcon.length));
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }

        // Display premium address or header
        ViewUtils.setText(holder.nameText, card.getName(), View.GONE);
        ViewUtils.setAddressTextView(holder.nameText, holder.addressLine1,
              holder.addressLine2, card, showAddressInOneLine);
        holder.bookmarkIcon.setVisibility(View.GONE);
        bindDistance(card, holder.distanceText);
        // Runs after setAddressTextView, so the first address line stays hidden whatever
        // visibility that call set.
        holder.addressLine1.setVisibility(View.GONE);

        bindTripAdvisor(card, holder);
        bindFuel(card, holder);
        bindEntertainment(card, holder);
    }

    /**
     * Chooses between the on and off banner drawables from the flag; a null view is ignored.
     */
    private void setFavoriteBanner(ImageView view, boolean isBookmarked) {
        if (view != null) {
            view.setImageDrawable(!isBookmarked ? getContext().getResources()
                    .getDrawable(R.drawable.ltk_suk_favorite_banner_on)
                    : getResources()
                            .getDrawable(R.drawable.ltk_suk_favorite_banner_off));
        }
    }

    /**
     * Logs an ADD_FAVORITES event for the card's POI, tagged with the card's input source, the
     * poi-list screen, the search module and a button-toggle invocation.
     */
    private void trackFavoriteAdded(Card card) {
        InvocationContext invocationContext = new InvocationContext();
        invocationContext.setInputSource(card.getInputSource());
        invocationContext.setScreenId("poi-list");
        invocationContext.setSourceModule("search");
        invocationContext.setInvocationMethod("button-toggle");

        Analytics.log(Analytics.EventType.ADD_FAVORITES, card.getPoi(), true, invocationContext);
    }

    /**
     * A premium POI with a non-empty tagline shows the tagline in the distance slot and returns
     * early. Unmappable cards make the slot INVISIBLE rather than GONE, so the row keeps its
     * layout. All other cards show the formatted distance, and INVISIBLE is passed as the fallback
     * visibility to ViewUtils.setText.
     */
    private void bindDistance(Card card, TextView distanceText) {
        // display taglines for premium POI
        POI poi = card.getPoi();
        if ((poi != null) && poi.isPremiumPOI()) {
            String tagline = poi.getExtendedPlaceData().getTagline();
            if (!StringUtils.isEmpty(tagline)) {
                distanceText.setText(tagline);
                return;
            }
        }

        if (card.isUnMappable()) {
            distanceText.setVisibility(View.INVISIBLE);
        } else {
            ViewUtils.setText(
                    distanceText,
                    card.getFormattedDistance(ltkContext, locationProvider, mContext),
                    View.INVISIBLE);
        }
    }

    /**
     * A card without fuel data hides the price container. When it has data, the container is shown
     * first and hidden again only if both prices are empty.
     */
    private void bindFuel(Card card, ViewHolder holder) {
        Fuel fuel = card.getFuel();
        if (fuel == null) {
            holder.priceContainer.setVisibility(View.GONE);
            return;
        }

        holder.priceContainer.setVisibility(View.VISIBLE);

        String regularFuel = fuel.getFormattedRegularPrice();
        String dieselFuel = fuel.getFormattedDieselPrice();
        if (StringUtils.isEmpty(regularFuel) && StringUtils.isEmpty(dieselFuel)) {
            holder.priceContainer.setVisibility(View.GONE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            String seperator = "";
            // The separator is added only when both prices are present. For example, "3.10" and
            // "3.40" give "3.10 / 3.40", while "3.10" and "" give "3.10".
            if (!StringUtils.isEmpty(regularFuel) && !StringUtils.isEmpty(dieselFuel)) {
                seperator = " / ";
            }

            holder.priceText.setText(regularFuel + seperator + dieselFuel);
            if (fuel.isCheapest()) {
                holder.cheapestText.setVisibility(View.VISIBLE);
            } else {
                holder.cheapestText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Regular cards load their picture asynchronously and get a working bookmark toggle. Because
     * rows are recycled, every visibility and drawable is set again on each bind.
     */
    private void bindRegularItem(final ViewHolder holder, final Card card) {
        // Uses the full image URL and falls back to the thumbnail URL when it is empty; if both
        // are empty, the picture is hidden.
        String imageUrl = StringUtils.isEmpty(card.getImageUrl()) ? card.getThumbImageUrl() : card.getImageUrl();
        final ImageView categoryIcon = holder.categoryIcon;

        // Display regular image
        if (currentCategory == CategoryItem.All
                && !card.hasVendorEntertainment(ltkContext)) {
            ViewUtils.setCategoryIcon(mContext, categoryIcon, false, card,
                    ltkContext, false);
        } else {
            categoryIcon.setVisibility(View.GONE);
        }

        if (!StringUtil2.isEmpty(imageUrl)) {
            // The category icon is set once before the download and again in the callback, with a
            // flag that reports whether a bitmap actually arrived.
            ImageLoader.instance(getContext()).loadImage(
                    new ImageLoader.Config(imageUrl, holder.pictureView),
                    new ImageLoader.OnImageDownloadedListener() {
                        @Override
                        public void onImageDownloaded(ImageView view, Bitmap image) {
                            view.setImageBitmap(image);
                            view.setVisibility(View.VISIBLE);

                            // display the default category icon
                            if (currentCategory == CategoryItem.All
                                    && !card.hasVendorEntertainment(ltkContext)) {
                                ViewUtils.setCategoryIcon(mContext, categoryIcon,
                                        image != null, card, ltkContext, false);
                            } else {
                                categoryIcon.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }

        ViewUtils.setText(holder.nameText, card.getName(), View.GONE);
        ViewUtils.setAddressTextView(holder.nameText, holder.addressLine1,
              holder.addressLine2, card, showAddressInOneLine);

        bindDistance(card, holder.distanceText);
        holder.bookmarkIcon.setVisibility(View.VISIBLE);
        holder.bookmarkIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Drawables loaded from the same resource share one ConstantState, so this
                // identity check tells whether the off banner is currently shown.
                Drawable.ConstantState constantState = holder.bookmarkIcon.getDrawable().getCurrent()
                        .getConstantState();
                Drawable.ConstantState drawable = getContext().getResources()
                        .getDrawable(R.drawable.ltk_suk_favorite_banner_off)
                        .getConstantState();
                // Turning the banner on logs an analytics event; turning it off changes only the
                // drawable.
                if (constantState == drawable) {
                    holder.bookmarkIcon.setImageDrawable(getContext().getResources()
                            .getDrawable(R.drawable.ltk_suk_favorite_banner_on));
                    // Track favorite action only when a place is marked as favorite
                    trackFavoriteAdded(card);
                } else {
                    holder.bookmarkIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ltk_suk_favorite_banner_off));
                }
                // Asks the control to store the bookmark change. The observer ignores
                // notifications for other places, then sets the banner from the card's bookmarked
                // state and redraws the list.
                control.updateBookmark(ltkContext, card, new DataSetObserver<FavoritePlace>() {
                    @Override
                    public void onNotify(FavoritePlace object,
                            DataSetObserver.State state) {
                        if (!PlaceUtil.equals(card.getPlace(), object)) {
                            return;
                        }
                        setFavoriteBanner(holder.bookmarkIcon,
                                card.isBookmarked());
                        cardAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Sets the banner from the card's state on every bind, so a recycled row never keeps the
        // previous card's banner.
        holder.bookmarkIcon.setImageDrawable(
                card.isBookmarked() ?
                        getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_on)
                        : getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_off));

        bindTripAdvisor(card, holder);
        bindFuel(card, holder);
        bindEntertainment(card, holder);
    }

    /**
     * A card without a POI hides the whole reviews block. If there is no TripAdvisor vendor or its
     * web page URL is empty, the TripAdvisor badge is hidden, rating and count stay null, and the
     * block is hidden. Otherwise premium POIs use their own average and count (12 becomes "12"),
     * while other POIs use TripAdvisor's figures, and the count is shown as "(12)".
     */
    private void bindTripAdvisor(Card card, ViewHolder holder) {
        POI poi = card.getPoi();
        if (poi == null) {
            holder.reviewsContainer.setVisibility(View.GONE);
            return;
        }

        VendorTripAdvisor tripAdvisor = card.getVendorTripAdvisor();
        // Display reviews
        Float rating = null;
        String reviewsCount = null;
        if ((tripAdvisor == null || StringUtils.isEmpty(tripAdvisor.getWebPageUrl()))) {
            holder.reviewsContainer.findViewById(R.id.ltk_suk_trip_adviser).setVisibility(View.GONE);
        } else {
            if (poi.isPremiumPOI()) {
                rating = poi.getPremiumAverageRating();
                if (poi.getPremiumRatingCount() != null) {
                    reviewsCount = "" + poi.getPremiumRatingCount();
                }
            } else {
                rating = tripAdvisor.getAverageRating();
                reviewsCount = tripAdvisor.getReviewCounts();
            }
            holder.reviewsContainer.findViewById(R.id.ltk_suk_trip_adviser).setVisibility(View.VISIBLE);
        }
        if ((rating == null) && (reviewsCount == null)) {
            holder.reviewsContainer.setVisibility(View.GONE);
        } else {
            holder.reviewsContainer.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(rating);
            holder.reviewsCountText.setText("(" + reviewsCount + ")");
        }
    }

    /**
     * appendFlag false replaces the rows and true appends them to the current ones. The loading
     * indicator is switched back on with each result so paging can go on. With null cards, the
     * rows are only cleared (when not appending) and redrawn.
     */
    private void updateCards(Card[] cards, boolean appendFlag) {
        setLoadingMoreIndicatorEnabled(true);

        if (getAdapter() == null) {
            return;
        }

        if (!appendFlag) {
            SUKDebugUtils.logP(TAG, "mAdapter.getCount() #############################"
                    + cardAdapter.getCount());

            // The local-deal flag is kept only when the list was empty and a local deal search
            // ran; in every other replacement it is cleared.
            if (cardAdapter.getCount() == 0 && PlaceUtil.isLocalDealSearched()) {
                SUKDebugUtils.logP(TAG, "updateResult: DD #############################");
            } else {
                SUKDebugUtils.logP(TAG, "On Item Click: Others #########################");

                PlaceUtil.setLocalDealSearched(false);
            }

            cardAdapter.clear();
        }

        if (cards != null) {
            cardAdapter.addAll(Arrays.asList(cards));
        }
        cardAdapter.notifyDataSetChanged();

        if (!appendFlag) {
            // Set afresh, the list drops the old list's rows: a setSelection(0) alone was lost when
            // the drawer re-attached the list before its next layout, which re-read the old rows'
            // place and opened the new list scrolled.
            setAdapter(cardAdapter);
        }
    }

    /**
     * Stores the holder in the view's tag so onGetItemView can find it again when the view is
     * recycled.
     */
    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.nameText = (TextView) view.findViewById(R.id.ltk_suk_item_name);
        holder.distanceText = (TextView) view.findViewById(R.id.ltk_suk_item_distance);
        holder.pictureView = (ImageView) view.findViewById(R.id.ltk_suk_item_pic);
        holder.bookmarkIcon = (ImageView) view.findViewById(R.id.ltk_suk_item_bookmark);
        holder.addressLine1 = (TextView) view.findViewById(R.id.ltk_suk_item_address_1);
        holder.addressLine2 = (TextView) view.findViewById(R.id.ltk_suk_item_address_2);
        holder.categoryIcon = (ImageView) view.findViewById(R.id.ltk_suk_item_category);
        holder.reviewsCountText = (TextView) view.findViewById(R.id.ltk_suk_item_reviews_count);
        holder.priceContainer = view.findViewById(R.id.ltk_suk_price_container);
        holder.priceText = (TextView) view.findViewById(R.id.ltk_suk_txt_price);
        holder.cheapestText = (TextView) view.findViewById(R.id.ltk_suk_txt_cheapest);
        holder.reviewsContainer = view.findViewById(R.id.ltk_suk_item_reviews);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.ltk_suk_item_reviews_rating);
        holder.xadContainer = view.findViewById(R.id.ltk_suk_xad_container);
        holder.entertainmentContainer = view.findViewById(R.id.ltk_suk_ent_container);
        holder.entertainmentText = (TextView) view.findViewById(R.id.ltk_suk_ent_text);
        holder.entertainmentIcon = (ImageView) view.findViewById(R.id.ltk_suk_ent_icon);
        holder.availableOfferText = (TextView) view.findViewById(R.id.ltk_suk_txt_available_offer);

        view.setTag(holder);
        return holder;
    }

    /**
     * Throws until initialize has created the control, so every method that goes through it needs
     * initialize first.
     */
    public SearchListControl getControl() {
        if (control == null) {
            throw new IllegalStateException("Can't use widget before initialize it!");
        }

        return control;
    }

    private SearchListControl control;

    @SuppressWarnings("unchecked")
    Card[] getData() {
        List<Card> data = new ArrayList<Card>();

        @SuppressWarnings("rawtypes")
        ArrayAdapter arrayAdapter = this.getListAdapter();
        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            data.add((Card) arrayAdapter.getItem(i));
        }

        return data.toArray(new Card[0]);
    }

    /**
     * Initialize Search list view
     * */
    public void initialize(LTKContext context, LocationProvider provider) {
        // These fields must be set before initListView runs at the end, because it registers a
        // listener on ltkContext.
        ltkContext = context;
        locationProvider = provider;
        favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        favoriteObserver = new DataSetObserver<FavoritePlace>() {
            @Override
            public void onNotify(FavoritePlace object,
                    com.evridor.search.place.DataSetObserver.State state) {
                // Only ADDED and REMOVED redraw the rows; every other state is ignored.
                switch (state) {
                    case ADDED:
                    case REMOVED:
                        cardAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
        favoriteList.setDataSetObserver(favoriteObserver);

        // Created before initListView() so the result listener is in place as soon as the list is
        // set up.
        control = new SearchListControl(context, getContext(), locationProvider, this);

        // Loaded pages go to updateCards, while search errors and plain messages both go to the
        // loading-more footer.
        control.setResultListener(new SearchListControl.ResultListener() {
            @Override
            public void onCardsLoaded(Card[] allResults, boolean appendFlag) {
                updateCards(allResults, appendFlag);
            }

            @Override
            public void onSearchError(SearchException error) {
                setLoadingMoreError(error);
            }

            @Override
            public void showMessage(String message) {
                setLoadingMoreError(message);
            }
        });

        initListView();
    }

    @Override
    protected void onSingleTapUp(Card selectedItem) {
        // Plays the click sound and passes every card with the index of the tapped one, found by
        // ArrayAdapter.getPosition; the first argument to dispatchCardSelected is null.
        super.onSingleTapUp(selectedItem);
        playSoundEffect(SoundEffectConstants.CLICK);
        SUKDebugUtils.logP(TAG, "On Item Click: " + selectedItem.getName());

        getControl().dispatchCardSelected(null, getData(), getListAdapter().getPosition(selectedItem));
    }

    @Override
    protected View onGetItemView(int position, Card item, View view,
            ViewGroup parent) {
        // Inflates a new row only when no recycled view is given and otherwise reuses the holder
        // from the view's tag.
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ltk_suk_search_list_item2, null);
            holder = createViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
            // clear the old image when reusing the same view
            holder.pictureView.setImageDrawable(null);
        }

        // The xad container is shown only for premium POIs and hidden for every other card.
        holder.xadContainer.setVisibility(item.getPoi().isPremiumPOI() ? View.VISIBLE : View.GONE);

        Card card = item;

        // bind the content of data item
        if (item.getPoi().isPremiumPOI() || card.isUnMappable()) {
            bindPremiumItem(holder, card);
        } else {
            bindRegularItem(holder, card);
        }

        return view;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDraggingRight(View view) {
        ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_togo, View.VISIBLE);
    }

    @Override
    protected void onDraggingEnd(View view) {
        ViewUtils.setVisibility(view, R.id.ltk_suk_swipe_togo, View.GONE);
    }

    @Override
    protected void onSwipeTogo(Card item) {
        super.onSwipeTogo(item);

        getControl().notifySwipeToGo(item);
    }

    @Override
    protected void onOverScrollDown() {
        super.onOverScrollDown();
        if (control != null
                && getAdapter().getCount() < MAX_ITEMS_FOR_LOAD_MORE
                && control.hasMoreResults()) {
            control.loadMore();
        } else {
            setLoadingMoreIndicatorEnabled(false);
        }
    }

    /**
     * Takes effect as rows are next bound; no redraw is started here.
     */
    public void setCurrentCategory(CategoryItem category) {
        currentCategory = category;
    }

    /**
     * Like the category, applies only to rows bound after this call.
     */
    public void setShowAddresInOneLine(boolean showAddressInOneLine) {
        this.showAddressInOneLine = showAddressInOneLine;
    }
}
