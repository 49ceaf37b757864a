/*
 * MapTransform for one zoom layer that can link to a previous and a next layer, each built from
 * another TileMapControl and created disabled, so fitsWorld is false for them. fillPosition and
 * projectTo let PinOverlay compare zoom levels and blend this layer's projection with the next
 * layer's during a camera zoom. zoom comes from the superclass.
 */
package evridor.sdk;

/**
 * This class represents one layer of a tiled overlay
 */
public class TiledMapLayer extends MapTransform {

	private TiledMapLayer previousLayer = null;

	private TiledMapLayer nextLayer = null;

	private float scale = -1;

	private int zoomLevel = 0;

	private int lastZoomLevel = 0;

	private boolean enabled;

	public TiledMapLayer(TileMapControl model) {
		this(model, true);
	}

	private TiledMapLayer(TileMapControl model, boolean enabled) {
		super(model);
		this.enabled = enabled;
	}

	public TiledMapLayer getNextLayer() {
		return nextLayer;
	}

	/**
	 * Recomputes zoomLevel when a positive scale differs from the stored one, or when zoom changed
	 * since the last update. Example: stored scale -1, call with 0.5, and zoomLevel becomes
	 * metersToPixels(0.5, latitude); a non-positive scale is stored only on a zoom change.
	 */
	public void updateScale(double latitude, double longitude, float scale, int[] center) {
		if((scale > 0 && scale != this.scale) || lastZoomLevel != zoom) {
			// scale has changed, update zoom state
			lastZoomLevel = zoom;
			this.scale = scale;
			this.zoomLevel = metersToPixels(scale, latitude);
		}
	}

	public void projectTo(double latitude, double longitude, int[] screenCenter, int[] position) {
		latLonToPixelWrapped(latitude, longitude, position);
		if(nextLayer != null && mapModel.getCamera() != null) {
			nextLayer.latLonToPixelWrapped(latitude, longitude, screenCenter);
		} else {
			latLonToPixelWrapped(latitude, longitude, screenCenter);
		}
	}

	public void setZoomLevel(int level) {
		zoomLevel = level;
	}

	/**
	 * Replaces any existing next layer with a disabled one reset from source and given this
	 * layer's zoomLevel.
	 */
	public void initFrom(TileMapControl source) {
		nextLayer = new TiledMapLayer(source, false);
		if(nextLayer != null) {
			nextLayer.reset(source);
			nextLayer.setZoomLevel(zoomLevel);
		}
	}

	/**
	 * result[0] is the next layer's zoom when present, otherwise this layer's; result[1] is always
	 * this layer's zoom; a null array is ignored.
	 */
	public void fillPosition(int[] result) {
		if(result != null) {
			result[0] = zoom;
			result[1] = zoom;
			if(nextLayer != null) {
				result[0] = nextLayer.getZoom();
			}
		}
	}

	public TiledMapLayer getPreviousLayer() {
		return previousLayer;
	}

	public void attachPrevious(TileMapControl source) {
		previousLayer = new TiledMapLayer(source, false);
		if(previousLayer != null) {
			previousLayer.reset(source);
			previousLayer.setZoomLevel(zoomLevel);
		}
	}

	public void detachLayers() {
		previousLayer = null;
		nextLayer = null;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/**
	 * this layer can only "fit" the world if it is enabled
	 *
	 * @return true if this layer fits the world and is enabled
	 */
	@Override
	public boolean fitsWorld() {
		return enabled && super.fitsWorld();
	}
}
