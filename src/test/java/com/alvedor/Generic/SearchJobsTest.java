package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evridor.common.FeatureManager;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.stubs.ShadowNativeMapController;
import com.evridor.search.ui.internal.SQLiteHelper;
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.LocationHistory;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.search.CategorySearchActivity;
import com.jalnetec.app.nexgen.search.CategorySelectorActivity;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.search.ExploreActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The search jobs, from the main screen through the replacement server, on the town's data. */
@RunWith(AppRunner.class)
public class SearchJobsTest {

    /** The main screen; the device has its own fix, at the corner of Main Ave and 1st St, and the town's time zone. */
    private static Activity mainScreen() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        Activity main = StartApp.mainScreen();
        Host.fix(40.0, -99.998, 0, 0);
        return main;
    }

    /** Lets the main looper and the server's replies run until the text shows, or six seconds pass. */
    private static String waitFor(View screen, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 60 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shown = StartApp.text(screen);
        }
        return shown;
    }

    /** The names that the result list holds, in its order. */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.ltk_suk_item_name);
            if (name != null) {
                names.append(name.getText()).append('\n');
            }
        }
        return names.toString();
    }

    /** All text of a view tree, shown or scrolled away. */
    private static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(allText(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The map renderer (its stand-in records what the app drew and converts points). */
    static NativeMapController renderer() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(SearchActionHandler.getInstance().getCallbacks(),
                "mapController"), "nativeMapController");
    }

    /** Where the renderer draws the point: x, y on the map's view. */
    static int[] onScreen(double[] at) {
        int[] x = new int[1], y = new int[1];
        renderer().toScreenPosition(at[0], at[1], x, y);
        return new int[] {x[0], y[0]};
    }

    /**
     * The device's fixes move its avatar and the camera that follows it; locate-me switches the
     * follow mode once a press (heading up, zoomed in; then any heading, at the follow zoom), at
     * the device; a search
     * shows its pins in view between the header and the footer, and the renderer's report of a
     * tap on a pin opens that place.
     */
    @Test
    public void theMapFollowsTheDeviceAndShowsTheResultsPinsWhoseTapOpensThePlace() throws Exception {
        Activity main = mainScreen();
        ShadowNativeMapController map = Shadow.extract(renderer());
        for (double[] at : new double[][] {{40.012, -99.992}, {40.024, -99.976}}) {
            // two fixes a wall-second apart, as the device's GPS reports them
            for (int i = 0; i < 2; i++) {
                Thread.sleep(1000);
                Host.fix(at[0], at[1], 0, 0);
                RouteJobsTest.idle(1);
            }
            assertEquals(Arrays.toString(at), Arrays.toString(map.avatar));
            assertEquals(at[0], map.camera()[0], 1e-9);
            assertEquals(at[1], map.camera()[1], 1e-9);
        }
        // The start's footer offers Map and no route without a place; Map uncovers the map with
        // locate-me and the layers icon.
        assertEquals(null, StartApp.find(main.getWindow().getDecorView(), main.getString(R.string.IDS_VIEW_ROUTE)));
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_MAP), 50);
        ImageView locateMe = main.findViewById(R.id.main_footer_actions1);
        View layersIcon = main.findViewById(R.id.main_footer_actions3);
        assertTrue(locateMe.isShown() && locateMe.getHeight() > 0 && layersIcon.isShown() && layersIcon.getHeight() > 0);
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_MY_LOCATION), 50);
        RouteJobsTest.idle(1);
        assertEquals("[40.024, -99.976, 17.99]", String.format("[%.3f, %.3f, %.2f]", map.camera()[0], map.camera()[1], map.camera()[2]));
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_MY_LOCATION), 50);
        RouteJobsTest.idle(1);
        assertEquals("[40.024, -99.976, 16.00]", String.format("[%.3f, %.3f, %.2f]", map.camera()[0], map.camera()[1], map.camera()[2]));
        // The layers icon opens the row of map layers and, touched again, closes it, the layers as they were.
        View layers = main.findViewById(R.id.grid_menu_container);
        boolean favorites = SearchActionHandler.getInstance().getCallbacks().isFavoritesEnabled();
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_LAYERS), 50);
        assertTrue(StartApp.text(layers), StartApp.text(layers).contains("Satellite\nTraffic\nDoppler\nFavorites\n"));
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_LAYERS), 50);
        assertTrue(!layers.isShown() && SearchActionHandler.getInstance().getCallbacks().isFavoritesEnabled() == favorites);

        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("gas", true);
        waitFor(main.getWindow().getDecorView(), "Millbrook Fuel Stop");
        for (int i = 0; i < 10 && map.pins.size() < 2; i++) {
            RouteJobsTest.idle(1);
        }
        // The two stations, nearest first, each drawn in the map's view below the header and above the footer.
        StringBuilder pins = new StringBuilder();
        int fuelStop = 0;
        for (Map.Entry<Integer, double[]> pin : map.pins.entrySet()) {
            int[] xy = onScreen(pin.getValue());
            assertTrue(Arrays.toString(xy), xy[0] > 0 && xy[0] < 320 && xy[1] > 48 && xy[1] < 470 - 48);
            pins.append(Arrays.toString(pin.getValue()));
            fuelStop = pin.getValue()[0] == 40.005 ? pin.getKey() : fuelStop;
        }
        assertEquals("[40.025, -99.995][40.005, -99.98]", pins.toString());
        ReflectionHelpers.callInstanceMethod(renderer(), "onPinClicked", ReflectionHelpers.ClassParameter.from(int.class, fuelStop));
        String detail = "";
        for (int i = 0; i < 40 && !detail.contains("400 Oak Ave"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            detail = allText(main.findViewById(R.id.detail_view));
        }
        assertTrue(detail, detail.startsWith("Millbrook Fuel Stop\n400 Oak Ave\n"));
        // Back returns to the raised list and the next lowers it; the search's camera move put the
        // map in stand-by (locate-me no longer follows), so the next Back leaves the list for the map.
        back(main);
        back(main);
        assertTrue(StartApp.text(main.getWindow().getDecorView()).contains("Results list"));
        // The box holds the keyword: the back arrow stands for the side menu's button, reads Back, and its touch is the Back key.
        View arrow = main.findViewById(R.id.back_arrow);
        assertTrue(arrow.isShown() && arrow.getWidth() > 0 && arrow.getHeight() > 0 && !main.findViewById(R.id.slidlist).isShown());
        assertEquals(arrow, StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50));
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        assertTrue(StartApp.text(main.getWindow().getDecorView()), !main.findViewById(R.id.result_list_container).isShown()
                && locateMe.isShown() && layersIcon.isShown());
    }

    @Test
    public void typingShowsTheServersSuggestions() throws Exception {
        Activity main = mainScreen();
        SuggestionBoxView box = main.findViewById(R.id.search_box);
        box.setQuery("pi", false);
        String shown = "";
        for (int i = 0; i < 60 && !shown.contains("Pine Street Pizza"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                if (v.getClass().getSimpleName().startsWith("Popup") && v.isShown()) {
                    shown = allText(v);
                }
            }
        }
        // The category that the typed text begins, then the place with its street and distance.
        assertTrue(shown, shown.startsWith("Pizza\n"));
        assertTrue(shown, shown.contains("Pine Street Pizza\n1.2 "));
        assertTrue(shown, shown.contains("305 Pine Ave"));
        // The typed words' line fits in the field.
        assertTrue(box.getQueryTextView().getHeight() + " px", box.getQueryTextView().getHeight() >= box.getQueryTextView().getLineHeight());
    }

    @Test
    public void aKeywordListsThePlacesNearestFirstAndTheNextPage() throws Exception {
        Activity main = mainScreen();
        SuggestionBoxView box = main.findViewById(R.id.search_box);
        box.setQuery("millbrook", true);
        String shown = waitFor(main.getWindow().getDecorView(), "Corner Coffee");
        assertTrue(shown, shown.contains("Corner Coffee\n500 ") && shown.contains("120 Main Ave, Millbrook, KS 67401"));
        ListView list = main.findViewById(R.id.result_list);
        // The first page: ten of the town's twelve places, nearest first.
        String first = names(list);
        assertEquals(first, 10, first.split("\n").length);
        assertTrue(first, first.startsWith("Corner Coffee\nMain Street Diner\n"));
        // Scrolling to the end brings the next page.
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        for (int i = 0; i < 60 && names(list).split("\n").length < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String all = names(list);
        assertTrue(all, all.startsWith(first) && all.split("\n").length == 12);
        // Scrolled to the fairgrounds, its row, recycled from a place with a deal, shows no offer count.
        list.setSelection(Arrays.asList(all.split("\n")).indexOf("County Fairgrounds"));
        StartApp.frames(list, 500);
        View row = StartApp.find(list, "County Fairgrounds");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertFalse(StartApp.text(row), StartApp.text(row).matches("(?s).*\\d+/\\d+.*"));
    }

    /**
     * A new keyword while the list is open, dragged down to its page's end: the map's pins and the
     * list that Back raises are the new places, from the first, whole at the list's top.
     */
    @Test
    public void aNewKeywordWhileTheListIsOpenListsItsPlaces() throws Exception {
        Activity main = mainScreen();
        SuggestionBoxView box = main.findViewById(R.id.search_box);
        box.setQuery("mill", true);
        waitFor(main.getWindow().getDecorView(), "Corner Coffee");
        ListView list = main.findViewById(R.id.result_list);
        for (String name : new String[] {"Elm Street Cinema", "County Fairgrounds"}) {
            StartApp.reveal(main.getWindow().getDecorView(), name);
        }
        box.setQuery("street", true);
        ShadowNativeMapController map = Shadow.extract(renderer());
        for (int i = 0; i < 10 && map.pins.size() != 3; i++) {
            RouteJobsTest.idle(1);
        }
        assertEquals(3, map.pins.size());
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_RESULTS_LIST), 50);
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        String shown = StartApp.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("street\nstreet\nMain Street Diner\n") && !shown.contains("Corner Coffee"));
        assertTrue(list.getFirstVisiblePosition() + " " + list.getChildAt(0).getTop(), list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
        assertEquals("Main Street Diner\nPine Street Pizza\nElm Street Cinema\n", names(list));
    }

    @Test
    public void aQuickSearchListsTheCategorysPlaces() throws Exception {
        Activity main = mainScreen();
        // The Local deals tile, with its New badge, keeps to its row: the next row's Gas stations tile lies clear of it.
        StartApp.frames(main.getWindow().getDecorView(), 500);
        View deals = (View) StartApp.find(main.getWindow().getDecorView(), "Local deals").getParent();
        View gas = (View) StartApp.find(main.getWindow().getDecorView(), "Gas stations").getParent();
        android.graphics.Rect tile = new android.graphics.Rect(), next = new android.graphics.Rect();
        assertTrue(StartApp.find(deals, "New") != null && deals.getGlobalVisibleRect(tile) && gas.getGlobalVisibleRect(next));
        assertFalse(tile + " over " + next, android.graphics.Rect.intersects(tile, next));
        StartApp.touch(main.getWindow().getDecorView(), "Restaurants", 50);
        waitFor(main.getWindow().getDecorView(), "Corner Coffee");
        // Restaurants take in the coffee shop; the data's three, nearest first.
        assertEquals("Corner Coffee\nMain Street Diner\nPine Street Pizza\n", names(main.findViewById(R.id.result_list)));
        // The list header's map button, by its word, lowers the list to its header over the map.
        StartApp.touch(main.findViewById(R.id.result_list_container), main.getString(R.string.IDS_MAP), 50);
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        String shown = StartApp.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Results list") && !shown.contains("Corner Coffee"));
    }

    @Test
    public void aDealsTabListsThePlacesWhoseDealsFallInIt() throws Exception {
        Activity main = mainScreen();
        StartApp.touch(main.getWindow().getDecorView(), "Local deals", 50);
        waitFor(main.getWindow().getDecorView(), "Corner Coffee");
        StartApp.touch(main.getWindow().getDecorView(), "Shopping", 50);
        String shown = waitFor(main.getWindow().getDecorView(), "Millbrook Grocery");
        // The grocery's coupons are the town's shopping deals; the dining ones stay under Dining.
        assertTrue(shown, shown.contains("Millbrook Grocery\n2.1 mi away") && !shown.contains("Corner Coffee"));
        // Under the row of tabs the list shows the grocery's row whole.
        View row = (View) StartApp.find(main.findViewById(R.id.result_category), "Millbrook Grocery").getParent();
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(seen.toString(), row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
    }

    @Test
    public void theSearchIntentSearchesItsQueryAndAnEmptyOneNothing() throws Exception {
        Activity main = mainScreen();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""));
        waitFor(main.getWindow().getDecorView(), "\u0000");
        assertEquals(View.GONE, main.findViewById(R.id.result_list_container).getVisibility());

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "gas"));
        waitFor(main.getWindow().getDecorView(), "Cedar Gas and Go");
        assertEquals("Millbrook Fuel Stop\nCedar Gas and Go\n", names(main.findViewById(R.id.result_list)));
    }

    @Test
    public void aSingleResultOpensItsDetail() throws Exception {
        Activity main = mainScreen();
        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("pizza", true);
        String detail = "";
        for (int i = 0; i < 60 && !detail.contains("305 Pine Ave"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            View view = main.findViewById(R.id.detail_view);
            detail = view == null ? "" : allText(view);
        }
        assertTrue(detail, detail.startsWith("Pine Street Pizza\n305 Pine Ave\nMillbrook, KS 67401\n1.2 mi away\n"));
        // Back closes the one result to the map: the box gives up the keyword, the side menu's
        // button stands again, and Go, with no place chosen, opens the main panel under the box.
        back(main);
        assertEquals("", ((SuggestionBoxView) main.findViewById(R.id.search_box)).getQueryTextView().getText().toString());
        assertTrue(main.findViewById(R.id.slidlist).isShown() && !main.findViewById(R.id.back_arrow).isShown());
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_GOTO), 50);
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        String shown = StartApp.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Explore\nLocal deals\n") && shown.endsWith(main.getString(R.string.IDS_MAP) + "\n"));
        // There the side menu's button opens the menu.
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_MENU), 50);
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        StartApp.reveal(main.findViewById(R.id.menu_panel), main.getString(R.string.IDS_PLAN_ROUTE));
    }

    @Test
    public void exploreAddsAnInterestFromTheServersCategories() throws Exception {
        Activity main = mainScreen();
        int features = featureListeners().size();
        StartApp.touch(main.getWindow().getDecorView(), "Explore", 50);
        ActivityController<ExploreActivity> front = inFront(main, ExploreActivity.class);
        Activity explore = front.get();
        String shown;
        // The first visit's tip reads its words over the grid; a touch on them closes it.
        StartApp.touch(explore.getWindow().getDecorView(), explore.getString(R.string.ltk_suk_explore_tip), 50);
        assertFalse(explore.findViewById(R.id.tips_overlay).isShown());
        // The grid's interests show in the window, under Back and Add, the first one on top.
        StartApp.reveal(explore.getWindow().getDecorView(), "Restaurants");
        shown = StartApp.text(explore.findViewById(R.id.explore_view));
        assertTrue(shown, shown.startsWith("Local deals\n"));
        // Its New badge shows its word whole in the tile.
        TextView badge = (TextView) StartApp.find(explore.findViewById(R.id.explore_view), "New");
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(seen + " of " + badge.getHeight() + " px for " + badge.getLayout().getHeight(), badge.getGlobalVisibleRect(seen) && seen.height() == badge.getHeight()
                && badge.getHeight() >= badge.getLayout().getHeight());
        StartApp.touch(explore.getWindow().getDecorView(), "Add", 50);
        ActivityController<CategorySelectorActivity> picker = Robolectric.buildActivity(CategorySelectorActivity.class,
                shadowOf(explore).getNextStartedActivity()).setup().visible();
        Activity selector = picker.get();
        shown = waitFor(selector.getWindow().getDecorView(), "Pizza");
        // The server's interests: its categories, four to a row, then its brands.
        assertTrue(shown, shown.contains("Categories\nCoffee Shops\nRestaurants\nAmerican\nPizza\nBrands\nPrairie Gas\n"));
        // The search item opens the interest search, its field open under the arrow; a typed word lists
        // the server's matching interest below the field, and the arrow read as Back returns to the selector.
        StartApp.touch(selector.getWindow().getDecorView(), "Search for an interest", 50);
        picker.pause();
        ActivityController<CategorySearchActivity> search = Robolectric.buildActivity(CategorySearchActivity.class,
                shadowOf(selector).getNextStartedActivity()).setup().visible();
        picker.stop();
        SuggestionBoxView box = search.get().findViewById(R.id.ltk_suk_search_view);
        StartApp.frames(search.get().getWindow().getDecorView(), 500);
        assertTrue(box.getQueryTextView().getWidth() + " px", box.getQueryTextView().isShown() && box.getQueryTextView().getWidth() > 0);
        box.setQuery("Piz", false);
        shown = waitFor(search.get().getWindow().getDecorView(), "Pizza");
        assertTrue(shown, shown.startsWith("Pizza\n"));
        android.graphics.Rect row = new android.graphics.Rect();
        box.getGlobalVisibleRect(seen);
        StartApp.find(search.get().getWindow().getDecorView(), "Pizza").getGlobalVisibleRect(row);
        assertTrue(seen + " over " + row, seen.top >= 48 && seen.bottom <= row.top);
        StartApp.touch(search.get().getWindow().getDecorView(), "Back", 50);
        assertTrue(search.get().isFinishing());
        search.pause();
        picker.restart().start().resume();
        search.stop().destroy();
        waitFor(selector.getWindow().getDecorView(), "Pizza");
        assertFalse(selector.isFinishing());
        // The categories' expand indicator, read as More, opens their hidden rows.
        StartApp.touch(selector.getWindow().getDecorView(), "More", 50);
        waitFor(selector.getWindow().getDecorView(), "Hardware Stores");
        StartApp.reveal(selector.getWindow().getDecorView(), "Hardware Stores");
        StartApp.touch(selector.getWindow().getDecorView(), "Hardware Stores", 50);
        assertTrue(selector.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StartApp.reveal(explore.getWindow().getDecorView(), "Hardware Stores");
        // The added interest comes last; the main screen shows the first six, so the user drags it
        // onto Movies, and back on the main screen its tile searches.
        StartApp.dragOnto(explore.getWindow().getDecorView(), "Hardware Stores", "Movies");
        // An interest held and dropped on the strip that says so at the top leaves the grid.
        StartApp.reveal(explore.getWindow().getDecorView(), "Fast food");
        StartApp.dragOnto(explore.getWindow().getDecorView(), "Fast food", explore.getString(R.string.ltk_suk_explore_drop_to_remove));
        StartApp.frames(explore.getWindow().getDecorView(), 500);
        shown = StartApp.text(explore.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Back\nAdd\n") && !shown.contains("Fast food")
                && !shown.contains(explore.getString(R.string.ltk_suk_explore_drop_to_remove)));
        StartApp.touch(explore.getWindow().getDecorView(), "Back", 50);
        closed(front);
        // The closed grid, and a grid of the first kind once out of its window, hear no more changes.
        View grid = explore.findViewById(R.id.explore_view);
        assertFalse(DataSourceManager.Interests.getOnQuickSearchChangedListeners().contains(ReflectionHelpers.getField(grid, "quickSearchChangedListener")));
        assertEquals(features, featureListeners().size());
        com.evridor.search.ui.widget.explore.ExploreView first = new com.evridor.search.ui.widget.explore.ExploreView(main);
        first.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        ((android.widget.GridLayout) first.findViewById(R.id.ltk_suk_interest_container)).setColumnCount(3);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(first);
        ((ViewGroup) main.findViewById(android.R.id.content)).removeView(first);
        assertFalse(DataSourceManager.Interests.getOnQuickSearchChangedListeners().contains(ReflectionHelpers.getField(first, "quickSearchListener")));
        StartApp.touch(main.getWindow().getDecorView(), "Hardware Stores", 50);
        // The town's one hardware store, a single result, opens its detail.
        String found = waitFor(main.getWindow().getDecorView(), "Oak Avenue Hardware");
        assertTrue(found, found.startsWith("Oak Avenue Hardware\n330 Oak Ave\n"));
        // Back from the one result: the map with locate-me and layers; the next Back: the main panel.
        back(main);
        // The footer as the app draws it next (a panel's or the drawer's change redraws it).
        ((com.jalnetec.app.nexgen.ui.ProgressPanel) ReflectionHelpers.getField(main, "bottomSheetPresenter")).updateFooter();
        assertTrue(main.findViewById(R.id.main_footer_actions1).isShown() && main.findViewById(R.id.main_footer_actions3).isShown());
        back(main);
        assertTrue(StartApp.text(main.getWindow().getDecorView()).startsWith("Explore\nLocal deals\n"));
        // The one result opened is a recent.
        Activity recents = FavoritesJobsTest.recents(main);
        assertTrue(StartApp.text(recents.getWindow().getDecorView()), StartApp.find(recents.getWindow().getDecorView(), "Oak Avenue Hardware") != null);
        StartApp.touch(recents.getWindow().getDecorView(), "Back", 50);
        assertTrue(recents.isFinishing());

        // A search from Explore's own grid: Explore hands the stations to the main screen and
        // closes, and the main screen, back from being stopped, lists them with their pins.
        StartApp.touch(main.getWindow().getDecorView(), "Explore", 50);
        front = inFront(main, ExploreActivity.class);
        StartApp.reveal(front.get().getWindow().getDecorView(), "Gas stations");
        StartApp.touch(front.get().getWindow().getDecorView(), "Gas stations", 50);
        for (int i = 0; i < 60 && !front.get().isFinishing(); i++) {
            RouteJobsTest.idle(1);
        }
        closed(front);
        waitFor(main.getWindow().getDecorView(), "Cedar Gas and Go");
        assertEquals("Millbrook Fuel Stop\nCedar Gas and Go\n", names(main.findViewById(R.id.result_list)));
        assertTrue(StartApp.text(main.getWindow().getDecorView()).contains("Cedar Gas and Go\n"));
        assertEquals(2, ((ShadowNativeMapController) Shadow.extract(renderer())).pins.size());
    }

    static List<?> featureListeners() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(FeatureManager.getFeatureManager(null), "registry"), "statusListeners");
    }

    /**
     * The screen that the main screen started, in front of it as a device runs the two: the main
     * screen pauses, the screen starts, the main screen stops.
     */
    static <T extends Activity> ActivityController<T> inFront(Activity main, Class<T> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        StartApp.controller.pause();
        ActivityController<T> front = Robolectric.buildActivity(screen, intent).setup().visible();
        StartApp.controller.stop();
        return front;
    }

    /** The screen in front closed: it pauses, the main screen comes back (restart, start, resume), the screen stops. */
    static void closed(ActivityController<? extends Activity> front) {
        front.pause();
        StartApp.controller.restart().start().resume();
        front.stop().destroy();
        StartApp.frames(StartApp.controller.get().getWindow().getDecorView(), 1000);
    }

    @Test
    public void moviesNowShowingAndAMoviesDetail() throws Exception {
        Activity main = mainScreen();
        StartApp.touch(main.getWindow().getDecorView(), "Movies", 50);
        String shown = "";
        for (int i = 0; i < 60 && !shown.contains("The Long Harvest"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shown = allText(main.findViewById(R.id.result_list_container));
        }
        // The movies that the town's theatres show, with rating and running time.
        assertTrue(shown, shown.contains("In Theaters\nMovie\nTheater\nThe Long Harvest\nPG-13, 1 hr 58 min\n"));
        StartApp.touch(main.getWindow().getDecorView(), "The Long Harvest", 50);
        String detail = "";
        for (int i = 0; i < 40 && !detail.contains("hardest year"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            detail = allText(main.findViewById(R.id.detail_view));
        }
        assertTrue(detail, detail.startsWith("The Long Harvest\nPG-13, 1 hr 58 min\n"));
        assertTrue(detail, detail.contains("A family farm faces its hardest year."));
        // The movie's theatres with the day's showtimes that the server computed for the asked date.
        ListView rows = null;
        for (int i = 0; i < 40 && (rows == null || rows.getAdapter().getCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            rows = detailList(main.findViewById(R.id.detail_view));
        }
        View theatre = rows.getAdapter().getView(1, null, rows);
        String row = allText(theatre).replaceAll("[\\s\u00a0]+", " ");
        assertTrue(row, row.startsWith("Elm Street Cinema 600 Elm Ave Millbrook, KS 67401 1.6 mi away 1:30pm 7:00pm 9:30pm "));
        // Tapping the theatre opens its page.
        theatre.findViewById(R.id.ltk_suk_header_module).performClick();
        for (int i = 0; i < 40 && !shown.contains("(620) 555-0106"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shown = allText(main.getWindow().getDecorView());
        }
        // The day's label reads "Today" or the date, as the movie day (04:00 to 04:00) falls.
        assertTrue(shown, shown.matches("(?s).*Elm Street Cinema\n600 Elm Ave\nMillbrook, KS 67401\n1\\.6 mi away\n"
                + "What's showing [^\n]+\n51 reviews\nCall\nWebpage\nShare\nPHONE\n\\(620\\) 555-0106\n.*"));
        // Below it, the tapped movie as the theatre shows it, with the day's showtimes.
        int day = shown.indexOf("What's showing");
        View list = StartApp.find(main.getWindow().getDecorView(), shown.substring(day, shown.indexOf('\n', day)));
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        row = allText(((ListView) list).getAdapter().getView(1, null, (ListView) list)).replaceAll("[\\s\u00a0]+", " ");
        assertTrue(row, row.equals("The Long Harvest PG-13, 1 hr 58 min A family farm faces its hardest year. 1:30pm 7:00pm 9:30pm "));
    }

    @Test
    public void theTheaterTabListsTheTownsTheatresAndOneOpensItsPage() throws Exception {
        Activity main = mainScreen();
        StartApp.touch(main.getWindow().getDecorView(), "Movies", 50);
        waitFor(main.findViewById(R.id.result_list_container), "The Long Harvest");
        StartApp.touch(main.getWindow().getDecorView(), "Theater", 50);
        waitFor(main.findViewById(R.id.result_list_container), "Prairie Twin Theater");
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        // The theatres nearest first, in place of the movies.
        String shown = StartApp.text(main.findViewById(R.id.result_list_container));
        assertTrue(shown, shown.startsWith("Movie\nTheater\nElm Street Cinema\n600 Elm Ave\n"));
        assertTrue(shown, shown.contains("Prairie Twin Theater") && !shown.contains("The Long Harvest"));
        StartApp.touch(main.getWindow().getDecorView(), "Elm Street Cinema", 50);
        waitFor(main.findViewById(R.id.detail_view), "What's showing");
        StartApp.reveal(main.findViewById(R.id.detail_view), "(620) 555-0106");
    }

    /** Back as the device's key gives it: down and up through the activity. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartApp.frames(activity.getWindow().getDecorView(), 1000);
    }

    /** Back, in touch mode as after any finger's touch, closes a quick search's list to the main panel. */
    @Test
    public void backClosesAQuickSearchsList() throws Exception {
        Activity main = mainScreen();
        StartApp.touch(main.getWindow().getDecorView(), "Restaurants", 50);
        waitFor(main.getWindow().getDecorView(), "Corner Coffee");
        back(main);
        String shown = StartApp.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Explore\nLocal deals\n") && !shown.contains("Corner Coffee"));
    }

    /** The shown list of a detail page. */
    private static ListView detailList(View v) {
        if (v instanceof ListView && v.isShown()) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = detailList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** On a fresh install the search kit's location history keeps a place and lists it back. */
    @Test
    public void aLocationSavedOnAFreshInstallIsListedBack() {
        SQLiteHelper history = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        history.saveLocation(new LocationHistory("{\"name\":\"Corner Coffee\",\"mapLocation#lat\":40.0,"
                + "\"mapLocation#lon\":-99.998,\"mapLocation#address\":\"120 Main Ave\"}"));
        assertEquals("Corner Coffee", history.getLocations().get(0).getName());
    }
}
