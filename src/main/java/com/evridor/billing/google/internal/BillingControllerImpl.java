/*
 * Runs a subscription check and purchase flow. startBilling sends an auth request, and its answer
 * either completes the check, opens the purchase fragment, or shows an error.
 * startSubscriptionRequest turns a PurchaseBundle into a license request, and
 * startUnsubscribeRequest sends a "Delete" license request. After either one succeeds, the
 * purchase-message timestamp in ClientStoredInfo is reset and the auth check may run again. The
 * last auth and license answers are kept in fields and feed later requests. Outcomes reach the
 * BillingCheckListener as EventType values posted to the main thread, and they are dropped while
 * no listener is set.
 */
package com.evridor.billing.google.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.evridor.appsupport.auth.AuthInformation;
import com.evridor.appsupport.auth.AuthListener;
import com.evridor.appsupport.auth.AuthParameters;
import com.evridor.appsupport.auth.AuthRequest;
import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.appsupport.license.License;
import com.evridor.appsupport.license.LicenseInformation;
import com.evridor.appsupport.license.LicenseListener;
import com.evridor.appsupport.license.LicenseRequest;
import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.billing.BillingCheckListener;
import com.evridor.billing.BillingConfig;
import com.evridor.billing.BillingController;
import com.evridor.billing.ClientStoredInfo;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.R;
import com.evridor.billing.common.OnDestroyListener;
import com.evridor.billing.google.GooglePurchaseFragment;
import com.evridor.billing.google.PurchaseBundle;
import com.evridor.billing.util.Nimlog;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;

import java.util.Vector;

public class BillingControllerImpl implements BillingController {
	private LTKContext mLTKContext;
	private Activity mActivity;
	private OnActivityResultConnector mConnector;
	private GooglePurchaseFragment mGooglePurchaseFragment;
	/**
	 * View id that showPurchaseScreen places the purchase fragment into;
	 * setPurchaseViewContainerId can change it later.
	 */
	private int mContainerId;
	/**
	 * Set by showPurchaseScreen and read when a subscription license succeeds. True re-runs the
	 * auth check with the validating message; false reports EVENT_LICENCE_BINDED instead.
	 */
	private boolean mAutoAuthAfterBilling;
	/**
	 * Last auth answer that was not empty. isNeedPurchase reads it, and getLicenseAction uses it
	 * to choose between "Update" and "Create".
	 */
	private AuthInformation authInformation;
	/**
	 * Last license answer. Its transaction id becomes the correlation id of the next license
	 * request, and that id is null before the first answer.
	 */
	private LicenseInformation licenseInformation;
	/**
	 * Bound to the activity's main looper, so dialogs and listener calls posted through it run on
	 * the UI thread, whatever thread a request callback arrives on.
	 */
	private Handler mUiHandler;
	private ProgressDialog mAuthCheckProgress;
	private ProgressDialog mLicenseRequestProgress;

	/**
	 * While null, dispatchBillingEvent drops every event.
	 */
	private BillingCheckListener mListener;

	/**
	 * Each value maps to exactly one BillingCheckListener callback in dispatchBillingEvent.
	 */
	public enum EventType {
		EVENT_CANCELLED, EVENT_COMPLETE, EVENT_ERROR, EVENT_LICENCE_BINDED
	}

	public BillingControllerImpl(LTKContext context, Activity activity,
			int containerId, OnActivityResultConnector connector) {
		mLTKContext = context;
		mActivity = activity;
		mContainerId = containerId;
		mConnector = connector;
		mUiHandler = new Handler(mActivity.getMainLooper());

		// Created once here and reused by every showPurchaseScreen call.
		mGooglePurchaseFragment = new GooglePurchaseFragment(this, mConnector);
	}

	/**
	 * Does nothing when no dialog exists or it is already closed, so several callbacks may each
	 * call it for the same request.
	 */
	private void dismissAuthCheckProgress() {
		if (mAuthCheckProgress != null && mAuthCheckProgress.isShowing()) {
			mAuthCheckProgress.dismiss();
		}
	}

	private void dismissLicenseRequestProgress() {
		if (mLicenseRequestProgress != null && mLicenseRequestProgress.isShowing()) {
			mLicenseRequestProgress.dismiss();
		}
	}

