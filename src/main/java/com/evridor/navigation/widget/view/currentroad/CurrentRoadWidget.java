/*
 * Current-road widget built on SwitchView. Each new road name is written into the view returned by
 * getNextViewForContentLoading. It keeps the last name so a repeated name is not reloaded, and
 * show refuses to reveal an empty widget.
 */
package com.evridor.navigation.widget.view.currentroad;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import evridor.sdk.StringUtil2;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.utils.SwitchView;

public class CurrentRoadWidget extends SwitchView implements
        CurrentRoadPresenter.CurrentRoadView {
    private static final String TAG = "CurrentRoadWidget";
    private String currentRoadName;

    public CurrentRoadWidget(Context context) {
        super(context);
    }

    public CurrentRoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void hide() {
        hideView();
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The bottom margin is refreshed from resources only when the parent supplied
        // margin-capable layout params.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = ( ViewGroup.MarginLayoutParams ) getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelSize(
                    R.dimen.com_evridor_navui_currentroad_marginbottom);
        }
    }

    @Override
    public void onCurrentRoadNameUpdated(String roadName, String detail) {
        if (!StringUtil2.isEmpty(roadName)) {
            // A repeat of the same name is skipped; equals also handles currentRoadName being null
            // on the first update.
            if (!roadName.equals(currentRoadName)) {
                currentRoadName = roadName;
                TextView view = (TextView) getNextViewForContentLoading();
                view.setText(currentRoadName);
            }
        } else {
            // Storing an empty name makes later show calls do nothing until a non-empty name
            // arrives.
            currentRoadName = "";
            hideView();
        }
    }

    @Override
    public void setCurrentRoadPresenter(CurrentRoadPresenter currentRoadPresenter) {
    }

    @Override
    public void show() {
        if (!StringUtil2.isEmpty(currentRoadName)) {
            showView();
        }
    }

}
