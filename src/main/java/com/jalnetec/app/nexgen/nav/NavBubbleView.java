/*
 * Shows a place label as a floating child of a given parent view, placed so its bottom edge is
 * centred on a screen anchor. show adds the view and waits for a pre-draw pass to learn its size
 * before animating it in; update moves it at once; hide animates it out and then detaches it;
 * remove detaches it immediately. The shown flag and the anchor are shared by all of these, and
 * view changes are posted to the main thread.
 */
package com.jalnetec.app.nexgen.nav;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evridor.common.data.Place;
import com.evridor.common.util.LocationUtils;
import evridor.sdk.StringUtil2;
import com.evridor.map3d.model.Bubble;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.alvedor.Generic.R;

import java.util.ArrayList;
import java.util.List;

public class NavBubbleView extends FrameLayout implements Bubble {

	/**
	 * Last point given to show or update, in parent coordinates; showAtAnchor passes all three
	 * values back into show.
	 */
	private class Anchor {
		float x;
		float y;
		int type;
	}

	private ViewGroup parent;
	private TextView titleView;
	private TextView addressLine1View;
	private TextView addressLine2View;

	/**
	 * Size cached at the last pre-draw or update pass; isOutOfBounds and hide read these cached
	 * values, which stay zero until the first measurement.
	 */
	private int width;
	private int height;

	/**
	 * halfWidth is half the width while halfHeight holds the full height, so subtracting both from
	 * an anchor centres the bubble's bottom edge on it.
	 */
	private int halfWidth;
	private int halfHeight;

	private boolean shown;

	private Anchor anchor = new Anchor();

	/**
	 * Unregisters itself first, so it runs once per show rather than every frame. It then measures
	 * the view, recentres the map if the bubble would spill past the parent, and schedules the
	 * entry animation.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			width = getWidth();
			height = getHeight();
			halfWidth = width / 2;
			halfHeight = height;

			if (isOutOfBounds(anchor.x, anchor.y)) {
				SearchActionHandler.getInstance().getCallbacks()
						.centerMapAt((int) anchor.x, (int) anchor.y);
				// Example: in a 1080x1920 parent the fallback anchor becomes x 540 and y
				// 1920*0.65-102.96 = 1145.04.
				anchor.x = NavBubbleView.this.parent.getWidth() * 0.5f;
				anchor.y = NavBubbleView.this.parent.getHeight() * 0.65f
						- 102.96f;
				anchor.type = anchor.type;
			}

			// After 300 ms the bubble is placed half its height low and slides up by half its
			// height while growing and fading in. With height 100 and anchor y 500 it moves from
			// 450 to 400, so its bottom edge ends at 500.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final float finalY = anchor.y - halfHeight + height / 2;
					setTranslationX(anchor.x - halfWidth);
					setTranslationY(finalY);
					animate().alpha(1f).scaleX(1f).scaleY(1f)
					        .translationY(finalY - height / 2)
					        .setInterpolator(new DecelerateInterpolator(2.5f))
					        .setDuration(300).start();
					animate().setListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {

						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				}
			}, 300);

			return true;
		}
	};

	private Handler handler;

	public NavBubbleView(ViewGroup parent, Context context) {
		this(parent, context, null);
	}

	public NavBubbleView(ViewGroup parent, Context context, AttributeSet attrs) {
		this(parent, context, attrs, 0);
	}

	public NavBubbleView(ViewGroup parent, Context context, AttributeSet attrs,
	        int defStyle) {
		super(context, attrs, defStyle);
		this.parent = parent;

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.nav_bubble, null);
		addView(v);

		titleView = (TextView) findViewById(R.id.title);
		addressLine1View = (TextView) findViewById(R.id.address_line1);
		addressLine2View = (TextView) findViewById(R.id.address_line2);

		// Handler on the main looper, so the posted view work runs on the main thread whichever
		// thread calls show, hide, update or remove.
		handler = new Handler(context.getMainLooper());

		// Starts collapsed and transparent so the first show grows from nothing.
		setScaleX(0);
		setScaleY(0);
		setAlpha(0f);
	}

	/**
	 * Treats the bubble as a box with its left edge at x minus halfWidth and its top at y minus
	 * halfHeight; any edge past the parent counts. For example, width 200 at x 50 gives a left
	 * edge of -50.
	 */
	private boolean isOutOfBounds(float x, float y) {
		if (x - halfWidth < 0 || x - halfWidth + width > parent.getWidth()) {
			return true;
		}

		if (y - halfHeight < 0 || y - halfHeight + height > parent.getHeight()) {
			return true;
		}

		return false;
	}

