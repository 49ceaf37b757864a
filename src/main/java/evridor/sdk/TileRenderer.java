/*
 * Keeps an off-screen bitmap and canvas sized to an odd square grid of tiles, and draws map tiles
 * into them. Construction and setZoom size the grid from the screen and the tile scale, reusing
 * the bitmap kept in the shared context when its size matches. Each render rebuilds the next tile
 * grid from the origin and size set by setOrigin and setSize, draws at zoom 0, and then swaps the
 * current and next grids. The shared context records, by hash code, which instance owns the cached
 * bitmap.
 */
package evridor.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;

import java.util.Vector;

public class TileRenderer {
	private static final String BITMAP_KEY = "ossBitmap";
	private static final String OSS_KEY = "ossKey";
	private Bitmap bitmap;
	private android.graphics.Canvas canvas;
	private int originY;
	private int originX;
	private int height;
	private int width;
	private boolean dirty;
	/**
	 * The tile size multiplier, equal to 2 to the power of zoomLevel; see setZoom.
	 */
	private int scale = 1;
	private int zoomLevel = 0;
	private Context context;
	private TileMapControl renderer;
	/**
	 * bounds is the full grid from computeBounds. cachedBounds is a copy that getBounds may
	 * shorten, so bounds keeps its full size.
	 */
	private Rectangle bounds;
	private Rectangle cachedBounds;
	/**
	 * Double-buffered grids: render rebuilds nextTiles and then swaps the two.
	 */
	private TileGrid currentTiles;
	private TileGrid nextTiles;
	private RenderListener listener;

	public TileRenderer(LTKContext session, TileMapControl renderer) {
		this.context = ((NBIContextImpl) session.getInternalObject()).getContext();
		this.renderer = renderer;
		this.bounds = new Rectangle();
		// prepareBitmap fills bounds before cachedBounds copies it, so the copy has the grid size.
		prepareBitmap();
		this.cachedBounds = this.bounds.makeClone();
		this.currentTiles = new TileGrid();
		this.nextTiles = new TileGrid();
		renderer.addLayerListener(new TileMapControl.LayerListener() {
			@Override
			public void onLayerChanged(BaseLayer layer) {
				// currentTiles is null after onRenderStart, so layer changes after that are
				// ignored.
				if (TileRenderer.this.currentTiles != null) {
					TileRenderer.this.refreshTiles();
				}
			}
		});
	}

	private void cacheBitmap(Bitmap bitmap) {
		// Stores the bitmap in the shared context, tagged with this instance's hash code.
		NBIContextImpl.getSharedInstance().storeBitmap(bitmap, hashCode());
	}

	/**
	 * The tile side is density times scale, and the grid covers the screen's longer side plus two
	 * tiles. For example, density 256, scale 1 and a 1280×720 display give 1279/256 = 4, plus 2 is
	 * 6, raised to 7, so a 1792-pixel square.
	 */
	private void computeBounds(Rectangle result) {
		WindowManager wm = (WindowManager) this.context
				.getSystemService("window");
		Display display = wm.getDefaultDisplay();
		int size = this.renderer.getScreenDensity() * this.scale;
		int screenSize = Math.max(display.getWidth(), display.getHeight()) - 1;
		int gridSize = screenSize / size + 2;
		/* Keep an odd number of tiles per side */
		if (gridSize % 2 == 0) {
			gridSize++;
		}
		result.setTop(0);
		result.setLeft(0);
		result.setWidth(gridSize * size);
		result.setHeight(gridSize * size);
	}

	private Bitmap loadBitmap() {
		return NBIContextImpl.getSharedInstance().getBitmap();
	}

	private void prepareBitmap() {
		computeBounds(this.bounds);
		// The bitmap is only fetched or created at zoom 0. At other zooms the current bitmap is
		// kept and just the canvas is rebuilt.
		if (this.zoomLevel == 0) {
			this.bitmap = loadBitmap();
			if ((this.bitmap != null)
					&& ((this.bitmap.getWidth() != this.bounds.getWidth()) || (this.bitmap
							.getHeight() != this.bounds.getHeight()))) {
				// A shared bitmap of a different size is discarded so that one matching the grid
				// is created.
				this.bitmap = null;
			}
			if (this.bitmap == null) {
				try {
					this.bitmap = Bitmap.createBitmap(this.bounds.getWidth(),
							this.bounds.getHeight(),
							this.renderer.getBitmapConfig());
				} catch (OutOfMemoryError e) {
					// After an out-of-memory error, the collector is asked to run and creation is
					// tried once more outside the catch, so a second failure propagates.
					System.gc();
				}

				if (this.bitmap == null) {
					this.bitmap = Bitmap.createBitmap(this.bounds.getWidth(),
							this.bounds.getHeight(),
							this.renderer.getBitmapConfig());
				}
				if (this.bitmap != null)
					cacheBitmap(this.bitmap);
			}
		}
		if (this.bitmap != null)
			this.canvas = new Canvas(this.bitmap);
	}

	private void refreshTiles() {
		for (int i = 0; i < this.currentTiles.getTileCount(); i++) {
			this.currentTiles.getTile(i).refresh();
		}
	}

