/*
 * Builds one datastore request that stores payloads, or retrieves or deletes them by key, and
 * turns the server reply into listener callbacks. The constructor used fixes the action: the keys
 * constructor picks retrieve or delete, the payloads constructor picks store with an expiry.
 * fillQuery writes one data-elem per payload or key and then the action name and expiry.
 * notifyResult reads the completion code and the returned data-elem children, reports through the
 * matching listener method, and clears the DataStoreRequest's state on every path, including
 * errors.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

import java.util.Enumeration;

/**
 * Contains the datastore request implementation.
 * 
 */
public class DatastoreRequest extends NetRequest
{

    //============================ LocalFields =================================
    private DataStoreRequest storeRequest;
    private RouteSearchListener listener;
    /**
     * Holds one of the three TYPE_ codes below; each constructor sets it, and fillQuery and
     * notifyResult branch on it.
     */
    private byte action = 0;
    private static final byte TYPE_STORE = 1;
    private static final byte TYPE_RETRIEVE = 2;
    private static final byte TYPE_DELETE = 3;

    String[] keys;
    Payload[] payloads;
    long expireTimeMin;
    //============================ Constructors ================================
    /**
     * The DatastoreRequest constructor
     * 
     * @param keys
     *            Array of keys
     * @param request
     * @param listener
     * @param isRetrieve
     *            True if action is to retrieve information. False if the
     *            request is to remove
     */
    DatastoreRequest(String[] keys, DataStoreRequest request,
        RouteSearchListener listener, boolean isRetrieve)
    {
        this.keys = keys;
        // In this constructor payloads stays null and expireTimeMin stays 0, so only keys feed the
        // query.
        action = isRetrieve ? TYPE_RETRIEVE : TYPE_DELETE;
        storeRequest = request;
        this.listener = listener;
    }

    /**
     * The DatastoreRequest constructor
     * 
     * @param payloads
     *            Array of Payload; the contents of the information to be stored
     * @param expireTimeMinutes
     *            The expiration time in minutes
     * @param request
     * @param listener
     */
    DatastoreRequest(Payload[] payloads, long expireTimeMinutes,
        DataStoreRequest request, RouteSearchListener listener)
    {
        this.payloads = payloads;
        this.expireTimeMin = expireTimeMinutes;
        action = TYPE_STORE;
        storeRequest = request;
        this.listener = listener;
    }

    //
    //============================ Methods (Private) ===========================
    /**
     * Writes the data-elem tags required for the request
     * 
     * @param element
     */
    private void writeDataElements(ElementWrapper element)
    {
        // Store mode walks payloads and every other mode walks keys, so the array for the chosen
        // action must not be null; an empty array writes no data-elem children.
        int elementSize = action == TYPE_STORE ? payloads.length : keys.length;
        for (int i = 0; i < elementSize; i++)
        {
            ElementWrapper dataElement = new ElementWrapper("data-elem", element);
            // Store elements carry the raw bytes and their length, for example a 12-byte payload
            // gets size 12; retrieve and delete elements carry only the key as id.
            if (action == TYPE_STORE)
            {
                dataElement.setAttribute("data", payloads[i].getData());
                IntAttributes.setInt(dataElement, "size",
                    payloads[i].getData().length);
            }
            else
            {
                StringAttributes.setString(dataElement, "id", keys[i]);
            }
        }
    }

    //============================ Methods (Public/Override)" ==================
    public void fillQuery(ElementWrapper element)
    {
        // The data elements go in first, then the action name and expiry are set on the same
        // element; retrieve and delete always send an expiry of 0.
        writeDataElements(element);
        switch (action)
        {
        case TYPE_STORE:
            StringAttributes.setString(element, "saved-data-action", "store");
            LittleEndianLongAttributes.setLittleEndianLong(element,
                "expire-time-min", expireTimeMin);
            break;
        case TYPE_RETRIEVE:
            StringAttributes.setString(element, "saved-data-action", "retrieve");
            LittleEndianLongAttributes.setLittleEndianLong(element,
                "expire-time-min", 0L);
            break;
        case TYPE_DELETE:
            StringAttributes.setString(element, "saved-data-action", "delete");
            LittleEndianLongAttributes.setLittleEndianLong(element,
                "expire-time-min", 0L);
            break;
        default:
            break;
        }
    }

