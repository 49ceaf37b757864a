/*
 * Adapts a route request to the NetRequest lifecycle. The constructor hands the request's
 * invocation context to the base parameters. fillQuery passes the request and routing config to
 * RouteDispatcher to write the outgoing query node. Each lifecycle callback is forwarded to the
 * handler.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;

import evridor.sdk.NetRequest;
import evridor.sdk.RequestListener2;
import evridor.sdk.RouteRequest2;
import evridor.sdk.RoutingConfig;

public class NavigationRequest
		extends NetRequest
{
	private RouteRequest2 request;
	private RouteRequestHandler handler;
	private RoutingConfig config;

	public NavigationRequest(RouteRequest2 request, RouteRequestHandler handler,
			RoutingConfig config)
	{
		this.request = request;
		this.handler = handler;
		this.config = config;
		// The request is dereferenced here, so a null request fails at construction rather than
		// later in fillQuery.
		setParams(request.getInvocationContext());
	}

	@Override
	public void fillQuery(ElementWrapper requestNode)
	{
		RouteDispatcher.execute(request, requestNode, config);
	}

	@Override
	public void notifyStarted(RequestListener2 listener)
	{
		handler.notifyStarted(listener);
	}

	@Override
	public void notifyProgress(RequestListener2 listener, int progress)
	{
		handler.notifyProgress(listener, progress);
	}

	@Override
	public void notifyResult(RequestListener2 listener, Node result)
	{
		// The handler processes the reply first and only then forwards the result to the listener.
		handler.processRouteReply(result);
		handler.notifyResult(listener, result);
	}

	@Override
	public void notifyError(RequestListener2 listener, NBException error)
	{
		handler.notifyError(listener, error);
	}

	@Override
	public void notifyCancelled(RequestListener2 listener)
	{
		handler.notifyCancelled(listener);
	}

	@Override
	protected String getType()
	{
		// Type tag reported to the NetRequest base for this kind of request.
		return "nav";
	}
}
