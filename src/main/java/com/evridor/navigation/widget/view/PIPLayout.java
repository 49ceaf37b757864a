package com.evridor.navigation.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout for the picture-in-picture view.
 */
public class PIPLayout extends LinearLayout {

    /**
     * Constructor for creating the view in code; the two-argument one serves XML inflation.
     */
    public PIPLayout(Context context) {
        super(context);
    }

    public PIPLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Size changes are deliberately ignored.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

}
