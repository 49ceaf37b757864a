/*
 * Serves map images and localized strings from the respak.zip resource pack. Images live in a
 * static cache shared by every instance; the first instance constructed fills it from the zip, and
 * getBitmap adds to it on a miss. Strings belong to each instance and are read from a
 * locale-specific strings XML file in the same pack.
 */
package evridor.sdk;

import android.graphics.Bitmap;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;

import java.util.Hashtable;

public class MapResources {

    public static final String RESOURCE_PACK = "respak.zip";
    public static final String START_FLAG = "start_flag.png";
    public static final String DESTINATION_FLAG = "destination_flag.png";
    public static final String TRAFFIC_MINOR = "traffic_minor.png";
    public static final String TRAFFIC_MAJOR = "traffic_major.png";
    public static final String TRAFFIC_SEVERE = "traffic_severe.png";

    public static final String PIN_BLUE = "pin_blue.png";
    public static final String PIN_RED = "pin_red.png";
    public static final String PIN_GREEN = "pin_green.png";
    public static final String PIN_PREMIUM = "pin_premium.png";

    public static final String PIN_YELLOW = "pin_yellow.png";
    public static final String EMPTY_PIN = "empty_pin.png";
    public static final String PIN_DRAG = "pin_drag.png";
    public static final String BUBBLE_POINT = "bubble_point.png";
    public static final String BUBBLE_LEFT = "bubble_left.png";
    public static final String BUBBLE_RIGHT = "bubble_right.png";
    public static final String BUBBLE_STRIP = "bubble_strip.png";
    public static final String MAP_BUBBLE_ARROW = "map_bubble_arrow.png";

    public static final String ZOOM_IN = "zoomin.png";
    public static final String ZOOM_IN_DISABLED = "zoomin_disabled.png";
    public static final String ZOOM_IN_HOT = "zoomin_hot.png";

    public static final String ZOOM_OUT = "zoomout.png";
    public static final String ZOOM_OUT_DISABLED = "zoomout_disabled.png";
    public static final String ZOOM_OUT_HOT = "zoomout_hot.png";

    public static final String TRAFFIC_SHOW = "traffic_show.png";
    public static final String TRAFFIC_HIDE = "traffic_hide.png";
    public static final String TRAFFIC_HOT = "traffic_hot.png";
    public static final String TRAFFIC_HIDE_HOT = "traffic_hide_hot.png";
    public static final String TRAFFIC_DISABLED = "traffic_disabled.png";

    public static final String GPS_ICON = "gps.png";
    public static final String ARROW_ICON = "arrow.png";
    public static final String TILE_PLACEHOLDER = "tilePlaceholder.png";

    private static Hashtable<String,Bitmap> bitmapCache;

    private static final String STRINGS_PREFIX = "strings";
    private static final String XML_EXTENSION = ".xml";

    private Hashtable<String,String> strings;
    private ResourceLoader2 resourcePack;

    public MapResources(LTKContext ctx) {
        // The context's internal object must be an NBIContextImpl, or this cast throws
        // ClassCastException.
        final NBIContextImpl ltkContext = (NBIContextImpl)ctx.getInternalObject();
        resourcePack = new ResourceLoader2(ltkContext.getContext(), RESOURCE_PACK);
        // Only the first instance loads the images; later instances reuse the static cache as it
        // stands.
        if (bitmapCache == null) {
            bitmapCache = new Hashtable<String,Bitmap>();
            loadBitmapCache();
        }
        strings = new Hashtable<String,String>();
        // The file name is "strings-" plus the locale plus ".xml", lower-cased; for a locale that
        // prints as en_US, this gives "strings-en_us.xml".
        String stringsFile = STRINGS_PREFIX + '-' + ltkContext.getLocale() + XML_EXTENSION;
        resourcePack.loadStringsFromZip(stringsFile.toLowerCase(), strings);
    }

    private void loadBitmapCache() {
        resourcePack.loadImagesFromZip(bitmapCache);
    }

    /**
     * The key is the lower-cased name, so "ZoomIn.png" and "zoomin.png" share one entry. On a
     * miss, the single image is loaded from the pack. A null result is not cached, so a missing
     * image is searched for in the zip again on every call. A null imageName throws
     * NullPointerException.
     */
    public Bitmap getBitmap(String imageName) {
        String fileName = imageName.toLowerCase();
        Bitmap image = (Bitmap)bitmapCache.get(fileName);
        if (image == null) {
            image = resourcePack.loadImage(fileName);
            if (image != null) {
                bitmapCache.put(fileName, image);
            }
        }
        return image;
    }

    /**
     * Returns null for an unknown id; a null id throws NullPointerException from Hashtable.get.
     */
    public String getString(String sid) {
        return (String)strings.get(sid);
    }

}
