/*
 * Shows a coupon offer's details and runs its redemption. setData fills the title, pipe-separated
 * qualifier lists and a collapsible disclaimer. initialize supplies the context and location
 * provider, and whichever of the two completes the data logs a detail-view analytics event with a
 * location. The redeem button only forwards to an outside click listener. showRedeemPopup asks for
 * confirmation, gets a fresh or last known location and starts a "redeem" TransactionRequest with
 * this view as its listener. The transaction callbacks show or hide a progress popup and relay
 * results to the OnCouponRequestListener through post, updating the offer's redeemable value.
 */
package com.evridor.search.ui.widget.coupon;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Coupon;
import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.Location;
import com.evridor.common.data.TransactionError;
import com.evridor.search.transaction.TransactionInformation;
import com.evridor.search.transaction.TransactionListener;
import com.evridor.search.transaction.TransactionRequest;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.popup.DialogPopupWindow;
import com.evridor.search.ui.internal.views.popup.ProgressPopupWindow;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.Widget;

import java.text.MessageFormat;

public class CouponDetailView extends FrameLayout implements TransactionListener, Widget {

	/**
	 * Gap between bullet and text in dp; converted to pixels for each ListTagHandler.
	 */
	private static final float LIST_GAP_DP = 6f;

	/**
	 * Transaction type passed to every redeem TransactionRequest.
	 */
	private static final String REDEEM_TRANSACTION = "redeem";

	private View backArrow;
	private View redeemButton;

	private LTKContext ltkContext;
	private LocationProvider locationProvider;
	private ProgressPopupWindow progressPopup;

	/**
	 * Set only by setData; while null, the redeem button, the detail log and the redeem request
	 * all do nothing.
	 */
	private Card card;
	private CouponOffer couponOffer;
	private OnCouponRequestListener couponRequestListener;
	private View.OnClickListener redeemClickListener;

	public CouponDetailView(Context context) {
		super(context);
		initViews();
	}

