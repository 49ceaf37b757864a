/*
 * Draws a map pin and, when the overlay is visible, a balloon above it built from four bubble
 * bitmaps and the pin's title and subtitle. drawAt places the pin bitmap at the point from
 * computePosition, skips drawing when neither pin nor balloon reaches the viewport, then calls
 * drawBalloon. computeBounds sizes and places the balloon, reusing a rectangle from the view's
 * cache when one exists, and feeds drawing, visibility tests and getBoundingBox. screenPosition is
 * scratch state that computePosition, getPinBounds and getBoundingBox overwrite, so a value read
 * from it holds only until the next such call. updatePinAddress reverse-geocodes the pin and
 * rewrites its title and place.
 */
package evridor.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.common.geocode.ReverseGeocodeInformation;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.geocode.ReverseGeocodeRequest;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.map.android.Pin;
import com.evridor.map.android.PinImage;

/**
 * The public pin field is the model every method reads; drawAt, computeBounds, getPinBounds and
 * getPinHeight dereference it without a null check, while the coordinate accessors, setPinImage,
 * getHaloAttributes and getErrorRadius tolerate a null pin.
 */
public class PinInfoBalloon extends PinOverlay {

    // text sizes and padding in dp; scaled by the display density in
    // updateMetrics()
    private static final float titleTextSizeDp = 18;
    private static final float subtitleTextSizeDp = 12;
    /**
     * Example: at density 1.5 the title is 27 px, the subtitle 18 px and the padding (int) 10.5 =
     * 10 px.
     */
    private static final int paddingDp = 7;

    // dimensions for the balloon -- valid only after updateMetrics() has been
    // called
    private float titleTextSizePx;
    private float subtitleTextSizePx;
    private int paddingPx;
    private float density; // DisplayMetrics.density

    
    /**
     * One Paint shared by all instances, created lazily and reset by getSharedPaint on every
     * fetch, so a caller must set color, typeface and size after each fetch and loses them when
     * anything else fetches it.
     */
    private static Paint sharedPaint = null;

    // set if the balloon bounds were taken from the view's cache
    private boolean usingCachedPosition = false;
    
    /**
     * Holds at most one reverse geocode; startReverseGeocode cancels the previous one before
     * replacing it.
     */
    private ReverseGeocodeRequest geocodeRequest = null;
    /**
     * Point above the pin tip recorded when computeBounds takes cached bounds; drawBalloon hands
     * it to drawCachedBalloon instead of drawing bitmaps.
     */
    private int savedX, savedY;

    public Pin pin;

    public PinInfoBalloon(Pin pin) {
        super(1);
        this.pin = pin;

    }


    

    /**
     * Returns orig unchanged when it fits in width pixels at textSize (bold when isAppName);
     * otherwise keeps as many characters as fit in width minus three dot widths and appends "...".
     * orig must be non-null.
     */
    private String ellipsize(Canvas canvas, String orig, int width, float textSize, boolean isAppName) {

        Paint paint = getSharedPaint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(isAppName ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        int bytesToDraw = paint.breakText(orig, true, width, null);

        if (bytesToDraw < orig.length()) {

            float[] widths = new float[1];
            // Measures one "." so room for the three-dot suffix can be taken off the width.
            paint.getTextWidths(".", widths);

            // Example: width 200 with a dot 5 px wide leaves 185 px for the kept characters.
            width -= (int) (3 * widths[0]);
            bytesToDraw = paint.breakText(orig, true, width, null);

            return orig.substring(0, bytesToDraw) + "...";
        } else
            return orig;
    }

    /**
     * Converts the dp constants to pixels with the current density; computeBounds runs it on its
     * non-cached path, and drawBalloon only reads these fields after such a call.
     */
    private void updateMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        density = dm.density;
        titleTextSizePx = titleTextSizeDp * density;
        subtitleTextSizePx = subtitleTextSizeDp * density;
        paddingPx = (int) (paddingDp * density);
    }


