/*
 * Builds the search UI's dialog popup, list popup menu, framed web view and suggestion box in a
 * Robolectric activity. It also inflates the list-row and detail-box layouts. Each test asserts
 * that the view ids the UI code looks up exist with the widget types the code casts them to.
 */
package com.evridor.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evridor.search.ui.internal.views.popup.DialogPopupWindow;
import com.evridor.search.ui.internal.views.popup.ListPopupMenu;
import com.evridor.search.ui.widget.framedweb.FramedWebView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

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
        // The builder calls return the window, so the message and button texts set in one chain
        // are read back from its content view; null click listeners are passed.
        DialogPopupWindow dialog = new DialogPopupWindow(activity)
                .message("Remove this favorite?").leftButton("Cancel", null).rightButton("Remove", null);
        View content = dialog.getContentView();

        assertEquals("Remove this favorite?", ((TextView) content.findViewById(R.id.ltk_suk_message)).getText().toString());
        assertEquals("Cancel", ((TextView) content.findViewById(R.id.ltk_suk_left_button)).getText().toString());
        assertEquals("Remove", ((TextView) content.findViewById(R.id.ltk_suk_right_button)).getText().toString());
        // The title is never set here, so only its type is checked.
        assertTrue(content.findViewById(R.id.ltk_suk_title) instanceof TextView);
    }

    @Test
    public void aPopupMenuListsOneRowPerEntryInTheSuggestionRowLayout() {
        // The row layout and the text view id inside it are passed in; the two strings become two
        // adapter entries.
        ListPopupMenu menu = new ListPopupMenu(activity, R.layout.ltk_suk_searchview_suggestion_item,
                R.id.ltk_suk_line1, "Coffee", "Gas");
        ListView list = (ListView) menu.getContentView().findViewById(R.id.ltk_suk_menu_list);

        assertEquals(2, list.getAdapter().getCount());
        // convertView is null, so a new row is made for position 1; its ltk_suk_line1 must show
        // the second entry.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Gas", ((TextView) row.findViewById(R.id.ltk_suk_line1)).getText().toString());
    }

    @Test
    public void theFramedWebViewHoldsAWebViewAndItsProgressBar() {
        FramedWebView framed = new FramedWebView(activity);

        // The children are found right after construction, so the framed view must add them in its
        // constructor.
        assertTrue(framed.findViewById(R.id.webView) instanceof WebView);
        assertTrue(framed.findViewById(R.id.ltk_suk_progressbar) != null);
    }

    @Test
    public void theSuggestionBoxBuildsAndItsMovieTipRowHoldsItsText() {
        // Constructing the suggestion box must not throw; the tip row layout is then inflated on
        // its own.
        new SuggestionBoxView(activity);
        View row = LayoutInflater.from(activity).inflate(R.layout.ltk_suk_searchview_desc_item, null);

        assertTrue(row.findViewById(R.id.ltk_suk_item_text) instanceof TextView);
    }

    @Test
    public void aResultListRowHoldsTheViewsItsHolderCasts() {
        View row = LayoutInflater.from(activity).inflate(R.layout.ltk_suk_search_list_item2, null);

        int[] texts = {R.id.ltk_suk_item_name, R.id.ltk_suk_item_distance, R.id.ltk_suk_item_address_1,
                R.id.ltk_suk_item_address_2, R.id.ltk_suk_item_reviews_count, R.id.ltk_suk_txt_price,
                R.id.ltk_suk_txt_cheapest, R.id.ltk_suk_ent_text, R.id.ltk_suk_txt_available_offer};
        for (int id : texts) {
            // The resource entry name serves as the assertion message, so a failure names the view
            // that is missing or of the wrong type.
            assertTrue(activity.getResources().getResourceEntryName(id), row.findViewById(id) instanceof TextView);
        }
        int[] images = {R.id.ltk_suk_item_pic, R.id.ltk_suk_item_bookmark, R.id.ltk_suk_item_category,
                R.id.ltk_suk_ent_icon};
        for (int id : images) {
            assertTrue(activity.getResources().getResourceEntryName(id), row.findViewById(id) instanceof ImageView);
        }
        assertTrue(row.findViewById(R.id.ltk_suk_item_reviews_rating) instanceof RatingBar);
        // Any view type satisfies the two containers; only their presence is checked.
        assertTrue(row.findViewById(R.id.ltk_suk_xad_container) != null);
        assertTrue(row.findViewById(R.id.ltk_suk_ent_container) != null);
    }

    @Test
    public void theDetailBoxHeaderHoldsItsTitleTextsImagesAndRating() {
        View box = LayoutInflater.from(activity).inflate(R.layout.ltk_suk_detail_box, null);
        // Header views are looked up under the header module, so an id moved out of it fails even
        // if it exists elsewhere in the box.
        View header = box.findViewById(R.id.ltk_suk_header_module);

        for (int id : new int[] {R.id.ltk_suk_header_title, R.id.ltk_suk_header_text1,
                R.id.ltk_suk_header_text2, R.id.ltk_suk_header_text3}) {
            assertTrue(header.findViewById(id) instanceof TextView);
        }
        for (int id : new int[] {R.id.ltk_suk_header_img, R.id.ltk_suk_header_category,
                R.id.ltk_suk_header_bookmark}) {
            assertTrue(header.findViewById(id) instanceof ImageView);
        }
        assertTrue(header.findViewById(R.id.ltk_suk_ratingbar) instanceof RatingBar);
        // The call action must likewise sit inside the actions module.
        assertTrue(box.findViewById(R.id.ltk_suk_actions_module).findViewById(R.id.ltk_suk_call) instanceof TextView);
    }
}
