/*
 * Screen that sends a roadside help request carrying the device phone number and, when a fix is
 * found, the position, then lets the user call the number that comes back. onNoSession sets up the
 * handler, the RSA listener and the layout. The send button shows a progress dialog and starts a
 * one-shot location request. Its result, its error or a LocationException each build an
 * RSARequest, and sendRequest starts it. RSAERSHandler callbacks then report the returned number,
 * completion, error or timeout, with failures falling back to a default number. Once sent is true,
 * the same button dials instead of sending again.
 */
package com.jalnetec.app.nexgen.roadside;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.appsupport.roadsideassist.RSAERSHandler;
import com.evridor.appsupport.roadsideassist.RSAERSListener;
import com.evridor.appsupport.roadsideassist.RSARequest;
import com.evridor.location.Location;
import com.evridor.location.LocationConfig;
import com.evridor.location.LocationException;
import com.evridor.location.LocationListener;
import com.evridor.location.LocationProvider;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.listeners.LbsManager;
import com.jalnetec.app.nexgen.support.Logger;
import com.alvedor.Generic.R;

public class RoadsideAssistanceActivity extends BaseActivity implements View.OnClickListener, RSAERSHandler,
        LocationListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_REQUESTING = 1;
    public static final int STATE_SENDING = 2;
    public static final int STATE_SENT = 3;
    public static final int STATE_ERROR = 4;
    private LocationProvider locationProvider;
    private ProgressDialog progressDialog;
    private RSAERSListener ersListener;
    private RSARequest rsaRequest;
    /**
     * Becomes true once a number has arrived or the request has failed. From then on, the send
     * button dials instead of starting a new request.
     */
    private boolean sent;
    /**
     * Read from resources in onNoSession; it is shown and dialed when the request errors or times
     * out.
     */
    private String defaultPhoneNumber;
    private String phoneNumber;
    private Button sendButton;
    private int orientation;
    /**
     * While false, setupLayout returns at once, so configuration changes do not rebuild the views.
     * It is cleared on the first button press and set back by the fragment listeners in
     * RoadsideAssistanceHelper.
     */
    private boolean layoutEnabled = true;
    /**
     * Bound to the main looper, so posted work runs on the UI thread in the order it was posted.
     */
    private Handler handler;

    private void dial(Context context, String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // An empty number opens the dialer with nothing filled in; "8005551234" becomes
        // "tel:8005551234".
        if (number.length() > 0) {
            intent.setData(Uri.parse("tel:" + number));
        }
        context.startActivity(intent);
    }

    private void setupLayout() {
        if (!layoutEnabled) {
            return;
        }
        // Recorded so that onOrientationChanged rebuilds the layout only when the orientation
        // actually differs.
        orientation = getResources().getConfiguration().orientation;
        setContentView(R.layout.roadside_assistance_activity);
        findViewById(R.id.header_back_icon).setOnClickListener(this);
        TextView title = (TextView) findView(R.id.header_title);
        title.setText(R.string.IDS_ROADSIDE_ASSISTANCE);
        sendButton = (Button) findViewById(R.id.send_msg_btn);
        sendButton.setOnClickListener(this);
    }

    private void startLocationRequest() {
        try {
            locationProvider = LocationProvider.getInstance(LbsManager.getLtkContext(),
                    LocationConfig.createLocationConfig());
            // The result comes back through locationUpdated or onLocationError, and both build and
            // send the request.
            locationProvider.getOneFix(this, 0);
        } catch (LocationException e) {
            // If the location request can't be started, send the request without a position.
            // Posted so it runs after the progress dialog has been created.
            handler.post(new Runnable() {
                public void run() {
                    rsaRequest = new RSARequest(LbsManager.getLtkContext(), getDevicePhoneNumber(), null, ersListener);
                    sendRequest();
                }
            });
        }
    }

    /**
     * Called only from the progress dialog's cancel handler, after it has checked that
     * locationProvider is non-null.
     */
    private void stopLocationRequest() {
        try {
            locationProvider.cancelGetLocation(this);
        } catch (LocationException e) {
        }
    }

    private void showProgressDialog() {
        handler.post(new Runnable() {
            public void run() {
                progressDialog = new ProgressDialog(RoadsideAssistanceActivity.this);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle(R.string.IDS_ROADSIDE_ASSISTANCE);
                String str = getString(R.string.IDS_FINDING_LOCATION);
                progressDialog.setMessage(str);
                // Cancelling stops whichever stages have begun: the location lookup, the RSA
                // request, or both.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        if (locationProvider != null) {
                            stopLocationRequest();
                        }
                        if (rsaRequest != null) {
                            rsaRequest.cancel();
                        }
                    }
                });
                progressDialog.show();
            }
        });
    }

    /**
     * Requires progressDialog and rsaRequest to be set. It switches the message from finding
     * location to transmitting, then starts the request.
     */
    private void sendRequest() {
        String str = getString(R.string.IDS_TRANSMITTING);
        progressDialog.setMessage(str);
        rsaRequest.start();
    }

    private void showSendFailed() {
        // Set even on failure, so the button turns into a call button for the default number.
        sent = true;
        // runOnUiThread lets the request callbacks call this from off the main thread.
        RoadsideAssistanceActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                ((ImageView) findViewById(R.id.check_send)).setImageResource((R.drawable.x));
                findViewById(R.id.check_send).setVisibility(View.VISIBLE);
                findViewById(R.id.text_call).setVisibility(View.VISIBLE);
                sendButton.setText(R.string.IDS_CALL);
                phoneNumber = defaultPhoneNumber;
                ((TextView) findViewById(R.id.phone_number)).setText(defaultPhoneNumber);
                findViewById(R.id.phone_number).setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    public void setLayoutEnabled(boolean enabled) {
        layoutEnabled = enabled;
    }

    /**
     * Called from onConfigurationChanged and from the helper's fragment listeners. It has no
     * effect while layoutEnabled is false, because setupLayout returns early.
     */
    public void onOrientationChanged(int orient) {
        if (orient != orientation) {
            setupLayout();
        }
    }

    @Override
    public void onNoSession() {
        // Registers this screen with the helper, so its EULA and privacy fragments are placed on
        // this activity.
        RoadsideAssistanceHelper.setActivity(this);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
        defaultPhoneNumber = getResources().getString(R.string.IDS_ROADSIDE_DEFAULT_VZ_PHONE_NUMBER);
        phoneNumber = null;
        sent = false;
        progressDialog = null;
        handler = new Handler(getMainLooper());
        ersListener = new RSAERSListener(this);
        setupLayout();
    }

    /**
     * Normalizes the line number. An 11-digit "15551234567" loses its leading 1 and becomes
     * "5551234567". A null number, an empty one, text such as "abc", a value outside the long
     * range, or "0000000000" (which parses to 0) all give "".
     */
    public String getDevicePhoneNumber() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        if (number == null) {
            number = "";
        }
        if (number.length() > 10 && number.charAt(0) == '1') {
            number = number.substring(1);
        }
        try {
            if (Long.parseLong(number) == 0) {
                number = "";
            }
        } catch (NumberFormatException nfe) {
            number = "";
        }
        return number;
    }

    public void locationUpdated(Location location) {
        // Converts the fix through ersListener into the position sent with the request.
        rsaRequest = new RSARequest(LbsManager.getLtkContext(), getDevicePhoneNumber(), ersListener.locationToGPSPosition(location), ersListener);
        sendRequest();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.send_msg_btn) {
            // Cleared on the first press, so a later rotation no longer rebuilds the layout and
            // resets the views.
            layoutEnabled = false;
            if (!sent) {
                showProgressDialog();
                startLocationRequest();
            } else {
                findViewById(R.id.check_call).setVisibility(View.VISIBLE);
                // phoneNumber is either the number returned by onERSInformation or the default set
                // by showSendFailed.
                dial(this, phoneNumber);
            }
        } else if (v.getId() == R.id.header_back_icon) {
            this.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // clearActivity only clears the reference if this instance is still the registered one, so
        // a newer screen stays registered.
        RoadsideAssistanceHelper.clearActivity(this);
        super.onDestroy();
    }

    /**
     * Success path. The returned number is stored for dialing; the progress dialog is closed
     * separately in onRequestComplete.
     */
    public void onERSInformation(String number) {
        phoneNumber = number;
        sent = true;
        RoadsideAssistanceActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.check_send).setVisibility(View.VISIBLE);
                findViewById(R.id.text_call).setVisibility(View.VISIBLE);
                sendButton.setText(R.string.IDS_CALL);
                ((TextView) findViewById(R.id.phone_number)).setText(phoneNumber);
                findViewById(R.id.phone_number).setVisibility(View.VISIBLE);
            }
        });
    }

    public void onLocationError(int errorCode) {
        Logger.error("RoadSideAssistanceActivity", "[RoadSideAssistanceActivity]:[onLocationError]:ErrorCode ****" +
                errorCode);
        // Without a fix, the request is still sent, just with a null position.
        rsaRequest = new RSARequest(LbsManager.getLtkContext(), getDevicePhoneNumber(), null, ersListener);
        sendRequest();
    }

    public void onRequestCancelled() {
    }

    public void onRequestComplete() {
        progressDialog.dismiss();
    }

    public void onRequestError() {
        showSendFailed();
    }

    public void onRequestProgress(int perc) {
    }

    public void onRequestStart() {
    }

    /**
     * A timeout is handled exactly like an error: the default number is offered.
     */
    public void onRequestTimedOut() {
        showSendFailed();
    }

    public void providerStateChanged(int newState) {
    }

    /**
     * When run, starts the location request again.
     */
    public class LocationRetryTask implements Runnable {
        public void run() {
            startLocationRequest();
        }
    }
}
