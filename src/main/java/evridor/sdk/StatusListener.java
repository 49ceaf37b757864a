/*
 * Request handle that also receives a TypedDescriptor result through onResult.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public interface StatusListener extends RequestHandle
{
	public void onResult(TypedDescriptor result);
}
