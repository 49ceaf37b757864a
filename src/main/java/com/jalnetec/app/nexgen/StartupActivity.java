/*
 * Runs the first screen of the app. It may check location settings, asks for location and phone
 * permissions through PermissionsActivity, builds the splash layout, and wires DialogController's
 * listener to this screen's dialogs, progress, billing, search and subscribe views. Results of the
 * location-settings and permission requests come back through onActivityResult, which asks for
 * permissions, shows a dialog, finishes or calls startBackgroundServices. Once permissions are
 * held, a Runnable posted on handler after SPLASH_DELAY_MS passes the permission state to the
 * listener; delayedStartTask keeps it to one post, whether it comes from startBackgroundServices
 * or onResume. The splash layout is rebuilt on an orientation change and keeps the enter button's
 * visibility, and the EULA and privacy links open fragments whose close listeners clear the link
 * highlight and may rebuild the layout.
 */
package com.jalnetec.app.nexgen;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evridor.analytics.AnalyticsService;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.OnActivityResultListener;
import com.jalnetec.app.nexgen.dialog.DialogController;
import com.jalnetec.app.nexgen.eula.EulaFragment;
import com.jalnetec.app.nexgen.location.PlayServicesLocationHelper;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.permission.PermissionsActivity;
import com.jalnetec.app.nexgen.privacy.PrivacyFragment;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;
import com.jalnetec.app.nexgen.util.AnalyticsTracker;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.widget.BillingWrapper;
import com.jalnetec.app.nexgen.widget.DialogFactory;
import com.jalnetec.app.nexgen.widget.MessageProgressPresenter;
import com.jalnetec.app.nexgen.widget.SubscribeViewWrapper;
import com.jalnetec.app.nexgen.widget.WebViewWrapper;
import com.alvedor.Generic.R;

import java.util.ArrayList;

/**
 * Displays the splash screen, requests the needed permissions and starts the
 * startup tasks.
 */
