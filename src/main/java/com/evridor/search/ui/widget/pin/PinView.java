package com.evridor.search.ui.widget.pin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.VendorTripAdvisor;
import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.model.Card;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <code>PinView</code> provides a view that indicates the location on the map.
 * It customizes the marker view that indicates the location of a POI on the
 * map.
 */
public class PinView extends FrameLayout {
    /** The Constant BANNER_NO. */
    public static final int BANNER_NO = 0;

    /** The Constant BANNER_LEFT. */
    public static final int BANNER_LEFT = 1;

    /** The Constant BANNER_RIGHT. */
    public static final int BANNER_RIGHT = 2;

    /** @hide */
    public static final int TYPE_REGULAR = 0;
    /** @hide */
    public static final int TYPE_GAS = 1;
    /** @hide */
    public static final int TYPE_MOVIE = 2;
    /** @hide */
    public static final int TYPE_EVENT = 3;
    /** @hide */
    public static final int TYPE_PREMIUM = 4;
    /** @hide */
    public static final int TYPE_DROPPED = 5;
    /** @hide */
    public static final int TYPE_BANNER = 6;
    /** @hide */
    public static final String VENDOR_TRIP_ADVISOR = "Trip advisor";

    /** The selected. */
    private boolean selected = false;

    /** The banner mode. */
    private int bannerMode = 0;

    /** The show lat lng. */
    private boolean showLatLng = false;

    /** The type. */
    private int type = -1;

    private static Map<Integer, Drawable> drawableCache = new WeakHashMap<Integer, Drawable>();

    private LTKContext ltkContext;

    private Card card;

