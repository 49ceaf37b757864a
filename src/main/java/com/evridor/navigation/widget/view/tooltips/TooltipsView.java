/*
 * FrameLayout subclass that only forwards the three standard view constructors and adds no
 * behavior, so it lays out its children exactly as FrameLayout does.
 */
package com.evridor.navigation.widget.view.tooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TooltipsView extends FrameLayout {

    public TooltipsView(Context context) {
        super(context);
    }

    public TooltipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TooltipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
