/*
 * Describes gridded data by resolution, offset, raw bytes and data type, and maps between grid
 * index ranges and coordinates or indices.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Location2;

public interface GridDataSource {

    float getResolution();


    double[] getCoordinates(int xa, int ya, int xb, int yb,
            int widthStep, int heightStep);


    int[] getIndices(int xa, int ya, int xb, int yb,
            double latitude, double longitude);


    float getOffset();

    byte[] getRawBytes();
    
    Location2 getDataType();
    
}
