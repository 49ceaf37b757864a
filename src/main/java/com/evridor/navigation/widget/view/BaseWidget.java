/*
 * Base for widgets that are FrameLayouts: every constructor calls the subclass's initView right
 * after the FrameLayout constructor returns.
 */
package com.evridor.navigation.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseWidget extends FrameLayout implements Widget {

  public BaseWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public BaseWidget(Context context) {
    super(context);
    initView();
  }

  /**
   * Runs before subclass field initializers and constructor bodies, so it cannot rely on fields
   * they set.
   */
  protected abstract void initView();

  /**
   * Enumeration for the widget error.
   */
  public static enum WidgetError {
    NoError, OutOfMemoryError, BadParameter,
  }
}
