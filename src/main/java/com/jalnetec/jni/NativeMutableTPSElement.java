/*
 * Java peer of a native element whose operations are all JNI native methods; the private nativePtr
 * field is left for the native side, set either by the native init call or from an int, and
 * finalize calls destroy when the object is collected.
 */
package com.jalnetec.jni;

public class NativeMutableTPSElement
{
	//----------------------------------------------------------------------------
	//
	//	Instance Variables
	//
	//----------------------------------------------------------------------------
	private long nativePtr;

	//----------------------------------------------------------------------------
	//
	//	Constructors
	//
	//----------------------------------------------------------------------------
	public NativeMutableTPSElement( String name )
	{
		init( name );
	}

	public NativeMutableTPSElement( int i )
	{
		// The int is widened to long and stored as is; init is not called on this path.
		nativePtr = i;
	}


	//----------------------------------------------------------------------------
	//
	//	Methods
	//
	//----------------------------------------------------------------------------
	public native void destroy();
	public native void init( java.lang.String name );
	public native int getChildCount();
	public native NativeMutableTPSElement getChild( int index );
	public native NativeMutableTPSElement getParent();
	public native void attach(NativeMutableTPSElement element);
	public native void unlink();
	public native String getName();
	public native byte[] getAttr( String name );
	public native int getAttrCount();
	public native String getAttrName( int index );
	public native void setAttr( String name, byte[] value, int valueType );

	protected void finalize()
	throws Throwable
	{
		super.finalize();
		// super.finalize runs first, so destroy is reached only if that call returns normally.
		this.destroy();
	}

}
