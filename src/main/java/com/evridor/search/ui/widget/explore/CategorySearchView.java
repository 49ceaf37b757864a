/*
 * Builds the add-interest search screen from a suggestion box, a result list and a back arrow, all
 * inflated when initialize runs. Each text change goes to CategorySearchControl, which calls back
 * through the widget methods to show or dismiss the progress wheel and to deliver suggestions.
 * Suggestions slide in from above the screen and slide back out when a search returns none.
 * Tapping one hands it to the control and dismisses the box's own list. initialize must come
 * before any other use, because the control and views are created there and initSearchBox reads
 * the stored context and location provider.
 */
package com.evridor.search.ui.widget.explore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.ImageUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategorySearchView extends FrameLayout implements CategorySearchWidget {

    private SuggestionBoxView searchBox;
    /**
     * Set in setupViews and used to get the screen height for the list animations.
     */
    private Context context;
    private CategorySearchControl control;
    private LocationProvider locationProvider;
    private SuggestionAdapter adapter;
    private ListView suggestionList;
    private LTKContext ltkContext;

    public CategorySearchView(Context context) {
        super(context);
    }

    public CategorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategorySearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setupViews() {
        context = getContext();
        // Inflated without a parent, then added to this layout once everything is wired up.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_search_interest, null);

        suggestionList = (ListView)rootView.findViewById(R.id.ltk_suk_suggestion_list);
        adapter = new SuggestionAdapter(getContext());
        suggestionList.setAdapter(adapter);

        // Must come before setOnQueryTextListener, since searchBox is assigned inside
        // initSearchBox.
        initSearchBox(rootView);
        ((ImageView)rootView.findViewById(R.id.ltk_suk_left_arrow)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                control.onLeftArrowSelected();
            }
        });

        searchBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText == null || newText.trim().equals("")) {
                    // Blank text clears the list at once, before the control handles the change.
                    adapter.setSuggestions(null);
                }

                control.onQueryChanged(newText);
                return true;
            }
        });

        addView(rootView);
    }

    private class SuggestionAdapter extends BaseAdapter {

        private List<QuickSearch> suggestions = new ArrayList<QuickSearch>();
        private Context context;

        SuggestionAdapter(Context context) {
            this.context = context;
        }

        void setSuggestions(List<QuickSearch> newSuggestionList) {
            // Null becomes an empty list so getCount and getItem stay valid.
            this.suggestions = (newSuggestionList == null) ? new ArrayList<QuickSearch>()
                    : newSuggestionList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ltk_suk_suggestion_interest_item, null);
            }

            View divider = convertView.findViewById(R.id.ltk_suk_divider);
            if (divider != null) {
                // The first row has no divider, so lines appear only between rows.
                divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            final QuickSearch quickSearch = suggestions.get(position);

            int iconRes = ImageUtils
                    .getGrayImageResourceByCategory(Arrays.asList(quickSearch.getIcons()));

            int grayIconRes = 0;

            // The gray category icon wins. The match-type icon is used only when no category icon
            // is found (0) and a suggest match exists; otherwise the category result, possibly 0,
            // is kept.
            if (iconRes == 0 && quickSearch.getSuggestMatch() != null) {
                grayIconRes = ImageUtils.getImageResourceByMatchType(quickSearch
                        .getSuggestMatch()
                        .getMatchType());
            } else {
                grayIconRes = iconRes;
            }

            ViewUtils.setImage(R.id.ltk_suk_interest_icon, convertView, grayIconRes,
                    View.GONE);

            ViewUtils.setText(R.id.ltk_suk_interest_name, convertView,
                    quickSearch.getName(), TextView.VISIBLE);

            // Listeners are set on every call because a recycled row may now show a different
            // suggestion; each call captures its own quick search.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSuggestionSelected(quickSearch);
                }
            });

            convertView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final InputMethodManager inputMethodManager = (InputMethodManager)context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard on any touch of a row. Returning false lets the
                    // touch continue so the click listener still fires.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(),
                                0);
                    }

                    return false;
                }
            });

            return convertView;
        }
    }

    private void hideSuggestionList() {
        // Slides the list up by one screen height over 600 ms. The query text is cleared and the
        // list made invisible only when the animation ends.
        suggestionList.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                searchBox.getQueryTextView().setText("");
                suggestionList.setVisibility(View.INVISIBLE);
            }
        }).setDuration(600).translationY(-WindowUtils.getScreenHeight(context));
    }

    /**
     * The control stores the selection and notifies listeners before the box's list is dismissed.
     */
    private void onSuggestionSelected(QuickSearch quickSearch) {
        control.selectQuickSearch(quickSearch);
        searchBox.dismissSuggestionList();
    }

    private void initSearchBox(View rootView) {
        searchBox = (SuggestionBoxView)rootView
                .findViewById(R.id.ltk_suk_search_view);
        // Uses the fields that initialize set before calling setupViews.
        searchBox.initialize(ltkContext, locationProvider);
        searchBox.setScreenId("add-explore");
        searchBox.bringToFront();

        int width = getContext().getResources().getInteger(
                R.integer.ltk_suk_suggestion_box_width);

        int height = getContext().getResources().getInteger(
                R.integer.ltk_suk_suggestion_box_text_height);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchBox
                .getQueryTextView().getLayoutParams();
        // The integer resources are in dp and are converted to pixels here.
        lp.width = WindowUtils.dip2px(getContext(), width);
        lp.height = WindowUtils.dip2px(getContext(), height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        searchBox.getQueryTextView().setLayoutParams(lp);
        searchBox.setSuggestionRequestEnabled(false);
        searchBox.setIconifiedByDefault(false);
        searchBox.hideSearchIcon();
        searchBox.hideSearchPlate();
        searchBox.setFocusable(false);

        final TextView textView = searchBox.getQueryTextView();
        textView.setTextAppearance(getContext(),
                R.style.ltk_suk_add_interest_suggestion_box_text);

        // Hide the text cursor by clearing its drawable
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            // Any exception leaves the default cursor in place.
            f.set(textView, 0);
        } catch (Exception e) {
        }
    }

    @Override
    public CategorySearchControl getControl() {
        return control;
    }

    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        // The control gets the application context, which it uses when storing selections.
        control = new CategorySearchControl(getContext().getApplicationContext(),
                ltkContext,
                locationProvider,
                this);

        // Assigned before setupViews because initSearchBox passes them to the search box.
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        setupViews();
    }

    @Override
    public void dismissProgressWheel() {
        searchBox.dismissProgressWheel();
    }

    @Override
    public void onSuggestionSearchComplete(QuickSearch[] quickSearches) {
        if (quickSearches == null || quickSearches.length <= 0) {
            hideSuggestionList();
        } else {
            // The list is placed one screen height above its resting place, then animated down
            // over 1000 ms. setListener(null) drops the listener left by hideSuggestionList, so
            // the end of this animation does not clear the text or hide the list.
            suggestionList.setTranslationY(-WindowUtils.getScreenHeight(context));
            adapter.setSuggestions(Arrays.asList(quickSearches));
            suggestionList.setVisibility(View.VISIBLE);
            suggestionList.animate().setListener(null).setDuration(1000)
                    .translationY(0);
        }
    }

    @Override
    public void showProgressWheel() {
        searchBox.showProgressWheel();
    }

    /**
     * Returns true only when the list was visible and its hide animation was started.
     */
    public boolean dismissSuggestionList() {
        if (suggestionList.getVisibility() == View.VISIBLE) {
            hideSuggestionList();
            return true;
        }

        return false;
    }

    public SuggestionBoxView getSuggestionBoxView() {
        return searchBox;
    }
}
