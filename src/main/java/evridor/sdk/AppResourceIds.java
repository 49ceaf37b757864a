/*
 * Holds integer resource identifiers as mutable public static fields, grouped by kind: one
 * drawable, one layout and two styles.
 */
package evridor.sdk;

public final class AppResourceIds
{

    public static final class DrawableIds
    {

        public static int drawableIcon = 0x7f090001;
    }

    public static final class LayoutIds
    {

        public static int layoutMain = 0x7f0f0001;
    }

    public static final class StyleIds
    {

        public static int styleDefault = 0x7f150001;
        public static int styleCompact = 0x7f150002;
    }


}
