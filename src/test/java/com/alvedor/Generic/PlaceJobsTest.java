package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.data.Coupon;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.POI;
import com.evridor.common.data.SearchRegion;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.map3d.stubs.ShadowNativeMapController;
import com.evridor.search.place.DataFactory;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.StaticPOISearchParams;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.coupon.RedeemView;
import com.evridor.search.ui.widget.gallery.ImageSwitcherView;
import com.evridor.stubs.PhotoServiceStub;
import com.evridor.stubs.RideServiceStub;
import com.jalnetec.app.nexgen.detail.PhotoFragment;
import com.jalnetec.app.nexgen.search.CouponDetailActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.search.CouponRedeemActivity;

import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

import evridor.sdk.Coupon2;
import evridor.sdk.KeyValuePair;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The place jobs, from a place that a search on the main screen found, through the replacement server. */
@RunWith(AppRunner.class)
public class PlaceJobsTest {

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static String shown(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The text that the views under root hold visible, a line each (wherever the panel lies on the screen). */
    private static String text(View root) {
        StringBuilder sb = new StringBuilder();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                sb.append(((TextView) root).getText()).append('\n');
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(text(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Searches the main screen for the query and opens the result of that name. */
    private static Activity openPlace(String query, String name) throws Exception {
        Activity main = StartApp.mainScreen();
        SuggestionBoxView box = main.findViewById(R.id.search_box);
        box.setQuery(query, true, false);
        idle(5);
        Host.fix(40.0, -99.998, 0, 0);
        ListView list = main.findViewById(R.id.result_list);
        View result = null;
        for (int i = 0; i < 50 && result == null; i++) {
            idle(2);
            result = StartApp.find(list, name);
        }
        assertTrue(text(list), result != null);
        StartApp.touch(list, name, 50);
        idle(20);
        return main;
    }

    /** A finger held on the map at x, y of its view, for a second. */
    private static void longPress(int x, int y) throws InterruptedException {
        View map = (View) ((View) ReflectionHelpers.getField(SearchJobsTest.renderer(), "mapSurfaceView")).getParent();
        StartApp.fingerDown();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(10);
        map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A long press on the map drops a pin: at the corner of Corner Coffee's block the pin stands
     * where the finger was, and the detail shows the address that the server's reverse geocode
     * gives; south of the town the server knows no address, and the app says so.
     */
    @Test
    public void aLongPressOnTheMapDropsAPinWithTheAddressThere() throws Exception {
        Activity main = StartApp.mainScreen();
        for (int i = 0; i < 2; i++) {
            Host.fix(40.0, -99.998, 0, 0);
            idle(10);
        }
        int[] corner = SearchJobsTest.onScreen(new double[] {40.0, -99.995});
        longPress(corner[0], corner[1]);
        String detail = "";
        for (int i = 0; i < 40 && !detail.contains("Millbrook"); i++) {
            idle(1);
            detail = text(main.findViewById(R.id.detail_view));
        }
        assertTrue(detail, detail.startsWith("120 Main Ave\nMillbrook, KS 67401\n"));
        ShadowNativeMapController map = Shadow.extract(SearchJobsTest.renderer());
        double[] pin = map.pins.values().iterator().next();
        assertEquals(1, map.pins.size());
        assertEquals(40.0, pin[0], 1e-4);
        assertEquals(-99.995, pin[1], 1e-4);

        // The camera is on the pin: the bottom of the map lies south of the town.
        longPress(160, 460);
        idle(20);
        assertEquals("No result", ShadowToast.getTextOfLatestToast());
        assertTrue(map.pins.isEmpty());

        // A pin dropped again at the corner: Go offers the route to its address, 850 ft east.
        corner = SearchJobsTest.onScreen(new double[] {40.0, -99.995});
        longPress(corner[0], corner[1]);
        View go = null;
        for (int i = 0; i < 40 && (go = StartApp.find(main.getWindow().getDecorView(), "Go")) == null; i++) {
            idle(1);
        }
        RouteJobsTest.tap(go);
        String offer = "";
        for (int i = 0; i < 40 && !offer.contains("Fastest via"); i++) {
            idle(2);
            offer = RouteJobsTest.shown(main);
        }
        assertTrue(offer, offer.contains("120 Main Ave\n<1 min\n850 ft\n"));
    }

    /** The user scrolls the place's page to the part that reads the text and touches it. */
    private static void touch(Activity main, String text) {
        StartApp.reveal(main.findViewById(R.id.detail_view), text);
        StartApp.touch(main.findViewById(R.id.detail_view), text, 50);
    }

    @Test
    public void placeDetailShowsTheServersData() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        // The name shows in the window as the page opens, above the main footer.
        android.graphics.Rect name = new android.graphics.Rect();
        assertTrue(StartApp.find(main.findViewById(R.id.detail_view), "Corner Coffee").getGlobalVisibleRect(name));
        assertTrue(name.toString(), name.height() > 0 && name.bottom <= main.findViewById(R.id.main_footer).getTop());
        String detail = text(main.findViewById(R.id.detail_view));
        assertTrue(detail, detail.contains("Corner Coffee"));
        assertTrue(detail, detail.contains("120 Main Ave"));
        assertTrue(detail, detail.contains("(620) 555-0101"));
        assertTrue(detail, detail.contains("TODAY'S HOURS\nMon-Fri 07:00-18:00, Sat 08:00-16:00"));
        assertTrue(detail, detail.contains("Rating\n4.5\nReview count\n38"));
        // The more-info expander, by its word, folds those rows away and opens them again.
        touch(main, main.getString(R.string.ltk_suk_more_info));
        detail = text(main.findViewById(R.id.detail_view));
        assertTrue(detail, detail.contains("WEBSITE\nhttp://coffee.millbrook.example\n") && !detail.contains("Sat 08:00-16:00")
                && !detail.contains("Review count\n38"));
        touch(main, main.getString(R.string.ltk_suk_more_info));
        assertTrue(text(main.findViewById(R.id.detail_view)).contains("Rating\n4.5\nReview count\n38"));
    }

    @Test
    public void reviewsOpenTheReviewsPage() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        View reviews = main.findViewById(R.id.reviews_module);
        assertTrue(text(reviews), text(reviews).contains("38 reviews"));
        reviews.performClick();
        idle(2);
        WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("http://coffee.millbrook.example/reviews", shadowOf(page).getLastLoadedUrl());
        // Under its title and back icon the page takes the rest of the window; the back icon closes it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartApp.text(dialog), StartApp.text(dialog).startsWith("Corner Coffee Reviews\n"));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(((View) page.getParent()).getGlobalVisibleRect(seen) && seen.bottom == dialog.getHeight() && seen.height() > 300);
        StartApp.touch(dialog, main.getString(R.string.IDS_BACK), 50);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void callDialsThePlacesNumber() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        touch(main, main.getString(R.string.IDS_CALL));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("(620) 555-0101", dial.getData().getSchemeSpecificPart());
        // The dialer in front and gone, as a device plays it: the place's detail still shows, with Go.
        StartApp.controller.pause().stop();
        idle(2);
        StartApp.controller.restart().start().resume();
        idle(2);
        String detail = text(main.findViewById(R.id.detail_view));
        assertTrue(detail, detail.startsWith("Corner Coffee\n120 Main Ave\n") && main.findViewById(R.id.detail_view).isShown());
        assertTrue(StartApp.text(main.getWindow().getDecorView()).endsWith(main.getString(R.string.IDS_VIEW_ROUTE) + "\nGo\n"));
    }

    @Test
    public void shareSendsThePlace() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        messagesApp(main);
        touch(main, main.getString(R.string.IDS_SHARE));
        idle(2);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("120 Main Ave"));
    }

    /** The device has one app that takes a text to send. */
    static void messagesApp(Activity main) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "com.example.messages.Send";
        messages.nonLocalizedLabel = "Messages";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, messages);
    }

    @Test
    public void webPageOpensThePlacesAddress() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        touch(main, main.getString(R.string.IDS_WEBPAGE));
        idle(2);
        WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("http://coffee.millbrook.example", shadowOf(page).getLastLoadedUrl());
        StartApp.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouriteAddsThePlaceToFavourites() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        // The star, by its word.
        touch(main, main.getString(R.string.ltk_suk_favorite_star));
        idle(10);
        // Back at the list, the next row's star, by its word, stores that place too.
        main.onBackPressed();
        idle(20);
        View row = (View) StartApp.find(main.findViewById(R.id.result_list), "Main Street Diner").getParent();
        StartApp.touch(row, main.getString(R.string.ltk_suk_favorite_star), 50);
        idle(10);
        // The list ends above the main footer, so its last row comes out from under the footer.
        android.graphics.Rect list = new android.graphics.Rect();
        main.findViewById(R.id.result_list).getGlobalVisibleRect(list);
        assertTrue(list.toString(), list.height() > 0 && list.bottom <= main.findViewById(R.id.main_footer).getTop());
        String names = "";
        for (FavoritePlace place : DataFactory.instance().createFavoriteListProxy().toArray()) {
            names += place.getName() + "\n";
        }
        assertTrue(names, names.contains("Corner Coffee\n") && names.contains("Main Street Diner\n"));
    }

    @Test
    public void localDealOpensItsDetailAndRedeems() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        touch(main, "Free pastry with any latte");
        Activity deal = Robolectric.buildActivity(CouponDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String detail = shown(deal);
        assertTrue(detail, detail.contains("One pastry per visit"));
        // The disclaimer opens under its bar.
        StartApp.touch(deal.getWindow().getDecorView(), "Disclaimer", 50);
        StartApp.reveal(deal.getWindow().getDecorView(), "Not valid with other offers");

        StartApp.touch(deal.getWindow().getDecorView(), "Redeem", 50);
        idle(2);
        // The question lies on its own opaque ground over the coupon's page.
        View question = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(question.getBackground() != null && question.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        StartApp.touch(question, deal.getString(R.string.ltk_suk_redeem_upper), 50);
        idle(2);
        Host.fix(40.0, -99.998, 0, 0);
        Intent redeem = null;
        for (int i = 0; i < 50 && redeem == null; i++) {
            idle(2);
            redeem = shadowOf(deal).getNextStartedActivity();
        }
        // The redemption id and the coupon's expiry show whole in the window; the merchant's
        // hotline below them comes in as the user scrolls, with Done still at the top.
        View coupon = Robolectric.buildActivity(CouponRedeemActivity.class, redeem).setup().visible().get().getWindow().getDecorView();
        StartApp.reveal(coupon, "Redemption ID: MB501-0100-1");
        assertTrue(StartApp.text(coupon), StartApp.text(coupon).contains("Expires: Dec 31, 2027"));
        StartApp.reveal(coupon, "Merchant hotline: 6205550101");
        StartApp.reveal(coupon, "120 Main Ave\nMillbrook, KS 67401");
        StartApp.touch(coupon, "Done", 50);
        assertTrue(StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Are you finished redeeming this coupon?"));
        StartApp.touch(deal.getWindow().getDecorView(), deal.getString(R.string.IDS_BACK), 50);
        assertTrue(deal.isFinishing());
    }

    @Test
    public void rideEstimateShowsTheRideServicesPricesAndPickup() throws Exception {
        RideServiceStub rides = new RideServiceStub(0);
        System.setProperty("evridor.lyft.url", rides.baseUrl());
        try {
            Activity main = openPlace("main", "Corner Coffee");
            idle(20);
            String detail = text(main.findViewById(R.id.ltk_suk_lyft_container));
            // The ride service's first three ride types, priced for the 250 m to the place.
            assertTrue(detail, detail.contains("Line\n$1-2\nPickup in"));
            assertTrue(detail, detail.contains("Plus\n$4-5"));
            // The fourth ride type shows once the user touches More below the first three.
            assertTrue(detail, !detail.contains("Premier"));
            touch(main, main.getString(R.string.ltk_suk_more));
            detail = text(main.findViewById(R.id.ltk_suk_lyft_container));
            assertTrue(detail, detail.contains("Plus\n$4-5") && detail.contains("Premier\n$"));
        } finally {
            rides.stop();
        }
    }

    @Test
    public void photoGalleryShowsThePhotosThePhotoHostServes() throws Exception {
        PhotoServiceStub photos = new PhotoServiceStub(0);
        System.setProperty("evridor.photos.url", photos.baseUrl());
        try {
            Activity main = openPlace("street", "Pine Street Pizza");
            touch(main, "All photos");
            idle(20);
            GridView grid = main.findViewById(R.id.gallery_container).findViewById(R.id.ltk_suk_img_container);
            int shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView image = grid.getChildAt(i).findViewById(R.id.ltk_suk_image);
                shown += ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == PhotoServiceStub.WIDTH ? 1 : 0;
            }
            assertEquals(3, shown);
            View gallery = main.findViewById(R.id.gallery_container), pager = main.findViewById(R.id.image_switcher_container);
            covers(gallery, (View) grid.getParent());
            // A thumbnail opens the photo pager; its back arrow closes the pager, the gallery's
            // back arrow the gallery, and Back the detail, back to the result list.
            RouteJobsTest.tap(grid.getChildAt(1));
            idle(20);
            assertTrue(pager.isShown());
            covers(pager, (View) pager.findViewById(R.id.ltk_suk_header).getParent());
            StartApp.touch(pager, main.getString(R.string.IDS_BACK), 50);
            idle(20);
            assertTrue(!pager.isShown() && gallery.isShown());
            StartApp.touch(gallery, main.getString(R.string.IDS_BACK), 50);
            idle(20);
            assertTrue(!gallery.isShown() && main.findViewById(R.id.detail_view).isShown());
            main.onBackPressed();
            idle(20);
            assertTrue(text(main.findViewById(R.id.result_list)), StartApp.find(main.findViewById(R.id.result_list), "Pine Street Pizza") != null);
        } finally {
            System.clearProperty("evridor.photos.url");
            photos.stop();
        }
    }

    /** The panel's view spans the panel on an opaque ground: the detail under it does not show through. */
    private static void covers(View panel, View ground) {
        assertTrue(ground.getWidth() + "x" + ground.getHeight(), ground.getBackground() != null && ground.getWidth() == panel.getWidth()
                && ground.getHeight() == panel.getHeight() && ground.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
    }

    /** A finger on the view, which shows whole in the window. */
    static void tapWhole(View view) throws InterruptedException {
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(seen.toString(), view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.height() > 0);
        RouteJobsTest.tap(view);
    }

    @Test
    public void aFuelStationShowsEachOfItsPrices() throws Exception {
        Activity main = openPlace("gas", "Millbrook Fuel Stop");
        // Each fuel's name and price comes whole into the window as the user scrolls to it.
        for (String price : new String[] {"Regular", "$3.19", "Premium", "$3.69", "Diesel", "$3.49"}) {
            StartApp.reveal(main.findViewById(R.id.detail_view), price);
        }
    }

    /**
     * A movie's page and, from it, a theatre's lie under their header: the header's word shows
     * whole with nothing over it that takes its touch, and the movie's title below it. The movie
     * list's handle, a theatre row's star and the theatre's star on a movie's page read their words.
     */
    @Test
    public void aMoviesAndATheatresPageLieUnderTheirHeader() throws Exception {
        Activity main = StartApp.mainScreen();
        Host.fix(40.0050, -99.9900, 0, 0);
        idle(10);
        View screen = main.getWindow().getDecorView();
        // The movie list's handle reads Back and leaves the list.
        for (int pass = 0; pass < 2; pass++) {
            StartApp.touch(screen, "Movies", 50);
            for (int i = 0; i < 100 && StartApp.find(screen, "The Long Harvest") == null; i++) {
                idle(1);
            }
            if (pass == 0) {
                StartApp.touch(main.findViewById(R.id.result_list_container), main.getString(R.string.IDS_BACK), 50);
                idle(10);
                assertTrue(StartApp.text(screen), StartApp.find(screen, "The Long Harvest") == null);
            }
        }
        // The movies end above the main footer.
        android.graphics.Rect list = new android.graphics.Rect();
        main.findViewById(R.id.ltk_suk_list_container).getGlobalVisibleRect(list);
        assertTrue(list.toString(), list.height() > 0 && list.bottom <= main.findViewById(R.id.main_footer).getTop());
        // On the Theater tab a theatre's star, by its word, stores the theatre; back to the movies.
        StartApp.touch(screen, "Theater", 50);
        for (int i = 0; i < 100 && StartApp.find(screen, "Prairie Twin Theater") == null; i++) {
            idle(1);
        }
        StartApp.frames(screen, 1000);
        View row = (View) StartApp.find(screen, "Prairie Twin Theater").getParent();
        StartApp.reveal(row, main.getString(R.string.ltk_suk_favorite_star));
        StartApp.touch(row, main.getString(R.string.ltk_suk_favorite_star), 50);
        idle(10);
        StartApp.touch(screen, "Movie", 50);
        StartApp.frames(screen, 1000);
        StartApp.touch(screen, "The Long Harvest", 50);
        for (int i = 0; i < 100 && StartApp.find(screen, "A family farm faces its hardest year.") == null; i++) {
            idle(1);
        }
        StartApp.reveal(main.findViewById(R.id.detailLayout_container), main.getString(R.string.IDS_MOVIES_TITLE));
        StartApp.reveal(main.findViewById(R.id.detail_view), "The Long Harvest");
        // Its date button shows whole under the showtimes' day, by its word.
        StartApp.reveal(main.findViewById(R.id.detail_view), main.getString(R.string.ltk_suk_choose_date));
        // The star of the movie's theatre, by its word, stores the theatre.
        StartApp.reveal(main.findViewById(R.id.detail_view), main.getString(R.string.ltk_suk_favorite_star));
        StartApp.touch(main.findViewById(R.id.detail_view), main.getString(R.string.ltk_suk_favorite_star), 50);
        idle(10);
        String names = "";
        for (FavoritePlace place : DataFactory.instance().createFavoriteListProxy().toArray()) {
            names += place.getName() + "\n";
        }
        assertTrue(names, names.contains("Elm Street Cinema\n") && names.contains("Prairie Twin Theater\n"));
        StartApp.touch(main.findViewById(R.id.detail_view), "Elm Street Cinema", 50);
        for (int i = 0; i < 100 && StartApp.find(screen, "(620) 555-0106") == null; i++) {
            idle(1);
        }
        StartApp.reveal(main.findViewById(R.id.sub_detailLayout_container), "Elm Street Cinema");
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** A map point of interest's detail asked for within a region: the server's place there comes back. */
    @Test
    public void aStaticPoiSearchWithinARegionFindsThePlace() throws Exception {
        StartApp.mainScreen();
        final SearchResult[] answer = new SearchResult[1];
        StaticPOISearchParams params = new StaticPOISearchParams(new SearchCallback() {
            @Override
            public void onSearchResult(SearchResult result) {
                answer[0] = result;
            }
        }, new StaticPOI("1001", "Corner Coffee", 40.0, -99.998));
        params.setRegion(new SearchRegion(40.0, -99.998));
        SearchHelper.searchByStaticPOI(AppContext.getInstance().getContext(), null, params);
        for (int i = 0; i < 50 && answer[0] == null; i++) {
            idle(2);
        }
        assertEquals("Corner Coffee", answer[0].getCards()[0].getName());
    }

    /** A coupon with these pairs and, as the server may send it, no expiry time, on the redeem screen. */
    private static View redeem(String... pairs) {
        Coupon2 coupon = new Coupon2();
        for (int i = 0; i < pairs.length; i += 2) {
            KeyValuePair pair = new KeyValuePair();
            pair.setKey(pairs[i]);
            pair.setValue(pairs[i + 1]);
            coupon.addPair(pair);
        }
        RedeemView view = new RedeemView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setData(new Coupon(coupon));
        return view;
    }

    @Test
    public void aCouponWithNoExpiryTimeShowsItsRedemptionId() {
        String shown = text(redeem("merchantName", "Corner Coffee", "validationCode", "MB501-0100-1"));
        assertTrue(shown, shown.contains("Redemption ID: MB501-0100-1"));
    }

    @Test
    public void aCouponWithOnlyItsMerchantsAddressShowsTheMerchant() {
        String shown = text(redeem("merchantName", "Corner Coffee", "offerAddressLine1", "120 Main Ave"));
        assertTrue(shown, shown.contains("Corner Coffee\n120 Main Ave\n"));
    }

    /**
     * The photo pager given a place with no photos after one with a photo: it holds none of the
     * first place's photos.
     */
    @Test
    public void aPlaceWithoutPhotosShowsNoneOfTheLastPlacesPhotos() {
        ImageSwitcherView switcher = new ImageSwitcherView(Robolectric.buildActivity(Activity.class).setup().get());
        switcher.initialize(null, null);
        PhotoFragment photos = new PhotoFragment();
        ReflectionHelpers.setField(photos, "switcher", switcher);
        for (List<String> urls : Arrays.asList(Arrays.asList("http://photos.example/1.jpg"), new ArrayList<String>())) {
            Card card = new Card();
            ReflectionHelpers.setField(card, "poi", new POI((Object) null) {
                @Override
                public List<String> getPhotoUrls() {
                    return urls;
                }
            });
            photos.setCard(card);
        }
        photos.showPhoto(0);
        ViewPager pager = switcher.findViewById(R.id.ltk_suk_image_switcher);
        assertTrue(pager.getAdapter() == null || pager.getAdapter().getCount() == 0);
    }
}
