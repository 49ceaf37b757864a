package com.alvedor.Generic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evridor.billing.BillingCheckListener;
import com.evridor.billing.TokenIndexListener;
import com.evridor.common.FeatureManager;
import com.evridor.common.LTKContext;
import com.jalnetec.app.nexgen.dialog.DialogController;
import com.jalnetec.app.nexgen.ui.BillingController2;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a unit test: the launch. Run with  mvn -q test -Dtest=StartApp
 * Starts the manifest's launcher activity as Android would, on a device that the Host gives
 * (phone number, permissions, running clock, the replacement server), follows each activity it
 * starts, prints what each screen and dialog shows, and where the start waits for the user does
 * what a first-time user who accepts would do. It ends where the start ends: at the purchase
 * screen, which nothing here passes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** How the start ended. */
    static String ending;

    /** The last screen that the start built, to drive its life cycle (pause, stop, resume). */
    static ActivityController<? extends Activity> controller;

    /** What the start showed, as it printed it. */
    static StringBuilder shown;

    private static void say(Object... parts) {
        for (Object part : parts) {
            System.out.print(part);
            shown.append(part);
        }
    }

    @Test
    public void start() throws Exception {
        run(120, false);
    }

    /**
     * The main screen as the start opens it, behind the purchase check: the test's own call sets
     * a purchase of every feature (billing reports it complete), the rest of the start runs as it
     * does for a first-time user who accepts.
     */
    public static Activity mainScreen() throws Exception {
        Activity main = run(120, true);
        if (!(main instanceof com.jalnetec.app.nexgen.MainActivity)) {
            throw new AssertionError("the start ended at " + ending);
        }
        return main;
    }

    /**
     * Runs the start for at most the given seconds of the device's time and returns the last
     * screen; purchased: the test's own call sets the purchase, and the run ends on the main screen.
     */
    static Activity run(int seconds, boolean purchased) throws Exception {
        Host.device();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        shown = new StringBuilder();
        Activity activity = null;
        String screen = "";
        String dialogText = "";
        ending = "still running after " + seconds + " s";
        try {
            for (int step = 0; step < seconds * 4; step++) {
                if (intent != null) {
                    Class<? extends Activity> cls =
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    say("=== ", cls.getName(), " ===\n");
                    controller = Robolectric.buildActivity(cls, intent).setup();
                    activity = controller.get();
                    screen = "";
                    if (purchased && activity instanceof com.jalnetec.app.nexgen.StartupActivity) {
                        DialogController.getInstance().getListener().setBillingController(new BillingController2() {
                            @Override
                            public void checkBilling(LTKContext context, BillingCheckListener listener) {
                                FeatureManager.getFeatureManager(context)
                                        .setDefaultFeatureList(Arrays.asList(FeatureManager.FeatureCode.values()));
                                listener.onBillingComplete();
                            }

                            @Override
                            public void requestTokenIndex(TokenIndexListener listener) {
                            }
                        });
                    }
                    if (purchased && activity instanceof com.jalnetec.app.nexgen.MainActivity) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                        ending = "the main screen";
                        break;
                    }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(20);
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
                String now = text(activity.getWindow().getDecorView());
                if (!now.equals(screen)) {
                    say("--- screen ---\n", now);
                    screen = now;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    String d = text(dialog.getWindow().getDecorView());
                    if (!d.equals(dialogText)) {
                        say("--- dialog ---\n", d);
                        dialogText = d;
                    }
                    Button accept = dialog instanceof AlertDialog
                            ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) : null;
                    if (accept != null && accept.isShown()) {
                        say("[the user presses ", accept.getText(), "]\n");
                        accept.performClick();
                    }
                    continue;
                }
                dialogText = "";
                View enter = activity.findViewById(R.id.first_start_enter_button);
                if (enter != null && enter.isShown()) {
                    say("[the user presses Enter]\n");
                    enter.performClick();
                    continue;
                }
                View prices = activity.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list);
                if (prices != null && prices.isShown()) {
                    ending = "the purchase screen";
                    break;
                }
                if (intent == null && activity.isFinishing()) {
                    ending = activity.getClass().getSimpleName() + " closed";
                    break;
                }
            }
        } catch (Host.AppExit e) {
            ending = e.getMessage();
        }
        say("=== the start ends: ", ending, " ===\n");
        return activity;
    }

    /** The shown view of the tree that reads the text (a text view's text, an image's description), or null. */
    static View find(View v, String text) {
        CharSequence word = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (word != null && text.contentEquals(word) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger on the shown view under root that reads the text, for the given milliseconds, once
     * the display has drawn half a second of frames: the view must show a part of itself inside
     * the window, where the finger lands. Returns the view.
     */
    static View touch(View root, String text, int ms) {
        frames(root.getRootView(), 500);
        View v = find(root, text);
        Rect seen = new Rect();
        if (v == null || !v.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new AssertionError("\"" + text + "\" is not in the window:\n" + text(root));
        }
        fingerDown();
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.centerX(), seen.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                seen.centerX(), seen.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    /**
     * A finger holds the shown view under root that reads the text until its long press starts a
     * drag, moves onto the shown view that reads onto, rests there for half a second and lifts:
     * the device's drag manager sends the window the drag's events.
     */
    static void dragOnto(View root, String text, String onto) throws InterruptedException {
        frames(root.getRootView(), 500);
        Rect at = new Rect();
        find(root, text).getGlobalVisibleRect(at);
        fingerDown();
        long t = SystemClock.uptimeMillis();
        View window = root.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The drag takes the finger from the window.
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, at.centerX(), at.centerY(), 0));
        dragEvent(window, DragEvent.ACTION_DRAG_STARTED, at);
        find(root, onto).getGlobalVisibleRect(at);
        dragEvent(window, DragEvent.ACTION_DRAG_LOCATION, at);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        dragEvent(window, DragEvent.ACTION_DROP, at);
        dragEvent(window, DragEvent.ACTION_DRAG_ENDED, at);
    }

    private static void dragEvent(View window, int action, Rect at) {
        window.getViewRootImpl().dispatchDragEvent(
                DragEventBuilder.newBuilder().setAction(action).setX(at.centerX()).setY(at.centerY()).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the screen puts the device's windows in touch mode, as on a device: the window
     * manager tells each window that is already there (the flag alone reaches only new windows).
     */
    static void fingerDown() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!window.isInTouchMode()) {
                window.getViewRootImpl().touchModeChanged(true);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the screen under root slowly from (x, fromY) to (x, toY), as to scroll a list. */
    private static void drag(View root, float x, float fromY, float toY) {
        fingerDown();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The finger drags the screen under root up, a little at a time, until the shown view that
     * reads the text lies whole in the window with nothing that takes a touch drawn over its
     * middle, as a user scrolls to it. Returns the view.
     */
    static View reveal(View root, String text) {
        Rect seen = new Rect();
        for (int i = 0; i < 12; i++) {
            frames(root.getRootView(), 500);
            View v = find(root, text);
            if (v != null && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight()
                    && !covered(v, seen.centerX(), seen.centerY())) {
                return v;
            }
            drag(root.getRootView(), root.getRootView().getWidth() / 2, 380, 280);
        }
        throw new AssertionError("\"" + text + "\" does not come into the window:\n" + text(root));
    }

    /** Whether a view drawn after v or one of its parents takes a touch at the point. */
    private static boolean covered(View v, int x, int y) {
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup g = (ViewGroup) c.getParent();
            for (int i = g.indexOfChild(c) + 1; i < g.getChildCount(); i++) {
                if (takes(g.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean takes(View v, int x, int y) {
        Rect r = new Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return false;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (takes(((ViewGroup) v).getChildAt(i), x, y)) {
                return true;
            }
        }
        return v.isClickable();
    }

    /** The display's frames for the given milliseconds: each view's computeScroll, as drawing a frame runs it. */
    static void frames(View root, int ms) {
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scroll(root);
        }
    }

    private static void scroll(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The text that a view tree shows, a line each. */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
