/*
 * Read-only route access: a header range, maneuvers and segments fetched by integer index, and the
 * segment count.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.LocationSet;
import com.jalnetec.nb.data.Range;

public abstract interface RouteDataSource
{
  public abstract Range getHeader();
  
  public abstract LocationSet getManeuver(int index);
  
  public abstract Location2 getSegment(int index);
  
  public abstract int getSegmentCount();
}
