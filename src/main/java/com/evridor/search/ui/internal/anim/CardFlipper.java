/*
 * Animates a 3D card flip between a bitmap snapshot of an original view, shown in an overlay
 * image, and a target view. The constructor derives two mirrored midpoint transforms from the
 * target's layout params and the original's current bounds. It also puts the snapshot into the
 * overlay, placed over the original. So the original must already be laid out, and the target's
 * params must hold its final size. flipCard(true) turns the overlay into the target, and
 * flipCard(false) does the reverse. It runs two 250 ms halves: the first view rotates to 90
 * degrees at the midpoint, is hidden, and then the second starts from the mirrored midpoint and
 * settles at identity. The listener hears start, swap and end.
 */
package com.evridor.search.ui.internal.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * This class implements a flipping animation between two views of a card. An
 * image view holding a snapshot of the original view is used as an overlay
 * during the transition. Opening flips from the overlay to the target view,
 * closing flips from the target view back to the overlay.
 */
@Deprecated
public class CardFlipper {

  private class FlipTransform {
    float rotationY = 0f;
    float scaleX = 0f;
    float scaleY = 0f;
    int left = 0;
    int top = 0;
  }

  public interface OnFlipListener {
    void onFlipStart(boolean open);

    void onFlipEnd(boolean open);

    void onViewSwitch(boolean open);
  }

  /**
   * Returns a copy of the drawing cache, or null when no cache was built. The cache is disabled in
   * finally, even when capture fails.
   */
  private static Bitmap captureView(View v) {
    try {
      v.setDrawingCacheEnabled(true);
      v.buildDrawingCache(true);
      Bitmap b = v.getDrawingCache(true);
      // Copy, so the drawing cache is not kept
      return b != null ? Bitmap.createBitmap(b) : null;
    } finally {
      v.setDrawingCacheEnabled(false);
    }
  }

  private ImageView overlayImage;

  private View originalView;
  private View targetView;
  private FlipTransform initialTransform, reverseTransform;

  private Bitmap cachedBitmap;

  private OnFlipListener flipListener;

  public CardFlipper(View originalView, View targetView, ImageView overlayImage) {
    this.originalView = originalView;
    this.targetView = targetView;
    this.overlayImage = overlayImage;

    computeTransforms();
    prepareOverlay();
  }

  private FlipTransform pickTransform(boolean open) {
    return open ? reverseTransform : initialTransform;
  }

  private FlipTransform pickReverseTransform(boolean open) {
    return open ? initialTransform : reverseTransform;
  }

  /**
   * Each transform is the halfway point between the two views. Take an original of 100x200 at 0,0
   * and a target of 300x400 at margins 0,0. Then scX=3 and scY=2, and initial has scale 2 by 1.5,
   * offset 50,50, at 90 degrees. Reverse has scale 0.667 by 0.75, offset -50,-50, at -90 degrees.
   * Both describe a 200-wide shape centered at x=100.
   */
  private void computeTransforms() {
    // Sizes come from the target's layout params rather than its measured size. Margins are used
    // only when the params carry them.
    int targetWidth = targetView.getLayoutParams().width;
    int targetHeight = targetView.getLayoutParams().height;
    int targetLeft = 0;
    int targetTop = 0;

    if (targetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      targetLeft = ((ViewGroup.MarginLayoutParams) targetView.getLayoutParams()).leftMargin;
      targetTop = ((ViewGroup.MarginLayoutParams) targetView.getLayoutParams()).topMargin;
    }

    // final scale factors
    float scX = (float) targetWidth / (float) originalView.getWidth();
    float scY = (float) targetHeight / (float) originalView.getHeight();

    // calculate offset
    int targetXMid = targetLeft + targetWidth / 2;
    int targetYMid = targetTop + targetHeight / 2;

    int myLeftMid = originalView.getLeft() + originalView.getWidth() / 2;
    int myTopMid = originalView.getTop() + originalView.getHeight() / 2;

    // initial setup for the initial transform object
    initialTransform = new FlipTransform();

    initialTransform.scaleX = (scX + 1) / 2;
    initialTransform.scaleY = (scY + 1) / 2;
    initialTransform.left = (targetXMid - myLeftMid) / 2;
    initialTransform.top = (targetYMid - myTopMid) / 2;
    initialTransform.rotationY = 90f;

    // setup for the reverse transform object
    reverseTransform = new FlipTransform();

    reverseTransform.scaleX = (1 / scX + 1) / 2;
    reverseTransform.scaleY = (1 / scY + 1) / 2;

    reverseTransform.left = -initialTransform.left;
    reverseTransform.top = -initialTransform.top;
    reverseTransform.rotationY = -initialTransform.rotationY; // opposite
                                                              // rotation
  }

