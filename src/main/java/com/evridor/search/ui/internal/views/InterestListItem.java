/*
 * Pairs a list row with an Interest so that the row's text view can show that interest's name,
 * using the view that ListItem builds lazily.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;

import com.evridor.search.ui.model.Interest;

/**
 * Used to represent an interest item in a list of interests
 */
public class InterestListItem extends ListItem {

  private Interest interest;

  public InterestListItem(Context context) {
    super(context);
  }

  public InterestListItem(Context context, String name) {
    super(context);
  }

  public Interest getInterest() {
    return interest;
  }

  public void setInterest(Interest value) {
    interest = value;
  }

  /**
   * setInterest must be called first, or interest is null and getName fails.
   */
  public void setTextViewId(int viewId) {
    setText(viewId, interest.getName());
  }

}
