/*
 * Wraps the search box of the add interest view: typing sends each query change to
 * AddInterestControl, and showInterests fills a drop-down popup with the returned interests. The
 * popup is built lazily on first use by getSuggestionPopup and reused afterwards. A confirmed tap
 * on a row clears the query, passes that row's interest to the control and closes the popup.
 * setControl must be called before the user types or taps, since both paths use the control
 * directly.
 */
package com.evridor.search.ui.widget.addinterest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.BaseSearchBoxView;
import com.evridor.search.ui.internal.views.InterestListItem;
import com.evridor.search.ui.internal.views.ListViewAdapter;
import com.evridor.search.ui.internal.views.popup.ListPopupMenu;
import com.evridor.search.ui.model.Interest;

public class AddInterestSuggestionBox extends BaseSearchBoxView {
    /**
     * Per-row popup height in pixels, converted from a dip resource, and the most rows the popup
     * grows to fit.
     */
    private final int itemHeightOffset = WindowUtils.dip2px(this.getContext(), getResources().getInteger(R.integer.ltk_suk_loction_item_height_offset));
    private final int maxHeightItems = getResources().getInteger(R.integer.ltk_suk_max_height_items);
    private AddInterestControl control;

    public AddInterestSuggestionBox(Context context) {
        super(context);
        setupSearchView();
    }

    AddInterestSuggestionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSearchView();
    }

    private void setupSearchView() {
        // Looks up the framework SearchView's internal close button, text field and plate by
        // resource name so they can be restyled and rewired.
        ImageView searchCloseBtn = ((ImageView)findViewById(getContext().getResources().getIdentifier("android:id/search_close_btn", null, null)));
        searchCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the text without submitting it and hides the soft keyboard as
                // well as the suggestions.
                getSuggestionPopup().dismiss();
                setQuery("", false);
                WindowUtils.hideKeyboard(getContext(), getWindowToken());
            }
        });

        TextView searchText = ((TextView)findViewById(getContext().getResources().getIdentifier("android:id/search_src_text", null, null)));
        searchText.setTextAppearance(getContext(), R.style.ltk_suk_add_interest_suggestion_box_text);

        LinearLayout btn = ((LinearLayout) findViewById(getContext().getResources().getIdentifier("android:id/search_plate", null, null)));
        btn.setBackgroundResource(R.drawable.ltk_suk_search_box);
    }

    /**
     * Re-applies the current query text without submitting it.
     */
    void refreshQuery() {
        setQuery(getQuery(), false);
    }

    void hideSuggestions() {
        if (this.getSuggestionPopup().isShowing()) {
            this.getSuggestionPopup().dismiss();
        }
    }

    void showInterests(Interest[] interests) {
        // With an empty query the popup is left as it is; a null or empty result closes it.
        if (this.getQuery().toString().equals("")) {
            return;
        }

        if (interests == null || interests.length == 0) {
            this.getSuggestionPopup().dismiss();
            return;
        }

        final ListViewAdapter adapter = this.getSuggestionPopup().getAdapter();
        // Rows from earlier results are removed before the new ones are added.
        adapter.removeAll();

        for (Interest interest : interests) {
            InterestListItem itemRow = new InterestListItem(this.getContext());
            itemRow.setInterest(interest);
            adapter.add(itemRow);

            itemRow.setText(R.id.ltk_suk_item_text, interest.getName());
        }

        // Height and position are set only when the popup opens, so later results refill a showing
        // popup without resizing it. Rows are capped at maxHeightItems: 8 results with a cap of 5
        // give 5 * itemHeightOffset. The x offset centres the popup under the box.
        if (!this.getSuggestionPopup().isShowing()){
            int numItems = (interests.length > maxHeightItems) ? maxHeightItems: interests.length;
            this.mSuggestionPopup.setHeight(itemHeightOffset*numItems);

            this.getSuggestionPopup().showAsDropDown(this, (this.getWidth() - this.getSuggestionPopup().getWidth()) / 2, 0);
        }
    }

    @Override
    protected ListPopupMenu getSuggestionPopup() {
        // Built once and cached in mSuggestionPopup; the initial height of half the display minus
        // this view's height is replaced by showInterests before the popup is shown.
        if (this.mSuggestionPopup != null) {
            return this.mSuggestionPopup;
        }

        this.mSuggestionPopup = new ListPopupMenu(this.getContext(), R.layout.ltk_suk_searchview_location_item, R.id.ltk_suk_item_text);
        this.mSuggestionPopup.setPopupBackgroundColor(getContext().getResources().getColor(R.color.ltk_suk_dark_gray));
        // Not focusable, so input stays in the search field while the popup is open.
        this.mSuggestionPopup.setFocusable(false);
        this.mSuggestionPopup.setOutsideTouchable(true);

        int margin = WindowUtils.dip2px(this.getContext(), 60);
        this.mSuggestionPopup.setWidth(WindowUtils.getScreenWidth(this.getContext()) - margin);
        this.mSuggestionPopup.setHeight(WindowUtils.getDisplayMetrics(getContext()).heightPixels / 2 - this.getHeight());

        final ListView suggestionListView = this.mSuggestionPopup.getListView();
        suggestionListView.setDuplicateParentStateEnabled(true);

        GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Maps the tap to a list row; a tap outside any row is not consumed.
                int index = suggestionListView.pointToPosition((int) e.getX(), (int) e.getY());
                if (index == ListView.INVALID_POSITION) {
                    return false;
                }
                setQuery("", false);
                InterestListItem item = (InterestListItem)mSuggestionPopup.getAdapter().getItem(index);
                control.onInterestSelected(item.getInterest());
                mSuggestionPopup.dismiss();

                return true;
            }
        };

        final GestureDetector gestureDetector = new GestureDetector(getContext(), onGestureListener);
        suggestionListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        return this.mSuggestionPopup;
    }

    @Override
    protected void onQuerySubmit(String query) {

    }

    @Override
    protected void onQueryTextChange(String query) {
        control.searchSuggestions(query);
    }

    void setControl(AddInterestControl control) {
        this.control = control;
    }
}