  private void prepareOverlay() {
    // Prepare the original view to be a transition image
    if (cachedBitmap == null) { // capture the snapshot once
      cachedBitmap = captureView(originalView);
    }

    overlayImage.setImageBitmap(cachedBitmap);
    overlayImage.setVisibility(View.GONE);
    // The overlay is sized to the original's measured size and offset by its left and top, so it
    // covers it exactly within a FrameLayout parent.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        originalView.getMeasuredWidth(), originalView.getMeasuredHeight());
    params.leftMargin = originalView.getLeft();
    params.topMargin = originalView.getTop();
    overlayImage.setLayoutParams(params);
  }

  private void setHasTransientState(View view, boolean hasState) {
    ViewCompat.setHasTransientState(view, hasState);
  }

  /**
   * The second half is started from the first half's end callback, so the two halves never
   * overlap.
   */
  public void flipCard(final boolean open) {
    // Pick the views to animate from and to
    final View from = open ? overlayImage : targetView;
    final View to = open ? targetView : overlayImage;

    // Prepare target view before animations, so it get measured right
    if (open) {
      // Requesting layout first lets the target be measured before it animates in.
      targetView.requestLayout();
    }

    final ViewPropertyAnimator animFrom = from.animate();
    final ViewPropertyAnimator animTo = to.animate();

    // Set views' state to transient, since they will have an animation running
    setHasTransientState(from, true);
    setHasTransientState(to, true);

    animFrom
        .setDuration(250)
        .setInterpolator(new AccelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (flipListener != null) {
              flipListener.onViewSwitch(open);
            }

            setHasTransientState(from, false);

            // At the swap point, the first view is hidden, and the second is set to the mirrored
            // midpoint. Setting the target values on animTo starts it.
            from.setVisibility(View.GONE);

            // Make animTo the reverse of animFrom
            to.setTranslationX(pickTransform(open).left);
            to.setTranslationY(pickTransform(open).top);

            to.setScaleX(pickTransform(open).scaleX);
            to.setScaleY(pickTransform(open).scaleY);

            to.setRotationY(pickTransform(open).rotationY);

            animTo.translationX(0).translationY(0).scaleX(1).scaleY(1)
                .rotationY(0);
          }

          @Override
          public void onAnimationStart(Animator animation) {
            // When opening, the original is hidden and the overlay is shown on top in its place.
            if (open) {
              originalView.setVisibility(View.INVISIBLE);
              from.setVisibility(View.VISIBLE);
              from.bringToFront();
            }

            // A larger camera distance reduces perspective distortion during the Y rotation.
            from.setCameraDistance(5000);

            if (flipListener != null) {
              flipListener.onFlipStart(open);
            }
          }
        });

    animTo.setDuration(250).setInterpolator(new DecelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            setHasTransientState(to, false);

            // When closing, hide the overlay and show the original view again
            if (!open) {
              // Closing ends with the overlay hidden and the original shown again.
              to.setVisibility(View.GONE);
              originalView.setVisibility(View.VISIBLE);
            }

            if (flipListener != null) {
              flipListener.onFlipEnd(open);
            }
          }

          @Override
          public void onAnimationStart(Animator animation) {
            to.setVisibility(View.VISIBLE);

            if (open) {
              to.setAlpha(1f);
            } else {
              to.bringToFront();
            }

            to.setCameraDistance(5000);
          }
        });

    from.invalidate();

    // The first half's target values are set in a one-shot pre-draw callback, so they apply after
    // the invalidate and layout above.
    final ViewTreeObserver observer = from.getViewTreeObserver();
    observer
        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            observer.removeOnPreDrawListener(this);

            animFrom
                .translationX(pickReverseTransform(open).left)
                .translationY(pickReverseTransform(open).top)
                .scaleX(pickReverseTransform(open).scaleX)
                .scaleY(pickReverseTransform(open).scaleY)
                .rotationY(pickReverseTransform(open).rotationY);

            // Returning true lets the pending draw go ahead.
            return true;
          }
        });
  }

  public void setFlipListener(OnFlipListener flipListener) {
    this.flipListener = flipListener;
  }
}
