/*
 * Network request that asks for named file sets and relays the request's lifecycle to a
 * RequestListener, passing the FileSetRequest2 as the subject of each callback. The started, error
 * and cancelled notifications end by calling finish on that object; progress does not.
 */
package evridor.sdk;

import com.jalnetec.request.core.RequestData;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestListener;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;

public abstract class FileSetRequest extends NetRequest {
    protected RequestListener request;
    protected RequestData[] fileSets;
    protected FileSetRequest2 listener;

    protected FileSetRequest(RequestListener request, RequestData[] sets, FileSetRequest2 listener) {
        this.request = request;
        this.fileSets = sets;
        this.listener = listener;
    }

    @Override
    public void fillQuery(ElementWrapper parent) {
        // One fileset-request child per entry, named from RequestData.getName, in array order;
        // fileSets must be non-null.
        for (int i = 0; i < this.fileSets.length; i++) {
            ElementWrapper readElement = new ElementWrapper("fileset-request");

            StringAttributes.setString(readElement, "name", this.fileSets[i].getName());

            parent.addChild(readElement);
        }
    }

    @Override
    public void notifyStarted(RequestListener2 source) {
        super.notifyStarted(source);
        // The superclass is notified first, then the listener, then finish, so the listener sees
        // the FileSetRequest2 before it is finished.
        this.request.onRequestCancelled(this.listener);
        this.listener.finish();
    }

    @Override
    public void notifyProgress(RequestListener2 packet, int message) {
        super.notifyProgress(packet, message);
        this.request.onRequestProgress(message, this.listener);
    }

    @Override
    public void notifyError(RequestListener2 packet, NBException thrown) {
        super.notifyError(packet, thrown);
        this.request.onRequestError(thrown, this.listener);
        this.listener.finish();
    }

    @Override
    public void notifyCancelled(RequestListener2 raw) {
        super.notifyCancelled(raw);
        this.request.onRequestTimedOut(this.listener);
        this.listener.finish();
    }
}
