/*
 * Outlines text by drawing it twice per frame: first in black with a widened stroke, then in the
 * view's own color on top, so the black shows only as an edge around the glyphs.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with a black outline.
 */
public class BlackEdgeTextView extends TextView {

    /**
     * This is the view's own text paint, so the stroke changes made here affect what super.onDraw
     * draws.
     */
    private Paint edgePaint = getPaint();

    private int edgeWidth;

    private Context context;

    public BlackEdgeTextView(Context context) {
        super(context);
        this.context = context;
    }

    public BlackEdgeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public BlackEdgeTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The default color is saved before the black outline pass so it can be restored for the
        // colored pass.
        int i = getTextColors().getDefaultColor();

        super.setTextColor(Color.BLACK);
        edgePaint.setStrokeWidth(edgeWidth);
        edgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);

        super.setTextColor(i);
        // The stroke goes back to 0 so the colored pass is not widened and the black stays visible
        // around it.
        edgePaint.setStrokeWidth(0);

        super.onDraw(canvas);
    }

    public void setEdgeWidth(int edgeWidth) {
        this.edgeWidth = edgeWidth;
    }

}
