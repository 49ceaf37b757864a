/*
 * Android Animation that drives a map zoom by interpolating a scale between startScale and
 * endScale and invalidating the map view on each frame. zoomIn and zoomOut set the mode, start
 * from the current scale and multiply or divide the end scale; applyTransformation then sets
 * currentScale from the fraction that the interpolator installed in initialize records. Only modes
 * 4 and 5 change the scale; startDelay switches to mode 3 with a 500 ms duration, and resetState
 * returns to scale 1, mode 1 and 200 ms.
 */
package evridor.sdk;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.evridor.common.data.Rectangle;

public class ZoomAnimation extends Animation
{
  public static final int MODE_DEFAULT = 1;
  public static final int MODE_IDLE = 2;
  public static final int MODE_DELAY = 3;
  public static final int MODE_ZOOM_IN = 4;
  public static final int MODE_ZOOM_OUT = 5;
  public static final int DEFAULT_DURATION = 200;
  public static final int DELAY_DURATION = 500;
  private static final String TAG = "ZoomAnimation";
  /**
   * Filled from the transformation's matrix on each zoom frame; getMatrixValues returns this same
   * array.
   */
  float[] matrixValues = new float[9];
  BaseLayer mapView;
  float currentScale;
  float interpolatedValue;
  private float currentWeight;
  float endScale;
  int mode;
  float startScale;
  private Rectangle startBounds;
  private Rectangle scratchBounds;
  private Rectangle targetBounds;
  private Rectangle bounds;
  long duration;
  long delay;

  public ZoomAnimation(BaseLayer paramBaseLayer)
  {
    this.mapView = paramBaseLayer;
    // The viewport size is read once, so all four rectangles keep the size at construction,
    // anchored at 0,0.
    Rectangle localRectangle = paramBaseLayer.getViewport();
    int i = localRectangle.getWidth();
    int j = localRectangle.getHeight();
    this.startBounds = new Rectangle();
    this.startBounds.set(0, 0, i, j);
    this.bounds = new Rectangle();
    this.bounds.set(0, 0, i, j);
    this.targetBounds = new Rectangle();
    this.targetBounds.set(0, 0, i, j);
    this.scratchBounds = new Rectangle();
    this.scratchBounds.set(0, 0, i, j);
    resetState();
  }

  public float getInterpolatedValue()
  {
    return this.interpolatedValue;
  }

  public void onZoomStep(int paramInt)
  {
  }

  public void zoom(int paramInt1, int paramInt2)
  {
    // The arguments are ignored; this is a zoomIn of one step.
    zoomIn(1);
  }

  @Override
  protected void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    Matrix localMatrix = paramTransformation.getMatrix();
    if ((this.mode == 4) || (this.mode == 5))
    {
      // Linear blend from interpolatedValue; e.g. start 1, end 2 and value 0.25 give 1.25.
      this.currentScale = (this.startScale + (this.endScale - this.startScale) * getInterpolatedValue());
      this.currentWeight = this.currentScale;
      localMatrix.getValues(this.matrixValues);
      this.mapView.getView().invalidate();
      TileLogger.logText("ZoomAnimation", "Zoom(iterpolatedTime: " + Float.toString(paramFloat) + ", mCurrentWeight: " + Float.toString(this.currentScale) + ")");
    }
  }

  public void zoomIn(int paramInt)
  {
    this.mode = 4;
    this.startScale = this.currentScale;
    // The end scale compounds from its last value: from 1, zoomIn(1) gives 2, then 4; zoomIn(2)
    // from 1 gives 4, and zoomIn(0) gives 0.
    this.endScale = (this.endScale * 2.0F * paramInt);
  }

  public float[] getMatrixValues()
  {
    return this.matrixValues;
  }

  public float getCurrentWeight()
  {
    return this.currentWeight;
  }

  public void zoomOut(int paramInt)
  {
    this.mode = 5;
    this.startScale = this.currentScale;
    // From 4, zoomOut(1) gives 2; a paramInt of 0 makes the float divisor 0 and the scale
    // infinite.
    this.endScale = (this.endScale / (2 * paramInt));
  }

  public float getEndScale()
  {
    return this.endScale;
  }

  public void resetIfRunning()
  {
    // Resets only while the animation has not ended.
    if (!super.hasEnded())
      super.reset();
  }

  public void startDelay()
  {
    this.mode = 3;
    this.delay = 500L;
    // The setDuration override also copies 500 into the duration field.
    setDuration(this.delay);
    TileLogger.logText("ZoomAnimation", "delay() - starting");
  }

  public int getMode()
  {
    return this.mode;
  }

  public void resetState()
  {
    super.reset();
    this.startScale = 1.0F;
    this.currentScale = 1.0F;
    this.endScale = 1.0F;
    this.duration = 200L;
    this.delay = 500L;
    this.mode = 1;
    this.interpolatedValue = 0.0F;
    setDuration(this.duration);
    // A repeat count of 1 makes the animation play twice.
    setRepeatCount(1);
  }

  public Rectangle getTargetBounds()
  {
    return this.targetBounds;
  }

  @Override
  public void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    this.interpolatedValue = 0.0F;
    // A new interpolator per initialize; each computed fraction is stored in interpolatedValue so
    // applyTransformation can read it.
    setInterpolator(new LinearInterpolator()
    {
      @Override
      public float getInterpolation(float paramAnonymousFloat)
      {
        float f = super.getInterpolation(paramAnonymousFloat);
        ZoomAnimation.this.interpolatedValue = f;
        TileLogger.logText("ZoomAnimation", "getInterpolation() - value: " + f);
        return f;
      }
    });
  }

  public Rectangle getBounds()
  {
    return this.bounds;
  }

  @Override
  public void setDuration(long paramLong)
  {
    super.setDuration(paramLong);
    // Keeps the duration field equal to the Animation's duration, including the calls from
    // resetState and startDelay.
    this.duration = paramLong;
  }
}
