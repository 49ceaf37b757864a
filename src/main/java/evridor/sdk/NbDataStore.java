/*
 * Extends PlaceDataSource with integer type constants and with indexed accessors for locations and
 * addresses, each paired with a count method. addressDataAt has no count of its own. The interface
 * also declares a root SpeechInput, name lookups, a total count and an emptiness check.
 */
package evridor.sdk;

import com.jalnetec.nb.data.LocationSet;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PlaceResult;

public interface NbDataStore extends PlaceDataSource {
    /**
     * Values fall into the groups 0–6, 10–16, 101–102, 201–251 and 301; TYPE_10 is declared after
     * TYPE_16.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_10 = 10;

    public static final int TYPE_0 = 0;

    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;

    public static final int TYPE_201 = 201;
    public static final int TYPE_202 = 202;
    public static final int TYPE_251 = 251;

    public static final int TYPE_301 = 301;

    PlaceResult locationAt(int index);
    int locationCount();

    LocationSet addressAt(int index);
    int addressCount();

    Location2 addressDataAt(int index);

    SpeechInput getRoot();

    String getItemName(Location2 address);

    int getCount();

    String[] listNames();

    String[] getNames(String name);

    boolean isEmpty();
}
