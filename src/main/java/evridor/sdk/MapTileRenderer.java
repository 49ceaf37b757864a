package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Rectangle;

import java.util.Vector;

/**
 * Keeps the tile renderer positioned for the map viewport and derives three rects from that
 * position: the exposed part of the back bitmap, where it lands in the view, and the uncovered
 * edge strip.
 */
public class MapTileRenderer {
	private TileMapControl mapModel;
	private TileRenderer viewport;
	
	public static final int SCROLL_NONE = 0;
	public static final int SCROLL_RIGHT = 1;
	public static final int SCROLL_LEFT = 2;
	
	// edge flags
	public static final byte EDGE_NONE = 0;
	public static final byte EDGE_RIGHT = 1;
	public static final byte EDGE_LEFT = 2;
	public static final byte EDGE_TOP = 4;
	public static final byte EDGE_BOTTOM = 8;
	
	private Rect visibleRect;    // the portion of the back bitmap currently visible
	private Rect offsetRect;     // where the visible portion is drawn in the view
	
	private Rect edgeRect;
	private byte edgeFlags;
	
	private int zoomOffset = 0;
	private int zoomScale = 1;
	
	private Bitmap cacheBitmap;
	private int overscroll = SCROLL_NONE;
	private Paint paint = new Paint();
	
	/**
	 * Gets the gap below the tiles, from the visible tile count and the
	 * highlighter's scroll offset.
	 * 
	 * @return the bottom gap
	 */
	private int computeBottomGap() {
		// Gap below the tiles in scroll units; computeEdgeFlags flags a bottom edge from it only
		// when it is positive.
		int scrollPadding = mapModel.getVisibleTileCount() - mapModel.getHighlighter().getScrollOffset();
		
		Rectangle visibleTiles = getViewportBounds();
		
		return scrollPadding - (visibleTiles.getHeight() - getViewportY());
	}
	
	/**
	 * Gets the gap above the tiles, from the highlighter's scroll offset.
	 * 
	 * @return the top gap
	 */
	private int computeTopGap() {
		return mapModel.getHighlighter().getScrollOffset() - getViewportY();
	}
	
	private void updateVisibleRect() {
		Rectangle tilesBounds = getViewportBounds();
		Rectangle palBounds = mapModel.getViewport();
		
		// Here dh holds the viewport height and dw its width; visibleRect below is dw wide and dh
		// tall.
		int dh = palBounds.getHeight();
		int dw = palBounds.getWidth();
		int srcX = getLeft();
		int srcY = getTop();
		
		// With the highlighter locked, the vertical span is the whole tile height rather than the
		// viewport height.
		if (mapModel.getHighlighter().isLocked()) {
			dh = tilesBounds.getHeight();
		}
		
		int maxX = tilesBounds.getWidth();
		int maxY = tilesBounds.getHeight();
		
		// Clip the source to the tiles. Example: srcX -30 with width 480 gives width 450 from x 0;
		// srcX 900 with 480 on 1200-wide tiles gives 300.
		if (srcX < 0) {
			dw = dw + srcX;
			srcX = 0;
		} else if (srcX + dw > maxX) {
			dw = maxX - srcX;
		}
		
		if (srcY < 0) {
			// When locked, the span shrinks by the overhang only if it would otherwise exceed the
			// viewport height.
			if (mapModel.getHighlighter().isLocked()) {
				if ((dh - srcY) > palBounds.getHeight()) {
					dh = palBounds.getHeight() + srcY;
				}
			} else {
				dh = dh + srcY;
			}
			
			srcY = 0;
		} else if (srcY + dh > maxY) {
			dh = maxY - srcY;
		}
		
		visibleRect.set(srcX, srcY, srcX + dw, srcY + dh);
		
		// The destination shifts by the overhang, so a clipped source still lines up with the
		// world; both rects have the same size, so drawing never scales.
		int pl = getLeftPadding();
		int pt = getTopPadding();
		
		offsetRect.set(pl, pt, pl + visibleRect.width(), pt + visibleRect.height());
	}
	
