/*
 * Builds one map pin from up to four optional images, an optional radius and an optional bubble,
 * and registers it with the native map controller in a single call made from the constructor. Each
 * image present becomes PNG bytes, its size in density-independent pixels and its anchors; a
 * missing image leaves null data and zero sizes. A non-zero pin id marks the pin as live and puts
 * it into the controller's pin set. remove takes it out of that set and off the native map, while
 * detach only zeroes the id.
 */
package com.evridor.map3d.internal.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.evridor.common.data.Coordinates;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.internal.nbui.BubbleView;
import com.evridor.map3d.internal.util.Utilities;
import com.evridor.map3d.model.Bubble;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;
import com.evridor.map3d.model.RadiusParameters;

import java.io.ByteArrayOutputStream;

/**
 * Class representing a Pin on map.
 */
public class PinImpl implements Pin {
    private Context context;
    private NativeMapController nativeMapController;
    /**
     * Native handle from addPin; 0 if registration failed or after remove or detach.
     */
    private int pinId;
    private Coordinates position;
    private int zOrder;
    private boolean visible;
    private PinParameters.PinImageInfo primaryImageInfo;
    private PinParameters.PinImageInfo secondaryImageInfo;
    private PinParameters.PinImageInfo tertiaryImageInfo;
    private PinParameters.PinImageInfo quaternaryImageInfo;
    private RadiusParameters radiusParameters;
    private String title;
    private String snippet;
    private Bubble bubble;
    /**
     * Fill color for the radius when no RadiusParameters are given.
     */
    private static final int defaultColor = 1730271270;
    private static final int pngQuality = 100;

    /**
     * constructor for PinImpl.
     *
     * @param context Context
     * @param nativeMapController NativeMapController
     * @param position Coordinates
     * @param primaryImageInfo primaryImageInfo
     * @param secondaryImageInfo secondaryImageInfo
     * @param tertiaryImageInfo tertiaryImageInfo
     * @param quaternaryImageInfo quaternaryImageInfo
     * @param zOrder zOrder
     * @param radiusParameters radiusParameters
     * @param title title shown for bubble
     * @param snippet snippet shown for bubble
     * @param bubble bubble view
     * @param visible true if visible
     */
    public PinImpl(Context context, NativeMapController nativeMapController,
            Coordinates position, PinParameters.PinImageInfo primaryImageInfo,
            PinParameters.PinImageInfo secondaryImageInfo,
            PinParameters.PinImageInfo tertiaryImageInfo,
            PinParameters.PinImageInfo quaternaryImageInfo, int zOrder,
            RadiusParameters radiusParameters, String title, String snippet,
            Bubble bubble, boolean visible) {
        this.context = context;
        this.nativeMapController = nativeMapController;
        this.position = position;
        this.primaryImageInfo = primaryImageInfo;
        this.secondaryImageInfo = secondaryImageInfo;
        this.tertiaryImageInfo = tertiaryImageInfo;
        this.quaternaryImageInfo = quaternaryImageInfo;
        this.zOrder = zOrder;
        this.radiusParameters = radiusParameters;
        this.title = title;
        this.snippet = snippet;
        this.bubble = bubble;
        this.visible = visible;
        // Registration runs last because addPinToNativeMap reads every field set above.
        addPinToNativeMap();
    }

