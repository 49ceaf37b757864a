/*
 * Keeps the state shared between the route settings presenter and RouteOptionsActivity: the bound
 * presenter, the display mode, the initial and current origin and destination cards, and a
 * progress dialog. The presenter calls showMode to record the mode and cards and to start the
 * activity from the main activity. The activity then registers through setActivity and reads the
 * mode and cards from here. Later presenter calls update the cards and refresh the activity's
 * texts, show toasts or progress, or finish the screen; the card, error and preference callbacks
 * skip the activity while none is registered.
 */
package com.jalnetec.app.nexgen.routeoptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsPresenter;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsView;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.util.ProgressDialogWrapper;
import com.alvedor.Generic.R;

public class RouteOptionsManager implements RouteSettingsView {
    private static final String TAG = "a";

    private static RouteOptionsManager instance;

    /**
     * Static, so presenter callbacks can reach the one registered screen; the activity sets it in
     * onNoSession and clears it on destroy.
     */
    private static RouteOptionsActivity activity;
    private RouteSettingsPresenter routeService;

    private Card originCard;
    private Card destinationCard;
    private RouteSettingsPresenter.RouteSettingsMode mode;
    private Card initialOriginCard;
    private Card initialDestinationCard;
    private ProgressDialogWrapper progressDialog;

    private RouteOptionsManager() {
    }

    /**
     * Synchronized lazy creation, so only one instance is made even across threads.
     */
    public static synchronized RouteOptionsManager getInstance() {
        if (null == instance) {
            instance = new RouteOptionsManager();
        }
        return instance;
    }

    synchronized static void clearActivity(final Context activity1) {
        // The identity check stops an older activity that is being destroyed from clearing a newer
        // one that has already registered.
        if ((activity != null) && (activity == activity1)) {
            activity = null;
        }
    }

    synchronized static void setActivity(final RouteOptionsActivity activity_) {
        activity = activity_;
    }

    @Override
    public void showStartCard(final Card card) {
        // The card is stored even when no screen is open, so a screen opened later shows it.
        this.originCard = card;
        if (activity != null) {
            activity.updateLocationTexts();
        }
    }

    @Override
    public void showError(final RouteSettingsPresenter.RouteMessage message) {
        if (activity == null) {
            return;
        }
        // Each known message maps to a short toast; any other message is ignored.
        switch (message) {
        case MESSAGE_REVGEO_TIMEOUT:
            Toast.makeText(activity, R.string.IDS_MESSAGE_REQUEST_TIMEOUT, Toast.LENGTH_SHORT).show();
            break;
        case MESSAGE_REVGEO_CANCELLED:
            Toast.makeText(activity, R.string.IDS_MESSAGE_REQURST_CANCELLED, Toast.LENGTH_SHORT).show();
            break;
        case MESSAGE_REVGEO_ERROR:
            Toast.makeText(activity, R.string.IDS_MESSAGE_REQUEST_ERROR, Toast.LENGTH_SHORT).show();
            break;
        case MESSAGE_REQUEST_GPS_FAILED:
            Toast.makeText(activity, R.string.IDS_MESSAGE_FIND_LOCATION_ERROR, Toast.LENGTH_SHORT).show();
            break;
        case MESSAGE_PLACE_INVALID:
            Toast.makeText(activity, R.string.IDS_MESSAGE_INVALID_LOCATIONS, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    @Override
    public void showMode(final RouteSettingsPresenter.RouteSettingsMode mode, final Card initialOriginCard, final Card initialDestinationCard) {
        final Activity mainActivity = ActivityStack.getInstance().findMainActivity();
        Logger.debug(TAG, "[showRouteOptionsScreen] - getMainActivity() is null : " + (mainActivity == null));
        // When no main activity exists, nothing is stored or started, so the previous mode and
        // cards remain.
        if (null != mainActivity) {
            // The current cards start equal to the initial ones, so hasChanges reports false until
            // a card is replaced or swapped.
            this.initialOriginCard = initialOriginCard;
            this.originCard = initialOriginCard;
            this.initialDestinationCard = initialDestinationCard;
            this.destinationCard = initialDestinationCard;
            this.mode = mode;
            final Context context = NexgenApplication.getInstance().getApplicationContext();
            final Intent routeIntent = new Intent(context, RouteOptionsActivity.class);
            // The intent is built with the application context but started from the main activity.
            mainActivity.startActivity(routeIntent);
        }
    }

    @Override
    public void bindPresenter(final RouteSettingsPresenter presenter) {
        this.routeService = presenter;
    }

    RouteSettingsPresenter getRouteService() {
        return this.routeService;
    }

    @Override
    public void showEndCard(final Card card) {
        this.destinationCard = card;
        if (activity != null) {
            activity.updateLocationTexts();
        }
    }

    @Override
    public void showPreferences() {
        // Finishing the screen leads to its onDestroy, which unregisters it here.
        if (activity != null) {
            activity.finish();
        }
    }

    RouteSettingsPresenter.RouteSettingsMode getMode() {
        return this.mode;
    }

    Card getOriginCard() {
        return this.originCard;
    }

    Card getDestinationCard() {
        return this.destinationCard;
    }

    /**
     * Swaps only the current cards; the initial ones stay as the baseline for hasChanges.
     */
    void swapCards() {
        final Card temp = this.originCard;
        this.originCard = this.destinationCard;
        this.destinationCard = temp;
    }

    /**
     * Returns false when a current card exists where there was no initial card, when either
     * current card is null, or when either has no location. Example: the initial origin is my
     * location (type 5) and the destination is a saved place. After a swap the origin is no longer
     * type 5, so the origin counts as changed and the result is true.
     */
    boolean hasChanges() {
        boolean locationChange = false;
        if (null == this.initialOriginCard && this.originCard != null) {
            return false;
        }
        if (null == this.initialDestinationCard && this.destinationCard != null) {
            return false;
        }
        if (this.originCard != null && this.destinationCard != null) {
            if (null == this.originCard.getLocation()) {
                return false;
            }
            if (null == this.destinationCard.getLocation()) {
                return false;
            }
            boolean originChanged = false;
            boolean desChanged = false;
            // A "my location" card (type 5) counts as unchanged while the current card is also "my location".
            if (this.initialOriginCard.getLocation() != null && this.initialOriginCard.getLocation().getType() == 5) {
                originChanged = this.originCard.getLocation().getType() != 5;
            } else {
                // Other cards compare by reference, so picking the same place again as a new Card
                // object counts as a change.
                originChanged = this.originCard != this.initialOriginCard;
            }
            if (this.initialDestinationCard.getLocation() != null && this.initialDestinationCard.getLocation().getType() == 5) {
                desChanged = this.destinationCard.getLocation().getType() != 5;
            } else {
                desChanged = this.destinationCard != this.initialDestinationCard;
            }
            if (originChanged || desChanged) {
                locationChange = true;
            }
        }
        return locationChange;
    }

    @Override
    public void showProgress() {
        // A dialog that is still showing is kept rather than stacking a second one.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            return;
        }
        this.progressDialog = new ProgressDialogWrapper(activity);
        this.progressDialog.setMessage(activity.getString(R.string.IDS_FINDING_LOCATION));
        this.progressDialog.setProgressStyle(0);
        // Cancelable, so the user can dismiss the dialog with back.
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismissIfShowing();
        }
    }
}
