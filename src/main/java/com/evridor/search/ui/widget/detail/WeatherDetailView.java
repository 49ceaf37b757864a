/*
 * Shows weather as swipeable pages in a ViewPager that this frame layout creates in initialize.
 * Each refresh reads the current WeatherPOI from the control and installs a fresh
 * ForecastPagerAdapter, or empties the pager when there is none. The adapter inflates each page on
 * first use and caches it by position. It then reapplies the side margins and the top padding held
 * by the outer view to every cached page, so setTopPadding and configuration changes reach pages
 * already built as well as later ones. viewPager exists only after initialize, so refresh,
 * setTopPadding and configuration changes need initialize to have run first.
 */
package com.evridor.search.ui.widget.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.WeatherPOI;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.views.SUKScrollView;
import com.evridor.search.ui.internal.utils.ViewUtils;

public class WeatherDetailView extends FrameLayout implements WeatherDetailWidget {
    private Context mContext;
    private WeatherDetailControl control;
    private ViewPager viewPager;
    /**
     * Height in pixels given to each page's top spacer. It is zero until setTopPadding is called
     * and is read again whenever a page is built.
     */
    private int topPadding = 0;

    public WeatherDetailView(Context context) {
        super(context);
    }

    public WeatherDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public WeatherDetailControl getControl() {
        return control;
    }

    @Override
    public void initialize(LTKContext ltkContext,
            LocationProvider locationProvider) {
        // The control is given this view as its widget; refresh reads the weather back from it.
        control = new WeatherDetailControl(ltkContext, this);

        mContext = getContext();

        setupPager();
    }

    private void setupPager() {
        viewPager = new ViewPager(mContext);
        addView(viewPager);
        // A null weather gives a three-page adapter, so the pager has pages before any data
        // arrives.
        viewPager.setAdapter(new ForecastPagerAdapter(null));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only pages already cached are updated here; pages built later get their margins when
        // instantiated.
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            ((ForecastPagerAdapter)pagerAdapter).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void refresh() {
        WeatherPOI weatherPOI = control.getWeather();
        if (weatherPOI == null) {
            // Detaching the adapter and removing the pager's children leaves it empty until
            // weather is available again.
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            return;
        }

        // A new adapter starts with an empty page cache, so every page is rebuilt from the new
        // weather.
        ForecastPagerAdapter pagerAdapter = new ForecastPagerAdapter(weatherPOI);
        viewPager.setAdapter(pagerAdapter);
    }

    public void setTopPadding(int topPadding) {
        // Stored first so pages built later also use it, not just the cached pages updated below.
        this.topPadding = topPadding;

        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            ((ForecastPagerAdapter)pagerAdapter).applyTopPadding();
        }
    }

    private class ForecastPagerAdapter extends PagerAdapter {

        /**
         * Pages keyed by pager position. destroyItem takes a page out of the pager but leaves it
         * in this cache, so instantiateItem reattaches it instead of inflating it again.
         */
        SparseArray<View> views;

        WeatherPOI weather;

        ForecastPagerAdapter(WeatherPOI weather) {
            this.weather = weather;

            if (weather == null) {
                views = new SparseArray(3);
            } else {
                // Capacity matches getCount, which is the forecast count plus one.
                views = new SparseArray(
                        weather.getWeatherPlace().getWeatherForecastCount() + 1);
            }
        }

        void applyTopPadding() {
            // Looks up keys 0 through size minus one; every page's layout must contain the top
            // spacer view.
            int count = views.size();

            for (int i = 0; i < count; i++) {
                View view = views.get(i);

                View topEmptyView = view.findViewById(R.id.ltk_suk_top_empty_space);

                ViewGroup.LayoutParams params = topEmptyView.getLayoutParams();
                params.height = topPadding;
                topEmptyView.setLayoutParams(params);
            }
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int id, Object object) {
            viewGroup.removeView((View)object);
        }

