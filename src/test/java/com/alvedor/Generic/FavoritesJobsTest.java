package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.provider.ContactsContract;

import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.widget.favorite.FavoriteEditView;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.resources.AppContext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Favourites, recents, contacts, notifications and the server's messages, from the main screen. */
@RunWith(AppRunner.class)
public class FavoritesJobsTest {

    static void idle(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The activity that the given one started, as Android would build it. */
    static Activity next(Activity from) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(500);
        return a;
    }

    static String shown(Activity a) {
        return StartApp.text(a.getWindow().getDecorView());
    }

    /** The device's contacts, as its contacts provider holds them: a name, a postal address, a phone. */
    public static class Contacts extends android.content.ContentProvider {
        static final String[][] PEOPLE = {
            {"1", "Dana Miller", "210 Main Ave, Millbrook, KS", "6205550142"},
            {"2", "Sam Ortiz", "305 Pine Ave, Millbrook, KS", "6205550177"},
            {"3", "No Address", null, "6205550188"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean contacts = uri.getPath().startsWith("/contacts");
            android.database.MatrixCursor c = new android.database.MatrixCursor(
                    contacts ? new String[] {"_id", "lookup", "display_name", "has_phone_number"} : new String[] {"contact_id", "data1"});
            boolean postal = uri.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI);
            for (String[] p : PEOPLE) {
                if (contacts) {
                    c.addRow(new Object[] {p[0], p[0], p[1], "1"});
                } else if (p[0].equals(args[0]) && (postal ? p[2] : p[3]) != null) {
                    c.addRow(new Object[] {p[0], postal ? p[2] : p[3]});
                }
            }
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Searches the main screen for the query and opens the place of that name in the list. */
    static void show(Activity main, String query, String name) throws Exception {
        ((com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery(query, true);
        for (int i = 0; i < 30 && StartApp.find(main.getWindow().getDecorView(), name) == null; i++) {
            idle(200);
        }
        StartApp.touch(main.getWindow().getDecorView(), name, 50);
        idle(2000);
    }

    /** Back from the place's detail to its list (which slides open a frame at a time), then to the main screen. */
    static void back(Activity main) throws Exception {
        main.onBackPressed();
        StartApp.frames(main.getWindow().getDecorView(), 2000);
        main.onBackPressed();
        idle(1000);
    }

    /** Opens the place as show does and goes back to the main screen. */
    static void open(Activity main, String query, String name) throws Exception {
        show(main, query, name);
        back(main);
    }

    /** The main screen, the device standing at 40.005,-99.990 with its fix. */
    private static Activity mainScreen() throws Exception {
        Activity main = StartApp.mainScreen();
        Host.fix(40.0050, -99.9900, 0, 0);
        idle(1000);
        return main;
    }

    /** The recents screen, from the main panel's header, scrolled up to it. */
    static Activity recents(Activity main) throws Exception {
        StartApp.reveal(main.getWindow().getDecorView(), "Recents");
        StartApp.touch(main.getWindow().getDecorView(), "Recents", 50);
        return next(main);
    }

    /** The favourites screen, from the main panel's header; the tip that the first visit shows over it, touched away. */
    static Activity favourites(Activity main) throws Exception {
        StartApp.touch(main.getWindow().getDecorView(), "Favorites", 50);
        Activity favs = next(main);
        if (StartApp.find(favs.getWindow().getDecorView(), "Tips") != null) {
            StartApp.touch(favs.getWindow().getDecorView(), "Tips", 50);
        }
        return favs;
    }

    /** The editor's name for the favourite, saved. */
    static void save(Activity edit, String name) throws Exception {
        StartApp.touch(edit.getWindow().getDecorView(), "Other", 50);
        ((android.widget.EditText) edit.findViewById(R.id.ltk_suk_other_name)).setText(name);
        StartApp.touch(edit.getWindow().getDecorView(), "Save", 50);
        idle(500);
    }

    /** The names of the favourites that the phone's store holds. */
    static String stored() throws Exception {
        java.util.List<String> names = new java.util.ArrayList<>();
        evridor.sdk.PlaceManager.getInstance().getFavoritePlaces(com.evridor.common.data.FavoritePlace.Type.NORMAL, (places, error) -> {
            for (com.evridor.common.data.FavoritePlace p : places) {
                names.add(p.getName());
            }
        });
        idle(500);
        return names.toString();
    }

    /**
     * The replace popup: its titles and the three pinned favourites (name, street, town) show
     * whole in the window with Cancel; the touch on the one named replaces it.
     */
    static void replace(String name) throws Exception {
        idle(500);
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        java.util.List<String> pinned = new java.util.ArrayList<>();
        for (String line : order().replaceAll("^\\[|\\]$", "").split(", ", 4)) {
            if (pinned.size() < 3) {
                pinned.add(line);
            }
        }
        for (String line : new String[] {"Select a pinned favorite to replace", "Only 3 at a time", pinned.get(0), pinned.get(1), pinned.get(2), "Cancel"}) {
            StartApp.reveal(popup, line);
        }
        assertTrue(StartApp.text(popup), StartApp.text(popup).matches("(?s)Select a pinned favorite to replace\nOnly 3 at a time\n"
                + pinned.get(0) + "\n.+\nMillbrook, KS 67401\n" + pinned.get(1) + "\n.+\nMillbrook, KS 67401\n"
                + pinned.get(2) + "\n.+\nMillbrook, KS 67401\nCancel\n"));
        StartApp.touch(popup, name, 50);
        idle(1000);
    }

    /** The favourites' names in the list's order; the first three are pinned to the main screen. */
    static String order() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.evridor.common.data.FavoritePlace p : com.evridor.search.place.DataFactory.instance().createFavoriteListProxy().toArray()) {
            names.add(p.getName());
        }
        return names.toString();
    }

    /** A long press on the row that shows the text, then the menu's item. */
    static void menu(Activity a, String text, int item) throws Exception {
        StartApp.touch(a.getWindow().getDecorView(), text, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle(500);
    }

    /** The search button's touch opens its box at once: no magnifier to find, its query field shows with a size. */
    static com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView search(Activity a, String button) {
        StartApp.touch(a.getWindow().getDecorView(), button, 50);
        return opened(a);
    }

    /** The screen's search box, open: its query field shows with a size. */
    static com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView opened(Activity a) {
        StartApp.frames(a.getWindow().getDecorView(), 500);
        com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView box = a.findViewById(R.id.ltk_suk_search_box_view);
        assertTrue(box.getQueryTextView().getWidth() + " px", box.getQueryTextView().isShown() && box.getQueryTextView().getWidth() > 0);
        return box;
    }

    /** Add favourite's My location row, once it reads the device's address (the reverse geocode's reply comes on its own time). */
    static android.widget.TextView myLocation(Activity add) throws Exception {
        android.widget.TextView here = add.findViewById(R.id.ltk_suk_my_location);
        for (int i = 0; i < 20 && !here.getText().toString().contains("3rd St"); i++) {
            idle(500);
        }
        return here;
    }

    @Test
    public void aFavouriteAddedHereComesBackFromTheServerIsEditedAndRemoved() throws Exception {
        Activity main = mainScreen();
        // Two places opened are recents: on the Add screen the newest shows whole in their list,
        // and My location below it with its label and the two lines of its address.
        open(main, "restaurants", "Main Street Diner");
        open(main, "millbrook", "Millbrook Public Library");
        Activity favs = favourites(main);
        // The search opens over the header and Cancel closes it; Add shows again.
        search(favs, "Search favorites");
        StartApp.touch(favs.getWindow().getDecorView(), "Cancel", 50);
        StartApp.touch(favs.getWindow().getDecorView(), "Add favorite", 50);
        Activity add = next(favs);
        // Its header, the screen's title, is its Back.
        StartApp.touch(add.getWindow().getDecorView(), "Add favorite", 50);
        assertTrue(add.isFinishing());
        StartApp.touch(favs.getWindow().getDecorView(), "Add favorite", 50);
        add = next(favs);
        android.widget.TextView here = myLocation(add);
        for (String part : new String[] {"Millbrook Public Library", here.getText().toString()}) {
            StartApp.reveal(add.getWindow().getDecorView(), part);
        }
        assertTrue(here.getHeight() + " px for " + here.getLayout().getHeight(), here.getHeight() >= here.getLayout().getHeight());
        StartApp.touch(here, here.getText().toString(), 50);
        Activity edit = next(add);
        assertTrue(shown(edit), shown(edit).startsWith("Back\n")); // its header, above the form
        for (String label : new String[] {"Home", "Work", "Pin to main screen"}) {
            assertTrue(shown(edit), StartApp.find(edit.getWindow().getDecorView(), label) != null);
        }
        save(edit, "Picnic spot");
        assertTrue(shown(favs), shown(favs).contains("Picnic spot"));
        // The sync sends it to the server. The phone's store is then cleared, as a new install's
        // is: the favourite is gone until the next sync brings it back.
        idle(60000);
        evridor.sdk.PlaceManager.getInstance().masterClearFavorites();
        assertEquals("[]", stored());
        evridor.sdk.PlaceManager.getInstance().syncStatus();
        idle(3000);
        assertEquals("[Picnic spot]", stored());
        assertTrue(shown(favs), shown(favs).contains("Picnic spot"));
        menu(favs, "Picnic spot", R.id.ltk_suk_btn_edit);
        save(next(favs), "Picnic lawn");
        assertTrue(shown(favs), shown(favs).contains("Picnic lawn"));
        assertFalse(shown(favs), shown(favs).contains("Picnic spot"));
        // Three places starred on their pages follow it: a fourth favourite, below the three that
        // the main screen pins.
        favs.finish();
        for (String[] place : new String[][] {{"restaurants", "Main Street Diner"}, {"pizza", "Pine Street Pizza"}, {"theater", "Prairie Twin Theater"}}) {
            show(main, place[0], place[1]);
            tapStar(main);
            back(main);
        }
        favs = favourites(main);
        assertEquals("[Picnic lawn, Main Street Diner, Pine Street Pizza, Prairie Twin Theater]", order());
        // Its edit's Pin to main screen: Save asks which pinned favourite it replaces, and the one
        // touched gives it its place.
        StartApp.reveal(favs.getWindow().getDecorView(), "Prairie Twin Theater");
        menu(favs, "Prairie Twin Theater", R.id.ltk_suk_btn_edit);
        Activity pin = next(favs);
        StartApp.touch(pin.getWindow().getDecorView(), "Pin to main screen", 50);
        StartApp.touch(pin.getWindow().getDecorView(), "Save", 50);
        replace("Picnic lawn");
        assertEquals("[Prairie Twin Theater, Main Street Diner, Pine Street Pizza, Picnic lawn]", order());
        // The row menu's Pin on the fourth asks the same.
        StartApp.reveal(favs.getWindow().getDecorView(), "Picnic lawn");
        StartApp.touch(favs.getWindow().getDecorView(), "Picnic lawn", 1000);
        StartApp.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Pin", 50);
        replace("Pine Street Pizza");
        assertEquals("[Prairie Twin Theater, Main Street Diner, Picnic lawn, Pine Street Pizza]", order());
        // Picnic lawn, the device's own spot, has no route: its row, which showed Pine Street Pizza's, shows no drive time.
        assertTrue(shown(favs), shown(favs).contains("Picnic lawn\n200 3rd St\nMillbrook, KS 67401\nPine Street Pizza"));
        menu(favs, "Picnic lawn", R.id.ltk_suk_btn_remove);
        assertFalse(shown(favs), shown(favs).contains("Picnic lawn"));
    }

    @Test
    public void aFavouriteRemovedFromTheSearchedListAndUndoneKeepsItsPlace() throws Exception {
        Activity main = mainScreen();
        for (String[] place : new String[][] {{"restaurants", "Main Street Diner"}, {"pizza", "Pine Street Pizza"}}) {
            show(main, place[0], place[1]);
            tapStar(main);
            back(main);
        }
        Activity favs = favourites(main);
        assertEquals("[Main Street Diner, Pine Street Pizza]", order());
        // The search narrows the list to the second favourite, the first row; Remove from its
        // menu, then the undo offer's touch: it comes back second, where it was.
        search(favs, "Search favorites").setQuery("Pine", false);
        idle(300);
        assertFalse(shown(favs), shown(favs).contains("Main Street Diner"));
        menu(favs, "Pine Street Pizza", R.id.ltk_suk_btn_remove);
        StartApp.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Undo", 50);
        idle(500);
        assertEquals("[Main Street Diner, Pine Street Pizza]", order());
    }

    @Test
    public void aFavouritePickedAfterACancelledSearchComesBackWithoutTheSearchBox() throws Exception {
        Activity main = mainScreen();
        show(main, "pizza", "Pine Street Pizza");
        tapStar(main);
        back(main);
        // The search opened and cancelled, then the favourite's tap shows its page; Back from it
        // brings the favourites again, their search closed as the user left it.
        Activity favs = favourites(main);
        search(favs, "Search favorites");
        StartApp.touch(favs.getWindow().getDecorView(), "Cancel", 50);
        StartApp.touch(favs.getWindow().getDecorView(), "Pine Street Pizza", 50);
        assertTrue(favs.isFinishing());
        idle(2000);
        main.onBackPressed();
        Activity again = next(main);
        assertFalse(again.findViewById(R.id.search_container).isShown());
    }

    @Test
    public void theFavouritesOpenedAfterTheLocationPermissionIsWithdrawnStayOpen() throws Exception {
        Activity main = mainScreen();
        // The user withdraws the location permission in the system's settings, then touches Favorites.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        StartApp.touch(main.getWindow().getDecorView(), "Favorites", 50);
        Activity favs = next(main);
        assertFalse(favs.isDestroyed());
    }

    @Test
    public void aFavouritesDriveTimeShowsInTheMainPanelAndItsTapShowsThePlaceOnTheMap() throws Exception {
        Activity main = mainScreen();
        // With no favourite yet, the panel's Add item reads its word, and its touch opens Add favorite.
        StartApp.reveal(main.getWindow().getDecorView(), "Add favorite");
        StartApp.touch(main.getWindow().getDecorView(), "Add favorite", 50);
        assertEquals(com.jalnetec.app.nexgen.search.AddFavoriteActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        SearchJobsTest.closed(SearchJobsTest.inFront(main, com.jalnetec.app.nexgen.search.AddFavoriteActivity.class));
        // A place from a search, made a favourite on its page; back on the main screen.
        show(main, "pizza", "Pine Street Pizza");
        tapStar(main);
        back(main);
        android.view.View row = main.findViewById(R.id.ltk_suk_favorites_container);
        android.widget.TextView time = row.findViewById(R.id.ltk_suk_fav_item2);
        for (int i = 0; i < 60 && time.getText().length() == 0; i++) {
            idle(500);
        }
        assertEquals("Pine Street Pizza", ((android.widget.TextView) row.findViewById(R.id.ltk_suk_fav_item1)).getText().toString());
        // The route from the device at 40.005,-99.990 to the place at 40.015,-99.985: one minute,
        // shown whole once the user scrolls the panel's lists up a little.
        assertEquals("1 min ", time.getText().toString());
        assertTrue(StartApp.reveal(main.getWindow().getDecorView(), "1 min ") == time);
        // The favourite's tap: the panel makes way for the map, which shows the place's pin in view.
        StartApp.touch(main.getWindow().getDecorView(), "Pine Street Pizza", 50);
        idle(2000);
        StartApp.frames(main.getWindow().getDecorView(), 500);
        assertFalse(shown(main), shown(main).contains("Favorites"));
        java.util.Map<Integer, double[]> pins = ((com.evridor.map3d.stubs.ShadowNativeMapController)
                org.robolectric.shadow.api.Shadow.extract(SearchJobsTest.renderer())).pins;
        assertEquals("[40.015, -99.985]", java.util.Arrays.toString(pins.values().iterator().next()));
        int[] xy = SearchJobsTest.onScreen(pins.values().iterator().next());
        assertTrue(java.util.Arrays.toString(xy), pins.size() == 1 && xy[0] > 0 && xy[0] < 320 && xy[1] > 48 && xy[1] < 470 - 48);
    }

    /** The screen that the one behind started, in front of it as a device runs the two: the one behind pauses, the screen starts, the one behind stops. */
    static ActivityController<? extends Activity> over(ActivityController<? extends Activity> behind) throws Exception {
        Intent intent = shadowOf(behind.get()).getNextStartedActivity();
        behind.pause();
        ActivityController<? extends Activity> front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible();
        behind.stop();
        idle(500);
        return front;
    }

    @Test
    public void aSecondFavouriteAddedAfterASavedOneOpensEmptyAndKeepsItsOwnName() throws Exception {
        Activity main = mainScreen();
        open(main, "restaurants", "Main Street Diner");
        StartApp.touch(main.getWindow().getDecorView(), "Favorites", 50);
        ActivityController<? extends Activity> favs = over(StartApp.controller);
        if (StartApp.find(favs.get().getWindow().getDecorView(), "Tips") != null) {
            StartApp.touch(favs.get().getWindow().getDecorView(), "Tips", 50);
        }
        // The recent place, then My location: each Add opens with an empty search field, and the
        // second's edit screen does not show the first's name.
        for (String place : new String[] {"Main Street Diner", null}) {
            StartApp.touch(favs.get().getWindow().getDecorView(), "Add favorite", 50);
            ActivityController<? extends Activity> add = over(favs);
            assertEquals("", opened(add.get()).getQuery().toString());
            android.widget.TextView here = myLocation(add.get());
            StartApp.touch(add.get().getWindow().getDecorView(), place != null ? place : here.getText().toString(), 50);
            ActivityController<? extends Activity> edit = over(add);
            assertEquals(shown(edit.get()), place != null, shown(edit.get()).contains("Main Street Diner"));
            StartApp.touch(edit.get().getWindow().getDecorView(), "Save", 50);
            // The edit screen closes: the Add screen behind starts again and takes its result,
            // which closes it too, and the favourites come back.
            edit.pause();
            add.restart().start();
            shadowOf(add.get()).receiveResult(edit.get().getIntent(), shadowOf(edit.get()).getResultCode(), shadowOf(edit.get()).getResultIntent());
            assertTrue(add.get().isFinishing());
            favs.restart().start().resume();
            add.stop().destroy();
            edit.stop().destroy();
            idle(500);
        }
        assertTrue(shown(favs.get()), shown(favs.get()).matches("(?s)Back\nMain Street Diner\n210 Main Ave\n.*\n200 3rd St\n.*"));
    }

    @Test
    public void placesOpenedAreTheRecentsNewestFirstAndOneIsDeleted() throws Exception {
        Activity main = mainScreen();
        open(main, "restaurants", "Main Street Diner");
        open(main, "millbrook", "Millbrook Public Library");
        Activity recents = recents(main);
        assertTrue(shown(recents), shown(recents).matches("(?s)Back\nMillbrook Public Library\n.*Main Street Diner\n.*"));
        // The filter: the search icon opens the box over the header, a word narrows the list,
        // Cancel clears it.
        search(recents, "Search recents").setQuery("Diner", false);
        idle(300);
        assertFalse(shown(recents), shown(recents).contains("Millbrook Public Library"));
        StartApp.touch(recents.getWindow().getDecorView(), "Cancel", 50);
        idle(300);
        assertTrue(shown(recents), shown(recents).contains("Millbrook Public Library"));
        // Remove from the row's menu; the undo offer lapses. Back closes the screen.
        menu(recents, "Main Street Diner", R.id.ltk_suk_btn_remove);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        idle(500);
        StartApp.touch(recents.getWindow().getDecorView(), "Back", 50);
        assertTrue(recents.isFinishing());
        recents = recents(main);
        assertTrue(shown(recents), shown(recents).contains("Millbrook Public Library"));
        assertFalse(shown(recents), shown(recents).contains("Main Street Diner"));
    }

    @Test
    public void aTheatreFromTheResultListShowsItsDetailAndIsARecent() throws Exception {
        Activity main = mainScreen();
        show(main, "theater", "Prairie Twin Theater");
        assertTrue(StartApp.find(main.findViewById(R.id.detail_view), "(620) 555-0107") != null);
        back(main);
        Activity recents = recents(main);
        assertTrue(shown(recents), shown(recents).contains("Prairie Twin Theater"));
    }

    @Test
    public void aTheatreFromAMoviesTheatresIsARecent() throws Exception {
        Activity main = mainScreen();
        StartApp.touch(main.getWindow().getDecorView(), "Movies", 50);
        for (String name : new String[] {"Night Freight", "Prairie Twin Theater"}) {
            for (int i = 0; i < 30 && StartApp.find(main.getWindow().getDecorView(), name) == null; i++) {
                idle(200);
            }
            StartApp.touch(StartApp.reveal(main.getWindow().getDecorView(), name).getRootView(), name, 50);
        }
        idle(2000);
        assertTrue(shown(main), shown(main).startsWith("Prairie Twin Theater\nPrairie Twin Theater\n720 Maple Ave\nMillbrook, KS 67401\n1.3 mi away"));
        // Back to the main screen, through the movie's page and the movies.
        for (int i = 0; i < 5 && StartApp.find(main.getWindow().getDecorView(), "Recents") == null; i++) {
            main.onBackPressed();
            StartApp.frames(main.getWindow().getDecorView(), 2000);
        }
        assertTrue(shown(recents(main)).contains("Prairie Twin Theater"));
    }

    @Test
    public void oneTapOnTheStarStoresOneFavouriteAndASecondTapNone() throws Exception {
        Activity main = mainScreen();
        show(main, "pizza", "Pine Street Pizza");
        tapStar(main);
        assertEquals("Favorite added", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("[Pine Street Pizza]", stored());
        back(main);
        // The first visit's tip, over the list of a pinned favourite, shows its ground; a touch closes it.
        StartApp.touch(main.getWindow().getDecorView(), "Favorites", 50);
        Activity favs = next(main);
        assertTrue(StartApp.touch(favs.getWindow().getDecorView(), "Tips", 50).getBackground() != null);
        assertEquals(shown(favs), 1, shown(favs).split("Pine Street Pizza", -1).length - 1);
        favs.finish();
        show(main, "pizza", "Pine Street Pizza");
        tapStar(main);
        assertEquals("[]", stored());
    }

    /**
     * A tap on the favourite star of the shown place's detail: the detail's pager holds a page for
     * each place of the list, and the star taken is the one on the page inside the window.
     */
    static void tapStar(Activity main) throws Exception {
        android.view.View star = shownStar(main.findViewById(R.id.detail_view));
        assertTrue(star != null && star.getHeight() > 0);
        star.performClick();
        idle(2000);
    }

    private static android.view.View shownStar(android.view.View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (v.getId() == R.id.ltk_suk_header_bookmark && v.isShown() && v.getGlobalVisibleRect(seen)
                && seen.left >= 0 && seen.right <= v.getRootView().getWidth()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View star = shownStar(((android.view.ViewGroup) v).getChildAt(i));
            if (star != null) {
                return star;
            }
        }
        return null;
    }

    @Test
    public void contactsWithAnAddressAreListedAfterThePrompt() throws Exception {
        Activity main = StartApp.mainScreen();
        Host.fix(40.0050, -99.9900, 0, 0);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_CONTACTS);
        StartApp.reveal(main.getWindow().getDecorView(), "Contacts");
        StartApp.touch(main.getWindow().getDecorView(), "Contacts", 50);
        idle(300);
        android.app.AlertDialog prompt = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        // The system's prompt: the user allows.
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {android.Manifest.permission.READ_CONTACTS})
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {0}));
        idle(300);
        Activity list = next(main);
        String contacts = shown(list);
        // The two contacts with a postal address, each with it; the one without none.
        assertTrue(contacts, contacts.contains("Dana Miller\n210 Main Ave, Millbrook, KS\nSam Ortiz\n305 Pine Ave"));
        assertFalse(contacts.contains("No Address"));
        // The filter: the search icon opens the box over the header, a name narrows the list, Cancel clears it.
        search(list, "Search contacts").setQuery("Sam", false);
        idle(300);
        assertFalse(shown(list), shown(list).contains("Dana Miller"));
        StartApp.touch(list.getWindow().getDecorView(), "Cancel", 50);
        idle(300);
        assertTrue(shown(list), shown(list).contains("Dana Miller"));
        // A contact's address, searched: the place at it (under the contact's name) opens on the main screen.
        StartApp.touch(list.getWindow().getDecorView(), "Sam Ortiz", 50);
        idle(3000);
        assertTrue(StartApp.find(main.findViewById(R.id.detail_view), "http://pizza.millbrook.example") != null);
    }

