/*
 * Supplies parameters, configuration, and MapTile requests built from x, y, zoom, a flag and one
 * TYPE_ constant.
 */
package evridor.sdk;

import com.jalnetec.nb.data.MapTile;

import java.util.Hashtable;

public interface QueryHandler {
   int TYPE_FIRST = 0;
   int TYPE_SECOND = 1;
   int TYPE_THIRD = 2;

   Hashtable getParams();

   MapTile createRequest(int x, int y, int zoom, boolean flag, int type);

   NavSettings2 getConfig();
}
