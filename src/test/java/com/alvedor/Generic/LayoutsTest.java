package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.nexgen.views.ArrivalPanel;
import com.jalnetec.app.nexgen.views.MainThumbView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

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
        View page = (View) pager.getAdapter().instantiateItem(pager, 3);
        assertTrue(page.findViewById(R.id.skip) instanceof TextView);
    }

    @Test
    public void theShareMessagesTakeTheDestinationAndTheArrivalTime() {
        String text = java.text.MessageFormat.format(activity.getString(R.string.IDS_ON_MY_WAY_FORMAT),
                "Main St", "5:30");

        assertTrue(text, text.contains("Main St") && text.contains("5:30"));
    }
}
