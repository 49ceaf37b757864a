/*
 * Passes cards and photo positions to a PhotoFragment and shows or slides away a SlidingLayout,
 * tracking the last requested state in an open flag that isEmpty returns and the close animation
 * checks.
 */
package com.jalnetec.app.nexgen.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.ui.CardListView;
import com.jalnetec.app.nexgen.detail.PhotoFragment;
import com.jalnetec.app.nexgen.views.SlidingLayout;

public class SlidingSheetWrapper extends CardListView {
	
	private PhotoFragment presenter;
	private SlidingLayout slidingView;
	private boolean open = false;
	
	public SlidingSheetWrapper(PhotoFragment presenterFragment, final SlidingLayout slideView) {
		presenter = presenterFragment;
		slidingView = slideView;
	}
	
	/**
	 * Sets open, shows the layout with sliding turned off and calls closePanel(true).
	 */
	@Override
	public void clear() {
		open = true;
		slidingView.setVisibility(View.VISIBLE);
		slidingView.setSlidingEnabled(false);
		slidingView.closePanel(true);
	}

	@Override
	public void select(int cardIndex) {
		presenter.showPhoto(cardIndex);
	}

	@Override
	public void bindCard(Card card) {
		presenter.setCard(card);
	}

	/**
	 * Clears open before animating closed. The end callback hides the layout only if no clear ran
	 * meanwhile, so a clear during the animation leaves it visible.
	 */
	@Override
	public void refresh() {
		open = false;
		
        slidingView.animateClose(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!open) {
                    slidingView.setVisibility(View.INVISIBLE);
                }
            }
        });
	}

	@Override
	public boolean isEmpty() {
		return open;
	}


}
