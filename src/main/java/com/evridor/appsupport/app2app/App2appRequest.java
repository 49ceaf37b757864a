package com.evridor.appsupport.app2app;

import static com.evridor.common.internal.LtkConstants.TRACE_ENABLED;

import com.evridor.appsupport.app2app.internal.NBHandlerFactory;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import tellanex.SegmentLogger;
import evridor.sdk.TextRequest;

/**
 * App2app request object.
 * <br>App2app handle can be used to pass requests from external apps to application's UI.
 */
public class App2appRequest implements LTKObject, LTKRequest {
    private LTKContext ltkContext;
    private TextRequest handler;
    private String command;
    private String appKey;

    /**
     * This constructor initializes App2app handler to handle the specified command of a particular application.
     *
     * @param ctx       The location toolkit context object.
     * @param appKey    The application key
     * @param command   The request to be handled.
     * @param listener  The listener to get the result of the request.
     * @throws IllegalArgumentException if the specified listener or command is null
     */
    public App2appRequest(LTKContext ctx, String appKey, String command, App2appListener listener) {
        // Listener and command are checked because the handler is built here and handle(command)
        // runs later. ctx and appKey are stored without a check.
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (command == null) {
            throw new IllegalArgumentException("command is null");
        }
        this.ltkContext = ctx;
        this.command = command;
        this.appKey = appKey;
        // The handler is created once for each request object, so every startRequest call reuses
        // it with the same command.
        this.handler = NBHandlerFactory.createApp2appHandler(listener, this.appKey);
    }

    /* (non-Javadoc)
     * @see com.evridor.common.LTKRequest#cancelRequest()
     */
    public void cancelRequest() {

    }

    /* (non-Javadoc)
     * @see com.evridor.common.LTKObject#getInternalObject()
     */
    public Object getInternalObject() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.evridor.common.LTKRequest#isRequestInProgress()
     */
    public boolean isRequestInProgress() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.evridor.common.LTKRequest#startRequest()
     */
    public void startRequest() {
        // Trace code 0 marks the entry and 1 marks the exit. The exit entry is written only when
        // handle returns normally.
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "App2appHandler.startRequest()", "");
        }
        this.handler.handle(command);
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "App2appHandler.startRequest()", "");
        }
    }

}
