/*
 * Extends ListView with a load-more footer. When loading more is enabled, reaching the last row by
 * scrolling or by an upward fling calls onOverScrollDown, which puts a progress view into a footer
 * container. setLoadingMoreError swaps the progress bar for an error text and a retry button, and
 * retry goes back through onOverScrollDown. Each constructor runs init, which builds the footer
 * and installs the internal scroll listener and fling detector. Nothing shows until
 * setLoadingMoreIndicatorEnabled(true) is called.
 */
package com.evridor.search.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evridor.search.ui.R;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.internal.utils.WindowUtils;

public class SUKListView extends ListView {

    private FrameLayout footerContainer;

    private View loadingView;

    private TextView errorText;

    private View errorContainer;

    private ProgressBar loadingProgress;

    /**
     * IDLE - 1 means no scroll state change has been reported yet; onScroll ignores calls until
     * one arrives, so calls made before any scroll state change do not reach onOverScrollDown.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE - 1;

    /**
     * Checked by the scroll, fling and retry paths, and by onOverScrollDown before it shows the
     * loading view.
     */
    private boolean loadingMoreEnabled = false;

    private View retryButton;

    /**
     * onScrollStateChanged is called only when the state changes, while onScroll is called
     * continuously, so this flag tells whether the overscroll event has already been fired.
     */
    private boolean overScrolled = false;

    private OnScrollListener internalScrollListener = new OnScrollListener() {
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            if (totalItemCount == 0 || !loadingMoreEnabled) {
                return;
            }

            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE - 1) {
                // initialized.
                return;
            }

            // The last row is on screen when first + visible equals total, e.g. 12 + 8 = 20.
            // onOverScrollDown then fires once, and overScrolled blocks repeats until the sum
            // drops below total again.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                // we have reached the last item.
                if (!overScrolled) {
                    onOverScrollDown();
                    overScrolled = true;
                }
            } else {
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    overScrolled = false;
                }
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            SUKListView.this.scrollState = scrollState;
        }
    };

    private void init() {
        // Calls the super method so the internal listener is installed directly and not wrapped by
        // this class's override.
        super.setOnScrollListener(internalScrollListener);

        if (footerContainer == null) {
            initFooterView();
        }

        final GestureDetector gestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {

                        if (e1 == null || e2 == null || !loadingMoreEnabled) {
                            return false;
                        }

                        ListAdapter adapter = getAdapter();
                        if (adapter == null) {
                            return false;
                        }
                        int count = adapter.getCount();
                        // Start y minus end y is the upward travel, and velocityY is negative for
                        // an upward fling. For example, moving from 800 to 500 at -2000 gives 300
                        // > -2000, so an upward fling with the last row visible makes the touch
                        // listener call onOverScrollDown.
                        if (e1.getY() - e2.getY() > velocityY) {
                            if (getLastVisiblePosition() >= count - 1) {
                                if (!overScrolled) {
                                    return true;
                                }
                            }
                        }

                        return false;
                    }

                });
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    onOverScrollDown();
                }
                // Do not consume the touch event here, else it would impact some function of
                // ListView such as listView item.
                return false;
            }
        });
    }

    public SUKListView(Context context) {
        super(context);

        init();
    }

    public SUKListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SUKListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Null means loading: the progress bar shows and the error block hides, and any text does the
     * reverse. It then scrolls to the last adapter position and 100 dp further to bring the footer
     * into view, so an adapter must be set.
     */
    private void showErrorMessage(String errorMessage) {
        errorContainer.setVisibility(errorMessage != null ? View.VISIBLE : View.GONE);
        loadingProgress.setVisibility(errorMessage == null ? View.VISIBLE : View.GONE);

        errorText.setText(errorMessage);

        /**
         * Promote the error message to be seen by users.
         */
        smoothScrollToPosition(getAdapter().getCount() - 1);
        smoothScrollBy(WindowUtils.dip2px(getContext(), 100), 0);
    }

    private void initFooterView() {
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_loading_item, null);
        errorText = (TextView) loadingView.findViewById(R.id.ltk_suk_error_txt);
        errorContainer = loadingView.findViewById(R.id.ltk_suk_error_container);
        loadingProgress = (ProgressBar) loadingView.findViewById(R.id.ltk_suk_loading_progress);

        retryButton = loadingView.findViewById(R.id.ltk_suk_btn_retry);
        retryButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Retry does nothing while loading more is off; otherwise the footer returns to
                // progress and onOverScrollDown runs again.
                if (!loadingMoreEnabled) {
                    return;
                }
                showErrorMessage(null);
                onOverScrollDown();
            }
        });

        // The empty container is the real footer, so the loading view can be swapped in and out
        // without changing the list's footers.
        footerContainer = new FrameLayout(getContext());
        addFooterView(footerContainer);
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Resets the footer to its progress state and adds the loading view only when loading more is
     * enabled; overScrolled is left unchanged.
     */
    protected void onOverScrollDown() {
        showErrorMessage(null);

        footerContainer.removeAllViews();
        if (loadingMoreEnabled) {
            footerContainer.addView(loadingView);
        }
    }

    public void setLoadingMoreError(SearchException errorInfo) {
        showErrorMessage(SearchException.getReadableErrorMsg(getContext(), errorInfo));
    }

    public void setLoadingMoreError(String errorInfo) {
        showErrorMessage(errorInfo);
    }

    /**
     * The footer is always emptied. Enabling also removes and re-adds the container, so it ends up
     * after any footer added since.
     */
    public void setLoadingMoreIndicatorEnabled(boolean enable) {
        loadingMoreEnabled = enable;

        footerContainer.removeAllViews();

        if (loadingMoreEnabled) {
            removeFooterView(footerContainer);
            addFooterView(footerContainer);
        }
    }

    @Override
    public void setOnScrollListener(final OnScrollListener outterListener) {
        // Wraps the caller's listener so load-more detection keeps running. The internal listener
        // runs first, and outterListener must not be null.
        super.setOnScrollListener(new OnScrollListener() {

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                internalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
                outterListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                internalScrollListener.onScrollStateChanged(view, scrollState);
                outterListener.onScrollStateChanged(view, scrollState);
            }
        });

    }
}