    /**
     * Converts the bitmap into byte array.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, pngQuality, bos);
        return bos.toByteArray();
    }

    /**
     * add a pin to the native map data of each image convert to bytes.
     */
    private void addPinToNativeMap() {
        byte[] primaryData = null;
        byte[] secondaryData = null;
        float[] bubbleAnchorTop = null;
        float[] bubbleAnchorNormal = null;
        float[] pinAnchorTop = null;
        float[] pinAnchorNormal = null;
        float imageWidthTop = 0;
        float imageHeightTop = 0;
        float imageWidthNormal = 0;
        float imageHeightNormal = 0;

        // The primary image fills the top arguments of addPin and the secondary image fills the
        // normal ones. Only these two images supply bubble anchors.
        if (primaryImageInfo != null) {
            // An image info that is present must hold a non-null bitmap, since getWidth is called
            // on it before bitmapToBytes checks for null; pixel sizes are converted with
            // Utilities.px2dip.
            imageWidthTop = Utilities.px2dip(context, primaryImageInfo.getBitmap().getWidth());
            imageHeightTop = Utilities.px2dip(context, primaryImageInfo.getBitmap().getHeight());
            primaryData = bitmapToBytes(primaryImageInfo.getBitmap());
            bubbleAnchorTop = primaryImageInfo.getBubbleAnchor();
            pinAnchorTop = primaryImageInfo.getPinAnchor();
        }

        if (secondaryImageInfo != null) {
            imageWidthNormal = Utilities.px2dip(context, secondaryImageInfo.getBitmap().getWidth());
            imageHeightNormal = Utilities.px2dip(context, secondaryImageInfo.getBitmap()
                                                 .getHeight());
            secondaryData = bitmapToBytes(secondaryImageInfo.getBitmap());
            bubbleAnchorNormal = secondaryImageInfo.getBubbleAnchor();
            pinAnchorNormal = secondaryImageInfo.getPinAnchor();
        }

        float imageWidthSelected = 0;
        float imageHeightSelected = 0;
        byte[] selectedData = null;
        float[] pinAnchorSelected = null;
        // The tertiary and quaternary images supply the selected and unselected variants, each
        // with a pin anchor but no bubble anchor.
        if (tertiaryImageInfo != null) {
            imageWidthSelected = Utilities.px2dip(context, tertiaryImageInfo.getBitmap().getWidth());
            imageHeightSelected = Utilities.px2dip(context, tertiaryImageInfo.getBitmap()
                    .getHeight());
            selectedData = bitmapToBytes(tertiaryImageInfo.getBitmap());
            pinAnchorSelected = tertiaryImageInfo.getPinAnchor();
        }

        float imageWidthUnSelected = 0;
        float imageHeightUnSelected = 0;
        byte[] unSelectedData = null;
        float[] pinAnchorUnselected = null;
        if (quaternaryImageInfo != null) {
            imageWidthUnSelected = Utilities.px2dip(context, quaternaryImageInfo.getBitmap()
                                                    .getWidth());
            imageHeightUnSelected = Utilities.px2dip(context, quaternaryImageInfo.getBitmap()
                    .getHeight());
            unSelectedData = bitmapToBytes(quaternaryImageInfo.getBitmap());
            pinAnchorUnselected = quaternaryImageInfo.getPinAnchor();
        }

        // Without RadiusParameters the radius is 0 and the fill falls back to defaultColor; the
        // stroke value stays 0 in both cases.
        int radius = 0;
        int colorFill = defaultColor;
        int colorStroke = 0;
        if (radiusParameters != null) {
            radius = radiusParameters.getWidth();
            colorFill = radiusParameters.getColorFill();
        }

        // A default BubbleView is built only when no bubble was given and both title and snippet
        // are non-null; if either text is null, bubble stays null and null goes to addPin.
        if (bubble == null && title != null && snippet != null) {
            bubble = new BubbleView(title, snippet);
        }

        // Argument order differs between groups: the normal sizes come before the top sizes, but
        // the top bytes and anchors come before the normal ones, so edit this call with care.
        pinId = nativeMapController.addPin(position.getLatitude(), position.getLongitude(),
                                           imageWidthNormal, imageHeightNormal, imageWidthTop,
                                           imageHeightTop, primaryData, secondaryData, pinAnchorTop,
                                           bubbleAnchorTop, pinAnchorNormal, bubbleAnchorNormal, radius,
                                           colorStroke, colorFill, colorStroke, bubble, imageWidthSelected,
                                           imageHeightSelected, selectedData, pinAnchorSelected,
                                           imageWidthUnSelected, imageHeightUnSelected, unSelectedData,
                                           pinAnchorUnselected, zOrder);

        // Only a pin that registered with a non-zero id enters the controller's pin set, and
        // remove later takes it out again.
        if (0 != pinId) {
            nativeMapController.getPinSet().add(this);
        }

    }

    /**
     * Forgets the handle without leaving the pin set or the native map; afterwards remove,
     * position forwarding and setSelected do nothing.
     */
    public void detach() {
        pinId = 0;
    }

    public int getPinId() {
        return pinId;
    }

    @Override
    public Coordinates getPosition() {
        return position;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        if (0 != pinId) {
            // The pin leaves the pin set before the native removal, and the id is then zeroed so a
            // second remove does nothing.
            nativeMapController.getPinSet().remove(this);
            nativeMapController.removePin(pinId);
            pinId = 0;
        }
    }

    @Override
    public void setPosition(Coordinates position) {
        // The position is cached even for a detached pin; only the native update needs a live id.
        this.position = position;
        if (0 != pinId) {
            nativeMapController.updatePinPosition(pinId, position.getLatitude(),
                                                  position.getLongitude());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (0 != pinId) {
            nativeMapController.selectPin(pinId, selected);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Only the cached flag changes here; no native call is made.
        this.visible = visible;
    }

}
