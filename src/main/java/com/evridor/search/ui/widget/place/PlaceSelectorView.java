/*
 * Hosts a place-picking screen that combines a recents list with a query box whose suggestions
 * appear in a separate list, showing one or the other depending on whether the query has non-blank
 * text. initialize inflates the layout, creates the PlaceSelectorControl, wires the recents view,
 * then the suggestion list and the suggestion box. Every selection path (a suggestion, a recent
 * card, my-location or dropped-pin rows) ends in a call on that control. The suggestion box's
 * control reports search start and finished results; this view forwards both to the registered
 * SearchListener and refills a shared adapter list.
 */
package com.evridor.search.ui.widget.place;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Place;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.recent.RecentsControl;
import com.evridor.search.ui.widget.recent.RecentsView;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxControl;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

import java.util.ArrayList;
import java.util.List;

/**
 * initialize must run before the getters, setters or onConfigurationChanged, because they
 * dereference fields that only initialize assigns.
 */
public class PlaceSelectorView extends FrameLayout implements PlaceSelectorWidget {
    private Context mContext;
    private LTKContext ltkContext;
    private PlaceSelectorControl control;
    private SearchListener searchListener;
    private RecentsView recentsView;
    private SuggestionBoxView suggestionBoxView;
    private ListView suggestionList;
    private SuggestionAdapter suggestionAdapter;
    private TextView loadingIndicator;
    private View myLocationView;
    private Card myLocationCard;
    private View dropedPinView;
    private Card dropedPinCard;
    private View suggestionsContainer;
    /**
     * Backing list for suggestionAdapter: the adapter's clear and addAll change this same list,
     * and getView reads it directly.
     */
    private List<Suggestion> suggestions = new ArrayList<Suggestion>();

    public PlaceSelectorView(Context context) {
        super(context);
        init();
    }