public class StartupActivity extends BaseActivity implements
        OnActivityResultConnector {
    /**
     * Compared with a link's URLSpan target in LinkSpan.onClick to tell the privacy link from the
     * EULA link.
     */
    public static final String PRIVACY_LINK_ID = "2";
    public static final String EULA_LINK_ID = "1";
    public static final long SPLASH_DELAY_MS = 250;
    private static final String TAG = "StartupActivity";
    private final long splashDelay = 200;
    /**
     * Static, and set to the current time in each onCreate; it stays -1 until then.
     */
    public static long launchTime = -1;
    /**
     * onCreate compares its installed and required versions to decide whether to run the location
     * settings check.
     */
    private PlayServicesLocationHelper updateChecker = new PlayServicesLocationHelper();
    private static final int REQUEST_LOCATION_SETTINGS = 1;
    /**
     * LinkSpan.onClick sets these when a link is clicked. The close listeners in showEula and
     * showPrivacyPolicy then read them to clear that link's highlight.
     */
    private URLSpan eulaSpan, privacySpan;
    /**
     * The span text read back from conditionLine2 in setupSplashLayout; link highlights are set on
     * it.
     */
    private Spannable conditionText;
    private PrivacyFragment privacyFragment;
    private EulaFragment eulaFragment;
    /**
     * -1 means no saved state, so the condition text and enter button start invisible. Any other
     * value is the enter button's visibility, saved before a rebuild.
     */
    private int pendingVisibility = -1;
    private Handler handler;
    /**
     * Non-null once the delayed permission-state task has been created and posted. Both
     * startBackgroundServices and onResume check it, so the task is posted once.
     */
    private Runnable delayedStartTask;
    /**
     * When false, setupSplashLayout returns at once. setReady changes it, and the EULA and privacy
     * close listeners set it back to true.
     */
    private boolean ready = true;
    private PermissionChecker permissionHelper = null;
    /**
     * Request code for PermissionsActivity; its result is matched in onActivityResult.
     */
    private final int REQUEST_PERMISSIONS = 5000;
    /**
     * The orientation seen at the last layout build. onOrientationChanged rebuilds only when the
     * new value differs.
     */
    private int orientation;
    private SubscribeViewWrapper subscribeView;
    private LinearLayout conditionLayout;
    private ImageButton enterButton;
    private TextView conditionLine1, conditionLine2;
    private OnActivityResultListener resultListener;

    /**
     * If a MainActivity is already on ActivityStack, this activity closes and that MainActivity
     * is brought forward. finish() only schedules closing, so setUpViews still runs its
     * remaining steps.
     */
    private void restoreTopActivity() {
        MainActivity main = ActivityStack.getInstance().findMainActivity();
        if (main == null) {
            return;
        }
        finish();
        Intent intent = new Intent(this, main.getClass());
        // REORDER_TO_FRONT moves the existing instance of that activity to the front of its task
        // instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void startBackgroundServices() {
        final Activity activity = this;
        // Analytics setup runs on its own named thread, so it does not hold up the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyticsService.getInstance().addPluginHandler(new AnalyticsTracker());
                AnalyticsService.getInstance().handleConfigAnalyticsEvent(activity);
            }
        }, "Analytics Service").start();

        // Posting only when no task exists keeps the permission state from being sent twice when
        // both this method and onResume run.
        if (delayedStartTask == null) {
            delayedStartTask = new Runnable() {
                @Override
                public void run() {
                    DialogController.getInstance().getListener().setPermissionState(true, false);
                }
            };
            // Created here if setupSplashLayout has not yet made it.
            if (handler == null) {
                handler = new Handler(getMainLooper());
            }
            handler.postDelayed(delayedStartTask, SPLASH_DELAY_MS);
        }
    }

    private void clearPending() {

    }

    private void setupSplashLayout() {
        if (!ready) return;
        orientation = getResources().getConfiguration().orientation;
        // When subscribeView reports isSubscribed, it is reset and the layout is not inflated
        // again, so the current views stay in place.
        if (subscribeView != null && subscribeView.isSubscribed()) {
            subscribeView.reset();
            return;
        }
        setContentView(R.layout.fragment_splash);
        subscribeView = (SubscribeViewWrapper) findViewById(R.id.subscribe_view);
        // Each inflation makes a new subscribe view, so the listener is pointed at the new one.
        DialogController.getInstance().getListener().setTrafficListener(subscribeView);
        handler = new Handler(getMainLooper());
        conditionLayout = (LinearLayout) findView(R.id.condition_text);
        enterButton = (ImageButton) findView(R.id.first_start_enter_button);
        // Example: before a rebuild, onOrientationChanged saves View.VISIBLE into
        // pendingVisibility, so the new layout shows the button and text at once. On the first
        // build, -1 makes them INVISIBLE until setEnterListener shows them.
        conditionLayout.setVisibility(pendingVisibility == -1 ? View.INVISIBLE : pendingVisibility);
        enterButton.setVisibility(pendingVisibility == -1 ? View.INVISIBLE : pendingVisibility);
        // Default click handler, which setEnterListener replaces.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogController.getInstance().getListener().handleDialogResult(DialogResult.ENTER_BUTTON_PRESSED);
            }
        });

        conditionLine1 = ((TextView) findView(R.id.condition_text_line1));
        conditionLine2 = ((TextView) findView(R.id.condition_text_line2));
        conditionLine1.setText(R.string.IDS_CONDITION_TEXT_LINE1);
        conditionLine2.setText(R.string.IDS_CONDITION_TEXT_LINE2);
        // LinkMovementMethod lets the clickable spans on this line receive taps.
        conditionLine2.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence txtCS = conditionLine2.getText();
        int link_color = getResources().getColor(
                R.color.startscreen_link_color);
        // Each URLSpan from the string resource is replaced by a LinkSpan over the same range, on
        // a copy whose spans were cleared. Clicks then go to LinkSpan.onClick rather than opening
        // a URL, and the links draw in link_color, bold and without underline.
        if (txtCS instanceof Spannable) {
            int end = txtCS.length();
            conditionText = (Spannable) txtCS;
            URLSpan[] list = conditionText.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(txtCS);
            style.clearSpans();
            for (URLSpan url : list) {
                LinkSpan myUrlSpan = new LinkSpan(
                        conditionText,
                        url,
                        link_color,
                        true,
                        false);
                // The ranges come from conditionText, the text the copy was made from, so the
                // offsets line up.
                style.setSpan(myUrlSpan, conditionText.getSpanStart(url),
                        conditionText.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            conditionLine2.setText(style);
        }
    }

    private void requestPermissions() {
        // The two permissions go through filterDenied and are passed to PermissionsActivity with a
        // rationale string. The answer returns under REQUEST_PERMISSIONS.
        if (!permissionHelper.hasLocationAndPhonePermissions()) {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions = permissionHelper.filterDenied(permissions);
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putStringArrayListExtra("permissions", permissions);
            String rationale = getResources().getString(R.string.IDS_TO_FUNCTION_PROPERLY);
            intent.putExtra("rationale", rationale);
            startActivityForResult(intent, REQUEST_PERMISSIONS);
        } else {
            // When both permissions are already granted, the request is skipped and startup goes
            // straight on.
            startBackgroundServices();
        }
    }

    @Override
    public void setUpViews() {
        restoreTopActivity();

        Logger.info(TAG, "Prepare to run startup tasks");
        // DialogController is attached before its listener is given presenters built on this
        // activity; setupSplashLayout adds the subscribe view afterwards.
        DialogController.attach(this);
        DialogController.getInstance().getListener().setAlertDialogs(new DialogFactory(this));
        DialogController.getInstance().getListener().setProgressMessages(new MessageProgressPresenter(this));
        DialogController.getInstance().getListener().setBillingController(new BillingWrapper(this, R.id.purchase_view_containter, this));
        DialogController.getInstance().getListener().setSearchListener(new WebViewWrapper(this));
        setupSplashLayout();
    }

    /**
     * Shows the enter button and the condition text and sets the button's
     * click listener.
     */
    public void setEnterListener(View.OnClickListener listener) {
        // Needs the splash layout to be built first, since enterButton and conditionLayout are
        // found there.
        enterButton.setVisibility(View.VISIBLE);
        conditionLayout.setVisibility(View.VISIBLE);
        enterButton.setOnClickListener(listener);
    }

    public void setReady(boolean ready) {
        // Only blocks later calls to setupSplashLayout; the current layout is left as it is.
        this.ready = ready;
    }

    @Override
    public void openMainScreen() {
    }

    public void onOrientationChanged(int orientaion) {
        // Returns early when the orientation is unchanged. The close listeners call this with the
        // current orientation, so they rebuild only if the device turned since the last build, for
        // example while setReady(false) blocked a rebuild.
        if (orientaion == this.orientation) return;
        // Saving the button's visibility lets the rebuilt layout keep it; enterButton must already
        // exist.
        pendingVisibility = enterButton.getVisibility();
        setupSplashLayout();
    }

    @Override
    public void bindOnActivityResult(Activity activity,
                                     OnActivityResultListener listener) {
        if (this == activity) {
            // Keeps only a binding for this instance, and it replaces any earlier one.
            resultListener = listener;
        }
    }

    public void showSubscribe() {
        // Needs setupSplashLayout to have run, since subscribeView is set there.
        subscribeView.show();
    }

    public void hideSubscribe() {
        subscribeView.dismiss();
    }

    public boolean popFragment() {
        // Returns true when a back-stack entry, such as the EULA or privacy fragment, was popped,
        // and false when there is none.
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    public void showPrivacyPolicy() {
        // A non-null field means the fragment is already shown, so repeat calls are ignored until
        // its close listener clears the field.
        if (privacyFragment != null) return;
        privacyFragment = new PrivacyFragment();
        privacyFragment.setCloseListener(new PrivacyFragment.CloseListener() {

            @Override
            public void onClose() {
                DialogController.getInstance().getListener().handleDialogResult(DialogResult.PRIVACY_POLICY_DISMISS);
                // The privacy link's background, which LinkSpan set to blue, is set back to white.
                conditionText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.white)),
                        conditionText.getSpanStart(privacySpan),
                        conditionText.getSpanEnd(privacySpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getFragmentManager().beginTransaction().remove(privacyFragment).commit();
                // Clearing the field lets showPrivacyPolicy open the fragment again.
                privacyFragment = null;
                // ready is set before the call below, so setupSplashLayout may run if the
                // orientation changed while the fragment was open.
                ready = true;
                onOrientationChanged(getResources().getConfiguration().orientation);
            }
        });
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Both fragments use the same container, and the back-stack entry lets popFragment close
        // this one.
        fragmentTransaction.replace(R.id.eula_containter, privacyFragment, PrivacyFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    public void showEula() {
        // Same guard as showPrivacyPolicy: calls are ignored while a EULA fragment is open.
        if (eulaFragment != null) return;

        eulaFragment = new EulaFragment();
        eulaFragment.setListener(new EulaFragment.EulaListener() {
            @Override
            public void onDone() {
                DialogController.getInstance().getListener().handleDialogResult(DialogResult.EULA_DISMISS);
                // Clears the blue highlight that LinkSpan put on the EULA link.
                conditionText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.white)),
                        conditionText.getSpanStart(eulaSpan),
                        conditionText.getSpanEnd(eulaSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getFragmentManager().beginTransaction().remove(eulaFragment).commit();
                eulaFragment = null;

                // Same order as the privacy close listener: ready is set first, then the layout is
                // rebuilt only if the orientation changed.
                ready = true;
                onOrientationChanged(getResources().getConfiguration().orientation);
            }
        });
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.eula_containter, eulaFragment, EulaFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "[onActivityResult] requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Every result reaches the bound billing listener first, before the local request codes
        // are handled.
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case REQUEST_LOCATION_SETTINGS:
                switch (resultCode) {
                    // Location settings were accepted, so the permissions are asked for next.
                    case Activity.RESULT_OK: {
                        requestPermissions();
                        break;
                    }
                    // Location settings were refused, so the no-location dialog is shown; other
                    // result codes are ignored.
                    case Activity.RESULT_CANCELED: {
                        DialogController.getInstance().showDialog(DialogType.NO_AVAIL_LOC_DIALOG);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            case REQUEST_PERMISSIONS: {
                // The result code is not used. The permissions are checked again, and the activity
                // finishes if either is still missing.
                if (!permissionHelper.hasLocationAndPhonePermissions()) {
                    finish();
                } else {
                    startBackgroundServices();
                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate, so it marks the start of this launch.
        launchTime = System.currentTimeMillis();
        permissionHelper = new PermissionChecker(this);
        // The location settings check runs only when the installed version is strictly above the
        // required one.
        if (updateChecker.getInstalledVersion(getApplicationContext()) > updateChecker
                .getRequiredVersion()) {
            updateChecker.checkLocationSettings(getApplicationContext(), this);
        }
        super.onCreate(savedInstanceState);
        // Permissions are asked for here only when GPS is enabled. The RESULT_OK branch for
        // REQUEST_LOCATION_SETTINGS in onActivityResult also calls requestPermissions.
        if (AppContext.getInstance().isGpsEnabled()) {
            requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is paused and then resumed before DialogController.reset is called.
        DialogController.getInstance().getListener().pause();
        DialogController.getInstance().getListener().resume();
        DialogController.reset();
        getWindow().setBackgroundDrawable(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the permission-state task on resume when both permissions are held and no task
        // exists yet. It uses the handler made by setupSplashLayout or startBackgroundServices.
        if (permissionHelper.hasLocationAndPhonePermissions() && delayedStartTask == null) {
            delayedStartTask = new Runnable() {
                @Override
                public void run() {
                    DialogController.getInstance().getListener().setPermissionState(true, false);
                }
            };
            handler.postDelayed(delayedStartTask, SPLASH_DELAY_MS);
        }
        // The listener is refreshed on every resume, whatever the permission state.
        DialogController.getInstance().getListener().refresh();
    }

    /**
     * An inner class, so a click can reach the activity's resources, DialogController and the
     * eulaSpan and privacySpan fields.
     */
    public class LinkSpan extends ClickableSpan {
        private Spannable s;
        private URLSpan url;
        private int color;
        private boolean bold;
        private boolean underLine;

        public LinkSpan(Spannable s, URLSpan url, int color, boolean bold,
                        boolean underLine) {
            this.s = s;
            this.url = url;
            this.color = color;
            this.bold = bold;
            this.underLine = underLine;
        }

        @Override
        public void onClick(View widget) {
            // Each link's URL text acts as an ID that is matched against EULA_LINK_ID or
            // PRIVACY_LINK_ID. Any other value does nothing.
            if (EULA_LINK_ID.equals(url.getURL())) {
                s.setSpan(
                        new BackgroundColorSpan(getResources().getColor(R.color.blue)),
                        s.getSpanStart(url),
                        s.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                DialogController.getInstance().getListener().handleDialogResult(DialogResult.EULA_CLICKED);
                // Remembered so that the EULA close listener can clear this highlight.
                eulaSpan = url;
            } else if (PRIVACY_LINK_ID.equals(url.getURL())) {
                s.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.blue)),
                        s.getSpanStart(url),
                        s.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                DialogController.getInstance().getListener().handleDialogResult(DialogResult.PRIVACY_POLICY_CLICKED);
                privacySpan = url;
            }
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            // As set up in setupSplashLayout, bold is true and underLine false, so the links draw
            // in link_color, bold and not underlined.
            tp.setColor(color);
            tp.setUnderlineText(underLine);
            if (bold) {
                tp.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }
}