	/**
	 * Sends the auth request that decides the check's outcome. showProgress only picks which
	 * progress message appears; the dialog is shown either way.
	 */
	private void doListFeatures(boolean showProgress) {
		AuthParameters parameters = new AuthParameters((byte) 2);
		// For example, language "en" and country code "US" give "en-US".
		parameters.setLanguage(mLTKContext.getLanguage() + "-"
				+ mLTKContext.getCountryCode());
		// The stored timestamp goes out with the request; the license paths write 0 there before
		// they re-run this check.
		parameters.setWantPurchaseMessage(true,ClientStoredInfo.getPurchaseMessageTimestamp() );
		parameters.setWantMarketingMessage(true);
		parameters.setWantExtendedMarketingMessage(true);
		parameters.setWantRegionInfo(true);
                parameters.setWantProductDescription(true);
		AuthRequest request = new AuthRequest(mLTKContext,
				new AuthListener() {
			// Set in onRequestStart; getDelayTime measures from it.
			private long mStartTime = 0;
			private static final long AUTH_DIALOG_DURATION = 1500;

			// Returns how long to wait so the progress dialog stays up for at least
			// AUTH_DIALOG_DURATION ms. An answer 400 ms after start waits 1100 ms; one that
			// arrives after 2000 ms waits 0.
			private long getDelayTime() {
				long dismissTime = SystemClock.uptimeMillis();
				if ( dismissTime - mStartTime < AUTH_DIALOG_DURATION) {
					long delay = AUTH_DIALOG_DURATION - (dismissTime - mStartTime);
					return delay;
				} else {
					return 0;
				}
			}

			// True only when both messages are present and neither offers any bundle, with a
			// missing purchase option counting as none; onAuth treats that as an empty answer.
			private boolean emptyMessages(AuthInformation result) {

				return result != null
						&& result.getClientStoreMessage() != null
						&& (
								result.getClientStoreMessage().getPurchaseOption() == null
								|| ( result.getClientStoreMessage().getPurchaseOption() != null
								&& result.getClientStoreMessage().getPurchaseOption().getBundles().size() == 0 ))

								&& result.getSubscribedMessage() != null
								&&
								(
										result.getSubscribedMessage().getPurchaseOption() == null
										|| ( result.getSubscribedMessage().getPurchaseOption() != null
										&& result.getSubscribedMessage().getPurchaseOption().getBundles().size() == 0 ))

										;
			}

			// Reads the field, not the callback argument, so onAuth must store the result first.
			// It is true when the client-store message has type 7 and at least one bundle while
			// the subscribed message offers none.
			private boolean isNeedPurchase() {
				return authInformation != null
						&& authInformation.getClientStoreMessage() != null
						&& authInformation.getClientStoreMessage().getType() == 7
						&& authInformation.getClientStoreMessage().getPurchaseOption() != null
						&& authInformation.getClientStoreMessage().getPurchaseOption().getBundles() != null
						&& authInformation.getClientStoreMessage().getPurchaseOption().getBundles().size() > 0
						&&
						(authInformation.getSubscribedMessage() == null
						|| authInformation.getSubscribedMessage().getPurchaseOption() == null
						|| authInformation.getSubscribedMessage().getPurchaseOption().getBundles().size() == 0 )
						;
			}

			// save clientStoredMessage and subscribeMessage when the timestamp changed
			private void saveCSMsgandSMsg( AuthInformation authInformation ) {
				// Both messages must be present, so an answer carrying only one of them is not
				// saved.
				if ( authInformation != null
						&& authInformation.getClientStoreMessage() != null
						&& authInformation.getSubscribedMessage() != null 
						&& ClientStoredInfo.getPurchaseMessageTimestamp() != authInformation.getClientStoreMessage().getTs() ) {
					ClientStoredInfo.setClientStoreMessage( authInformation.getClientStoreMessage() );
					// The saved timestamp is sent by the next doListFeatures and compared in
					// onAuth's empty-answer branch.
					ClientStoredInfo.setPurchaseMessageTimestamp( (int)authInformation.getClientStoreMessage().getTs() );
					ClientStoredInfo.setSubscribedMessage( authInformation.getSubscribedMessage() );					
				}
			}

			@Override
			public void onRequestStart(LTKRequest request) {
				// showProgress is the enclosing method's parameter, captured by this anonymous
				// listener.
				showAuthCheckProgress(showProgress);
				mStartTime = SystemClock.uptimeMillis();
			}

			@Override
			public void onRequestProgress(int stepsCompleted, LTKRequest request) {
			}

			@Override
			public void onRequestComplete(LTKRequest request) {
			}

			@Override
			public void onRequestCancelled(LTKRequest request) {
				// Only closes the dialog; no event is dispatched, so the billing listener hears
				// nothing for a cancelled request.
				dismissAuthCheckProgress();
			}

			@Override
			public void onRequestTimeOut(LTKRequest request) {
				// The time-out dialog posts EVENT_ERROR once it is dismissed.
				dismissAuthCheckProgress();
				showRequestTimeOutDialog();
			}

			@Override
			public void onRequestError(final LTKException exception,
					LTKRequest request) {
				// Delayed by getDelayTime so the progress dialog does not vanish right after it
				// appears.
				mUiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissAuthCheckProgress();
						showRequestErrorDialog(exception);
					}
				}, getDelayTime());
			}

