package com.evridor.navigation.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evridor.common.LTKContext;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.NavWidgetContainer;
import com.evridor.navigation.widget.view.currentspeed.CurrentSpeedWidget;

import java.util.Map;

/**
 * Util class for providing common functionality of navigation.
 *
 */
public class NavUtils {

    /**
     * Pre-initiate Navigation UI; when one starts NavUI, it is expected that
     * someone will call this prior to the first startNavHelper.
     *
     * @param container
     *            Must not be null, this is the container that will hold all view
     *            components of NavUI. Must be of android type FrameLayout.
     * @param context
     *            Activity context is required here.
     * @param ltkContext
     *            Must not be null, Application key and Context is required.
     * @param audioStyle
     *            Prompt audio style to be used.
     * @param isDayNightModeAuto
     *            Indicate if NavUI's du/day mode can be changed automaticlly
     */
    public static void preInitiateNKUI(FrameLayout container, Context context, LTKContext ltkContext,
            String audioStyle, boolean isDayNightModeAuto) {

        // initiate the config
        com.evridor.navigation.NavUtils.initiateConfig(ltkContext, audioStyle, isDayNightModeAuto);

        // check if the container already has nk root, destroy first if yes
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof NavWidgetContainer) {
                container.removeView(v);
            }
        }

        // add new instance of nk root
        container.addView(new NavWidgetContainer(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /*
     * @param ltkContext must not be null, application key and Context is required.
     */
    public static Map<String, String> getAvailableAudioStyle(LTKContext ltkContext) {
        // Fully qualified because this class is also named NavUtils. The call delegates to the
        // core navigation package with the same argument.
        return com.evridor.navigation.NavUtils.getAvailableAudioStyle(ltkContext);
    }

    /**
     * Return user friendly heading.
     * 
     * @param speed
     *            speed.
     * @param heading
     *            heading, -999 if not available.
     * @param context
     *            Context.
     * @param isMetric
     *            isMetric.
     * @return heading as a compass direction
     */
    public static String getHeading(Context context, double heading, double speed, boolean isMetric) {
        // Returns the placeholder text when speed fails CurrentSpeedWidget's check or heading is
        // exactly the -999 sentinel. Any other negative heading is normalized below instead.
        if (!CurrentSpeedWidget.isSpeedValid(speed, isMetric) || heading == -999.0) {
            return context.getString(R.string.com_evridor_navui_minus_minus);
        }
        // Brings heading into [0, 360) in steps of 360, so -45 becomes 315 and 725 becomes 5. A
        // NaN heading fails both tests and leaves the loop unchanged.
        while (heading < 0 || heading >= 360) {
            if (heading >= 360) {
                heading -= 360;
            } else if (heading < 0) {
                heading += 360;
            }
        }
        StringBuilder headingString = new StringBuilder();
        // Eight 45-degree sectors centred on the compass points, each including its lower bound.
        // North wraps across 0, so 350 and 10 both give N, and exactly 22.5 gives NE.
        if ((heading >= 337.5 && heading < 360) || (heading < 22.5)) {
            headingString.append(context.getString(R.string.com_evridor_navui_N));
        } else if (heading >= 22.5 && heading < 67.5) {
            headingString.append(context.getString(R.string.com_evridor_navui_NE));
        } else if (heading >= 67.5 && heading < 112.5) {
            headingString.append(context.getString(R.string.com_evridor_navui_E));
        } else if (heading >= 112.5 && heading < 157.5) {
            headingString.append(context.getString(R.string.com_evridor_navui_SE));
        } else if (heading >= 157.5 && heading < 202.5) {
            headingString.append(context.getString(R.string.com_evridor_navui_S));
        } else if (heading >= 202.5 && heading < 247.5) {
            headingString.append(context.getString(R.string.com_evridor_navui_SW));
        } else if (heading >= 247.5 && heading < 292.5) {
            headingString.append(context.getString(R.string.com_evridor_navui_W));
        } else if (heading >= 292.5 && heading < 337.5) {
            headingString.append(context.getString(R.string.com_evridor_navui_NW));
        }

        // Empty only for a NaN heading, since every value in [0, 360) falls in one sector.
        return headingString.toString();
    }
}