	public CouponDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CouponDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Called from every constructor so the child views exist before any setter uses them. The
	 * redeem click is dropped until setData and setRedeemBtnClickListener have both run.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_coupon_detail, this);
		backArrow = this.findViewById(R.id.ltk_suk_back_arrow);
		redeemButton = this.findViewById(R.id.ltk_suk_btn_redeem);
		redeemButton.setVisibility(View.VISIBLE);
		redeemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//check if the data is ready
				if (card != null && couponOffer != null && redeemClickListener != null) {
					redeemClickListener.onClick(v);
				}
			}
		});
	}

	/**
	 * Returns silently unless the provider, card and offer are all set, so calling it from both
	 * initialize and setData logs once the later of the two supplies the missing part. A fresh fix
	 * is logged with its point. On error it falls back to the last known location, and logs
	 * nothing if there is none.
	 */
	private void requestLocationForDetail() {
		if (locationProvider == null) {
			return;
		}

		if (card == null) {
			return;
		}

		if (couponOffer == null) {
			return;
		}

		locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {
			public void onLocationUpdated(Location location) {
				InvocationContext ic = new InvocationContext();
				ic.setInputSource(card.getInputSource());
				ic.setInvocationMethod("deal-click");
				ic.setScreenId("deal-detail");
				ic.setSourceModule("search");
				ic.setPoint(new Coordinates(location.getLatitude(), location.getLongitude()));

				Analytics.logTransactionDetailView(card.getPoi(), true, couponOffer.getId(), ic);
			}

			public void onLocationError(int errorCode) {
				Log.i("CouponDetailView", "[CouponDetailView][onLocationError]errorCode:" + errorCode);

				Location lastLocation = locationProvider.requestLastLocation();

				if (lastLocation != null) {

					InvocationContext ic = new InvocationContext();
					ic.setInputSource(card.getInputSource());
					ic.setInvocationMethod("deal-click");
					ic.setScreenId("deal-detail");
					ic.setSourceModule("search");

					ic.setPoint(new Coordinates(lastLocation.getLatitude(), lastLocation.getLongitude()));

					Analytics.logTransactionDetailView(card.getPoi(), true, couponOffer.getId(),
							ic);
				}

			}

		}, 0);

	}

	/**
	 * Throws if initialize has not supplied a provider. Unlike the detail log, a failure with no
	 * last known location is reported by a toast, posted through this view so it runs on its
	 * thread.
	 */
	private void requestLocationForRedeem() {
		if (locationProvider == null) {
			throw new RuntimeException("Widget Not Initialized");
		}

		locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {
			public void onLocationUpdated(Location location) {
				startRedeemRequest(location);
			}

			public void onLocationError(int errorCode) {
				Log.i("CouponDetailView", "[CouponDetailView][requestLocationForRedeem][onLocationError]errorCode:"
						+ errorCode);
				Location lastLocation = locationProvider.requestLastLocation();
				if (lastLocation == null) {
					CouponDetailView.this.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), R.string.ltk_suk_cannot_find_your_location, Toast.LENGTH_SHORT)
									.show();
						}
					});
				} else {
					startRedeemRequest(lastLocation);
				}
			}

		}, 0);
	}

	/**
	 * Posted so the popup is handled on the view's thread; a new popup is made only when none is
	 * showing, so repeated starts don't stack popups.
	 */
	private void showProgress() {
		post(new Runnable() {
			public void run() {
				if (progressPopup == null || !progressPopup.isShowing()) {
					progressPopup = new ProgressPopupWindow(getContext());
					progressPopup.showAtLocation(CouponDetailView.this, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	/**
	 * Posted like showProgress; does nothing when there is no popup or it is already dismissed.
	 */
	private void hideProgress() {
		post(new Runnable() {
			public void run() {
				if (progressPopup != null && progressPopup.isShowing()) {
					progressPopup.dismissInternal();
				}
			}
		});
	}

	/**
	 * No request is made without a card and offer. The invocation context uses fixed values plus
	 * the given point, and the request reports back through this view's TransactionListener
	 * methods.
	 */
	private void startRedeemRequest(Location location) {
		if (card == null || couponOffer == null) {
			return;
		}

		InvocationContext ic = new InvocationContext();
		ic.setInputSource("default");
		ic.setInvocationMethod("default");
		ic.setScreenId("details-card");
		ic.setSourceModule("Search");
		ic.setPoint(new Coordinates(location.getLatitude(), location.getLongitude()));

		TransactionRequest transactionRequest = new TransactionRequest(ltkContext, this, REDEEM_TRANSACTION,
				card.getPoi(), couponOffer.getId(), ic);

		transactionRequest.startRequest();
	}

	/**
	 * No control object is exposed; callers get null.
	 */
	@Override
	public Object getControl() {
		return null;
	}

	/**
	 * Stores the context and provider, then tries the detail log, which succeeds only if setData
	 * has already run.
	 */
	@Override
	public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
		this.ltkContext = ltkContext;
		this.locationProvider = locationProvider;
		requestLocationForDetail();
	}

	@Override
	public void onRequestCancelled(LTKRequest request) {
		hideProgress();
	}

	@Override
	public void onRequestComplete(LTKRequest request) {
		hideProgress();
	}

	/**
	 * Hides progress, relays the exception's code and message on the view's thread if a listener
	 * is set, and always logs the error.
	 */
	@Override
	public void onRequestError(final LTKException ltkExcp, LTKRequest request) {
		hideProgress();
		if (couponRequestListener != null) {
			post(new Runnable() {
				public void run() {
					couponRequestListener.onRequestError(ltkExcp.getErrorCode(), ltkExcp.getMessage());
				}
			});
		}
		Log.e(TransactionRequest.class.getSimpleName(),
				"ErrorCode: " + ltkExcp.getErrorCode() + " ErrorMsg: " + ltkExcp.getMessage());
	}

	@Override
	public void onRequestProgress(int progress, LTKRequest request) {
	}

	/**
	 * Shows progress, then tells the listener, if any, that the request started.
	 */
	@Override
	public void onRequestStart(LTKRequest transactionRequest) {
		showProgress();
		if (couponRequestListener != null) {
			post(new Runnable() {
				public void run() {
					couponRequestListener.onRequestStart();
				}
			});
		}
	}

	/**
	 * Reported to the listener as error code 2002 with the timeout string.
	 */
	@Override
	public void onRequestTimeOut(LTKRequest request) {
		hideProgress();
		if (couponRequestListener != null) {
			post(new Runnable() {
				public void run() {
					couponRequestListener.onRequestError(2002,
							getContext().getString(R.string.ltk_suk_request_timeout));
				}
			});
		}
		Log.e(TransactionRequest.class.getSimpleName(), "Request Timeout!");
	}

	/**
	 * Hides progress and logs any transaction error. All further handling, including updates to
	 * the offer, runs only when a listener is set. It is posted so the listener runs on the view's
	 * thread.
	 */
	@Override
	public void onTransaction(final TransactionInformation transactionInfo, final TransactionRequest request) {

		hideProgress();

		final TransactionError transactionError = transactionInfo.getTransactionError();
		final boolean isError = (transactionError != null);
		if (isError) {
			Log.e(TransactionRequest.class.getSimpleName(),
					transactionError.getCode() + " " + transactionError.getDescription());
		}

		if (couponRequestListener != null) {

			post(new Runnable() {
				public void run() {
					if (isError) {
						// A detailed code of 1000 sets the offer's redeemable value to 0 before
						// the error is relayed.
						if (transactionError.getDetailedCode().longValue() == 1000L) {
							couponOffer.setRedeemable(0L);
						}
						couponRequestListener.onTransactionError(transactionError.getCode(),
								transactionError.getDetailedCode(), transactionError.getDescription());
					} else {
						Coupon coupon = transactionInfo.getCoupon();
						// A success without a coupon is reported as request error 9024.
						if (coupon == null) {
							couponRequestListener.onRequestError(9024,
									CouponDetailView.this.getContext().getString(R.string.ltk_suk_no_coupon_found));
						} else {
							// Copies the returned coupon's redeemable value onto the offer before
							// the listener gets the coupon.
							couponOffer.setRedeemable(coupon.getRedeemable());
							couponRequestListener.onRequestComplete(coupon);

						}
					}
				}
			});
		}

	}

	/**
	 * Both arguments must be non-null, since they are read at once. Sections are only ever
	 * switched to visible here, so empty fields leave whatever visibility the layout or an earlier
	 * call set.
	 */
	public void setData(Card card, CouponOffer couponOffer) {
		this.card = card;
		this.couponOffer = couponOffer;

		String title = MessageFormat.format(getResources().getString(R.string.ltk_suk_coupon_title_pattern),
				card.getName());
		((TextView) findViewById(R.id.ltk_suk_title)).setText(title);

		final String longText = couponOffer.getLongText();
		if (!TextUtils.isEmpty(longText)) {
			TextView longTextView = (TextView) findViewById(R.id.ltk_suk_long_text);
			longTextView.setVisibility(VISIBLE);
			longTextView.setText(longText);
		}

		String offer = couponOffer.getOfferQualifier();
		String valid = couponOffer.getValidQualifier();
		// The qualifier container is shown when either list has text.
		if (!TextUtils.isEmpty(offer) || !TextUtils.isEmpty(valid)) {
			findViewById(R.id.ltk_suk_qualifier_container).setVisibility(VISIBLE);
		}
		if (!TextUtils.isEmpty(offer)) {
			// Items split on '|' become an HTML list, for example "A|B" becomes
			// <ul><li>A</li><li>B</li></ul>. ListTagHandler draws it with plain bullets, since its
			// icon is null. Item text is inserted as HTML unchanged.
			String[] items = offer.split("\\|");
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					items[i] = "<li>" + items[i] + "</li>";
				}

				offer = "<ul>" + TextUtils.join("", items) + "</ul>";
				TextView offerTextView = (TextView) findViewById(R.id.ltk_suk_offer_content);
				offerTextView.setVisibility(VISIBLE);
				offerTextView.setText(Html.fromHtml(offer, null, new ListTagHandler(null, WindowUtils.dip2px(
						getContext(), LIST_GAP_DP))));
			}
		}

		if (!TextUtils.isEmpty(valid)) {
			String[] items = valid.split("\\|");
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					items[i] = "<li>" + items[i] + "</li>";
				}

				valid = "<ul>" + TextUtils.join("", items) + "</ul>";
				TextView validTextView = (TextView) findViewById(R.id.ltk_suk_valid_content);
				validTextView.setVisibility(VISIBLE);
				validTextView.setText(Html.fromHtml(valid, null, new ListTagHandler(null, WindowUtils.dip2px(
						getContext(), LIST_GAP_DP))));
			}
		}

		// The bar toggles the disclaimer, using the content's visibility as the state: GONE means
		// collapsed, anything else expanded. Expanding sets the text and switches the background,
		// title colour and icon to the expand resources; collapsing switches them back.
		final String disclaimer = couponOffer.getDisclaimer();
		if (!TextUtils.isEmpty(disclaimer)) {
			findViewById(R.id.ltk_suk_disclaimer).setVisibility(VISIBLE);
			findViewById(R.id.ltk_suk_disclaimer_bar).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView disclaimerTextView = (TextView) findViewById(R.id.ltk_suk_disclaimer_content);
					if (disclaimerTextView.getVisibility() == View.GONE) {
						disclaimerTextView.setText(disclaimer);
						disclaimerTextView.setVisibility(View.VISIBLE);
						findViewById(R.id.ltk_suk_disclaimer).setBackgroundColor(
								getResources().getColor(R.color.ltk_suk_coupon_detail_disclaimer_bg_expand));
						((TextView) findViewById(R.id.ltk_suk_disclaimer_title)).setTextColor(getResources().getColor(
								R.color.ltk_suk_coupon_detail_disclaimer_title_expand));
						((ImageView) findViewById(R.id.ltk_suk_disclaimer_icon))
								.setImageResource(R.drawable.ltk_suk_icon_collapse);
					} else {
						disclaimerTextView.setVisibility(View.GONE);
						findViewById(R.id.ltk_suk_disclaimer).setBackgroundColor(
								getResources().getColor(R.color.ltk_suk_coupon_detail_disclaimer_bg_collapse));
						((TextView) findViewById(R.id.ltk_suk_disclaimer_title)).setTextColor(getResources().getColor(
								R.color.ltk_suk_coupon_detail_disclaimer_title_collapse));
						((ImageView) findViewById(R.id.ltk_suk_disclaimer_icon))
								.setImageResource(R.drawable.ltk_suk_icon_expand);
					}
				}
			});
		}
		// Runs last so the detail log sees the new card and offer.
		requestLocationForDetail();
	}

	public void setOnBackArrowClickListener(View.OnClickListener listener) {
		backArrow.setOnClickListener(listener);
	}

	public void setOnCouponRequestListener(OnCouponRequestListener couponRequestListener) {
		this.couponRequestListener = couponRequestListener;
	}

	/**
	 * The listener is called only once setData has supplied a card and offer.
	 */
	public void setRedeemBtnClickListener(View.OnClickListener onClickListener) {
		redeemClickListener = onClickListener;
	}

	/**
	 * The cancel button has no listener. Redeem starts the location lookup and then the
	 * transaction, which throws if initialize was never called.
	 */
	public void showRedeemPopup() {
		new DialogPopupWindow(getContext()).title(R.string.ltk_suk_are_you_sure_to_redeem)
				.message(R.string.ltk_suk_please_be_ready_to_show).leftButton(R.string.ltk_suk_cancel_upper, null)
				.rightButton(R.string.ltk_suk_redeem_upper, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestLocationForRedeem();
					}
				}).showAtLocation(this, Gravity.CENTER, 0, 0);
	}

	/**
	 * Callbacks from this view are delivered through post, on the view's thread.
	 */
	public static interface OnCouponRequestListener {

		public void onRequestCancel();

		public void onRequestError(int errorCode, String errorMsg);

		public void onRequestStart();

		public void onTransactionError(long errorCode, long detailError, String description);

		public void onRequestComplete(Coupon coupon);
	}
}
