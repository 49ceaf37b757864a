/*
 * Hosts a category selector view; its add button opens CategorySearchActivity for a result, and
 * the left arrow or a quick search click acts as back. When the search screen returns OK with
 * EXTRA_IS_FINISH set, this screen finishes too, so a completed search closes both screens.
 */
package com.jalnetec.app.nexgen.search;

import android.content.Intent;
import android.os.Bundle;

import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.widget.explore.CategorySelectorControl;
import com.evridor.search.ui.widget.explore.CategorySelectorView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.resources.AppContext;

public class CategorySelectorActivity extends BaseActivity {

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK is examined, for any request code; it expects data with extras, as
        // CategorySearchActivity sets in finishWithResult.
        switch (resultCode) {
            case RESULT_OK:
                Bundle extras = data.getExtras();
                boolean isFinish = extras.getBoolean(CategorySearchActivity.EXTRA_IS_FINISH);
                if (isFinish) {
                    finish();
                }
                break;

            case RESULT_CANCELED:
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning without finishing leaves the activity with no content view.
        if (!new PermissionChecker(this).hasLocationAndPhonePermissions()) {
            return;
        }

        CategorySelectorView categorySelectorView = new CategorySelectorView(getApplicationContext());

        categorySelectorView.initialize(
                AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        setContentView(categorySelectorView);

        categorySelectorView.getControl().setOnViewEventListener(
                new CategorySelectorControl.OnCategorySelectorViewEventListener() {
                    @Override
                    public void onAddButtonClick() {
                        // Started for a result so that the search screen's finish flag can also
                        // close this screen.
                        Intent intent = new Intent(CategorySelectorActivity.this, CategorySearchActivity.class);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onLeftArrowClick() {
                        onBackPressed();
                    }

                    // A quick search click is handled here like the left arrow: it only triggers
                    // back.
                    @Override
                    public void onQuickSearchClick(QuickSearch quickSearch) {
                        onBackPressed();
                    }
                });
    }

}
