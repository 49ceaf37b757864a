/*
 * Renders a route callout bubble on the map in one of four orientations chosen by the icon type,
 * with a text string baked into its bitmaps. setIconType is the step that makes it drawable: it
 * recomputes the offsets that put the bubble's anchor point on the stored position and rebuilds a
 * selected and an unselected bitmap. Each bitmap is decoded, scaled to the bubble size and stamped
 * with the current text. onDraw copies whichever bitmap matches isSelected, and the bubble-edge
 * getters combine the position with those offsets.
 */
package com.evridor.navigation.widget.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evridor.common.data.Point;
import com.evridor.navigation.ui.R;

public class RouteBubbleView extends View {
	/**
	 * Orientation codes compared by updateOffsets, iconResource and createBitmap; those methods
	 * treat any other value as ICONTYPE_LEFT_UP.
	 */
	public static byte ICONTYPE_LEFT_DOWN = 3;
	public static byte ICONTYPE_LEFT_UP = 0;
	public static byte ICONTYPE_RIGHT_DOWN = 2;
	public static byte ICONTYPE_RIGHT_UP = 1;
	/**
	 * The constructor does not call updateOffsets, so offsetX and offsetY stay 0 until setIconType
	 * is first called.
	 */
	private int offsetX;
	private int offsetY;
	private int anchorOffsetX;
	private int anchorOffsetY;
	private int bubbleWidth;
	private int bubbleHeight;
	private int textOffsetX;
	private int textOffsetY;
	private int textColor;
	private int selectedTextColor;
	/** The text drawn into the bubble icon */
	private String text = "";
	private byte iconType = RouteBubbleView.ICONTYPE_LEFT_UP;
	private int routIndex;
	private Paint paint;
	private Bitmap unselectedBitmap;
	private Bitmap selectedBitmap;
	private Point position;

	public RouteBubbleView(Context context) {
		super(context);
		loadResources();
	}

	/**
	 * Updates the 2D offset. The offset is based on both the anchor offset as
	 * well as the bubble icon bitmap dimensions. Therefore this must be called
	 * anytime the icon type is changed.
	 */
	private void updateOffsets() {
		if (this.iconType == RouteBubbleView.ICONTYPE_LEFT_DOWN) {
			// LEFT types place the bubble left of the position and UP types above it, with the
			// anchor offset pulling it back toward the point; e.g. a 100x50 bubble with anchor
			// (10, 8) gives offsets (-90, -8) for LEFT_DOWN and (-10, -42) for RIGHT_UP.
			offsetX = -bubbleWidth + anchorOffsetX;
			offsetY = -anchorOffsetY;
		} else if (this.iconType == RouteBubbleView.ICONTYPE_RIGHT_UP) {
			offsetX = -anchorOffsetX;
			offsetY = -bubbleHeight + anchorOffsetY;
		} else if (this.iconType == RouteBubbleView.ICONTYPE_RIGHT_DOWN) {
			offsetX = -anchorOffsetX;
			offsetY = -anchorOffsetY;
		} else {
			// ICONTYPE_LEFT_UP
			offsetX = -bubbleWidth + anchorOffsetX;
			offsetY = -bubbleHeight + anchorOffsetY;
		}
	}