        @Override
        public int getCount() {
            if (weather == null) {
                return 3;
            }

            // For example, a place with 5 forecasts gives 6 pages.
            return weather.getWeatherPlace().getWeatherForecastCount() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int id) {
            // A cached page is reattached as it is; populating and scroll binding run only for new
            // pages.
            View newView = views.get(id);

            if (newView != null) {
                viewGroup.addView(newView);
                return newView;
            }

            // Inflated without a parent because the ViewPager adds it below.
            newView = LayoutInflater.from(mContext).inflate(
                    R.layout.ltk_suk_weather_detail, null);
            populateDetail(newView, id);

            // Caching and adding come before the calls below because those walk the cache, so the
            // new page gets its margins and top padding too.
            views.put(id, newView);
            viewGroup.addView(newView);

            bindScrollFade(newView);
            onConfigurationChanged(mContext.getResources().getConfiguration());
            applyTopPadding();

            TextView mWeatherPlaceTextView = (TextView)newView
                    .findViewById(R.id.ltk_suk_weather_place);

            TextView mWeatherDateTextView = (TextView)newView
                    .findViewById(R.id.ltk_suk_weather_date);

            TextView mCurrentDegreeTextView = (TextView)newView
                    .findViewById(R.id.ltk_suk_current_degree);

            TextView mHiDegreeTextView = (TextView)newView
                    .findViewById(R.id.ltk_suk_highest_degree);

            TextView mLowDegreeTextView = (TextView)newView
                    .findViewById(R.id.ltk_suk_lowest_degree);

            TextView mWeatherDesc = (TextView)newView
                    .findViewById(R.id.ltk_suk_weather_desc);

            ImageView mWeatherImage = (ImageView)newView
                    .findViewById(R.id.ltk_suk_weather_icon);

            return newView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        void onConfigurationChanged(Configuration config) {
            // The side padding is read from the current resources, so a configuration change can
            // supply a different dimension. It is set as the left and right margin of each cached
            // page's container.
            int padding = (int)getResources()
                    .getDimension(R.dimen.ltk_suk_detail_side_padding);
            int count = views.size();
            for (int index = 0; index < count; index++) {
                View currentDetailView = views.get(index);
                View container = currentDetailView.findViewById(R.id.ltk_suk_detail_container);

                ViewUtils.setLeftMargin(container, padding);
                ViewUtils.setRightMargin(container, padding);
            }
        }

        private void populateDetail(View parent, int id) {
            final GridLayout gridLayout = (GridLayout)parent
                    .findViewById(R.id.ltk_suk_weather_detail_container);

            gridLayout.removeAllViews();

            // Portrait uses 2 columns and 3 rows, and other orientations use 3 columns and 2 rows,
            // so either way the grid holds exactly the 6 cells added below.
            int columnCount = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;

            int rowCount = columnCount == 2 ? 3 : 2;

            gridLayout.setColumnCount(columnCount);

            for (int i = 0; i < 6; i++) {
                final int columns = columnCount;
                final int rows = rowCount;
                final TextView textView = new TextView(mContext);
                textView.setText(Html.fromHtml("<font color=#C0C0C0 size=16>PRECIPITATION</font><br/><font color=#222222>20%</font>"));

                // Cell sizes depend on the grid's measured size, which is known only after layout,
                // so adding each cell is posted to run later.
                gridLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        // For example, in portrait a grid measured 600 wide and 920 high with 10
                        // padding top and bottom gives cells of 300 by 300.
                        int gridContainerHeight = gridLayout.getMeasuredHeight()
                                - gridLayout.getPaddingTop()
                                - gridLayout.getPaddingBottom();

                        gridLayout.addView(textView,
                                gridLayout.getMeasuredWidth() / columns,
                                gridContainerHeight / rows);
                    }
                });
            }

            // Only page 0 shows the forecast strip; every later page hides it and skips the rest.
            if (id > 0) {
                parent.findViewById(R.id.ltk_suk_weather_forecast_container)
                        .setVisibility(View.GONE);
                return;
            }

            // weather forecast
            View weatherForecast = parent
                    .findViewById(R.id.ltk_suk_weather_forecast_container);
            weatherForecast.setVisibility(View.VISIBLE);
            // Tapping the strip moves the pager to page 1.
            weatherForecast.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(1);
                }
            });

            ViewGroup iconContainer = (ViewGroup)parent
                    .findViewById(R.id.ltk_suk_weather_forecast_icon_container);
            ViewGroup infoContainer = (ViewGroup)parent
                    .findViewById(R.id.ltk_suk_weather_forecast_info_container);

            // Both containers are cleared first so the strip holds exactly 7 entries.
            iconContainer.removeAllViews();

            for (int i = 0; i < 7; i++) {
                ImageView weatherImageView = new ImageView(mContext);
                weatherImageView.setImageResource(R.drawable.ltk_suk_weathericon_sunny);
                // Adding first makes the container create its default layout params. The cast that
                // follows then sets weight 1 on them, which relies on the container being a
                // LinearLayout, so the 7 icons share its width equally.
                iconContainer.addView(weatherImageView);
                ((LinearLayout.LayoutParams)weatherImageView
                        .getLayoutParams()).weight = 1;
            }

            infoContainer.removeAllViews();

            for (int i = 0; i < 7; i++) {
                TextView infoTextView = new TextView(mContext);
                infoTextView
                        .setText(Html
                                .fromHtml("<font color=#222222 size=16>Tue</font><br/><br/><font color=#B0B0B0>78</font><br/><font color=#666666>45</font>"));
                // Each text column fills the container and gets weight 1 like the icons, so text
                // and icons line up in 7 equal columns.
                infoContainer.addView(infoTextView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                ((LinearLayout.LayoutParams)infoTextView
                        .getLayoutParams()).weight = 1;
                infoTextView.setGravity(Gravity.CENTER);
            }
        }

        private void bindScrollFade(View parent) {
            final View mainContainer = parent.findViewById(R.id.ltk_suk_main_container);
            SUKScrollView scrollView = (SUKScrollView)parent.findViewById(R.id.ltk_suk_detail_scroller);
            // mutate gives this page its own drawable state, so changing the alpha does not affect
            // other users of the same background resource.
            final Drawable background = mainContainer.getBackground().mutate();

            SUKScrollView.OnScrollListener listener = new SUKScrollView.OnScrollListener() {

                @Override
                public void onScroll(int scrollX, int scrollY, int oldX,
                        int oldY) {
                    // Negative scroll counts as 0 and values above 255 are capped, so the alpha
                    // follows scrollY pixel for pixel: scrollY 100 gives alpha 100, and 400 gives
                    // 255.
                    int delta = scrollY <= 0 ? 0 : scrollY;
                    int alpha = delta > 255 ? 255 : delta;
                    background.setAlpha(alpha);
                    mainContainer.setBackgroundDrawable(background);
                }
            };

            scrollView.addOnScrollListener(listener);

            // Running the listener once at scroll 0 sets alpha 0, so the background starts fully
            // transparent.
            listener.onScroll(0, 0, 0, 0);
        }
    }
}
