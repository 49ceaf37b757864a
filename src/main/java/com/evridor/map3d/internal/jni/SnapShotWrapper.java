package com.evridor.map3d.internal.jni;

import android.graphics.Bitmap;

import com.evridor.map3d.MapController;

/**
 * internal class for receive snapshot bytes.
 *
 */
public class SnapShotWrapper {
    private MapController.SnapshotReadyListener snapshotReadyListener;
    /**
     * constructor.
     *
     * @param snapshotReadyListener listener
     */
    public SnapShotWrapper(MapController.SnapshotReadyListener snapshotReadyListener) {
        this.snapshotReadyListener = snapshotReadyListener;
    }
    /**
     * callback function when complete.
     *
     * @param argb bytes map data
     * @param width width
     * @param height height
     */
    public void onSuccessed(byte[] argb, int width, int height) {
        // The bytes are read four per pixel in R, G, B, A order, and a trailing group of fewer
        // than four is ignored. Each group is repacked as one int in A, R, G, B order. Example:
        // bytes 10, 20, 30, 255 become 0xFF0A141E.
        int[] pixelData = new int[argb.length / 4];
        for (int i = 0; i < pixelData.length; i++) {
            int index = i * 4;
            int R = argb[index] & 0xff;
            int G = argb[index + 1] & 0xff;
            int B = argb[index + 2] & 0xff;
            int A = argb[index + 3] & 0xff;
            int pixel = (A << 24) | (R << 16) | (G << 8) | B;
            pixelData[i] = pixel;
        }
        // createBitmap needs at least width * height entries in pixelData.
        Bitmap bitmap = Bitmap.createBitmap(pixelData, width, height, Bitmap.Config.ARGB_8888);
        snapshotReadyListener.onSnapshotReady(bitmap);
    }
    /**
     * callback function when error.
     * @param errorCode error code
     */
    public void onError(int errorCode) {
    }
}
