/*
 * Shows search result cards as a draggable list and links it to a SearchListControl. initialize
 * must run first. It stores the LTK context and location provider, creates the control with a
 * ResultCallback that feeds updateData and the loading-more error display, and only then builds
 * the adapter and registers for distance-unit changes. onGetItemView inflates or reuses a row,
 * caches its child views in an ItemHolder, and fills it through bindItem, or through
 * bindPremiumItem for a premium place that cannot be mapped. Both paths share the distance, review
 * and fuel-price binders. Over-scrolling past the end asks the control for the next page while
 * fewer than LOAD_MORE_THRESHOLD cards are shown, and taps, swipes and bookmark clicks are passed
 * back to the control.
 */
package com.evridor.search.ui.widget.searchlist;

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

import com.evridor.common.LTKContext;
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
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.internal.views.DragableListView;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchListView extends DragableListView<Card> {
    /**
     * Package-visible so that SearchListControl can log under the same tag.
     */
    static final String TAG = "SearchListView";

    /**
     * Limit on how many cards are loaded through paging. With 100 or more cards in the adapter, an
     * over-scroll turns off the loading indicator instead of loading another page.
     */
    private static final int LOAD_MORE_THRESHOLD = 100;

    private Context mContext;

    private LTKContext ltkContext;

    private LocationProvider locationProvider;

    private FavoriteList<FavoritePlace> favoriteList;

    /**
     * Taken from getListAdapter right after initAdapter, so it stays null until initialize has
     * reached initListView.
     */
    private ArrayAdapter<Card> cardAdapter;

    /**
     * Null until initialize runs. getControl throws while it is null.
     */
    private SearchListControl control;

    private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;

    private DataSetObserver<FavoritePlace> favoriteObserver;

    /**
     * Defaults to false, meaning up to two address lines. It is read each time a row is bound.
     */
    private boolean showAddressInOneLine;

    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * This method is called by initialize method to initialize itself.
     */
    private void initListView() {
        mContext = getContext();
        setVerticalScrollBarEnabled(false);
        setLoadingMoreIndicatorEnabled(true);

        initAdapter();

        cardAdapter = getListAdapter();
        this.setSwipToDeleteEnabled(false);
        this.setBackgroundResource(R.drawable.ltk_suk_list_bg);
        this.setTouchableViewId(R.id.ltk_suk_main_container);
        distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {
            public void onDistanceUnitChange() {
                cardAdapter.notifyDataSetChanged();
            }
        };
        ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
    }

    /**
     * This method is called by bindItem method to set the favorite banner for the item.
     */
    private void setFavoriteBanner(ImageView banner, boolean bookMarked) {

        if (banner != null) {
            Drawable drawable = null;

            if (!bookMarked) {
                drawable = getContext().getResources().getDrawable(
                        R.drawable.ltk_suk_favorite_banner_on);
            } else {
                drawable = getResources().getDrawable(
                        R.drawable.ltk_suk_favorite_banner_off);
            }

            banner.setImageDrawable(drawable);
        }
    }

    /**
     * Joins whichever formatted prices exist, adding " / " only when both do. For example, regular
     * "3.49" and diesel "3.99" give "3.49 / 3.99", and only "3.99" gives "3.99". The whole
     * container is hidden when the card has no fuel data or both prices are empty, and the
     * cheapest label is set only when prices are shown.
     */
    private void bindFuelPrice(Card card, ItemHolder holder) {
        Fuel fuel = card.getFuel();
        if (fuel != null) {
            holder.priceContainer.setVisibility(View.VISIBLE);
            String regularPrice = fuel.getFormattedRegularPrice();
            String dieselPrice = fuel.getFormattedDieselPrice();
            if (StringUtils.isEmpty(regularPrice) && StringUtils.isEmpty(dieselPrice)) {
                holder.priceContainer.setVisibility(View.GONE);
            } else {
                holder.priceView.setVisibility(View.VISIBLE);
                String separator = "";
                if (!StringUtils.isEmpty(regularPrice)
                        && !StringUtils.isEmpty(dieselPrice)) {
                    separator = " / ";
                }
                holder.priceView.setText(regularPrice + separator + dieselPrice);
                if (fuel.isCheapest()) {
                    holder.cheapestView.setVisibility(View.VISIBLE);
                } else {
                    holder.cheapestView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.priceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The picture comes from the POI's premium icon bytes, which are decoded synchronously, and it
     * is hidden when there are none. The bookmark is hidden for these rows. The first address line
     * is hidden after setAddressTextView has filled it, so only the second line remains visible.
     */
    private void bindPremiumItem(ItemHolder holder, Card card) {
        ImageView categoryImage = holder.categoryView;
        ViewUtils.setCategoryIcon(mContext, categoryImage, false, card, ltkContext);
        if (card.getPoi().getPremiumIcon() != null) {
            byte[] data = card.getPoi().getPremiumIcon();
            holder.pictureView.setImageBitmap(BitmapFactory.decodeByteArray(
                    data, 0, data.length));
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }
        ViewUtils.setText(holder.nameView, card.getName(), 8);
        ViewUtils.setAddressTextView(holder.nameView, holder.address1View, holder.address2View,
                card, showAddressInOneLine);
        holder.bookmarkView.setVisibility(View.GONE);
        bindDistance(card, holder.distanceView);
        holder.address1View.setVisibility(View.GONE);

        bindReviews(card, holder);
        bindFuelPrice(card, holder);
    }

    /**
     * For a premium POI with a non-empty tagline, the tagline takes the distance slot and the
     * method returns early. A card that cannot be mapped has its distance made INVISIBLE rather
     * than GONE, so the row keeps its layout space.
     */
    private void bindDistance(Card card, TextView distanceView) {
        POI poi = card.getPoi();
        if (poi != null && poi.isPremiumPOI()) {
            String tagLine = poi.getExtendedPlaceData().getTagline();
            if (!StringUtils.isEmpty(tagLine)) {
                distanceView.setText(tagLine);
                return;
            }
        }

        if (card.isUnMappable()) {
            // hide unknown distance
            distanceView.setVisibility(View.INVISIBLE);
        } else {
            ViewUtils.setText(distanceView,
                    card.getFormattedDistance(ltkContext, locationProvider, mContext
                            ), 4);
        }
    }

    /**
     * The TripAdvisor badge is shown only when the card has a vendor with a non-empty web page
     * URL. In that case a premium POI takes its rating and count from its own premium fields, and
     * any other POI takes them from the vendor. Without such a vendor, rating and count stay null
     * and the whole reviews block is hidden. For example, a premium count of 12 is shown as
     * "(12)".
     */
    private void bindReviews(Card card, ItemHolder holder) {
        POI poi = card.getPoi();
        if (poi == null) {
            holder.reviewsContainer.setVisibility(View.GONE);
            return;
        }

        Float rating = null;
        String reviewCount = null;
        VendorTripAdvisor vendor = card.getVendorTripAdvisor();
        if (vendor != null && !StringUtils.isEmpty(vendor.getWebPageUrl())) {
            if (poi.isPremiumPOI()) {
                rating = poi.getPremiumAverageRating();
                if (poi.getPremiumRatingCount() != null) {
                    reviewCount = poi.getPremiumRatingCount() + "";
                }
            } else {
                rating = vendor.getAverageRating();
                reviewCount = vendor.getReviewCounts();
            }
            holder.reviewsContainer.findViewById(R.id.ltk_suk_trip_adviser)
                    .setVisibility(View.VISIBLE);
        } else {
            holder.reviewsContainer.findViewById(R.id.ltk_suk_trip_adviser)
                    .setVisibility(View.GONE);
        }

        if (rating == null && reviewCount == null) {
            holder.reviewsContainer.setVisibility(View.GONE);
            return;
        } else
            holder.reviewsContainer.setVisibility(View.VISIBLE);

        holder.ratingBar.setRating(rating);
        holder.reviewsCountView.setText("(" + reviewCount + ")");
    }

    /**
     * Prefers the full image URL and falls back to the thumbnail. The category icon is set first
     * with no picture, then set again once the download finishes, with a flag saying whether a
     * bitmap arrived. The bookmark click flips the icon at once and then asks the control to
     * toggle the favorite. The observer passed along redraws the list only for changes to this
     * card's place.
     */
    private void bindItem(final ItemHolder holder, final Card card) {
        String imageUrl;
        if (StringUtils.isEmpty(card.getImageUrl())) {
            imageUrl = card.getThumbImageUrl();
        } else {
            imageUrl = card.getImageUrl();
        }
        final ImageView categoryImage = holder.categoryView;
        ViewUtils.setCategoryIcon(mContext, categoryImage, false, card, ltkContext);
        // Service has image URL, so attempts to load it
        if (!StringUtil2.isEmpty(imageUrl)) {
            ImageLoader.instance(getContext()).loadImage(
                    new ImageLoader.Config(imageUrl, holder.pictureView),
                    new ImageLoader.OnImageDownloadedListener() {
                        @Override
                        public void onImageDownloaded(ImageView imageView, Bitmap preparedImage) {
                            imageView.setImageBitmap(preparedImage);
                            imageView.setVisibility(View.VISIBLE);
                            ViewUtils.setCategoryIcon(mContext, categoryImage,
                                    preparedImage != null, card, ltkContext);
                        }
                    });

        } else {
            holder.pictureView.setVisibility(View.GONE);
        }
        ViewUtils.setText(holder.nameView, card.getName(), 8);
        ViewUtils.setAddressTextView(holder.nameView, holder.address1View, holder.address2View, card, showAddressInOneLine);
        bindDistance(card, holder.distanceView);
        holder.bookmarkView.setVisibility(View.VISIBLE);
        holder.bookmarkView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Finds which drawable is showing by comparing ConstantState with the off banner.
                // Off switches to on, and anything else switches to off.
                if (holder.bookmarkView.getDrawable().getCurrent().getConstantState() == getContext()
                        .getResources()
                        .getDrawable(R.drawable.ltk_suk_favorite_banner_off)
                        .getConstantState()) {
                    holder.bookmarkView.setImageDrawable(getContext().getResources()
                            .getDrawable(
                                    R.drawable.ltk_suk_favorite_banner_on));
                } else {
                    holder.bookmarkView.setImageDrawable(getResources().getDrawable(
                            R.drawable.ltk_suk_favorite_banner_off));
                }

                control.toggleFavorite(ltkContext, card,
                        new DataSetObserver<FavoritePlace>() {
                            public void onPlaceChanged(FavoritePlace data,
                                    State state) {
                                // The favorite list may report changes to other places, and those
                                // are ignored here.
                                if (!PlaceUtil.equals(card.getPlace(), data)) {
                                    return;
                                }

                                setFavoriteBanner(holder.bookmarkView,
                                        card.isBookmarked());
                                cardAdapter.notifyDataSetChanged();
                            }

                            public void onNotify(FavoritePlace data, State state) {
                                onPlaceChanged(data, state);
                            }
                        });
            }
        });

        // Set on every bind so that a recycled row does not keep the icon of the card it showed
        // before.
        if (card.isBookmarked()) {
            holder.bookmarkView.setImageDrawable(getResources().getDrawable(
                    R.drawable.ltk_suk_favorite_banner_on));
        } else {
            holder.bookmarkView.setImageDrawable(getResources().getDrawable(
                    R.drawable.ltk_suk_favorite_banner_off));
        }

        bindReviews(card, holder);
        bindFuelPrice(card, holder);
    }

    /**
     * Turns the loading indicator back on each time, undoing an earlier disable from
     * onOverScrollDown, and does nothing further when no adapter is attached. A fresh result
     * clears the list and scrolls to the top, while a load-more result only appends. For example,
     * 10 cards followed by a 10-card page give 20 cards with the scroll position kept. Null cards
     * still clear the list when not loading more.
     */
    private void updateData(Card[] cards, boolean loadingMoreResult) {
        setLoadingMoreIndicatorEnabled(true);
        if (getAdapter() == null) {
            return;
        }

        if (!loadingMoreResult) {
            cardAdapter.clear();
        }

        if (cards != null) {
            cardAdapter.addAll(Arrays.asList(cards));
        }
        cardAdapter.notifyDataSetChanged();

        if (!loadingMoreResult) {
            setSelection(0);
        }
    }

    /**
     * Looks each child view up once and stores the holder as the view's tag, so a recycled row can
     * reuse it without searching again.
     */
    private ItemHolder createItemHolder(View convertView) {
        ItemHolder holder = new ItemHolder();
        holder.nameView = (TextView)convertView.findViewById(R.id.ltk_suk_item_name);
        holder.distanceView = (TextView)convertView
                .findViewById(R.id.ltk_suk_item_distance);
        holder.pictureView = (ImageView)convertView.findViewById(R.id.ltk_suk_item_pic);
        holder.bookmarkView = (ImageView)convertView
                .findViewById(R.id.ltk_suk_item_bookmark);
        holder.address1View = (TextView)convertView
                .findViewById(R.id.ltk_suk_item_address_1);
        holder.address2View = (TextView)convertView
                .findViewById(R.id.ltk_suk_item_address_2);
        holder.categoryView = (ImageView)convertView
                .findViewById(R.id.ltk_suk_item_category);
        holder.reviewsCountView = (TextView)convertView
                .findViewById(R.id.ltk_suk_item_reviews_count);
        holder.priceContainer = convertView
                .findViewById(R.id.ltk_suk_price_container);
        holder.priceView = (TextView)convertView.findViewById(R.id.ltk_suk_txt_price);
        holder.cheapestView = (TextView)convertView
                .findViewById(R.id.ltk_suk_txt_cheapest);

        holder.reviewsContainer = convertView.findViewById(R.id.ltk_suk_item_reviews);
        holder.ratingBar = (RatingBar)convertView
                .findViewById(R.id.ltk_suk_item_reviews_rating);
        holder.xadContainer = convertView.findViewById(R.id.ltk_suk_xad_container);
        convertView.setTag(holder);
        return holder;
    }

    /**
     * Throws until initialize has created the control.
     */
    public SearchListControl getControl() {
        if (control == null) {
            throw new IllegalStateException(
            "Can't use widget before initialize it!");
        }
        return control;
    }

    /**
     * Copies the adapter's items into a new array in list order. An empty adapter gives an empty
     * array.
     */
    Card[] getData() {
        List<Card> cards = new ArrayList<Card>();
        ArrayAdapter<Card> adapter = getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            cards.add(adapter.getItem(i));
        }
        return cards.toArray(new Card[0]);
    }

    /**
     * this method initializes search list view.
     * @param ltkContext LTKContext to do query and etc to get the result,
     *         ltkContext can not be empty.
     * @param locationProvider location provider.
     */
    public void initialize(LTKContext ltkContext,
            LocationProvider locationProvider) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        favoriteObserver = new DataSetObserver<FavoritePlace>() {
            public void onPlaceChanged(FavoritePlace data, State state) {
                switch (state) {
                    case ADDED:
                    case REMOVED:
                        cardAdapter.notifyDataSetChanged();
                        break;
                }
            }

            public void onNotify(FavoritePlace data, State state) {
                onPlaceChanged(data, state);
            }
        };
        favoriteList.setDataSetObserver(favoriteObserver);
        control = new SearchListControl(ltkContext, getContext(), locationProvider, this);
        control.setResultCallback(new SearchListControl.ResultCallback() {
            @Override
            public void updateCards(Card[] cards, boolean loadingMoreResult) {
                updateData(cards, loadingMoreResult);
            }

            @Override
            public void showLoadingError(String errMsg) {
                setLoadingMoreError(errMsg);
            }

            @Override
            public void onSearchError(SearchException searchError) {
                setLoadingMoreError(searchError);
            }
        });
        initListView();
    }

    /**
     * The swipe-to-go marker is shown while a row is dragged right and hidden again when the drag
     * ends.
     */
    @Override
    protected void onDraggingEnd(View draggedView) {
        ViewUtils.setVisibility(draggedView, R.id.ltk_suk_swipe_togo,
                View.GONE);
    }

    @Override
    protected void onDraggingRight(View draggedView) {
        ViewUtils.setVisibility(draggedView, R.id.ltk_suk_swipe_togo,
                View.VISIBLE);
    }

    /**
     * A recycled row has its picture cleared, so the previous card's image does not show while a
     * new one loads. The ad container is visible only for premium POIs, and a premium POI that
     * cannot be mapped goes through bindPremiumItem instead of bindItem.
     */
    @Override
    protected View onGetItemView(int position, Card card,
            View convertView, ViewGroup parent) {
        ItemHolder holder;
        View v = convertView;

        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.ltk_suk_search_list_item, null);
            holder = createItemHolder(v);
        } else {
            holder = (ItemHolder)v.getTag();
            holder.pictureView.setImageDrawable(null);
        }

        holder.xadContainer.setVisibility(
                card.getPoi().isPremiumPOI() ? View.VISIBLE : View.GONE);

        if (card.getPoi().isPremiumPOI() && card.isUnMappable()) {
            bindPremiumItem(holder, card);
            return v;
        }

        bindItem(holder, card);
        return v;
    }

    class ItemHolder {
        TextView distanceView;

        ImageView pictureView;

        TextView nameView;

        TextView address1View;

        TextView address2View;

        TextView reviewsCountView;

        View reviewsContainer;

        TextView priceView;

        TextView cheapestView;

        View priceContainer;

        ImageView bookmarkView;

        RatingBar ratingBar;

        ImageView categoryView;

        View xadContainer;
    }

    @Override
    protected void onOverScrollDown() {
        super.onOverScrollDown();

        // A page is requested only when there is a control, fewer than LOAD_MORE_THRESHOLD cards,
        // and more results to fetch. Otherwise the indicator is turned off so that no spinner
        // shows with nothing to load.
        if (control != null
                && getAdapter().getCount() < LOAD_MORE_THRESHOLD
                && control.hasMoreResults()) {
            control.loadMore();
        } else {
            setLoadingMoreIndicatorEnabled(false);
        }
    }

    @Override
    protected void onSingleTapUp(Card card) {
        super.onSingleTapUp(card);

        playSoundEffect(SoundEffectConstants.CLICK);
        SUKDebugUtils.logP(TAG, "On Item Click: " + card.getName());
        // Passes a fresh copy of all cards and the adapter position of the tapped card, with no
        // parent view.
        getControl().notifyCardSelected(null, getData(), getListAdapter().getPosition(card));
    }

    @Override
    protected void onSwipeTogo(Card card) {
        super.onSwipeTogo(card);
        // Forwards the swipe to the control, which passes it on to any
        // OnResultListViewEventListener that has been set.
        getControl().notifySwipeTogo(card);
    }

    /**
     *  true  means: show address in one line, like legacy version.
     *  false means: show address in at most two lines.
     */
    public void setShowAddresInOneLine(boolean bShowInOneLine) {
        this.showAddressInOneLine = bShowInOneLine;
    }
}
