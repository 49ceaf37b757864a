/*
 * Plays show and hide transitions on a view, optionally together with a second pair view, using an
 * animator or view-animation resource, or a ready Animator or Animation. Resource ids are routed
 * by their resource type to either the Animator path or the Animation path. Only the Animator path
 * records its animator in a static map, keyed by the pair view's hash or else the target's, and it
 * cancels any earlier entry before starting. Listeners keep the target disabled while running,
 * apply the final visibility, re-enable it and forward start and end to an optional
 * AnimationCallback.
 */
package com.evridor.navigation.widget.view.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.HashMap;
import java.util.Map;

public class AnimatorHelper {

    private static final String animatorTypeName = "animator";

    private static final String animTypeName = "anim";

    /**
     * Maps both listener interfaces onto two abstract methods, so one callback serves either path.
     */
    public abstract static class AnimationCallback implements Animator.AnimatorListener, Animation.AnimationListener {

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled Animator is reported as ended, so callers get a completion signal either
            // way.
            onAnimationEnd();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Do Nothing...
        }

        @Override
        public void onAnimationStart(Animator animation) {
            onAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Do Nothing...
        }

        @Override
        public void onAnimationStart(Animation animation) {
            onAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onAnimationEnd();
        }

        public abstract void onAnimationStart();

