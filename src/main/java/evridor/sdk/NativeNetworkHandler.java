/*
 * Connects request objects to a native network layer. setRequestType wraps each request in a
 * NativeRequest, records it in pendingRequests by its ID and submits it. The native callbacks
 * onPacketComplete, onPacketProgress and onNativeError then look the request up by that ID.
 * Completion decodes the reply bytes with the lazily built template library and posts the result,
 * while errors become NBExceptions on the request. Connection open and close pause and resume
 * NavCore, and getHeaders shuts the native side down and returns the requests still pending.
 */
package evridor.sdk;

import com.jalnetec.binary.CheckedTemplateException;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateDecoder;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.io.StreamException;
import com.jalnetec.jni.NativeNetwork;
import com.jalnetec.jni.NativeRequest;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.ReplyPayload;
import com.jalnetec.nb.SessionListener2;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.ConnectionListener;
import com.jalnetec.pal.connection.ConnectionParams;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NativeNetworkHandler
    implements SessionListener2, ConnectionListener, RouteSession
{
    private NativeBridge settings;
    /**
     * Maps an Integer request ID to its NativeRequest. An entry stays from submission until
     * completion, error, cancel, reset or shutdown.
     */
    private Hashtable pendingRequests;
    private RequestParams3 platform;
    private TemplateLibrary requestContext;
    private NativeNetwork nativeNetwork;
    private Logger2 log;

    public NativeNetworkHandler(NativeBridge nativeBridge)
    {
        log = Log2.createEntry(1125899906842624L);
        // The table exists before the native network is created with this as its listener, so
        // early callbacks can look requests up.
        pendingRequests = new Hashtable();
        settings = nativeBridge;
        platform = nativeBridge.getSettings();
        // Sets a static flag, so it affects every ElementWrapper, not only this handler's.
        ElementWrapper.useObscure = nativeBridge.isEnabled(50);
        nativeNetwork = new NativeNetwork(this);
        nativeNetwork.createNativeNetwork(nativeBridge.getNativeContext());
    }

    public void onConnectionClose()
    {
        if(FeatureFlags.flagOne)
        {
            log.logInfo("native doConnectionClose ");
        }
        NavCore.getInstance().notifyResume();
    }

    public void onConnectionOpen()
    {
        if(FeatureFlags.flagOne)
        {
            log.logInfo("native doConnectionOpen ");
        }
        // Opening a native connection pauses NavCore, and closing it resumes NavCore.
        NavCore.getInstance().notifyPause();
    }

    public void onPacketComplete(int requestId, byte txStream[])
    {
        if(FeatureFlags.flagOne)
        {
            log.logInfo("native onPacketComplete rid:" + requestId);
        }
        // Removing the entry here means a request completes at most once; a later packet with the
        // same ID finds nothing.
        NativeRequest request = (NativeRequest)pendingRequests.remove(new Integer(requestId));
        if(request != null)
        {
            try
            {
                EmptyRouteReply reply = new EmptyRouteReply(request.getRequest());
                Node node = TemplateDecoder.decode(getResult(), txStream);
                // With more than one child the second child is the route; otherwise the first
                // child is. Example: a decoded node with 2 children yields child 1.
                reply.setRoute(node.getChildCount() > 1 ? node.getChild(1) : node.getChild(0));
                request.getRequest().postReply(reply);
            }
            catch(CheckedTemplateException _ex)
            {
                request.getRequest().onInternalError(new NBException(4001));
            }
            catch(RuntimeException _ex)
            {
                // Runtime exceptions are rethrown before the general catch so that they still
                // propagate instead of becoming error 4001.
                throw _ex;
            }
            catch(Exception _ex)
            {
                // a StreamException, which the decoder's reader rethrows without declaring it
                request.getRequest().onInternalError(new NBException(4001));
            }
        }
    }

    public void onPacketProgress(int requestId, float ibp)
    {
        if(FeatureFlags.flagOne)
        {
            log.logInfo("native onPacketProgress rid:" + requestId + " ibp:" + ibp);
        }
        // Progress uses get rather than remove, so the request stays pending for its completion
        // packet.
        NativeRequest request = (NativeRequest)pendingRequests.get(new Integer(requestId));
        if(request != null)
        {
            EmptyRouteReply reply = new EmptyRouteReply(request.getRequest());
            // The progress value ibp is passed on through setSpeed in a fresh reply object.
            reply.setSpeed(ibp);
            request.getRequest().postProgress(reply);
        }
    }
    public void onNativeError(int requestId, int errorCode)
    {
        if(FeatureFlags.flagOne)
        {
            log.logInfo("native onError rid: " + requestId + "  errorCode:" + errorCode);
        }
        // A native error ends the request: it is removed from the table and gets an NBException
        // carrying the native code.
        NativeRequest request = (NativeRequest)pendingRequests.remove(new Integer(requestId));
        if(request != null)
        {
            request.getRequest().onInternalError(new NBException(errorCode));
        }
    }

    public void onIdentifyData(byte idenPacket[])
    {
        if(FeatureFlags.flagOne)
        {
            log.logInfo("native doIden: " + idenPacket);
        }
        // Identification bytes are wrapped in a ReplyPayload and dispatched through NavCore rather
        // than tied to a pending request.
        NavCore.getInstance().dispatchEvent(new ReplyPayload(idenPacket));
    }

    public void onNativeShutdown(int errorCode)
    {
        if(FeatureFlags.flagOne)
        {
            log.logInfo("native doError: " + errorCode);
        }
        log.logInfo("Shutdown native network");
        // A native shutdown is reported to NavCore as an NBException with the shutdown code.
        NavCore.getInstance().reportThrowable(new NBException(errorCode));
    }

    @Override
    public void setRequestType(RequestListener2 request)
    {
        log.logInfo("Add a request to native network");
        NativeRequest req = new NativeRequest(request);
        // Linking the NativeRequest back to the request lets supportsRequestType find its ID
        // later.
        request.setNativeRequest(req);
        // The request is recorded before it is submitted, so a callback arriving right away finds
        // it.
        pendingRequests.put(new Integer(req.getID()), req);
        nativeNetwork.request(req);
    }

    @Override
    public boolean supportsRequestType(RequestListener2 request)
    {
        log.logInfo("Cancle a native request ");
        // Cancels a pending request. A request no longer in the table returns false without
        // calling native cancel. The request must have gone through setRequestType, since its
        // NativeRequest is read here.
        if(pendingRequests.remove(new Integer(request.getNativeRequest().getID())) == null)
        {
            return false;
        } else
        {
            return nativeNetwork.cancel(request.getNativeRequest().getID());
        }
    }

    @Override
    public void reset()
    {
        log.logInfo("Add all pending native request");
        // Cancels on the native side, then forgets every entry; no error callback reaches the
        // cleared requests from here.
        nativeNetwork.cancelPendingRequests();
        pendingRequests.clear();
    }

    @Override
    public void onFailure(NBException nbe)
    {
    }

    @Override
    public TemplateLibrary getResult()
    {
        // Built once on first use and cached. onPacketComplete decodes every reply with it.
        if(requestContext == null)
        {
            requestContext = ProtocolFactory.getTemplateLibrary(this);
        }
        return requestContext;
    }

    /**
     * The stream and connection accessors below return null or 0, and the listener hooks do
     * nothing.
     */
    @Override
    public byte[] getBody()
    {
        return null;
    }

    @Override
    public int getContentLength()
    {
        return 0;
    }

    @Override
    public int getHeader(String key)
    {
        return 0;
    }

    @Override
    public int getRetryCount()
    {
        return 0;
    }

    @Override
    public int getTimeout()
    {
        return 0;
    }

    @Override
    public void cancel()
    {
    }

    @Override
    public RequestParams3 getRequestResult()
    {
        return platform;
    }

    @Override
    public ConnectionParams getPalHandler()
    {
        return null;
    }

    @Override
    public ConnectionFactory getPalStorage()
    {
        return null;
    }

    @Override
    public InputStream getInputStream()
    {
        // The input stream comes from the NativeBridge given at construction.
        return settings.getStream();
    }

    @Override
    public Vector getHeaders()
    {
        String info = "Shutdown native network";
        log.logInfo(info);
        // Cancels and destroys the native network, then hands back every request still in the
        // table and empties it. The order follows the Hashtable's enumeration.
        nativeNetwork.cancelPendingRequests();
        nativeNetwork.destroyNativeNetwork();
        Enumeration reqEnum = pendingRequests.elements();
        Vector requests = new Vector();
        do
        {
            if(!reqEnum.hasMoreElements())
            {
                break;
            }
            requests.addElement(reqEnum.nextElement());
        } while(true);
        pendingRequests.clear();
        return requests;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onEnd()
    {
    }

    @Override
    public void onReply(ReplyPayload reply)
    {
    }

    @Override
    public void onResponse(OperationResult result)
    {
    }

    @Override
    public void setResponse(OperationResult result)
    {
    }

    @Override
    public int getStatusCode(int statusCode)
    {
        return 0;
    }

    @Override
    public void onMessage(String message)
    {
    }

    @Override
    public void setUrl(String text)
    {
    }

    @Override
    public void onError(Throwable t)
    {
    }

    @Override
    public void onError(NBException exception)
    {
    }

    @Override
    public void onConnected()
    {
    }

    @Override
    public void onDisconnected()
    {
    }
}
