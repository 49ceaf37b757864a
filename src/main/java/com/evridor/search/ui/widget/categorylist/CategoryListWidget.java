/*
 * Contract between the category list widget and its control, plus the CategoryItem enum listing
 * the six categories. Each constant overrides getCode, which gives the key used to look up that
 * category's quick search, and getText, which gives its label from string resources.
 */
package com.evridor.search.ui.widget.categorylist;

import android.content.Context;

import com.evridor.search.ui.R;
import com.evridor.search.ui.widget.Widget;

public interface CategoryListWidget extends Widget<CategoryListControl> {
    void hideListView();

    /**
     * Just set selection and clear results list.
     */
    void onCategorySelected(CategoryItem selectedCategory);

    void showListView();

    /**
     * Declaration order is All, Dining, Shopping, Attractions, Travel, Services, and values() and
     * ordinal() follow it. The tab order comes from CategoryListView's map instead.
     */
    public enum CategoryItem {
        All {
            @Override
            public String getCode() {
                // Codes are keys into the map from DataSourceManager.Interests. A code with no
                // entry there yields a null quick search.
                return "DD";
            }

            @Override
            public String getText(Context context) {
                return context.getString(R.string.ltk_suk_category_item_all);
            }
        },
        Dining{
            @Override
            public String getCode() {
                return "DDA";
            }

            @Override
            public String getText(Context context) {
                return context.getString(R.string.ltk_suk_category_item_dining);
            }
        },
        Shopping{
            @Override
            public String getCode() {
                return "DDB";
            }

            @Override
            public String getText(Context context) {
                return context.getString(R.string.ltk_suk_category_item_shopping);
            }
        },
        Attractions{
            @Override
            public String getCode() {
                return "DDC";
            }

            @Override
            public String getText(Context context) {
                return context.getString(R.string.ltk_suk_category_item_attractions);
            }
        },
        Travel{
            @Override
            public String getCode() {
                return "DDD";
            }

            @Override
            public String getText(Context context) {
                return context.getString(R.string.ltk_suk_category_item_travel);
            }
        },
        Services{
            @Override
            public String getCode() {
                return "DDE";
            }

            @Override
            public String getText(Context context) {
                return context.getString(R.string.ltk_suk_category_item_services);
            }
        };

        /**
         * All six constants override both methods, so none of them reaches these defaults.
         */
        public String getCode() {
            return "";
        }
        public String getText(Context context) {
            return "";
        }
    }
}
