/*
 * Widget side of the stacked maneuver display, built on SwitchView. show and hide go straight to
 * SwitchView's showView and hideView. loadTTF writes the turn image into the TurnView inside
 * whichever child SwitchView hands out for content loading. It keeps no reference to the
 * presenter.
 */
package com.evridor.navigation.widget.view.stackedmaneuver;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.utils.SwitchView;
import com.evridor.navigation.widget.view.utils.TurnView;

public class StackedManeuverWidget extends SwitchView implements StackedManeuverPresenter.StackedManeuverView {

    public StackedManeuverWidget(final Context context) {
        super(context);
    }

    public StackedManeuverWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void hide() {
        hideView();
    }

    /**
     * Writes into the child returned by getNextViewForContentLoading, not the current one; that
     * child's layout must contain a TurnView with the stackturn id.
     */
    @Override
    public void loadTTF(String imageTTF) {
        ((TurnView) getNextViewForContentLoading()
                .findViewById(R.id.com_evridor_navui_widget_nextmaneuver_stackturn))
                .setNextTurn(imageTTF);
    }

    /**
     * Set the layout config.
     */
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The top margin is set again only when the view has margin-capable layout params; the
        // dimension is read again so that a value specific to the new configuration takes effect.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = getResources()
                    .getDimensionPixelSize(
                            R.dimen.com_evridor_navui_stackedmaneuver_margintop);
        }
    }

    @Override
    public void setStackedManeuverPresenter(final StackedManeuverPresenter stackManeuverPresenter) {

    }

    @Override
    public void show() {
        showView();
    }

}
