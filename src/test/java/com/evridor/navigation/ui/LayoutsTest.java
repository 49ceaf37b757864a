/*
 * Builds navigation widgets in a plain activity and checks their layouts. It covers two footers
 * made from attribute sets built in code, a TurnView measured with no size limit, and a
 * NavWidgetContainer checked through reflection. JUnit creates a new test instance for each
 * method, so each test gets its own activity from the field.
 */
package com.evridor.navigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.navigation.widget.view.NavWidgetContainer;
import com.evridor.navigation.widget.view.footer.FooterWidget1;
import com.evridor.navigation.widget.view.footer.LoadingFooterWidget1;
import com.evridor.navigation.widget.view.utils.TurnView;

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
    public void theArrivalFooterShowsItsMessageBetweenTheTwoButtons() {
        // The centerLayout attribute names the arrival content layout, which supplies the message
        // text found below.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.centerLayout, "@layout/com_evridor_navui_widget_arrival_content").build();
        FooterWidget1 footer = new FooterWidget1(activity, attrs);

        assertTrue(footer.findViewById(R.id.com_evridor_navui_widget_footer_list_button) instanceof ImageView);
        assertTrue(footer.findViewById(R.id.com_evridor_navui_widget_footer_menu_button) instanceof ImageView);
        assertTrue(footer.findViewById(R.id.com_evridor_navui_arrival_footer_message_text) instanceof TextView);
    }

    @Test
    public void theLoadingFooterShowsItsTextAndADeterminateBar() {
        // The loading text and a false indeterminate flag arrive as attributes, and the test
        // checks that both reach the views.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ltk_nkui_loadingtext, "Getting route")
                .addAttribute(R.attr.ltk_nkui_indeterminate, "false").build();
        LoadingFooterWidget1 footer = new LoadingFooterWidget1(activity, attrs);

        TextView text = (TextView) footer.findViewById(R.id.com_evridor_navui_widget_loading_footer_loadingtext);
        assertEquals("Getting route", text.getText().toString());
        assertTrue(!footer.getProgressBar().isIndeterminate());
    }

    @Test
    public void aTurnViewMeasuresItsGlyphsWithTheGuidanceFontFromTheAssets() {
        TurnView turn = new TurnView(activity);
        turn.setNextTurn("A");
        // A measure spec of 0 means UNSPECIFIED with size 0, so the view chooses its own width
        // from the turn glyph it draws.
        turn.measure(0, 0);

        assertTrue(turn.getMeasuredWidth() > 0);
    }

    /**
     * The container casts each view it finds in com_evridor_navui_navigation_view to its widget
     * class while it is built, so a wrong class fails here and a missing id leaves its field null.
     */
    @Test
    public void theNavigationViewHoldsEveryWidgetTheContainerLooksUp() throws IllegalAccessException {
        NavWidgetContainer container = new NavWidgetContainer(activity);

        int widgets = 0;
        for (java.lang.reflect.Field field : NavWidgetContainer.class.getDeclaredFields()) {
            // Each declared field whose name ends in Widget is counted and must be set once
            // construction is done.
            if (field.getName().endsWith("Widget")) {
                field.setAccessible(true);
                assertTrue(field.getName(), field.get(container) != null);
                widgets++;
            }
        }
        // The count is fixed at 43, so adding or removing such a field fails this test until the
        // number is changed too.
        assertEquals(43, widgets);
    }
}
