/*
 * Declares the read-only route result that subclasses supply: a count with per-index segment and
 * entry lookups, start and end FuelStatus values, and a result description.
 */
package evridor.sdk;

import com.jalnetec.nb.data.FuelStatus;
import com.jalnetec.nb.data.LandmarkItem;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.ResultDescription;

abstract public class RouteInfo3 extends ItemList5 {
	protected RouteInfo3() {
	}

	@Override
	public abstract int getCount(); 
	public abstract LandmarkItem getSegment(final int index); 
	public abstract PlaceResult getEntry(final int index); 
	public abstract FuelStatus getStart(); 
	public abstract FuelStatus getEnd(); 
	public abstract ResultDescription getResultDescription();
}
