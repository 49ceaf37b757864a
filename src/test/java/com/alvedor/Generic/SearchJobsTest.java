package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The search jobs, from the main screen through the replacement server, on the town's data. */
@RunWith(AppRunner.class)
public class SearchJobsTest {

    /** The main screen, the device's own fix at the corner of Main Ave and 1st St. */
    private static Activity mainScreen() throws Exception {
        Activity main = StartApp.mainScreen();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        evridor.sdk.FeatureFlags.loggingEnabled = true;
        evridor.sdk.Log2.enableAll();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.0);
        fix.setLongitude(-99.998);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        return main;
    }

    /** Lets the main looper and the server's replies run until the text appears on the screen, or a few seconds pass. */
    private static String waitFor(View screen, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 60 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shown = StartApp.text(screen);
        }
        return shown;
    }

    static void dump(android.view.View v, String indent) {
        String name = "";
        try { name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        android.graphics.Rect r = new android.graphics.Rect();
        boolean g = v.getGlobalVisibleRect(r);
        System.out.println(indent + v.getClass().getSimpleName() + " " + name + " vis=" + v.getVisibility() + " shown=" + v.isShown() + " g=" + g + " " + r + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** Clicks what shows the text: the view, the row of its list, or the nearest clickable view around it. */
    private static void click(View root, String text) {
        View v = find(root, text);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click shows " + text);
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aQuickSearchListsTheCategorysPlaces() throws Exception {
        Activity main = mainScreen();
        click(main.getWindow().getDecorView(), "Category restaurants");
        String shown = waitFor(main.getWindow().getDecorView(), "Corner Coffee");
        System.out.println("SHOWN:\n" + shown);
        ListView list = main.findViewById(R.id.result_list);
        System.out.println("COUNT " + list.getAdapter().getCount());
    }

    /** The next screen the app starts, built as Android would. */
    private static Activity next(Activity from) throws Exception {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = org.robolectric.Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        waitFor(next.getWindow().getDecorView(), "\u0000");
        return next;
    }

    @Test
    public void exploreAddsAnInterestAndQuickSearchesIt() throws Exception {
        Activity main = mainScreen();
        main.findViewById(R.id.ltk_suk_explore_header).performClick();
        Activity explore = next(main);
        System.out.println("EXPLORE:\n" + StartApp.text(explore.getWindow().getDecorView()));
        explore.findViewById(R.id.btn_add).performClick();
        Activity selector = next(explore);
        System.out.println("SELECTOR:\n" + StartApp.text(selector.getWindow().getDecorView()));
        dump(selector.getWindow().getDecorView(), "");
    }

    @Test
    public void theSearchIntentSearchesItsQuery() throws Exception {
        Activity main = mainScreen();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new android.content.Intent(android.content.Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "pizza"));
        String shown = waitFor(main.getWindow().getDecorView(), "Pine Street Pizza");
        System.out.println("INTENT:\n" + shown);
    }

    @Test
    public void typingShowsTheServersSuggestions() throws Exception {
        Activity main = mainScreen();
        SuggestionBoxView box = main.findViewById(R.id.search_box);
        box.setQuery("pi", false);
        View popup = null;
        for (int i = 0; i < 60 && popup == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                if (v.getClass().getSimpleName().startsWith("Popup") && v.isShown()) {
                    popup = v;
                }
            }
        }
        String shown = waitFor(popup, "Pine Street Pizza");
        System.out.println("POPUP:\n" + shown);
        dump(popup, "");
        assertTrue(shown, shown.contains("Pizza\n") && shown.contains("Pine Street Pizza\n305 Pine Ave"));
    }

    @Test
    public void aKeywordListsTheTownsPlacesNearestFirstAndPages() throws Exception {
        Activity main = mainScreen();
        SuggestionBoxView box = main.findViewById(R.id.search_box);
        box.setQuery("millbrook", true);
        String shown = waitFor(main.getWindow().getDecorView(), "Corner Coffee");
        System.out.println("SHOWN:\n" + shown);
        ListView list = main.findViewById(R.id.result_list);
        System.out.println("COUNT " + list.getAdapter().getCount());
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        shown = waitFor(main.getWindow().getDecorView(), "Maple Park");
        System.out.println("SHOWN2:\n" + shown);
        System.out.println("COUNT " + list.getAdapter().getCount());
    }
}
