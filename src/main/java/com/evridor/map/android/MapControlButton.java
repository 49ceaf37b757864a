/*
 * An ImageButton for the map's controls that is built to never take focus and to always have zero
 * padding. Each constructor turns focus off after the superclass constructor runs. setPadding
 * replaces any padding it is given with zeros. Every other override passes straight through to
 * ImageButton.
 */
package com.evridor.map.android;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageButton;

class MapControlButton extends ImageButton {

    public MapControlButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Focus is turned off here, after super has run, so the button cannot become focused
        // during focus navigation.
        this.setFocusable(false);
    }

    public MapControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(false);
    }

    public MapControlButton(Context context) {
        super(context);
        this.setFocusable(false);
    }

    /**
     * From here to setMaxWidth, each override only calls the ImageButton version and changes no
     * behaviour.
     */
    @Override
    protected void  drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        return super.isPaddingOffsetRequired();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                                   int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageMatrix(Matrix m) {
        super.setImageMatrix(m);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The arguments are ignored, so every padding request, whatever its values, leaves the
        // button with zero padding on all four sides.
        super.setPadding(0, 0, 0, 0);
    }
}
