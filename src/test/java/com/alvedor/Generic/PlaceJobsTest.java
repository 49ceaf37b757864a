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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.data.FavoritePlace;
import com.evridor.search.place.DataFactory;
import com.evridor.stubs.PhotoServiceStub;
import com.evridor.stubs.RideServiceStub;
import com.jalnetec.app.nexgen.search.CouponDetailActivity;
import com.jalnetec.app.nexgen.search.CouponRedeemActivity;

import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** A finger's tap on the view. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
        tap(result);
        idle(20);
        return main;
    }

    @Test
    public void placeDetailShowsTheServersData() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        String detail = text(main.findViewById(R.id.detail_view));
        assertTrue(detail, detail.contains("Corner Coffee"));
        assertTrue(detail, detail.contains("120 Main Ave"));
        assertTrue(detail, detail.contains("(620) 555-0101"));
        assertTrue(detail, detail.contains("TODAY'S HOURS\nMon-Fri 07:00-18:00, Sat 08:00-16:00"));
        assertTrue(detail, detail.contains("Rating\n4.5\nReview count\n38"));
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
    }

    @Test
    public void callDialsThePlacesNumber() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        main.findViewById(R.id.ltk_suk_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("(620) 555-0101", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void shareSendsThePlace() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        // The device has one app that takes a text to send.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "com.example.messages.Send";
        messages.nonLocalizedLabel = "Messages";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, messages);
        main.findViewById(R.id.ltk_suk_share).performClick();
        idle(2);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("120 Main Ave"));
    }

    @Test
    public void webPageOpensThePlacesAddress() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        main.findViewById(R.id.ltk_suk_web).performClick();
        idle(2);
        WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("http://coffee.millbrook.example", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void favouriteAddsThePlaceToFavourites() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        main.findViewById(R.id.ltk_suk_header_bookmark).performClick();
        idle(10);
        boolean found = false;
        for (FavoritePlace place : DataFactory.instance().createFavoriteListProxy().toArray()) {
            found |= "Corner Coffee".equals(place.getName());
        }
        assertTrue(found);
    }

    @Test
    public void localDealOpensItsDetailAndRedeems() throws Exception {
        Activity main = openPlace("main", "Corner Coffee");
        ((View) StartApp.find(main.findViewById(R.id.detail_view), "Free pastry with any latte").getParent()).performClick();
        Activity deal = Robolectric.buildActivity(CouponDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String detail = shown(deal);
        assertTrue(detail, detail.contains("One pastry per visit"));

        deal.findViewById(R.id.ltk_suk_btn_redeem).performClick();
        idle(2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ltk_suk_right_button).performClick();
        idle(2);
        Host.fix(40.0, -99.998, 0, 0);
        Intent redeem = null;
        for (int i = 0; i < 50 && redeem == null; i++) {
            idle(2);
            redeem = shadowOf(deal).getNextStartedActivity();
        }
        String coupon = shown(Robolectric.buildActivity(CouponRedeemActivity.class, redeem).setup().get());
        assertTrue(coupon, coupon.contains("Redemption ID: MB501-0100-1"));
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
            assertTrue(detail, detail.contains("Line\n$1-3\nPickup in"));
            assertTrue(detail, detail.contains("Plus\n$4-6"));
        } finally {
            rides.stop();
        }
    }

    @Test
    public void photoGalleryShowsThePhotosThePhotoHostServes() throws Exception {
        PhotoServiceStub photos = new PhotoServiceStub(0);
        System.setProperty("evridor.photos.url", photos.baseUrl());
        try {
            Activity main = openPlace("maple", "Maple Park");
            main.findViewById(R.id.detail_view).findViewById(R.id.ltk_suk_all_photo).performClick();
            idle(20);
            GridView grid = main.findViewById(R.id.gallery_container).findViewById(R.id.ltk_suk_img_container);
            int shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView image = grid.getChildAt(i).findViewById(R.id.ltk_suk_image);
                shown += ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == PhotoServiceStub.WIDTH ? 1 : 0;
            }
            assertTrue(String.valueOf(shown), shown > 1);
        } finally {
            System.clearProperty("evridor.photos.url");
            photos.stop();
        }
    }

    @Test
    public void backClosesThePhotoPagerThenTheGalleryThenTheDetail() throws Exception {
        PhotoServiceStub photos = new PhotoServiceStub(0);
        System.setProperty("evridor.photos.url", photos.baseUrl());
        try {
            Activity main = openPlace("maple", "Maple Park");
            main.findViewById(R.id.detail_view).findViewById(R.id.ltk_suk_all_photo).performClick();
            idle(20);
            View gallery = main.findViewById(R.id.gallery_container), pager = main.findViewById(R.id.image_switcher_container);
            tap(((GridView) gallery.findViewById(R.id.ltk_suk_img_container)).getChildAt(1));
            idle(20);
            assertTrue(pager.isShown());
            main.onBackPressed();
            idle(20);
            assertTrue(!pager.isShown() && gallery.isShown());
            main.onBackPressed();
            idle(20);
            assertTrue(!gallery.isShown() && main.findViewById(R.id.detail_view).isShown());
            main.onBackPressed();
            idle(20);
            assertTrue(text(main.findViewById(R.id.result_list)), StartApp.find(main.findViewById(R.id.result_list), "Maple Park") != null);
        } finally {
            System.clearProperty("evridor.photos.url");
            photos.stop();
        }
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
}
