/*
 * Models a map pin: a type code, a required Place, title and subtitle text, and optional halo
 * settings, image, layer, user data and error radius. setPlace fills in text that was not
 * supplied. A drop pin takes the place name when it is non-empty. Any other pin keeps a given
 * title, or else uses the place name, or else builds text from the location's address, city and
 * state. Some setters enforce ranges: error radius and halo stroke width are clamped, and
 * out-of-range screen border widths are ignored. HaloAttributes holds halo drawing settings that
 * start at its DEFAULT constants.
 */
package com.evridor.map.android;

import android.graphics.Color;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;

public class Pin {

    public static final int PIN_START_FLAG = 1;
    public static final int PIN_DESTINATION_FLAG = 2;
    public static final int PIN_RED = 3;
    public static final int PIN_BLUE = 4;
    public static final int PIN_GREEN = 5;
    public static final int PIN_ORANGE = 6;
    public static final int PIN_YELLOW = 7;
    public static final int PIN_DRAG = 8;
    public static final int PIN_TRAFFIC_MINOR = 9;
    public static final int PIN_TRAFFIC_MAJOR = 10;
    public static final int PIN_TRAFFIC_SEVERE = 11;
    public static final int PIN_CUSTOM_IMAGE = 12;

    /**
     * The standard range 1..7 covers the codes from PIN_START_FLAG to PIN_YELLOW.
     */
    public static final int PIN_STANDARD_MIN = 1;
    public static final int PIN_STANDARD_MAX = 7;
    /**
     * Equals the highest type code, PIN_CUSTOM_IMAGE (12).
     */
    public static final int PIN_STANDARD_COUNT = 12;
    public static final int PIN_LOCATION_ID = -1001;
    public static final int PIN_INVALID_ID = -1;

    private HaloAttributes haloAttributes;
    private int pinType;
    private Place place;

    private boolean dropPin;
    /**
     * At field initialization dropPin is still false, so this initializer yields true; the
     * constructor then overwrites it with !dropPin.
     */
    private boolean validPlaceInfo = !dropPin;
    private String title;
    private String subTitle;

    private Object userData;
    private POILayer poiLayer;
    private double errorRadius;
    private PinImage pinImage;

    /**
     * With no title given, setPlace derives one from the place name or its location.
     */
    public Pin(int pinType, Place place) {
        this(pinType, place, null, null, false);
    }

    public Pin(int pinType, Place place, String title) {
        this(pinType, place, null, title, false);
    }

    /**
     *
     * @param pinType the type of pins drawn on map
     * @param place the place information of the pin
     * @param title caption of the map pin
     * @param subTitle sub caption under the map pin
     * @param dropPin indicates whether the new pin is a drop pin (true) or a search pin(false)
     */
    protected Pin(int pinType, Place place, String title, String subTitle, boolean dropPin) {
        // The type, flag, title and subtitle must be assigned before setPlace, because setPlace
        // reads them to decide what text to derive.
        this.pinType = pinType;
        this.dropPin = dropPin;
        this.validPlaceInfo = !dropPin;

        this.title = title;
        this.subTitle = subTitle;

        // setPlace throws IllegalArgumentException for a null place, so every constructor rejects
        // a null place too.
        this.setPlace(place);
    }

    /**
     * Constructor
     * @param pinType the type of pins drawn on map
     * @param place the place information of the pin
     * @param dropPin indicates whether the new pin is a drop pin (true) or a search pin(false)
     */
    public Pin(int pinType, Place place, boolean dropPin) {
       this(pinType, place, null, null, dropPin);
    }

    /**
     * Does nothing for a null location. City and state are joined with a space only when the city
     * is non-empty: "Springfield" and "IL" give "Springfield IL", while a null city gives "IL". An
     * already-set subtitle is kept.
     */
    private void fillFromLocation(MapLocation location) {
        if (location != null) {
            String address = formatAddress(location);

            String city = location.getCity();
            String cityState = (city != null ? city : "") + ((city != null && city.length() != 0) ? " " : "")
                    + (location.getState() != null ? location.getState() : "");
            // If the formatted address is empty, the city/state text becomes the title and the
            // subtitle defaults to "". Otherwise the address is the title and city/state becomes
            // the subtitle.
            if (address == null || address.length() == 0) {
                this.title = cityState;

                if (this.subTitle != null) {
                    return;
                }

                this.subTitle = "";
            }
            else{
                this.title = address;
                if (this.subTitle != null) {
                    return;
                }

                this.subTitle = cityState;
            }
        }
    }