    @Test
    public void aPushedPlaceMessageShowsInTheNotificationsAfterTheSyncOpensAndIsDeleted() throws Exception {
        Activity main = StartApp.mainScreen();
        Host.fix(40.0050, -99.9900, 0, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("short_msg", "Dana sent you a place").putExtra("payload", "1;2;M;P"));
        idle(300);
        main.findViewById(R.id.slidlist).performClick();
        idle(300);
        main.findViewById(R.id.notifications).performClick();
        Activity notes = next(main);
        idle(3000);
        // The server's place inbox: each sender's note on its place.
        assertTrue(shown(notes), shown(notes).contains("Best pizza in town, try it"));
        assertTrue(shown(notes), shown(notes).contains("Picnic at the park on Sunday?"));
        // The user swipes the first message away and touches outside the undo panel.
        android.view.View row = ((android.view.ViewGroup) notes.findViewById(com.evridor.notification.R.id.com_evridor_notification_list)).getChildAt(0);
        String gone = shown(notes).indexOf("Best pizza") < shown(notes).indexOf("Picnic") ? "Best pizza in town, try it" : "Picnic at the park on Sunday?";
        float[] xs = {300, 250, 150, 10};
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 10, 0));
        }
        idle(1500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        idle(300);
        assertFalse(shown(notes), shown(notes).contains(gone));
        // The one left opens in its detail.
        row = ((android.view.ViewGroup) notes.findViewById(com.evridor.notification.R.id.com_evridor_notification_list)).getChildAt(0);
        t = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        Activity place = next(main);
        String detail = shown(place);
        assertTrue(detail, detail.contains(gone.startsWith("Best") ? "Maple Park" : "Pine Street Pizza"));
        // Its two buttons show their words; Share offers the place to send.
        StartApp.reveal(place.getWindow().getDecorView(), place.getString(R.string.IDS_GOTO));
        StartApp.touch(place.getWindow().getDecorView(), place.getString(R.string.IDS_SHARE), 50);
        idle(300);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        for (Activity screen : new Activity[] {place, notes}) {
            StartApp.touch(screen.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void tappingThePushNotificationOpensTheNotificationsWithTheMessage() throws Exception {
        Activity main = StartApp.mainScreen();
        Host.fix(40.0050, -99.9900, 0, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("short_msg", "Robin shared Maple Park").putExtra("payload", "1;2;M;P"));
        idle(300);
        // The user taps the notification: the system fires its own tap intent, and the main screen
        // is brought to the front with the intent that the app starts.
        android.app.NotificationManager manager = (android.app.NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        idle(300);
        ((MainActivity) main).onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(300);
        Activity notes = next(main);
        idle(3000);
        assertTrue(shown(notes), shown(notes).contains("Picnic at the park on Sunday?"));
    }

    @Test
    public void theServersMessageOfTheDayAndEulaShowAtTheStartAndInTheEulaViewer() throws Exception {
        Activity main = StartApp.mainScreen();
        assertTrue(StartApp.shown.toString().contains("The county fair opens on August 12"));
        main.findViewById(R.id.slidlist).performClick();
        idle(300);
        main.findViewById(R.id.eula).performClick();
        idle(1000);
        assertTrue(shown(main), shown(main).contains("By using this application you agree to the terms of service."));
    }

    @Test
    public void anUpgradeWhoseFileDidNotComeIsNotOfferedAndItsAddressIsKeptForTheNextStart() throws Exception {
        StartApp.mainScreen();
        assertFalse(StartApp.shown.toString(), StartApp.shown.toString().contains("Update available"));
        assertEquals("http://downloads.millbrook.example/Generic-10.8.0.1.apk", RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.evridor.messagekit", 0).getString("preference.upgrade.url", ""));
        // Its install hands the package installer a file:// URI, which a target of 24 or later refuses.
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.N);
    }

    /** The search kit's favourite edit, turned to landscape: its dialog spans the screen's height. */
    @Test
    public void theFavoriteEditViewLaysItsDialogOutWhenTheDeviceTurns() throws Exception {
        Activity main = StartApp.mainScreen();
        FavoriteEditView edit = new FavoriteEditView(main);
        edit.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        edit.dispatchConfigurationChanged(landscape);
        assertEquals(WindowUtils.getScreenHeight(main), edit.findViewById(R.id.ltk_suk_container).getLayoutParams().width);
    }
}
