/*
 * Shows the device's current location on the map as a pin whose icon is a GPS dot or, in tracking
 * mode, an arrow rotated to the heading. Its title comes from a reverse geocode of the pin's own
 * coordinates. refresh either starts that lookup at once, cancels it, or schedules refreshTask,
 * which cancels any lookup and calls refresh(false, true). The pin stays inactive until its first
 * drawIcon, and until then refresh and isPinHit do nothing.
 */
package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.common.geocode.ReverseGeocodeInformation;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.geocode.ReverseGeocodeRequest;
import com.evridor.location.Location;
import com.evridor.map.android.Pin;
import com.evridor.map.android.PinImage;

public class CurrentLocationPin extends PinInfoBalloon
{
    /**
     * Wait before the scheduled refreshTask runs after a refresh(false, false) call.
     */
    private final static int REFRESH_DELAY_MS = 3000;
    private Bitmap gpsBitmap;
    private Bitmap arrowBitmap;
    private float heading;
    private BaseLayer navState;
    /**
     * Set by the first drawIcon or by setActive. It gates refresh and isPinHit.
     */
    private boolean active;
    private Handler handler;
    private Runnable refreshTask;
    
    public CurrentLocationPin(BaseLayer c)
    {
        super(new Pin(12,new Place(new Location())));
        active = false;
        handler = new Handler();
        // refresh(false, true) clears focus, removes pending runs of this task, cancels the
        // geocode again and reattaches the layer.
        refreshTask = new Runnable() 
        {
            @Override
            public void run() 
            {
                cancelGeocodeRequest();
                refresh(false, true);
            }
        };
        setHeading(-1001);
        navState = c;
        MapResources mc = navState.getController();
        gpsBitmap = mc.getBitmap("gps.png");
        arrowBitmap = mc.getBitmap("arrow.png");
        // The tip is placed at the bitmap centre so the icon is centred on the location. For
        // example, a 32x32 image gets a tip of (16, 16).
        pin.setPinImage(new PinImage(gpsBitmap.getWidth() / 2, gpsBitmap.getHeight() / 2, gpsBitmap));
        // Starts in display mode 4, the non-tracking dot.
        setTracking(false);
    }
                              
    public void setHeading(float h)
    {
        heading = h;
    }

    @Override
    public void drawIcon(Canvas cv, Rectangle r, BaseLayer layer, boolean focused)
    {
        Bitmap imageToDraw = gpsBitmap;
        if( displayMode == 5 )    // tracking
        {
            // A rotated copy of the arrow is built on every tracking draw. The tip is recomputed
            // from that copy because a rotated bitmap can have larger bounds than the source.
            Matrix m = new Matrix();
            m.postRotate(heading);
            imageToDraw = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), m, true);
        }
        pin.getPinImage().setImage(imageToDraw);
        pin.getPinImage().setTipX(imageToDraw.getWidth()/2);
        pin.getPinImage().setTipY(imageToDraw.getHeight()/2);
        super.drawIcon(cv, r, layer, focused);
        active = true;
    }
        
    @Override
    public void updatePinAddress(final BaseLayer layer)
    {
        // Place info is cleared and a placeholder title is shown while the lookup runs. Success,
        // error and timeout each end with attachLayer on the same layer.
        clearPlaceInfo(layer);
        pin.setTitle(layer.getController().getString("pin_getting_address"));
        startReverseGeocode(layer.getLtkContext(), new ReverseGeocodeListener()
        {
            @Override
            public void onReverseGeocode(ReverseGeocodeInformation reverseGeocodeInformation, ReverseGeocodeRequest requester)
            {            
                MapLocation mapLocation = reverseGeocodeInformation.getMapLocation();
                String text = mapLocation.getAreaName();
                // Only the area name is taken from the geocode result. The pin's own latitude and
                // longitude overwrite the returned coordinates so the pin does not move.
                MapLocation pinLoc = pin.getPlace().getLocation();
                mapLocation.setLatitude(pinLoc.getLatitude());
                mapLocation.setLongitude(pinLoc.getLongitude());
  
                Place place =  new Place(text, mapLocation);
  
                // The title is cleared before setPlace so that, if the new place supplies no
                // title, the length check falls back to the current_location string.
                pin.setTitle("");
                pin.setPlace(place);
                if(pin.getTitle().length()==0)
                    pin.setTitle(layer.getController().getString("current_location"));
                pin.setValidPlaceInfo(true);
                layer.attachLayer(layer, null);
            }
            @Override
            public void onRequestError(LTKException p1, LTKRequest p2)
            {
                clearPlaceInfo(layer);
                layer.attachLayer(layer, null);
            }
            @Override
            public void onRequestTimeOut(LTKRequest p1)
            {
                clearPlaceInfo(layer);
                layer.attachLayer(layer, null);
            }
            @Override
            public void onRequestStart(LTKRequest p1) {}
            
            @Override
            public void onRequestCancelled(LTKRequest p1) {}           
            @Override
            public void onRequestComplete(LTKRequest p1) {}           
            @Override
            public void onRequestProgress(int p1, LTKRequest p2) {}            
        });
    }
    
    public void setActive(boolean active)
    {
        this.active = active;
    }
    
    /**
     * Cases: with pinHasFocus true, pending refreshTask runs are removed and a lookup starts, and
     * focus changes only when performReverseGeocode is also true. With (false, true), focus is
     * cleared and pending tasks and lookups are cancelled. With (false, false), a refreshTask run
     * is posted 3000 ms later, and each such call posts another.
     */
    public void refresh(boolean pinHasFocus, boolean performReverseGeocode)
    {
        if( active )
        {
            if(performReverseGeocode)
                super.setFocused(pinHasFocus);
            if (pinHasFocus)
            {
				handler.removeCallbacks(refreshTask);
				updatePinAddress(navState);
			}
			else if (performReverseGeocode)
			{
				handler.removeCallbacks(refreshTask);				
				cancelGeocodeRequest();
			}
			else
				handler.postDelayed(refreshTask, REFRESH_DELAY_MS);
            navState.attachLayer(navState, null);
        }
    }
    
    public boolean isActive()
    {
        return active;
    }
    
    public boolean isPinHit(int x, int y)
    {
        if( !active )
            return false;
        
        // computePosition fills the inherited position array. The hit box starts at position minus
        // the tip. For example, position (100, 200), tip (16, 16) and a 32x32 image give x 84 to
        // 116 and y 184 to 216.
        computePosition(navState, position);
        PinImage img = pin.getPinImage();
        Rectangle bounds = new Rectangle(position[0] - img.getTipX(),
            position[1] - img.getTipY(),
            img.getImage().getWidth(),
            img.getImage().getHeight());

        return bounds.isPointInRectangle(x,y);
    }
    
    public void setTracking(boolean t)
    {
        // Mode 5 is the rotated-arrow tracking mode checked in drawIcon, and mode 4 is the plain
        // dot.
        displayMode = t ? 5 : 4;
    }
    public boolean isTracking()
    {
        return (displayMode == 5);
    }   
    
    public boolean isTouchInArea(int x, int y)
    {        
        Rectangle area = new Rectangle();
        this.computeBounds(navState, area);
        // Only the height is scaled, to three quarters, so the hit area keeps its origin and width
        // and loses the far quarter of its height.
        area.setHeight(area.getHeight() * 3/4);
        return area.isPointInRectangle(x, y);
    }
}
