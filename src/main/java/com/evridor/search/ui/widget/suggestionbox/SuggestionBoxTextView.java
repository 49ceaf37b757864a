package com.evridor.search.ui.widget.suggestionbox;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.search.ui.R;

/**
 * Derived from {@link SuggestionBoxView}. Uses edit text backgrounds for the view,
 * switching between the focused and the normal one.
 */
public class SuggestionBoxTextView extends SuggestionBoxView {
  /**
   * The context is kept but not read by the code here.
   */
  private Context context;
  
  public SuggestionBoxTextView(Context context) {
    super(context);
    this.context = context;
    // Replaces the background the parent constructor set, so the view starts in the unfocused
    // look.
    setViewBg(false);
  }

  public SuggestionBoxTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setViewBg(false);
  }
  
  /**
   * This override ignores useDefaultBackground, so the edit text backgrounds always apply,
   * whatever setUseDefaultBackground was given.
   */
  @Override
  protected void setViewBg(boolean hasFocus) {
    int bgResId = hasFocus ? R.drawable.ltk_suk_edittext_bg_focused
        : R.drawable.ltk_suk_edittext_bg;
    setBackgroundResource(bgResId);
  }
}
