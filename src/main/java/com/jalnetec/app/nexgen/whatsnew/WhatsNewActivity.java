/*
 * Shows information about a new release. The screen has a button that re-enables all tooltips
 * after confirmation and an image that opens a tutorial video overlay. setUpViews first shows a
 * centered progress bar and inflates the real layout on a background thread. It then sets that
 * layout and wires the views on the UI thread. The tutorial is a TutorialView without an end
 * message; it is added to a container once and reused on later taps. While it is shown the
 * activity is locked to portrait, and the earlier requested orientation is restored when it hides.
 * Activity results are logged and forwarded to a listener bound through bindOnActivityResult.
 */
package com.jalnetec.app.nexgen.whatsnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.OnActivityResultListener;
import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.util.DialogWrapper;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.views.TutorialView;
import com.alvedor.Generic.R;

/**
 * Implements the new release information page.
 * 
 */
public class WhatsNewActivity extends BaseActivity  implements View.OnClickListener, OnActivityResultConnector {

    private static final String TAG7 = "WhatsNewActivity";

    /**
     * The orientation at the last view setup. onOrientationChanged wires the views again only when
     * a new orientation differs from it.
     */
    private int originalOrientation;

    private OnActivityResultListener resultListener;

    private Button resetButton;

    private TutorialView tutorialView;

    private RelativeLayout tutorialContainer;

    private ImageView tutorialImage;

    /**
     * The requested orientation saved before the tutorial forces portrait. It is restored when
     * hideTutorial's fade ends.
     */
    private int savedOrientation;

    private boolean initialized = true;

    private void initViews() {
        if (!initialized) {
            return;
        }
        // Updated on every call. Because onOrientationChanged calls this method, a rotation makes
        // the new orientation the one that later changes are compared with.
        originalOrientation = getResources().getConfiguration().orientation;

        findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView header = (TextView) findView(R.id.header_title);
        header.setText(R.string.IDS_WHATS_NEW_TITLE);

        resetButton = (Button) findView(R.id.reset_tips_button);
        resetButton.setOnClickListener(this);

        tutorialContainer = (RelativeLayout) findViewById(R.id.tutorial_video);
        tutorialImage = (ImageView) findView(R.id.tutorial_video_image);
        tutorialImage.setOnClickListener(this);
    }

    private void showResetDialog() {
        final Context context = WhatsNewActivity.this;
        // The dialog is built on the activity at the top of ActivityStack, while the toast uses
        // this activity as its context.
        new DialogWrapper.DialogBuilder(ActivityStack.getInstance().peekTop())
                .setMessage(R.string.IDS_RESET_TIPS_QUESTION)
                .setNegativeButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.IDS_RESET, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset re-enables all screen tooltips and the nav tooltips.
                        AppControllerImpl.getInstance().setTooltipShown(AppContext.TooltipType.ALL_SCREEN_TOOLTIPS, true);
                        AppControllerImpl.getInstance().setNavTooltipsEnabled(true);
                        Toast.makeText(context,
                                R.string.IDS_RESET_TIPS_CONFIRMATION,
                                Toast.LENGTH_LONG).show();
                    }
                })
                .createAndShow();
    }

    @Override
    public void setUpViews() {
        // A bare ProgressBar becomes the content view first, so something is visible while the
        // real layout is inflated.
        ProgressBar progressBar = new ProgressBar(WhatsNewActivity.this);
        setContentView(progressBar);
        // After setContentView, the progress bar's parent is the window's FrameLayout content
        // container, which is why the cast to FrameLayout.LayoutParams holds.
        FrameLayout.LayoutParams pbParams = (FrameLayout.LayoutParams) progressBar
                .getLayoutParams();
        pbParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        pbParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        pbParams.gravity = Gravity.CENTER;

        new Thread() {
            @Override
            public void run() {
                // Inflation runs on the new thread. Only setContentView and initViews, which
                // change the window and its views, are posted back to the UI thread.
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.whats_new_activity, null);

                WhatsNewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setContentView(view);
                        // initViews must follow setContentView, because it looks up views in the
                        // layout just set.
                        initViews();
                    }
                });
            }
        }.start();
    }

    public void onOrientationChanged(int screenOrientation) {
        // Called from onConfigurationChanged only for changes that are not discarded there.
        if (screenOrientation != originalOrientation) {
            initViews();
        }
    }

    @Override
    public void bindOnActivityResult(Activity activity, OnActivityResultListener listener) {
        // The listener is stored only when this activity is the one being bound; calls for any
        // other activity are ignored.
        if (this == activity) {
            this.resultListener = listener;
        }
    }

    @Override
    public void onNoSession() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    public void showTutorial() {
        // The first call creates and attaches the TutorialView, which starts its video after one
        // second. Later calls restart it and undo the zero alpha that hideTutorial's fade left on
        // the container.
        if (tutorialView == null) {
            // false disables the end message, so both completion and skip go straight to
            // onFinished and therefore to hideTutorial.
            tutorialView = new TutorialView(this, false);
            tutorialView.setOnSkipListener(new TutorialView.SkipListener() {

                @Override
                public void onFinished() {
                    hideTutorial();
                }

                @Override
                public void onRestart() {
                }
            });

            tutorialContainer.addView(tutorialView, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            tutorialView.restart();
            tutorialContainer.setAlpha(1f);
        }

        tutorialContainer.bringToFront();
        tutorialContainer.setVisibility(View.VISIBLE);

        // Saved before portrait is forced. While portrait is requested, onConfigurationChanged
        // discards any landscape configuration.
        savedOrientation = getRequestedOrientation();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    public void hideTutorial() {
        // Acts only while the container is visible. The container fades out over 500 ms; the video
        // views are hidden, the container set to GONE and the saved orientation restored only when
        // the animation ends.
        if (tutorialContainer.getVisibility() == View.VISIBLE) {
            tutorialContainer.animate().setDuration(500).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tutorialView.hide();
                    tutorialContainer.setVisibility(View.GONE);
                    setRequestedOrientation(savedOrientation);
                }
            });

        }
    }

    public boolean isTutorialVisible() {
        // tutorialContainer is assigned in initViews, so this needs the views to have been set up.
        return (tutorialContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG7, "[onActivityResult] requestCode="
                + requestCode + ", resultCode=" + resultCode);

        // A result is forwarded only when a listener has been bound through bindOnActivityResult.
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the fields assigned in initViews.
        if (v == resetButton) {
            showResetDialog();
        } else if (v == tutorialImage) {
            showTutorial();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The requested orientation is mapped to a locked orientation. Example: while the tutorial
        // is shown, the requested orientation is SCREEN_ORIENTATION_PORTRAIT. A landscape
        // configuration then gives lockedOrientation PORTRAIT, which differs, so the change is
        // dropped. With an unlocked request such as UNSPECIFIED, lockedOrientation stays UNDEFINED
        // and every change passes through.
        int activityOrientation = this.getRequestedOrientation();
        int lockedOrientation = Configuration.ORIENTATION_UNDEFINED;
        if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || activityOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || activityOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            lockedOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || activityOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || activityOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            lockedOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        if (lockedOrientation != Configuration.ORIENTATION_UNDEFINED
                && lockedOrientation != newConfig.orientation) {
            // discard it
            return;
        }
        onOrientationChanged(newConfig.orientation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
