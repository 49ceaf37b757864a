/*
 * Uses Robolectric to check two parts of the traffic detail widget. A TrafficDetailController that
 * shows an incident with the flag true, is cleared and is then slid closed reports that incident
 * hidden to the search callbacks exactly once. A progress view from MessageProgressPresenter
 * reports itself showing after show and not showing after hide. The first test swaps the shared
 * SearchActionHandler callbacks for a recording proxy and puts the old ones back afterwards.
 */
package com.jalnetec.app.nexgen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alvedor.Generic.R;
import com.evridor.common.data.Coordinates;
import com.evridor.map3d.model.TrafficIncident;
import com.jalnetec.app.nexgen.detail.TrafficDetailFragment;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.ui.ProgressMessages;
import com.jalnetec.app.nexgen.views.DetailViewSlidingLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * An incident shown from a search and slid closed is reported hidden to the search once; a
 * progress view hides its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrafficDetailControllerTest {

    @Test
    public void anIncidentFromSearchSlidClosedIsReportedHiddenOnce() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout detail = new FrameLayout(context);
        View close = new View(context);
        close.setId(R.id.traffic_detail_close);
        detail.addView(close);
        DetailViewSlidingLayout sliding = new DetailViewSlidingLayout(context);
        List<Object> hidden = new ArrayList<Object>();
        SearchActionHandler handler = SearchActionHandler.getInstance();
        NavigationScreen search = handler.getCallbacks();
        // The proxy stores the first argument of each onTrafficDetailHidden call and ignores every
        // other callback. The handler is a singleton, so the finally block restores the previous
        // callbacks for later tests.
        handler.setCallbacks((NavigationScreen) Proxy.newProxyInstance(NavigationScreen.class.getClassLoader(),
                new Class<?>[] { NavigationScreen.class }, (p, m, a) -> {
                    if (m.getName().equals("onTrafficDetailHidden")) {
                        hidden.add(a[0]);
                    }
                    return null;
                }));
        try {
            TrafficDetailController controller = new TrafficDetailController(detail, sliding,
                    new TrafficDetailFragment() {
                        @Override
                        public void bindIncident(TrafficIncident incident) {
                        }
                    });
            TrafficIncident incident = new TrafficIncident(2, 0, 0, "Right lane closed", "Oak Ave",
                    new Coordinates(33.6, -117.7));
            controller.showIncident(incident, true);
            controller.clear();
            // The layout's private slideListener is read by reflection and fired directly, as the
            // end of a slide. clear has already run, so a single recorded entry means the hide is
            // reported once and not once for each step.
            ReflectionHelpers.<DetailViewSlidingLayout.SlideListener>getField(sliding, "slideListener").onClosed();
            assertEquals(Collections.singletonList(incident), hidden);
        } finally {
            handler.setCallbacks(search);
        }
    }

    /** A progress view shown for some work and hidden when it completes leaves no dialog. */
    @Test
    public void aProgressViewHiddenAfterItsWorkLeavesNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressMessages.ProgressView progress = new MessageProgressPresenter(activity).getProgress();
        progress.show();
        // Idling the main looper runs any work that show or hide queued on the main thread before
        // isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(progress.isShowing());
        progress.hide();
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());
    }
}
