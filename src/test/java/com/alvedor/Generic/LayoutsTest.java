/*
 * Checks under Robolectric that the app's views and screens inflate the layouts and resources they
 * are meant to: the arrival panel, the first-start marquee, the on-my-way message format, the
 * permissions screen, the tutorial video and the About screen. Most tests build a view directly
 * against one plain Activity, while the permissions and About screens are started as their own
 * activities. No test depends on another's state.
 */
package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.nexgen.about.AboutActivity;
import com.jalnetec.app.nexgen.permission.PermissionsActivity;
import com.jalnetec.app.nexgen.views.ArrivalPanel;
import com.jalnetec.app.nexgen.views.MainThumbView;
import com.jalnetec.app.nexgen.views.TutorialView;
import com.jalnetec.app.nexgen.widget.SubscribeViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity already driven
     * through setup's create, start and resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theArrivalPanelHoldsItsThreeItems() {
        View panel = new ArrivalPanel(activity, true, false).getContentView();

        assertTrue(panel.findViewById(R.id.share_dest) != null);
        assertTrue(panel.findViewById(R.id.view_poi) instanceof TextView);
        assertTrue(panel.findViewById(R.id.add_fav) instanceof TextView);
    }

    @Test
    public void theFirstStartMarqueeHasFourPagesWithASkipButton() {
        MainThumbView thumb = new MainThumbView(activity);
        ViewPager pager = (ViewPager) thumb.findViewById(R.id.marqueePager);

        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, so the skip button is looked for on the final
        // page.
        View page = (View) pager.getAdapter().instantiateItem(pager, 3);
        assertTrue(page.findViewById(R.id.skip) instanceof TextView);
    }

    @Test
    public void theShareMessagesTakeTheDestinationAndTheArrivalTime() {
        // MessageFormat fills the string's numbered placeholders in order, so the format must use
        // both the destination and the time for the contains check to pass.
        String text = java.text.MessageFormat.format(activity.getString(R.string.IDS_ON_MY_WAY_FORMAT),
                "Main St", "5:30");

        assertTrue(text, text.contains("Main St") && text.contains("5:30"));
    }

    @Test
    public void thePermissionsScreenShowsTheSplashLayout() {
        // The screen is started with an empty permission list and a rationale.
        Intent intent = new Intent().putStringArrayListExtra("permissions", new java.util.ArrayList<String>())
                .putExtra("rationale", "Location is needed");
        Activity screen = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();

        assertTrue(screen.findViewById(R.id.subscribe_view) instanceof SubscribeViewWrapper);
        assertTrue(screen.findViewById(R.id.first_start_enter_button) != null);
    }

    @Test
    public void theTutorialPlaysTheBundledTutorialVideo() throws java.io.IOException {
        TutorialView tutorial = new TutorialView(activity, false);
        VideoView video = (VideoView) tutorial.findViewById(R.id.video_view);
        String uri = Shadows.shadowOf(video).getVideoURIString();
        // The text after the last '/' of the URI is parsed as a raw resource id; a URI ending in a
        // name rather than a number would throw NumberFormatException here.
        int id = Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1));

        assertEquals("tutorial", activity.getResources().getResourceEntryName(id));
        byte[] head = new byte[8];
        activity.getResources().openRawResource(id).read(head);
        // In an MP4 file, bytes 4 to 7 hold the first box's type, "ftyp", so this confirms the
        // resource is an MP4 video.
        assertEquals("ftyp", new String(head, 4, 4));
    }

    /**
     * This test alone swaps in the app's own Application class in place of the class-level plain
     * one.
     */
    @Test
    @Config(application = com.jalnetec.app.nexgen.NexgenApplication.class)
    public void theAboutScreenShowsItsTitleTheDeviceAndBothLinks() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without an LTK session, creation reopens the main screen instead; this is the step a
        // screen with a session takes at once.
        screen.onNoSession();

        assertEquals(screen.getString(R.string.IDS_ABOUT),
                ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        // Robolectric supplies Build.MODEL, so the device line is compared against that value
        // rather than a fixed string.
        assertEquals(android.os.Build.MODEL, ((TextView) screen.findViewById(R.id.device)).getText().toString());
        assertTrue(screen.findViewById(R.id.eula) != null && screen.findViewById(R.id.privacy) != null);
    }
}
