/*
 * Turns an upload-complete callback into a dispatcher event that is delivered to the application
 * listener.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.evridor.connector.dispatch.NBDispatcher;

public class UploadRequest extends DispatchingRequestListener3
    implements UploadListener
{
    public UploadRequest(IAppRequestListener listener)
    {
        super(listener);
    }

    @Override
    public void uploadComplete(String inUrl, int inErrorId, SearchProvider searchProvider)
    {
        // Posted as request type 85 with the provider, this request and the URL.
        NBDispatcher.getDispatcher().putNBRequestEvent(
            searchProvider,
            this,
            85,
            inUrl);
    }
}
