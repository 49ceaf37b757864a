/*
 * Builds a category selector view and forwards its events to the NavigationScreen returned by
 * SearchActionHandler. The fragment is marked as retained so the same instance survives activity
 * re-creation, while onCreateView still builds a fresh view each time. Choosing an interest or
 * quick search, or dismissing the view, calls onCategorySelected. A search request calls
 * onCategorySearchRequested, and the other events are ignored. Each listener fetches the callbacks
 * again when its event fires, rather than holding the parent captured during view creation.
 */
package com.jalnetec.app.nexgen.detail;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.explore.CategorySelectorControl;
import com.evridor.search.ui.widget.explore.CategorySelectorView;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

/**
 * This is the fragment to provide category selector view
 */
public class CategorySelectorFragment extends Fragment {
	/**
	 * Public no-argument constructor, which the framework needs to re-create the fragment.
	 */
	public CategorySelectorFragment() {
	}

	/**
	 * The Context argument is ignored.
	 */
	public CategorySelectorFragment(Context c) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance is kept across configuration changes, but its view is still
		// destroyed and rebuilt through onCreateView.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A new view is made on every call, and the inflater and container are unused.
		CategorySelectorView categorySelectorView = new CategorySelectorView(getActivity());
		NavigationScreen parent = SearchActionHandler.getInstance().getCallbacks();
		categorySelectorView.initialize(parent.getSearchContext(), parent.getSearchConfig());
        // The selected arrays are ignored, and both kinds of selection lead to onCategorySelected.
        categorySelectorView.getControl().setOnInterestSelectedListener(new OnInterestSelectedListener() {
            
            @Override
            public void onQuickSearchSelected(QuickSearch[] interests) { 
                SearchActionHandler.getInstance().getCallbacks().onCategorySelected();
            }
            
            @Override
            public void onInterestSelected(Interest[] interests) {
                SearchActionHandler.getInstance().getCallbacks().onCategorySelected();
            }
        });
        categorySelectorView.getControl().setOnViewEventListener(new CategorySelectorControl.OnCategorySelectorViewEventListener() {
            
            public void onSearchRequested() {
                SearchActionHandler.getInstance().getCallbacks().onCategorySearchRequested();
            }
            
            // Quick-search clicks, the left arrow, cancel and the add button are accepted here and
            // deliberately do nothing.
            @Override
            public void onQuickSearchClick(QuickSearch quickSearch) {}
            
            @Override
            public void onLeftArrowClick() {}
            
            // Dismissal sends the same notification as choosing a category.
            public void onDismiss() {
                SearchActionHandler.getInstance().getCallbacks().onCategorySelected();
            }
            
            public void onCancel() {}
            
            @Override
            public void onAddButtonClick() {}
        });
		return categorySelectorView;
	}
}