    /**
     * Returns "" for a null location and never returns null.
     */
    private String formatAddress(MapLocation loc) {

        StringBuilder addr = new StringBuilder(256);

        if (loc != null) {
            String street = loc.getStreet();

            // type 2 is an intersection
            if (loc.getType() == 2) {
                // For a type 2 location, street "Main" and cross street "5th" give "Intersection
                // at Main and 5th".
                addr.append("Intersection at ").append(street).append(" and ");
                addr.append(loc.getCrossStreet());
            }
            else {

                addr.append(loc.getAddress());

                // The space is added only when an address came first, so address "12" and street
                // "Oak St" give "12 Oak St".
                if (addr.length() > 0) {
                    addr.append(' ');
                }

                addr.append(street);
            }
        }

        return addr.toString();
    }

    public double getErrorRadius() {
        return errorRadius;
    }

    /**
     * this returns the pin's halo attributes.
     * @return the halo attributes of the pin
     */
    public HaloAttributes getHaloAttributes() {
        return haloAttributes;
    }


    public POILayer getPOILayer() {
        return this.poiLayer;
    }

    public PinImage getPinImage() {
        return this.pinImage;
    }

    public int getPinType() {
        return pinType;
    }

    /**
     * This returns the place information of the pin
     */
    public Place getPlace() {
        return place;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Object getUserData() {
        return userData;
    }

    public boolean isDropPin() {
        return dropPin;
    }

    public boolean isValidPlaceInfo() {
        return validPlaceInfo;
    }

    /**
     * Clamps to 0..10000, so -5 is stored as 0 and 12000 as 10000. A NaN fails both comparisons
     * and is stored unchanged.
     */
    public void setErrorRadius(double errorRadius) {
        if (errorRadius < 0) {
            errorRadius = 0;
        } else if (errorRadius > 10000.0) {
            //The maximum allowed radius is 10000.
            errorRadius = 10000.0;
        }
        this.errorRadius = errorRadius;
    }

    /**
     * this sets the pin's halo attributes.
     * @param haloAttributes the halo attributes of the pin
     */
    public void setHaloAttributes(HaloAttributes haloAttributes) {
        this.haloAttributes = haloAttributes;
    }

    public void setPOILayer(POILayer poiLayer) {
        this.poiLayer = poiLayer;
    }

    /**
     * Always reports true and stores the argument as given, null included.
     */
    public boolean setPinImage(PinImage pinImage) {
        this.pinImage = pinImage;
        return true;
    }

    public void setPinType(int pinType) {
        this.pinType = pinType;
    }

    /**
     * Can be called again after construction. A non-drop pin whose title is already non-empty
     * keeps that title, so only the subtitle may be refilled from the new place.
     */
    public void setPlace(Place place) {

        if (place == null) {
            throw new IllegalArgumentException("Place cannot be null");
        }

        this.place = place;

        // A drop pin replaces its title only with a non-empty place name; otherwise the earlier
        // title stays.
        if (this.dropPin) {
            if (this.place.getName() != null && this.place.getName().length() > 0) {
                this.title = this.place.getName();
            }
        }
        else {

            if (title == null || title.length() == 0) {
                this.title = this.place.getName();

                // no place name, derive place info from location
                if (this.title == null || this.title.length() == 0) {
                    // When both the title and the place name are empty, the text comes from the
                    // location. The early return skips the subtitle step below, because
                    // fillFromLocation sets the subtitle itself.
                    fillFromLocation(this.place.getLocation());
                    return;
                }
            }
        }

        // A subtitle that is null or empty is filled with the place's formatted address.
        if (this.subTitle == null || this.subTitle.length() == 0) {
         this.subTitle = formatAddress(this.place.getLocation());

        }
    }

    public void setSubTitle(String subTitle) {
        // A null subtitle becomes "". The constructors can leave it null, and setPlace treats null
        // and "" the same way.
        this.subTitle = subTitle != null ? subTitle : "";
    }

    public void  setTitle(String title) {
        this.title = title != null ? title : "";
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public void setValidPlaceInfo(boolean validPlaceInfo) {
        this.validPlaceInfo = validPlaceInfo;
    }

    /**
     * Settings for drawing a halo around a pin: when to draw it, fill and border colours, stroke,
     * border style and screen border. Each field starts from the matching DEFAULT constant.
     */
    public static class HaloAttributes {
        public enum BorderStyle {
            SOLID, DASHED
        }

        public static final boolean DEFAULT_FILL_ENABLE_SETTING = true;
        public static final int DEFAULT_MIN_RADIUS_IN_PIXEL_TO_DRAW = 5;
        public static final int DEFAULT_MIN_ZOOM_LEVEL_TO_DRAW = 10;
        /**
         * Color.rgb builds an opaque ARGB int, so the default colours have full alpha.
         */
        public static final int DEFAULT_FILL_COLOR = Color.rgb(0xa0, 0xd2, 0xff);
        public static final int DEFAULT_BORDER_COLOR = Color.rgb(0x1e, 0x90, 0xff);
        public static final int DEFAULT_STROKE_WIDTH = 1;
        public static final BorderStyle DEFAULT_BORDER_STYLE = BorderStyle.SOLID;
        public static final int DEFAULT_SCREEN_BORDER_COLOR = Color.rgb(0x7b, 0xa5, 0xcd);
        // default screen underlay border width in dp
        public static final int DEFAULT_SCREEN_BORDER_WIDTH_IN_DP = 7;

        private int minZoomLevelToDraw = DEFAULT_MIN_ZOOM_LEVEL_TO_DRAW;
        private int minRadiusInPixelToDraw = DEFAULT_MIN_RADIUS_IN_PIXEL_TO_DRAW;
        private boolean fillColorEnable = DEFAULT_FILL_ENABLE_SETTING;
        private int fillColor = DEFAULT_FILL_COLOR;
        private int borderColor = DEFAULT_BORDER_COLOR;
        private int strokeWidth = DEFAULT_STROKE_WIDTH;
        private BorderStyle borderStyle = DEFAULT_BORDER_STYLE;
        private int screenBorderColor = DEFAULT_SCREEN_BORDER_COLOR;
        private int screenBorderWidthInDp = DEFAULT_SCREEN_BORDER_WIDTH_IN_DP;

        public int getBorderColor() {
            return borderColor;
        }

        public BorderStyle getBorderStyle() {
            return borderStyle;
        }

        public int getFillColor() {
            return fillColor;
        }

        public boolean getFillColorEnable() {
            return fillColorEnable;
        }

        public int getMinRadiusInPixelToDraw() {
            return minRadiusInPixelToDraw;
        }

        public int getMinZoomLevelToDraw() {
            return minZoomLevelToDraw;
        }

        public int getScreenBorderColor() {
            return screenBorderColor;
        }


        public int getScreenBorderWidthInDp() {
            return screenBorderWidthInDp;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public void setBorderColor(int rgbaColor) {
            borderColor = rgbaColor;
        }

        public void setBorderStyle(BorderStyle borderStyle) {
           this.borderStyle = borderStyle;
        }


        public void setFillColor(int rgbaColor) {
            fillColor = rgbaColor;
        }

        public void setFillColorEnable(boolean fillColorEnable) {
            this.fillColorEnable = fillColorEnable;
        }

        public void setMinRadiusInPixelToDraw(int radius) {
             minRadiusInPixelToDraw = radius;
        }

        public void setMinZoomLevelToDraw(int zoomLevel) {
            minZoomLevelToDraw = zoomLevel;
        }

        public void setScreenBorderColor(int rgbaColor) {
             screenBorderColor = rgbaColor;
        }

        /*
          The minimum allowable value is 0.
          The maximum Value is 20; values outside this range are ignored.
         */
        public void setScreenBorderWidthInDp(int widthInDp) {
            // Unlike setStrokeWidth, nothing is clamped here: a call with 25 leaves the previous
            // width, such as the default 7, in place.
            if (widthInDp < 0) {
                return;
            } else if (widthInDp > 20) {
                return;
            }

            this.screenBorderWidthInDp = widthInDp;
        }

        public void setStrokeWidth(int strokeWidth) {
            // Clamps to 1..30, so 0 is stored as 1 and 45 as 30.
            if (strokeWidth < 1) {
                strokeWidth = 1;
            }
            else if (strokeWidth > 30) {
                strokeWidth = 30;
            }

            this.strokeWidth = strokeWidth;
        }
    }
}
