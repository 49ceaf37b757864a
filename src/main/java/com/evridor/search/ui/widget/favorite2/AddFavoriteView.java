/*
 * Add-favorite screen: a search box whose suggestions replace a list of recent places and a
 * my-location row while a query is typed, with every pick reported through AddFavoriteControl. The
 * constructors build nothing. initialize inflates the layout, creates the control and wires the
 * box, the recents list and the suggestion list, so it must run before any other method. Typing
 * toggles the two panes through setSuggestionVisible. A suggestion search start shows a loading
 * label, and an update refills SuggestionAdapter after filtering. Taps on a suggestion, a recent
 * entry or the my-location row all end in control.onPlaceSelected; a suggestion is resolved to a
 * Card first.
 */
package com.evridor.search.ui.widget.favorite2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.recent2.RecentsControl;
import com.evridor.search.ui.widget.recent2.RecentsView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxControl;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

import java.util.ArrayList;
import java.util.List;

public class AddFavoriteView extends FrameLayout implements AddFavoriteWidget {
    private Context context;
    private AddFavoriteControl control;
    private SuggestionBoxView suggestionBoxView;
    private RecentsView recentsView;
    private View suggestionsContainer;
    private ListView suggestionList;
    private TextView loadingIndicator;
    private SuggestionAdapter suggestionAdapter;
    private View myLocationView;
    private View divider;
    private LTKContext ltkContext;
    private LocationProvider locationProvider;

    /**
     * Backing list shared with suggestionAdapter: the adapter is built on this same list, so its
     * clear and addAll change what getView reads through suggestions.get.
     */
    private List<Suggestion> suggestions = new ArrayList<Suggestion>();

    public AddFavoriteView(Context context) {
        super(context);
    }

