/*
 * An ImageView that sizes itself to keep its image's aspect ratio. Each non-null image set through
 * setImageBitmap, setImageDrawable or setImageResource stores the drawable's intrinsic size in
 * imageWidth and imageHeight and then fires the ImageChangedListener. A null image leaves the last
 * stored size in place. onMeasure uses that size: a bounded width is fitted and then clamped to
 * the height, otherwise the width is derived from the available height. recycle releases the
 * bitmap last passed to setImageBitmap.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScaleImageView extends ImageView {
	private interface DrawableListener {
		public void onDrawableChanged(boolean emtpyDrawable) ;
	}
	
	public interface ImageChangedListener {
		public void changed() ;
	}
	
	private Bitmap bitmap ;
	
	private int imageWidth ;
	private int imageHeight ;
	private DrawableListener drawableListener ;
	
	private ImageChangedListener changedListener ;
	
	private boolean exactMeasure = false ;
	
	public ScaleImageView(Context context) {
		super(context);
		
		init() ;
	}
	
	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init() ;
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init() ;
	}
	
	/**
	 * The overrides check drawableListener for null because the super constructor can set an image
	 * from XML attributes before init has run.
	 */
	private void init() {
		setScaleType(ScaleType.CENTER_INSIDE) ;
		
		this.drawableListener = new DrawableListener() {
			@Override
			public void onDrawableChanged(boolean emtpyDrawable) {
				if (!emtpyDrawable) {
				    imageWidth = getDrawable().getIntrinsicWidth() ;
				    imageHeight = getDrawable().getIntrinsicHeight() ;
				    
				    if (changedListener != null)
				       changedListener.changed() ;
				}
			}
		} ;
	}
	
	public ImageChangedListener getImageChangedListener() {
		return this.changedListener ;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// A bounded width takes precedence, and height drives the size only when the width is
		// UNSPECIFIED. Both unspecified is rejected below.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			exactMeasure = true ;
		} else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			exactMeasure = false ;
		} else {
			throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension") ;
		}
		
		// No image size is known yet, so the default ImageView measurement is used.
		if (imageWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec) ;
			return ;
		}
		
		if (exactMeasure) {
			int calculateWidth = widthSize ;
			// Example: a width of 400 and an 800x600 image give a height of 300. If only 200 is
			// available, the height becomes 200 and the width 200*800/600 = 266.
			int calculateHeight = widthSize * this.imageHeight / this.imageWidth ;
			
			if (heightSize > 0 && calculateHeight > heightSize) {
				calculateHeight = heightSize ;
				calculateWidth = heightSize * this.imageWidth / this.imageHeight ;
			}
			
			// Once a width-driven measure runs, the scale type stays CENTER_CROP, because nothing
			// sets CENTER_INSIDE again.
			setScaleType(ScaleType.CENTER_CROP) ;
			
			setMeasuredDimension(calculateWidth, calculateHeight);
		} else {
			int padding = 0 ;
			
			// Subtracts the grandparent's vertical padding, so the grandparent must be a
			// RelativeLayout or the cast throws. Without a grandparent, nothing is subtracted.
			if (getParent() != null && getParent().getParent() != null) {
				padding += ((RelativeLayout)getParent().getParent()).getPaddingTop() + ((RelativeLayout)getParent().getParent()).getPaddingBottom() ;
			}
			
			setMeasuredDimension(heightSize * this.imageWidth / this.imageHeight, heightSize - padding) ;
		}
	}
	
	public void recycle() {
		// setImageBitmap(null) clears the field, so the bitmap is saved first and restored
		// afterwards. This way the view stops showing it before it is recycled. An already
		// recycled bitmap stays referenced.
		Bitmap bitmap = this.bitmap ;
		this.setImageBitmap(null) ;
		this.bitmap = bitmap ;
		
		if (this.bitmap != null) {
			if (this.bitmap.isRecycled())
				return ;
			
			this.bitmap.recycle() ;
			this.bitmap = null ;
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		this.bitmap = bm ;
		super.setImageBitmap(this.bitmap) ;
		
		if (this.drawableListener != null)
		   this.drawableListener.onDrawableChanged(this.bitmap == null) ;
	}
	
	public void setImageChangedListener(ImageChangedListener changedListener) {
		this.changedListener = changedListener ;
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable) ;
		
		if (this.drawableListener != null)
			this.drawableListener.onDrawableChanged(drawable == null) ;
	}

	/**
	 * Overrides the size onMeasure uses until the next non-empty image replaces it.
	 */
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId) ;
		
		if (this.drawableListener != null)
			this.drawableListener.onDrawableChanged(getDrawable() == null) ;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
}
