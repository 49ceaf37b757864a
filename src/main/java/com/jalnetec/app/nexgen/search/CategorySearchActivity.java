/*
 * Shows a category search view and returns control to the caller once an interest or quick search
 * is chosen. A choice sets the EXTRA_IS_FINISH flag on the launching intent and returns it as an
 * OK result, which lets CategorySelectorActivity close as well.
 */
package com.jalnetec.app.nexgen.search;

import android.content.Intent;
import android.os.Bundle;

import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.explore.CategorySearchControl;
import com.evridor.search.ui.widget.explore.CategorySearchView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.resources.AppContext;

public class CategorySearchActivity extends BaseActivity {
    private CategorySearchView searchView;

    /**
     * Key of the boolean result extra that CategorySelectorActivity reads in onActivityResult.
     */
    public static final String EXTRA_IS_FINISH = "IS_FINISH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning without finishing leaves searchView null; onBackPressed allows for that case.
        if (!new PermissionChecker(this).hasLocationAndPhonePermissions()) {
            return;
        }

        searchView = new CategorySearchView(getApplicationContext());

        searchView.initialize(
            AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());

        setContentView(searchView);

        searchView.getControl().setOnViewEventListener(
                new CategorySearchControl.OnCategorySearchViewEventListener() {
                    @Override
                    public void onLeftArrowSelected() {
                        finish();
                    }
                });

        // Both kinds of selection end the screen the same way; the selected arrays themselves are
        // not used here.
        searchView.getControl().setOnInterestSelectedListener(new OnInterestSelectedListener() {

            @Override
            public void onInterestSelected(Interest[] interests) {
                finishWithResult();
            }

            @Override
            public void onQuickSearchSelected(QuickSearch[] quickSearches) {
                finishWithResult();
            }

        });
    }

    private void finishWithResult() {
        // The launching intent is reused as the result, so the caller gets back its own extras
        // plus the finish flag.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_IS_FINISH, true);
        setResult(RESULT_OK,intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        // A back press first tries to dismiss the suggestion list and finishes only when nothing
        // was dismissed or the view was never built.
        if (searchView == null || !searchView.dismissSuggestionList()) {
            finish();
        }

        return;
    }

}
