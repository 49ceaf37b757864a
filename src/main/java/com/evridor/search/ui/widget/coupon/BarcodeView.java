/*
 * Sizes an image view for a barcode: the height follows the drawable's height-to-width ratio,
 * capped, over the full width the parent offers. Both measure specs are made exact before the
 * normal image view measuring runs.
 */
package com.evridor.search.ui.widget.coupon;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Customized ImageView to handle specific BarCode logic in the widget.
 */
public class BarcodeView extends ImageView {

  /**
   * Highest height-to-width ratio allowed; a taller drawable is shown at 0.45 of the view width.
   */
  private static final float RATIO_LIMIT = 0.45f;

  public BarcodeView(Context context) {
    super(context);
  }

  public BarcodeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BarcodeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (getDrawable() != null) {
      int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      Rect barcodeRect = getDrawable().getBounds();

      int intrinsicWidth = barcodeRect.width();
      int intrinsicHeight = barcodeRect.height();

      // Uses the drawable's current bounds, not its intrinsic size; a zero width gives ratio 0 and
      // so a zero height, instead of dividing by zero.
      float ratio = (intrinsicWidth == 0) ? 0f : ((float) intrinsicHeight / intrinsicWidth);

      if (ratio > RATIO_LIMIT) {
        ratio = RATIO_LIMIT;
      }

      // Example: a 400 px width with 300x100 bounds gives ratio 0.333 and height 133; 100x100
      // bounds are capped at 0.45, giving 180.
      int newHeight = (int) (viewWidth * ratio);

      // The width spec's size is kept whatever its mode. Both specs are forced to EXACTLY so the
      // super measure keeps these sizes.
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY);
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
