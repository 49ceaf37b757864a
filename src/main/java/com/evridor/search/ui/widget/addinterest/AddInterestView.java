/*
 * Hosts the add interest screen: a suggestion search box above two expandable column grids, one of
 * brands and one of categories. initialize creates the AddInterestControl, inflates the layout,
 * hands the control to the search box and fills both grids from the control's catalog. It then
 * routes search results from the control to the box. Taps in either grid go through the control's
 * onInterestSelected, and onMeasure watches large height changes to tell the search box when the
 * soft keyboard appears or disappears. initialize must run once before the other methods are used.
 */
package com.evridor.search.ui.widget.addinterest;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.ExpandableColumnLayout;
import com.evridor.search.ui.internal.views.InterestListItem;
import com.evridor.search.ui.internal.views.ListViewAdapter;
import com.evridor.search.ui.model.Interest;

import java.util.ArrayList;
import java.util.List;

public class AddInterestView extends FrameLayout {
    private AddInterestSuggestionBox suggestionBox;
    private ExpandableColumnLayout brandsLayout;
    private ExpandableColumnLayout categoriesLayout;
    private List<InterestListItem> brandItems;
    private List<InterestListItem> categoryItems;
    private AddInterestControl control;

    public AddInterestView(Context context) {
        super(context);
    }

    public AddInterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddInterestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setupLayouts() {
        InterestListItem[] interests = control.createInterestListItems();
        this.splitItemsByType(interests);
        this.configureLayout(this.brandsLayout, "brand");
        this.configureLayout(this.categoriesLayout, "categorie");
    }

    private void configureLayout(ExpandableColumnLayout expandableColumnLayout, String type) {
        int orientation = getResources().getConfiguration().orientation;
        // Portrait shows two columns and any other orientation three; the count is read once at
        // setup.
        int numColumns = (orientation == Configuration.ORIENTATION_PORTRAIT)? 2 : 3;
        expandableColumnLayout.setColumnNum(numColumns);
        expandableColumnLayout.setHorizontalMargin(10);
        expandableColumnLayout.setAdapter(createAdapter(type));
        expandableColumnLayout.setCollapseState(3 * 2);

        expandableColumnLayout.setOnItemClickListener(new ItemClickListener());
        expandableColumnLayout.setExpanderLayout(R.layout.ltk_suk_category_expander, R.id.ltk_suk_expand, R.id.ltk_suk_collapse);
    }

    private class ItemClickListener implements ExpandableColumnLayout.OnItemClickListener {
        @Override
        public void onItemClick(ExpandableColumnLayout parent, View view, int position, long id) {
            // The clicked position indexes the grid's own adapter, which holds only that grid's
            // items.
            InterestListItem item = (InterestListItem)parent.getAdapter().getItem(position);
            control.onInterestSelected(item.getInterest());
        }
    }

    private void splitItemsByType(InterestListItem[] items) {
        categoryItems = new ArrayList<InterestListItem>();
        brandItems = new ArrayList<InterestListItem>();

        // Each item goes to at most one list, so bookmark items appear in neither grid.
        for (InterestListItem item : items) {
            String itemType = item.getInterest().getType();
            if ("brand".equals(itemType)) {
                brandItems.add(item);
                continue;
            }

            if ("categorie".equals(itemType)) {
                categoryItems.add(item);
            }
        }
    }

    private ListViewAdapter createAdapter(String type) {
        // A type other than "brand" or "categorie" yields an empty adapter.
        ListViewAdapter adapter = new ListViewAdapter(this.getContext(), R.layout.ltk_suk_category_item, R.id.ltk_suk_category_item_text);
        if (type == "brand") {
            for (InterestListItem brandItem : brandItems) {
                adapter.add(brandItem);
            }

        } else if (type == "categorie") {
            for (InterestListItem categoryItem : categoryItems) {
                adapter.add(categoryItem);
            }
        }

        return adapter;
    }

    private View onCreateView() {
        LayoutInflater layoutInflater = (LayoutInflater) (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Inflated without a parent; initialize attaches the returned view with addView.
        View view = layoutInflater.inflate(R.layout.ltk_suk_add_interest_view, null);

        brandsLayout = (ExpandableColumnLayout) view.findViewById(R.id.ltk_suk_brands_gridview);
        categoriesLayout = (ExpandableColumnLayout) view.findViewById(R.id.ltk_suk_categories_gridview);
        suggestionBox = (AddInterestSuggestionBox) view.findViewById(R.id.ltk_suk_search_box_view);
        // The search box gets the control now, since its text changes and popup taps call it
        // directly.
        suggestionBox.setControl(control);
        setupLayouts();

        // When the keyboard reappears the current query is re-applied; when it hides, the
        // suggestion popup closes.
        this.setOnSoftKeyboardListener(new SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                suggestionBox.refreshQuery();
            }

            @Override
            public void onKeyboardHidden() {
                suggestionBox.hideSuggestions();
            }
        });

        return view;
    }
    
    void showInterests(Interest[] interests) {
    	suggestionBox.showInterests(interests);
    }

    public AddInterestControl getControl() {
        return control;
    }

    public void initialize(LTKContext context, LocationProvider provider) {
        // The control must exist before onCreateView, which reads it to fill the grids and to wire
        // the search box.
        control = new AddInterestControl(this.getContext(), context, provider);
        addView(onCreateView());
        // Search results are forwarded to the search box, which decides whether to show them.
        control.setSuggestionListener(new AddInterestControl.SuggestionListener() {
            @Override
            public void onSuggestionsFound(Interest[] interests) {
                showInterests(interests);
            }
        });
    }

    /**
     * Handle soft keyboard show and hide
     */
    private SoftKeyboardListener softKeyboardListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (softKeyboardListener != null) {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // getMeasuredHeight still holds the previous pass's height here because
            // super.onMeasure runs afterwards. For example, on a 1920-pixel-high screen the
            // threshold is 640: a previous height of 1800 and a new limit of 1000 give an offset
            // of 800 and a minOffset of 160, which reports the keyboard as shown. The reverse
            // change reports it as hidden.
            int currentHeight = getMeasuredHeight();
            int offset = currentHeight - maxHeight;
            int minOffset = Math.abs(offset) - WindowUtils.getScreenHeight(this.getContext()) / 3;
            // Only a change by more than a third of the screen calls a callback, so ordinary
            // relayouts without a keyboard change leave the suggestions alone.
            if (currentHeight > maxHeight && minOffset > 0) {
                softKeyboardListener.onKeyboardShown();
            } else if (maxHeight > currentHeight && minOffset > 0) {
                softKeyboardListener.onKeyboardHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    final void setOnSoftKeyboardListener(SoftKeyboardListener listener) {
        this.softKeyboardListener = listener;
    }

    interface SoftKeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
}
