/*
 * Draws a fixed-size map bubble showing one of three lettered route icons, green when the view is
 * selected and gray otherwise. The constructor reads the bubble size from one gray icon drawable
 * and the anchor shift from dimension resources, once. setRoutIndex then decodes the matching pair
 * of bitmaps, and onDraw picks between them by isSelected. The bubble-edge getters add the stored
 * map position to the precomputed offsets, and detaching from the window recycles both bitmaps.
 */
package com.evridor.navigation.widget.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evridor.common.data.Point;
import com.evridor.navigation.ui.R;

public class RouteBubbleButton extends View {
	/**
	 * Indexed by route number in setRoutIndex, parallel to routIconOffIndex; only indices 0 to 2
	 * are valid, and any other index throws ArrayIndexOutOfBoundsException there.
	 */
	public static final int[] routIconOnIndex = {
			R.drawable.com_evridor_navui_rs_map_a_green,
			R.drawable.com_evridor_navui_rs_map_b_green,
			R.drawable.com_evridor_navui_rs_map_c_green };

	public static final int[] routIconOffIndex = {
			R.drawable.com_evridor_navui_rs_map_a_gray,
			R.drawable.com_evridor_navui_rs_map_b_gray,
			R.drawable.com_evridor_navui_rs_map_c_gray };
	private int offsetX;
	private int offsetY;
	private int anchorOffsetX;
	private int anchorOffsetY;
	private int bubbleWidth;
	private int bubbleHeight;
	private int routIndex;
	private Paint paint;
	private Bitmap offBitmap;
	private Bitmap onBitmap;
	private Point position;

	public RouteBubbleButton(Context context) {
		super(context);
		loadResources();
	}

	/**
	 * Updates the 2D offset. The offset is based on both the anchor offset as
	 * well as the bubble icon bitmap dimensions.
	 */
	private void updateOffsets() {
		// Centres the bubble on its position, then shifts it by the anchor offset; e.g. a 40x60
		// icon with anchor (0, 10) gives offsetX -20 and offsetY -20.
		offsetX = -bubbleWidth / 2 + anchorOffsetX;
		offsetY = -bubbleHeight / 2 + anchorOffsetY;
	}

	/**
	 * Load resources for bubble.
	 */
	private void loadResources() {
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.com_evridor_navui_rs_map_a_gray);
		// Every bubble size here comes from this one drawable's intrinsic size, and onMeasure
		// reports exactly these values.
		bubbleWidth = drawable.getIntrinsicWidth();
		bubbleHeight = drawable.getIntrinsicHeight();

		anchorOffsetX = this
				.getResources()
				.getDimensionPixelSize(
						R.dimen.com_evridor_navui_rtsbubble_anchor_offset_x);
		anchorOffsetY = this
				.getResources()
				.getDimensionPixelSize(
						R.dimen.com_evridor_navui_rtsbubble_anchor_offset_y);

		// Update 2D offsets
		updateOffsets();

	}

	private void recycleBitmaps() {
		if (this.onBitmap != null && !this.onBitmap.isRecycled()) {
			this.onBitmap.recycle();
		}
		if (this.offBitmap != null && !this.offBitmap.isRecycled()) {
			this.offBitmap.recycle();
		}
	}

	public int getBubbleBottom() {
		return getBubbleTop() + bubbleHeight;
	}

	public int getBubbleHeight() {
		return bubbleHeight;
	}

	public int getBubbleLeft() {
		if (position != null) {
			// Screen x of the bubble's left edge; without a position the offset alone is returned,
			// so the result is relative to the origin.
			return position.getX() + offsetX;
		}

		return offsetX;
	}

	public int getBubbleRight() {
		return getBubbleLeft() + bubbleWidth;
	}

	public int getBubbleTop() {
		if (position != null) {
			return position.getY() + offsetY;
		}

		return offsetY;
	}

	public int getBubbleWidth() {
		return bubbleWidth;
	}

	public Point getPosition() {
		return position;
	}

	public int getRoutIndex() {
		return routIndex;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// After this both bitmaps are recycled, and onDraw draws nothing until setRoutIndex
		// decodes a new pair.
		recycleBitmaps();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (paint == null) {
			paint = new Paint();
		}
		// Nothing is drawn before setRoutIndex has run, since both bitmaps start null.
		if (isSelected()) {
			if (this.onBitmap != null && !this.onBitmap.isRecycled()) {
				canvas.drawBitmap(onBitmap, 0, 0, paint);
			}
		} else {
			if (offBitmap != null && !offBitmap.isRecycled()) {
				canvas.drawBitmap(offBitmap, 0, 0, paint);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view is always exactly the bubble size.
		int measuredHeight = this.bubbleHeight;
		int measuredWidth = this.bubbleWidth;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public void setRoutIndex(int index) {
		this.routIndex = index;
		offBitmap = BitmapFactory.decodeResource(this.getResources(),
				routIconOffIndex[index]);
		onBitmap = BitmapFactory.decodeResource(this.getResources(),
				routIconOnIndex[index]);

	}

	public void setText(String text) {

	}

}
