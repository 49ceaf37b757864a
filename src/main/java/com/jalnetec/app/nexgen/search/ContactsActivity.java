/*
 * Lists contacts with an optional search mode that filters the list as the user types; a picked
 * contact goes to the SearchActionHandler callbacks and a swiped one is shown as a card, and both
 * close the screen. Static fields keep the selection flag, the last query and the search-mode flag
 * across instances, so other code can read isSelected and isSearchActive after this screen closes.
 * When the EXTRA_BACK_FROM_DETAILS extra is true, onCreate enters search mode and restores the
 * saved query.
 */
package com.jalnetec.app.nexgen.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.evridor.common.InvocationContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Location;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.contact.ContactsControl;
import com.evridor.search.ui.widget.contact.ContactsView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.listeners.SearchProgressListener;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.alvedor.Generic.R;

import java.util.List;

/**
 * This activity is use to show a list of contacts in a scrolling list.
 *
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra flag to indicate that the search needs to start immediately.
     */
    public static String EXTRA_BACK_FROM_DETAILS = "backFromDetails";

    protected List<Card> cards;

    /* set when the user selected a contact*/
    private static boolean selected = false;
    /**
     * Saved when a contact is picked and cleared by cancel; it is only put back into the box when
     * the screen starts with EXTRA_BACK_FROM_DETAILS.
     */
    private static String lastQuery;
    /**
     * Set when search mode opens and cleared by the back button or the cancel text.
     */
    private static boolean searchActive = false;

    private ImageView searchButton;
    private ContactsView contactsView;
    private RelativeLayout searchContainer;
    private SuggestionBoxView searchBox;
    private TextView cancelText;
    private TextView queryText;

    /**
     * Taken from EXTRA_BACK_FROM_DETAILS, default false.
     */
    private boolean startWithQuery;

    public static void setSelected(boolean selected) {
        ContactsActivity.selected = selected;
    }

    private static void setLastQuery(String lastQuery) {
        ContactsActivity.lastQuery = lastQuery;
    }

    private static void setSearchActive(boolean searchActive) {
        ContactsActivity.searchActive = searchActive;
    }

    /**
     * whether a contact was selected.
     * @return true if a contact was selected, otherwise false.
     * */
    public static boolean isSelected() {
        return selected;
    }

    public static boolean isSearchActive() {
        return searchActive;
    }

    /**
     * on search button click.
     * */
    private void enterSearchMode() {
        // Relies on searchBox and contactsView already being set up in onCreate.
        searchContainer.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);

        setSearchActive(true);

        searchBox.setQueryHint(getApplicationContext().getResources()
                .getString(R.string.IDS_SEARCH_CONTACTS));
        searchBox.setIconifiedByDefault(false);
        searchBox.hideSearchIcon();
        searchBox.hideSearchPlate();
        searchBox.setSuggestionDisplayEnabled(false);
        // queryText is assigned only here, so it stays null until search mode has been entered
        // once.
        queryText = searchBox.getQueryTextView();
        queryText.setTextAppearance(getApplicationContext(), R.style.ltk_suk_add_interest_suggestion_box_text);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which fits getDimension, since getDimension
        // already returns pixels.
        searchBox.getQueryTextView().setTextSize(0, getResources().getDimension(R.dimen.ssb_text_height));

        searchBox.setFocus();
        // Each text change filters the list through contactsView; returning false on submit leaves
        // submit handling to the default.
        searchBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                contactsView.onQueryTextChange(newText);
                return true;
            }
        });

        // Closing the box refills the full list; returning false lets the default close behaviour
        // run.
        searchBox.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                contactsView.populateList(true);
                return false;
            }
        });

        // keep the input of the query text and put in search box after we
        // return to the contacts list from contacts details
        if (startWithQuery && getLastQuery() != null && !getLastQuery().isEmpty()) {
            // The list is filtered with the restored query directly, not through the text
            // listener.
            queryText.setText(getLastQuery());
            contactsView.onQueryTextChange(getLastQuery());
        }
    }

    private static String getLastQuery() {
        return lastQuery;
    }

    @Override
    public void onBackPressed() {
        // When contactsView reports true from interruptUpdate, this press only stops the update
        // and the screen stays; with no contactsView, back always proceeds.
        boolean isUpdating = true;
        if (contactsView != null) {
            isUpdating = contactsView.interruptUpdate();
        } else {
            isUpdating = false;
        }

        if (!isUpdating) {
            //   on back pressed and not update in progress
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
        case R.id.btn_back:
            // Clears the search flag before leaving.
            setSearchActive(false);
            onBackPressed();
            break;
        case R.id.text_cancel:

            // INVISIBLE rather than GONE, so the container keeps its space in the layout.
            searchContainer.setVisibility(View.INVISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            queryText.setText("");

            // Clearing the saved query keeps a later return from details from restoring text the
            // user cancelled.
            setLastQuery("");
            setSearchActive(false);
            contactsView.populateList(true);

            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning without finishing leaves every view field null; onBackPressed allows for a
        // null contactsView.
        if (!new PermissionChecker(this).hasLocationAndPhonePermissions()) {
            return;
        }
        setContentView(R.layout.contacts_list);

        // check the EXTRA_BACK_FROM_DETAILS
        Intent i = getIntent();
        startWithQuery = i.getBooleanExtra(EXTRA_BACK_FROM_DETAILS, false);

        // Reset on every creation so a selection from an earlier visit is not reported again.
        selected = false;
        searchBox = (SuggestionBoxView)findViewById(R.id.ltk_suk_search_box_view);

        searchButton = (ImageView)findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                enterSearchMode();
            }
        });

        searchBox.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());

        contactsView = (ContactsView)findViewById(R.id.contacts_list);
        contactsView.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());

        searchContainer = (RelativeLayout)findViewById(R.id.search_container);
        cancelText = (TextView)findViewById(R.id.text_cancel);
        cancelText.setOnClickListener(this);

        SearchProgressListener searchProgressListener = new SearchProgressListener(this);

        contactsView.getControl().setOnContactSelectedListener(
                new ContactsControl.OnContactSelectedListener() {
                    @Override
                    public void onContactSelected(Card card) {
                        // The single contact is passed as a one-element array with index 0.
                        SearchActionHandler.getInstance().getCallbacks()
                                .selectCards(new Card[] { card }, 0);
                        selected = true;
                        // The query is saved only if search mode was entered; otherwise lastQuery
                        // keeps its earlier value.
                        if (queryText != null) {
                            setLastQuery(queryText.getText().toString());
                        }
                        finish();
                    }
                });

        contactsView.getControl().setOnViewEventListener(new ContactsControl.OnContactsViewEventListener() {

            @Override
            public void onSwipeTogo(final Card card) {
                // The swipe is tagged with the card's input source, method and screen id, plus a
                // point from the last location when one is available.
                InvocationContext ic = new InvocationContext();
                ic.setInputSource(card.getInputSource());
                ic.setInvocationMethod("list-item-swipe");
                ic.setScreenId("contacts-list");
                Location peek = SearchActionHandler.getInstance().getCallbacks().getLocationProvider().requestLastLocation();
                if (peek != null) {
                    ic.setPoint(new Coordinates(peek.getLatitude(), peek.getLongitude()));
                }
                card.setInvocationContext(ic);

                SearchActionHandler.getInstance().getCallbacks().showCard(card, null);
                finish();
            }

        });

        contactsView.getControl().setSearchListener(searchProgressListener);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // Done last, once searchBox and contactsView are initialized, because search mode uses
        // both.
        if (startWithQuery) {
            enterSearchMode();
        }

    }
}
