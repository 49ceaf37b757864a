/*
 * Inflates a coupon redemption layout into this frame, keeps a logo image spinning about its Y
 * axis, and fills the layout's sections from a Coupon in setData. Each section's container is made
 * visible only when at least one of its source fields is non-empty. setData never hides a view, so
 * a second call leaves sections from the first call shown. Pipe-separated qualifier strings are
 * turned into HTML bullet lists drawn by ListTagHandler. Barcode and logo images are passed to
 * ImageLoader with their target views.
 */
package com.evridor.search.ui.widget.coupon;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.common.data.Coupon;
import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.utils.image.ImageLoader;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RedeemView extends FrameLayout {
    
    /**
     * Bullet indent in dp, converted to pixels with WindowUtils.dip2px each time a list is built.
     */
    private static final float bulletIndent = 12f;
    /**
     * Created and started in initView, and ended in onDetachedFromWindow.
     */
    private ObjectAnimator logoAnimator;
    /**
     * Looked up once at inflation so setOnDoneButtonClickListener can reach it directly.
     */
    private View doneButton;
    
    public RedeemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public RedeemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedeemView(Context context) {
        super(context);
        initView();
    }
    
    /**
     * Inflating with this as the root attaches the layout's children to this frame, which every
     * later findViewById call depends on, so each constructor runs this first.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ltk_suk_coupon_redeem, this);
        doneButton = findViewById(R.id.ltk_suk_done);
        
        // animation
        ImageView entLogo = (ImageView) findViewById(R.id.ltk_suk_ent_logo);
        // With a single target value the animator starts from the view's current rotationY, so
        // from 0 each 2000 ms cycle is one full turn to -360; RESTART jumps back to the start
        // value and INFINITE repeats until end is called.
        logoAnimator = ObjectAnimator.ofFloat(entLogo, 
                "rotationY", -360f);
        logoAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        logoAnimator.setRepeatMode(ObjectAnimator.RESTART);
        logoAnimator.setDuration(2000);
        logoAnimator.start();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animation once the view leaves the window; start is only called in
        // initView, so reattaching does not resume it.
        logoAnimator.end();
    }
    
    /**
     * The merchant name is set unconditionally; every other field fills its views only when
     * present.
     */
    public void setData(Coupon coupon) {

        TextView titleText = (TextView)findViewById(R.id.ltk_suk_title);
        titleText.setText(coupon.getMerchantName());
        
        String longText = coupon.getLongText();
        // TextUtils.isEmpty treats null and "" alike, so either leaves the offer text view
        // untouched.
        if (!TextUtils.isEmpty(longText)) {
            TextView offertext = (TextView) findViewById(R.id.ltk_suk_offertext);
            offertext.setText(longText);
            offertext.setVisibility(View.VISIBLE);
        }
        
        // qualifier
        String offerQualifier = coupon.getOfferQualifier();
        String validQualifier = coupon.getValidQualifier();
        // The shared container shows when either qualifier is present; each list view below is
        // then shown on its own.
        if (!TextUtils.isEmpty(offerQualifier) ||
                !TextUtils.isEmpty(validQualifier)) {
            findViewById(R.id.ltk_suk_qualifier_container).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(offerQualifier)) {
            // The pipe is escaped because split takes a regex; "Dine in only|One per visit"
            // becomes "<ul><li>Dine in only</li><li>One per visit</li></ul>", and trailing empty
            // parts are dropped, so "a|b|" gives two items.
            String[] parts = offerQualifier.split("\\|");
            if (parts != null && parts.length > 0) {
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = "<li>" + parts[i] + "</li>";
                }
                String text = "<ul>" + TextUtils.join("", parts) + "</ul>";

                TextView textView = (TextView) findViewById(R.id.ltk_suk_offer_qualifier);
                // Html.fromHtml hands the ul and li tags to ListTagHandler together with the
                // bullet drawable and the indent in pixels.
                textView.setText(Html.fromHtml(text, null,
                        new ListTagHandler(getResources().
                                getDrawable(R.drawable.ltk_suk_coupon_redeem_bullet),
                                WindowUtils.dip2px(getContext(), bulletIndent))));
                textView.setVisibility(View.VISIBLE);
            }
        }
        // Same list building as the offer qualifier, written to the validity qualifier view.
        if (!TextUtils.isEmpty(validQualifier)) {
            String[] parts = validQualifier.split("\\|");
            if (parts != null && parts.length > 0) {
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = "<li>" + parts[i] + "</li>";
                }
                String text = "<ul>" + TextUtils.join("", parts) + "</ul>";

                TextView textView = (TextView) findViewById(R.id.ltk_suk_valid_qualifier);
                textView.setText(Html.fromHtml(text, null,
                        new ListTagHandler(getResources().
                        getDrawable(R.drawable.ltk_suk_coupon_redeem_bullet),
                                WindowUtils.dip2px(getContext(), bulletIndent))));
                textView.setVisibility(View.VISIBLE);
            }
        }
        
        // code
        String promoCode = coupon.getTrackingCode();
        String barcodeUrl = coupon.getBarcodeURL();
        // The code container shows when either the tracking code or the barcode URL is present.
        if (!TextUtils.isEmpty(promoCode) || !TextUtils.isEmpty(barcodeUrl)) {
            findViewById(R.id.ltk_suk_code_container).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(barcodeUrl)) {
            BarcodeView barcode = (BarcodeView) findViewById(R.id.ltk_suk_barcode);
            // The barcode view is made visible right after the load request is handed to
            // ImageLoader.
            ImageLoader.Config config = new ImageLoader.Config(barcodeUrl, barcode);
            ImageLoader.instance(getContext()).loadImage(config);
            barcode.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(promoCode)) {
            TextView tracking = (TextView) findViewById(R.id.ltk_suk_promocode);
            tracking.setText(promoCode);
            // show the promo code container
            findViewById(R.id.ltk_suk_promocode_container).setVisibility(VISIBLE);
        }
        
        // redemption code, expire date and merchant hotline
        String redemptionId = coupon.getValidationCode();
        // A null expiry becomes 0, which counts as no expiry; the value is in seconds, hence the
        // multiplication by 1000L below.
        long expiryTime = coupon.getExpiryTime() == null ? 0 : coupon.getExpiryTime();
        String hotline = coupon.getMerchantHotline();
        // Once any of the three values is present, all three rows are filled, and a missing value
        // is passed to its pattern as "".
        if (!TextUtils.isEmpty(redemptionId) ||
                expiryTime > 0 ||
                !TextUtils.isEmpty(hotline)) {
            findViewById(R.id.ltk_suk_validation_container).setVisibility(View.VISIBLE);
            String format = getResources().getString(R.string.ltk_suk_redemption_id_pattern);
            // MessageFormat substitutes argument {0} of the resource pattern.
            String codeWithStyle = MessageFormat.format(format, (TextUtils.isEmpty(redemptionId)?"":redemptionId));
            TextView redemptionIdView = (TextView)findViewById(R.id.ltk_suk_validation_code);
            redemptionIdView.setText(codeWithStyle);
            
            String expireDateStr = "";
            if (expiryTime > 0) {
                // Formats in the device's default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
                expireDateStr = sdf.format(new Date(expiryTime*1000L));
            }
            format = getResources().getString(R.string.ltk_suk_coupon_expire_pattern);
            expireDateStr = MessageFormat.format(format, expireDateStr);
            TextView expireDate = (TextView)findViewById(R.id.ltk_suk_expire_date);
            expireDate.setText(expireDateStr);
            
            String hotLinkStr = "";
            if (!TextUtils.isEmpty(hotline)) {
                // The font tag makes Html.fromHtml color the hotline; the result is styled text,
                // not a clickable link.
                hotLinkStr = "<font color=\"#0505ff\">"+hotline+"</font>";
            }
            format = getResources().getString(R.string.ltk_suk_merchant_hotline_pattern);
            hotLinkStr = MessageFormat.format(format, hotLinkStr);
            TextView hotlineView = (TextView)findViewById(R.id.ltk_suk_hotline);
            hotlineView.setText(Html.fromHtml(hotLinkStr));
        }
        
        // merchant info
        String logoUrl = coupon.getLogoUrl();
        String addressLine1 = coupon.getOfferAddressLine1();
        String addressLine2 = coupon.getOfferAddressLine2();
        // The merchant section shows when a logo URL or either address line exists, and the
        // merchant name is repeated inside it.
        if (!TextUtils.isEmpty(logoUrl) ||
                !TextUtils.isEmpty(addressLine1) ||
                !TextUtils.isEmpty(addressLine2)) {
            findViewById(R.id.ltk_suk_merchant_info_container).setVisibility(View.VISIBLE);
            TextView name = (TextView)findViewById(R.id.ltk_suk_merchant_name);
            name.setText(coupon.getMerchantName());
            
            String address = "";
            String addressPlus = "\n";
            // Both lines give "line1\nline2"; a single line is used alone; neither gives "".
            if (!TextUtils.isEmpty(addressLine1) && !TextUtils.isEmpty(addressLine2)) {
                addressPlus = addressPlus + addressLine2;
                address = addressLine1 + addressPlus;
            } else if (!TextUtils.isEmpty(addressLine1)) {
                address = addressLine1;
            } else if (!TextUtils.isEmpty(addressLine2)) {
                address = addressLine2;
            }
            TextView addr = (TextView)findViewById(R.id.ltk_suk_merchant_address);
            addr.setText(address);
            
            // Only the image load is requested here; the logo view's visibility is left as
            // inflated.
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageView logo = (ImageView) findViewById(R.id.ltk_suk_logo);
                ImageLoader.Config config = new ImageLoader.Config(logoUrl, logo);
                ImageLoader.instance(getContext()).loadImage(config);
            }
        }
    }
    
    /**
     * Replaces any earlier listener on the done button.
     */
    public void setOnDoneButtonClickListener(View.OnClickListener listener) {
        doneButton.setOnClickListener(listener);
    }
}
