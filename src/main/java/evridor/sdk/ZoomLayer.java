/*
 * Draws zoom-in, traffic and zoom-out buttons in the bottom-right corner of a TileMapControl
 * parent and turns touches on them into zoom and traffic changes. The gesture callbacks share
 * mDownEvent: a press over a button records it, and the up, release, hover and key handlers act
 * only while it is set, most of them clearing it afterwards. updateButtons keeps each button's
 * enabled flag or state in line with the map, and attachLayer is called with the viewport after a
 * change. The local names minZoom and maxZoom hold getMaxZoom and getMinZoom respectively, so zoom
 * in stops at getMaxZoom.
 */
package evridor.sdk;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Rectangle;

public class ZoomLayer extends BaseLayer{

    /**
     * When false, draw skips both zoom buttons and updateButtons leaves their enabled flags alone.
     */
    protected boolean zoomEnabled = true;
    /**
     * When false, draw skips the traffic button and updateButtons puts it in state 2.
     */
    protected boolean trafficEnabled = true;
    /**
     * The parent layer, cast in the constructor. Zoom limits, zoom changes and traffic toggling
     * all go through it.
     */
    protected TileMapControl mapView;

    private StatefulBitmap zoomInButton;
    private StatefulBitmap zoomOutButton;

    private ToggleBitmapOverlay trafficButton;

    /**
     * A copy of the pressing event made with MotionEvent.obtain, since the framework may reuse the
     * original; non-null means a press is in progress.
     */
    protected MotionEvent mDownEvent;

    private final static String LOG_TAG="ZoomLayer";
    
    /**
     * Gap from the viewport's right and bottom edges; half of PADDING separates neighbouring
     * buttons.
     */
    private static final int MARGIN = 4;
    private static final int PADDING = 4;
    
    /**
     * Button ids, passed to the bitmaps and returned by getButtonAt; BUTTON_NONE means no visible
     * button was hit.
     */
    private static final int BUTTON_NONE = 0;
    private static final int BUTTON_ZOOM_IN = 1;
    private static final int BUTTON_ZOOM_OUT = 2;   
    private static final int BUTTON_TRAFFIC = 3;

    /**
     * mapView must be set before updateButtons, which reads the zoom and traffic state from it. A
     * parent that is not a TileMapControl fails the cast.
     */
    protected ZoomLayer(LTKContext ltk, String uri, BaseLayer parent, MapViewState state){
        super(ltk, uri, parent, state);
        this.mapView = (TileMapControl)parent;
        MapResources resources = getController();
        this.zoomOutButton = new StatefulBitmap(resources, BUTTON_ZOOM_OUT, "zoomout.png", "zoomout_disabled.png", "zoomout_hot.png");
        this.zoomInButton = new StatefulBitmap(resources, BUTTON_ZOOM_IN, "zoomin.png", "zoomin_disabled.png", "zoomin_hot.png");
        this.trafficButton = new ToggleBitmapOverlay(resources, BUTTON_TRAFFIC, "traffic_show.png", "traffic_hide.png", "traffic_disabled.png", "traffic_hot.png");
        updateButtons();
    }