        public abstract void onAnimationEnd();


    }

	/**
	 * Shared by every call; an entry is removed when its animator cancels or ends. Show and hide
	 * on the same key share one entry, so each cancels a running instance of the other.
	 */
	private static Map<Integer, Animator> runningAnimators = new HashMap<Integer, Animator>();
	
	private static void hideResource(final View pairView, final View target, final int animId, final int visibility, final AnimationCallback callback) {
        // getResourceTypeName gives the type part of the id, for example "animator" for
        // R.animator.x and "anim" for R.anim.x; any other type reaches the
        // IllegalArgumentException below.
        String type = target.getContext().getResources().getResourceTypeName(animId);
        if (type.equalsIgnoreCase(animatorTypeName)) {
            hideAnimator(pairView, target, AnimatorInflater.loadAnimator(target.getContext(), animId), visibility, callback);
            return;
        }
        if (type.equalsIgnoreCase(animTypeName)) {
            hideAnimation(pairView, target, AnimationUtils.loadAnimation(target.getContext(), animId), visibility, callback);
            return;
        }
        throw new IllegalArgumentException("Illegal animation resource ID!");
    }

    private static void showResource(final View pairView, final View target, final int animId, final AnimationCallback callback) {
        String type = target.getContext().getResources().getResourceTypeName(animId);
        if (type.equalsIgnoreCase(animatorTypeName)) {
            showAnimator(pairView, target, AnimatorInflater.loadAnimator(target.getContext(), animId), callback);
            return;
        }
        if (type.equalsIgnoreCase(animTypeName)) {
            showAnimation(pairView, target, AnimationUtils.loadAnimation(target.getContext(), animId), callback);
            return;
        }
        throw new IllegalArgumentException("Illegal animation resource ID!");
    }

	private static void hideAnimator(final View pairView, final View target, final Animator animator, final int visibility, final AnimationCallback callback) {
        // Only INVISIBLE or GONE are kept; any other value, such as VISIBLE (0), falls back to
        // INVISIBLE.
        final int realVisibility = (visibility == View.INVISIBLE || visibility == View.GONE) ? visibility : View.INVISIBLE;
        // Using the pair view's hash when present makes the pair and target one unit in the map.
        final int key = pairView != null ? pairView.hashCode() : target.hashCode();
        Animator prevAnimator = runningAnimators.get(key);
        if (prevAnimator != null) {
            // Cancelling runs the earlier animator's listeners, which remove its map entry and
            // settle its views, before the new animator is stored under the same key.
            prevAnimator.cancel();
        }
        // Nothing to hide if either view is already not visible; this check comes after the
        // cancel, so a call can stop a running animator and then return.
        if (target.getVisibility() != View.VISIBLE || (pairView != null && pairView.getVisibility() != View.VISIBLE)) {
            return;
        }
        runningAnimators.put(key, animator);
        // Clears every listener on this Animator, including any the caller attached, so reusing
        // one instance does not stack listeners from earlier calls.
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            	// The target stays disabled until cancel or end re-enables it.
            	target.setEnabled(false);
            	if(callback != null) {
                    callback.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            	target.setEnabled(true);
                runningAnimators.remove(key);
                if(callback != null) {
                    callback.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            	target.setEnabled(true);
            	// The pair view is given the same final visibility as the target.
            	target.setVisibility(realVisibility);
            	if(pairView != null) {
                    pairView.setVisibility(realVisibility);
                }
                runningAnimators.remove(key);
                if(callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }
        });
		// A freshly inflated animator has no target; binding it here makes its property changes
		// apply to the target view.
		animator.setTarget(target);
		animator.start();
	}
	
	private static void showAnimator(final View pairView, final View target, final Animator animator, final AnimationCallback callback) {
        final int key = pairView != null ? pairView.hashCode() : target.hashCode();
        Animator prevAnimator = runningAnimators.get(key);
        if (prevAnimator != null) {
            prevAnimator.cancel();
        }
        // Nothing to show if the target and the pair view, when present, are already visible.
        if (target.getVisibility() == View.VISIBLE && (pairView == null || pairView.getVisibility() == View.VISIBLE)) {
            return;
        }
        runningAnimators.put(key, animator);
        // Captured before start so a cancel can put both views back. The value -1 marks "no pair
        // view"; it cannot collide with a real visibility, since VISIBLE, INVISIBLE and GONE are
        // 0, 4 and 8.
        final int originalVisibility = target.getVisibility();
        final int originalPairVisibility = pairView != null ? pairView.getVisibility() : -1;
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            	target.setEnabled(false);
                // Both views become visible only once the animator reports its start.
                target.setVisibility(View.VISIBLE);
                if(pairView != null) {
                    pairView.setVisibility(View.VISIBLE);
                }
                if(callback != null) {
                    callback.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            	target.setEnabled(true);
                // Cancelling restores the visibility each view had before the show. Example: a
                // target that was GONE returns to GONE, so a following hide call then returns
                // early at its visibility check.
                target.setVisibility(originalVisibility);
                if(pairView != null && originalPairVisibility != -1) {
                    pairView.setVisibility(originalPairVisibility);
                }
                runningAnimators.remove(key);
                if(callback != null) {
                    callback.onAnimationCancel(animation);
                }
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
            	target.setEnabled(true);
                target.requestLayout();
                runningAnimators.remove(key);
                if(callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }
        });
		animator.setTarget(target);
		animator.start();
	}
	
	private static void hideAnimation(final View pairView, final View target, Animation animation, final int visibility, final AnimationCallback callback) {
		// Stops any view animation already on the target. This path has no map entry, so it does
		// not cancel animators started through the Animator path.
		target.clearAnimation();
        final int realVisibility = (visibility == View.INVISIBLE || visibility == View.GONE) ? visibility
                : View.INVISIBLE;
        // Replaces any listener already set on this Animation, including one set by the caller.
        animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				target.setEnabled(false);
                if(callback != null) {
                    callback.onAnimationStart(animation);
                }
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
                if(callback != null) {
                    callback.onAnimationRepeat(animation);
                }
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				target.setEnabled(true);
				// Visibility changes only at the end, so the view stays visible while the
				// animation plays.
				target.setVisibility(realVisibility);
                if(pairView != null) {
                    pairView.setVisibility(realVisibility);
                }
                if(callback != null) {
                    callback.onAnimationEnd(animation);
                }
			}
		});
		target.startAnimation(animation);
	}
	
	private static void showAnimation(View pairView, final View target, Animation animation, final AnimationCallback callback) {
		// Unlike showAnimator, this path has no already-visible check, so it plays even on a
		// visible view.
		target.clearAnimation();
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				target.setEnabled(false);
                if(callback != null) {
                    callback.onAnimationStart(animation);
                }
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
                if(callback != null) {
                    callback.onAnimationRepeat(animation);
                }
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				target.setEnabled(true);
				target.requestLayout();
                if(callback != null) {
			        callback.onAnimationEnd(animation);
                }
			}
		});
		target.startAnimation(animation);
		// Visibility is set right after startAnimation rather than in a listener, and the end
		// listener never restores it.
		target.setVisibility(View.VISIBLE);
        if(pairView != null) {
            pairView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overloads without a visibility argument hide with INVISIBLE. No hide overload passes a
     * callback, so callbacks reach the helpers only through show(View, int, AnimationCallback).
     */
    public static void hide(View target, int animId) {
        hideResource(null, target, animId, View.INVISIBLE, null);
    }

    public static void hide(View target, int animId, int visibility) {
        hideResource(null, target, animId, visibility, null);
    }

    public static void hide(View target, Animator animator) {
        hideAnimator(null, target, animator, View.INVISIBLE, null);
    }

    public static void hide(View target, Animator animator, int visibility) {
        hideAnimator(null, target, animator, visibility, null);
    }

    /**
     * The first view is the pair: it is hidden with the target, and its hash becomes the key in
     * the running-animator map.
     */
    public static void hide(View view, View target, int animId) {
        hideResource(view, target, animId, View.INVISIBLE, null);
    }

    public static void hide(View view, View target, int animId, int visibility) {
        hideResource(view, target, animId, visibility, null);
    }

    public static void hide(View view, View target, Animator animator) {
        hideAnimator(view, target, animator, View.INVISIBLE, null);
    }

    public static void hide(View view, View target, Animator animator, int visibility) {
        hideAnimator(view, target, animator, visibility, null);
    }

    public static void hide(View view, View target, Animation animation) {
        hideAnimation(view, target, animation, View.INVISIBLE, null);
    }

    public static void hide(View view, View target, Animation animation, int visibility) {
        hideAnimation(view, target, animation, visibility, null);
    }

    public static void hide(View target, Animation animation) {
        hideAnimation(null, target, animation, View.INVISIBLE, null);
    }

    public static void hide(View target, Animation animation, int visibility) {
        hideAnimation(null, target, animation, visibility, null);
    }

    public static void show(View target, int animId) {
        showResource(null, target, animId, null);
    }

    /**
     * For an "anim" resource the callback also receives repeat events, which AnimationCallback
     * ignores.
     */
    public static void show(View target, int animId, AnimationCallback callback) {
        showResource(null, target, animId, callback);
    }

    public static void show(View target, Animator animator) {
        showAnimator(null, target, animator, null);
    }

    public static void show(View view, View target, int animId) {
        showResource(view, target, animId, null);
    }

    public static void show(View view, View target, Animator animator) {
        showAnimator(view, target, animator, null);
    }

    public static void show(View view, View target, Animation animation) {
        showAnimation(view, target, animation, null);
    }

    public static void show(View target, Animation animation) {
        showAnimation(null, target, animation, null);
    }

}
