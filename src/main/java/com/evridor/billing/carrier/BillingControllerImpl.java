/*
 * Drives a billing flow on Android: an auth request asks the server for purchase and subscription
 * messages, and the reply decides whether billing completes or a purchase screen is shown. License
 * requests then subscribe to or delete a bundle. Server callbacks are moved onto the main thread
 * through one Handler, which shows progress and error dialogs and sends each outcome to a
 * BillingCheckListener as an EventType. The last auth and license replies are kept in fields, and
 * later requests read them to pick a license action and a transaction ID. ClientStoredInfo holds
 * the purchase-message timestamp between runs, and each successful license reply resets it to
 * zero.
 */
package com.evridor.billing.carrier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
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
import com.evridor.billing.FeatureListManager;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.R;
import com.evridor.billing.common.OnDestroyListener;
import com.evridor.billing.util.Nimlog;
import com.evridor.common.FeatureManager;
import com.evridor.common.FeatureStatusListener;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;

import java.util.List;
import java.util.Vector;

public class BillingControllerImpl implements BillingController {
    /**
     * Each constant maps to exactly one BillingCheckListener callback in dispatchBillingEvent.
     */
    public static enum EventType {
        EVENT_CANCELLED,
        EVENT_COMPLETE,
        EVENT_ERROR,
        EVENT_LICENCE_BINDED;
    }

    private Activity mActivity;
    private LTKContext mLTKContext;
    private PurchaseFragment mPurchaseFragment;
    /**
     * Bound to the activity's main looper, so every dialog and listener callback posted through it
     * runs on the UI thread.
     */
    private Handler mUiHandler;
    private int mContainerId;
    private BillingCheckListener mListener;
    /**
     * Recreated for each auth run and closed by dismissAuthCheckProgress; null until the first
     * dialog is shown.
     */
    private ProgressDialog mAuthCheckProgress;
    /**
     * Shared by subscribe and unsubscribe requests; a new request closes any dialog still showing
     * before it makes a new one.
     */
    private ProgressDialog mLicenseRequestProgress;
    /**
     * Set by showPurchaseScreen and read when a subscribe reply arrives, to choose between running
     * auth again and sending EVENT_LICENCE_BINDED.
     */
    private boolean mAutoAuthAfterBilling;
    /**
     * Last license reply from either license request; its transaction ID is sent with the next
     * subscribe or unsubscribe request.
     */
    private LicenseInformation licenseInformation;
    /**
     * Set only in the one-shot feature listener after an auth reply; getLicenseAction and
     * isNeedPurchase read it.
     */
    private AuthInformation authInformation;
    private OnActivityResultConnector mConnector;