	/**
	 * Load resources for bubble.
	 */
	private void loadResources() {
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.com_evridor_navui_bubble_left_down_on);
		// Every orientation's bitmap is later scaled to this one drawable's intrinsic size, which
		// is also the measured view size.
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
		textOffsetX = this
				.getResources()
				.getDimensionPixelSize(
						R.dimen.com_evridor_navui_rtsbubble_text_offset_x);
		textOffsetY = this
				.getResources()
				.getDimensionPixelSize(
						R.dimen.com_evridor_navui_rtsbubble_text_offset_y);
		textColor = this
				.getResources()
				.getColor(
						R.color.com_evridor_navui_rtsbubble_text_color);
		selectedTextColor = this
				.getResources()
				.getColor(
						R.color.com_evridor_navui_rtsbubble_text_selected_color);

	}

	private void recycleBitmaps() {
		if (this.selectedBitmap != null && !this.selectedBitmap.isRecycled()) {
			this.selectedBitmap.recycle();
		}
		if (this.unselectedBitmap != null
				&& !this.unselectedBitmap.isRecycled()) {
			this.unselectedBitmap.recycle();
		}
	}

	/**
	 * Rebuild both the selected and unselected bitmaps.
	 */
	private void rebuildBitmaps() {
		// The old pair is recycled before the new one is made, so at most one pair is held at a
		// time.
		recycleBitmaps();
		this.unselectedBitmap = createBitmap(false);
		this.selectedBitmap = createBitmap(true);
	}

	/**
	 * Scales the bubble icon to the bubble width and height and draws the
	 * text into it, for the given state.
	 * 
	 * @param selected
	 *            - true for the selected state, false for unselected
	 * @return {@code Bitmap}
	 */
	private Bitmap createBitmap(boolean selected) {
		// Load Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(selected ? selectedTextColor : textColor);

		// Create a mutable Copy of the bitmap
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
				iconResource(selected));
		// decodeResource can return an immutable bitmap and a Canvas needs a mutable one, hence
		// the copy; a null config falls back to ARGB_8888.
		Bitmap.Config bmpConfig = icon.getConfig();
		if (bmpConfig == null) {
			bmpConfig = Bitmap.Config.ARGB_8888;
		}
		Bitmap bitmap = icon.copy(bmpConfig, true);
		// The decoded original is no longer needed once it has been copied.
		icon.recycle();

		// Apply scaling
		Matrix scaleMatrix = new Matrix();
		// The scale factors map the decoded size onto the bubble size; e.g. a 200x100 decode into
		// a 100x50 bubble gives 0.5 on both axes.
		scaleMatrix.postScale((float) bubbleWidth / bitmap.getWidth(),
				(float) bubbleHeight / bitmap.getHeight());
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);

		// Write text into bubble icon
		Canvas canvas = new Canvas(scaledBitmap);
		paint.setTextSize(this
				.getResources()
				.getDimensionPixelSize(
						R.dimen.com_evridor_navui_fontsize_rtsbubble_routeinfo));
		paint.setTypeface(Typeface.create(Typeface.DEFAULT,
				android.graphics.Typeface.NORMAL));
		Rect bounds = new Rect();
		paint.setTextAlign(Paint.Align.CENTER);
		// Measures the text so its height can centre it vertically; text starts as an empty
		// string, so this works before setText is called.
		paint.getTextBounds(this.text, 0, this.text.length(), bounds);
		int y;
		if (iconType == ICONTYPE_LEFT_UP || iconType == ICONTYPE_RIGHT_UP) {
			// Baseline that centres the text vertically, moved up by textOffsetY for UP types and
			// down for DOWN types; e.g. bitmap height 50, text height 12 and offset 4 give 27 for
			// an UP bubble.
			y = (scaledBitmap.getHeight() + bounds.height()) / 2 - textOffsetY;
		} else {
			y = (scaledBitmap.getHeight() + bounds.height()) / 2 + textOffsetY;
		}
		int x = 0;
		if (iconType == ICONTYPE_LEFT_UP || iconType == ICONTYPE_LEFT_DOWN) {
			// With CENTER alignment x is the text's midpoint: the bubble centre moved left by
			// textOffsetX for LEFT types and right for RIGHT types.
			x = scaledBitmap.getWidth() / 2 - textOffsetX;
		} else {
			x = scaledBitmap.getWidth() / 2 + textOffsetX;
		}

		canvas.drawText(text, x, y, paint);
		return scaledBitmap;

	}

	/**
	 * @param selected
	 *            - true if the selected state is required, false for unselected
	 * @return {@code int} - resource id associated with the icon state; the
	 *         left-up icon for any unregistered icon type
	 */
	private int iconResource(boolean selected) {
		if (this.iconType == RouteBubbleView.ICONTYPE_LEFT_DOWN) {
			if (selected) {
				return R.drawable.com_evridor_navui_bubble_left_down_on;
			}
			return R.drawable.com_evridor_navui_bubble_left_down_off;
		} else if (this.iconType == RouteBubbleView.ICONTYPE_RIGHT_UP) {
			if (selected) {
				return R.drawable.com_evridor_navui_bubble_right_up_on;
			}
			return R.drawable.com_evridor_navui_bubble_right_up_off;
		} else if (this.iconType == RouteBubbleView.ICONTYPE_RIGHT_DOWN) {
			if (selected) {
				return R.drawable.com_evridor_navui_bubble_right_down_on;
			}
			return R.drawable.com_evridor_navui_bubble_right_down_off;
		} else {
			// ICONTYPE_LEFT_UP
			if (selected) {
				return R.drawable.com_evridor_navui_bubble_left_up_on;
			}
			return R.drawable.com_evridor_navui_bubble_left_up_off;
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

	public byte getIconType() {
		return iconType;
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

		recycleBitmaps();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws nothing before setIconType has built the bitmaps, after onDetachedFromWindow has
		// recycled them, or while no position is set.
		if (unselectedBitmap == null || selectedBitmap == null
				|| unselectedBitmap.isRecycled() || selectedBitmap.isRecycled()
				|| position == null) {
			return;
		}

		if (paint == null)
			paint = new Paint();

		canvas.drawBitmap(isSelected() ? selectedBitmap : unselectedBitmap, 0,
				0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view is always the bubble size.
		int measuredHeight = this.bubbleHeight;
		int measuredWidth = this.bubbleWidth;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void setIconType(byte type) {
		this.iconType = type;
		// Offsets depend on the type, so they are updated here; rebuilding also stamps the current
		// text into both bitmaps.
		updateOffsets();
		rebuildBitmaps();
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public void setRoutIndex(int index) {
		// Only stored; the index plays no part in drawing.
		this.routIndex = index;

	}

	public void setText(String text) {
		// Only stored; the visible bitmaps keep the old text until setIconType rebuilds them, so
		// call setText before setIconType.
		this.text = text;

	}

}
