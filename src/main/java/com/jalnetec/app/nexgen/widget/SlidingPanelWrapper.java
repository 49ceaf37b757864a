/*
 * Passes cards to a GalleryFragment and shows or slides away a SlidingLayout. One open flag,
 * shared by hide, clearCard and the close animation's end callback, records which state was last
 * asked for.
 */
package com.jalnetec.app.nexgen.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.ui.CardView;
import com.jalnetec.app.nexgen.detail.GalleryFragment;
import com.jalnetec.app.nexgen.views.SlidingLayout;

/**
 * CardView over a SlidingLayout. isVisible reports the open flag, not the view's visibility.
 */
public class SlidingPanelWrapper extends CardView {
	
	private boolean open = false;
	private SlidingLayout slidingView;
	private GalleryFragment presenter;
	
	public SlidingPanelWrapper(GalleryFragment presenterFragment, final SlidingLayout slidableView) {
		presenter = presenterFragment;
		slidingView = slidableView;
	}
	
	/**
	 * Sets open and makes the layout visible, then turns sliding off and calls closePanel(true).
	 */
	@Override
	public void hide() {
		open = true;
		slidingView.setVisibility(View.VISIBLE);
		slidingView.setSlidingEnabled(false);
		slidingView.closePanel(true);
	}

	@Override
	public void setCard(Card card) {
		presenter.setCard(card);
	}

	/**
	 * Clears open before the close animation starts. The end callback checks the flag again, so a
	 * hide during the animation keeps the layout visible instead of hiding it afterwards.
	 */
	@Override
	public void clearCard() {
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
	public boolean isVisible() {
		return open;
	}

}