	public Vector<TileState> findTiles(TileLayer2 layer) {
		Vector<TileState> tiles = this.currentTiles.findTilesInView(layer);
		if (tiles.size() > 1) {
			/* Sort by descending priority */
			SortUtil.sort(tiles, new SortUtil.Comparator() {
				@Override
				public int compare(Object o, Object o1) {
					TileState first = (TileState) o;
					TileState second = (TileState) o1;
					if (first.getPriority() < second.getPriority()) {
						return 1;
					}
					return -1;
				}
			});
		}
		return tiles;
	}

	/**
	 * Clears both grids and drops every reference, including the renderer and the bitmap. Methods
	 * that read these fields afterwards see null.
	 */
	public void onRenderStart() {
		this.renderer = null;
		if (this.currentTiles != null) {
			this.currentTiles.clear();
			this.currentTiles = null;
		}
		if (this.nextTiles != null) {
			this.nextTiles.clear();
			this.nextTiles = null;
		}
		this.bounds = null;
		this.cachedBounds = null;
		this.context = null;
		this.canvas = null;
		this.bitmap = null;
	}

	public void setZoom(int zoom) {
		this.zoomLevel = zoom;
		// For example, zoom 2 gives scale 4, so each tile is four times the density. The bounds
		// and the copy are then recomputed before both grids take the new zoom.
		this.scale = (0x1 << zoom);
		prepareBitmap();
		this.cachedBounds = this.bounds.makeClone();
		this.currentTiles.setZoomLevel(zoom);
		this.nextTiles.setZoomLevel(zoom);
	}

	public void setOrigin(int originX, int originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void updateTiles(TileLayer2 tiles) {
		for (int i = 0; i < this.currentTiles.getTileCount(); i++) {
			TileState tile = this.currentTiles.getTile(i);
			tile.remove(tiles);
		}
	}

	public Canvas getCanvas() {
		return this.canvas;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public Rectangle getBounds() {
		Rectangle result = this.bounds;
		int visibleSize = this.renderer.getVisibleTileCount();
		// If the renderer's visible tile count is below the grid height, the copy is returned with
		// that height. Otherwise the full bounds are returned.
		if (visibleSize < this.bounds.getHeight()) {
			this.cachedBounds.setHeight(visibleSize);
			result = this.cachedBounds;
		}
		return result;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public TileGrid getTiles() {
		return this.currentTiles;
	}

	public boolean isCurrent() {
		int owner = NBIContextImpl.getSharedInstance().getBitmapOwner();
		// True only while the shared context's owner is this instance's hash code, as set by
		// recycle.
		return hashCode() == owner;
	}

	public void recycle() {
		NBIContextImpl.getSharedInstance().setBitmapOwner(hashCode());
	}

	public void onEvent(BaseLayer selectedLayer) {
	}

	public void invalidate() {
		this.currentTiles.invalidate();
		refreshTiles();
	}

	public boolean hasPendingTiles() {
		// Above zoom 0, tiles are asked about partial availability.
		boolean partial = this.zoomLevel > 0;
		for (int i = 0; i < this.currentTiles.getTileCount(); i++) {
			if (this.currentTiles.getTile(i).hasAvailable(partial)) {
				return true;
			}
		}
		return false;
	}

	public void setListener(RenderListener listener) {
		this.listener = listener;
	}

	public void render(boolean refresh, boolean update, int offset) {
		if (this.listener != null) {
			this.listener.onRenderStart();
		}
		if (refresh) {
			refreshTiles();
		}
		// The next grid is always rebuilt; drawing into the bitmap happens only at zoom 0. It goes
		// through the swap renderer when highlighting is on, and the layer renderer otherwise.
		this.nextTiles.rebuild(this.renderer, getBounds(), this.originX,
				this.originY, this.width, this.height);
		if (this.zoomLevel == 0) {
			if (this.renderer.getHighlighter().isEnabled()) {
				SwapImageRenderer imageRenderer = new SwapImageRenderer(this,
						this.currentTiles, this.nextTiles);
				imageRenderer.refresh();
			} else {
				TileLayerRenderer tileRender = new TileLayerRenderer(this,
						this.renderer, this.currentTiles, this.nextTiles);
				tileRender.update(update, offset);
			}
		}
		// The swap makes the rebuilt grid current and hands the old grid to the next render to
		// rebuild.
		TileGrid tmp = this.currentTiles;
		this.currentTiles = this.nextTiles;
		this.nextTiles = tmp;
		if (this.listener != null)
			this.listener.onRenderEnd();
	}

	public void onRenderEnd() {
	}

	public boolean isVisible(com.evridor.common.data.Rectangle bounds) {
		// Returns false as soon as a tile that intersects the bounds reports available. Otherwise
		// it returns true, including when no tile intersects.
		for (int i = 0; i < this.currentTiles.getTileCount(); i++) {
			TileState tile = this.currentTiles.getTile(i);
			if (tile.intersects(bounds)) {
				if (tile.hasAvailable(false))
					return false;
			}
		}
		return true;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public static abstract interface RenderListener {
		public abstract void onRenderStart();

		public abstract void onRenderEnd();
	}
}