    /**
     * Instantiates a new <code>PinView</code> object.
     * 
     * @param context
     *            The <code>Context</code> object
     */
    public PinView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new <code>PinView</code> object.
     * 
     * @param context
     *            The <code>Context</code> object
     * @param attrs
     *            The attribute set
     */
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflate normal pin.
     */
    private void inflateNormalPin() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_pin, PinView.this);

        ImageView img = (ImageView) findViewById(R.id.ltk_suk_image);
        img.setImageDrawable(getDrawable(selected ? R.drawable.ltk_suk_pin_normal_selected
                : R.drawable.ltk_suk_pin_normal));
    }

    /**
     * Show banner pin.
     */
    private void showBannerPin() {
        removeAllViews();

        // Do not show Banner if the pin is already in selected state.
        if (selected) {
            inflateNormalPin();
            return;
        }

        switch (bannerMode) {
        case BANNER_NO:
            // Return early because the plain pin layout has no banner text views for the code
            // below to fill.
            inflateNormalPin();
            return;

        case BANNER_LEFT:
        case BANNER_RIGHT:
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_pin_banner, PinView.this);

            view = view.findViewById(R.id.ltk_suk_pin_text_container);
            int textHorizontalPadding = WindowUtils.dip2px(this.getContext(), 15.0F);
            int textVerticalPadding = WindowUtils.dip2px(this.getContext(), 4.0F);
            // The 15dp text padding goes on the side facing away from the pin: a right banner pads
            // left, a left banner pads right. The other side keeps the layout's padding.
            int leftPadding = (bannerMode == BANNER_RIGHT) ? textHorizontalPadding : view.getPaddingLeft();
            int rightPadding = (bannerMode == BANNER_LEFT) ? textHorizontalPadding : view.getPaddingRight();
            view.setPadding(leftPadding, textVerticalPadding, rightPadding, textVerticalPadding);
            break;
        }

        findViewById(R.id.ltk_suk_pin_text_container).setVisibility(View.VISIBLE);

        TextView text1 = (TextView) findViewById(R.id.ltk_suk_pin_line1);
        TextView gasPrice = (TextView) findViewById(R.id.ltk_suk_pin_line2);

        // The card name is the default first line; the plain-banner branch below may replace it.
        text1.setText(card.getName());
        // Add fuel price to banner
        if (isFuelCard(card)) {
            // A fuel card without a regular price shows the deal badge instead of a price; the
            // cheapest badge needs a price.
            if (card.getFuel() == null || card.getFuel().getRegularPrice() == null) {

                // Show deals if available
                if (card.hasRedeembleEntertainment(ltkContext)) findViewById(R.id.ltk_suk_txt_deal_available).setVisibility(
                        View.VISIBLE);

            } else {
                ViewUtils.setText(gasPrice, card.getFuel().getFormattedRegularPrice(), View.GONE);

                if (isCheapestFuel()) findViewById(R.id.ltk_suk_txt_cheapest).setVisibility(View.VISIBLE);
            }
        } else {
            // Show deals if available
            if (card.hasRedeembleEntertainment(ltkContext)) findViewById(R.id.ltk_suk_txt_deal_available).setVisibility(
                    View.VISIBLE);
            else if (card.hasVendorTripAdvisor()) {
                bindTripAdvisor();
            } else if (card.getPoi() != null && card.getPoi().isPremiumPOI()) {
                // Show "Sponsored by" in banner only if pin is of Premium POI
                findViewById(R.id.ltk_suk_txt_sponsored).setVisibility(View.VISIBLE);
            } else {
                String label1;
                if (showLatLng) {
                    // Two decimals with no forced leading digit: 37.7749 gives "37.77" and -0.123
                    // gives "-.12".
                    DecimalFormat df = new DecimalFormat("###.00");
                    label1 = df.format(this.card.getLocation().getLatitude()) + ", "
                            + df.format(this.card.getLocation().getLongitude());
                } else {
                    String[] addressArr = prepareShortAddressLine();
                    // The address line is used only when the name is empty; otherwise the name set
                    // above stays.
                    label1 = StringUtils.isEmpty(card.getName()) ? addressArr[0] : card.getName();
                }

                text1.setText(label1);
            }
        }
    }

    /**
     * Callers read only index 0. With no address the array has two null entries. Splitting drops
     * trailing empty lines, so "a\nb" gives ["a", "b"] and "a\n" gives ["a"].
     */
    private String[] prepareShortAddressLine() {
        String[] address = new String[2];
        if (card != null && card.getAddress() != null) {
            String fullAddress = card.getAddress();
            if (fullAddress.contains("\n")) {
                address = fullAddress.split("\n");
            } else {
                address[0] = fullAddress;
            }
        }
        return address;
    }

    /**
     * Bind trip advisor.
     */
    private void bindTripAdvisor() {

        VendorTripAdvisor vendorTripAdvisor = card.getVendorTripAdvisor();
        // Without vendor data the TripAdvisor block keeps its layout visibility.
        if (vendorTripAdvisor == null) return;

        ViewUtils.setVisibility(this, R.id.ltk_suk_ta, View.VISIBLE);

        RatingBar ratingBar = (RatingBar) findViewById(R.id.ltk_suk_ta_rating);
        ratingBar.setRating(vendorTripAdvisor.getAverageRating());

        // The count is wrapped in parentheses, e.g. 120 becomes "(120)".
        ViewUtils.setText(R.id.ltk_suk_ta_review_count, this, "(" + vendorTripAdvisor.getReviewCounts() + ")", View.INVISIBLE);

    }

    /**
     * Checks if is cheapest fuel.
     * 
     * @return true, if is cheapest fuel
     */
    private boolean isCheapestFuel() {
        return card.getFuel() != null && card.getFuel().isCheapest();
    }

    /**
     * Inflate dropped pin.
     */
    private void inflateDroppedPin() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_pin, PinView.this);

        ImageView img = (ImageView) findViewById(R.id.ltk_suk_image);
        img.setImageDrawable(getDrawable(selected ? R.drawable.ltk_suk_pin_dropped_selected
                : R.drawable.ltk_suk_pin_dropped));
    }

    /**
     * Gets the drawable.
     * 
     * @param resId
     *            the res id
     * @return the drawable
     */
    private Drawable getDrawable(int resId) {
        // This cache is static and is shared by every PinView, keyed by resource id. Keys are held
        // weakly, so an entry can disappear after garbage collection; a miss just loads the
        // drawable again from resources.
        Drawable drawable = drawableCache.get(resId);
        if (drawable == null) {
            drawable = getResources().getDrawable(resId);
            drawableCache.put(resId, drawable);
        }
        return drawable;
    }

    /**
     * Gets the type of Pin.
     * <p>
     * Internal pin type is decided.
     * </p>
     * 
     * @return the pin type
     */
    private int getPinType() {
        // An explicit type from the banner initalize or setDroppedPin always wins. Nothing resets
        // it to -1, so a later three-argument initalize keeps the banner or dropped type. Premium
        // is checked before fuel, so a premium fuel POI counts as premium.
        if (type != -1) return type;
        else {
            if (card.getPoi() != null && card.getPoi().isPremiumPOI()) return TYPE_PREMIUM;
            else if (isFuelCard(card)) return TYPE_GAS;
            else return TYPE_REGULAR;
        }
    }

    /**
     * Checks whether the card's POI is a fuel POI.
     * 
     * @param card
     *            the card
     * @return true, if is fuel card
     */
    private boolean isFuelCard(Card card) {
        return card != null && card.getPoi() != null && card.getPoi() instanceof FuelPOI;
    }

    /**
     * Update view.
     */
    private void updateView() {
        // Regular, premium and gas pins all draw the same normal pin. A type outside these cases
        // leaves the current children untouched.
        switch (getPinType()) {
        case TYPE_REGULAR:
        case TYPE_PREMIUM:
        case TYPE_GAS:
            inflateNormalPin();
            break;
        case TYPE_BANNER:
            showBannerPin();
            break;
        case TYPE_DROPPED:
            inflateDroppedPin();
            break;
        }
    }

    /**
     * Return the bottom anchor point of the <code>PinView</code>
     * 
     * @return The bottom anchor of the <code>PinView</code>
     */
    public int[] getBottomAnchorPoint() {
        // Measuring unconstrained and laying out at the origin gives the children valid positions
        // even before this view is attached. The result is in this view's own coordinates: an
        // image at left 10 with width 40 gives x = 30, and y is the image height.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        int[] xy = new int[2];
        ImageView pin = (ImageView) findViewById(R.id.ltk_suk_image);

        xy[0] = pin.getLeft() + pin.getWidth() / 2;
        xy[1] = pin.getHeight();

        return xy;
    }

    /**
     * Return the top anchor point of <code>this</code>
     * 
     * @return The top anchor point of <code>this</code>
     */
    public int[] getTopAnchorPoint() {
        // The same measure and layout pass as getBottomAnchorPoint; only y differs, and it is
        // fixed at the top edge, 0.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        int[] xy = new int[2];
        ImageView pin = (ImageView) findViewById(R.id.ltk_suk_image);

        xy[0] = pin.getLeft() + pin.getWidth() / 2;
        xy[1] = 0;

        return xy;
    }

    /**
     * Initalize <code>this</code> with the specified card, banner mode,
     * selected and showLatLng.
     * 
     * @param card
     *            The <code>Card</code> object
     * @param bannerMode
     *            The banner mode
     * @param selected
     *            The state of PinView is selected or not
     * @param showLatLng
     *            The state of PinView is show the LatLng or not
     */
    public void initalize(LTKContext context, Card card, int bannerMode, boolean selected, boolean showLatLng) {
        this.card = card;
        this.selected = selected;
        this.bannerMode = bannerMode;
        this.showLatLng = showLatLng;
        this.ltkContext = context;
        // The five-argument form always makes a banner pin, whatever the card holds.
        this.type = TYPE_BANNER;

        updateView();
    }

    /**
     * Initialize <code>this</code> with the specified card and set the selected
     * state.
     * 
     * @param card
     *            The <code>Card></code> object.
     * @param selected
     *            The state of <code>PinView</code>
     */
    public void initalize(LTKContext context, Card card, boolean selected) {
        // Type, banner mode and showLatLng keep their earlier values here.
        this.card = card;
        this.selected = selected;

        this.ltkContext = context;

        updateView();
    }

    /**
     * Set the <code>PinView</code> to dropped mode.
     */
    public void setDroppedPin() {
        // This works before initalize, because an explicit type skips the card lookup and the
        // dropped layout reads no card.
        this.type = TYPE_DROPPED;

        updateView();
    }

    /**
     * Sets the selected state of this <code>PinView</code> object
     * 
     * @param selected
     *            To set the state of <code>PinView</code> object
     */
    @Override
    public void setSelected(boolean selected) {
        // updateView reads the card for non-explicit types, so a card is required here.
        if (card == null) {
            throw new IllegalStateException("You must call initalize before making this call");
        }

        this.selected = selected;

        updateView();
    }
}
