/*
 * Keeps up to three bitmaps for one on-screen element and draws the one chosen by the current
 * state at the top-left corner of its bounds. Bounds start at the origin with the primary bitmap's
 * size, the state starts as primary and the element starts invisible. moveTo, setBounds and
 * contains all work on those bounds, and setEnabled switches between the primary and secondary
 * states.
 */
package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class StatefulBitmap {
	public static final int STATE_PRIMARY 	= 1;
	public static final int STATE_SECONDARY = 2;
	public static final int STATE_TERTIARY 	= 3;
	
	private Bitmap primaryBitmap;
	private Bitmap secondaryBitmap;
	private Bitmap tertiaryBitmap;

	private Rect bounds;
	
	private int state;
	private boolean visible;
	
	/**
	 * The primary label must resolve to a bitmap, since its width and height set the bounds. A
	 * null secondary label leaves that state drawing nothing, and the int argument is not read.
	 */
	public StatefulBitmap(MapResources resources, int bitmapResource, String primaryLabel, String secondaryLabel) {
		primaryBitmap = resources.getBitmap(primaryLabel);
		if (secondaryLabel != null) {
			secondaryBitmap = resources.getBitmap(secondaryLabel);
		}
		state = STATE_PRIMARY;

		bounds = new Rect();
		bounds.set(0, 0, primaryBitmap.getWidth(), primaryBitmap.getHeight());
		visible = false;
	}
	
	public StatefulBitmap(MapResources resources, int resId,
			String primaryLabel, String secondaryLabel, String tertiaryLabel) {
		primaryBitmap = resources.getBitmap(primaryLabel);
		if (secondaryLabel != null) {
			secondaryBitmap = resources.getBitmap(secondaryLabel);
		}
		if (tertiaryLabel != null) {
			tertiaryBitmap = resources.getBitmap(tertiaryLabel);
		}
		state = STATE_PRIMARY;

		bounds = new Rect();
		bounds.set(0, 0, primaryBitmap.getWidth(), primaryBitmap.getHeight());
		visible = false;
	}

	public void setState(int newState) {
		this.state = newState;
	}
	
	public void moveTo(int left, int top) {
		// Keeps the size: bounds of 0,0,40,20 moved to 10,5 become 10,5,50,25.
		bounds.set(left, top, bounds.width()+left, bounds.height()+top);
	}
	
	public void setBounds(int cLeft, int cTop, int cRight, int cBot) {
		// Bounds may differ from the bitmap's size here, but draw uses only left and top.
		bounds.set(cLeft, cTop, cRight, cBot);
	}

	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		Bitmap bitmap = null;
		// A state with no bitmap, or a value other than the three constants, draws nothing. The
		// bitmap is drawn at its own size without scaling, and the visible flag is not consulted.
		switch (state) {
			case STATE_PRIMARY:
				bitmap = primaryBitmap;
				break;
			case STATE_SECONDARY:
				bitmap = secondaryBitmap;
				break;
			case STATE_TERTIARY:
				bitmap = tertiaryBitmap;
				break;
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
		}
	}

	public void setEnabled(boolean enable) {
		state = enable ? STATE_PRIMARY : STATE_SECONDARY;
	}

	public boolean isEnabled() {
		// Any state except secondary counts as enabled, tertiary included.
		return (state != STATE_SECONDARY);
	}

	public boolean contains(Rect reqBounds) {
		// True only when the given rectangle lies wholly inside the current bounds.
		return bounds.contains(reqBounds);
	}

	public int getState() {
		return state;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getTop() {
		return bounds.top;
	}

	public int getLeft() {
		return bounds.left;
	}

	public int getWidth() {
		return bounds.width();
	}

	public int getHeight() {
		return bounds.height();
	}
}
