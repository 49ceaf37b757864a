package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.search.AbstractSearchTask;
import com.jalnetec.nb.search.poi.internal.LocalSearchListener;

/**
 * Base for POI searches. Instances come from create or from subclasses.
 */
public abstract class PoiSearch2 extends AbstractSearchTask {

	
	protected PoiSearch2(){
		
	}
	
	/**
	 * Creates an instance of {@link PoiSearch2} for the given listener and engine.
	 * 
	 * @param l The request result listener.
	 * @param ne The navigation engine. 
	 * @return the new instance
	 * @throws IllegalArgumentException if ne is invalid or l is null.
	 */
	public static PoiSearch2 create(RouteResponseListener l, NavEngine ne){
		// The engine is checked first, so with both arguments bad the message is "Invalid
		// Context".
		if(null==ne||!ne.isValid()){
			throw new IllegalArgumentException("Invalid Context");
		}
		if(null==l){
			throw new IllegalArgumentException("listener cannot be null");
		}
		return new LocalSearchListener(l, ne);
	}
	
	
	public abstract void startSearch(ExtendedPoiSearch search);
	

}
