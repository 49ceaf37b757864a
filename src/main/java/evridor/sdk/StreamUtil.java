/*
 * Reads an input stream through to its end and returns every byte read, in 1000-byte steps.
 */
package evridor.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil
{
  public static byte[] readAll(InputStream paramInputStream)
    throws IOException
  {
    byte[] arrayOfByte = new byte[1000];
    ByteArrayOutputStream localByteArrayOutputStream = null;
    try
    {
      localByteArrayOutputStream = new ByteArrayOutputStream();
      while (true)
      {
        // The loop ends only on -1, so a read that returns 0 just loops again; the input stream is
        // not closed here and stays with the caller.
        int j = paramInputStream.read(arrayOfByte, 0, arrayOfByte.length);
        if (j == -1)
          break;
        localByteArrayOutputStream.write(arrayOfByte, 0, j);
      }
      localByteArrayOutputStream.flush();
      return localByteArrayOutputStream.toByteArray();
    }
    finally
    {
      // Only the in-memory output stream is closed. An IOException from read still propagates
      // after this block.
      if (localByteArrayOutputStream != null)
      {
        try
        {
          localByteArrayOutputStream.close();
        }
        catch (IOException localIOException)
        {
          // closing an in-memory stream; failure is ignored
        }
      }
    }
  }
}
