/*
 * Copies an input stream into a RecordOutputStream in 8 KB chunks and returns the number of bytes
 * copied. Every failure is turned into a RecordCallback exception with a numeric code.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.pal.storage.RecordOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public final class StreamUtil2 {

    private StreamUtil2() {
    }

    public static long copyStream(InputStream in, RecordOutputStream out) {
        try {
            // The caller owns both streams; neither is closed here, even on failure.
            long total = 0;
            byte buf[] = new byte[8 * 1024];

            while (true) {
                int count;

                // A read failure gets code 13 here, distinct from the codes given to failures
                // elsewhere in the copy.
                try {
                    count = in.read(buf, 0, buf.length);
                } catch (IOException ex) {
                    throw new RecordCallback(13,
                                             "error reading network stream", ex);
                }

                // Only -1 ends the loop; a read that returns 0 simply loops again. The flush
                // happens only after the end of the stream is reached.
                if (count == -1)
                    break;

                out.write(buf, 0, count);
                total += count;
            }

            out.flush();
            return total;
        }
        catch (RecordCallback ex) {
            // A RecordCallback, including the code-13 one above, is rethrown as is so it keeps its
            // code.
            throw ex;
        }
        catch (InterruptedIOException ex) {
            // InterruptedIOException is a subtype of IOException, so it must be caught before the
            // general IOException to get code 2 rather than 12.
            throw new RecordCallback(2, ex.getMessage(), ex);
        }
        catch (IOException ex) {
            throw new RecordCallback(12, ex.getMessage(), ex);
        }
        catch (Exception ex) {
            throw new RecordCallback(1, ex.getMessage(), ex);
        }
    }
}
