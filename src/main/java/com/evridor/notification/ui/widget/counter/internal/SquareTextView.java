/*
 * A TextView that always lays out as a square whose side is the larger of its normally measured
 * width and height.
 */
package com.evridor.notification.ui.widget.counter.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Ensure that the view be a square view based on its maximum dimension
 */
public class SquareTextView extends TextView {
    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text is measured once as usual, then measured again with both sides fixed to the
        // larger value: a 40 by 24 measure becomes exactly 40 by 40.
        int newMeasure = MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth(), getMeasuredHeight()), MeasureSpec.EXACTLY);
        super.onMeasure(newMeasure, newMeasure);
    }
}