    public void notifyStarted(RequestListener2 requestListener)
    {
        // Tells the listener through onRequestCancelled and clears the shared request state before
        // the base class handles the start.
        listener.onRequestCancelled(storeRequest);
        storeRequest.clearState();
        super.notifyStarted(requestListener);
    }

    public void notifyProgress(RequestListener2 requestListener, int progress)
    {
        listener.onRequestProgress(progress, storeRequest);
        super.notifyProgress(requestListener, progress);
    }

    public void notifyResult(RequestListener2 requestListener, Node response)
    {
        try
        {
            // The completion code is read as a little-endian long and narrowed to int; a value of
            // 1 is the only one treated as failure here.
            int returnCode =
                (int)LittleEndianLongAttributes.getLittleEndianLong(response,
                    "completion-code");
            if (returnCode == 1)
            {
                // Store failures use error code 70 and retrieve or delete failures use 71.
                listener.onRequestError(
                    new NBException(action == TYPE_STORE ? 70 : 71),
                    storeRequest);
                storeRequest.clearState();
                return;
            }

            int count = 0;
            Node xn;
            Enumeration e = response.getChildrenNamed("data-elem");

            if (action == TYPE_RETRIEVE)
            {
                // Retrieve sizes the result array to the number of keys asked for, so fewer
                // returned elements leave null slots and more cause an index error that falls to
                // the catch below.
                payloads = new Payload[keys.length];
            }

            while (e.hasMoreElements())
            {
                xn = (Node)e.nextElement();
                if (action == TYPE_STORE)
                {
                    // Store mode writes each returned id onto the payload at the same position, so
                    // the reply's data-elem order is taken to match the order sent.
                    payloads[count].setContentType(StringAttributes.getString(
                        xn, "id"));
                }
                else if (action == TYPE_RETRIEVE)
                {
                    // Each retrieved payload is built from the element's data attribute in reply
                    // order, not matched by key.
                    payloads[count] = new Payload(xn.getAttribute("data"));
                }

                count++;
            }

            // Delete mode ignores the returned children and reports the original keys back.
            if (action == TYPE_STORE)
            {
                listener.onStored(new ItemList(payloads), storeRequest);
            }
            else if (action == TYPE_RETRIEVE)
            {
                listener.onRetrieved(new ItemList(payloads), storeRequest);
            }
            else
            {
                listener.onDeleted(new ItemList(keys), storeRequest);
            }

            // State is cleared before onRequestComplete, so the listener sees the request already
            // reset when it is told of completion.
            storeRequest.clearState();
            listener.onRequestComplete(storeRequest);

        }
        catch (Exception e)
        {
            // Any exception in the try block, including one thrown by a listener callback above,
            // ends here and is reported as an internal error.
            DataStoreRequest.LOGGER
                .logError("Exception while processing datastore reply "
                    + e.getMessage());
            listener.onRequestError(NBException.InternalError, storeRequest);
            storeRequest.clearState();
        }
    }

    public void notifyError(RequestListener2 requestListener, NBException error)
    {
        listener.onRequestError(error, storeRequest);
        storeRequest.clearState();
        super.notifyError(requestListener, error);
    }

    public void notifyCancelled(RequestListener2 requestListener)
    {
        // A cancel reaches the listener as onRequestTimedOut, and the request state is cleared
        // before the base class is told.
        listener.onRequestTimedOut(storeRequest);
        storeRequest.clearState();
        super.notifyCancelled(requestListener);
    }

    protected String getType()
    {
        return "datastore";
    }
}
