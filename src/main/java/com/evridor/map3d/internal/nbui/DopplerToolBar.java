/*
 * Inflates a panel holding a play/pause image, an opacity slider, a time label and a color legend
 * row. It relays the user's play/pause taps and slider moves to a NativeMapController, which
 * therefore has to be set before the panel is used. show builds the legend from a MapLegendInfo
 * once, resets playback to paused and makes the panel visible, while hide collapses it, and both
 * report the new visibility to an optional VisiblityStateListener. updateButtonState and
 * updateTime let outside code mirror the animation's state, and pausedByUser keeps an explicit
 * pause from being overridden. Legend cell widths come from the legend bar's current width and are
 * recomputed after a configuration change.
 */
package com.evridor.map3d.internal.nbui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.internal.util.DateTimeUtil;
import com.evridor.map3d.internal.util.Utilities;
import com.evridor.mapkit3d.R;

public class DopplerToolBar extends FrameLayout
{
    /**
     * Text size in scaled pixels for legend names and for the measuring view in buildLegend, so
     * measured widths match the drawn labels; it is static, so all instances share it.
     */
    private static float textSizeSp = 7.8f;
    /**
     * True while the pause icon is displayed, mirroring what the button shows.
     */
    private boolean isPlaying = false;
    private SeekBar opacitySeekBar;
    private NativeMapController nativeMapController;
    /**
     * Last slider value, starting at 50 to match the slider's initial progress set in init; show
     * re-sends it to the native layer.
     */
    private int animationOpacity = 50;
    private ImageView playPauseButton;
    private Context context;
    private TextView timeLabel;
    private LinearLayout legendBar;
    private TextView opacityLabel;
    /**
     * Set once a legend has been built; after that show skips rebuilding, and
     * onConfigurationChanged rebuilds only when it is set.
     */
    private boolean legendShown = false;
    private MapLegendInfo legendInfo;
    private View view;
    /**
     * These gaps are used as raw pixels, not converted from dp: buildLegend subtracts barSpacing
     * plus legendMarginEnd once per bar, while legendMarginStart is converted to pixels before
     * use.
     */
    private final int barSpacing = 5;
    private final int legendMarginStart = 3;
    private final int legendMarginEnd = 3;
    /**
     * True after a user pause and after show; while true, updateButtonState ignores outside
     * play-state updates.
     */
    private boolean pausedByUser = false;
    private VisiblityStateListener visibilityListener;
    /**
     * Per-cell width in pixels computed by buildLegend; zero or less means the dimension resource
     * width is used instead. It persists between builds, so a legend with no colors leaves the
     * previous value in place.
     */
    private float colorBarWidth = 0.0f; 

    /**
     * Appends the bar's name label and then a horizontal strip with one cell per color to the
     * given row, and returns that row rather than the strip.
     */
    private View addColorBarView(MapLegendInfo.ColorBar colorBar, LinearLayout layout) {

        LinearLayout      colorBarLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        colorBarLayout.setLayoutParams(params);
        colorBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        colorBarLayout.setGravity(Gravity.CENTER);

        for(Integer colorValue : colorBar.getColors()) {
            View colorView = new View(context);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

            int width = (int)context.getResources().getDimension(R.dimen.doppler_layer_legend_item_width);
            // The computed width applies only when positive; if legendBar had no width yet and the
            // division went negative, the resource width is the fallback.
            if(colorBarWidth > 0.0f)
            {
                width = (int)colorBarWidth; 
            }
            param.width = width;

            param.height = (int)context.getResources().getDimension(R.dimen.doppler_layer_legend_item_height);

            param.gravity = Gravity.CENTER;
            colorView.setLayoutParams(param);
            // Each color int is read with blue in the top byte, green in the next byte, red in the
            // third, and the low byte ignored: 0x11223344 gives red 0x33, green 0x22 and blue
            // 0x11.
            int red = (colorValue >> 8) & 0xFF;
            int green = (colorValue >> 16) & 0xFF;
            int blue = (colorValue >> 24) & 0xFF;
            colorView.setBackgroundColor(Color.rgb(red,green,blue));
            colorBarLayout.addView(colorView);
        }

        TextView colorBarName = new TextView(context);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin separates this name from the previous bar's strip; the right margin
        // separates it from its own strip.
        params.setMargins(barSpacing, 0, legendMarginEnd, 0);
        params.gravity = Gravity.CENTER;
        colorBarName.setLayoutParams(params);
        colorBarName.setText(colorBar.getName());
        colorBarName.setTextColor(Color.GRAY);
        colorBarName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        colorBarName.setGravity(Gravity.CENTER);

        layout.addView(colorBarName);
        layout.addView(colorBarLayout);

        return layout;

    }

