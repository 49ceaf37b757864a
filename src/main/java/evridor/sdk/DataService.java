/*
 * Abstract request handle for tile data: store, lookup and hasEntry work per MapTile, and there
 * are methods for batch results and enable state. create always returns a MapTileHandler, and
 * initialize clears that class's static state.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.pal.connection.ConnectionFactory;

import java.util.Vector;

public abstract class DataService implements RequestHandle {

	protected DataService() {
	}

	/**
	 * The arguments are passed unchanged to the MapTileHandler constructor.
	 */
	public static DataService create( RouteResultListener receiver,
			ConnectionFactory connecFactory,NavEngine context)  {
		return new MapTileHandler(receiver, connecFactory,context);
	}

	public static void initialize() {
		MapTileHandler.clearStaticState();
	}

	public abstract Vector fetchResults( ItemList2 result );

	public abstract void reset();

	public abstract void store( MapTile tile, Object data );

	public abstract void setEnabled( boolean enable );

	public abstract boolean addResults( Vector tiles );

	public abstract boolean hasEntry( MapTile tile );

	public abstract Object lookup( MapTile tile );
	

}
