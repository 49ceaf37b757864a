/*
 * Runs an interactive tiled map on an Android View, and is itself the root TileLayer2 that owns
 * the other layers: route, traffic, base map, a pin manager and an interactive layer, kept in a
 * name-keyed registry. Tile responses arrive through the request callback, are queued in
 * TileQueue, and are painted into the primary MapTileRenderer buffer by flushes posted to the
 * view, at most two tiles per pass. Center, pan and zoom changes update the base-class state and
 * the TiledMapLayer converter together, then internalUpdate decides whether to cancel and
 * re-request tiles before invalidating the view. Touch, gesture and key events are offered to
 * touchable layers from the top of the registry down until one consumes them. Two Timers retry
 * stalled loads and refresh overlay layers, a phone-state listener forces a redraw when a call
 * ends, and dispose releases all of it.
 */
package evridor.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evridor.common.LTKContext;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.location.Location;
import com.evridor.map.android.CustomLayer;
import com.evridor.map.android.MapConfiguration;
import com.evridor.map.android.MapLayer;
import com.evridor.map.android.MapView;
import com.evridor.map.android.POILayer;
import com.evridor.map.android.Pin;
import com.evridor.map.android.PinImage;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class TileMapControl extends TileLayer2
{
  private static final String TAG = "TileMapControl";
  /**
   * Draw-state machine: the first draw moves INITIAL to DRAWN, and the second draw or the task
   * posted 50 ms after construction moves it to READY. internalUpdate does nothing while the state
   * is INITIAL, and setFlags does nothing until it is READY.
   */
  private static final int STATE_INITIAL = 0;
  private static final int STATE_DRAWN = 1;
  private static final int STATE_READY = 2;
  /**
   * Only these four Unicode characters ('p', 'q', '1', '3') are forwarded by dispatchKeyPress;
   * every other key press returns false unhandled.
   */
  public static final int KEY_CHAR_P = 112;
  public static final int KEY_CHAR_Q = 113;
  public static final int KEY_CHAR_ONE = 49;
  public static final int KEY_CHAR_THREE = 51;
  /**
   * Sent as arg1 of a Message passed to Handler.dispatchMessage, which handles it at once on the
   * calling thread rather than queueing it. MSG_DESTROY is sent the same way from dispose.
   */
  public static final int MSG_MAP_UPDATED = 1000;
  public static final int MSG_RESERVED = 1001;
  public static final int MSG_DESTROY = 1002;
  /**
   * Precomputed divisor that log2 uses to turn a natural logarithm into base 2.
   */
  private static final double LOG_2 = Math.log(2.0D);
  /**
   * Created on first use by getTileLoader, released and cleared in dispose.
   */
  private MapTileHandlerDecorator requestHandler;
  private Vector<LayerListener> layerListeners;
  private CallStateListener callStateListener;
  /**
   * The first visible, enabled TileLayer2 found from the top of the registry whose zoom range
   * covers the current zoom. Tile refresh, tile painting and drawLayers always include tile layers
   * whose isEnabled() is false, but include only this one among those whose isEnabled() is true.
   * It stays unchanged when selectActiveLayer finds no match.
   */
  private TileLayer2 activeLayer;
  private TileLayer2.TileListener tileListener2;
  /**
   * Layer that last claimed a move or hover event. It gets the first chance at fling, scroll,
   * touch-up, zoom and release events, and is cleared by scroll, key-down and by a release whose
   * masked action is 1.
   */
  private BaseLayer touchLayer = null;
  private boolean initialized = false;
  private BitmapFactory.Options decodeOptions = null;
  private Bitmap.Config bitmapConfig = null;
  /**
   * Center requested while an animation was running. It is applied, then cleared, in
   * setInteractionLocked.
   */
  private Coordinates pendingCenter = null;
  /**
   * When true, tiles are a fixed 256 pixels and zoom levels pass through unchanged instead of
   * going through BaseMapManager scaleUp/scaleDown.
   */
  private boolean force256 = false;
  /**
   * Stays false until the first tile response is queued. Until then, draw repaints the placeholder
   * background on every frame while the buffer is moving.
   */
  private boolean tileReceived = false;
  /**
   * Posted by setPinned to run a full recalculating update later. It skips the update while a
   * gesture animation runs or once dispose has cleared tileMap.
   */
  private Runnable refreshTask = new Runnable()
  {
    public void run()
    {
      // tileMap is null only after dispose, so this check keeps a late-run task from touching
      // released buffers.
      if ((TileMapControl.this.tileMap != null) && (!TileMapControl.this.gestureState.isAnimating()))
        TileMapControl.this.invalidateMap(true);
    }
  };
  /**
   * Per-kind counters that give each custom layer a unique id and name: base layers start at 5,
   * overlays at 2000 and overlay labels at 3000.
   */
  private int customBaseCount = 0;
  private int customOverlayCount = 0;
  private int customLabelCount = 0;

  private Handler uiHandler;
  private boolean running;
  /**
   * Always this instance until dispose nulls it. Callbacks, timers and posted runnables use the
   * null value as their sign that the control is gone.
   */
  private TileLayer2 tileMap;
  private int drawState;
  private View mapView;
  private MapOverlayListener eventSink;
  private TiledMapLayer geoConverter;
  /**
   * The primary buffer holds the rendered tile bitmap that is drawn to screen and receives every
   * queued tile. The secondary buffer is set to zoom level 1 at construction, and TileQueue
   * consults its grid when the primary grid lacks a tile key.
   */
  private MapTileRenderer primaryBuffer;
  private MapTileRenderer secondaryBuffer;
  private MapResources resourceLoader;
  private Bitmap placeholderBitmap;
  private AnimationController gestureState;
  private TileMapControl.TileQueue tileQueue;
  private TileMapControl.RetryScheduler retryScheduler;
  private PinchZoomState zoomController;
  /**
   * layerRegistry receives events and tile refreshes for every layer. drawLayerRegistry holds only
   * the layers that drawLayers paints, so the pin manager and interactive layer, which are added
   * only to the first, are not drawn by it.
   */
  private PoiRegistry layerRegistry;
  private PoiRegistry drawLayerRegistry;
  private MapLayerManager2 pinLayerManager;
  private TileMapControl.LayerRefreshTimer refreshTimer;

  public TileMapControl(LTKContext paramLTKContext, String paramString, Handler paramHandler, MapOverlayListener paramTileMapView, PropertySet paramPropertySet, View paramView, boolean paramBoolean)
  {
    super(paramLTKContext, paramString, null, paramPropertySet);

    // With forced 256 tiles the size is set here, before the managers below are built, and the
    // flag then keeps every later zoom conversion an identity.
    if (paramBoolean)
    {
      setTilt(256);
      this.force256 = true;
    }
    this.uiHandler = paramHandler;
    this.running = true;
    this.tileMap = this;
    // Binds the shared BaseMapManager singleton to this context first, because scales, tile size
    // and the saved base map are all read from it below.
    BaseMapManager.getInstance().attach((NBIContextImpl)paramLTKContext.getInternalObject());

    this.drawState = STATE_INITIAL;
    this.mapView = paramView;
    this.eventSink = paramTileMapView;
    this.geoConverter = new TiledMapLayer(this);
    this.primaryBuffer = new MapTileRenderer(paramLTKContext, this);

    this.secondaryBuffer = new MapTileRenderer(paramLTKContext, this);
    // The secondary buffer starts at zoom level 1, while the primary buffer keeps its default.
    this.secondaryBuffer.setZoomLevel(1);

    this.resourceLoader = new MapResources(paramLTKContext);
    this.placeholderBitmap = this.resourceLoader.getBitmap("tilePlaceholder.png");

    // The decoded placeholder is redrawn into a fresh ARGB_8888 bitmap and copied, so the
    // placeholder has that config whatever format the resource decoded to.
    Bitmap localBitmap = Bitmap.createBitmap(this.placeholderBitmap.getWidth(), this.placeholderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    new Canvas(localBitmap).drawBitmap(this.placeholderBitmap, 0.0F, 0.0F, null);
    this.placeholderBitmap = Bitmap.createBitmap(localBitmap);

    this.gestureState = new AnimationController(this, paramView);
    this.tileQueue = new TileQueue();
    this.retryScheduler = new RetryScheduler();
    this.zoomController = new PinchZoomState(this);

    this.layerRegistry = new PoiRegistry();
    this.drawLayerRegistry = new PoiRegistry();
    // Route, traffic and base-map layers go into both registries, so each receives events and is
    // also painted by drawLayers.
    RouteMapLayer localRouteMapLayer = MapRequestFactory.createRouteLayer(paramLTKContext, "NBI_ROUTE_LAYER", this, paramPropertySet);
    this.layerRegistry.add2(localRouteMapLayer);
    this.drawLayerRegistry.add2(localRouteMapLayer);
    TileLayer2 localTrafficLayer = MapRequestFactory.createTrafficLayer(paramLTKContext, "NBI_TRAFFIC_LAYER", this, paramPropertySet);
    this.layerRegistry.add2(localTrafficLayer);
    this.drawLayerRegistry.add2(localTrafficLayer);
    // Uses the same millisecond unit as addCustomLayer, which passes seconds × 1000, so traffic
    // refreshes every 300 s, that is five minutes.
    localTrafficLayer.setRefreshInterval(300000);
    TileLayer2 localTileLayer22 = MapRequestFactory.createBaseMapRequest(paramLTKContext, "NBI_MAP_LAYER", this, paramPropertySet);
    this.layerRegistry.add2(localTileLayer22);
    this.drawLayerRegistry.add2(localTileLayer22);
    // Chooses the active tile layer now that the base map is registered. The pin manager and
    // interactive layer added afterwards are not TileLayer2 instances, so they could never be
    // chosen.
    updateActiveLayer();

    // The pin manager and the interactive layer are registered for input only. Pins are painted
    // separately by drawPinLayer at the end of draw.
    this.pinLayerManager = MapRequestFactory.createTileRequest(paramLTKContext, "NBI_PIN_LAYER_MANAGER", this, paramPropertySet);

    this.layerRegistry.add2(this.pinLayerManager);
    this.layerRegistry.add2(MapRequestFactory.createSimpleRequest(paramLTKContext, "INTERACTIVE_LAYER_NAME", this, paramPropertySet));

    // Syncs the converter to the constructed center and zoom before any saved base-map config
    // changes the scales.
    this.geoConverter.reset(this);
    applySavedConfig();
    fillBackground();
    this.mapView.invalidate();
    // Promotes the draw state to READY after 50 ms, even if the view has not drawn twice, so
    // setFlags and internalUpdate stop ignoring calls.
    this.mapView.postDelayed(new Runnable()
    {
      public void run()
      {
        TileMapControl.this.markReady();
      }
    }
    , 50L);

    registerPhoneListener();
    // The layer refresh check first runs after 60 s and then every 60 s, until dispose cancels it.
    this.refreshTimer = new TileMapControl.LayerRefreshTimer(60000L, 60000L);
  }

  public static TileMapControl create(MapConfiguration paramMapConfiguration, MapOverlayListener paramTileMapView, View paramView, Handler paramHandler, Rectangle paramRectangle)
  {
    PropertySet localPropertySet = new PropertySet();
    BaseMapManager localBaseMapManager = BaseMapManager.getInstance();

    // Forced-256 configs use the requested zoom values as given. Otherwise each value is converted
    // with scaleUp into the manager's internal zoom scale.
    if (paramMapConfiguration.getForce256Enabled())
    {
      localPropertySet.setMinZoom(paramMapConfiguration.getMinimumZoomLevel());
      localPropertySet.setMaxZoom(paramMapConfiguration.getMaximumZoomLevel());
      localPropertySet.setZoom(paramMapConfiguration.getZoom());
      localPropertySet.setTileSize(256);
    }
    else
    {
      localPropertySet.setMinZoom(localBaseMapManager.scaleUp(paramMapConfiguration.getMinimumZoomLevel()));
      localPropertySet.setMaxZoom(localBaseMapManager.scaleUp(paramMapConfiguration.getMaximumZoomLevel()));
      localPropertySet.setZoom(localBaseMapManager.scaleUp(paramMapConfiguration.getZoom()));
    }
    Coordinates localCoordinates = paramMapConfiguration.getCenter();
    // A configuration without a center gets this fixed default coordinate pair.
    if (localCoordinates == null)
      localCoordinates = new Coordinates(39.82805D, -98.57947D);
    localPropertySet.setCoordinates(localCoordinates);
    localPropertySet.setTileSize(BaseMapManager.getInstance().getTileSize());

    localPropertySet.setBounds(paramRectangle);
    localPropertySet.setZoomButtons(paramMapConfiguration.getZoomButtons());
    localPropertySet.setTrafficButton(paramMapConfiguration.getTrafficButton());

    Log3.logText("screenRectangle", paramRectangle.toString());

    Log3.logValue("Pre create TileMapControl", System.currentTimeMillis());
    TileMapControl localTileMapControl = new TileMapControl(paramMapConfiguration.getNBIContext(), "TileMapControl", paramHandler, paramTileMapView, localPropertySet, paramView, paramMapConfiguration.getForce256Enabled());

    Log3.logValue("Post create TileMapControl", System.currentTimeMillis());
    return localTileMapControl;
  }

  /**
   * Starts an animated zoom toward the screen point (x, y). It cancels pending tile requests,
   * moves the center to the geographic point halfway between the current center and the focus,
   * applies the new level without animation, and then lets AnimationController animate the visual
   * change.
   */
  private void zoomAtPoint(int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3)
  {
    int i = getZoomLevel();
    onSetup();
    if ((this.gestureState == null) || (this.primaryBuffer == null))
      return;
    if (this.geoConverter == null)
      return;
    // hasMapView reports whether a gesture animation is running. When none is, the buffer is
    // rendered with renderBitmap(false) and the converter is detached before initFrom re-reads the
    // current state.
    if (!hasMapView())
    {
      this.primaryBuffer.renderBitmap(false);
      this.geoConverter.detach(this);
    }
    this.geoConverter.initFrom(this);
    Coordinates localCoordinates = getCenter();

    double d1;
    double d2;
    if (!isCenteredSize(paramInt2, paramInt3))
    {
      // For a focus point that is not the view center, the new center moves halfway toward it.
      // With center x 240 and focus x 100: j = 70, so m = 170, which is midway between 240 and
      // 100; the y axis works the same way.
      int j = (getCenterX() - paramInt2) / 2;
      int k = (getCenterY() - paramInt3) / 2;
      int m = getCenterX() - j;
      int n = getCenterY() - k;
      double[] arrayOfDouble = new double[2];
      this.geoConverter.screenToLatLon(m, n, arrayOfDouble);
      d1 = arrayOfDouble[0];
      d2 = arrayOfDouble[1];
    }
    else
    {
      d1 = localCoordinates.getLatitude();
      d2 = localCoordinates.getLongitude();
    }
    // The zoom must be set before the converter reset so the converter picks up the new scale. The
    // center is then written to both the base state and the converter to keep them in step.
    super.setZoom(paramInt1, false, paramBoolean);
    this.geoConverter.reset(this);
    super.setCenter(d1, d2, false, paramBoolean);
    this.geoConverter.setCenter(d1, d2);

    // The animation receives the number of levels crossed. Going from 12 to 10 calls startZoomOut
    // with 2; going from 10 to 13 calls startZoomTo with 3.
    if (paramInt1 < i)
      this.gestureState.startZoomOut(paramInt2, paramInt3, paramBoolean, i - paramInt1);
    else
      this.gestureState.startZoomTo(paramInt2, paramInt3, paramBoolean, paramInt1 - i);
    attachLayer(this, getViewport());
  }

  private void drawOverlay(Canvas paramCanvas, Rectangle paramRectangle)
  {
    Log3.logText("TileMapControl", "drawOffScreenBackground");
    if (paramCanvas == null)
      return;
    int i = this.placeholderBitmap.getWidth();
    int j = this.placeholderBitmap.getHeight();
    // Tiles the placeholder from the rectangle's origin in bitmap-sized steps, so the last row and
    // column may overhang. With a 480×800 rectangle and a 64-pixel bitmap that is 8 columns by 13
    // rows, because rows start at 0, 64, … up to 768.
    for (int k = 0; k < paramRectangle.getWidth(); k += i)
      for (int m = 0; m < paramRectangle.getHeight(); m += j)
        paramCanvas.drawBitmap(this.placeholderBitmap, k, m, null);
  }

  private void updateLayer(String paramString, boolean paramBoolean)
  {
    // A name that is not registered yields null, which setLayerEnabled ignores.
    setLayerEnabled(this.layerRegistry.get(paramString), paramBoolean);
  }

  /**
   * Applies a base-map config: it optionally persists the config in BaseMapManager, reloads the
   * zoom bounds from the manager's base values, shifting them by the forced-256 offset when
   * forced, and passes the tile size to setTilt. The config's own tile size is used unless tiles
   * are forced to 256.
   */
  private void applyViewport(MapConfig paramMapConfig, boolean paramBoolean)
  {
    if (paramBoolean)
      saveConfig(paramMapConfig);
    int i;
    if (!this.force256)
    {
      setZoomLevel(BaseMapManager.getInstance().getBaseScale());
      setRotation(BaseMapManager.getInstance().getBaseZoom());
      i = paramMapConfig.getTileSize();
    }
    else
    {
      setZoomLevel(BaseMapManager.getInstance().getBaseScale() + getForce256Offset());
      setRotation(BaseMapManager.getInstance().getBaseZoom() + getForce256Offset());

      i = 256;
    }
    setTilt(i);

    // Only the first applied config pushes the current zoom back through the base setZoom.
    // initialized then also unlocks drawLayers.
    if (!this.initialized)
    {
      super.setZoom(getZoomLevel(), false, false);
    }

    this.initialized = true;
    invalidateMap(true);
  }

  /**
   * Central refresh step. The first flag asks for a full recalculation, and the third is passed to
   * the primary buffer's setScrollFlags. The method returns early before the first draw, after
   * dispose, or when gesture state is missing.
   */
  private void internalUpdate(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    Log3.logFlag("internalUpdate: recalc = ", paramBoolean1);
    if (this.drawState == STATE_INITIAL)
      return;
    if (!this.running)
      return;
    if (this.gestureState == null)
      return;
    // A full reload happens only when no zoom animation or pinch is active and a recalculation was
    // requested or the buffer has reached its edge. The reload resets the converter, cancels
    // requests (onSetup), asks every layer to refresh, and turns drawing off.
    if ((!this.gestureState.isZooming()) && (!isZoomEnabled()) && ((paramBoolean1) || (this.primaryBuffer.isAtEdge())))
    {
      this.geoConverter.reset(this);
      this.primaryBuffer.setScrollFlags(false, paramBoolean3);
      this.secondaryBuffer.setScrollFlags(false, false);
      onSetup();
      onStateChanged(true);
      setDrawEnabled(false);
      Log3.logObject("TileMapControl", this.geoConverter);
    }
    // During a zoom animation the view is not invalidated from here; the animation drives
    // repaints.
    if (!this.gestureState.isZooming())
      this.mapView.invalidate();
    // A zoom still pending while scrolling is disabled forces one more layer refresh, with drawing
    // turned off.
    if ((!isScrollEnabled()) && (hasPendingZoom()))
    {
      setDrawEnabled(false);
      onStateChanged(true);
    }
  }

  private int getForce256Offset()
  {
    if (!this.force256)
      return 0;
    // In forced-256 mode, this offset is added to the manager's base zoom bounds by applyViewport.
    return BaseMapManager.getInstance().scaleDown(0);
  }

  private void updateActiveLayer()
  {
    selectActiveLayer(getZoomLevel());
  }

  private void markReady()
  {
    // Idempotent: once READY, later calls neither change the state nor trigger another full
    // invalidate.
    if (this.drawState != STATE_READY)
    {
      this.drawState = STATE_READY;
      invalidateMap(true);
    }
  }

  private void notifyMapUpdated()
  {
    Message localMessage = new Message();
    localMessage.arg1 = MSG_MAP_UPDATED;
    this.uiHandler.dispatchMessage(localMessage);
  }

  /**
   * Request callback for the tile loader. Only errors and tile responses are acted on, and both
   * check tileMap first, so responses that arrive after dispose are dropped. The request handle of
   * an error is cast to DataService before being passed to onError.
   */
  private RouteResultListener createLayerCallback()
  {
    return new RouteResultListener()
    {
      public void onRequestComplete(RequestHandle paramRequestHandle)
      {
      }

      public void onRequestStart(RequestHandle paramRequestHandle)
      {
      }

      public void onRequestProgress(int paramInt, RequestHandle paramRequestHandle)
      {
      }

      public void onRequestCancelled(RequestHandle paramRequestHandle)
      {
      }

      public void onRequestError(NBException paramNBException, RequestHandle paramRequestHandle)
      {
        if (TileMapControl.this.tileMap != null)
          TileMapControl.this.onError(paramNBException, (DataService)paramRequestHandle);
      }

      public void onRequestTimedOut(RequestHandle paramRequestHandle)
      {
      }

      public void onMapTile(TileResult paramTileResponse, DataService paramDataService)
      {
        MapTileHandlerDecorator localMapTileHandlerDecorator = TileMapControl.this.requestHandler;
        if (TileMapControl.this.tileMap != null)
        {
          // Tiles are not painted here: propagateTileData only queues them for the view-side
          // flush.
          TileMapControl.this.propagateTileData(TileMapControl.this.tileMap, paramTileResponse);
        }
      }

      public void onMapConfig(MapConfig paramMapConfig, DataService paramDataService)
      {
      }

      public void onMapConfigChanged(MapConfig paramMapConfig, DataService paramDataService)
      {
      }

      public void onMapConfigReady(MapConfig paramMapConfig, DataService paramDataService)
      {
      }

      public void onMapConfigClosed(MapConfig paramMapConfig, DataService paramDataService)
      {
      }
    };
  }

  private TileLayer2 getMapLayer2()
  {
    return (TileLayer2)this.layerRegistry.get("NBI_MAP_LAYER");
  }

  private RouteMapLayer getRouteLayer()
  {
    return (RouteMapLayer)this.layerRegistry.get("NBI_ROUTE_LAYER");
  }

  private void applySavedConfig()
  {
    MapConfig localMapConfig = getSavedConfig();
    if (localMapConfig != null)
      applyViewport(localMapConfig, false);
  }

  private MapConfig getSavedConfig()
  {
    return BaseMapManager.getInstance().getBaseMap();
  }

  private int getDensityDpi()
  {
    // Reads the display's densityDpi through the context's WindowManager. It is used only to
    // choose the bitmap config.
    WindowManager localWindowManager = (WindowManager)((NBIContextImpl)getLtkContext().getInternalObject()).getContext().getSystemService("window");
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);

    int i = localDisplayMetrics.densityDpi;
    return i;
  }

  private CallStateListener createPhoneListener()
  {
    return new CallStateListener(this, this.mapView);
  }

  /**
   * Subscribes to telephony call-state changes; the mask 32 selects the call-state events that
   * onCallStateChanged receives. Any failure is logged, and the map then runs without a call
   * listener.
   */
  private void registerPhoneListener()
  {
    try
    {
      Context localContext = ((NBIContextImpl)getLtkContext().getInternalObject()).getContext();
      this.callStateListener = createPhoneListener();
      TelephonyManager localTelephonyManager = (TelephonyManager)localContext.getSystemService("phone");
      localTelephonyManager.listen(this.callStateListener, 32);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * detach clears the listener's references first, so a callback already in progress finds nothing
   * to act on. listen with 0 then stops all telephony events.
   */
  private void unregisterPhoneListener()
  {
    if (this.callStateListener == null)
      return;
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)((NBIContextImpl)getLtkContext().getInternalObject()).getContext().getSystemService("phone");
      this.callStateListener.detach();
      localTelephonyManager.listen(this.callStateListener, 0);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  private static double log2(double paramDouble)
  {
    // Base-2 logarithm, for example log2(8) = 3 and log2(0.5) = -1.
    return Math.log(paramDouble) / LOG_2;
  }

  private boolean isCenteredSize(int paramInt1, int paramInt2)
  {
    // True only when the point is exactly the view's center pixel, in which case zoomAtPoint keeps
    // the current center.
    return (paramInt1 == getCenterX()) && (paramInt2 == getCenterY());
  }

  /**
   * Fills the buffer's uncovered edge strip with placeholder tiles, column by column. Cells lying
   * wholly inside the offset rectangle are skipped, because the real bitmap is drawn there. An
   * empty edge rectangle or a missing placeholder draws nothing.
   */
  private void drawPlaceholderTiles(Canvas paramCanvas)
  {
    Rect localRect1 = this.primaryBuffer.getEdgeRect();
    Rect localRect2 = this.primaryBuffer.getOffsetRect();

    if ((localRect1.width() <= 0) || (localRect1.height() <= 0))
      return;
    if (this.placeholderBitmap == null)
      return;
    int i = this.placeholderBitmap.getWidth();
    int j = this.placeholderBitmap.getHeight();
    byte k = this.primaryBuffer.getEdgeFlags();
    int m = localRect1.left;
    while (m < localRect1.right)
    {
      int i1;
      int i2;
      // When edge flag 0x8 is set or the strip starts at the top, rows are laid bottom-up, aligned
      // to the bottom edge. Otherwise they are laid top-down from the top edge.
      if ((k & 0x8) != 0 || localRect1.top == 0)
      {
        i1 = localRect1.top;
        // When the height is not a whole number of tiles, one more row is added so the partial
        // strip is covered. With top 0, bottom 100 and j 64, rows land at 36 and -28, covering 0
        // to 100.
        if (localRect1.height() % j != 0)
          i1 -= j;
        for (i2 = localRect1.bottom - j; i2 >= i1; i2 -= j)
        {
          if (localRect2.contains(m, i2, m + i, i2 + j))
            continue;
          paramCanvas.drawBitmap(this.placeholderBitmap, m, i2, null);
        }
      }
      else
      {
        // Top-down variant. With top 20, bottom 120 and j 64 the limit becomes 184, so rows are
        // drawn at 20, 84 and 148.
        i1 = localRect1.bottom;
        if (localRect1.height() % j != 0)
          i1 += j;
        i2 = localRect1.top;
        while (i2 < i1)
        {
          int i3 = i2 + j;

          if (!localRect2.contains(m, i2, m + i, i3))
            paramCanvas.drawBitmap(this.placeholderBitmap, m, i2, null);
          i2 = i3;
        }
      }

      m += i;
    }
  }

  private void drawPinLayer(Canvas paramCanvas, Rectangle paramRectangle, boolean paramBoolean)
  {
    this.pinLayerManager.drawLayers(paramCanvas, paramRectangle, paramBoolean);
  }

  private void saveConfig(MapConfig paramMapConfig)
  {
    BaseMapManager.getInstance().setBaseMap(paramMapConfig);
  }

  /**
   * Asks layers to reload their state. The method does nothing while a non-repeating animation
   * runs. With tilesOnly set, only TileLayer2 layers are included, and the usual active-layer rule
   * applies. Afterwards the retry scheduler notes the time, which holds retries off for 10 s.
   */
  private void refreshLayers(boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((this.gestureState.isAnimating()) && (!this.gestureState.isRepeating()))
      return;
    Vector localVector = this.layerRegistry.getDescending();

    for (int i = 0; i < localVector.size(); i++)
    {
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if ((paramBoolean2) && (!(localBaseLayer instanceof TileLayer2)))
        continue;
      if ((localBaseLayer.isEnabled()) && (localBaseLayer != this.activeLayer))
        continue;

      localBaseLayer.onStateChanged(paramBoolean1);
    }
    this.retryScheduler.markTouch();
  }

  private boolean isLayerEnabled(String paramString)
  {
    return this.layerRegistry.get(paramString).isVisible();
  }

  /**
   * Walks the registry from the top and takes the first visible, enabled TileLayer2 whose range
   * covers the level. A null zoom range matches any level; otherwise the range runs from
   * getRotation() to getZoom() inclusive. A custom base layer limited to 5..12 is skipped at level
   * 14, leaving a lower layer to be chosen.
   */
  private void selectActiveLayer(int paramInt)
  {
    Vector localVector = this.layerRegistry.getDescending();

    for (int i = 0; i < localVector.size(); i++)
    {
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (!(localBaseLayer instanceof TileLayer2))
        continue;
      if (!localBaseLayer.isVisible())
      {
        continue;
      }
      TileLayer2 localTileLayer2 = (TileLayer2)localBaseLayer;

      if (localTileLayer2.isEnabled())
      {
        MapConfig localMapConfig = localTileLayer2.getZoomRange();

        if ((localMapConfig == null) || ((paramInt >= localMapConfig.getRotation()) && (paramInt <= localMapConfig.getZoom())))
        {
          this.activeLayer = localTileLayer2;
          return;
        }
      }
    }
  }

  /**
   * Calls onSetup on every layer, or only on tile layers when the flag is set, and then cancels
   * the loader's current request. getTileLoader creates the loader if it does not exist yet.
   */
  private void cancelPendingRequests(boolean paramBoolean)
  {
    Vector localVector = this.layerRegistry.getAscending();

    for (int i = 0; i < localVector.size(); i++)
    {
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if ((paramBoolean) && (!(localBaseLayer instanceof TileLayer2)))
        continue;
      localBaseLayer.onSetup();
    }
    getTileLoader().cancelRequest();
  }

  public PoiRegistry getLayerRegistry()
  {
    return this.layerRegistry;
  }

  public void setSatelliteMap()
  {
    // Type 2 selects satellite tiles in setMapType, 1 falls through to the png base map, and 4
    // selects hybrid tiles.
    setMapType(getMapLayer2(), 2, false);
    invalidateMap(true);
  }

  public void setStandardMap()
  {
    setMapType(getMapLayer2(), 1, false);
    invalidateMap(true);
  }

  public MapInteractionLayer getInteractiveLayer()
  {
    return (MapInteractionLayer)this.layerRegistry.get("INTERACTIVE_LAYER_NAME");
  }

  public void setHybridMap()
  {
    setMapType(getMapLayer2(), 4, false);
    invalidateMap(true);
  }

  public boolean isTrafficEnabled()
  {
    return isLayerEnabled("NBI_TRAFFIC_LAYER");
  }

  public boolean isPinLayerEnabled()
  {
    return this.pinLayerManager.hasSelectedPin();
  }

  public boolean isRouteEnabled()
  {
    return isLayerEnabled("NBI_ROUTE_LAYER");
  }

  public Coordinates getPinCoordinates()
  {
    return this.pinLayerManager.getCurrentLocation();
  }

  public void clearPins()
  {
    this.pinLayerManager.resetPinLayer();
  }

  public void refreshPinOverlay()
  {
    this.pinLayerManager.clearSelection();
  }

  public Pin getSelectedPin()
  {
    return this.pinLayerManager.getSelectedPin();
  }

  public int getPinCount()
  {
    return this.pinLayerManager.getSelectedPinIndex();
  }

  @Override
  public MapResources getController()
  {
    return this.resourceLoader;
  }

  public MapLayerManager2 getPinLayerManager()
  {
    return this.pinLayerManager;
  }

  @Override
  public AnimationController getCamera()
  {
    return this.gestureState;
  }

  public int getVisibleTileCount()
  {
    // Asks the converter for a size at the current zoom and tile density.
    return this.geoConverter.mapSize(getZoomLevel(), getScreenDensity());
  }

  @Override
  public boolean isMaxDetail()
  {
    // The level is compared on the device scale, so in non-forced mode the internal zoom is first
    // converted with scaleDown.
    return scaleForDevice(getZoomLevel()) >= 8;
  }

  public void resetGesture()
  {
    this.gestureState.completeAnimationNow();
  }

  @Override
  protected BitmapFactory.Options getDecodeOptions()
  {
    // Built once and reused for every tile decode. Purgeable, input-shareable ARGB_8888 decoding
    // is requested.
    if (this.decodeOptions == null)
    {
      this.decodeOptions = new BitmapFactory.Options();
      this.decodeOptions.inPurgeable = true;
      this.decodeOptions.inInputShareable = true;
      this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    return this.decodeOptions;
  }

  @Override
  protected Bitmap.Config getBitmapConfig()
  {
    if (this.bitmapConfig == null)
    {
      // Chosen once, on the first call: screens of 240 dpi or more get ARGB_8888 tile bitmaps,
      // lower densities get RGB_565.
      this.bitmapConfig = (getDensityDpi() >= 240 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }
    return this.bitmapConfig;
  }

  public POILayer getPoiLayer()
  {
    return this.pinLayerManager.getPoiLayer();
  }

  /**
   * Converts an internal zoom to the device scale with scaleDown. toDensityScale does the reverse
   * with scaleUp, and both are identities in forced-256 mode.
   */
  public int scaleForDevice(int i)
  {
    if (this.force256)
      return i;
    return BaseMapManager.getInstance().scaleDown(i);
  }

  public int findPinAt(int paramInt1, int paramInt2)
  {
    return this.pinLayerManager.findPinIndex(paramInt1, paramInt2);
  }

  public int findPinIndex(POILayer paramPOILayer, int paramInt)
  {
    return this.pinLayerManager.getPinIndex(paramPOILayer, paramInt);
  }

  public int addPinToLayer(POILayer paramPOILayer, Pin paramPin, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    int i = this.pinLayerManager.addPin(paramPOILayer, paramPin, paramBoolean1, paramBoolean2, paramBoolean3);
    // The map is redrawn only when the second flag is false and the pin manager accepted the pin,
    // signalled by an index other than -1.
    if ((!paramBoolean2) && (i != -1))
      invalidateMap(false);
    return i;
  }

  /**
   * Creates a tile layer for a custom map. Kind 1 is a base layer, 2 an overlay and 3 overlay
   * labels; any other kind returns null. The layer is registered for both input and drawing and is
   * given a fresh MapLayer handle, which is returned.
   */
  public MapLayer addCustomLayer(String paramString1, BoundingBox paramBoundingBox, int paramInt1, int paramInt2, int paramInt3, int paramInt4, MapView.UserParameterCallbackListener paramUserParameterCallbackListener, Object paramObject)
  {
    String str1 = "custom_base_map";
    String str2 = "custom_base_map";
    boolean i = false;
    int j;
    String str3;
    if (paramInt3 == 1)
    {
      // Post-increment gives the first custom base layer id 5 and the name
      // "NBI_CUSTOM_BASE_LAYER5", the next 6, and so on. Overlays count from 2000 and labels from
      // 3000 in the same way.
      j = 5 + this.customBaseCount++;
      str3 = "NBI_CUSTOM_BASE_LAYER" + j;
      // A base layer without a bounding box is unbounded. Only such layers become active-layer
      // candidates right away and receive the stored tile listener below.
      if (paramBoundingBox == null)
      {
        str1 = "custom_base_map";
        i = true;
      }
    }
    else
    {
      if ((paramInt3 != 2) && (paramInt3 != 3)) {
        return null;
      }
      if (paramInt3 == 2)
      {
        j = 2000 + this.customOverlayCount++;
        str3 = "NBI_CUSTOM_OVERLAY_LAYER" + j;
      }
      else
      {
        j = 3000 + this.customLabelCount++;
        str3 = "NBI_CUSTOM_OVERLAY_LABELS_LAYER" + j;
      }

      str1 = "custom_overlay_map";
      str2 = "custom_overlay_map";
    }

    TileLayer2 localTileLayer2 = MapRequestFactory.createBaseMapRequest(getLtkContext(), str3, this, (PropertySet) getMapState(), j);

    localTileLayer2.setApiKey("jpg");
    localTileLayer2.setLayerId("192");
    localTileLayer2.setServerUrl(str2);
    localTileLayer2.setUnbounded(i);
    localTileLayer2.setBoundingBox(paramBoundingBox);
    // A non-zero refresh period, given in seconds, is raised to at least 15 s, and 0 stays 0. An
    // input of 5 becomes 15, stored as 15000 ms.
    if (paramInt4 != 0)
      paramInt4 = Math.max(15, paramInt4);
    localTileLayer2.setRefreshInterval(paramInt4 * 1000);
    localTileLayer2.setUserParameter(paramObject);
    localTileLayer2.setUserParameterListener(paramUserParameterCallbackListener);
    this.layerRegistry.add2(localTileLayer2);
    this.drawLayerRegistry.add2(localTileLayer2);
    MapLayer localMapLayer = new MapLayer();
    localTileLayer2.setMapLayer(localMapLayer);
    // Sentinel values -1 and -2 are replaced with the manager's base scale and base zoom before
    // the zoom range config is built.
    if (paramInt1 == -1)
      paramInt1 = BaseMapManager.getInstance().getBaseScale();
    if (paramInt2 == -2)
      paramInt2 = BaseMapManager.getInstance().getBaseZoom();
    int k = getScreenDensity();
    MapConfig localMapConfig = new MapConfig(str1, paramString1, "", "", "", true, paramInt1, paramInt2, 0, "", "", k);

    localTileLayer2.setZoomRange(localMapConfig);
    if (i)
    {
      updateActiveLayer();
      localTileLayer2.setTileListener(this.tileListener2);
    }
    return localMapLayer;
  }

  public POILayer createPoiLayer(String paramString, BoundingBox paramBoundingBox, int paramInt1, int paramInt2, int paramInt3, int paramInt4, MapView.POIExtractionCallbackListener paramPOIExtractionCallbackListener, MapView.UserParameterCallbackListener paramUserParameterCallbackListener, Object paramObject)
  {
    return this.pinLayerManager.createAutoPinLayer(paramString, paramBoundingBox, paramInt1, paramInt2, paramInt3, paramInt4, paramPOIExtractionCallbackListener, paramUserParameterCallbackListener, paramObject);
  }

  @Override
  public BaseLayer findLayer(String paramString)
  {
    return this.layerRegistry.get(paramString);
  }

  /**
   * Centers on a point at a given zoom. When the zoom changes, the center is written first, then
   * setZoomAt runs at the view center. When only the coordinates change, the four-argument
   * overload handles it. A call that changes neither does nothing.
   */
  @Override
  public void setCenter(double paramDouble1, double paramDouble2, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (this.geoConverter == null)
      return;
    int i = getCenterX();
    int j = getCenterY();
    if (getZoomLevel() != paramInt)
    {

      double d1 = getCenterLatitude();
      double d2 = getCenterLongitude();

      // If the target lies outside the current view, or both latitude and longitude differ from
      // the old center, the placeholder background is repainted and the zoom is forced to be
      // unanimated.
      boolean flag = !this.geoConverter.isLatLonVisible(paramDouble1, paramDouble2);

      super.setCenter(paramDouble1, paramDouble2, false, paramBoolean2);

      this.geoConverter.setCenter(paramDouble1, paramDouble2);

      if ((d1 != paramDouble1) && (d2 != paramDouble2))
      {
        paramBoolean1 = false;
        flag = true;
      }

      if (flag)
        fillBackground();

      setZoomAt(paramInt, paramBoolean1, paramBoolean2, i, j);
    }
    else if ((getCenterLatitude() != paramDouble1) || (getCenterLongitude() != paramDouble2))
    {
      setCenter(paramDouble1, paramDouble2, paramBoolean1, paramBoolean2);
    }
  }

  @Override
  public void setCenter(double paramDouble1, double paramDouble2, boolean paramBoolean1, boolean paramBoolean2)
  {
    setCenter(paramDouble1, paramDouble2, paramBoolean1, paramBoolean2, true);
  }

  public void setCenter(double paramDouble1, double paramDouble2, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    if (this.gestureState == null)
      return;
    // Returns at once when the center would not change. During an animation the target is only
    // remembered in pendingCenter; otherwise an unanimated call, or an animated one outside the
    // fling range, jumps straight to the target.
    if ((getCenterLatitude() == paramDouble1) && (getCenterLongitude() == paramDouble2))
      return;
    if (this.gestureState.isAnimating())
    {
      this.pendingCenter = new Coordinates(paramDouble1, paramDouble2);
    }
    else if (!(paramBoolean1 ? this.gestureState.isWithinFlingRange(getCenterLatitude(), getCenterLongitude(), paramDouble1, paramDouble2) : paramBoolean1))
    {
      // The converter may adjust the requested center, so the base state is given the converter's
      // values rather than the raw arguments.
      this.geoConverter.setCenter(paramDouble1, paramDouble2);
      super.setCenter(this.geoConverter.getCenterLat(), this.geoConverter.getCenterLon(), false, paramBoolean2);

      invalidateMap(false);
      if (paramBoolean3)
        getInternalView().setCenter(this.geoConverter.getCenterLat(), this.geoConverter.getCenterLon(), getZoomLevel(), false, paramBoolean2);
    }
    else
    {
      // A target within fling range is reached by an animated pan from the converter's current
      // center.
      this.gestureState.animatePan(this.geoConverter.getCenterLat(), this.geoConverter.getCenterLon(), paramDouble1, paramDouble2, paramBoolean2);
    }
  }

  public void setGestureFocus(float paramFloat1, float paramFloat2)
  {
    this.gestureState.animateFling(true, paramFloat1, paramFloat2);
  }

  @Override
  public void setZoom(int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Despite its name this overload pans by pixel deltas; a (0, 0) delta does nothing.
    if ((paramInt1 == 0) && (paramInt2 == 0))
      return;
    // Panning moves the converter first, then copies its resulting center into the base state,
    // then runs a non-recalculating update. The overlay listener is told of the new center only
    // when the first flag is false.
    this.geoConverter.pan(paramInt1, paramInt2);
    super.setCenter(this.geoConverter.getCenterLat(), this.geoConverter.getCenterLon(), false, paramBoolean2);
    internalUpdate(false, paramBoolean1, true);
    if (paramBoolean1)
      return;
    getInternalView().setCenter(this.geoConverter.getCenterLat(), this.geoConverter.getCenterLon(), getZoomLevel(), paramBoolean1, paramBoolean2);
  }

  @Override
  public void setZoom(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    setZoomAt(paramInt, paramBoolean1, paramBoolean2, getCenterX(), getCenterY());
  }

  /**
   * On a level change: picks the active layer for the new level, lets the pin manager update its
   * tiles, and either animates through zoomAtPoint (animation requested and no pinch active) or
   * sets the zoom directly and runs a full recalculation. The listener update is sent even when
   * the level is unchanged.
   */
  @Override
  public void setZoomAt(int paramInt1, boolean paramBoolean1, boolean paramBoolean2, int paramInt2, int paramInt3)
  {
    if (paramInt1 != getZoomLevel())
    {
      selectActiveLayer(paramInt1);
      this.pinLayerManager.updateTiles();

      if ((paramBoolean1) && (!isZoomEnabled()))
      {
        zoomAtPoint(paramInt1, paramBoolean2, paramInt2, paramInt3);
      }
      else
      {
        super.setZoom(paramInt1, false, paramBoolean2);
        internalUpdate(true, false, false);
      }
      getInternalView().setCenter(getCenterLatitude(), getCenterLongitude(), paramInt1, paramBoolean1, paramBoolean2);
    }
    notifyMapUpdated();
  }

  /**
   * Pinch-mode painting: the cached bitmap is scaled about the pinch focus inside save/restore,
   * and non-tile layers are then drawn unscaled on top.
   */
  public void drawMap(Canvas paramCanvas)
  {
    Bitmap localBitmap = this.primaryBuffer.getCacheBitmap();
    if (localBitmap == null)
      return;
    paramCanvas.save();
    PinchZoomState localPinchZoomState = getRenderer();
    float f = localPinchZoomState.getScale();
    paramCanvas.scale(f, f, localPinchZoomState.getFocusX(), localPinchZoomState.getFocusY());
    paramCanvas.drawBitmap(localBitmap, 0.0F, 0.0F, null);
    paramCanvas.restore();
    drawLayers(paramCanvas, getViewport(), false, false);
  }

  public void drawLayers(Canvas paramCanvas, Rectangle paramRectangle, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (!this.initialized)
      return;
    Vector localVector = this.drawLayerRegistry.getAscending();
    for (int i = 0; i < localVector.size(); i++)
    {
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      // With tilesOnly set, only tile layers are drawn, following the active-layer rule; with it
      // clear, only non-tile layers are drawn. The second flag is passed to each layer's draw.
      if (paramBoolean1 ? (localBaseLayer instanceof TileLayer2) && ((!localBaseLayer.isEnabled()) || (localBaseLayer == this.activeLayer)) : !(localBaseLayer instanceof TileLayer2))
        localBaseLayer.draw(paramCanvas, paramRectangle, paramBoolean2);
    }
  }

  public void showRoute(ManeuverList paramManeuverList1, ManeuverList paramManeuverList2, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    RouteMapLayer localRouteMapLayer = getRouteLayer();

    if (localRouteMapLayer != null)
    {
      localRouteMapLayer.setRoutes(paramManeuverList1, paramManeuverList2, paramString1, paramString2);
      updateLayer("NBI_ROUTE_LAYER", paramBoolean1);
      getInternalView().setPoiVisible(paramBoolean1, false);
      // Zooms to the first route's bounding box only when that list is present and fitting was
      // asked for; zoomToBoxDefault caps the zoom at 19.
      if ((paramManeuverList1 != null) && (paramBoolean2))
      {
        BoundingBox localBoundingBox = paramManeuverList1.routeBoundingBox();
        if (localBoundingBox != null)
          zoomToBoxDefault(localBoundingBox.getPoint1(), localBoundingBox.getPoint2(), false, paramBoolean3);
      }
    }
    // A full recalculation runs even when no route layer is registered.
    internalUpdate(true, false, false);
  }

  @Override
  public void setViewport(Rectangle paramRectangle)
  {
    Log3.logText("setSize", paramRectangle.toString());

    super.setViewport(paramRectangle);
    // The overlay listener is given the new width and height before the full redraw.
    getInternalView().setZoomLevel2(paramRectangle.getWidth(), paramRectangle.getHeight());
    invalidateMap(true);
  }

  public void addPoiLayer(POILayer paramPOILayer)
  {
    this.pinLayerManager.clearLayer(paramPOILayer);
  }

  public void addPin(Pin paramPin)
  {
    this.pinLayerManager.showPin(paramPin);
  }

  public void addLayer(BaseLayer paramBaseLayer)
  {
    this.layerRegistry.add2(paramBaseLayer);
  }

  @Override
  public void attachLayer(BaseLayer paramBaseLayer, Rectangle paramRectangle)
  {
    invalidateMap(false);
  }

  /**
   * Turns a layer on or off. Null is ignored. The active layer is recomputed when the layer is
   * enabled, and listeners are notified. Tile layers trigger a refresh of all tile layers; other
   * layers are refreshed only when being turned on.
   */
  public void setLayerEnabled(BaseLayer paramBaseLayer, boolean paramBoolean)
  {
    if (paramBaseLayer == null)
      return;
    paramBaseLayer.setVisible(paramBoolean);

    if (paramBaseLayer.isEnabled())
      updateActiveLayer();
    notifyLayerListeners(paramBaseLayer);
    if ((paramBaseLayer instanceof TileLayer2))
    {
      refreshLayers(true, true);
    }
    else
    {
      if (!paramBoolean)
        return;
      paramBaseLayer.onStateChanged(true);
    }
  }

  /**
   * Paints one tile response into the primary buffer for every tile layer that passes the
   * active-layer rule. Exceptions are logged so a bad tile cannot stop the queue flush that called
   * this.
   */
  void updateLayerTiles(TileResult paramTileResponse)
  {
    try
    {
      if (this.layerRegistry == null)
        return;
      if (paramTileResponse == null)
        return;

      Vector localVector = this.layerRegistry.getAscending();

      for (int i = 0; i < localVector.size(); i++)
      {
        BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
        if (!(localBaseLayer instanceof TileLayer2))
          continue;
        TileLayer2 localTileLayer2 = (TileLayer2)localBaseLayer;
        if ((localTileLayer2.isEnabled()) && (localTileLayer2 != this.activeLayer))
          continue;

        localTileLayer2.drawTile(this.primaryBuffer.getCanvas(), this.primaryBuffer.getViewportBounds(), paramTileResponse);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onZoomRangeChanged(MapConfig paramMapConfig)
  {
    Log3.logObject("TileMapControl", paramMapConfig);
    // Only base-map configs are handled. A config is applied and saved when nothing is saved yet
    // or when isSameMap says it differs from the saved one.
    if (paramMapConfig.getMapType().equalsIgnoreCase("base_map"))
    {
      MapConfig localMapConfig = getSavedConfig();
      boolean flag = (localMapConfig == null) || (!BaseMapManager.getInstance().isSameMap(paramMapConfig, localMapConfig));
      if (flag)
        applyViewport(paramMapConfig, true);
    }
  }

  public void addLayerListener(LayerListener paramLayerListener)
  {
    // The list is created on first use; adding the same listener twice leads to two notifications.
    if (this.layerListeners == null)
      this.layerListeners = new Vector<LayerListener>();
    this.layerListeners.add(paramLayerListener);
  }

  /**
   * Gives the listener to every tile layer that is enabled now, and stores it so unbounded custom
   * base layers added later receive it too.
   */
  @Override
  public void setTileListener(TileLayer2.TileListener paramTileListener)
  {
    Vector localVector = this.layerRegistry.getDescending();

    for (int i = 0; i < localVector.size(); i++)
    {
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);

      if (!(localBaseLayer instanceof TileLayer2))
        continue;
      TileLayer2 localTileLayer2 = (TileLayer2)localBaseLayer;

      if (!localTileLayer2.isEnabled())
        continue;
      localTileLayer2.setTileListener(paramTileListener);
    }
    this.tileListener2 = paramTileListener;
  }

  public void setMapType(TileLayer2 paramTileLayer2, int paramInt, boolean paramBoolean)
  {
    String str1 = "png";
    String str2 = "base_map";
    // Type 2 uses jpg satellite tiles, 4 uses jpg hybrid tiles, and any other value uses png
    // base_map tiles.
    if (paramInt == 2)
    {
      str1 = "jpg";
      str2 = "satellite";
    }
    else if (paramInt == 4)
    {
      str1 = "jpg";
      str2 = "hybrid";
    }

    paramTileLayer2.setApiKey(str1);
    paramTileLayer2.setServerUrl(str2);
    // When the third flag is set, the tile loader is disabled before the layer is re-enabled,
    // which triggers the tile refresh.
    if (paramBoolean)
      getTileLoader().setEnabled(false);
    setLayerEnabled(paramTileLayer2, true);
  }

  @Override
  protected void propagateTileData(TileLayer2 paramTileLayer2, TileResult paramTileResponse)
  {
    Log3.logObject("TileMapControl.onMapTileReceived", paramTileResponse);
    // Besides queueing, a tile arrival resets the retry counter and clock, so a stalled-load retry
    // can follow only after tiles stop coming.
    this.tileQueue.enqueue(paramTileResponse);
    this.retryScheduler.resetRetry();
    this.tileReceived = true;
  }

  /**
   * Redraw entry point, ignored until the state is READY. The second flag is passed to both
   * buffers' setScrollFlags.
   */
  @Override
  public void setFlags(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (this.drawState != STATE_READY)
      return;
    this.primaryBuffer.setScrollFlags(paramBoolean2, false);
    this.secondaryBuffer.setScrollFlags(paramBoolean2, false);

    // A false first flag rebuilds everything: it cancels requests, refreshes all layers, repaints
    // tile layers into the primary buffer and invalidates the view. A true first flag refreshes
    // and repaints only the active layer.
    if (!paramBoolean1)
    {
      onSetup();
      onStateChanged(true);
      drawLayers(this.primaryBuffer.getCanvas(), this.primaryBuffer.getViewportBounds(), true, true);
      this.mapView.invalidate();
    }
    else
    {
      TileLayer2 localTileLayer2 = this.activeLayer;
      localTileLayer2.onStateChanged(true);
      localTileLayer2.paintTiles(this.primaryBuffer.getCanvas(), this.primaryBuffer.getViewportBounds(), true);
    }
  }

  public boolean updateRegion(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int[] arrayOfInt = new int[2];
    // The screen point is converted to buffer pixels, and the method then checks whether a w×h
    // rectangle there fits in the primary viewport.
    this.geoConverter.screenToPixel(paramInt1, paramInt2, arrayOfInt);
    Rectangle localRectangle = new Rectangle(arrayOfInt[0], arrayOfInt[1], paramInt3, paramInt4);
    return this.primaryBuffer.fitsInViewport(localRectangle);
  }

  public boolean copyRegionToBitmap(int paramInt1, int paramInt2, int paramInt3, int paramInt4, Bitmap paramBitmap)
  {
    this.primaryBuffer.renderBitmap(true);
    Bitmap localBitmap = this.primaryBuffer.getCacheBitmap();

    if (localBitmap != null)
    {
      // Scales the source region (x, y, w, h) to fill the whole destination bitmap. A 100×100
      // region copied into a 50×50 bitmap is drawn at half size.
      new Canvas(paramBitmap).drawBitmap(localBitmap, new Rect(paramInt1, paramInt2, paramInt3 + paramInt1, paramInt4 + paramInt2), new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight()), null);

      return true;
    }

    return false;
  }

  public boolean hitTestPins(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    return this.pinLayerManager.hasPinAt(paramInt1, paramInt2, paramBoolean);
  }

  public boolean movePin(int paramInt, Pin paramPin, boolean paramBoolean1, boolean paramBoolean2)
  {
    return this.pinLayerManager.hasPinOverlapping(paramInt, paramPin, paramBoolean1, paramBoolean2);
  }

  public boolean setPinImage(int paramInt, PinImage paramPinImage)
  {
    return this.pinLayerManager.hasPinImage(paramInt, paramPinImage);
  }

  public boolean setPinVisible(int paramInt, boolean paramBoolean)
  {
    return this.pinLayerManager.hasPinState(paramInt, paramBoolean);
  }

  /**
   * Input dispatch pattern used by most handlers below: touchable layers are tried from the top of
   * the registry down, and the first one that returns true stops the loop.
   */
  @Override
  public boolean onTouchDown(MotionEvent paramMotionEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
      if (flag)
        break;
      else
      {
        BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
        if (localBaseLayer.isTouchable())
          flag = localBaseLayer.onTouchDown(paramMotionEvent);
      }

    return flag;
  }

  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    boolean flag = false;
    // The layer holding touch gets first refusal. If it declines, the loop offers the event to
    // every touchable layer, including that one again.
    if ((this.touchLayer != null) && (this.touchLayer.isTouchable()))
      flag = this.touchLayer.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    Vector localVector = this.layerRegistry.getDescending();

    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag) {
        break;
      }
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable()) {
        flag = localBaseLayer.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
      }
    }
    return flag;
  }

  public boolean setPinPosition(Coordinates paramCoordinates, int paramInt, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    return this.pinLayerManager.moveToLocation(paramCoordinates, paramInt, paramBoolean1, paramBoolean2, paramBoolean3, paramBoolean4);
  }

  /**
   * Fits the two corners into the view minus the given rectangle's size, caps the zoom at the
   * given maximum, and centers there. It then re-centers on a point offset from the rectangle's
   * middle. A null rectangle falls back to zoomToBox.
   */
  public boolean zoomToBounds(Coordinates paramCoordinates1, Coordinates paramCoordinates2, Rectangle paramRectangle, boolean paramBoolean1, int paramInt, boolean paramBoolean2)
  {
    if (paramRectangle == null)
      return zoomToBox(paramCoordinates1, paramCoordinates2, paramBoolean1, paramInt, paramBoolean2);
    MapTransform localMapTransform = getHighlighter();
    double[] arrayOfDouble1 = new double[1];
    double[] arrayOfDouble2 = new double[1];
    int[] arrayOfInt = new int[1];
    localMapTransform.computeTileBoundsSimple(this.mapView.getWidth() - paramRectangle.getWidth(), this.mapView.getHeight() - paramRectangle.getHeight(), paramCoordinates1.getLatitude(), paramCoordinates1.getLongitude(), paramCoordinates2.getLatitude(), paramCoordinates2.getLongitude(), 0.0F, arrayOfDouble1, arrayOfDouble2, arrayOfInt);

    arrayOfInt[0] = Math.min(arrayOfInt[0], paramInt);
    // For an immediate zoom change the placeholder background is painted first, so tiles of the
    // old level are not left showing.
    if ((!paramBoolean1) && (arrayOfInt[0] != getZoomLevel()))
      fillBackground();

    setCenter(arrayOfDouble1[0], arrayOfDouble2[0], arrayOfInt[0], paramBoolean1, paramBoolean2);
    // Example: a 480-pixel-wide view and a rectangle at left 0 with width 200 give x = 480 - 100 =
    // 380. The point at (380, …) is converted to lat/lon and becomes the new center.
    int i = this.mapView.getWidth() - (paramRectangle.getLeft() + paramRectangle.getWidth() / 2);

    int j = this.mapView.getHeight() - (paramRectangle.getTop() + paramRectangle.getHeight() / 2);

    double[] arrayOfDouble3 = new double[2];
    localMapTransform.screenToLatLon(i, j, arrayOfDouble3);

    setCenter(arrayOfDouble3[0], arrayOfDouble3[1], paramBoolean1, paramBoolean2);

    return true;
  }

  public boolean zoomToBoundsDefault(Coordinates paramCoordinates1, Coordinates paramCoordinates2, Rectangle paramRectangle, boolean paramBoolean1, boolean paramBoolean2)
  {
    return zoomToBounds(paramCoordinates1, paramCoordinates2, paramRectangle, paramBoolean1, 19, paramBoolean2);
  }

  public boolean zoomToBox(Coordinates paramCoordinates1, Coordinates paramCoordinates2, boolean paramBoolean1, int paramInt, boolean paramBoolean2)
  {
    MapTransform localMapTransform = getHighlighter();
    double[] arrayOfDouble1 = new double[1];
    double[] arrayOfDouble2 = new double[1];
    int[] arrayOfInt = new int[1];
    // Zero margins: the box is fitted to the whole view.
    localMapTransform.computeTileBoundsSimple(0, 0, paramCoordinates1.getLatitude(), paramCoordinates1.getLongitude(), paramCoordinates2.getLatitude(), paramCoordinates2.getLongitude(), 0.0F, arrayOfDouble1, arrayOfDouble2, arrayOfInt);

    arrayOfInt[0] = Math.min(arrayOfInt[0], paramInt);
    if ((!paramBoolean1) && (arrayOfInt[0] != getZoomLevel()))
      fillBackground();
    setCenter(arrayOfDouble1[0], arrayOfDouble2[0], arrayOfInt[0], paramBoolean1, paramBoolean2);
    return true;
  }

  public boolean zoomToBoxDefault(Coordinates paramCoordinates1, Coordinates paramCoordinates2, boolean paramBoolean1, boolean paramBoolean2)
  {
    return zoomToBox(paramCoordinates1, paramCoordinates2, paramBoolean1, 19, paramBoolean2);
  }

  public boolean setLocation(Location paramLocation, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5)
  {
    return this.pinLayerManager.updateFromLocation(paramLocation, paramBoolean1, paramBoolean2, paramBoolean3, paramBoolean4, paramBoolean5);
  }

  public boolean removeLayer(CustomLayer paramCustomLayer)
  {
    if ((paramCustomLayer instanceof POILayer))
      return this.pinLayerManager.removeLayer((POILayer)paramCustomLayer);
    if ((paramCustomLayer instanceof MapLayer))
      return removeMapLayer((MapLayer)paramCustomLayer);
    return false;
  }

  public boolean setCustomLayerVisible(CustomLayer paramCustomLayer, boolean paramBoolean)
  {
    if ((paramCustomLayer instanceof POILayer))
    {
      // The default POI layer toggles all pin layers at once. Other POI layers must be known to
      // the pin manager, or false is returned.
      if (paramCustomLayer == this.pinLayerManager.getDefaultPoiLayer())
        return this.pinLayerManager.setLayersVisible(paramBoolean);

      PinLayer localPinLayer = this.pinLayerManager.findLayerFor((POILayer)paramCustomLayer);
      if (localPinLayer == null)
        return false;
      this.pinLayerManager.selectPin(localPinLayer, paramBoolean);

      return true;
    }

    if ((paramCustomLayer instanceof MapLayer))
    {
      TileLayer2 localTileLayer2 = findTileLayer((MapLayer)paramCustomLayer);

      if (localTileLayer2 == null)
        return false;
      setLayerEnabled(localTileLayer2, paramBoolean);

      return true;
    }

    return false;
  }

  /**
   * Removes a custom tile layer: it disposes the layer, drops it from both registries, recomputes
   * the active layer if needed, removes its items from the primary buffer, notifies listeners, and
   * forces a full redraw. It returns false when the handle matches no registered layer.
   */
  boolean removeMapLayer(MapLayer paramMapLayer)
  {
    TileLayer2 localTileLayer2 = findTileLayer(paramMapLayer);

    if (localTileLayer2 == null)
      return false;
    BaseLayer localBaseLayer = this.layerRegistry.get(localTileLayer2.getLayerName());

    if (localBaseLayer == null)
      return false;
    localTileLayer2.dispose();
    this.layerRegistry.remove(localTileLayer2);
    this.drawLayerRegistry.remove(localTileLayer2);
    if (localTileLayer2.isEnabled())
      updateActiveLayer();
    getLayerManager().removeItem(localTileLayer2);

    notifyLayerListeners(localTileLayer2);
    setFlags(false, false);
    return true;
  }

  public boolean findLayerFor(POILayer paramPOILayer, Rectangle paramRectangle, boolean paramBoolean)
  {
    return this.pinLayerManager.layerHasPinsIn(paramPOILayer, paramRectangle, paramBoolean);
  }

  public boolean setPinsShown(Pin paramPin, boolean paramBoolean)
  {
    return this.pinLayerManager.selectPin(paramPin, paramBoolean);
  }

  @Override
  public boolean postDelayed(Runnable paramRunnable, long paramLong)
  {
    if (this.mapView != null)
      this.mapView.postDelayed(paramRunnable, paramLong);
    return false;
  }

  @Override
  public boolean handleGesture(TouchEvent paramTouchEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.handleGesture(paramTouchEvent);
    }
    return flag;
  }

  @Override
  public boolean handleSelection(Event2 paramEvent2)
  {
    boolean flag;
    switch (paramEvent2.getEventType())
    {
    case 1:
      // Type 1 is a key event, split by key code 5 into press and release. Types 2, 4 and 5 go to
      // release, drag and gesture handlers, and any other type returns false. Each call then tries
      // to flush queued tiles.
      flag = (((KeyEventRequest)paramEvent2).getKeyCode() == 5 ? handleMarker((KeyEventRequest)paramEvent2) : handleMarkerRelease((KeyEventRequest)paramEvent2));
      break;
    case 2:
      flag = handleRelease((MotionEventWrapper)paramEvent2);
      break;
    case 4:
      flag = handleDrag((KeyInputEvent)paramEvent2);
      break;
    case 5:
      flag = handleGesture((TouchEvent)paramEvent2);
      break;
    default:
      flag = false;
      break;
    }
    this.tileQueue.scheduleFlush();
    return flag;
  }

  @Override
  public boolean handleDrag(KeyInputEvent paramKeyInputEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.handleDrag(paramKeyInputEvent);
    }
    return flag;
  }

  @Override
  public boolean handleMarker(KeyEventRequest paramKeyEventRequest)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.handleMarker(paramKeyEventRequest);
    }
    return flag;
  }

  @Override
  public boolean handleZoomEvent(GestureEvent paramGestureEvent)
  {
    boolean flag = false;
    if ((this.touchLayer != null) && (this.touchLayer.isTouchable()))
      flag = this.touchLayer.handleZoomEvent(paramGestureEvent);

    Vector localVector = this.layerRegistry.getDescending();
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      // The layer holding touch was already tried above, so it is skipped to avoid receiving the
      // event twice.
      if ((localBaseLayer == this.touchLayer) || (!localBaseLayer.isTouchable()))
        continue;
      flag = localBaseLayer.handleZoomEvent(paramGestureEvent);
    }

    return flag;
  }

  public int toDensityScale(int i)
  {
    if (this.force256)
      return i;
    return BaseMapManager.getInstance().scaleUp(i);
  }

  public int countPins(POILayer paramPOILayer)
  {
    return this.pinLayerManager.getPinCount(paramPOILayer);
  }

  public int getPinIndexAt(POILayer paramPOILayer, int paramInt)
  {
    return this.pinLayerManager.getPinTileIndex(paramPOILayer, paramInt);
  }

  public Bitmap getRegionBitmap(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.primaryBuffer.renderBitmap(true);
    Bitmap localBitmap = this.primaryBuffer.getCacheBitmap();

    if (localBitmap != null)
      return Bitmap.createBitmap(localBitmap, paramInt1, paramInt2, paramInt3, paramInt4);
    return null;
  }

  public TileLayer2 findTileLayer(MapLayer paramMapLayer)
  {
    if (paramMapLayer == null)
      return null;
    Vector localVector = this.layerRegistry.getAscending();
    for (int i = 0; i < localVector.size(); i++)
    {
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (!(localBaseLayer instanceof TileLayer2))
        continue;
      TileLayer2 localTileLayer2 = (TileLayer2)localBaseLayer;

      // Layers are matched to the handle by reference identity, not by equality.
      if (localTileLayer2.getMapLayer() != paramMapLayer)
        continue;
      return localTileLayer2;
    }
    return null;
  }

  /**
   * Frame painter. Pinch mode draws the scaled cache only. Otherwise it advances the draw state,
   * draws the animated cache or the buffered back bitmap with placeholder edges, and finally
   * paints layers, pins and the overlay listener on top.
   */
  public void draw(Canvas paramCanvas)
  {
    Log3.logObject("onDraw", this);

    if (isZoomEnabled())
    {
      drawMap(paramCanvas);
      return;
    }
    if (this.drawState == STATE_INITIAL)
      this.drawState = STATE_DRAWN;
    else if (this.drawState == STATE_DRAWN)
      markReady();
    Bitmap localBitmap = null;

    if (this.gestureState.isAnimating())
    {
      localBitmap = this.primaryBuffer.getCacheBitmap();
      if (localBitmap != null)
      {
        paramCanvas.save();
        // During a gesture animation the cached bitmap is scaled by the animation's current factor
        // about the gesture start point.
        float f = this.gestureState.getZoomMin();
        paramCanvas.scale(f, f, this.gestureState.getStartX(), this.gestureState.getStartY());
        paramCanvas.drawBitmap(localBitmap, 0.0F, 0.0F, null);
        paramCanvas.restore();
      }
    }

    if (localBitmap == null)
      if (!this.primaryBuffer.isMoving())
      {
        // Without an animated frame and with the buffer at rest, the buffer is wiped to
        // placeholders and fully rebuilt, then its motion state is stopped.
        fillBackground();
        setFlags(false, true);
        this.primaryBuffer.stopMotion();
      }
      else
      {
        // Until the first tile has arrived, the background is repainted on each moving frame.
        // Placeholder tiles fill uncovered edges before the visible part of the back bitmap is
        // copied into the offset rectangle.
        if (!this.tileReceived)
          fillBackground();
        Bitmap localBitmap1 = this.primaryBuffer.getBackBitmap();
        if (this.primaryBuffer.isAtEdge())
        {
          drawPlaceholderTiles(paramCanvas);
        }
        paramCanvas.drawBitmap(localBitmap1, this.primaryBuffer.getVisibleRect(), this.primaryBuffer.getOffsetRect(), null);
      }

    drawLayers(paramCanvas, getViewport(), false, false);
    drawPinLayer(paramCanvas, getViewport(), false);
    getInternalView().drawOverlay(paramCanvas);
  }

  public void removeLayer(BaseLayer paramBaseLayer)
  {
    this.layerRegistry.remove(paramBaseLayer);
  }

  @Override
  protected void onStateChanged(boolean paramBoolean)
  {
    // Covers all layers, not just tile layers, subject to the same animation and active-layer
    // rules.
    refreshLayers(paramBoolean, false);
  }

  public void setTrafficEnabled(boolean enabled, boolean paramBoolean2)
  {
    updateLayer("NBI_TRAFFIC_LAYER", enabled);
    getInternalView().setTrafficVisible(enabled, paramBoolean2);
    notifyMapUpdated();
  }

  public boolean setPinImageAt(int i, PinImage pinImage)
  {
    return this.pinLayerManager.setPinImage(i, pinImage);
  }

  @Override
  public boolean onTouchUp(MotionEvent paramMotionEvent)
  {
    boolean flag = false;
    if ((this.touchLayer != null) && (this.touchLayer.isTouchable()))
      flag = this.touchLayer.onTouchUp(paramMotionEvent);
    Vector localVector = this.layerRegistry.getDescending();

    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);

      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.onTouchUp(paramMotionEvent);
    }
    return flag;
  }

  @Override
  public boolean onScroll3(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    boolean flag = false;
    if ((this.touchLayer != null) && (this.touchLayer.isTouchable()))
      flag = this.touchLayer.onScroll3(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    Vector localVector = this.layerRegistry.getDescending();
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.onScroll3(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    }
    // Touch capture ends with each scroll event, whatever the outcome of the dispatch.
    this.touchLayer = null;
    return flag;
  }

  public boolean isCustomLayerVisible(CustomLayer paramCustomLayer)
  {
    BaseLayer localObject = null;
    if ((paramCustomLayer instanceof POILayer))
    {
      if (paramCustomLayer == this.pinLayerManager.getDefaultPoiLayer())
        return false;
      localObject = this.pinLayerManager.findLayerFor((POILayer)paramCustomLayer);
    }
    else if ((paramCustomLayer instanceof MapLayer))
    {
      localObject = findTileLayer((MapLayer)paramCustomLayer);
    }
    else
    {
      return false;
    }

    if (localObject == null)
      return false;
    return localObject.isVisible();
  }

  @Override
  public boolean handleRelease(MotionEventWrapper paramMotionEventWrapper)
  {
    boolean flag = false;
    if ((this.touchLayer != null) && (this.touchLayer.isTouchable()))
      flag = this.touchLayer.handleRelease(paramMotionEventWrapper);
    Vector localVector = this.layerRegistry.getDescending();
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if ((localBaseLayer == this.touchLayer) || (!localBaseLayer.isTouchable()))
        continue;
      flag = localBaseLayer.handleRelease(paramMotionEventWrapper);
      // When the pin manager held touch and another layer consumes an action-2 event, that layer
      // takes over the touch.
      if ((flag) && (paramMotionEventWrapper.getEvent().getAction() == 2) && (this.touchLayer == this.pinLayerManager))
        this.touchLayer = localBaseLayer;
    }
    // The low byte of the action code is compared with 1. That action releases touch capture, and
    // while a pinch is active the interactive layer's result replaces the dispatch result.
    int j = paramMotionEventWrapper.getEvent().getAction() & 0xFF;
    if (j == 1)
    {
      this.touchLayer = null;
      MapInteractionLayer localMapInteractionLayer = getInteractiveLayer();

      if ((localMapInteractionLayer != null) &&
        (isZoomEnabled()))
      {
        flag = localMapInteractionLayer.handleRelease(paramMotionEventWrapper);
      }
    }

    return flag;
  }

  @Override
  public boolean handleMarkerRelease(KeyEventRequest paramKeyEventRequest)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.handleMarkerRelease(paramKeyEventRequest);
    }
    return flag;
  }

  @Override
  protected void onSetup()
  {
    cancelPendingRequests(false);
  }

  public void setPinCapacity(int paramInt)
  {
    this.pinLayerManager.removePin(paramInt);
  }

  public void registerDrawLayer(BaseLayer paramBaseLayer)
  {
    this.drawLayerRegistry.add2(paramBaseLayer);
  }

  public void invalidateMap(boolean isImmediate)
  {
    internalUpdate(isImmediate, false, true);
  }

  public void setPinOverlayVisible(boolean enabled, boolean paramBoolean2)
  {
    this.pinLayerManager.setLocationVisible(enabled);
    getInternalView().setLabelsVisible(enabled, paramBoolean2);
    // At the buffer edge a full recalculation is run; otherwise a full redraw of the existing
    // buffer is enough.
    if (this.primaryBuffer.isAtEdge())
      internalUpdate(true, false, false);
    else
      setFlags(false, false);
  }

  @Override
  public boolean onTouchMove(MotionEvent paramMotionEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
      {
        flag = localBaseLayer.onTouchMove(paramMotionEvent);
        // The first layer that consumes a move captures touch for later fling, scroll and release
        // events.
        if (flag)
        {
          new StringBuilder().append("Setting current mTouchLayer to ").append(localBaseLayer.getLayerName());
          this.touchLayer = localBaseLayer;
        }
      }
    }
    return flag;
  }

  public boolean dispatchKeyPress(KeyEventRequest paramKeyEventRequest)
  {
    // The Unicode character of the key is compared, not its key code.
    int i = paramKeyEventRequest.getKeyEvent().getUnicodeChar();
    switch (i)
    {
    case KEY_CHAR_ONE:
    case KEY_CHAR_THREE:
    case KEY_CHAR_P:
    case KEY_CHAR_Q:
      return handleMarker(paramKeyEventRequest);
    }

    return false;
  }

  public Pin getPin(int paramInt)
  {
    return this.pinLayerManager.getPin(paramInt);
  }

  public void unregisterDrawLayer(BaseLayer paramBaseLayer)
  {
    this.drawLayerRegistry.remove(paramBaseLayer);
  }

  public void setTileLoading(boolean paramBoolean)
  {
    this.primaryBuffer.renderBitmap(paramBoolean);
  }

  @Override
  public boolean onTouchCancel(MotionEvent paramMotionEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.onTouchCancel(paramMotionEvent);
    }
    return flag;
  }

  /**
   * Ends a pinch: converts the scale into whole zoom levels, re-centers so the geographic point
   * under the pinch focus stays under it, and redraws the buffer scaled to match. It returns early
   * if called after dispose.
   */
  @Override
  public void invalidate()
  {
    if (this.zoomController == null)
      return;
    if (this.geoConverter == null)
      return;
    int[] arrayOfInt = new int[2];
    this.zoomController.copyFocusTo(arrayOfInt);

    double[] arrayOfDouble = new double[2];
    this.geoConverter.screenToLatLon(arrayOfInt[0], arrayOfInt[1], arrayOfDouble);
    int[] arrayOfInt2 = new int[2];
    // The offset from the focus to the view center is saved before the zoom change so it can be
    // reapplied afterwards.
    arrayOfInt2[0] = (getCenterX() - arrayOfInt[0]);
    arrayOfInt2[1] = (getCenterY() - arrayOfInt[1]);

    // Levels are rounded away from zero: a scale of 1.5 (log2 0.585) gives +1, a scale of 0.7
    // (log2 -0.515) gives -1.
    int j = ZoomMath.ceilLog2(this.zoomController.getScale());
    super.setZoom(getZoomLevel() + j, false, true);
    if (j != 0)
      this.pinLayerManager.updateTiles();
    // The focus point's lat/lon is centered first so the converter can be reset at the new scale.
    super.setCenter(arrayOfDouble[0], arrayOfDouble[1], false, false);
    this.geoConverter.reset(this);

    int[] arrayOfInt3 = new int[2];
    // With center (240, 400) and focus (100, 300) the offset is (140, 100). The screen point (380,
    // 500) is converted to lat/lon and centered, which leaves the focus point under the pinch
    // focus.
    arrayOfInt3[0] = (getCenterX() + arrayOfInt2[0]);
    arrayOfInt3[1] = (getCenterY() + arrayOfInt2[1]);

    this.geoConverter.screenToLatLon(arrayOfInt3[0], arrayOfInt3[1], arrayOfDouble);

    setCenter(arrayOfDouble[0], arrayOfDouble[1], false, true);

    this.geoConverter.reset(this);
    // The buffer is redrawn at 2^j, for example ×2 for one level in or ×0.5 for one level out,
    // about the focus.
    float f = ZoomMath.powerOfTwo(j);
    this.primaryBuffer.drawScaled(f, arrayOfInt);

    notifyMapUpdated();
    setFlags(false, true);
  }

  public void setPinLabelsVisible(int paramInt)
  {
    this.pinLayerManager.setTrackingEnabled(paramInt);
  }

  public void notifyLayerListeners(BaseLayer paramBaseLayer)
  {
    // Called when a layer's visibility changes and when a custom tile layer is removed.
    if (this.layerListeners != null)
    {
      for (int i = 0; i < this.layerListeners.size(); i++)
        this.layerListeners.elementAt(i).onLayerChanged(paramBaseLayer);
    }
  }

  public void setPinSize(boolean paramBoolean)
  {
    this.pinLayerManager.refreshLayers(paramBoolean);
  }

  @Override
  public boolean onLongPress(MotionEvent paramMotionEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.onLongPress(paramMotionEvent);
    }
    return flag;
  }

  @Override
  public void onLowMemory()
  {
    // Each layer frees memory, animations are cleared, the request handler's delegate is reset and
    // both buffers are idled.
    Log3.logText("TileMapControl", "onLowMemory");
    Vector localVector = this.layerRegistry.getAscending();
    for (int i = 0; i < localVector.size(); i++)
      ((BaseLayer)localVector.elementAt(i)).onLowMemory();
    this.gestureState.clearAnimations();
    this.requestHandler.resetDelegate();

    this.primaryBuffer.onIdle();
    this.secondaryBuffer.onIdle();
  }

  public POILayer getPoiLayerAt(int paramInt)
  {
    return this.pinLayerManager.createCustomLayer(paramInt);
  }

  @Override
  public boolean onHover(MotionEvent paramMotionEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
      {
        flag = localBaseLayer.onHover(paramMotionEvent);
        // A consumed hover captures touch the same way onTouchMove does.
        if (flag)
          this.touchLayer = localBaseLayer;
      }
    }
    return flag;
  }

  public boolean setPinsVisible(boolean paramBoolean)
  {
    return this.pinLayerManager.setPinsVisible(paramBoolean);
  }

  @Override
  public void setInteractionLocked(boolean paramBoolean)
  {
    // Runs when interaction settles: converter bounds and gesture state are reset, and any center
    // deferred during the animation is now applied and reported to the overlay listener.
    this.geoConverter.resetBounds();
    this.gestureState.reset(false);

    if (this.pendingCenter != null)
    {
      double d1 = this.pendingCenter.getLatitude();
      double d2 = this.pendingCenter.getLongitude();
      super.setCenter(d1, d2, false, false);
      this.geoConverter.setCenter(d1, d2);
      invalidateMap(false);
      getInternalView().setCenter(d1, d2, getZoomLevel(), true, false);
      this.pendingCenter = null;
    }

    setPinned(paramBoolean);
  }

  public boolean isForce256Enabled()
  {
    return this.force256;
  }

  @Override
  public boolean onKeyDown(MotionEvent paramMotionEvent)
  {
    Vector localVector = this.layerRegistry.getDescending();
    boolean flag = false;
    for (int i = 0; i < localVector.size(); i++)
    {
      if (flag)
        break;
      BaseLayer localBaseLayer = (BaseLayer)localVector.elementAt(i);
      if (localBaseLayer.isTouchable())
        flag = localBaseLayer.onKeyDown(paramMotionEvent);
    }

    // Touch capture is always released after a key-down dispatch.
    this.touchLayer = null;
    return flag;
  }

  public int getMinZoomLevel()
  {
    // Reported on the device scale: the internal minimum is converted with scaleDown unless tiles
    // are forced to 256.
    int i = getMinZoom();
    if (this.force256)
      return i;
    return BaseMapManager.getInstance().scaleDown(i);
  }

  @Override
  public void setPinned(boolean paramBoolean)
  {
    // Reports the converter's center and zoom to the overlay listener, then queues a full
    // recalculating update on the view.
    getInternalView().setCenter(this.geoConverter.getCenterLat(), this.geoConverter.getCenterLon(), getZoomLevel(), false, true);

    this.mapView.post(this.refreshTask);
  }

  /**
   * Teardown. running goes false first so internalUpdate stops, and the call listener and both
   * timers are stopped before the layers are disposed. tileMap is nulled so posted runnables and
   * late callbacks see the disposal. MSG_DESTROY is dispatched synchronously before super.dispose.
   */
  @Override
  public void dispose()
  {
    this.running = false;
    unregisterPhoneListener();
    if (this.refreshTimer != null)
    {
      this.refreshTimer.cancel();
      this.refreshTimer = null;
    }
    // Every registered layer is disposed, including the route, traffic, base-map, pin and
    // interactive layers created in the constructor.
    Vector localVector = this.layerRegistry.getAscending();
    for (int i = 0; i < localVector.size(); i++)
      ((BaseLayer)localVector.elementAt(i)).dispose();
    if (this.retryScheduler != null)
    {
      this.retryScheduler.cancel();
      this.retryScheduler = null;
    }
    if (this.gestureState != null)
    {
      this.gestureState.release();
      this.gestureState = null;
    }
    this.placeholderBitmap = null;
    this.tileMap = null;
    this.tileQueue = null;
    if (this.requestHandler != null)
    {
      this.requestHandler.release();
      this.requestHandler = null;
    }
    this.eventSink = null;
    this.resourceLoader = null;
    if (this.primaryBuffer != null)
    {
      this.primaryBuffer.release();
      this.primaryBuffer = null;
    }
    if (this.secondaryBuffer != null)
    {
      this.secondaryBuffer.release();
      this.secondaryBuffer = null;
    }
    this.mapView = null;
    this.layerRegistry = null;
    this.drawLayerRegistry = null;
    this.geoConverter = null;
    this.decodeOptions = null;
    this.activeLayer = null;
    this.bitmapConfig = null;
    this.refreshTask = null;
    this.zoomController = null;
    if (this.layerListeners != null)
    {
      this.layerListeners.removeAllElements();
      this.layerListeners = null;
    }

    this.pinLayerManager = null;
    this.callStateListener = null;
    if (this.uiHandler != null)
    {
      Message m = new Message();
      m.arg1 = MSG_DESTROY;
      this.uiHandler.dispatchMessage(m);
      this.uiHandler = null;
    }
    super.dispose();
  }

  /**
   * Same conversion as getMinZoomLevel, applied to the maximum zoom.
   */
  public int getMaxZoomLevel()
  {
    int i = getMaxZoom();
    if (this.force256)
      return i;
    return BaseMapManager.getInstance().scaleDown(i);
  }

  public TileLayer2 getActiveLayer()
  {
    return this.activeLayer;
  }

  @Override
  public PinchZoomState getRenderer()
  {
    return this.zoomController;
  }

  @Override
  public MapTransform getHighlighter()
  {
    return this.geoConverter;
  }

  @Override
  public TileGrid getTileProvider()
  {
    return this.primaryBuffer.getCacheBitmapGrid();
  }

  @Override
  public Handler getHandler()
  {
    return this.uiHandler;
  }

  @Override
  public MapTileRenderer getLayerManager()
  {
    return this.primaryBuffer;
  }

  @Override
  public boolean hasMapView()
  {
    // Reports whether a gesture animation is running, and false once dispose has cleared the
    // gesture state.
    if (this.gestureState == null)
      return false;
    return this.gestureState.isAnimating();
  }

  public TileGrid getSecondaryCache()
  {
    return this.secondaryBuffer.getCacheBitmapGrid();
  }

  @Override
  public View getView()
  {
    return this.mapView;
  }

  public MapTileRenderer getSecondaryBuffer()
  {
    return this.secondaryBuffer;
  }

  @Override
  public int getScreenDensity()
  {
    // Forced mode always reports a tile density of 256; otherwise the base value is used.
    if (this.force256)
      return 256;
    return super.getScreenDensity();
  }

  public Rectangle getViewRectangle()
  {
    return this.primaryBuffer.getViewportBounds();
  }

  public Bitmap getTileBitmap()
  {
    return this.primaryBuffer.getBackBitmap();
  }

  public Bitmap getPlaceholderBitmap()
  {
    return this.placeholderBitmap;
  }

  @Override
  public DataService getTileLoader()
  {
    // Created on first use and reused until dispose, so cancelPendingRequests and setMapType may
    // be the calls that create it.
    if (this.requestHandler == null)
    {
      this.requestHandler = new MapTileHandlerDecorator(this, createLayerCallback(), getLtkContext());
    }
    return this.requestHandler;
  }

  @Override
  public MapOverlayListener getInternalView()
  {
    return this.eventSink;
  }

  // Paints the placeholder background into the off-screen buffer.
  @Override
  public void fillBackground()
  {
    drawOverlay(this.primaryBuffer.getCanvas(), this.primaryBuffer.getViewportBounds());
  }

  /**
   * Retries a stalled tile load by forcing a full redraw. A Timer thread checks once a second,
   * starting after 10 s, and passes the actual retry to post.
   */
  class RetryScheduler
  {
    private static final int RETRY_DELAY_MS = 10000;
    private static final int RETRY_WINDOW_MS = 3000;
    private static final int MAX_RETRIES = 3;
    /**
     * Starts at 0, so no touch blocks retries before the first refresh.
     */
    private long lastTouchTime;
    private long lastRetryTime = 0L;

    /**
     * Reset to 0 whenever a tile arrives, which allows at most three retries per stall.
     */
    private int retryCount = 0;
    private Timer timer;

    RetryScheduler()
    {
      this.timer = new Timer();
      this.timer.schedule(new TimerTask()
      {
        public void run()
        {
          if (TileMapControl.RetryScheduler.this.shouldRetry())
            post(new Runnable()
            {
              public void run()
              {
                TileMapControl.RetryScheduler.this.retryRequest();
              }
            });
        }
      }
      , 10000L, 1000L);
    }

    private void retryRequest()
    {
      // Retries only when all of these hold: the control is alive, fewer than three retries have
      // run, more than 3 s have passed since the last retry or tile, more than 10 s since the last
      // layer refresh, and the primary buffer reports loaded.
      long l = System.currentTimeMillis();
      if ((TileMapControl.this.tileMap == null) || (this.retryCount >= 3))
        return;
      if (l - this.lastRetryTime <= 3000L)
        return;
      if (l - this.lastTouchTime <= 10000L)
        return;
      if (!TileMapControl.this.primaryBuffer.isLoaded())
        return;

      this.retryCount += 1;
      this.lastRetryTime = System.currentTimeMillis();
      // The retry itself is a full redraw through setFlags(false, false), which re-requests tiles
      // for the current view.
      TileMapControl.this.tileMap.setFlags(false, false);
    }

    private boolean shouldRetry()
    {
      // A loose pre-check on the Timer thread; retryRequest repeats the exact conditions before
      // acting.
      boolean flag1 = (this.retryCount < 3) || (System.currentTimeMillis() - this.lastRetryTime > 3000L);

      boolean flag2 = System.currentTimeMillis() - this.lastTouchTime > 10000L;

      return (flag1) || (flag2);
    }

    void cancel()
    {
      if (this.timer != null)
      {
        this.timer.cancel();
        this.timer.purge();
        this.timer = null;
      }
    }

    void resetRetry()
    {
      this.lastRetryTime = System.currentTimeMillis();
      // The clock is set as well as the count, so the first retry waits at least 3 s after the
      // newest tile.
      this.retryCount = 0;
    }

    void markTouch()
    {
      // Set by refreshLayers, which user movement triggers, and keeps retries away for 10 s after
      // it.
      this.lastTouchTime = System.currentTimeMillis();
    }
  }

  /**
   * Every period, posts a check that redraws when any overlay layer is registered.
   */
  private class LayerRefreshTimer
  {
    private Timer timer = new Timer();
    private final Runnable checkTask = new Runnable()
    {
      public void run()
      {
        refreshIfNeeded();
      }
    };

    public LayerRefreshTimer(long paramLong1, long paramLong2)
    {
      this.timer.schedule(new TimerTask()
      {
        public void run()
        {
          post(checkTask);
        }
      }
      , paramLong1, paramLong2);
    }

    private void refreshIfNeeded()
    {
      // Posted checks can run after dispose, which nulls the registry, so they stop here.
      if (TileMapControl.this.layerRegistry == null)
        return;

      Vector localObject = TileMapControl.this.layerRegistry.getDescending();
      if (localObject == null)
        return;
      int j = localObject.size();

      int k = 0;
      for (int i = 0; i < j; i++)
      {
        // canHandleTouch is called on every overlay layer, and the presence of any overlay enables
        // drawing and triggers a non-recalculating update.
        if ((localObject.elementAt(i) == null) || (!((BaseLayer)localObject.elementAt(i)).isOverlay()))
          continue;
        ((BaseLayer)localObject.elementAt(i)).canHandleTouch();
        k = 1;
      }
      if (k == 0)
        return;
      setDrawEnabled(true);
      invalidateMap(false);
    }

    public void cancel()
    {
      this.timer.cancel();
      this.timer.purge();
      this.timer = null;
    }
  }

  /**
   * Buffers tile responses between the request callback and the view. Flushes are posted to the
   * view, wait while animations run, and paint up to two matching tiles per pass until the queue
   * drains.
   */
  class TileQueue
  {
    private static final long MAX_WAIT_MS = 2000L;
    /**
     * Time of the last scheduled flush; pending stays true until that flush runs.
     */
    long lastFlushTime;
    boolean pending = false;
    LinkedList<TileResult> queue = new LinkedList<TileResult>();

    TileQueue()
    {
    }

    synchronized void enqueue(TileResult paramTileResponse)
    {
      try
      {
        this.queue.addLast(paramTileResponse);
        scheduleFlush();
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }

    boolean shouldFlush()
    {
      // Flushes when tiles are queued and either no flush is pending or the pending one was
      // scheduled over 2 s ago, so a lost or long-delayed flush does not strand the queue.
      return ((!this.pending) && (this.queue.size() != 0)) || ((this.pending) && (this.queue.size() != 0) && (System.currentTimeMillis() - this.lastFlushTime > 2000L));
    }

    boolean isLayerActive(String paramString)
    {
      // Tiles of the three base-map types are accepted only when they match the current base map's
      // type; tiles of any other type are always accepted.
      return (!paramString.equals("base_map")) && (!paramString.equals("satellite")) && (!paramString.equals("hybrid")) || (paramString.equals(TileMapControl.this.getMapLayer2().getMapType()));
    }

    void scheduleFlush()
    {
      if (shouldFlush())
      {
        TileMapControl.this.mapView.post(new Runnable()
        {
          public void run()
          {
            if (TileMapControl.this.tileMap == null)
              return;
            // While a gesture animation runs, the flush re-posts itself every 100 ms instead of
            // painting.
            if (!TileMapControl.this.gestureState.isAnimating())
            {
              TileMapControl.TileQueue.this.flushNow();
              return;
            }
            TileMapControl.this.mapView.postDelayed(this, 100L);
          }
        });
        // Set after posting so a second scheduleFlush within 2 s does not post a duplicate
        // runnable.
        this.pending = true;
        this.lastFlushTime = System.currentTimeMillis();
      }
    }

    boolean hasMatchingPins(TileResult paramTileResponse)
    {
      boolean flag = false;

      MapTile localMapTile = paramTileResponse.getTile();
      // A response without a tile is discarded.
      if (localMapTile == null)
        return false;

      // A tile is kept only if its key (x, y, zoom, tile size) is still in the primary cache grid,
      // falling back to the secondary one. Tiles no longer in view are dropped.
      List<TileState> localList = TileMapControl.this.getTileProvider().getTilesByKey(TileState.buildKey(localMapTile.getX(), localMapTile.getY(), localMapTile.getZoom(), localMapTile.getTileSize()));

      if (localList == null)
      {
        localList = TileMapControl.this.getSecondaryCache().getTilesByKey(TileState.buildKey(localMapTile.getX(), localMapTile.getY(), localMapTile.getZoom(), localMapTile.getTileSize()));
      }

      if (localList != null)
      {
        // A tile is kept when its key has any non-null entry and its type passes isLayerActive.
        for (TileState localTileState : localList)
        {
          if (localTileState == null)
            continue;
          if (!isLayerActive(localMapTile.getType()))
            continue;
          flag = true;
        }
      }

      return flag;
    }

    TileResult dequeueMatching()
    {
      try
      {
        while (true)
        {
          // Responses that fail the match are discarded permanently. LinkedList.remove throws
          // NoSuchElementException on an empty list, which ends the search with null.
          TileResult localTileResponse = this.queue.remove();
          if (hasMatchingPins(localTileResponse))
            return localTileResponse;
        }
      }
      catch (NoSuchElementException localNoSuchElementException)
      {
        return null;
      }
    }

    void flushOne()
    {
      TileResult localTileResponse = dequeueMatching();
      if (localTileResponse == null)
        return;
      TileMapControl.this.updateLayerTiles(localTileResponse);
    }

    synchronized void flushNow()
    {
      try
      {
        // Cleared first so the scheduleFlush below can post the next flush if tiles remain.
        this.pending = false;

        // Two tiles per pass keep each view-thread run short while the queue drains.
        flushOne();
        flushOne();

        scheduleFlush();
        TileMapControl.this.mapView.invalidate();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Forces a full map redraw when the call state returns to idle (0). Ringing (1) and off-hook (2)
   * are only logged.
   */
  static class CallStateListener extends PhoneStateListener
  {
    TileMapControl mapControl;
    View mapView;

    CallStateListener(TileMapControl paramTileMapControl, View paramView)
    {
      this.mapControl = paramTileMapControl;
      this.mapView = paramView;
    }

    synchronized void detach()
    {
      // Synchronized with onCallStateChanged, so after detach a callback either finishes first or
      // sees null and returns.
      this.mapControl = null;
      this.mapView = null;
    }

    public synchronized void onCallStateChanged(int paramInt, String paramString)
    {
      if (this.mapControl == null)
        return;

      String str = "?";
      switch (paramInt)
      {
      case 0:
        str = "Idle";
        Log3.logText("TileMapControl", str);

        // The redraw is posted to the view, and mapControl is checked again there because detach
        // may run before the runnable does.
        this.mapView.post(new Runnable()
        {
          public void run()
          {
            if (TileMapControl.CallStateListener.this.mapControl != null)
              TileMapControl.CallStateListener.this.mapControl.setFlags(false, false);
          }
        });
        break;
      case 1:
        str = "Ringing";
        Log3.logText("TileMapControl", str);
        break;
      case 2:
        str = "Offhook";
        Log3.logText("TileMapControl", str);
        break;
      default:
        Log3.logText("TileMapControl", "Unknown phone state=" + paramInt);
      }
    }
  }

  public static abstract class ZoomMath
  {
    public static float powerOfTwo(int paramInt)
    {
      // Scale factor for a level change, for example 3 gives 8 and -1 gives 0.5.
      return (float)Math.pow(2.0D, paramInt);
    }

    public static int ceilLog2(float paramFloat)
    {
      // Rounds the base-2 log away from zero: 2.5 gives 2 (log2 1.32), 0.3 gives -2 (log2 -1.74),
      // and exactly 1 gives 0.
      double d = TileMapControl.log2(paramFloat);
      int i;
      if (d >= 0.0D)
        i = (int)Math.ceil(d);
      else
        i = (int)Math.floor(d);
      return i;
    }
  }

  public static abstract interface LayerListener
  {
    /**
     * Called with a layer whose visibility changed, or a custom tile layer that was just removed.
     */
    public abstract void onLayerChanged(BaseLayer paramBaseLayer);
  }
}