			@Override
			public void onAuth(final AuthInformation result,
					AuthRequest request) {
				mUiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissAuthCheckProgress();
						// At least one message is needed; with neither, or with a null result, the
						// answer counts as an auth error.
						if (result != null && (result.getClientStoreMessage() != null || result.getSubscribedMessage() != null) ) {
							// empty response: both message's subscription package list are empty
							if ( emptyMessages(result) ) { 
								// emptyMessages guarantees the client-store message is present
								// here. An empty answer completes the check only when its
								// timestamp equals the stored one; otherwise it is shown as an
								// auth error.
								int ts = (int)result.getClientStoreMessage().getTs();
								if ( ClientStoredInfo.getPurchaseMessageTimestamp() == ts)
									dispatchBillingEvent( EventType.EVENT_COMPLETE );
								else showAuthErrorDialog();
							} else {
								// Stored before isNeedPurchase runs, because that method reads
								// this field.
								authInformation = result;
								saveCSMsgandSMsg( result );
								if (isNeedPurchase()) {
									// Passing true means a later successful subscription re-runs
									// this check instead of reporting EVENT_LICENCE_BINDED.
									showPurchaseScreen(true);
								} else {
									dispatchBillingEvent(EventType.EVENT_COMPLETE);
								}
							}
						} else {
							Nimlog.e(this, "getClientStoreMessage and getSubscribedMessage both are null");
							showAuthErrorDialog();
						}
					}
				}, getDelayTime());
			}
		}, parameters);
		request.startRequest();
	}

	/**
	 * Only a non-empty token yields "Validate". The one caller passes null, so in practice the
	 * result is "Update" or "Create".
	 */
	private String getLicenseAction(String token) {
		if (token != null && !token.equalsIgnoreCase(""))
			return "Validate";
		else {
			// Returns "Update" when the last auth answer's subscribed message offers bundles, or
			// for the "gokivo" vendor whenever a subscribed message exists. Otherwise it returns
			// "Create", including before any auth answer has arrived.
			if ((authInformation != null && authInformation
					.getSubscribedMessage() != null
					&& authInformation.getSubscribedMessage()
					.getPurchaseOption() != null && authInformation
					.getSubscribedMessage().getPurchaseOption().getBundles()
					.size() > 0)
					|| ((authInformation != null && authInformation
					.getSubscribedMessage() != null) && BillingConfig
					.getBillingVendor().equals("gokivo")))
				// gokivo updates even if the subscribed PurchaseOption has no bundles
				return "Update";
			else
				return "Create";
		}
	}

	/**
	 * Replaces any auth dialog already open. Despite its name, the flag only chooses between the
	 * validating and the authenticating message.
	 */
	private void showAuthCheckProgress(final boolean acceptLicenseKey) {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAuthCheckProgress != null && mAuthCheckProgress.isShowing()) {
					mAuthCheckProgress.dismiss();
				}
				mAuthCheckProgress = new ProgressDialog(mActivity);
				// The back key can cancel the dialog but a touch outside cannot, and cancelling
				// reports EVENT_CANCELLED.
				mAuthCheckProgress.setCancelable(true);
				mAuthCheckProgress.setCanceledOnTouchOutside(false);
				mAuthCheckProgress.setTitle(R.string.com_evridor_billing_please_wait);
				String message;
				if (acceptLicenseKey) {
					message = mActivity.getString(R.string.com_evridor_billing_validating_subscription);
				} else {
					message = mActivity.getString(R.string.com_evridor_billing_request_authenticating_your_subsription);
				}
				mAuthCheckProgress.setMessage(message);
				mAuthCheckProgress
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// only the dialog is dismissed; the request itself keeps running
						dialog.dismiss();
						dispatchBillingEvent(EventType.EVENT_CANCELLED);
					}
				});
				mAuthCheckProgress.show();
			}
		});
	}

	private void showAuthErrorDialog() {
		String title = mActivity
				.getString(R.string.com_evridor_billing_auth_error);
		String message = mActivity
				.getString(R.string.com_evridor_billing_auth_error_message);
		showErrorDialog(title, message);
	}

	/**
	 * Every error dialog funnels through here. Dismissing it, whether by the button or by back,
	 * posts EVENT_ERROR, and that is how each error path ends the flow.
	 */
	private void showErrorDialog(final CharSequence title,
			final CharSequence message) {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								dispatchBillingEvent(EventType.EVENT_ERROR);
							}
						})
				.setPositiveButton(
						mActivity
						.getString(R.string.com_evridor_billing_ok),
						null).show();
			}
		});
	}

	private void showLicenseErrorDialog() {
		String title = mActivity
				.getString(R.string.com_evridor_billing_purchase_error);
		String message = mActivity
				.getString(R.string.com_evridor_billing_purchase_request_is_not_authorized);
		showErrorDialog(title, message);
	}

	/**
	 * Unlike the auth dialog, this one cannot be cancelled, so it stays up until a license
	 * callback dismisses it.
	 */
	private void showLicenseRequestProgress() {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLicenseRequestProgress != null && mLicenseRequestProgress.isShowing()) {
					mLicenseRequestProgress.dismiss();
				}
				mLicenseRequestProgress = new ProgressDialog(mActivity);
				mLicenseRequestProgress.setCancelable(false);
				mLicenseRequestProgress.setCanceledOnTouchOutside(false);
				mLicenseRequestProgress.setTitle(R.string.com_evridor_billing_please_wait);
				String message = mActivity
						.getString(R.string.com_evridor_billing_validating_license);
				mLicenseRequestProgress.setMessage(message);
				mLicenseRequestProgress.show();
			}
		});
	}

	private void showRequestErrorDialog(LTKException e) {
		String title = mActivity
				.getString(R.string.com_evridor_billing_request_error)
				+ ": " + e.getErrorCode();
		String message = mActivity
				.getString(R.string.com_evridor_billing_request_error_message);
		showErrorDialog(title, message);
	}

	private void showRequestTimeOutDialog() {
		String title = mActivity
				.getString(R.string.com_evridor_billing_request_error);
		String message = mActivity
				.getString(R.string.com_evridor_billing_error_server_communication);
		showErrorDialog(title, message);
	}

	/**
	 * Joins all text fragments with no separator and skips null ones; a missing text block gives
	 * an empty message.
	 */
	private void showServerMessageDialog(final ServerMessage message,
			final DialogInterface.OnDismissListener l) {
		final String title = message.getTitle();
		StringBuilder pureMessage = new StringBuilder("");
		final String acceptText = message.getAcceptText();
                final String centerText = message.getCenterText();
		final String declineText = message.getDeclineText();

		if (message.getFormattedTextBlock() != null) {
			for (int i = 0; i < message.getFormattedTextBlock()
					.getFormattedTextCount(); i++) {
				if (message.getFormattedTextBlock().getFormattedText(i)
						.getText() != null)
					pureMessage.append(message.getFormattedTextBlock()
							.getFormattedText(i).getText());
			}
		}
		final String messageText = pureMessage.toString();
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				// The buttons do nothing themselves. Pressing one closes the dialog, and closing
				// it fires l.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setTitle(title).setMessage(messageText);
				AlertDialog dialog = builder.create();
				// A button is added only when its label is non-empty, so anywhere from zero to
				// three buttons appear.
				if (acceptText != null && !acceptText.isEmpty()) {
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, acceptText, listener);
				}
				if (centerText != null && !centerText.isEmpty()) {
					dialog.setButton(DialogInterface.BUTTON_NEUTRAL, centerText, listener);
				}
				if (declineText != null && !declineText.isEmpty()) {
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, declineText, listener);
				}

				// l is what carries the flow onward; without it, closing this dialog triggers
				// nothing further.
				if (l != null) {
					dialog.setOnDismissListener(l);
				}
				dialog.show();
			}
		});

	}

	/**
	 * The null check uses the listener present at call time, but the posted runnable reads
	 * mListener again when it runs on the UI thread.
	 */
	public void dispatchBillingEvent(final EventType event) {
		if (mListener != null) {
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					switch (event) {
					case EVENT_COMPLETE:
						mListener.onBillingComplete();
						break;
					case EVENT_ERROR:
						mListener.onBillingError();
						break;
					case EVENT_LICENCE_BINDED:
						mListener.onBillingLicenseBinded();
						break;
					case EVENT_CANCELLED:
						mListener.onBillingCancelled();
					}
				}
			});
		}
	}

	/**
	 * Returns false when no host is set; otherwise it compares with Activity.equals.
	 */
	public boolean sameHost(Activity activity) {
		if (mActivity == null)
			return false;
		else
			return mActivity.equals(activity);
	}

	@Override
	public void setConnector(OnActivityResultConnector connector) {
		mConnector = connector;
	}

	@Override
	public void setHost(Activity activity) {
		// Only the activity reference changes; the UI handler keeps the looper chosen in the
		// constructor.
		mActivity = activity;
	}

	@Override
	public void setOnBillingCheckListener(BillingCheckListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnDeclineListener(View.OnClickListener onDecline) {
	}

	@Override
	public void setOnDestroyListener(OnDestroyListener listener) {
		mGooglePurchaseFragment.setOnDestroyListener(listener);
	}

	@Override
	public void setPurchaseViewContainerId(int containerId) {
		mContainerId = containerId;
	}

	@Override
	public void showPurchaseScreen(boolean autoAuthAfterBilling) {
		mAutoAuthAfterBilling = autoAuthAfterBilling;
		if (mActivity != null) {
			mActivity.getFragmentManager().beginTransaction()
			.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
			.replace(mContainerId, mGooglePurchaseFragment)
			.commit();
			
		}

	}

	@Override
	public void startBilling(BillingCheckListener listener) {
		// Same as the two-argument form with onResume set to false.
		startBilling(listener, false);
	}

	@Override
	public void startBilling(BillingCheckListener listener, boolean onResume) {
		// The listener is set before the request starts, so the request's events are not dropped.
		mListener = listener;
		doListFeatures(false);
	}

	public void startSubscriptionRequest(PurchaseBundle purchaseBundle) {
		String bundleName = purchaseBundle.getBundle().getName();
		String subscriptionType = purchaseBundle.getPrice().getType();
		// Uses the purchase token when Google billing is on, and a fixed string otherwise.
		String clientTransaction = BillingConfig.isUseGoogleBilling() ? purchaseBundle
				.getPurchase().getToken() : "bogus";
		// The millisecond clock is cast to int and used as the id for both the license and the
		// request.
		String requestId = String.valueOf((int) System.currentTimeMillis());
		// A null token means the action is "Update" or "Create", never "Validate".
		String action = getLicenseAction(null);
		String businessPartnerLegalName = BillingConfig.getBillingVendor();
		String signature = null;
		
		String correlationId = licenseInformation != null ? licenseInformation
				.getTransactionId() : null;
				License license;
				license = new License(BillingConfig.getLicenseKeyProductID(), "",
						requestId);
				license.addBundle(bundleName, "", subscriptionType);
				Vector<License> licenses = new Vector<License>();
				licenses.add(license);

				LicenseRequest request = new LicenseRequest(mLTKContext,
						new LicenseListener() {
					@Override
					public void onLicenses(
							LicenseInformation licenseInformation,
							LicenseRequest request) {
						dismissLicenseRequestProgress();
						BillingControllerImpl.this.licenseInformation = licenseInformation;
						// A non-empty error code takes priority over any server message and ends
						// with the license error dialog and EVENT_ERROR.
						if (licenseInformation.getErrorCode() != null
								&& licenseInformation.getErrorCode().length() > 0
								) {
							showLicenseErrorDialog();
						} else if (licenseInformation.getMessage() != null) {
							showServerMessageDialog(
									licenseInformation.getMessage(),
									new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(
												DialogInterface dialog) {
											// Zeroing the timestamp makes the next auth request
											// send 0, so saveCSMsgandSMsg stores the returned
											// messages unless the server's ts is also 0.
											ClientStoredInfo.setPurchaseMessageTimestamp( 0);
											if (mAutoAuthAfterBilling)
												doListFeatures(true);
											else
												dispatchBillingEvent(EventType.EVENT_LICENCE_BINDED);
										}
									});
						} else {
							ClientStoredInfo.setPurchaseMessageTimestamp( 0 );
							if (mAutoAuthAfterBilling)
								doListFeatures(true);
							else
								dispatchBillingEvent(EventType.EVENT_LICENCE_BINDED);
						}
					}

					@Override
					public void onRequestStart(LTKRequest request) {
						showLicenseRequestProgress();
					}

					@Override
					public void onRequestProgress(int stepsCompleted,
							LTKRequest request) {
					}

					@Override
					public void onRequestComplete(LTKRequest request) {
						// Repeats the dismiss done in onLicenses; the helper ignores a dialog that
						// is already closed.
						dismissLicenseRequestProgress();
					}

					@Override
					public void onRequestCancelled(LTKRequest request) {
						dismissLicenseRequestProgress();
					}

					@Override
					public void onRequestTimeOut(LTKRequest request) {
						dismissLicenseRequestProgress();
						showRequestTimeOutDialog();
					}

					@Override
					public void onRequestError(LTKException exception,
							LTKRequest request) {
						dismissLicenseRequestProgress();
						showRequestErrorDialog(exception);
					}
				}, requestId, correlationId, businessPartnerLegalName,
				null, null, clientTransaction, action,
				signature, licenses);
				request.startRequest();
	}

	@Override
	public void startUnsubscribeRequest(PurchaseOption.Bundle purchaseOptionBundle) {
		// Uses the type of the first price option, so an empty price-option list makes get(0)
		// throw.
		String subscriptionType = ((PurchaseOption.Price) purchaseOptionBundle.getPriceOptions()
				.get(0)).getType();
		String bundleName = purchaseOptionBundle.getName();
		String requestId = String.valueOf((int) System.currentTimeMillis());
		String businessPartnerLegalName = BillingConfig.getBillingVendor();
		String signature = null;
        
                // A fixed string is sent here, never a purchase token.
                String clientTransaction = "bogus";
			
		String correlationId = licenseInformation != null ? licenseInformation
				.getTransactionId() : null;		
		License license;
		license = new License(BillingConfig.getLicenseKeyProductID(), "",
				requestId);
		license.addBundle(bundleName, "", subscriptionType);
		Vector<License> licenses = new Vector<License>();
		licenses.add(license);

		// Follows the same flow as startSubscriptionRequest but uses the "Delete" action. On
		// success it always re-runs the auth check and reports EVENT_COMPLETE, whatever
		// mAutoAuthAfterBilling holds.
		LicenseRequest request = new LicenseRequest(mLTKContext,
				new LicenseListener() {
					@Override
					public void onLicenses(
							LicenseInformation licenseInformation,
							LicenseRequest request) {
						dismissLicenseRequestProgress();
						BillingControllerImpl.this.licenseInformation = licenseInformation;
						if (licenseInformation.getErrorCode() != null
								&& licenseInformation.getErrorCode().length() > 0
								) {
							showLicenseErrorDialog();
						} else if (licenseInformation.getMessage() != null) {
							showServerMessageDialog(
									licenseInformation.getMessage(),
									new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(
												DialogInterface dialog) {
											ClientStoredInfo.setPurchaseMessageTimestamp( 0);
											// doListFeatures posts its own outcome later, and
											// EVENT_COMPLETE is dispatched right away, before that
											// auth answer arrives.
											doListFeatures(true);
											dispatchBillingEvent(EventType.EVENT_COMPLETE);
										}
									});
						} else {
							ClientStoredInfo.setPurchaseMessageTimestamp( 0 );
							doListFeatures(true);
							dispatchBillingEvent(EventType.EVENT_COMPLETE);
						}
					}

					@Override
					public void onRequestStart(LTKRequest request) {
						showLicenseRequestProgress();
					}

					@Override
					public void onRequestProgress(int stepsCompleted,
							LTKRequest request) {
					}

					@Override
					public void onRequestComplete(LTKRequest request) {
						dismissLicenseRequestProgress();
					}

					@Override
					public void onRequestCancelled(LTKRequest request) {
						dismissLicenseRequestProgress();
					}

					@Override
					public void onRequestTimeOut(LTKRequest request) {
						dismissLicenseRequestProgress();
						showRequestTimeOutDialog();
					}

					@Override
					public void onRequestError(LTKException exception,
							LTKRequest request) {
						dismissLicenseRequestProgress();
						showRequestErrorDialog(exception);
					}
				}, requestId, correlationId, businessPartnerLegalName,
				null, null, clientTransaction, "Delete",
				signature, licenses);
		request.startRequest();
	}	
}
