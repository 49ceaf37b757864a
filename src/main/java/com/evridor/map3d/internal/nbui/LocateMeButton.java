/*
 * An image view that shows one of three location-mode icons, each only after
 * setLocateMeButtonEnabled(true). The flag starts false, so the show methods do nothing until it
 * is set. hide makes the view INVISIBLE, which keeps its layout space, and the flag does not
 * affect hide.
 */
package com.evridor.map3d.internal.nbui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.mapkit3d.R;

public class LocateMeButton extends ImageView
{
    private NativeMapController nativeMapController;
    /**
     * Gate checked by the three show methods; hide does not change it.
     */
    private boolean enabled;
    private Context context;

    public LocateMeButton(Context context)
    {
        super(context);
        this.context = context;

    }

    public LocateMeButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public LocateMeButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * INVISIBLE rather than GONE, so surrounding layout does not shift.
     */
    public void hide()
    {
        this.setVisibility(View.INVISIBLE);
    }

    public void setLocateMeButtonEnabled(boolean enbled)
    {
        enabled = enbled;
    }

    public void setNativeMapController(NativeMapController nativeMapController)
    {
        this.nativeMapController = nativeMapController;
    }

    public void showFollowMe()
    {       
        if (!enabled) {
            return;
        }
        this.setImageResource(R.drawable.followme_compass);
        this.setVisibility(View.VISIBLE);
    }

    public void showFollowMeAnyHeading()
    {
        if (!enabled) {
            return;
        }
        this.setImageResource(R.drawable.followme_on);
        this.setVisibility(View.VISIBLE);
    }

    public void showLocateMe()
    {
        if (!enabled) {
            return;
        }
        this.setImageResource(R.drawable.followme_off);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards each slider progress straight to the native controller as the animation layer
     * opacity, without storing it; setNativeMapController must be called first.
     */
    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener
    {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            nativeMapController.setAnimationLayerOpacity(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }
    }

}
