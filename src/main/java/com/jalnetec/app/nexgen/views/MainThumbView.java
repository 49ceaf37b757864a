/*
 * Shows a four-page swipeable intro with a row of dot indicators and a skip link on every page.
 * setupPager inflates the layout into this view, attaches a MarqueeAdapter that holds the
 * pre-inflated pages, and connects page changes to updateIndicators. updateIndicators marks the
 * current dot white and the others gray. The skip text on each page calls onSkipClicked, which
 * forwards to the SkipListener if one is set. rebuildViews tears everything down and runs
 * setupPager again, restoring the page from currentPage.
 */
package com.jalnetec.app.nexgen.views;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvedor.Generic.R;

public class MainThumbView extends FrameLayout {
    /**
     * Must match the four indicator ids and the four page layouts, because the arrays in
     * setupPager and in the adapter are both sized by it.
     */
    private static final int PAGE_COUNT = 4;
    /**
     * Updated from onPageScrolled, so during a swipe it holds the page at the left edge. It keeps
     * its value through rebuildViews.
     */
    private int currentPage = 0;
    private ImageView[] indicators;
    private SkipListener skipListener;

    public MainThumbView(Context context) {
        super(context);
        setupPager();
    }

    private void setupPager() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_thumb_layout, this, true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.marqueePager);
        viewPager.setAdapter(new MarqueeAdapter(getContext()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

        });

        // On the first run this is page 0. After rebuildViews, the new pager returns to the page
        // that onPageScrolled last reported.
        viewPager.setCurrentItem(currentPage);

        indicators = new ImageView[PAGE_COUNT];
        indicators[0] = (ImageView) findViewById(R.id.indicatorImg1);
        indicators[1] = (ImageView) findViewById(R.id.indicatorImg2);
        indicators[2] = (ImageView) findViewById(R.id.indicatorImg3);
        indicators[3] = (ImageView) findViewById(R.id.indicatorImg4);

        updateIndicators(currentPage);
    }

    /**
     * A position outside 0 to 3 leaves every dot gray.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < PAGE_COUNT; i++) {
            indicators[i]
                    .setImageResource((i == position) ? R.drawable.ftt_marquee_white_dot
                            : R.drawable.ftt_marquee_gray_dot);
        }
    }

    private void onSkipClicked() {
        if (skipListener != null) {
            skipListener.onSkip();
        }
    }

    /**
     * Clears the current indicator row and inflated layout and reruns setup. currentPage is not
     * reset.
     */
    public void rebuildViews(Configuration configuration) {
        ((LinearLayout) indicators[0].getParent()).removeAllViews();
        // The indicator row was emptied through the parent of the first dot. Removing all children
        // here drops the inflated layout, so setupPager inflates a fresh copy with new indicators.
        removeAllViews();
        setupPager();
    }

    public void setOnSkipListener(SkipListener listener) {
        this.skipListener = listener;
    }

    public interface SkipListener {
        public void onSkip();
    }

    /**
     * Serves the pages that were inflated once in the constructor. As the pager scrolls, the same
     * view objects are added and removed rather than inflated again.
     */
    private class MarqueeAdapter extends PagerAdapter {

        private View[] pageViews;
        private Context context;

        public MarqueeAdapter(Context context) {
            this.context = context;
            inflatePages();
        }

        private void inflatePages() {
            // The pages are inflated with no parent, and instantiateItem attaches them to the
            // pager later. Each page layout must contain a TextView with the id skip, because its
            // click listener is set on the lookup result directly.
            pageViews = new View[PAGE_COUNT];
            pageViews[0] = LayoutInflater.from(context).inflate(
                    R.layout.ftt_marquee_explore_view, null);
            pageViews[1] = LayoutInflater.from(context).inflate(
                    R.layout.ftt_marquee_gas_view, null);
            pageViews[2] = LayoutInflater.from(context).inflate(
                    R.layout.ftt_marquee_weather_view, null);
            pageViews[3] = LayoutInflater.from(context).inflate(
                    R.layout.ftt_marquee_roadside_view, null);
            ((TextView) pageViews[0].findViewById(R.id.skip)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSkipClicked();
                }

            });
            ((TextView) pageViews[1].findViewById(R.id.skip)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSkipClicked();
                }

            });
            ((TextView) pageViews[2].findViewById(R.id.skip)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSkipClicked();
                }

            });
            ((TextView) pageViews[3].findViewById(R.id.skip)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSkipClicked();
                }

            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object, so it is removed here and added again by
            // instantiateItem when it is needed.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pageViews[position];
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view as its key.
            return view == object;
        }
    }
}
