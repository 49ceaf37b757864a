package evridor.sdk;

import com.jalnetec.io.PngInputStream;
import com.jalnetec.pal.storage.RecordCallback;

import java.io.IOException;

/**
 * Static utility methods for PNG pixel data.
 */
public class PngUtil {
    /**
     * Pixel data is a 256 x 256 grid with one byte per pixel, stored row by row.
     */
    private static final int SIZE = 256;
       
    
    /**
     * Get the bit at pixel(x,y)
     * @param pixels  data consist of a byte array of size 256*256 with boolean 
     *                values encoded in individual bits
     * @param bit     which bit in [b0,b7] to extract
     * @param x       the x coordinate of the pixel
     * @param y       the y coordinate of the pixel
     * @return        true if bit b at pixel(x,y) is set
     */
    public static boolean getBit(byte[] pixels, int bit, int x, int y) {
        if (x >= SIZE || y >= SIZE || bit >= 8)
            throw new IllegalArgumentException();
        
        int b = 1 << bit; //0b0..010000..0
        // Row-major index. Pixel (3,2) is byte 2*256+3 = 515, and bit 4 tests mask 16.
        int i = y*SIZE + x;
        
        return (pixels[i] & b) != 0;
    }
    
    /**
     * Extract PNG data from the given stream of data.
     * 
     * @param resourceStream Stream used to extract the PNG data 
     * @return PNG data
     * @throws RecordCallback if the PNG data can't be read
     */
    public static byte[] extractPng(ResourceStream resourceStream)
    {
        byte[] data = null;
        
        PngInputStream ps = null;

        try
        {
            ps = new PngInputStream(resourceStream.openStream());

            data = ps.readPixels();
            
        }
        catch (IOException e)
        {
            // A read failure is rethrown as RecordCallback with code 14, and the cause is kept.
            throw new RecordCallback(14, 
                                         "Error Happened When Extracting the PNG", e);
        }
        finally
        {
            // A failure while closing is only logged, so it does not replace the pixel data or an
            // exception already thrown.
            try
            {                
                if(ps != null)
                    ps.close();
            }
            catch(IOException io)
            {
                DebugLog.logTimingError("[LAM UTILITY ] Error when closing the pngStream stream");
            }
        }

        return data;
    }
    
}
