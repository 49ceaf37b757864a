package com.evridor.common.stubs;

import android.os.Handler;
import android.os.Looper;

import com.evridor.common.jni.NativeNBContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the nine native libraries behind NativeNBContext, for Robolectric. It loads no
 * library; the context it makes is a handle and no more (the map stand-in takes the map's context
 * calls, and the network stays on its Java transport, which the settings choose). The QA-log calls
 * do nothing, except that an upload reports its start and completion, and a cancel its
 * cancellation, on the main looper.
 */
@Implements(NativeNBContext.class)
public class ShadowNativeNBContext {

    @RealObject
    private NativeNBContext real;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int createNativeContext(Object networkOptions, float readTimeout, String version) {
        return 1;
    }

    @Implementation
    protected void destroyNativeContext(int nativeHandle) {
    }

    @Implementation
    protected void createQalog(long qaLogHandle, Object nbTokenFactory) {
    }

    @Implementation
    protected void startLogging(long qaLogHandle, boolean b) {
    }

    @Implementation
    protected void setQaLogConfiguration(long handle, int setting, int value, int maxLogFiles,
            int maxLogFileSize, long uploadInterval, String outputStorageDirectory, int history,
            String maxSessions) {
    }

    @Implementation
    protected void updateToken(long qaLogHandle, Object nbTokenFactory) {
    }

    @Implementation
    protected void uploadLogFile(long handle) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                real.onRequestStart();
                real.onUploadComplete("");
            }
        });
    }

    @Implementation
    protected void cancelUpload(long handle) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                real.onRequestCancelled();
            }
        });
    }
}
