package com.evridor.search.ui.widget.suggestionbox;

import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.ui.internal.views.popup.ListPopupMenu;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.Widget;

/**
 * A widget that controls SuggestionBoxView and display suggestion list under itself.
 */
public interface SuggestionBoxWidget extends Widget<SuggestionBoxControl> {
  /**
   * Dismiss progress wheel
   */
  void dismissProgressWheel();

  /**
   * Dismiss suggestion list
   */
  void dismissSuggestionList();

  /**
   * With animation the list slides up and is dismissed when the slide ends. Without it, the list
   * is dismissed at once.
   */
  void dismissSuggestionList(boolean animation);

  /**
   * 
   * @return true if suggestion list is in display
   */
  boolean isSuggestionListShowing();

  /**
   * Add a callback to be notified when suggestion list is about to show up.
   * 
   * @param listener
   */
  void setOnBeforeSuggestionShowUpListener(OnBeforeSuggestionShowUpListener listener);

  /**
   * The listener is set on the popup and fires on every dismissal, animated or not.
   */
  void setOnSuggestionDismissListener(OnSuggestionDismissListener l);

  /**
   * Receives the list's scroll events, which are forwarded after the keyboard is hidden on each
   * scroll state change.
   */
  void setOnSuggestionScrollListener(AbsListView.OnScrollListener scrollListener);

  /**
   * The listener may be null. It is called each time the list shows up, except for movie tip
   * lists.
   */
  void setOnSuggestionShowUpListener(OnSuggestionShowUpListener l);

  /**
   * Control whether displaying suggestion or not.
   * 
   * @param enabled
   */
  void setSuggestionDisplayEnabled(boolean enabled);

  /**
   * Set {@link PopupWindow#showAsDropDown}'s xoff ,yoff offset to update later
   * when receiving xoff and yoff value, will not update list until show
   * suggestion list again
   * 
   * @param xoff
   *          The popup's scroll x-offset.
   * @param yoff
   *          The popup's scroll y-offset.
   */
  void setSuggestionListPositionOffset(int xoff, int yoff);

  /**
   * Set suggestion's list width in px, use -1 to match the view's width
   * 
   * @param width
   */
  void setSuggestionListWidth(int width);

  /**
   * Enables or disables requesting suggestions when the query text changes
   * or the query box is touched.
   * 
   * @param enabled
   */
  void setSuggestionRequestEnabled(boolean enabled);
  
  /**
   * Chooses between the default search box backgrounds and leaving the background unchanged.
   * SuggestionBoxTextView ignores this setting. It takes effect on the next focus change.
   */
  void setUseDefaultBackground(boolean useDefault);

  /**
   * Show progress wheel
   */
  void showProgressWheel();

  /**
   * Show suggestion list
   */
  void showSuggestionList();

  /**
   * Update or show suggestion list with movie title.
   * 
   * @param resultDescription
   * @param contentsArray
   *          when null or empty, nothing is shown.
   */
  void updateSuggestionList(ResultDescription resultDescription,
      ProxMatchContent[] contentsArray);

  /**
   * Update or show suggestion list.
   * 
   * @param suggestionArray
   *          when null or empty, suggestion list will be dismissed.
   */
  void updateSuggestionList(Suggestion[] suggestionArray, String preText);
  
  /**
   * Listener for before suggestion list show up.
   */
  public interface OnBeforeSuggestionShowUpListener {
    /**
     * If listener returns true, suggestion list will be displayed; otherwise it
     * will be ignored
     * 
     * @param suggestionArray
     * @return true to display the list
     */
    boolean onBeforeSuggestionShowUp(Suggestion[] suggestionArray);

    /**
     * If listener returns true, suggestion list will be displayed; otherwise it
     * will be ignored
     * 
     * @param resultDescription
     * @param contentsArray
     * @return true to display the list
     */
    boolean onBeforeMovieTipShowUp(ResultDescription resultDescription,
        ProxMatchContent[] contentsArray);
  }
  
  /**
   * Listener on dismiss event
   */
  public interface OnSuggestionDismissListener extends PopupWindow.OnDismissListener {

  }

  /**
   * Listener on show up event
   */
  public interface OnSuggestionShowUpListener extends ListPopupMenu.OnShowUpListener {
  }
}