    public BillingControllerImpl(final LTKContext ltkContext, final Activity activity, final int purchaseViewContainerId,
            final OnActivityResultConnector connector) {
        mLTKContext = ltkContext;
        mActivity = activity;
        mContainerId = purchaseViewContainerId;
        mConnector = connector;
        // Uses the host given here; a later setHost does not change the looper this handler posts
        // to.
        mUiHandler = new Handler(mActivity.getMainLooper());
        // One fragment instance is created per controller and reused by every showPurchaseScreen
        // call.
        mPurchaseFragment = new PurchaseFragment(this, mConnector);
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so the several auth
     * callbacks can call it in any order.
     */
    private void dismissAuthCheckProgress() {
        if (mAuthCheckProgress != null && mAuthCheckProgress.isShowing()) {
            mAuthCheckProgress.dismiss();
        }
    }

    private void dismissLicenseRequestProgress() {
        if (mLicenseRequestProgress != null && mLicenseRequestProgress.isShowing()) {
            // The dialog was built with mActivity, so its context is unwrapped to reach that
            // activity; the cast expects a ContextWrapper.
            final Context dialogContext = ((ContextWrapper) mLicenseRequestProgress.getContext()).getBaseContext();

            // [start] ignore invalid dialog dismiss
            if (dialogContext instanceof Activity) {
                // Leaves the dialog in place when its activity is finishing or destroyed, because
                // dismissing it then would touch a window that is being torn down.
                if (((Activity) dialogContext).isFinishing() || ((Activity) dialogContext).isDestroyed()) {
                    // the window token is invalid, please fix your code
                    return;
                }
            }
            // [end] ignore invalid dialog dismiss

            mLicenseRequestProgress.dismiss();
        }
    }

    /**
     * Sends one auth request; forValidation only picks the progress text, and showDialog decides
     * whether a progress dialog appears and whether the result waits out its minimum display time.
     * A reply that carries messages is handled in onAuth, and each outcome ends in a dialog or a
     * billing event.
     */
    private void doListFeatures(final boolean forValidation, final boolean showDialog) {
        AuthParameters authParams = new AuthParameters((byte) 2);
        // Joins the context language and country with a hyphen; for example "en" and "US" give
        // "en-US".
        authParams.setLanguage(mLTKContext.getLanguage() + "-" + mLTKContext.getCountryCode());

        // Sends the stored timestamp with the request; license replies reset it to 0 so the next
        // auth asks again from scratch.
        authParams.setWantPurchaseMessage(true, ClientStoredInfo.getPurchaseMessageTimestamp());
        authParams.setWantMarketingMessage(true);
        authParams.setWantExtendedMarketingMessage(true);
        authParams.setWantRegionInfo(true);
        authParams.setWantProductDescription(true);

        // The listener keeps its own start time, so each doListFeatures call measures the progress
        // display of its own request.
        AuthRequest authRequest = new AuthRequest(mLTKContext, new AuthListener() {
            private long mStartTime = 0;
            private static final long AUTH_DIALOG_DURATION = 1500;

            // Remaining time to keep the progress dialog visible for at least AUTH_DIALOG_DURATION
            private long getDelayTime() {
                // Example: a start at 1000 ms and now at 1600 ms give 600 ms elapsed, so the delay
                // is 900 ms; at 3000 ms the delay is 0.
                long now = SystemClock.uptimeMillis();
                if (now - mStartTime < AUTH_DIALOG_DURATION) {
                    return AUTH_DIALOG_DURATION - (now - mStartTime);
                } else {
                    return 0;
                }
            }

            // Stores both messages only when each is present and the store message timestamp
            // differs from the saved one, so a repeat reply with the same timestamp writes
            // nothing.
            private void saveCSMsgandSMsg(final AuthInformation result) {
                Nimlog.i(this, "Saving the CSMsg and SMsg");
                if (((result == null) || (result.getClientStoreMessage() == null) || (result
                        .getSubscribedMessage() == null))) {
                    return;
                }
                Nimlog.i(this, "We have a CSMsg/SMsg to store");
                // Example: saved timestamp 0 after a license reply and a reply timestamp of 1200
                // differ, so both messages and 1200 are saved.
                if (ClientStoredInfo.getPurchaseMessageTimestamp() != result
                        .getClientStoreMessage().getTs()) {
                    ClientStoredInfo.setClientStoreMessage(result.getClientStoreMessage());
                    // The timestamp is narrowed to int for storage, and the comparison in onAuth
                    // uses the same cast so the values match.
                    ClientStoredInfo.setPurchaseMessageTimestamp((int) result
                            .getClientStoreMessage().getTs());
                    ClientStoredInfo.setSubscribedMessage(result.getSubscribedMessage());
                    // The logging calls can throw when a text block is missing; that is caught
                    // here so the messages are still saved.
                    try {
                        Nimlog.i(this, "SMessage = "
                                + result.getSubscribedMessage().getFormattedTextBlock()
                                        .toString());
                        Nimlog.i(this, "CSMessage = "
                                + result.getClientStoreMessage().getFormattedTextBlock()
                                        .toString());
                        Nimlog.i(this, "CSMessage = "
                                + result.getClientStoreMessage().getProductDescFormattedText()
                                        .toString());
                    } catch (RuntimeException e) {
                        Nimlog.i(this, "Error printing output of CSMsg and SMsg");
                    }
                }
            }

            @Override
            public void onRequestStart(final LTKRequest request) {
                if (showDialog) {
                    showAuthCheckProgress(forValidation);
                }
                // The start time is taken after the dialog is posted, so the minimum display time
                // counts from the request start and not from when the dialog actually appears.
                mStartTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onRequestProgress(final int progress, final LTKRequest request) {
            }

            @Override
            public void onRequestComplete(final LTKRequest request) {
            }

            @Override
            public void onRequestError(final LTKException exception, final LTKRequest request) {
                // Errors always wait out the minimum display time, even with showDialog false; in
                // that case the delay only holds back the error dialog.
                mUiHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissAuthCheckProgress();
                        showRequestErrorDialog(exception);
                    }
                }, getDelayTime());
            }

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                // Unlike errors, a timeout closes the dialog and shows its error at once, without
                // the minimum display delay.
                dismissAuthCheckProgress();
                showRequestTimeOutDialog();
            }

            @Override
            public void onRequestCancelled(final LTKRequest request) {
                // Only the dialog closes; no billing event is sent for a cancelled request.
                dismissAuthCheckProgress();
            }

            @Override
            public void onAuth(final AuthInformation result, final AuthRequest request) {
                // The result is handled on the UI thread; with showDialog false there is no dialog
                // to keep visible, so the delay is 0.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissAuthCheckProgress();
                        // Replies with neither message go to the auth error dialog, which sends
                        // EVENT_ERROR when it is dismissed.
                        if ((result != null)
                                && ((result.getClientStoreMessage() != null) || (result.getSubscribedMessage() != null))) {
                            // emptyMessages is true only when both messages are present and
                            // neither offers bundles; all other replies with at least one message
                            // take the feature-list path.
                            if (!emptyMessages(result)) {
                                // Some message should be displayed
                                // Start feature list process, so it can start checking the current purchase
                                FeatureListManager.getInstance().addFeatureStatusListener(new FeatureStatusListener() {

                                    @Override
                                    public void onFeaturesUpdated(final List<FeatureManager.FeatureCode> featureList) {
                                        // Saved before isNeedPurchase runs, because that check
                                        // reads the field and not the local result.
                                        authInformation = result;
                                        saveCSMsgandSMsg(result);
                                        // The token index is passed only when a listener is
                                        // configured and the subscribed message offers a purchase
                                        // option.
                                        if ((BillingConfig.getTokenIndexListener() != null)
                                                && (result.getSubscribedMessage().getPurchaseOption() != null)) {
                                            BillingConfig.getTokenIndexListener().onResult(
                                                    result.getSubscribedMessage().getPurchaseOption().getTokenIndex());
                                        }
                                        // The purchase screen opens with auto-auth on, so a later
                                        // subscribe reply runs a validation auth again instead of
                                        // sending EVENT_LICENCE_BINDED.
                                        if (isNeedPurchase()) {
                                            showPurchaseScreen(true);
                                        } else {
                                            dispatchBillingEvent(EventType.EVENT_COMPLETE);
                                        }
                                        FeatureListManager.getInstance().removeFeatureStatusListener(this);
                                    }

                                    // Purchase is needed when the store message is type 7 with at
                                    // least one bundle and the subscription has no purchase option
                                    // or no bundles; any other combination counts as already
                                    // covered.
                                    private boolean isNeedPurchase() {
                                        return ((authInformation != null)
                                                && (authInformation.getClientStoreMessage() != null)
                                                && (authInformation.getClientStoreMessage().getType() == 7)
                                                && (authInformation.getClientStoreMessage().getPurchaseOption() != null)
                                                && (authInformation.getClientStoreMessage().getPurchaseOption()
                                                        .getBundles() != null)
                                                && (authInformation.getClientStoreMessage().getPurchaseOption()
                                                        .getBundles().size() > 0) && (authInformation
                                                .getSubscribedMessage() == null
                                                || authInformation.getSubscribedMessage().getPurchaseOption() == null || (authInformation
                                                .getSubscribedMessage().getPurchaseOption().getBundles().size() == 0)));
                                    }
                                });

                                // Triggers the feature update that the listener above waits for.
                                FeatureListManager.getInstance().notifySubscriptionUpdate();
                            } else {
                                // no any message should be displayed,
                                // check if the purchase messages are refreshed
                                if (ClientStoredInfo.getPurchaseMessageTimestamp() == (int) result
                                        .getClientStoreMessage().getTs()) {
                                    dispatchBillingEvent(EventType.EVENT_COMPLETE);
                                } else {
                                    showAuthErrorDialog();
                                }
                            }
                        } else {
                            // Logs the empty reply before showing the auth error dialog.
                            Nimlog.e(this, "getClientStoreMessage and getSubscribedMessage both are null");
                            showAuthErrorDialog();
                        }
                    }

                    // Requires the client store message and the subscribed message to both be
                    // non-null; a null purchase option and an empty bundle list both count as
                    // empty.
                    private boolean emptyMessages(final AuthInformation result) {
                        return ((result != null) && (result.getClientStoreMessage() != null)
                                && (result.getClientStoreMessage().getPurchaseOption() == null || ((result
                                        .getClientStoreMessage().getPurchaseOption() != null) && (result
                                        .getClientStoreMessage().getPurchaseOption().getBundles().size() == 0))) && (result
                                .getSubscribedMessage() != null)
                                && (result.getSubscribedMessage().getPurchaseOption() == null || ((result
                                        .getSubscribedMessage().getPurchaseOption() != null) && (result
                                        .getSubscribedMessage().getPurchaseOption().getBundles().size() == 0))));
                    }
                }, showDialog ? getDelayTime() : 0);
            }

        }, authParams);

        // Results arrive only through the listener above; nothing is returned here.
        authRequest.startRequest();
    }

    /**
     * A non-empty transaction ID gives "Validate"; an empty string counts as missing. The only
     * call shown passes null, so that call gets "Update" or "Create".
     */
    private String getLicenseAction(final String transactionId) {
        if ((transactionId != null) && !transactionId.equalsIgnoreCase("")) {
            return "Validate";
        } else if ((authInformation != null)
                && (((authInformation.getSubscribedMessage() != null)
                        && (authInformation.getSubscribedMessage().getPurchaseOption() != null) && (authInformation
                        .getSubscribedMessage().getPurchaseOption().getBundles().size() > 0))
                || ((authInformation.getSubscribedMessage() != null) && BillingConfig.getBillingVendor().equals(
                        "gokivo")))) {
            // "Update" when the last auth reply had a subscription offering bundles, or had any
            // subscribed message while the vendor is "gokivo".
            return "Update";
        } else {
            // Also chosen when no auth reply has been stored yet.
            return "Create";
        }
    }

    /**
     * Shows a fresh progress dialog on the UI thread, first closing any earlier one so two auth
     * runs never stack dialogs.
     */
    private void showAuthCheckProgress(final boolean forValidation) {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mAuthCheckProgress != null && mAuthCheckProgress.isShowing()) {
                    mAuthCheckProgress.dismiss();
                }

                mAuthCheckProgress = new ProgressDialog(mActivity);
                // The back key can cancel this dialog but a touch outside cannot; cancelling is
                // the only way the user leaves the auth wait.
                mAuthCheckProgress.setCancelable(true);
                mAuthCheckProgress.setCanceledOnTouchOutside(false);
                mAuthCheckProgress.setTitle(R.string.com_evridor_billing_please_wait);
                String message = forValidation ? mActivity.getString(R.string.com_evridor_billing_validating_subscription)
                        : mActivity
                                .getString(R.string.com_evridor_billing_request_authenticating_your_subsription);
                mAuthCheckProgress.setMessage(message);

                // A user cancel becomes EVENT_CANCELLED.
                mAuthCheckProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        // Dismissing here closes the dialog before the event is posted.
                        dialog.dismiss();
                        dispatchBillingEvent(EventType.EVENT_CANCELLED);
                    }
                });

                mAuthCheckProgress.show();
            }
        });
    }

    /**
     * Shared by both auth failure paths in onAuth; the dialog sends EVENT_ERROR on dismiss like
     * every other error dialog.
     */
    private void showAuthErrorDialog() {
        showErrorDialog(mActivity.getString(R.string.com_evridor_billing_auth_error),
                mActivity.getString(R.string.com_evridor_billing_auth_error_message));
    }

    /**
     * Every error dialog goes through here, so each failure shown to the user ends in exactly one
     * EVENT_ERROR, sent when the dialog closes by any route. When the activity is finishing, no
     * dialog is shown and no event is sent.
     */
    private void showErrorDialog(final CharSequence title, final CharSequence message) {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mActivity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(mActivity)
                        .setTitle(title)
                        .setMessage(message)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                // Sent on dismiss and not on the OK click, so closing the dialog
                                // by any route still reports the error.
                                dispatchBillingEvent(EventType.EVENT_ERROR);
                            }
                        })
                        .setPositiveButton(mActivity.getString(R.string.com_evridor_billing_ok),
                                (DialogInterface.OnClickListener) null).show();
            }
        });
    }

    /**
     * Used when a license reply carries a non-empty error code.
     */
    private void showLicenseErrorDialog() {
        String title = mActivity.getString(R.string.com_evridor_billing_purchase_error);
        String message = mActivity.getString(R.string.com_evridor_billing_purchase_request_is_not_authorized);
        showErrorDialog(title, message);
    }

    /**
     * Posted to the UI thread and closes any earlier license dialog first; it cannot be cancelled,
     * so only a request callback closes it.
     */
    private void showLicenseRequestProgress() {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                dismissLicenseRequestProgress();
                mLicenseRequestProgress = new ProgressDialog(mActivity);
                mLicenseRequestProgress.setCancelable(false);
                mLicenseRequestProgress.setCanceledOnTouchOutside(false);
                mLicenseRequestProgress.setTitle(R.string.com_evridor_billing_please_wait);
                mLicenseRequestProgress.setMessage(mActivity
                        .getString(R.string.com_evridor_billing_validating_license));

                mLicenseRequestProgress.show();
            }
        });
    }

    /**
     * The title joins the request-error text, ": ", and the exception's error code.
     */
    private void showRequestErrorDialog(final LTKException exception) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(mActivity.getString(R.string.com_evridor_billing_request_error));
        buffer.append(": ");
        buffer.append(exception.getErrorCode());
        String title = buffer.toString();
        String message = mActivity.getString(R.string.com_evridor_billing_request_error_message);
        showErrorDialog(title, message);
    }

    /**
     * Shown by every timeout callback, for auth and license requests alike.
     */
    private void showRequestTimeOutDialog() {
        String title = mActivity.getString(R.string.com_evridor_billing_request_error);
        String message = mActivity.getString(R.string.com_evridor_billing_error_server_communication);
        showErrorDialog(title, message);
    }

    /**
     * Builds the body by joining every non-null text piece of the message with no separator, and
     * adds only the buttons whose labels are non-empty. The button listener does nothing itself,
     * so the given dismiss listener is where follow-up work happens.
     */
    private void showServerMessageDialog(final ServerMessage message, final DialogInterface.OnDismissListener listener) {
        final String title = message.getTitle();
        final StringBuilder messagesb = new StringBuilder("");
        final String accept = message.getAcceptText();
        final String center = message.getCenterText();
        final String decline = message.getDeclineText();
        if (message.getFormattedTextBlock() != null) {
            // An absent text block leaves the body empty and the dialog still shows.
            for (int i = 0; i < message.getFormattedTextBlock().getFormattedTextCount(); i++) {
                if (message.getFormattedTextBlock().getFormattedText(i).getText() != null) {
                    messagesb.append(message.getFormattedTextBlock().getFormattedText(i).getText());
                }
            }
        }
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                // A click only triggers the dialog's default dismiss, which runs the dismiss
                // listener.
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                };

                AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle(title)
                        .setMessage(messagesb.toString()).create();

                // Each button is added only when its label is non-empty; if all three are empty
                // the dialog has no buttons.
                if (accept != null && !accept.isEmpty()) {
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, accept, clickListener);
                }
                if (center != null && !center.isEmpty()) {
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, center, clickListener);
                }
                if (decline != null && !decline.isEmpty()) {
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, decline, clickListener);
                }
                // With a null listener, closing the dialog triggers no follow-up.
                if (listener != null) {
                    alertDialog.setOnDismissListener(listener);
                }
                alertDialog.show();
            }
        });
    }

    /**
     * Does nothing when no listener was set; otherwise it posts the event, so listener callbacks
     * always run on the UI thread after the current callback returns.
     */
    public void dispatchBillingEvent(final EventType event) {
        if (mListener != null) {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // mListener is read when the runnable runs, so a listener set between posting
                    // and running receives the event.
                    switch (event) {
                    case EVENT_CANCELLED:
                        mListener.onBillingCancelled();
                        break;
                    case EVENT_COMPLETE:
                        mListener.onBillingComplete();
                        break;
                    case EVENT_ERROR:
                        mListener.onBillingError();
                        break;
                    case EVENT_LICENCE_BINDED:
                        mListener.onBillingLicenseBinded();
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    /**
     * Returns the current host, which setHost may have replaced since construction.
     */
    public Activity getHost() {
        return mActivity;
    }

    /**
     * False when no host is set; otherwise compares with equals.
     */
    public boolean sameHost(final Activity host) {
        return mActivity == null ? false : mActivity.equals(host);
    }

    /**
     * Only replaces the field; the PurchaseFragment was given the connector passed to the
     * constructor.
     */
    @Override
    public void setConnector(final OnActivityResultConnector connector) {
        mConnector = connector;
    }

    /**
     * Changes the activity used for dialogs and fragment transactions; the UI handler keeps the
     * looper taken at construction.
     */
    @Override
    public void setHost(final Activity host) {
        mActivity = host;
    }

    /**
     * Replaces the listener that dispatchBillingEvent reads.
     */
    @Override
    public void setOnBillingCheckListener(final BillingCheckListener listener) {
        mListener = listener;
    }

    /**
     * Forwarded to the shared PurchaseFragment.
     */
    @Override
    public void setOnDeclineListener(final View.OnClickListener listener) {
        mPurchaseFragment.setOnDeclineListener(listener);
    }

    @Override
    public void setOnDestroyListener(final OnDestroyListener listener) {
        mPurchaseFragment.setOnDestroyListener(listener);
    }

    /**
     * Read by the next showPurchaseScreen call.
     */
    @Override
    public void setPurchaseViewContainerId(final int containerId) {
        mContainerId = containerId;
    }

    /**
     * Stores the auto-auth flag before the transaction, because the subscribe reply reads it
     * later; with no host the flag is still stored but no screen is shown.
     */
    @Override
    public void showPurchaseScreen(final boolean autoAuthAfterBilling) {

        mAutoAuthAfterBilling = autoAuthAfterBilling;

        if (mActivity != null) {
            // Replaces whatever is in the container with the single shared fragment, fading it in.
            mActivity.getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(mContainerId, mPurchaseFragment).commit();
        }
    }

    /**
     * Starts billing without the auth progress dialog.
     */
    @Override
    public void startBilling(final BillingCheckListener listener) {
        startBilling(listener, false);
    }

    @Override
    public void startBilling(final BillingCheckListener listener, final boolean showAuthCheckDialog) {
        mListener = listener;
        // Starts auth in non-validation mode; the listener must be set first because every outcome
        // dispatches to it.
        doListFeatures(false, showAuthCheckDialog);
    }

    /**
     * Builds a single-bundle license from the chosen bundle name and price type and sends it with
     * the last stored transaction ID. A successful reply either runs a validation auth again or
     * sends EVENT_LICENCE_BINDED, depending on mAutoAuthAfterBilling.
     */
    public void startSubscriptionRequest(final PurchaseBundle purchaseBundle) {
        String bundleID = purchaseBundle.getBundle().getName();
        String priceID = purchaseBundle.getPrice().getType();
        String priceValue = "bogus";
        // With Google billing on, the purchase token is sent as the price value; otherwise the
        // fixed string above is sent.
        if (BillingConfig.isUseGoogleBilling()) {
            priceValue = purchaseBundle.getPurchase().getToken();
        }
        // The millisecond clock is cast to int, keeping only its low 32 bits, so the ID can be
        // negative; the same ID goes into the License and the request.
        String requestID = String.valueOf((int) System.currentTimeMillis());
        // Passing null skips "Validate", so this is "Update" or "Create" depending on the stored
        // auth reply.
        String licenseAction = getLicenseAction(null);
        String vendorID = BillingConfig.getBillingVendor();
        String transactionID = null;
        // Null until a license reply has been received.
        if (licenseInformation != null) {
            transactionID = licenseInformation.getTransactionId();
        }

        // One license per request, holding one bundle.
        License licence = new License(BillingConfig.getLicenseKeyProductID(), "", requestID);
        licence.addBundle(bundleID, "", priceID);
        Vector<License> licences = new Vector<License>();
        licences.add(licence);

        LicenseRequest licenseReq = new LicenseRequest(mLTKContext, new LicenseListener() {
            @Override
            public void onRequestStart(final LTKRequest request) {
                // The progress dialog is posted here and closed by every ending callback;
                // dismissing twice is harmless because dismissal checks isShowing.
                showLicenseRequestProgress();
            }

            @Override
            public void onRequestProgress(final int progress, final LTKRequest request) {
            }

            @Override
            public void onRequestError(final LTKException exception, final LTKRequest request) {
                dismissLicenseRequestProgress();
                showRequestErrorDialog(exception);
            }

            @Override
            public void onRequestTimeOut(final LTKRequest request) {
                dismissLicenseRequestProgress();
                showRequestTimeOutDialog();
            }

            @Override
            public void onRequestCancelled(final LTKRequest request) {
                dismissLicenseRequestProgress();
            }

            @Override
            public void onRequestComplete(final LTKRequest request) {
                dismissLicenseRequestProgress();
            }

            @Override
            public void onLicenses(final LicenseInformation information, final LicenseRequest request) {
                dismissLicenseRequestProgress();

                // Stored before the checks, so even an error reply replaces the transaction ID
                // used by the next request.
                licenseInformation = information;

                // A null or empty error code counts as success.
                if (information.getErrorCode() != null && information.getErrorCode().length() > 0) {
                    showLicenseErrorDialog();
                } else if (information.getMessage() != null) {
                    showServerMessageDialog(information.getMessage(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialogInterface) {
                            // Resetting to 0 makes the next auth request send 0, so the messages
                            // it returns differ from the stored timestamp and are saved.
                            ClientStoredInfo.setPurchaseMessageTimestamp(0);
                            // After a purchase started from the auth flow, a validation auth with
                            // a progress dialog runs; otherwise the host only learns that the
                            // license is bound.
                            if (mAutoAuthAfterBilling == true) {
                                doListFeatures(true, true);
                            } else {
                                dispatchBillingEvent(EventType.EVENT_LICENCE_BINDED);
                            }
                        }
                    });
                } else {
                    // Same handling as the dismiss path, but it runs at once when the reply has no
                    // server message.
                    ClientStoredInfo.setPurchaseMessageTimestamp(0);
                    if (mAutoAuthAfterBilling == true) {
                        doListFeatures(true, true);
                    } else {
                        dispatchBillingEvent(EventType.EVENT_LICENCE_BINDED);
                    }
                }
            }
        }, requestID, transactionID, vendorID, null, null, priceValue, licenseAction, null, licences);

        licenseReq.startRequest();
    }

    /**
     * Sends a "Delete" license request for the bundle; on success it runs a validation auth and
     * reports EVENT_COMPLETE.
     */
    @Override
    public void startUnsubscribeRequest(final PurchaseOption.Bundle purchaseBundle) {
        // Uses the first price option, so the bundle needs at least one.
        PurchaseOption.Price price = (PurchaseOption.Price) purchaseBundle.getPriceOptions().get(0);
        String priceID = price.getType();
        String bundleID = purchaseBundle.getName();
        String priceValue = "bogus";
        String requestID = String.valueOf((int) System.currentTimeMillis());
        // Always "Delete"; getLicenseAction is not used here.
        String licenseAction = "Delete";
        String vendorID = BillingConfig.getBillingVendor();
        String transactionID = null;
        if (licenseInformation != null) {
            transactionID = licenseInformation.getTransactionId();
        }

        License licence = new License(BillingConfig.getLicenseKeyProductID(), "", requestID);
        licence.addBundle(bundleID, "", priceID);
        Vector<License> licences = new Vector<License>();
        licences.add(licence);

        // Same callbacks as the subscribe request, except that success does not depend on
        // mAutoAuthAfterBilling.
        LicenseRequest licenseReq = new LicenseRequest(mLTKContext, new LicenseListener() {
            @Override
            public void onRequestStart(final LTKRequest request) {
                showLicenseRequestProgress();
            }

            @Override
            public void onRequestProgress(final int progress, final LTKRequest request) {
            }

            @Override
            public void onRequestError(final LTKException exception, final LTKRequest request) {
                dismissLicenseRequestProgress();
                showRequestErrorDialog(exception);
            }

            @Override
            public void onRequestTimeOut(final LTKRequest request) {
                dismissLicenseRequestProgress();
                showRequestTimeOutDialog();
            }

            @Override
            public void onRequestCancelled(final LTKRequest request) {
                dismissLicenseRequestProgress();
            }

            @Override
            public void onRequestComplete(final LTKRequest request) {
                dismissLicenseRequestProgress();
            }

            // Errors and message handling match the subscribe reply; only the follow-up after
            // success differs.
            @Override
            public void onLicenses(final LicenseInformation information, final LicenseRequest request) {
                dismissLicenseRequestProgress();

                licenseInformation = information;

                if (information.getErrorCode() != null && information.getErrorCode().length() > 0) {
                    showLicenseErrorDialog();
                } else if (information.getMessage() != null) {
                    showServerMessageDialog(information.getMessage(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialogInterface) {
                            ClientStoredInfo.setPurchaseMessageTimestamp(0);
                            doListFeatures(true, true);
                            // Posted right after the auth request starts, so the listener gets
                            // EVENT_COMPLETE without waiting for that auth result.
                            dispatchBillingEvent(BillingControllerImpl.EventType.EVENT_COMPLETE);
                        }
                    });
                } else {
                    // Same reset and re-auth as the dismiss path, run at once when there is no
                    // server message.
                    ClientStoredInfo.setPurchaseMessageTimestamp(0);
                    doListFeatures(true, true);
                    dispatchBillingEvent(EventType.EVENT_COMPLETE);
                }
            }
        }, requestID, transactionID, vendorID, null, null, priceValue, licenseAction, null, licences);

        licenseReq.startRequest();
    }
}
