package com.evridor.common.qa;

import com.evridor.common.LTKListener;

/**
 * This listener provides callbacks for upload success and failure.
 */
public interface QALogUploadListener extends LTKListener {
    /**
     * Provide notification to the app when <code>QALogUploadRequest()</code>
     * completes.
     *
     * @param requestIdentifier
     *            A unique string assigned by the server to help troubleshoot
     *            failures.
     * @param errorCode
     *            Possible error codes are:
     *            <ul>
     *            <li>Success: 0</li>
     *            <li>I/O error: 601</li>
     *            </ul>
     */
    void uploadComplete(String requestIdentifier, int errorCode);

}
