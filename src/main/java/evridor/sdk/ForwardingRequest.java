/*
 * Wraps a DataService and passes most calls straight to it: enabling, storing, entry checks,
 * lookups, fetching, cancelling and in-progress queries. addResults always returns false and reset
 * does nothing. The notify methods hand errors and tile results to the listener, naming the
 * delegate, not this wrapper, as the source.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.util.Vector;

public class ForwardingRequest extends DataService
{
	private DataService delegate;
	private RouteResultListener listener;

	public ForwardingRequest( DataService delegate, RouteResultListener listener )
	{
		this.delegate = delegate;
		this.listener = listener;
	}

	@Override
	public void setEnabled( boolean bEnable ) {
		delegate.setEnabled( bEnable );
	}


	@Override
	public void store( MapTile tile, Object data )
	{
		delegate.store( tile, data );
	}

	@Override
	public boolean addResults( Vector tiles )
	{
		// Ignores the tiles and reports false; nothing reaches the delegate.
		return false;
	}

	@Override
	public boolean hasEntry( MapTile tile )
	{
		return delegate.hasEntry( tile );
	}

	@Override
	public Object lookup( MapTile tile )
	{
		return delegate.lookup( tile );
	}

	@Override
	public Vector fetchResults( ItemList2 tiles )
	{
		return delegate.fetchResults( tiles );
	}

	@Override
	public void reset()
	{
		return;
	}

	@Override
	public void cancelRequest( ) {
		delegate.cancelRequest( );
	}

	@Override
	public boolean isRequestInProgress( )
	{
		return delegate.isRequestInProgress( );
	}

	public void notifyRequestError( NBException e )
	{
		listener.onRequestError( e, delegate );
	}

	public void notifyResult( TileResult tiles)
	{
		listener.onMapTile(tiles,delegate);
	}
}