    /**
     * Builds one horizontal row for the whole legend in two passes: the first measures every bar
     * name at the label text size and counts all colors, then the leftover width is shared among
     * the color cells, and the second pass appends each bar's name and strip.
     */
    private View buildLegend(MapLegendInfo legend) {

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        TextView measuringView = new TextView(context);
        measuringView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        float totalColorBarNameLength = 0;
        int totalNumOfColor = 0;

        for(int i = 0; i < legend.GetTotalColorBars(); i++)
        {
            MapLegendInfo.ColorBar colorBar = legend.GetColorBar(i);
            measuringView.setText(colorBar.getName());
            float colorBarNameLength = measuringView.getPaint().measureText(colorBar.getName());
            totalColorBarNameLength += colorBarNameLength;
            int numOfColor = colorBar.getColors().size();
            totalNumOfColor += numOfColor;
        }

        float legendMarginPx = Utilities.dipToPix(context, legendMarginStart);

        // With no colors the width is not recomputed, which also avoids dividing by zero.
        if(totalNumOfColor > 0)
        {
            // The width left after names, per-bar gaps and the start margin is split evenly per
            // color: a 300 px bar with 60 px of names, 2 bars (2 × 8 px) and a 6 px start margin
            // over 10 colors gives (300 − 60 − 16 − 6) / 10 = 21.8, later cast to 21 px.
            colorBarWidth = (legendBar.getWidth() - totalColorBarNameLength - legend.GetTotalColorBars() * (barSpacing + legendMarginEnd) - legendMarginPx) / totalNumOfColor;
        }

        for(int i = 0; i < legend.GetTotalColorBars(); i++)
        {
            MapLegendInfo.ColorBar colorBar = legend.GetColorBar(i);

            addColorBarView(colorBar, layout);

        }

        return layout;
    }

    public DopplerToolBar(Context context)
    {
        super(context);
        init(context);
    }

    public DopplerToolBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public DopplerToolBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout with no parent and adds it as the only child, so every lookup goes
     * through view; the panel ends hidden.
     */
    private void init(Context context)
    {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.doppler_toolbar, null);

        opacitySeekBar = (SeekBar) view.findViewById(R.id.seekbar_def);
        // The listener is attached only after this call, so this initial progress does not reach
        // the native controller.
        opacitySeekBar.setProgress(50);

        timeLabel = (TextView) view.findViewById(R.id.doppler_time);
        opacityLabel = (TextView) view.findViewById(R.id.doppler_opacity);
        opacityLabel.setText(context.getResources().getString(R.string.opacity));
        timeLabel.setText("-- : --");
        timeLabel.setTextColor(Color.BLACK);
        timeLabel.setGravity(Gravity.CENTER);

