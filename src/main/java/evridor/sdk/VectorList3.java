/*
 * Adapts a Vector to IndexedCollection3 without copying it. set takes the object first, then the
 * index.
 */
package evridor.sdk;

import java.util.Vector;

class VectorList3 implements IndexedCollection3
{
	Vector elements;

	VectorList3( Vector vec )
	{
		elements = vec;
	}

	@Override
	public int size( )
	{
		return elements.size( );
	}

	@Override
	public Object get( int i )
	{
		return elements.elementAt( i );
	}

	@Override
	public void set( Object o, int i )
	{
		elements.setElementAt( o, i );
	}
}
