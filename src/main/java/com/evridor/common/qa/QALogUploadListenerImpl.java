package com.evridor.common.qa;

import com.evridor.common.LTKRequest;
import com.evridor.common.internal.RequestListenerAdapter;
import evridor.sdk.AnalyticsLogger;
import evridor.sdk.SearchProvider;
import evridor.sdk.UploadListener;

public class QALogUploadListenerImpl extends RequestListenerAdapter implements
        UploadListener {

    public QALogUploadListenerImpl(LTKRequest source, QALogUploadListener listener) {
        super(source, listener);
    }

    /**
     * On success, the logged data is cleared before the app is told, so the listener already sees an empty
     * log. The provider argument is ignored.
     */
    public void uploadComplete(String id, int errorCode,
            SearchProvider provider) {
        if (errorCode == 0) {
            AnalyticsLogger.clear();
        }
        ((QALogUploadListener) mListener).uploadComplete(id, errorCode);
    }

}
