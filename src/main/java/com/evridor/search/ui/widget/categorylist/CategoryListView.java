/*
 * A FrameLayout that shows a row of category tabs above a result list. It must be set up with
 * initialize before use, and getControl throws until then. initialize inflates the layout, builds
 * the SearchListView and CategoryListControl, creates an ordered category map and fills the tab
 * row. Tab clicks go to the control, which calls back onCategorySelected to restyle the tabs and
 * clear the list. The tab row is rebuilt when a layout pass sees the orientation has changed.
 * showListView and hideListView slide the result container in and out and record that in
 * listShown.
 */
package com.evridor.search.ui.widget.categorylist;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.widget.searchlist2.SearchListView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class CategoryListView extends FrameLayout implements CategoryListWidget {

    private CategoryListControl control;

    private ViewGroup categoryContainer;
    private ViewGroup resultContainer;

    private SearchListView searchListView;

    private Context mContext;

    /**
     * Changed only by showListView and hideListView, at the moment the animation starts rather
     * than when it ends.
     */
    private boolean listShown;
    private LTKContext ltkContext;
    private LocationProvider locationProvider;

    /**
     * The keys fix the tab order because a LinkedHashMap keeps insertion order. The values stay
     * null until populateCategories fills them with the inflated item views.
     */
    private Map<CategoryItem, View> categoryViews;

    /**
     * Reassigned in setSelectedCategory. populateCategories reads it to restore the highlight
     * after a rebuild.
     */
    private CategoryItem currentCategory = CategoryItem.All;

    public CategoryListView(Context context) {
        super(context);
    }

    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs ltkContext, locationProvider and mContext set first, because the list and the control
     * are built from them.
     */
    private void initViews() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with this view as the root attaches the layout and returns the root itself, so
        // rootView is this view.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.ltk_suk_search_category, this);
        categoryContainer = (ViewGroup)rootView.findViewById(R.id.ltk_suk_search_category);
        resultContainer = (ViewGroup)rootView.findViewById(R.id.ltk_suk_search_result);
        searchListView = (SearchListView)rootView.findViewById(R.id.ltk_suk_search_list);

        searchListView.initialize(ltkContext, locationProvider);

        control = new CategoryListControl(ltkContext, mContext, locationProvider, this);
    }

    /**
     * Rebuilds the tab row from scratch and replaces the views stored in categoryViews. Each tab
     * gets an equal share of the screen width. For example, a 1080 px screen with six categories
     * gives 180 px per tab. If the minimum dimension were 200 px, each tab would be 200 px, and
     * the row would be wider than the screen.
     */
    private void populateCategories() {
        categoryContainer.removeAllViews();

        // / calculate the item width. Since the category container spread all screen,
        // so we need calculate it for item width
        int width = WindowUtils.getScreenWidth(getContext()) / categoryViews.size();

        // if width less than min width, use min width.
        Resources resources = getResources();
        int minWidth = resources.getDimensionPixelSize(R.dimen.ltk_suk_category_width);
        if (width <= minWidth) {
            width = minWidth;
        }

        for (final Entry<CategoryItem, View> entry : categoryViews.entrySet()) {
            // The item is inflated without a parent, so its layout parameters are set by hand. The
            // tab is sized with width and fills the height.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_search_category_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);

            TextView textView = (TextView)view.findViewById(R.id.ltk_suk_category_item_text);
            textView.setText(entry.getKey().getText(mContext));

            // / set property for the current selection
            if (entry.getKey() == currentCategory) {
                view.findViewById(R.id.ltk_suk_category_item_symbol).setVisibility(View.VISIBLE);
                view.setBackgroundColor(getResources().getColor(R.color.ltk_suk_white));
            }

            // The click goes through the control, which calls back into onCategorySelected only
            // when the category actually changes.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    control.doSelectCategory(entry.getKey());
                }
            });

            categoryContainer.addView(view);

            // / store the view into map
            entry.setValue(view);
        }
    }

    /**
     * Reached through the control's call to onCategorySelected. It needs categoryViews to have
     * been filled by populateCategories; otherwise get returns null and the calls on the view
     * fail.
     */
    private void setSelectedCategory(CategoryItem selectedCategory) {

        // / reset all selection to default status
        for (Entry<CategoryItem, View> entry : categoryViews.entrySet()) {
            entry.getValue().findViewById(R.id.ltk_suk_category_item_symbol).setVisibility(View.INVISIBLE);
            entry.getValue().setBackgroundColor(getResources().getColor(R.color.ltk_suk_category_bg));
        }

        // / set the selected category to selected status
        currentCategory = selectedCategory;
        View view = categoryViews.get(selectedCategory);
        view.findViewById(R.id.ltk_suk_category_item_symbol).setVisibility(View.VISIBLE);
        view.setBackgroundColor(getResources().getColor(R.color.ltk_suk_white));

        // Clears the old results and turns off the load-more indicator, so the old results are not
        // shown while the new category's search runs.
        if (searchListView != null) {
            searchListView.setCurrentCategory(selectedCategory);
            searchListView.setLoadingMoreIndicatorEnabled(false);
            searchListView.getListAdapter().clear();
            searchListView.getListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public CategoryListControl getControl() {
        // control stays null until initialize has run initViews.
        if (control == null) {
            throw new IllegalStateException("Can't use widget before initialize it!");
        }
        return control;
    }

    public SearchListView getSearchListView() {
        return this.searchListView;
    }

    @Override
    public void hideListView() {
        // Slides the container down by its own height, read at call time. If the container has not
        // been laid out yet, the height is 0 and the container does not move.
        resultContainer.animate().translationY(resultContainer.getHeight());
        listShown = false;
    }

    @Override
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;

        mContext = getContext();

        initViews();

        // Built after initViews, so nothing in initViews may read categoryViews. The tab order is
        // All, Dining, Shopping, Services, Attractions, Travel, which differs from the enum's
        // declaration order.
        categoryViews = new LinkedHashMap<CategoryItem, View>() {
            private static final long serialVersionUID = 1L;
            {

                put(CategoryItem.All, null);
                put(CategoryItem.Dining, null);

                put(CategoryItem.Shopping, null);
                put(CategoryItem.Services, null);
                put(CategoryItem.Attractions, null);
                put(CategoryItem.Travel, null);

            }
        };
        // Global layout events fire often. Comparing against the stored orientation limits
        // rebuilds to real rotations. lastOrientation starts from the orientation at the moment
        // the listener is registered.
        categoryContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastOrientation = mContext.getResources().getConfiguration().orientation;

            @Override
            public void onGlobalLayout() {
                int currentOrientation = mContext.getResources().getConfiguration().orientation;
                if (lastOrientation != currentOrientation) {
                    populateCategories();
                }
                lastOrientation = currentOrientation;
            }
        });

        // Initial fill. Later fills come only from orientation changes.
        populateCategories();
    }

    public boolean isListShown() {
        return listShown;
    }

    @Override
    public void onCategorySelected(CategoryItem selectedCategory) {
        setSelectedCategory(selectedCategory);
    }

    @Override
    public void showListView() {
        // A translation of 0 returns the container to its laid-out position.
        resultContainer.animate().translationY(0);
        listShown = true;
    }
}
