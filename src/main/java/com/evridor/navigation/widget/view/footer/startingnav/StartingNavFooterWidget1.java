/*
 * Loading-style footer shown while navigation starts. It forwards style changes to the inherited
 * showAsFooter. When shown, it reports the end of its show animation to the presenter, which is
 * one of the two conditions for starting navigation.
 */
package com.evridor.navigation.widget.view.footer.startingnav;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.widget.view.footer.LoadingFooterWidget1;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class StartingNavFooterWidget1 extends LoadingFooterWidget1 implements
        StartingNavFooterPresenter.StartingNavFooterView {
    /**
     * Assigned through setStartingNavFooterPresenter and may still be null when the animation
     * ends.
     */
    private StartingNavFooterPresenter presenter;

    public StartingNavFooterWidget1(Context context) {
        super(context);
    }

    public StartingNavFooterWidget1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartingNavFooterWidget1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void styleChanged(boolean showAsFooter) {
        showAsFooter(showAsFooter);
    }

    @Override
    public void setStartingNavFooterPresenter(StartingNavFooterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        // The callback is skipped while no presenter is attached, so no animation-ended signal is
        // recorded in that case.
        super.show(new AnimatorHelper.AnimationCallback() {

            @Override
            public void onAnimationEnd() {
                if(presenter != null) {
                    presenter.notifyAnimationEnded();
                }
            }

            @Override
            public void onAnimationStart() {
                
            }
        });
    }
}
