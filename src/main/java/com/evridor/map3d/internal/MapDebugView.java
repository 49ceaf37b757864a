package com.evridor.map3d.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the debug information the native map reports, in the map toolbar layout.
 */
public class MapDebugView extends TextView {

    public MapDebugView(Context context) {
        super(context);
    }

    public MapDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapDebugView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void update(String info) {
        setText(info);
    }
}