        playPauseButton = (ImageView) view.findViewById(R.id.doppler_play_pause);
        playPauseButton.setImageResource(R.drawable.start);
        // Toggles the icon, the flag and native playback together; nativeMapController must
        // already be set, or the tap throws a NullPointerException.
        playPauseButton.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (isPlaying)
                        {
                                playPauseButton.setImageResource(R.drawable.start);
                                isPlaying = false;
                                nativeMapController.pauseDoppler();
                                // Marks the pause as the user's, so outside play-state updates
                                // cannot flip the button back.
                                pausedByUser = true;
                        }
                        else
                        {
                                playPauseButton.setImageResource(R.drawable.pause);
                                isPlaying = true;
                                nativeMapController.playDoppler();
                                pausedByUser = false;
                        }
                    }
                });

        legendBar = (LinearLayout)view.findViewById(R.id.maplegend_bar);

        OpacitySeekListener seekListener = new OpacitySeekListener();
        opacitySeekBar.setOnSeekBarChangeListener(seekListener);
        addView(view);

        // Returns true, consuming the touch, only while the inner panel is visible; when it is
        // hidden the event is left unhandled here.
        setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        return view.getVisibility() == View.VISIBLE;
                    }
                });
        // Starts collapsed; no listener can be registered yet, so none is notified.
        hide();
    }

    public void setVisiblityStateListener(VisiblityStateListener listener)
    {
        this.visibilityListener = listener;
    }

    public void hide()
    {
        view.setVisibility(View.GONE);
        if(visibilityListener != null)
        {
            visibilityListener.onVisiblityStateChanged(View.GONE);
        }
    }

    /**
     * Rebuilds the legend after a configuration change, but only if it has been shown, because
     * cell widths derive from the bar's width.
     */
    protected void onConfigurationChanged(Configuration config) {
        if(legendShown)
        {
            final Runnable rebuildLegend = new Runnable() {
                public void run()
                {
                    legendBar = (LinearLayout) view.findViewById(R.id.maplegend_bar);
                    if (legendBar != null && legendInfo != null)
                    {
                        // Clears the old row first, so the legend is not doubled.
                        legendBar.removeAllViews();

                        View legendPanel = buildLegend(legendInfo);

                        legendBar.addView(legendPanel);
                    }
                }
            };

            // Queued with post so the rebuild runs later on the UI thread rather than inside this
            // callback; buildLegend reads legendBar's width at that later time.
            post(rebuildLegend);
        }
    }

    public void removerVisiblityStateListener()
    {
        this.visibilityListener = null;
    }

    public void setNativeMapController(NativeMapController nativeMapController)
    {
        this.nativeMapController = nativeMapController;
    }

    /**
     * Builds the legend only on the first call, and later calls keep that legend even if a
     * different one is passed. Every call re-sends the opacity, forces a paused state marked as
     * the user's, shows the panel and notifies the listener.
     */
    public void show(MapLegendInfo legendInfo)
    {
        if (!legendShown)
        {
            this.legendInfo = legendInfo;

            View legendPanel = buildLegend(legendInfo);

            legendBar.addView(legendPanel);
            legendShown = true;
        }
        nativeMapController.setAnimationLayerOpacity(animationOpacity);
        pausedByUser = true;
        playPauseButton.setImageResource(R.drawable.start);
        isPlaying = false;
        nativeMapController.pauseDoppler();
        view.setVisibility(View.VISIBLE);
        if(visibilityListener != null)
        {
            visibilityListener.onVisiblityStateChanged(View.VISIBLE);
        }
    }

    /**
     * Mirrors outside play state on the button only when the user has not paused, and only on a
     * change: playing=true while isPlaying is false switches to the pause icon, the reverse
     * switches back, and matching states do nothing.
     */
    public void updateButtonState(boolean playing)
    {
        if(!pausedByUser)
        {
            if (playing && !isPlaying)
            {
                playPauseButton.setImageResource(R.drawable.pause);
                isPlaying = true;
            }
            else
            {
                if (!playing && isPlaying)
                {
                    playPauseButton.setImageResource(R.drawable.start);
                    isPlaying = false;
                }
            }
        }
    }

    /**
     * A timestamp of 0 means no time and shows the placeholder; any other value is converted from
     * GPS time to Java milliseconds and then formatted.
     */
    public void updateTime(int gpsTimestamp)
    {
        String timeFormat = "-- : --";
        if (gpsTimestamp != 0)
        {
            long time = DateTimeUtil.getJavaTimeFromGPSTime(gpsTimestamp);
            timeFormat = Utilities.getTimeFormatByMillis(time);
        }
        this.timeLabel.setText(timeFormat);
    }

    public interface VisiblityStateListener
    {
        void onVisiblityStateChanged(int visiblityState);
    }

    /**
     * Sends every progress change to the native layer, whether it comes from the user or from
     * code, and keeps the value in animationOpacity for show.
     */
    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener
    {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            animationOpacity = progress;
            nativeMapController.setAnimationLayerOpacity(animationOpacity);
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }
    }

}