    public PlaceSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mContext = getContext();
    }

    /**
     * Looks up the list and loading indicator and binds the adapter, so the box callbacks set up
     * afterwards can toggle between them.
     */
    private void setupSuggestionList(LTKContext ltkContext, LocationProvider locationProvider, View root) {

        suggestionList = (ListView) root.findViewById(R.id.ltk_suk_suggestion_list);
        suggestionList.setVerticalScrollBarEnabled(false);
        // Looked up on this view rather than root, which works only because initialize has already
        // added root as a child.
        loadingIndicator = (TextView) findViewById(R.id.ltk_suk_loading_indicator);
        loadingIndicator.setText(getContext().getString(R.string.ltk_suk_loading));
        loadingIndicator.setVisibility(GONE);
        // The adapter's resource id is unused, so only the shared list and context matter here.
        suggestionAdapter = new SuggestionAdapter(mContext, suggestions);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden before the control acts on the chosen suggestion, so the
                // selection result is not covered by the input method.
                WindowUtils.hideKeyboard(getContext(), getWindowToken());
                final Suggestion suggestion = suggestionAdapter.getItem(position);
                control.selectSuggestion(suggestion);
            }
        });

        suggestionList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a fling or drag, dismisses
                // the keyboard.
                WindowUtils.hideKeyboard(getContext(), suggestionList.getWindowToken());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Requires control to exist already, because the box's own control is handed to it right after
     * the box is initialized.
     */
    private void setupSuggestionBox(LTKContext ltkContext, LocationProvider locationProvider, View root) {
        suggestionBoxView = (SuggestionBoxView) root.findViewById(R.id.ltk_suk_search_box_view);
        // Both sizes are stored as integer resources in dip and converted to pixels before they
        // become the query field's layout params.
        int widthDip = getContext().getResources().getInteger(R.integer.ltk_suk_suggestion_box_width);
        int lineheightDip = getContext().getResources().getInteger(R.integer.ltk_suk_suggestion_box_text_height);
        int width = WindowUtils.dip2px(getContext(), widthDip);
        int height = WindowUtils.dip2px(getContext(), lineheightDip);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        suggestionBoxView.getQueryTextView().setLayoutParams(layoutParams);
        suggestionBoxView.initialize(ltkContext, locationProvider);
        control.setSuggestionBoxControl(suggestionBoxView.getControl());
        suggestionBoxView.setIconifiedByDefault(false);
        suggestionBoxView.hideSearchIcon();
        suggestionBoxView.hideSearchPlate();
        suggestionBoxView.setSuggestionDisplayEnabled(false);
        suggestionBoxView.getQueryTextView().setTextAppearance(getContext(),
                R.style.ltk_suk_add_interest_suggestion_box_text);

        suggestionBoxView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView default.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank or whitespace-only text counts as empty: a query of "  " keeps the recents
                // visible and hides the suggestions container.
                if (newText != null && !newText.trim().equals("")) {
                    recentsView.setVisibility(GONE);
                    suggestionsContainer.setVisibility(VISIBLE);
                } else {
                    recentsView.setVisibility(VISIBLE);
                    suggestionsContainer.setVisibility(GONE);
                }

                return true;
            }
        });
        suggestionBoxView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                recentsView.setVisibility(VISIBLE);
                suggestionsContainer.setVisibility(GONE);
                // Returning false lets SearchView carry on with its own close behaviour after the
                // recents are restored.
                return false;
            }
        });
        suggestionBoxView.getControl().setOnSuggestionsUpdatedListener(new SuggestionBoxControl.OnSuggestionsUpdatedListener() {
            @Override
            public void onSuggestionsUpdated(Suggestion[] suggestions) {
                // The listener receives the unfiltered array, while the list shown below keeps
                // only suggestions whose match type is not excluded; a suggestion with no match
                // info gets type -1 and is kept.
                searchListener.onSuggestionsResult(suggestions);
                suggestionAdapter.clear();
                List<Suggestion> accessibleSuggestions = new ArrayList<Suggestion>();
                for (Suggestion suggestion : suggestions) {
                    int matchType =
                            suggestion.getSuggestMatch() == null ? -1 : suggestion.getSuggestMatch().getMatchType();
                    // suggestions of these match types are left out of the list
                    switch (matchType) {
                    case 5:
                    case 12:
                    case 6:
                        break;
                    default:
                        accessibleSuggestions.add(suggestion);
                    }
                }
                // clear followed by addAll replaces the shared list, so positions in getView line
                // up with the filtered results.
                suggestionAdapter.addAll(accessibleSuggestions);
                suggestionAdapter.notifyDataSetChanged();
                // Reverses the search-start state: the indicator hides and the list shows again.
                loadingIndicator.setVisibility(GONE);
                suggestionList.setVisibility(VISIBLE);
                if (accessibleSuggestions != null) {
                    // The toast appears when nothing survives the filter, for example when every
                    // returned suggestion has an excluded match type, even if the raw array was
                    // not empty.
                    if (accessibleSuggestions.size() <= 0) {
                        Toast.makeText(mContext,
                                               mContext.getResources().getString(R.string.ltk_suk_no_result),
                                               Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // searchListener must be set with setSearchListener before a search starts, since both
        // callbacks forward to it.
        suggestionBoxView.getControl().setSearchListener(new SearchListenerAdapter() {
            @Override
            public void onSuggestionSearchStart() {
                super.onSuggestionSearchStart();
                searchListener.onSuggestionSearchStart();
                // Old results are cleared at search start so stale rows are not shown while the
                // loading indicator is up.
                suggestionAdapter.clear();
                suggestionAdapter.notifyDataSetChanged();
                loadingIndicator.setVisibility(VISIBLE);
                suggestionList.setVisibility(GONE);
            }

        });
    }

    @Override
    public PlaceSelectorControl getControl() {
        return control;
    }

    @Override
    public RecentsView getRecentsWidget() {
        return recentsView;
    }

    @Override
    public SuggestionBoxView getSuggestionBoxWidget() {
        return suggestionBoxView;
    }

    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        this.ltkContext = ltkContext;
        // The control is created first, because the recents listener and setupSuggestionBox both
        // use it.
        control = new PlaceSelectorControl(getContext(), ltkContext, locationProvider);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent the root's own layout attributes are dropped and addView gives it the
        // FrameLayout defaults.
        View root = inflater.inflate(R.layout.ltk_suk_place_selector, null);
        addView(root);

        recentsView = (RecentsView) root.findViewById(R.id.ltk_suk_recents_view);
        // Recents are shown read-only here: no editing, swipe actions or detail search, so a tap
        // can only select the card.
        recentsView.setDefaultItemEnable(false);
        View recentHeader = inflater.inflate(R.layout.ltk_suk_place_selector_header, null);
        recentsView.addHeaderView(recentHeader);
        recentsView.initialize(ltkContext, locationProvider);
        recentsView.setEditable(false);
        recentsView.setSwipToDeleteEnabled(false);
        recentsView.setSwipToGoEnabled(false);
        recentsView.getControl().setDetailSearchEnabled(false);
        recentsView.getControl().setOnRecentSelectedListener(new RecentsControl.OnRecentSelectedListener() {

            @Override
            public void onRecentSelected(Card card) {
                // A recent is passed as a one-element card array, the same form used by the
                // my-location and dropped-pin rows.
                control.selectPlaceFromCards(new Card[] { card });
            }
        });
        // The list is set up before the box because the box's callbacks write to
        // suggestionAdapter, loadingIndicator and suggestionList.
        setupSuggestionList(ltkContext, locationProvider, root);
        setupSuggestionBox(ltkContext, locationProvider, root);
        myLocationView = recentHeader.findViewById(R.id.ltk_suk_my_location);
        TextView title = (TextView) myLocationView.findViewById(R.id.ltk_suk_title);
        title.setText(getContext().getResources().getString(R.string.ltk_suk_my_location));

        dropedPinView = recentHeader.findViewById(R.id.ltk_suk_droped_pin);
        title = (TextView) dropedPinView.findViewById(R.id.ltk_suk_title);
        title.setText(getContext().getResources().getString(R.string.ltk_suk_droped_pin));
        // Assigned last, yet the query-change and close callbacks set up above rely on it to
        // switch between recents and suggestions.
        suggestionsContainer = root.findViewById(R.id.ltk_suk_suggestions_container);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextView queryTextView = suggestionBoxView.getQueryTextView();
        ViewGroup.LayoutParams params = queryTextView.getLayoutParams();
        int margin = (int) getContext().getResources().getDimension(R.dimen.ltk_suk_suggestion_box_text_left_right_margin);
        // Width comes from the last measure pass minus the side margin, e.g. measured width 1080
        // px and margin 48 px give a 1032 px field.
        params.width = getMeasuredWidth() - margin;
        queryTextView.setLayoutParams(params);
    }

    @Override
    public void setDropedPin(Place place) {
        // A null place only hides the row; the previous dropedPinCard stays in the field.
        if (place == null) {
            dropedPinView.setVisibility(GONE);
        } else {
            dropedPinCard = new Card(place);
            TextView address = (TextView) dropedPinView.findViewById(R.id.ltk_suk_address);
            address.setText(dropedPinCard.getAddress());
            dropedPinView.setVisibility(VISIBLE);
            // The listener reads the dropedPinCard field when clicked, so a later call with a new
            // place changes what is selected.
            dropedPinView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    control.selectPlaceFromCards(new Card[] { dropedPinCard });
                }
            });
        }
    }

    @Override
    public void setMyLocation(Place place) {
        if (place == null) {
            myLocationView.setVisibility(GONE);
        } else {
            // Each call builds a fresh card from the place before its location type is set, and
            // only that card is changed.
            myLocationCard = new Card(place);
            TextView address = (TextView) myLocationView.findViewById(R.id.ltk_suk_address);
            myLocationView.setVisibility(VISIBLE);
            address.setText(myLocationCard.getAddress());
            // mark the location as the user's own location
            myLocationCard.getLocation().setType(5);
            myLocationView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike the dropped-pin row, this row hides the keyboard before selecting.
                    WindowUtils.hideKeyboard(getContext(), getWindowToken());
                    control.selectPlaceFromCards(new Card[] { myLocationCard });
                }
            });
        }
    }

    @Override
    public void setOnLeftArrowClickListener(OnClickListener listener) {
        findViewById(R.id.ltk_suk_left_arrow).setOnClickListener(listener);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void setShowHeader(boolean showHeader) {
        // Only the header's visibility changes; GONE also gives up the header's layout space.
        int visibility = showHeader ? VISIBLE : GONE;
        findViewById(R.id.ltk_suk_header).setVisibility(visibility);
    }

    @Override
    public void setTitle(String title) {
        // Looks up the first view with this id in the hierarchy and replaces its text.
        TextView titleTextView = (TextView) findViewById(R.id.ltk_suk_title);
        titleTextView.setText(title);

    }

    /**
     * Renders each suggestion into a reusable item view, reading rows from the outer suggestions
     * list.
     */
    class SuggestionAdapter extends ArrayAdapter<Suggestion> {

        private LayoutInflater inflater;
        private int layoutResId = R.layout.ltk_suk_searchview_suggestion_item;

        public SuggestionAdapter(Context context, List<Suggestion> objects) {
            super(context, -1, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private void bindView(Suggestion s, View view) {
            int noImageVisibility = View.GONE;
            int noDataVisibility = View.GONE;
            int line1ViewId;
            // When line1 is empty, line2 moves up: with line1 "" and line2 "Main St", "Main St"
            // goes into the line1 view and the line2 view gets null.
            if (StringUtils.isEmpty(s.getLine1())) {
                line1ViewId = R.id.ltk_suk_line1;
                ViewUtils.setText(R.id.ltk_suk_line2, view, null, noDataVisibility);
            } else {
                ViewUtils.setText(R.id.ltk_suk_line1, view, s.getLine1(), noDataVisibility);
                line1ViewId = R.id.ltk_suk_line2;
            }
            ViewUtils.setText(line1ViewId, view, s.getLine2(), noDataVisibility);
            // A distance of exactly 0 is treated as unknown, so line3 gets null instead of a
            // formatted value in the context's measurement units.
            if (s.getDistance() != 0) {
                String distance =
                        DistanceUtils.getFormatDistance(getContext(),
                                                        s.getDistance(),
                                                        ltkContext.getMeasurement());
                ViewUtils.setText(R.id.ltk_suk_line3, view, distance, noDataVisibility);
            } else {
                ViewUtils.setText(R.id.ltk_suk_line3, view, null, noDataVisibility);
            }
            ViewUtils.setImage(R.id.ltk_suk_image, view, s.getTypeImageRes(), noImageVisibility);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled views are rebound in full by bindView, so no field from an earlier row
                // carries over.
                convertView = inflater.inflate(layoutResId, null, false);
            }
            Suggestion suggestion = suggestions.get(position);

            bindView(suggestion, convertView);

            View dividerView = convertView.findViewById(R.id.ltk_suk_divider);
            if (dividerView != null) {
                // The first row has no divider above it; every later row shows one, e.g. positions
                // 1 and 2 show it and position 0 does not.
                int visibility = position == 0 ? View.GONE : View.VISIBLE;
                dividerView.setVisibility(visibility);
            }
            return convertView;
        }

    }

}