    public AddFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Also hands the box's control to AddFavoriteControl, which selectSuggestion relies on, so
     * control must already exist.
     */
    private void setupSuggestionBox() {
        suggestionBoxView = (SuggestionBoxView) findViewById(R.id.ltk_suk_search_box_view);
        suggestionBoxView.setUseDefaultBackground(false);
        suggestionBoxView.initialize(ltkContext, locationProvider);
        control.setSuggestionBoxControl(suggestionBoxView.getControl());

        suggestionBoxView.setIconifiedByDefault(false);
        suggestionBoxView.hideSearchIcon();
        suggestionBoxView.hideSearchPlate();
        // Suggestions are shown in this view's own list, filled from the update listener below, so
        // the box's own display is switched off.
        suggestionBoxView.setSuggestionDisplayEnabled(false);

        TextView textView = suggestionBoxView.getQueryTextView();
        textView.setHighlightColor(context.getResources().getColor(R.color.ltk_suk_hint_text_gray));
        textView.setTextAppearance(context, R.style.ltk_suk_add_favorite_ssb_text);
        textView.setHint(R.string.ltk_suk_add_favorite_suggestion_box);

        suggestionBoxView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Returning false leaves submit handling to the search view's default behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text shows the suggestion pane; clearing the text brings back
                // recents, the my-location row and the divider.
                setSuggestionVisible(!StringUtils.isEmpty(newText));
                return true;
            }
        });

        suggestionBoxView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Only recents and the suggestion pane are switched here; the my-location row and
                // divider keep whatever visibility they had. Returning false lets the search view
                // carry on with its default close handling.
                recentsView.setVisibility(VISIBLE);
                suggestionsContainer.setVisibility(GONE);
                return false;
            }
        });

        suggestionBoxView.getControl().setOnSuggestionsUpdatedListener(
                new SuggestionBoxControl.OnSuggestionsUpdatedListener() {
                    @Override
                    public void onSuggestionsUpdated(Suggestion[] resultArray) {
                        // Rebuilds the list from scratch on each update. A suggestion with no
                        // match object gets type -1 and is kept. The filtered list replaces the
                        // adapter contents, then the loading label is hidden and the list is
                        // scrolled back to its top.
                        suggestionAdapter.clear();
                        List<Suggestion> suggestions = new ArrayList<Suggestion>();
                        for (Suggestion suggestion : resultArray) {
                            // skip suggestions whose match type is 5, 12 or 6
                            int matchType = suggestion.getSuggestMatch() == null ? -1 : suggestion
                                    .getSuggestMatch().getMatchType();
                            if (matchType == 5
                                    || matchType == 12
                                    || matchType == 6) {
                                continue;
                            }
                            suggestions.add(suggestion);
                        }
                        suggestionAdapter.addAll(suggestions);
                        suggestionAdapter.notifyDataSetChanged();
                        loadingIndicator.setVisibility(GONE);
                        suggestionList.setVisibility(VISIBLE);
                        suggestionList.setSelectionAfterHeaderView();
                    }
                });
        // A new suggestion search empties the list and shows the loading label until
        // onSuggestionsUpdated swaps them back.
        suggestionBoxView.getControl().setSearchListener(new SearchListenerAdapter() {
            @Override
            public void onSuggestionSearchStart() {
                super.onSuggestionSearchStart();
                suggestionAdapter.clear();
                suggestionAdapter.notifyDataSetChanged();
                loadingIndicator.setVisibility(VISIBLE);
                suggestionList.setVisibility(GONE);
            }
        });
    }

    private void setupSuggestionList() {
        suggestionList = (ListView) findViewById(R.id.ltk_suk_suggestion_list);
        suggestionList.setVerticalScrollBarEnabled(false);

        loadingIndicator = (TextView) findViewById(R.id.ltk_suk_loading_indicator);
        loadingIndicator.setText(getContext().getString(R.string.ltk_suk_loading));
        // The loading label starts hidden and appears only once a suggestion search starts.
        loadingIndicator.setVisibility(GONE);

        suggestionAdapter = new SuggestionAdapter(context, suggestions);
        suggestionList.setAdapter(suggestionAdapter);

        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden before the tapped suggestion is handed to the control,
                // which turns it into a Card and reports it.
                WindowUtils.hideKeyboard(getContext(), getWindowToken());
                Suggestion suggestion = suggestionAdapter.getItem(position);
                control.selectSuggestion(suggestion);
            }
        });

        suggestionList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll state change, including the return to idle, so the keyboard
                // closes as soon as the list is scrolled.
                WindowUtils.hideKeyboard(getContext(), suggestionList.getWindowToken());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * Recents are used only for picking: swipe actions, the default item and detail search are
     * disabled, and a picked recent is reported directly as the selected place.
     */
    private void setupRecentsView() {
        recentsView = (RecentsView) findViewById(R.id.ltk_suk_recents_view);
        recentsView.initialize(ltkContext, locationProvider);
        recentsView.setSwipToDeleteEnabled(false);
        recentsView.setSwipToGoEnabled(false);
        recentsView.setDefaultItemEnable(false);
        recentsView.getControl().setDetailSearchEnabled(false);
        recentsView.getControl().setOnRecentSelectedListener(
                new RecentsControl.OnRecentSelectedListener() {

                    @Override
                    public void onRecentSelected(Card card) {
                        control.onPlaceSelected(card);
                    }
                });
    }

    /**
     * Switches between the two panes. True shows only the suggestion container; false shows
     * recents, the my-location row and the divider. Either way the list is reset to its first
     * item.
     */
    private void setSuggestionVisible(boolean isVisible) {
        recentsView.setVisibility(isVisible ? GONE : VISIBLE);
        myLocationView.setVisibility(isVisible ? GONE : VISIBLE);
        divider.setVisibility(isVisible ? GONE : VISIBLE);
        suggestionsContainer.setVisibility(isVisible ? VISIBLE : GONE);
        suggestionList.setSelectionAfterHeaderView();
    }

    /**
     * Called by the control after setMyLocation. A null location hides the row. Otherwise the row
     * gets the label and the address on two lines, and its visibility, along with the other
     * panes', is set from the current query through setSuggestionVisible, so an empty query makes
     * the row visible.
     */
    void updateMyLocation() {
        Card myLocation = control.getMyLocation();
        TextView myLocationView = (TextView) findViewById(R.id.ltk_suk_my_location);
        if (myLocation == null) {
            myLocationView.setVisibility(View.GONE);
        } else {
            String label = context.getResources().getString(R.string.ltk_suk_my_location);
            myLocationView.setText(label + "\n" + myLocation.getAddress());
            // Show suggestions only while the query is not empty
            boolean isVisible = !suggestionBoxView.getQuery().toString().isEmpty();
            setSuggestionVisible(isVisible);
        }
    }

    @Override
    public AddFavoriteControl getControl() {
        return control;
    }

    @Override
    public RecentsView getRecentsView() {
        return recentsView;
    }

    @Override
    public SuggestionBoxView getSuggestionBoxView() {
        return suggestionBoxView;
    }

    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.ltk_suk_add_favorite, this);
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;

        // The control is created before setupSuggestionBox, which hands it the box's
        // SuggestionBoxControl.
        control = new AddFavoriteControl(ltkContext, locationProvider, this);
        suggestionsContainer = findViewById(R.id.ltk_suk_suggestions_container);

        myLocationView = findViewById(R.id.ltk_suk_my_location);
        // Reports the stored my-location card; getMyLocation returns null until setMyLocation has
        // been called.
        myLocationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onPlaceSelected(control.getMyLocation());
            }
        });

        divider = findViewById(R.id.ltk_suk_divider);

        // The box setup needs control. The listeners it registers rely on recentsView and
        // suggestionList, which the next two calls set before any query or search event can
        // arrive.
        setupSuggestionBox();
        setupRecentsView();
        setupSuggestionList();
    }

    /**
     * Binds each Suggestion into a row of up to three text lines and a type icon.
     */
    class SuggestionAdapter extends ArrayAdapter<Suggestion> {
        private LayoutInflater inflater;
        private int layoutResId = R.layout.ltk_suk_searchview_suggestion_item;

        public SuggestionAdapter(Context context, List<Suggestion> suggestions) {
            // ArrayAdapter never uses the -1 resource, because getView is overridden and inflates
            // layoutResId itself.
            super(context, -1, suggestions);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * When line1 is empty, line2's text moves up into the line1 slot and the line2 slot gets
         * an empty string, so a one-line suggestion starts on the top row. A distance of 0 is
         * treated as none and gives an empty third line; any other value is formatted with the
         * context's measurement setting.
         */
        private void bindSuggestion(Suggestion suggestion, View row) {
            int line2Id;
            if (StringUtils.isEmpty(suggestion.getLine1())) {
                line2Id = R.id.ltk_suk_line1;
                ViewUtils.setText(R.id.ltk_suk_line2, row, "", View.GONE);
            } else {
                ViewUtils.setText(R.id.ltk_suk_line1, row, suggestion.getLine1(), View.GONE);
                line2Id = R.id.ltk_suk_line2;
            }
            ViewUtils.setText(line2Id, row, suggestion.getLine2(), View.GONE);

            if (suggestion.getDistance() != 0) {
                String distanceValue = DistanceUtils.getFormatDistance(getContext(),
                        suggestion.getDistance(), ltkContext.getMeasurement());
                ViewUtils.setText(R.id.ltk_suk_line3, row, distanceValue, View.GONE);
            } else {
                ViewUtils.setText(R.id.ltk_suk_line3, row, "", View.GONE);
            }

            ViewUtils.setImage(R.id.ltk_suk_image, row, suggestion.getTypeImageRes(), View.GONE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list supplies a convertView, so every field is rebound each
            // time.
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, null, false);
            }
            bindSuggestion(suggestions.get(position), convertView);
            View dividerView = convertView.findViewById(R.id.ltk_suk_divider);
            if (dividerView != null) {
                // The first row hides its divider, so there is no line above the top item; for
                // example, position 0 gets GONE and position 1 gets VISIBLE.
                dividerView.setVisibility(position == 0 ? GONE : VISIBLE);
            }
            return convertView;
        }

    }
}
