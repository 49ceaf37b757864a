/*
 * Request handle that also receives progress updates as NavSettings values.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;

public interface ProgressListener2 extends RequestHandle {
   
    public void onProgress(NavSettings navProgress);
}