    /**
     * Writes the wider of the two text widths to out[0] and the two text heights plus two paddings
     * to out[1], raised to at least bubble image 0's height. Example: title 40 px high, subtitle
     * 25 px, padding 10 gives 85; with a 100 px tall image 0, out[1] is 100.
     */
    private void measureBalloon(Context context, BaseLayer layer, String appName, String appVersion, int[] out) {
        
        Rect bounds = new Rect();           
        
        // use placeholder strings if empty strings are passed in
        if (appName.length() == 0)
            appName = "...";

        if (appVersion.length() == 0)
            appVersion = "...";
        
        // baseline for measuring
        int textWidth = 0, textHeight = 0;

        // ensure current set of metrics
        updateMetrics(context);

        // prepare paint structure
        TextView textView = new TextView(context);
        // Measuring uses a new TextView's paint, so the shared paint's settings are left
        // untouched.
        TextPaint appNamePaint = textView.getPaint();

        appNamePaint.setTypeface(Typeface.DEFAULT_BOLD);
        appNamePaint.setTextSize(titleTextSizePx);
        appNamePaint.setAntiAlias(true);

        appNamePaint.getTextBounds(appName, 0, appName.length(), bounds);
        textWidth = bounds.width();
        textHeight += bounds.height();

        textHeight += paddingPx;

        // change to minor text
        appNamePaint.setTextSize(subtitleTextSizePx);
        appNamePaint.setTypeface(Typeface.DEFAULT);

        appNamePaint.getTextBounds(appVersion, 0, appVersion.length(), bounds);
        // The balloon text area is as wide as the wider of the two lines.
        textWidth = Math.max(textWidth, bounds.width());
        textHeight += bounds.height();

        textHeight += paddingPx;

        out[0] = textWidth;
        // Keeps the balloon at least as tall as image 0, the bitmap drawn at its left edge.
        out[1] = Math.max(MapLayerManager2.getBubbleImage(0).getImage().getHeight(), textHeight);
    }

    /**
     * Draws one row of bitmaps: image 0 at the left, image 1 tiled up to the pointer, image 3
     * centred on the pin's x, image 1 tiled again and image 2 ending at the right side, then the
     * title and subtitle. When computeBounds took cached bounds, the view draws the balloon from
     * its cache instead.
     */
    private void drawBalloon(Canvas canvas, BaseLayer layer) {

        PinImage imgLeft = MapLayerManager2.getBubbleImage(0);
        PinImage imgRight = MapLayerManager2.getBubbleImage(2);
        PinImage imgPin = MapLayerManager2.getBubbleImage(3);
        PinImage imgTop = MapLayerManager2.getBubbleImage(1);

        Rectangle bounds = new Rectangle();

        // Besides filling bounds, this refreshes screenPosition, the text metrics and
        // usingCachedPosition, which the following lines read.
        computeBounds(layer, bounds);

        if (usingCachedPosition) {
            layer.getParent().getInternalView().drawCachedBalloon(canvas, this.getRadius(), savedX, savedY);
            return;
        }

        // Holds the balloon's top y, used for every bitmap and as the reference for both text
        // baselines.
        int currLeft = bounds.getTop();

        // left edge of balloon
        canvas.drawBitmap(imgLeft.getImage(), bounds.getLeft(), currLeft, null);

        int textLeft = bounds.getLeft() + imgLeft.getImage().getWidth(); // offset past left side

        int currentBase = screenPosition[0] - imgPin.getImage().getWidth() / 2; // already is at center

        int p = textLeft;

        // tile left
        while (p < currentBase) {
            // The last tile may run under the pointer, which is drawn afterwards on top. Example:
            // textLeft 20, tile 8 wide, currentBase 50 draws tiles at 20, 28, 36 and 44, the last
            // covering 44 to 52.
            canvas.drawBitmap(imgTop.getImage(), p, currLeft, null);

            p += imgTop.getImage().getWidth();
        }

        canvas.drawBitmap(imgPin.getImage(), currentBase, currLeft, null);
        // currentBase now marks the pointer's right side, where right tiling starts.
        currentBase += imgPin.getImage().getWidth();


        // set the limit; balloon top-right width - [right edge width]
        p = currentBase;
        int imgLimit = (bounds.getLeft() + bounds.getWidth()) - imgRight.getImage().getWidth();

        // tile right
        while (p < imgLimit) {
            // The last tile may overhang imgLimit; the right edge image drawn next covers it.
            canvas.drawBitmap(imgTop.getImage(), p, currLeft, null);
            p += imgTop.getImage().getWidth();
        }

        // Placed so the right edge image ends exactly at the balloon's right side.
        canvas.drawBitmap(imgRight.getImage(), imgLimit, currLeft, null);


        // text width limit
        imgLimit = (layer.getViewport().getWidth() - (imgRight.getImage().getWidth() + imgLeft.getImage().getWidth()));

        // draw the text
        Paint textPaint = getSharedPaint();

        float topGap = 4;
        // Title baseline sits this gap plus the font ascent below the top; at density 1.5 the gap
        // is 6 px.
        int gap = (int) (topGap * density);

        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(titleTextSizePx);
        textPaint.setAntiAlias(true);

        // Only the title font's metrics are read; the subtitle baseline below also uses this
        // ascent.
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();


        if (pin.getTitle() != null) {
            // ellipsize fetches this same shared Paint, resets it and sets black, bold, title size
            // and anti-aliasing, matching the settings above, so drawText still draws with the
            // title font.
            canvas.drawText(ellipsize(layer.getLayerManager().getCanvas(), pin.getTitle(), imgLimit, titleTextSizePx, true), textLeft, currLeft
                            - textMetrics.ascent + gap, textPaint);
        }

        // gap becomes the title font's line spacing, so the subtitle baseline is that spacing
        // minus 1 px below the top-plus-ascent point, without the 4 dp title gap.
        gap = (int) textPaint.getFontSpacing();

        // prepare for minor text
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(subtitleTextSizePx);

        // draw subtitle
        if (pin.getSubTitle().length() > 0) { // dont write empty strings
            // The subtitle must be non-null and is skipped when empty; the title is tested for
            // null instead. ellipsize leaves the paint in the subtitle settings set just above.
            canvas.drawText(ellipsize(layer.getLayerManager().getCanvas(), pin.getSubTitle(), imgLimit, subtitleTextSizePx, false), textLeft,
                            currLeft - textMetrics.ascent + gap - 1, textPaint);
        }
    }