    /**
     * Tests the point against the given button's bounds without checking visibility; BUTTON_NONE
     * or any unknown id returns false.
     */
    private boolean isButtonHit(int button, MotionEventWrapper event) {

        Rectangle rect = new Rectangle();
        MotionEvent me = event.getEvent();
        if (button == BUTTON_ZOOM_IN){
            rect.set(this.zoomInButton.getLeft(), this.zoomInButton.getTop(),
                    this.zoomInButton.getLeft() + this.zoomInButton.getWidth(), this.zoomInButton.getTop() + this.zoomInButton.getHeight());
            // hit the zoom in button?
            if(rect.isPointInRectangle((int)me.getX(), (int)me.getY())) {
                return true;
            }
        }
        else if(button == BUTTON_ZOOM_OUT) {
            rect.set(this.zoomOutButton.getLeft(), this.zoomOutButton.getTop(),
                    this.zoomOutButton.getLeft() + this.zoomOutButton.getWidth(), this.zoomOutButton.getTop() + this.zoomOutButton.getHeight());
            // hit the zoom out button?
            if(rect.isPointInRectangle((int)me.getX(), (int)me.getY())) {
                return true;
            }
        }
        else if(button == BUTTON_TRAFFIC) {
            rect.set(this.trafficButton.getLeft(), this.trafficButton.getTop(),
                    this.trafficButton.getLeft() + this.trafficButton.getWidth(), this.trafficButton.getTop() + this.trafficButton.getHeight());
            // hit the traffic button?
            if(rect.isPointInRectangle((int)me.getX(), (int)me.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks visible buttons in the order zoom in, zoom out, traffic and returns the first hit.
     * The touch is a zero-size Rect and Rect.intersect needs strict overlap, so a point on a
     * button's edge counts as a miss. intersect also changes buttonRect, which is why it is set
     * again before each test.
     */
    private int getButtonAt(MotionEventWrapper event) {
        Rect buttonRect = new Rect();
        Rect eventRect = new Rect();
        MotionEvent me = event.getEvent();
        eventRect.set((int)me.getX(),(int)me.getY(),(int)me.getX(),(int)me.getY());

        buttonRect.set(this.zoomInButton.getLeft(), this.zoomInButton.getTop(),
                this.zoomInButton.getLeft() + this.zoomInButton.getWidth(), this.zoomInButton.getTop() + this.zoomInButton.getHeight());
        if(this.zoomInButton.isVisible()) {
            // hit the zoom in button?
            if(buttonRect.intersect(eventRect)) return BUTTON_ZOOM_IN;
        }

        buttonRect.set(this.zoomOutButton.getLeft(), this.zoomOutButton.getTop(),
                this.zoomOutButton.getLeft() + this.zoomOutButton.getWidth(), this.zoomOutButton.getTop() + this.zoomOutButton.getHeight());
        if(this.zoomOutButton.isVisible()) {
            // hit the zoom out button?
            if(buttonRect.intersect(eventRect)) return BUTTON_ZOOM_OUT;
        }

        buttonRect.set(this.trafficButton.getLeft(), this.trafficButton.getTop(),
                this.trafficButton.getLeft() + this.trafficButton.getWidth(), this.trafficButton.getTop() + this.trafficButton.getHeight());
        if(this.trafficButton.isVisible()) {
            // hit the traffic button?
            if(buttonRect.intersect(eventRect)) return BUTTON_TRAFFIC;
        }

        return BUTTON_NONE;
    }

    /**
     * While zoomEnabled, zoom in is disabled at the map's getMaxZoom and zoom out at its
     * getMinZoom. The traffic button gets state 1 or 4 from the map's traffic flag, or state 2
     * when trafficEnabled is false.
     */
    private void updateButtons() {
        int currentZoom = this.mapView.getZoomLevel();
        int maxZoom = this.mapView.getMinZoom();
        int minZoom = this.mapView.getMaxZoom();

        if (zoomEnabled){
            this.zoomInButton.setEnabled(currentZoom != minZoom);
            this.zoomOutButton.setEnabled(currentZoom != maxZoom);
        }
        if (trafficEnabled){
            this.trafficButton.setState(this.mapView.isTrafficEnabled()?1:4);
        }
        else
            this.trafficButton.setState(2);
    }

    @Override
    public void draw(Canvas canvas, Rectangle boundingRect, boolean forceUpdate) {
        if(!this.isVisible()) return;
        // find out the argument of the zoom command based on the currentZoom and our limits
        int currentZoom = this.mapView.getZoomLevel();
        int maxZoom = this.mapView.getMinZoom();
        int minZoom = this.mapView.getMaxZoom();
        Rectangle rect = this.getViewport();
        TileLogger.logText("ZoomLayer.draw(rectangle)", rect.toString() );
        // Lays the buttons out right to left from the bottom-right corner, bottom-aligned and
        // MARGIN in from the edges: zoom in, then traffic, then zoom out, each PADDING/2 = 2
        // further left. Example: width 480 and 40-wide buttons put zoom in at x 436, traffic at
        // 394 and zoom out at 352. With zoom disabled, traffic takes the rightmost slot.
        int x = rect.getWidth();
        int y = rect.getHeight();

        x -= MARGIN;
        y -= MARGIN;
        
        if (zoomEnabled){
            x -= this.zoomInButton.getWidth(); 
            this.zoomInButton.moveTo(x,y-this.zoomInButton.getHeight());
            
            // Same limits as updateButtons, applied again on every draw so the buttons track zoom
            // changes made elsewhere.
            if (currentZoom == minZoom){
                this.zoomInButton.setEnabled(false);
            }
            else{
                if(!this.zoomInButton.isEnabled()) {
                    this.zoomInButton.setEnabled(true);
                }
            }
            this.zoomInButton.setVisible(true);
            this.zoomInButton.draw(canvas);
        }
        
        if (trafficEnabled){
            x -= this.trafficButton.getWidth() + PADDING/2;
            this.trafficButton.moveTo(x,y-this.trafficButton.getHeight());
            this.trafficButton.setVisible(true);
            this.trafficButton.draw(canvas);
        }
        
        if (zoomEnabled){
            x -= this.zoomOutButton.getWidth() + PADDING/2;
            this.zoomOutButton.moveTo(x,y-this.zoomOutButton.getHeight());
            
            if (currentZoom == maxZoom) {
                this.zoomOutButton.setEnabled(false);
            }
            else{
                if (!this.zoomOutButton.isEnabled()) {
                    this.zoomOutButton.setEnabled(true);
                }
            }
            this.zoomOutButton.setVisible(true);
            this.zoomOutButton.draw(canvas);
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        int button;
        if(FeatureFlags.debugLogging && (mDownEvent != null)) TileLogger.logText(LOG_TAG,"onShowPress() - mDownEvent: " + mDownEvent.toString());
        // Sets pressed state 3 on the hit button, then calls attachLayer. Zoom buttons must be
        // enabled for this; the traffic button need not be. mDownEvent stays set for the later
        // release.
        if(mDownEvent != null ) {
            MotionEventWrapper wrapper = new MotionEventWrapper(event);
            button = this.getButtonAt(wrapper);

            if(button == BUTTON_ZOOM_IN && zoomInButton.isEnabled()) {
                this.zoomInButton.setState(3);
            }
            else if(button == BUTTON_ZOOM_OUT && zoomOutButton.isEnabled()) {
                this.zoomOutButton.setState(3);
            }
            else if(button == BUTTON_TRAFFIC) {
                this.trafficButton.setState(3);
            }

            this.attachLayer(this,this.getViewport());
            return true;
        }
        return false;
    }

    @Override
    public boolean handleRelease(MotionEventWrapper event){
        // bail early if we or our parent are not visible
        if(!this.isVisible()) return false;
        MotionEvent me = event.getEvent();
        int buttonState = me.getAction();
        switch(buttonState){
            case MotionEvent.ACTION_DOWN:
                if(FeatureFlags.debugLogging) {
                    TileLogger.logText(LOG_TAG, "onTouchEvent(ACTION_DOWN) - x: " + Integer.toString((int) me.getX()) + Integer.toString((int) me.getY()));
                }
                // Recorded even when no button is hit; only a hit consumes the event.
                mDownEvent = MotionEvent.obtain(me);
                int button = this.getButtonAt(event);

                if((button == BUTTON_ZOOM_IN)||(button == BUTTON_ZOOM_OUT)) return true;
                if (button == BUTTON_TRAFFIC) return true; 
                return false;
            case MotionEvent.ACTION_UP:
                // Restores button states, ends the press and consumes the event only if a press
                // was recorded.
                if(mDownEvent != null) {
                    if(FeatureFlags.debugLogging) {
                        TileLogger.logText(LOG_TAG, "onTouchEvent(ACTION_UP) - x: " + Integer.toString((int) me.getX()) + Integer.toString((int) me.getY()));
                    }
                    this.updateButtons();
                    mDownEvent = null;
                    this.attachLayer(this,this.getViewport());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if(mDownEvent != null) {
                    if(FeatureFlags.debugLogging) {
                        TileLogger.logText(LOG_TAG, "onTouchEvent(ACTION_MOVE) - x: " + Integer.toString((int) me.getX()) + Integer.toString((int) me.getY()));
                    }
                    // Staying over a button consumes the move with no change. Moving off restores
                    // button states but keeps mDownEvent and returns false.
                    button = this.getButtonAt(event);
                    if(this.isButtonHit(button,event)) return true;
                    this.updateButtons();
                    this.attachLayer(this,this.getViewport());
                    return false;
                }
                return false;
        }
        return false;
    }

    /**
     * Takes effect on the next draw or updateButtons; nothing is redrawn here.
     */
    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;        
    }
    
    @Override
    public boolean onTouchMove(MotionEvent event) {
        // bail early if we or our parent are not visible
        if(!this.isVisible()) return false;
        int button;

        MotionEventWrapper wrapper = new MotionEventWrapper(event);
        button = this.getButtonAt(wrapper);
        // The press follows the finger: off every button it is dropped, and over a button it is
        // replaced with a copy of this event.
        if(button != BUTTON_ZOOM_IN &&  button != BUTTON_ZOOM_OUT && button != BUTTON_TRAFFIC){
            mDownEvent = null;
            return false;
        }
        mDownEvent = MotionEvent.obtain(event);
        return true;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;        
    }

    @Override
    public boolean onTouchCancel(MotionEvent event) {
        // Restores button states without clearing mDownEvent.
        if(mDownEvent != null ) {
            this.updateButtons();
            this.attachLayer(this,this.getViewport());
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEnd(MotionEvent event) {
        int button;
        boolean needsUpdate=false;
        
        if(mDownEvent != null ) {
            MotionEventWrapper wrapper = new MotionEventWrapper(event);
            button = this.getButtonAt(wrapper);
            // Zoom in tries two levels, then one, taking the first that stays within getMaxZoom;
            // zoom out does the same against getMinZoom. Example: at 16 with getMaxZoom 17, 18 is
            // too far, so zoom goes to 17. At 17 nothing changes and no update runs.
            if(button != BUTTON_NONE) {
                int currentZoom = this.mapView.getZoomLevel();
                int maxZoom = this.mapView.getMinZoom();
                int minZoom = this.mapView.getMaxZoom();

                if(button == BUTTON_ZOOM_IN) {
                    // make sure we don't repeat the zoom beyond the max or min
                    for(int i=2; i>0;i--){
                        int zoomLevel = currentZoom + i;
                        if (zoomLevel<=minZoom){
                            this.mapView.setZoom(zoomLevel, true, true);
                            needsUpdate = true;
                            break;
                        }
                    }
                }
                else if(button == BUTTON_ZOOM_OUT) {
                    for(int i=2; i>0;i--){
                        int zoomLevel = currentZoom - i;
                        if (zoomLevel>=maxZoom){
                            this.mapView.setZoom(zoomLevel, true, true);
                            needsUpdate = true;
                            break;
                        }
                    }
                }
                
                if (needsUpdate){
                    this.updateButtons();
                    this.attachLayer(this,this.getViewport());
                }
            }
            // Any release ends the press. A hit on any button, traffic included, consumes the
            // event even when no zoom changed.
            mDownEvent = null;
            return button != BUTTON_NONE;
        }
        return false;
    }
    
    /**
     * Lets callers resync the buttons after zoom or traffic changes made elsewhere.
     */
    public void refresh(){
        updateButtons();
    }
    
    @Override
    public boolean onHover(MotionEvent event){
        // Steps zoom by one within the limits. For traffic it flips both the traffic layer and the
        // pin overlay, each from its own current state. The press ends here whatever was hit.
        if(mDownEvent != null )
        {
            MotionEventWrapper wrapper = new MotionEventWrapper(event);
            int button = this.getButtonAt(wrapper);                        
            int currentZoom = this.mapView.getZoomLevel();
            int maxZoom = this.mapView.getMinZoom();
            int minZoom = this.mapView.getMaxZoom();
            if(button == BUTTON_ZOOM_IN) {
                if(currentZoom < minZoom) this.mapView.setZoom(currentZoom + 1, true, true);
            }else if(button == BUTTON_ZOOM_OUT) {
                if(currentZoom > maxZoom) this.mapView.setZoom(currentZoom - 1, true, true);
            }else if(button == BUTTON_TRAFFIC) {
                this.mapView.setTrafficEnabled(
                        !this.mapView.isTrafficEnabled(), true);
                this.mapView.setPinOverlayVisible(
                        !this.mapView.isPinLayerEnabled(), true);
            }
            this.updateButtons();
            this.attachLayer(this, this.getViewport());                
            mDownEvent = null;
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onKeyDown(MotionEvent event){
        if(FeatureFlags.debugLogging) {
            TileLogger.logText(LOG_TAG, "onSingleTapConfirmed()");
        }
        if(!this.isVisible()){
            return false;
        }
        
        // Like onHover, except that traffic sets the pin overlay to whatever isTrafficEnabled
        // reports after the toggle, and a miss restores states and returns false.
        if(mDownEvent != null ){
            MotionEventWrapper wrapper = new MotionEventWrapper(event);
            int button = this.getButtonAt(wrapper);           
            int currentZoom = this.mapView.getZoomLevel();
            int maxZoom = this.mapView.getMinZoom();
            int minZoom = this.mapView.getMaxZoom();
            
            if(button == BUTTON_ZOOM_IN){
                if(currentZoom < minZoom) this.mapView.setZoom(currentZoom + 1, true, true);
            }
            else if(button == BUTTON_ZOOM_OUT) {
                if(currentZoom > maxZoom) this.mapView.setZoom(currentZoom - 1, true, true);
            }
            else if(button == BUTTON_TRAFFIC) {
                this.mapView.setTrafficEnabled(
                        !this.mapView.isTrafficEnabled(), true);
                this.mapView.setPinOverlayVisible(
                        this.mapView.isTrafficEnabled(), true);
            }
            else
            {
                updateButtons();
                mDownEvent = null;
                return false;
            }
            updateButtons();
            mDownEvent = null;
            return true;
        }
        return false;        
    }

}
