/*
 * Holds two full-size children inflated from layout resources and switches between them, with
 * optional animators. A caller gets the next child from getNextViewForContentLoading, which
 * advances currentIndex cyclically and marks content pending, fills it, and then calls showView.
 * The first showView, or the first after hideView, hides every child and reveals the current one.
 * Later calls switch children only when content is pending. hideView animates out the first
 * visible child, or hides the whole view when no child is visible or there is no out animator.
 */
package com.evridor.navigation.widget.view.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evridor.navigation.ui.R;

public class SwitchView extends FrameLayout {

    private Animator inAnimator, outAnimator;

    private int currentIndex = 0;

    /**
     * viewShown picks the first-reveal path in showView; contentPending makes a later showView
     * switch children.
     */
    private boolean viewShown = false;

    private boolean contentPending = false ;

    /**
     * Built without attributes, so no children exist until setContentLayout is called.
     */
    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.com_evridor_navui_switchview);

        int mainLayoutId = a.getResourceId(R.styleable.com_evridor_navui_switchview_contentLayout, 0);
        int subLayoutId = a.getResourceId(R.styleable.com_evridor_navui_switchview_backContentLayout, 0);
        // getResourceId yields 0 for an absent attribute. With only a main layout, that layout is
        // inflated twice, once for each child.
        if (mainLayoutId > 0) {
            if (subLayoutId > 0) {
                setContentLayout(mainLayoutId, subLayoutId);
            } else {
                setContentLayout(mainLayoutId);
            }
        }

        int inAnimatorRes = a.getResourceId(R.styleable.com_evridor_navui_switchview_animSwitchIn, 0);
        if (inAnimatorRes > 0) {
            setInAnimator(context, inAnimatorRes);
        }

        int outAnimatorRes = a.getResourceId(R.styleable.com_evridor_navui_switchview_animSwitchOut, 0);
        if (outAnimatorRes > 0) {
            setOutAnimator(context, outAnimatorRes);
        }

        a.recycle();
    }

    public View getNextViewForContentLoading() {
        contentPending = true;
        // Example with two children: 0 goes to 1, and 1 wraps to 0. With no children the index
        // resets to 0 and getChildAt returns null.
        currentIndex++;
        if (currentIndex >= getChildCount())
            currentIndex = 0;

        return getChildAt(currentIndex);
    }

    public void hideView() {
        if (viewShown) {
            // Finds the first visible child. When none is visible, getChildAt(-1) yields null and
            // the whole view is made invisible.
            int visibleIndex = -1;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() == View.VISIBLE) {
                    visibleIndex = i;
                    break;
                }
            }

            final View viewVisible = getChildAt(visibleIndex);
            if (outAnimator == null || viewVisible == null) {
                setVisibility(View.INVISIBLE);
            } else {
                AnimatorHelper.hide(this, viewVisible, outAnimator);
            }
            viewShown = false;
        }
    }

    public void setContentLayout(int layoutId) {
        setContentLayout(layoutId, layoutId);
    }

    public void setContentLayout(int mainLayoutId, int subLayoutId) {
        if (mainLayoutId <= 0 || subLayoutId <= 0)
            return;

        // Existing children are replaced, so every call leaves a fresh pair.
        if (getChildCount() > 0)
            removeAllViews();

        // new view
        View view1 = LayoutInflater.from(getContext()).inflate(mainLayoutId, null);
        // Each inflated child is added filling this view and starts invisible until showView
        // reveals it.
        addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view1.setVisibility(View.INVISIBLE);

        View view2 = LayoutInflater.from(getContext()).inflate(subLayoutId, null);
        addView(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view2.setVisibility(View.INVISIBLE);
    }

    public void setInAnimator(Animator inAnimator) {
        this.inAnimator = inAnimator;
    }

    public void setInAnimator(Context context, int animRes) {
        setInAnimator(AnimatorInflater.loadAnimator(context, animRes));
    }

    public void setOutAnimator(Animator outAnimator) {
        this.outAnimator = outAnimator;
    }

    public void setOutAnimator(Context context, int animRes) {
        setOutAnimator(AnimatorInflater.loadAnimator(context, animRes));
    }

    public void showView() {
        if (!viewShown) {
            // First reveal: every child is hidden, then only the current one is shown through
            // AnimatorHelper with this view passed in, mirroring hideView's use of the out
            // animator.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.INVISIBLE);
            }

            View shownView = getChildAt(currentIndex);
            if (shownView != null) {
                AnimatorHelper.show(this, shownView, inAnimator);
            }
        } else if (contentPending) {
            // If a child held focus, focus is moved forward after the switch, because that child
            // may now be hidden.
            boolean viewHasFocus = getFocusedChild() != null;
            showChildAt(currentIndex);
            if (viewHasFocus)
                requestFocus(View.FOCUS_FORWARD);
        }

        // Both flags reset on every call, so a showView with nothing pending only marks the view
        // as shown.
        viewShown = true;
        contentPending = false;
    }

    private void showChildAt(int index) {
        int childCount = getChildCount();
        // The chosen index gets the in animator, or plain visibility; every other child gets the
        // out animator, or invisibility.
        for (int i = 0; i < childCount; i++) {
            final View viewVisible = getChildAt(i);
            if (i == index) {
                if (inAnimator != null) {
                    AnimatorHelper.show(viewVisible, inAnimator);
                } else
                    viewVisible.setVisibility(View.VISIBLE);
            } else {
                if (outAnimator != null) {
                    AnimatorHelper.hide(viewVisible, outAnimator);
                } else
                    viewVisible.setVisibility(View.INVISIBLE);
            }
        }
    }
}