    /**
     * True when the pin bitmap's rectangle meets the viewport or, while the overlay is visible,
     * the balloon's rectangle does, so a pin off screen is still drawn when its balloon reaches
     * into view.
     */
    private boolean isBalloonVisible(BaseLayer layer) {

        Rectangle viewport = layer.getViewport();
        // getPinBounds overwrites screenPosition with a projection that skips the zoom handling of
        // computePosition.
        Rectangle pinBounds = getPinBounds(layer);

        if (pinBounds.intersects(viewport)) {
            return true;
        }

        // pin itself is outside the viewport -- check the balloon bounds
        if (isVisible()) {
            // Reuses the pin rectangle object for the balloon bounds; computeBounds recomputes
            // screenPosition first.
            computeBounds(layer, pinBounds);
            if (pinBounds.intersects(viewport)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every call returns the same object after reset, so settings from an earlier caller never
     * carry over.
     */
    protected static Paint getSharedPaint() {

        if (sharedPaint == null)
            sharedPaint = new Paint();

        if (sharedPaint != null) {
            sharedPaint.reset();
        }

        return sharedPaint;
    }



    /**
     * Writes through to the pin's place location and does nothing when the pin, place or location
     * is null, so a latitude set before a place exists is lost.
     */
    @Override
    public void setLatitude(double latitude) {

        if (pin != null && pin.getPlace() != null && pin.getPlace().getLocation() != null)
            pin.getPlace().getLocation().setLatitude(latitude);
    }

    public void drawAt(Canvas canvas, Rectangle dirtyRect, BaseLayer layer, int dx, int dy, boolean selectionArea) {

        computePosition(layer, screenPosition);

        PinImage pinImage = pin.getPinImage();

        if (pinImage != null) {
            // Example: projected point (100, 200), tip (12, 30) and dx = dy = 0 put the bitmap's
            // top-left at (88, 170).
            int imgLeft = screenPosition[0] - pinImage.getTipX() + dx;
            int imgTop = screenPosition[1] - pinImage.getTipY() + dy;

            // The offsets are computed before this call, since isBalloonVisible overwrites
            // screenPosition with a differently computed projection.
            if (!isBalloonVisible(layer))
                return;

            Bitmap bmp = pinImage.getImage();

            if (bmp != null) {
                canvas.drawBitmap(bmp, imgLeft, imgTop, null);

                if (isVisible()) {

                    // drawBalloon recomputes position and bounds itself.
                    drawBalloon(canvas, layer);
                }
            }
        }
    }

    @Override
    public void drawIcon(Canvas g, Rectangle dirtyRect, BaseLayer layer, boolean selection) {
        // draw without an offset
        this.drawAt(g, dirtyRect, layer, 0, 0, selection);
    }


    /**
     * Cancels any pending request before starting one for the current coordinates; without a place
     * location those are the -999 values from getLatitude and getLongitude.
     */
    protected void startReverseGeocode(LTKContext lc, ReverseGeocodeListener listener) {

        cancelGeocodeRequest();
        geocodeRequest = new ReverseGeocodeRequest(lc, getLatitude(), getLongitude(), false, listener);

        // the listener receives the result and updates the pin
        geocodeRequest.startRequest();
    }

    /**
     * Shows the "pin_getting_address" string as title while the lookup runs; only the error,
     * timeout and reverse-geocode callbacks change the pin afterwards.
     */
    public void updatePinAddress(final BaseLayer layer) {


        clearPlaceInfo(layer);
        pin.setTitle(layer.getController().getString("pin_getting_address"));

        // start the reverse geocoder; the listener updates this pin
        startReverseGeocode(layer.getLtkContext(), new ReverseGeocodeListener() {

            @Override
            public void onRequestCancelled(LTKRequest request) {
                // NA
            }

            @Override
            public void onRequestComplete(LTKRequest request) {
            }

            @Override
            public void onRequestError(LTKException ltke, LTKRequest request) {
                // Error and timeout both fall back to the "pin_info_not_available" title and empty
                // subtitle, then re-attach the layer as the success path does.
                clearPlaceInfo(layer);
                layer.attachLayer(layer, null);
            }

            @Override
            public void onRequestProgress(int progressType, LTKRequest request) {
                // NA
            }

            @Override
            public void onRequestStart(LTKRequest request) {
                // NA
            }

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                clearPlaceInfo(layer);
                layer.attachLayer(layer, null);
            }

            @Override
            public void onReverseGeocode(ReverseGeocodeInformation information, ReverseGeocodeRequest request) {

                MapLocation loc = information.getMapLocation();

                String cityName = loc.getAreaName();

                // The new Place takes the area name and the geocoded location, which from then on
                // supplies getLatitude and getLongitude.
                Place place = new Place(cityName, loc);
                pin.setTitle("");
                pin.setPlace(place);

                // Unless setPlace changes the title, this test sees the empty title just set, so
                // the "pin_drag_to_move" string is shown.
                if (pin.getTitle().length() == 0) {
                    pin.setTitle(layer.getController().getString("pin_drag_to_move"));
                }

                // Set only after a successful lookup; clearPlaceInfo sets it back to false.
                pin.setValidPlaceInfo(true);

                // Every callback that changes the pin ends with this call; cancel, start, progress
                // and onRequestComplete leave the pin alone.
                layer.attachLayer(layer, null);
            }
        });
    }

    /**
     * While the camera zooms, positions come from the highlighter's projection, blended by the
     * zoom scale; otherwise the point is projected directly, scaled when zoom is enabled, and the
     * zoom cache is reset.
     */
    protected void computePosition(BaseLayer layer, int out[]) {

        Camera cam = layer.getCamera();
        
        if (cam != null && cam.isZooming()) {

            // The cast requires the highlighter to be a TiledMapLayer whenever the camera is
            // zooming.
            TiledMapLayer t = (TiledMapLayer) layer.getHighlighter();
            int[] rawPosition = new int[2];
            t.fillPosition(rawPosition);

            // A change in the raw position invalidates the cached projection, so projectTo runs at
            // most once per distinct raw position during a zoom.
            if (rawPosition[0] != lastRawPosition[0] || rawPosition[1] != lastRawPosition[1]) {
                positionResolved = false;
                lastRawPosition[0] = rawPosition[0];
                lastRawPosition[1] = rawPosition[1];
            }

            if (!positionResolved) {
                positionResolved = true;

                t.projectTo(getLatitude(), getLongitude(), anchorPosition, resolvedPosition);
            }

            out[0] = resolvedPosition[0];
            out[1] = resolvedPosition[1];

            // interpolate between the anchor and the resolved position while zooming
            if (anchorPosition[0] != resolvedPosition[0] || anchorPosition[1] != resolvedPosition[1]) {
                float zoomLevel = cam.getZoomScale();

                // Example: anchor x 100, resolved x 160, zoom scale 0.5 gives 100 + (int) 30 =
                // 130; scale 0 keeps the anchor and 1 reaches the resolved point.
                out[0] = anchorPosition[0] + (int) (zoomLevel * ((float) (resolvedPosition[0] - anchorPosition[0])));
                out[1] = anchorPosition[1] + (int) (zoomLevel * ((float) (resolvedPosition[1] - anchorPosition[1])));
            }

        } else {

            // Clearing positionResolved here makes the first computation of the next zoom always
            // reproject.
            positionResolved = false;
            lastRawPosition[0] = -1;
            lastRawPosition[1] = -1;

            projectTo(getLatitude(), getLongitude(), layer, out);

            if (layer.isZoomEnabled())
                MapScaler.scalePoint(layer.getRenderer(), out); // zoom pos
        }
    }

    /**
     * Returns the pin's own result, or false when there is no pin.
     */
    public boolean setPinImage(PinImage image) {
        if (pin != null) {
            return pin.setPinImage(image);
        }

        return false;
    }

    /**
     * With cached bounds from the view, copies them, saves the tip point for drawBalloon and
     * returns true. Otherwise sizes the text, widens the balloon by whole tiles around the
     * pointer, shifts it horizontally to fit the viewport and returns false on every such path.
     */
    public boolean computeBounds(BaseLayer layer, Rectangle out) {

        computePosition(layer, screenPosition);

        // The pin must have an image here; tipY moves the balloon up so it sits above the bitmap's
        // tip.
        int tipY = pin.getPinImage().getTipY();

        // Reset on every call so an earlier cache hit does not reach drawBalloon.
        usingCachedPosition = false;

        Rectangle cachedBounds = layer.getParent().getInternalView().getCachedBounds(getRadius(), screenPosition[0],
                                 screenPosition[1] - tipY);

        if (cachedBounds != null) {

            out.set(cachedBounds);
            usingCachedPosition = true;
            savedX = screenPosition[0];
            savedY = screenPosition[1] - tipY;

            return true;
        }

        // The cast requires the layer's context object to be an NBIContextImpl, whose Android
        // Context supplies the display metrics.
        NBIContextImpl ctx = (NBIContextImpl) layer.getLtkContext().getInternalObject();
        Context context = ctx.getContext();

        Rectangle bounds = layer.getViewport();

        PinImage imgLeft = MapLayerManager2.getBubbleImage(0);
        PinImage imgRight = MapLayerManager2.getBubbleImage(2);
        PinImage imgPin = MapLayerManager2.getBubbleImage(3);
        PinImage imgTop = MapLayerManager2.getBubbleImage(1);

        // text width limit
        int imgLimit = (bounds.getWidth() - (imgRight.getImage().getWidth() + imgLeft.getImage().getWidth()));

        // ok, now compute the size required for the string
        updateMetrics(context);

        // Strings measured when the title is null or the subtitle empty, so the balloon still gets
        // text-sized dimensions.
        String defaultAppName = new String("123");

        String defaultVersion = new String("456");

        if (pin.getTitle() != null)
            defaultAppName = pin.getTitle();

        if (pin.getSubTitle().length() > 0)
            defaultVersion = pin.getSubTitle();

        int[] strMetrics = new int[2];
        // Both texts are ellipsized to the viewport width minus both edge images, the same limit
        // drawBalloon uses, so the measured text matches the drawn text.
        measureBalloon(context, layer, ellipsize(layer.getLayerManager().getCanvas(), defaultAppName, imgLimit, titleTextSizePx, true),
                       ellipsize(layer.getLayerManager().getCanvas(), defaultVersion, imgLimit, subtitleTextSizePx, false), strMetrics);

        // The balloon is never narrower than the pointer image.
        int width = Math.max(strMetrics[0], imgPin.getImage().getWidth());

        // Example: projected y 300, pointer 20 px tall and tipY 40 give a top of 240.
        int top = (screenPosition[1] - imgPin.getImage().getHeight()) - tipY;


        int balloonLeft = screenPosition[0] - width / 2;

        int limit = balloonLeft + width;
        limit += imgRight.getImage().getWidth();

        int currentBase = screenPosition[0] - imgPin.getImage().getWidth() / 2; // already is at center

        int p = currentBase;

        // tile left
        while (p > balloonLeft) {
            // Steps left from the pointer in whole tile widths until at or left of the centred
            // left side. Example: pointer left 90, balloonLeft 50, tile 15 gives 75, 60, 45 and
            // stops at 45.
            p -= imgTop.getImage().getWidth();
        }
	    // The left edge image sits just left of the last tile.
	    out.setLeft(p - imgLeft.getImage().getWidth());
	    p = currentBase + imgPin.getImage().getWidth();

        // tile right
        while (p < limit) {
            // Steps right from the pointer's right side in whole tiles until reaching limit, which
            // already includes one right edge width.
            p += imgTop.getImage().getWidth();
        }

        out.setWidth(p - out.getLeft());
        out.setTop(top);
	    // Height comes from measureBalloon, so it is at least the left edge image's height.
	    out.setHeight(strMetrics[1]);
	    int fitMarginRight = 0;
	    int fitMarginLeft  = 0;
	    // Distance from the balloon's left side to the pointer centre when only the left edge
	    // image precedes the pointer.
	    int alignCenterX = imgLeft.getImage().getWidth() + imgPin.getImage().getWidth() / 2;
	    // A balloon inside the viewport is kept as is; one past the right side is right-aligned to
	    // the viewport and one past the left side moved to x 0, provided the pin leaves room for
	    // the pointer.
	    if(out.getLeft() >= 0){
	    	if(out.getLeft() + out.getWidth() <= bounds.getWidth()) return false;
	    	// Example: viewport 480, pin x 400, alignCenterX 30: 430 is below 480, so the balloon
	    	// ends at the viewport's right side.
	    	if(screenPosition[0] + alignCenterX < bounds.getWidth()){
	    		out.setLeft(bounds.getWidth() - out.getWidth());
	    		return false;
	    	}
	    	// Pin too close to the right side: the balloon's right side lands alignCenterX past
	    	// the pin. Example: pin x 470, alignCenterX 30, width 200 gives left 300 and right
	    	// 500.
	    	fitMarginRight = alignCenterX;
	    	alignCenterX = screenPosition[0] + fitMarginRight;
	    	fitMarginLeft = out.getWidth();
	    }else{
	    	// Pin too close to the left side: the left side lands alignCenterX before the pin.
	    	// Example: pin x 10, alignCenterX 30 gives left -20.
	    	if(screenPosition[0] - alignCenterX > 0){
	    		out.setLeft(0);
	    		return false;
	    	}
	    	fitMarginLeft = alignCenterX;
	    	alignCenterX = screenPosition[0];
	    }
	    out.setLeft(alignCenterX - fitMarginLeft);
        return false;
    }

    @Override
    public void setLongitude(double longitude) {
        // Same write-through rule as setLatitude: nothing happens without a pin, place and
        // location.
        if (pin != null && pin.getPlace() != null && pin.getPlace().getLocation() != null)
            pin.getPlace().getLocation().setLongitude(longitude);
    }

    /**
     * Overwrites screenPosition with a plain projection. A missing bitmap gives a 1 x 1 rectangle;
     * a missing image leaves the rectangle as newly constructed.
     */
    public Rectangle getPinBounds(BaseLayer layer) {

        Rectangle bounds = new Rectangle();


        projectTo(getLatitude(), getLongitude(), layer, screenPosition);


        PinImage pinImage = pin.getPinImage();

        if (pinImage != null) {
            int imgLeft = screenPosition[0] - pinImage.getTipX();
            int imgTop = screenPosition[1] - pinImage.getTipY();

            bounds.setLeft(imgLeft);
            bounds.setTop(imgTop);

            Bitmap bmp = pinImage.getImage();


            if (bmp != null) {

                bounds.setWidth(bmp.getWidth());
                bounds.setHeight(bmp.getHeight());
            } else {
                bounds.setWidth(1);
                bounds.setHeight(1);
            }
        }

        return bounds;
    }

    @Override
    public double getLatitude() {
        // -999 is returned when there is no pin, place or location, and callers such as
        // startReverseGeocode pass it on unchanged.
        double result = -999;

        if (pin != null && pin.getPlace() != null && pin.getPlace().getLocation() != null)
            result = pin.getPlace().getLocation().getLatitude();

        return result;
    }

    // computes the bounds for the pin and balloon and returns the union between the
    // two
    public Rectangle getBoundingBox(BaseLayer layer) {
        Rectangle bounds = new Rectangle();

        // get the size of the balloon
        computeBounds(layer, bounds);

        // If the pin's top-left point fails the highlighter's containsPoint test, only the balloon
        // rectangle is returned.
        MapTransform t = layer.getHighlighter();

        // compute the position of the bounds for the pin itself; we need to work with
        // the balloon's temporaries
        projectTo(getLatitude(), getLongitude(), layer, screenPosition);

        PinImage pinImage = pin.getPinImage();

        if (pinImage != null) {
            int imgLeft = screenPosition[0] - pinImage.getTipX();
            int imgTop = screenPosition[1] - pinImage.getTipY();

            // check if they will be drawn
            if (!t.containsPoint(imgLeft, imgTop))
                return bounds;

            Bitmap bmp = pinImage.getImage();

            if (bmp != null) {
                Rect dst = new Rect();

                int pinBackRight = (imgLeft + bmp.getWidth());
                int pinBackBottom = (imgTop + bmp.getHeight());

                int balloonBackRight = (bounds.getLeft() + bounds.getWidth());
                int balloonBackBottom = (bounds.getTop() + bounds.getHeight());

                // Union of both rectangles. Example: balloon 40 to 240 by 100 to 180 and pin 130
                // to 160 by 180 to 220 give 40 to 240 by 100 to 220.
                dst.left = (int) Math.min(bounds.getLeft(), imgLeft);
                dst.top = (int) Math.min(bounds.getTop(), imgTop);
                dst.right = (int) Math.max(pinBackRight, balloonBackRight);
                dst.bottom = (int) Math.max(pinBackBottom, balloonBackBottom);

                bounds.setLeft(dst.left);
                bounds.setTop(dst.top);
                bounds.setWidth(dst.width());
                bounds.setHeight(dst.height());
            }
        }

        return bounds;
    }

    @Override
    public double getLongitude() {
        double result = -999;

        if (pin != null && pin.getPlace() != null && pin.getPlace().getLocation() != null)
            result = pin.getPlace().getLocation().getLongitude();

        return result;
    }

    /**
     * The empty subtitle also makes drawBalloon skip the second text line.
     */
    protected void clearPlaceInfo(BaseLayer layer) {
        pin.setValidPlaceInfo(false);
        pin.setTitle(layer.getController().getString("pin_info_not_available"));
        pin.setSubTitle("");
    }

    /**
     * Prefers the pin's own halo attributes, falling back to PinOverlay's when there is no pin or
     * it returns null.
     */
    @Override
    protected Pin.HaloAttributes getHaloAttributes() {

        if (pin != null) {
            Pin.HaloAttributes attribs = pin.getHaloAttributes();

            if (attribs != null)
                return attribs;
        }

        return super.getHaloAttributes();
    }

    /**
     * 0 when there is no pin.
     */
    public double getErrorRadius() {
        if (pin != null) {
            return pin.getErrorRadius();
        }

        return 0;
    }

    public Pin getPin() {
        return this.pin;
    }

    /**
     * Requires the pin, its image and its bitmap to be non-null.
     */
    public int getPinHeight() {
        return pin.getPinImage().getImage().getHeight();
    }


    /**
     * Does nothing when no request is pending; clearing the field makes a second call a no-op.
     */
    protected void cancelGeocodeRequest() {
        if (geocodeRequest != null) {
            geocodeRequest.cancelRequest();
            geocodeRequest = null; // drop
        }
    }
}