	/**
	 * edgeRect is empty when no flag is set. Top or bottom wins over left and right, and combined
	 * with a side flag it spans the full viewport height.
	 */
	private void updateEdgeRect() {
		if (edgeFlags == EDGE_NONE) {
			edgeRect.setEmpty();
		} else {
			Rectangle palBounds = mapModel.getViewport();
			
			int l = 0;
			int t = 0;
			int r = 0;
			int b = 0;
			
			if ((edgeFlags & EDGE_TOP) != 0) {
				r = palBounds.getWidth();
				// Reach up by the top gap, clamped at the top of the view.
				t = offsetRect.top - computeTopGap();
				
				if (t < 0) {
					t = 0;
				}
				
				if ((edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
					b = palBounds.getHeight();
				} else {
					b = offsetRect.top;
				}
			} else if ((edgeFlags & EDGE_BOTTOM) != 0) {
				r = palBounds.getWidth();
				// Reach down by the bottom gap, clamped at the bottom of the view.
				b = offsetRect.bottom + computeBottomGap();
				
				if (b > palBounds.getHeight()) {
					b = palBounds.getHeight();
				}
				
				if ((edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
					t = 0;
				} else {
					t = offsetRect.bottom;
				}
			} else {
				if ((edgeFlags & EDGE_LEFT) != 0) {
					r = offsetRect.left;
				} else if ((edgeFlags & EDGE_RIGHT) != 0) {
					l = offsetRect.right;
					r = palBounds.getWidth();
				}
				
				t = offsetRect.top;
				b = t + offsetRect.height();
			}
			
			edgeRect.set(l, t, r, b);
		}
	}
	
	/**
	 * Aligns the top-left of the tiles to a grid.
	 * 
	 * @param point the position (x,y)
	 */
	private void alignToGrid(int[] point) {
		int[] p = new int[2];
		
		// locate which block the point occupies
		int g = mapModel.getScreenDensity() * zoomScale;
		// Block index and remainder of the point on a grid of side g. Example: g 256 and point
		// (600, 300) give block (2, 1) and remainder (88, 44).
		int bx = point[0] / g;
		int by = point[1] / g;
		
		p[0] = bx * g;
		p[1] = by * g;
		
		// get the offset of the point within its block
		p[0] = point[0] - p[0];
		p[1] = point[1] - p[1];
		
		// Tiles per side at this zoom; zoom level 5 with offset 1 gives 16.
		int maxTileCount = 1 << (mapModel.getZoomLevel() - zoomOffset);
		Rectangle tilesBounds = getViewportBounds();
		
		int tw = tilesBounds.getWidth();
		int th = tilesBounds.getHeight();
		
		int hw = tw / g;
		int hh = th / g;
		
		// Half the block span, rounded up: 5 blocks give 3, 4 give 2.
		int xt = hw % 2 == 0 ? hw / 2 : hw / 2 + 1;
		int yt = hh % 2 == 0 ? hh / 2 : hh / 2 + 1;
		int tx = bx - xt + 1;  // tile coordinates of viewport's top-left
		int ty = by - yt + 1;
		
		// The x origin wraps by one span, so it lands in range only when the overshoot is below
		// maxTileCount.
		if (tx < 0) {
			// x crosses globe boundary
			tx += maxTileCount;
		} else if (tx >= maxTileCount) {
			tx -= maxTileCount;
		}
		
		// topmost tile row that still fills the viewport
		int originY = maxTileCount - hh;
		
		// Rows do not wrap: the origin row is clamped between 0 and maxTileCount - hh, and rows
		// past that limit move into the y offset instead.
		if (ty < 0) {
			originY = 0;
		} else if (ty > originY) {
			// keep the rows beyond the bottom as an offset
			ty -= originY;
		} else {
			originY = ty;
			ty = 0;
		}
		
		viewport.setOrigin(tx, originY);
		// The width and height fields hold the viewport center (see getViewportX), set here
		// relative to the chosen origin tile.
		viewport.setSize((xt - 1) * g + p[0], (yt - 1 + ty) * g + p[1]);
	}
	
	private void updateOverscroll() {
		// record on which side the viewport extends beyond the tiles
		int l = getLeft();
		
		if (l < 0) {
			overscroll = SCROLL_LEFT;
		} else if (l > getViewportBounds().getWidth() - mapModel.getViewport().getWidth()) {
			overscroll = SCROLL_RIGHT;
		} else {
			overscroll = SCROLL_NONE;
		}
	}
	
	private void refreshLayout() {
		// realign map edges
		computeEdgeFlags();
		updateVisibleRect();
		updateEdgeRect();
	}
	
	/**
	 * Left excludes right and top excludes bottom. When unlocked, a vertical edge needs a positive
	 * gap or a scroll offset outside 0 to the visible tile count.
	 */
	private void computeEdgeFlags() {
		edgeFlags = EDGE_NONE;
		
		Rectangle tileBounds = getViewportBounds();
		int vpLeft = getViewportX();
		int halfX = mapModel.getViewport().getWidth() / 2;
		int tileWidth = tileBounds.getWidth();
		
		if (vpLeft - halfX < 0) {
			edgeFlags |= EDGE_LEFT;
		} else if (vpLeft + halfX > tileWidth) {
			edgeFlags |= EDGE_RIGHT;
		}
		
		int vpTop = getViewportY();
		int tileHeight = tileBounds.getHeight();
		
		if (mapModel.getHighlighter().isLocked()) {
			if (vpTop < 0) {
				edgeFlags |= EDGE_TOP;
			} else if (vpTop > tileHeight) {
				edgeFlags |= EDGE_BOTTOM;
			}
		} else {
			int pv = mapModel.getViewport().getHeight() / 2;
			int visibleTileCount = mapModel.getVisibleTileCount();
			int scrollOffset = mapModel.getHighlighter().getScrollOffset();
			
			if ((vpTop - pv < 0 && computeTopGap() > 0) || scrollOffset < 0) {
				edgeFlags |= EDGE_TOP;
			} else if ((vpTop + pv > tileHeight && computeBottomGap() > 0) || scrollOffset > visibleTileCount) {
				edgeFlags |= EDGE_BOTTOM;
			}
		}
	}
	
	/**
	 * Constructs a new renderer.
	 * 
	 * @param context the context
	 * @param provider the model
	 */
	public MapTileRenderer(LTKContext context, TileMapControl provider) {
		mapModel = provider;
		viewport = new TileRenderer(context, mapModel);
		
		visibleRect = new Rect();
		offsetRect = new Rect();
		edgeRect = new Rect();
	}
	
	/**
	 * Gets the bounds of the tiles.
	 * 
	 * @return the tile bounds
	 */
	public Rectangle getViewportBounds() {
		return viewport.getBounds();
	}
	
	/**
	 * Gets the items found for the given layer.
	 * 
	 * @param location the layer
	 * @return the items
	 */
	public Vector<TileState> getItemsAt(TileLayer2 location) {
		return viewport.findTiles(location);
	}
	
	/**
	 * Scale the draw to get a zoom out effect.
	 * 
	 * @param scale the scale
	 * @param center the focus
	 */
	public void drawScaled(float scale, int[] center) {
		// Needs both the back bitmap and the cache made by renderBitmap; otherwise nothing is
		// drawn.
		if (getBackBitmap() != null && cacheBitmap != null) {
			Canvas canvas = getCanvas();
			
			mapModel.onActivate();
			canvas.save();
			
			Matrix transform = canvas.getMatrix();
			
			transform.reset();
			transform.postScale(scale, scale);
			
			int[] coordinates = new int[2];
			
			// offset so the focus point stays in place
			coordinates[0] = getLeft() + (int) ((1.0f - scale) * center[0]);
			coordinates[1] = getTop() + (int) ((1.0f - scale) * center[1]);
			
			transform.postTranslate(coordinates[0], coordinates[1]);
			canvas.setMatrix(transform);
			canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
			
			canvas.restore();
			refresh();
		}
	}
	
	/**
	 * Sets the zoom factor (does not zoom by itself)
	 * 
	 * @param level the level
	 */
	public void setZoomLevel(int level) {
		// zoomScale is 2 to the power of level, so level 2 makes the grid side used by alignToGrid
		// four times larger.
		zoomOffset = level;
		zoomScale = 1 << level;
		
		viewport.setZoom(level);
	}
	
	public void scrollBy(int dx, int dy) {
		// Moves the center by dx, dy; the size fields store the position.
		viewport.setSize(viewport.getWidth() + dx, viewport.getHeight() + dy);
		refreshLayout();
	}
	
	/**
	 * Sets a listener for rendering results.
	 * 
	 * @param listener the listener
	 */
	public void setViewportListener(TileRenderer.RenderListener listener) {
		viewport.setListener(listener);
	}
	
	/** Renders the tiles, passing the current overscroll side. */
	public void setScrollFlags(boolean noScroll, boolean pushEvents) {
		viewport.render(noScroll, pushEvents, overscroll);
	}
	
	/**
	 * Sets the absolute position of the viewport.
	 * 
	 * @param position the coordinates
	 */
	public void moveToPoint(int[] position) {
		// Overscroll is taken from the position before this move, because alignToGrid changes it
		// afterwards.
		updateOverscroll();
		alignToGrid(position);
		refreshLayout();
	}
	
	/**
	 * Checks the rectangle against the viewport.
	 * 
	 * @param r the rect to check
	 * @return the viewport's result
	 */
	public boolean fitsInViewport(Rectangle r) {
		return viewport.isVisible(r);
	}
	
	/**
	 * Visible rect is the section of the back bitmap that is exposed on the
	 * paintable portion of the view.
	 * 
	 * @return the visible rect
	 */
	public Rect getVisibleRect() {
		return visibleRect;
	}
	
	/**
	 * Sets the current viewport position.
	 * 
	 * @param x the left
	 * @param y the top
	 */
	public void setPosition(int x, int y) {
		viewport.setSize(x, y);
		refreshLayout();
	}
	
	/**
	 * Passes the layer to the viewport.
	 * 
	 * @param target the layer
	 */
	public void removeItem(TileLayer2 target) {
		viewport.updateTiles(target);
	}
	
	/**
	 * Offset rect is the actual bounds in the paintable portion of the view.
	 * Positioning the canvas so the visible rect matches up with the offset
	 * rect will show the world the way it is.
	 * 
	 * @return the offset rect
	 */
	public Rect getOffsetRect() {
		return offsetRect;
	}
	
	/**
	 * Gets the edge rect.
	 * 
	 * @return the edge rect
	 */
	public Rect getEdgeRect() {
		return edgeRect;
	}
	
	/**
	 * Gets how far the left edge of the viewport lies before the tiles.
	 * 
	 * @return the left padding
	 */
	public int getLeftPadding() {
		// Example: a left of -40 gives 40; any left of 0 or more gives 0.
		int v = getLeft();
		
		if (v < 0) {
			return -v;
		}
		
		return 0;
	}
	
	/**
	 * @see #getLeftPadding()
	 * @return the top padding
	 */
	public int getTopPadding() {
		int v = getTop();
		
		if (v < 0) {
			return -v;
		}
		
		return 0;
	}
	
	/**
	 * Gets the x-position of the viewport's center.
	 * 
	 * @return the x coordinate
	 */
	public int getViewportX() {
		return viewport.getWidth();
	}
	
	/**
	 * Gets the y-position of the viewport's center.
	 * 
	 * @return the y coordinate
	 */
	public int getViewportY() {
		return viewport.getHeight();
	}
	
	/**
	 * Gets the left edge of the viewport.
	 * 
	 * @return the x coordinate's value
	 */
	public int getLeft() {
		// viewport should start at its middle
		return getViewportX() - mapModel.getViewport().getWidth() / 2;
	}
	
	/**
	 * Gets the top edge of the viewport.
	 * 
	 * @return the y coordinate's value
	 */
	public int getTop() {
		return getViewportY() - mapModel.getViewport().getHeight() / 2;
	}
	
	/**
	 * @return true, if pending tiles exists
	 */
	public boolean isLoaded() {
		return viewport.hasPendingTiles();
	}
	
	/**
	 * Invalidates the viewport.
	 */
	public void refresh() {
		viewport.invalidate();
	}
	
	/**
	 * Gets the viewport's {@link Canvas}.
	 * 
	 * @return the canvas
	 */
	public Canvas getCanvas() {
		return viewport.getCanvas();
	}
	
	/**
	 * Gets the viewport's back bitmap.
	 * 
	 * @return the back Bitmap
	 */
	public Bitmap getBackBitmap() {
		return viewport.getBitmap();
	}
	
	/**
	 * Repeated calls only reassign nulls; after the first call, other methods throw
	 * NullPointerException.
	 */
	public void release() {
		if (viewport != null) {
			viewport.onRenderStart();
			viewport = null;
		}
		
		mapModel = null;
		visibleRect = null;
		offsetRect = null;
		edgeRect = null;
		
		cacheBitmap = null;
	}
	
	public void onIdle() {
	}
	
	public TileGrid getTileSource() {
		return viewport.getTiles();
	}
	
	/**
	 * Gets the bitmap created by {@link #renderBitmap(boolean)}.
	 * 
	 * @return the cached bitmap
	 */
	public Bitmap getCacheBitmap() {
		return cacheBitmap;
	}
	
	/**
	 * @return true, if moving
	 */
	public boolean isMoving() {
		return viewport.isCurrent();
	}
	
	public void stopMotion() {
		viewport.recycle();
	}
	
	
	public boolean isAtEdge() {
		return (edgeFlags != EDGE_NONE);
	}
	
	
	public byte getEdgeFlags() {
		return edgeFlags;
	}
	
	/**
	 * Draws the visible part of the back bitmap into the cache bitmap, which
	 * is created or resized to the map viewport's size as needed.
	 * 
	 * @param addSpinner whether to draw the model's layers on top
	 */
	public void renderBitmap(boolean addSpinner) {
		Rectangle palBounds = mapModel.getViewport();
		
		try {
			// The cache always matches the viewport size and is recreated when that size changes.
			// If allocation throws OutOfMemoryError, the error is printed and drawing below is
			// skipped while cacheBitmap is null.
			if (cacheBitmap == null) {
				cacheBitmap = Bitmap.createBitmap(palBounds.getWidth(), palBounds.getHeight(), mapModel.getBitmapConfig());
			} else if (cacheBitmap.getHeight() != palBounds.getHeight() || cacheBitmap.getWidth() != palBounds.getWidth()) {
				cacheBitmap.recycle();
				cacheBitmap = null;
				cacheBitmap = Bitmap.createBitmap(palBounds.getWidth(), palBounds.getHeight(), mapModel.getBitmapConfig());
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		Bitmap sourceMap = getBackBitmap();
		
		if (sourceMap != null && cacheBitmap != null) {
			Canvas viewportCanvas = new Canvas(cacheBitmap);
			
			// background colour
			paint.setColor(0xffded6d5);
			
			// Fill first so the area outside offsetRect shows the background colour.
			viewportCanvas.drawRect(new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight()), paint);
			viewportCanvas.drawBitmap(sourceMap, visibleRect, offsetRect, paint);
			
			if (addSpinner) {
				mapModel.drawLayers(viewportCanvas, palBounds, false, false);
			}
		}
	}
}
