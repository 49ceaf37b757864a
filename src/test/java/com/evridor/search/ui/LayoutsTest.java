package com.evridor.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.search.ui.internal.views.popup.DialogPopupWindow;
import com.evridor.search.ui.internal.views.popup.ListPopupMenu;
import com.evridor.search.ui.widget.framedweb.FramedWebView;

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
    public void theDialogPopupShowsItsTitleMessageAndBothButtons() {
        DialogPopupWindow dialog = new DialogPopupWindow(activity)
                .message("Remove this favorite?").leftButton("Cancel", null).rightButton("Remove", null);
        View content = dialog.getContentView();

        assertEquals("Remove this favorite?", ((TextView) content.findViewById(R.id.ltk_suk_message)).getText().toString());
        assertEquals("Cancel", ((TextView) content.findViewById(R.id.ltk_suk_left_button)).getText().toString());
        assertEquals("Remove", ((TextView) content.findViewById(R.id.ltk_suk_right_button)).getText().toString());
        assertTrue(content.findViewById(R.id.ltk_suk_title) instanceof TextView);
    }

    @Test
    public void aPopupMenuListsOneRowPerEntryInTheSuggestionRowLayout() {
        ListPopupMenu menu = new ListPopupMenu(activity, R.layout.ltk_suk_searchview_suggestion_item,
                R.id.ltk_suk_line1, "Coffee", "Gas");
        ListView list = (ListView) menu.getContentView().findViewById(R.id.ltk_suk_menu_list);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Gas", ((TextView) row.findViewById(R.id.ltk_suk_line1)).getText().toString());
    }

    @Test
    public void theFramedWebViewHoldsAWebViewAndItsProgressBar() {
        FramedWebView framed = new FramedWebView(activity);

        assertTrue(framed.findViewById(R.id.webView) instanceof WebView);
        assertTrue(framed.findViewById(R.id.ltk_suk_progressbar) != null);
    }
}
