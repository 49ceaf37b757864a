/*
 * Shows a coupon offer for a card, with both objects taken from the application's shared store,
 * not from intent extras; if either is missing the screen closes. The redeem button shows the
 * redeem popup when the transaction feature is unlocked and otherwise starts a purchase that shows
 * it on success. A completed coupon request places the coupon in the shared store and opens
 * CouponRedeemActivity for REQUEST_REDEEM, and coming back from it closes this screen. Request and
 * transaction errors are logged and shown in dialogs.
 */
package com.jalnetec.app.nexgen.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evridor.billing.util.Nimlog;
import com.evridor.common.FeatureManager;
import com.evridor.common.InvocationContext;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.Coupon;
import com.evridor.common.data.CouponOffer;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.coupon.CouponDetailView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.features.FeatureGate;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.util.ErrorStrings;
import com.alvedor.Generic.R;

public class CouponDetailActivity extends BaseActivity {
    /**
     * Keys derive from the class name, e.g.
     * "com.jalnetec.app.nexgen.search.CouponDetailActivity.Offer".
     */
    public static final String EXTRA_OFFER = CouponDetailActivity.class.getName() + ".Offer";
    public static final String EXTRA_CARD = CouponDetailActivity.class.getName() + ".Card";
    public static final int REQUEST_REDEEM = 10000;

    private CouponOffer offer;
    private Card card;

    private void onRedeemDone() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The condition is an OR: coming back from the redeem screen finishes this one whatever
        // the result code, and any request that returns RESULT_OK does too.
        if (requestCode == REQUEST_REDEEM || resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves the activity open with no content view.
        if (!new PermissionChecker(this).hasLocationAndPhonePermissions()) return;
        setContentView(R.layout.coupon_detail);
        final CouponDetailView detailView = (CouponDetailView)findViewById(R.id.detail);
        detailView.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        // Both values must be placed in the shared store under these keys before this screen
        // starts.
        offer = (CouponOffer)NexgenApplication.consume(EXTRA_OFFER);
        card = (Card)NexgenApplication.consume(EXTRA_CARD);
        if ((offer != null) && (card != null)) {
            detailView.setData(card, offer);
            detailView.setOnBackArrowClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            detailView.setRedeemBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the feature is unlocked the popup shows straight away with no purchase
                    // flow.
                    if (FeatureGate.getInstance().isFeatureUnlocked(FeatureManager.FeatureCode.FEATURE_CODE_ENT_TRANSACT)) {
                        detailView.showRedeemPopup();
                        return;
                    }
                    FeatureGate.getInstance().requestPurchase(
                            CouponDetailActivity.this,
                            FeatureManager.FeatureCode.FEATURE_CODE_ENT_TRANSACT,
                            new String[]{"com.alvedor.alf", "com.alvedor.entertainment"},
                            new FeatureGate.PurchaseResultListener() {
                                @Override
                                public void onPurchaseComplete() {
                                    // Completion is checked again against the feature state; if
                                    // the feature is still locked, nothing is shown or logged.
                                    if (FeatureGate.getInstance().isFeatureUnlocked(FeatureManager.FeatureCode.FEATURE_CODE_ENT_TRANSACT)) {
                                        InvocationContext ic = new InvocationContext();
                                        ic.setInputSource(card.getInputSource());
                                        ic.setInvocationMethod("button");
                                        ic.setScreenId("details-card");
                                        ic.setSourceModule("search");
                                        Analytics.logUserAction("coupon-redeem-upsell-success", ic);
                                        detailView.showRedeemPopup();
                                    }
                                }
                            },
                            new FeatureGate.DismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            },
                            card.getInputSource());
                }
            });
            detailView.setOnCouponRequestListener(new CouponDetailView.OnCouponRequestListener() {
                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestComplete(Coupon coupon) {
                    // Stored before the redeem screen starts, because CouponRedeemActivity reads
                    // it from the shared store in onCreate and closes if it is absent.
                    NexgenApplication.putShared(CouponRedeemActivity.EXTRA_COUPON, coupon);
                    startActivityForResult(new Intent(CouponDetailActivity.this, CouponRedeemActivity.class), REQUEST_REDEEM);
                    onRedeemDone();
                }

                @Override
                public void onRequestError(int errCode, String errMsg) {
                    Nimlog.e(getClass().getSimpleName(), "Coupon request error code: [" + errCode + "]");
                    // The error code is turned into a string resource id for the message.
                    new AlertDialog.Builder(CouponDetailActivity.this)
                            .setMessage(ErrorStrings.getErrorStringId(errCode))
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
                }

                @Override
                public void onRequestCancel() {
                    Toast.makeText(CouponDetailActivity.this, "request cancelled", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTransactionError(final long error, final long detailError, String errMsg) {
                    Nimlog.e(getClass().getSimpleName(), "Transaction error code: [" + error + "], Detail code: " + detailError);
                    final String message = errMsg;
                    new AlertDialog.Builder(CouponDetailActivity.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The OK button closes the dialog; the screen also finishes
                                    // only for error 8001 or 8003 with detail 1000, so 8003 with
                                    // detail 1000 finishes but 8003 with detail 999 stays.
                                    if (((error == 8003L) || (error == 8001L)) &&
                                            (detailError == 1000L)) {
                                                finish();
                                            }
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else {
            finish();
        }
    }
}
