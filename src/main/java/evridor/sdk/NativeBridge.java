/*
 * Exposes native-side settings, a stream, context, flags, error text and string conversions of
 * objects.
 */
package evridor.sdk;

import java.io.InputStream;

public interface NativeBridge {
	RequestParams3 getSettings();
	InputStream getStream();
	String serialize(Object params);
	String deserialize(Object value);
	String getName(Object sdkObj);
	int getNativeContext();
	boolean isEnabled(int flag);
	String getErrorMessage(int code);
}
