/*
 * Shows lane guidance in one of two animated layouts, each holding a TurnView that gets the same
 * lane information. The presenter decides when to show or hide. On show, the widget asks the
 * presenter's isSarShow and uses the bottom layout when it is true and the top layout otherwise,
 * sliding the other layout out. Both layouts start invisible after initView, and each animation
 * only runs when the layout's current visibility differs from the target. setLaneGuidancePresenter
 * must be called before show, because show reads the presenter.
 */
package com.evridor.navigation.widget.view.laneguidance;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evridor.navigation.data.LaneInformation;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.TurnView;

/**
 * This class shows a car lane guidance information..
 */
public class LaneGuidanceWidget extends BaseWidget
                           implements com.evridor.navigation.widget.view.laneguidance.LaneGuidancePresenter.LaneGuidanceView {

  /**
   * The presenter.
   */
  private LaneGuidancePresenter presenter;

  /**
   * The top layout which contains the top turn view.
   */
  private View topLayout;
  
  /**
   * The bottom layout which contains the bottom turn view.
   */
  private View bottomLayout;

  /**
   * The top turn view.
   */
  private TurnView topTurnView;

  /**
   * The bottom turn view.
   */
  private TurnView bottomTurnView;

  /**
   * Constructs the view.
   * @param context The application context.
   */
  public LaneGuidanceWidget(Context context) {
    super(context);
  }

  /**
   * Constructs the view.
   * @param context The application context.
   * @param attrs The view attributes.
   */
  public LaneGuidanceWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Hides the view.
   * {@inheritDoc}
   */
  public void hide() {
    // Slides out whichever layout is visible. The widget's own visibility is left to setVisible,
    // which the presenter calls separately.
    if (bottomLayout.getVisibility() == View.VISIBLE) {
      AnimatorHelper.hide(bottomLayout,
                          R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_down);
    }

    if (topLayout.getVisibility() == View.VISIBLE) {
      AnimatorHelper.hide(topLayout,
                          R.anim.com_evridor_navui_widget_lineguidence_top_slide_up);
    }
  }

  /**
   * Initializes the view.
   * {@inheritDoc}
   */
  @Override
  protected void initView() {
    addView(LayoutInflater.from(getContext())
                          .inflate(R.layout.com_evridor_navui_widget_laneguidance, null));
    topLayout = findViewById(R.id.com_evridor_navui_widget_laneguidance_top_layout);
    bottomLayout = findViewById(R.id.com_evridor_navui_widget_laneguidance_bottom_layout);
    // Both layouts start INVISIBLE because show checks for INVISIBLE before animating a layout in.
    // With GONE, neither layout could ever appear.
    topLayout.setVisibility(View.INVISIBLE);
    bottomLayout.setVisibility(View.INVISIBLE);
    topTurnView = (TurnView) findViewById(R.id.com_evridor_navui_widget_laneguidance_top);
    bottomTurnView = (TurnView) findViewById(R.id.com_evridor_navui_widget_laneguidance_bottom);
  }

  /**
   * Loads lane guidance information to the views.
   * {@inheritDoc}
   */
  public void loadLaneGuidanceTTF(LaneInformation laneInformation) {
    // Both turn views get the same data, so the layout that show picks is already current and
    // switching layouts needs no reload.
    topTurnView.setNextLaneInformation(laneInformation);
    bottomTurnView.setNextLaneInformation(laneInformation);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reads the top margin dimension again after a configuration change, so the top layout takes
    // the value for the new configuration. This is done only when its layout params support
    // margins.
    if (topLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) topLayout.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.com_evridor_navui_laneguidance_margintop);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setLaneGuidancePresenter(LaneGuidancePresenter laneGuidancePresenter) {
    presenter = laneGuidancePresenter;
  }

  /**
   * {@inheritDoc}
   */
  public void setVisible(boolean v) {
    // INVISIBLE rather than GONE, so the widget keeps its space in its parent while hidden.
    setVisibility(v ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Shows the view.
   * {@inheritDoc}
   */
  public void show() {
    // With sarShown true, a visible top layout slides up and out and an invisible bottom layout
    // slides up and in. With it false, the reverse happens: bottom slides down and out and top
    // slides down and in.
    if (presenter.isSarShow()) {
      if (topLayout.getVisibility() == View.VISIBLE) {
        AnimatorHelper.hide(topLayout,
                            R.anim.com_evridor_navui_widget_lineguidence_top_slide_up);
      }

      if (bottomLayout.getVisibility() == View.INVISIBLE) {
        AnimatorHelper.show(bottomLayout,
                            R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_up);
      }
    } else {
      if (bottomLayout.getVisibility() == View.VISIBLE) {
        AnimatorHelper.hide(bottomLayout,
                            R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_down);
      }

      if (topLayout.getVisibility() == View.INVISIBLE) {
        AnimatorHelper.show(topLayout,
                            R.anim.com_evridor_navui_widget_lineguidence_top_slide_down);
      }
    }
  }
}
