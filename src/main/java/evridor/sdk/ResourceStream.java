/*
 * A named, versioned resource with a checksum, whose content is read through openStream, which may
 * throw IOException.
 */
package evridor.sdk;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceStream {
    public String getChecksum();
    public String getName();
    public String getVersion();
    public InputStream openStream() throws IOException;
}
