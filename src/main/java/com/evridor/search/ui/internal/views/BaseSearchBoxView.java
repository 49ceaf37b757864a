package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.evridor.common.analytics.Analytics;
import com.evridor.common.util.Logt;
import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.popup.ListPopupMenu;

import java.lang.reflect.Method;

/**
 * A base class of search box views.
 */
public abstract class BaseSearchBoxView extends SearchView {

    private static final String TAG = BaseSearchBoxView.class.getSimpleName();

    private static final int MAX_QUERY_LENGTH = 100;

    private TextView queryTextView;

    private SearchView.OnCloseListener closeListener;

    private CloseListener internalCloseListener = new CloseListener();

    private SearchClickListener internalSearchClickListener = new SearchClickListener();

    private QueryTextListener internalQueryTextListener = new QueryTextListener();

    private Method onCloseClickedMethod;

    protected ListPopupMenu mSuggestionPopup;

    /**
     * If the query was submitted.
     */
    protected boolean mIsQuerySubmitted = false;

    /**
     * If the close action is in progress.
     */
    protected boolean mIsCloseInProgress = false;

    private boolean queryTextChangeEnabled = true;

    public BaseSearchBoxView(Context context) {
        super(context);
        initialize();
    }

    public BaseSearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }



    /**
     * The internal listeners go to super directly, so the overrides below do not wrap them and do
     * not replace the close button's click handler during construction.
     */
    private void initialize() {

        super.setOnCloseListener(internalCloseListener);
        super.setOnQueryTextListener(internalQueryTextListener);
        super.setOnSearchClickListener(internalSearchClickListener);

        // Any key except delete returns false, so the text field still handles the key after the
        // checks below.
        getQueryTextView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                /*
                 * The delete key and typed characters are left to the widget. When any other key is
                 * released, a showing suggestion list is dismissed; otherwise an expanded box that is
                 * iconified by default gets collapsed.
                 */

                if (keyCode == KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_UP
                        || event.isPrintingKey()) {
                    return false;
                }

                if (getSuggestionPopup().isShowing()) {
                    dismissSuggestionList();
                    return false;
                }

                if (isIconfiedByDefault() && !isIconified()) {
                    setIconified(true);
                }

                return false;
            }
        });

        styleChildViews();
    }

    /**
     * SearchView's child views have no public ids, so they are found by resource name through
     * getIdentifier. Each cast assumes that child is a LinearLayout or ImageView with LinearLayout
     * params.
     */
    private void styleChildViews() {
        /*
         * This will hide margin, padding of the super class.
         */

        // Hide the margin of the search_bar which includes search plate and voice button
        LinearLayout searchBar = (LinearLayout) findViewById(getResources().getIdentifier("android:id/search_bar", null,
                null));
        LayoutParams lp = (LayoutParams) searchBar.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        searchBar.setLayoutParams(lp);

        // Hide the margin of the search_edit_frame which includes search button and search text frame
        LinearLayout search_edit_frame = (LinearLayout) findViewById(getResources().getIdentifier(
                "android:id/search_edit_frame", null, null));
        lp = (LayoutParams) search_edit_frame.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        search_edit_frame.setLayoutParams(lp);

        // Set the search icon and its margin
        ImageView searchIconIV = (ImageView) findViewById(getResources().getIdentifier("android:id/search_mag_icon",
                null, null));
        searchIconIV.setImageResource(R.drawable.ltk_suk_search_icon);
        lp = (LayoutParams) searchIconIV.getLayoutParams();
        // Only the start margin is set: 2 dp, converted to pixels by WindowUtils.
        lp.setMargins(WindowUtils.dip2px(getContext(), 2), 0, 0, 0);
        searchIconIV.setLayoutParams(lp);

        // Clear the background of the search plate
        LinearLayout linearLayout = (LinearLayout) findViewById(getContext().getResources().getIdentifier(
                "android:id/search_plate", null, null));
        // An empty BitmapDrawable replaces the plate's default background, so nothing is drawn
        // behind the text.
        linearLayout.setBackgroundDrawable(new BitmapDrawable());

        // Clear the background of the submit area
        linearLayout = (LinearLayout) findViewById(getContext().getResources().getIdentifier(
                "android:id/submit_area", null, null));
        linearLayout.setBackgroundDrawable(new BitmapDrawable());

        // Style the voice button.
        Resources resources = getContext().getResources();
        // The voice and close buttons share one horizontal padding, so both right-hand buttons get
        // the same touch width.
        int padddingSize = resources.getDimensionPixelSize(R.dimen.ltk_suk_searchbox_right_button_padding);
        ImageView imageView = getVoiceButton();
        imageView.setPadding(padddingSize, 0, padddingSize, 0);
        imageView.setImageResource(R.drawable.ltk_suk_voice_icon);
        imageView.setBackgroundResource(R.drawable.ltk_suk_item_selector);

        // Center the close button.
        imageView = getCloseButton();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.ltk_suk_delete_text);
        imageView.setPadding(padddingSize, 0, padddingSize, 0);
        imageView.setBackgroundResource(R.drawable.ltk_suk_item_selector);

        // Cap the length and height of the search_edit_text
        TextView textView = getQueryTextView();
        // This replaces any existing filters. Typed or pasted text is cut to MAX_QUERY_LENGTH
        // (100) characters.
        textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_QUERY_LENGTH) });
        // This keeps the keyboard from switching to the full-screen extract editor, such as in
        // landscape.
        textView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        int height = getContext().getResources().getInteger(R.integer.ltk_suk_suggestion_box_text_height);
        lp = (LayoutParams) textView.getLayoutParams();
        // The integer resource is read as dp and converted to pixels.
        lp.height = WindowUtils.dip2px(getContext(), height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Only the start margin comes from resources. The top, right and bottom margins keep their
        // current values.
        lp.setMargins(
                getContext().getResources().getDimensionPixelSize(R.dimen.ltk_suk_searchbox_text_margin_start),
                lp.topMargin, lp.rightMargin, lp.bottomMargin);
        textView.setLayoutParams(lp);
    }


    public void dismissSuggestionList() {
        getSuggestionPopup().dismiss();
    }

    public ImageView getCloseButton() {
        return (ImageView) findViewById(getResources().getIdentifier("android:id/search_close_btn", null, null));
    }



    /**
     * The view is cached after the first successful lookup. A null result is not cached, so the
     * lookup runs again on the next call.
     */
    public TextView getQueryTextView() {
        if (queryTextView == null) {
            int srcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
            if (srcTextId == 0) {
                /*
                 * Normally, srcTextId should not equal 0. If it happens, we return NULL to indicate that the getter is
                 * not working.
                 */
                return null;
            }
            queryTextView = (TextView) findViewById(srcTextId);
        }
        return queryTextView;
    }

    /**
     * Get the suggestion popup of the search box.
     * @return the suggestion popup of the search box
     */
    protected abstract ListPopupMenu getSuggestionPopup();

    public ImageView getVoiceButton() {
        return (ImageView) findViewById(getResources().getIdentifier("android:id/search_voice_btn", null, null));
    }

    public void hideSearchIcon() {
        // Shrink the search mag icon to zero size.
        ImageView searchIconIV = (ImageView) findViewById(getContext().getResources().getIdentifier(
                "android:id/search_mag_icon", null, null));
        ViewGroup.LayoutParams lp = searchIconIV.getLayoutParams();
        // Only the existing params object is changed. The zero size applies at the next layout
        // pass.
        lp.width = 0;
        lp.height = 0;
    }

    public void hideSearchPlate() {
        // Replace the search plate background with an empty drawable.
        LinearLayout linearLayout = (LinearLayout) findViewById(getContext().getResources().getIdentifier(
                "android:id/search_plate", null, null));
        linearLayout.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Whether the suggestion list is showing.
     *
     * @return true if the suggestion list is showing
     */
    public boolean isSuggestionListShowing() {
        ListPopupMenu suggestionPopup = getSuggestionPopup();
        if (suggestionPopup == null) {
            return false;
        }

        return suggestionPopup.isShowing();
    }

    /**
     * If a query is submitted, the callback will be called to update result.
     *
     * @param query
     *            The query text.
     */
    protected abstract void onQuerySubmit(String query);

    /**
     * The search box is changed, we need request the callback to update the suggestions.
     *
     * @param query
     *            Query text in search box
     */
    protected abstract void onQueryTextChange(String query);

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        // A null listener is ignored, and the previous listener stays in place.
        if (listener == null) {
            return;
        }
        // The listener is not passed to super. SearchView keeps the internal CloseListener from
        // initialize, which returns false without calling this listener.
        closeListener = new BaseSearchBoxView.CloseListener(listener);
        /*
         * For the close button, the signal that triggers the callback comes from the deleteButton. Therefore,
         * it is not likely that we can access it out of the SearchView.
         */
        ImageView deleteButton = getCloseButton();

        try {
            // The close button's own click handler is replaced below. To keep SearchView's default
            // close behaviour, its private onCloseClicked is called by reflection. If the lookup
            // fails, only a log entry is written.
            onCloseClickedMethod = SearchView.class.getDeclaredMethod("onCloseClicked");
            onCloseClickedMethod.setAccessible(true);
        } catch (Exception e) {
            Logt.e(TAG, e.getMessage());
        }

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subclasses can read this flag during the text changes caused by clearing, to
                // tell them apart from typing.
                mIsCloseInProgress = true;
                // A true result from the listener consumes the close. On false, the popup is
                // dismissed and SearchView's default close runs.
                if (!closeListener.onClose()) {
                    try {
                        dismissSuggestionList();
                        onCloseClickedMethod.invoke(BaseSearchBoxView.this);
                    } catch (Exception e) {
                        Logt.e(TAG, e.getMessage());
                    }
                }
                mIsCloseInProgress = false;
            }
        });
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // The given listener, which may be null, is wrapped so that the submit flag and the
        // abstract callbacks still run. Each call replaces the previous wrapper.
        super.setOnQueryTextListener(new QueryTextListener(listener));
    }

    @Override
    public void setOnSearchClickListener(OnClickListener listener) {
        super.setOnSearchClickListener(new SearchClickListener(listener));
    }

    /**
     * Both callbacks return true, so SearchView treats every change and submit as handled and does
     * not run its default submit handling.
     */
    private class QueryTextListener implements OnQueryTextListener {

        private OnQueryTextListener listener;

        QueryTextListener() {
        }

        QueryTextListener(OnQueryTextListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // Any edit after a submit marks the query as not submitted.
            mIsQuerySubmitted = false;

            if (listener != null) {
                listener.onQueryTextChange(newText);
            }

            // This flag gates only the subclass callback. The outside listener is always notified.
            if (queryTextChangeEnabled) {
                BaseSearchBoxView.this.onQueryTextChange(newText);
            }
            return true;
        }



        @Override
        public boolean onQueryTextSubmit(String query) {
            // The keyboard and suggestions are closed before any callback runs. The outside
            // listener is called before onQuerySubmit.
            WindowUtils.hideKeyboard(getContext(), getWindowToken());
            mIsQuerySubmitted = true;
            dismissSuggestionList();
            if (listener != null) {
                listener.onQueryTextSubmit(query);
            }
            onQuerySubmit(query);
            return true;
        }

    }

    private class SearchClickListener implements OnClickListener {

        private OnClickListener listener;

        SearchClickListener() {
        }

        SearchClickListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Expanding the box through the search icon starts a new, unsubmitted query.
            mIsQuerySubmitted = false;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    private class CloseListener implements OnCloseListener {

        private OnCloseListener listener;

        CloseListener() {
        }

        CloseListener(OnCloseListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onClose() {
            // The analytics action is logged only when a listener is wrapped. With no listener,
            // the result is false, so SearchView proceeds with its default close.
            if (listener != null) {
                // log data for analytics
                Analytics.logUserAction("search-session-cleared", null);
                return listener.onClose();
            }
            return false;
        }

    }
}