	private boolean isAttached() {
		// Identity scan of the parent's children, so that show never adds the view twice.
		for (int i = 0, l = parent.getChildCount(); i < l; i++) {
			View child = parent.getChildAt(i);
			if (child == this) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A bubble that was hidden and then moved by update reappears at the newer point.
	 */
	public void showAtAnchor() {
		show(anchor.x, anchor.y, anchor.type);
	}

	public boolean isShowing() {
		return shown;
	}

	/**
	 * Clears shown at once, so a second hide is ignored. The end callback removes the view only if
	 * no show arrived during the fade.
	 */
	@Override
	public void hide() {
		if (!shown) {
			return;
		}

		shown = false;

		handler.post(new Runnable() {
			@Override
			public void run() {
				float finalY = NavBubbleView.this.anchor.y - halfHeight;
				animate().alpha(0f).scaleX(0f).scaleY(0f)
				        .translationY(finalY + height / 2)
				        .setInterpolator(new DecelerateInterpolator(2.5f))
				        .setDuration(300).start();
				animate().setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (!shown) {
							parent.removeView(NavBubbleView.this);
							setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			}
		});

	}

	/**
	 * Detaches without animation and without checking shown.
	 */
	@Override
	public void remove() {
		shown = false;

		handler.post(new Runnable() {
			@Override
			public void run() {
				parent.removeView(NavBubbleView.this);
				setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Collects up to three lines: the name if it is non-empty, then the address split at its first
	 * newline. The first line fills the title and the rest fill the address rows; with no lines
	 * the title keeps its old text.
	 */
	public void setPlace(Place place) {
		List<String> lines = new ArrayList<String>();

		if (place != null) {
			if (!StringUtil2.isEmpty(place.getName())) {
				lines.add(place.getName());
			}

			if (place.getLocation() != null) {
				String address = LocationUtils.formatLocation(place
				        .getLocation());
				if (StringUtil2.isEmpty(address)) {
					address = LocationUtils.formatLocation(place.getLocation(),
					        false);
				}

				// Split address into 2 lines
				int index = address.indexOf("\n");
				// No newline, a leading newline (index 0) or a trailing newline keeps the address
				// whole; "12 Main St", newline, "Springfield" becomes two lines.
				if (index < 1 || index >= address.length() - 1) {
					lines.add(address);
				} else {
					lines.add(address.substring(0, index)); // Load address line
					                                        // 1
					lines.add(address.substring(index + 1));// Load address line
					                                        // 2
				}
			}
		}

		// Load new text or hide the text field
		if (lines.size() > 0) {
			titleView.setText(lines.get(0));
		}

		if (lines.size() > 1) {
			addressLine1View.setVisibility(View.VISIBLE);
			addressLine1View.setText(lines.get(1));
		} else {
			addressLine1View.setVisibility(View.GONE);
		}

		if (lines.size() > 2) {
			addressLine2View.setVisibility(View.VISIBLE);
			addressLine2View.setText(lines.get(2));
		} else {
			addressLine2View.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignored while shown. Otherwise it inserts the view at child index 1 with wrap-content size
	 * if it is absent, and leaves placement to the pre-draw pass, once the size is known.
	 */
	@Override
	public void show(float x, float y, int anchor) {
		if (shown) {
			return;
		}

		shown = true;

		this.anchor.x = x;
		this.anchor.y = y;
		this.anchor.type = anchor;

		if (!isAttached()) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
			        ViewGroup.LayoutParams.WRAP_CONTENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
			parent.addView(this, 1, lp);
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				getViewTreeObserver().addOnPreDrawListener(preDrawListener);
				setVisibility(View.VISIBLE);
				invalidate();
			}
		});
	}

	@Override
	public void update(final float x, final float y, int anchor) {

		// The anchor is saved even when hidden, for showAtAnchor. When shown, the bubble jumps
		// without animation: width 200 and height 100 at 300,500 gives translation 200,400.
		this.anchor.x = x;
		this.anchor.y = y;
		this.anchor.type = anchor;

		if (!shown) {
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				width = getWidth();
				height = getHeight();
				halfWidth = width / 2;
				halfHeight = height;
				setTranslationX(x - halfWidth);
				setTranslationY(y - halfHeight);
				setVisibility(View.VISIBLE);
				invalidate();
			}
		});
	}
}
