/*
 * Holds a nativePtr field for JNI and declares two native methods, one taking an int flag at
 * creation and one passing byte arrays to native code; no Java logic runs here.
 */
package com.jalnetec.jni;

public class NativeQALog
{
	//----------------------------------------------------------------------------
	//
	//	Instance Variables
	//
	//----------------------------------------------------------------------------
	private long nativePtr;

	//----------------------------------------------------------------------------
	//
	//	Methods
	//
	//----------------------------------------------------------------------------
	public native void createNativeQALog( int startRecording );

	public native void writeBuffer( byte[] data );

}
