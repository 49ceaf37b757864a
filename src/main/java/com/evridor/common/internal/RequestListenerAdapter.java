/*
 * Forwards each request lifecycle callback, which arrives with an engine request handle, to a
 * listener as the matching call. That call carries the stored request instead of the handle, so
 * listeners see the request they issued.
 */
package com.evridor.common.internal;

import com.evridor.common.LTKException;
import com.evridor.common.LTKListener;
import com.evridor.common.LTKRequest;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class RequestListenerAdapter
{
	protected LTKRequest mRequest;
	protected LTKListener mListener;

	public RequestListenerAdapter(LTKRequest request, LTKListener listener)
	{
		mRequest = request;
		mListener = listener;
	}

	public void onRequestCancelled(RequestHandle handle)
	{
		mListener.onRequestCancelled(mRequest);
	}

	public void onRequestComplete(RequestHandle handle)
	{
		mListener.onRequestComplete(mRequest);
	}

	public void onRequestError(NBException exception, RequestHandle handle)
	{
		// The engine exception is wrapped in LTKException before it reaches the listener.
		mListener.onRequestError(new LTKException(exception), mRequest);
	}

	public void onRequestProgress(int progress, RequestHandle handle)
	{
		mListener.onRequestProgress(progress, mRequest);
	}

	public void onRequestStart(RequestHandle handle)
	{
		mListener.onRequestStart(mRequest);
	}

	public void onRequestTimedOut(RequestHandle handle)
	{
		mListener.onRequestTimeOut(mRequest);
	}
}
