/*
 * Fileset-status request that reports results through a FileSetUpdateRequest rather than itself.
 * For each fileset child of the result it reads the name and ts attributes, matches the name
 * against the requested RequestData, passes the match, possibly null, with the name and timestamp
 * to updateFileSetStatus, and finally delivers the full request array. Error and cancel callbacks
 * report through the inherited request object with the handler as the handle, then call markIdle
 * on it.
 */
package evridor.sdk;

import com.jalnetec.request.core.BatchListener;
import com.jalnetec.request.core.RequestData;
import com.jalnetec.nb.NBException;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary2.VarLongAttributes;

import java.util.Enumeration;

public class FilesetStatusRequest extends FileSetRequest {

    FileSetUpdateRequest fileSetHandler;

    public FilesetStatusRequest(BatchListener listener, RequestData[] fileSets, FileSetUpdateRequest fileSetHandler) {
        super(listener, fileSets, null);
        this.fileSetHandler = fileSetHandler;

    }

    /**
     * Linear, case-insensitive search returning the first hit, or null when no request has that
     * name.
     */
    private RequestData findRequestByName(String name, RequestData[] requests) {
        for (int i = 0; i < requests.length; i++) {
            if (requests[i].getName().equalsIgnoreCase(name)) {
                return requests[i];
            }
        }

        return null;
    }

    /**
     * Overrides the type string inherited from FileSetRequest.
     */
    protected String getType() {
        return "fileset-status";
    }

    @Override
    public void notifyStarted(RequestListener2 source) {
        request.onRequestCancelled(fileSetHandler);
        fileSetHandler.markIdle();
    }

    @Override
    public void notifyResult(RequestListener2 source, Node result) {
        Enumeration entries = result.getChildrenNamed("fileset");
        // A result with no fileset children skips the loop but still delivers every request.
        if (entries != null) {
            while (entries.hasMoreElements()) {
                Node child = (Node) entries.nextElement();
                // A missing name attribute gives an empty string rather than null.
                String name = StringAttributes.getStringOrEmpty(child, "name");
                long ts = VarLongAttributes.getUnsignedLong(child, "ts");
                RequestData byName = findRequestByName(name, fileSets);
                fileSetHandler.updateFileSetStatus(byName, name, ts);
            }
        }

        fileSetHandler.deliverResults(fileSets);
    }

    @Override
    public void notifyError(RequestListener2 source, NBException nbe) {
        request.onRequestError(nbe, fileSetHandler);
        fileSetHandler.markIdle();
    }

    @Override
    public void notifyCancelled(RequestListener2 source) {
        request.onRequestTimedOut(fileSetHandler);
        fileSetHandler.markIdle();
    }
}
