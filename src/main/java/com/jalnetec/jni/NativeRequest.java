/*
 * Pairs a RequestListener2 with an integer id and exposes its query and params query as native
 * elements, each taken from the TpsNode that the listener's query object unwraps to.
 */
package com.jalnetec.jni;

import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;
import evridor.sdk.RequestListener2;
import evridor.sdk.TpsNode;

public class NativeRequest
{
	//----------------------------------------------------------------------------
	//
	//	Instance Variables
	//
	//----------------------------------------------------------------------------
	private Logger2						debug		           		 = Log2.createEntry(1152921504606846976L);

	private NativeMutableTPSElement		tpsElement;

	private int							id;

	private RequestListener2				request;




//----------------------------------------------------------------------------
	//
	//	Static Variables
	//
	//----------------------------------------------------------------------------
	private static int					ID_COUNTER	= 0;

	//----------------------------------------------------------------------------
	//
	//	Constructors
	//
	//----------------------------------------------------------------------------
	public NativeRequest( RequestListener2 request )
	{
		tpsElement = null;
		this.request = request;
		id = getNextID();
	}


	//----------------------------------------------------------------------------
	//
	//	Methods
	//
	//----------------------------------------------------------------------------
	private synchronized static int getNextID()
	{

		// Static and synchronized, so concurrent constructors get distinct ids; the counter wraps
		// before incrementing, so once it reaches Integer.MAX_VALUE it restarts at 0, ids stay
		// non-negative and MAX_VALUE itself is never handed out.
		if ( ID_COUNTER == Integer.MAX_VALUE )
			ID_COUNTER = 0;

		return ID_COUNTER++;
	}

	public int getID()
	{
		return id;
	}

	public NativeMutableTPSElement getTPSQuery()
	{
		// Resolved lazily and cached, so later changes to the listener's query are not seen; an
		// unwrap result that is not a TpsNode throws ClassCastException.
		if ( tpsElement == null )
		{
			TpsNode invocationContextTpsNode = (TpsNode)request.getQuery().unwrap();
			tpsElement = invocationContextTpsNode.getElement();

			// The node is logged only when both the feature flag and the logger's category are
			// enabled.
			if ( FeatureFlags.debugLogging && Log2.isCategoryEnabled(1152921504606846976L) )
			{
				debug.logInfo(this + ".onQuery");
				debug.logInfo(invocationContextTpsNode.toString());
			}
		}

		return tpsElement;
	}

	public NativeMutableTPSElement getInvocationContextTPSElement()
	{
		TpsNode invocationContextTpsNode = null;
		// Unlike getTPSQuery this is not cached, and it returns null when the listener, its params
		// query or the unwrapped node is null.
		if(request != null)
		{
			if(request.getParamsQuery() == null)
			return null;
			else
			invocationContextTpsNode = (TpsNode)request.getParamsQuery().unwrap();
		}
		else
		{
			return null;
		}

		if(invocationContextTpsNode == null)
		{
			return null;
		}
		else
		{
			return invocationContextTpsNode.getElement();
		}

	}

	public String getTarget()
	{
		return request.getTarget();
	}

	public RequestListener2 getRequest()
	{
		return request;
	}
}
