/*
 * Bridges a native network layer and a Java NativeNetworkHandler: native methods create, destroy,
 * send and cancel requests, and the plain Java methods relay each event to the handler given at
 * construction.
 */
package com.jalnetec.jni;

import evridor.sdk.NativeNetworkHandler;

public class NativeNetwork
{
	//----------------------------------------------------------------------------
	//
	//	Instance Variables
	//
	//----------------------------------------------------------------------------
	private long nativePtr;
	/**
	 * Every callback below forwards to this handler without a null check, so a null handler fails
	 * on the first callback.
	 */
	private NativeNetworkHandler nativeWrapperNetwork;


	//----------------------------------------------------------------------------
	//
	//	Constructors
	//
	//----------------------------------------------------------------------------
	public NativeNetwork( NativeNetworkHandler nativeWrapperNetwork )
	{
		this.nativeWrapperNetwork = nativeWrapperNetwork;
	}


	//----------------------------------------------------------------------------
	//
	//	Methods
	//
	//----------------------------------------------------------------------------
	public native void createNativeNetwork( int qaLog );

	public native void destroyNativeNetwork();

	public native void request( NativeRequest nativeRequest );

    public native void cancelPendingRequests() ;

	public native boolean cancel(int requestId) ;

	//-----------------
	//
	//	Speak to Wrapper
	//
	//-----------------
	public void onError( final int code )
	{
		// The one-argument onError goes to onNativeShutdown rather than to a per-request handler;
		// the two-argument form below passes its request id on to onNativeError.
		nativeWrapperNetwork.onNativeShutdown( code );
	}
	public void onError( final int code, final int requestId )
	{
		nativeWrapperNetwork.onNativeError( code, requestId );
	}
	public void onIden( byte[] identifyData )
	{
		nativeWrapperNetwork.onIdentifyData( identifyData );
	}
	public void onPacketProgress( final int packetID, final float progress )
	{
		nativeWrapperNetwork.onPacketProgress( packetID, progress );
	}
	public void onPacketComplete( final int packetID, final byte[] data )
	{
		nativeWrapperNetwork.onPacketComplete( packetID, data );
	}
	public void doConnectionOpen()
	{
		nativeWrapperNetwork.onConnectionOpen();
	}
	public void doConnectionClose()
	{
		nativeWrapperNetwork.onConnectionClose();
	}
}
