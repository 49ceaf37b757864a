package evridor.sdk;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content read through the native bridge from a path below a base directory.
 */
public class CachedFileSource extends TileContent {

    private final String sourcePath;
    private final int blockSize;

    /**
     * The superclass receives os, e, n in that order; r is the base path and priority is kept as
     * the number of leading bytes skipped on open.
     */
    public CachedFileSource(String os, String n, String e, String r,
            int priority) {
        super(os, e, n);

        sourcePath = r;
        blockSize = priority;
    }

    /**
     * Name, url and version land in os, n and e, so the superclass gets name, version, url.
     */
    public CachedFileSource( ResourceStream file, String path, int block ) {
        this( file.getName(), file.getChecksum(), file.getVersion(), path, block );
    }

    /**
     * A sourcePath of "a" and a contentId of "b" give "a/b".
     */
    private String buildPath() {
        return (sourcePath + '/' + contentId);
    }

    @Override
    public InputStream openStream() throws IOException {
        Platform root = NavCore.getInstance().getAppConfig();
        InputStream n = root.getRecordManager().openRecordStream( buildPath() );
        // skip the leading block before handing out the stream
        for ( int i = blockSize; i > 0;  ) {
            // skip may consume fewer bytes than asked, so the loop repeats until blockSize bytes
            // are gone or the stream ends.
            long v = n.skip( i );
            if ( v <= 0 ) {
                if ( n.read() < 0 ) {
                    break;
                }
                v = 1;
            }
            i -= v;
        }
        return n;
    }

    public boolean exists() {
        // RecordManager.exists only reports whether the path exists.
        return NavCore.getInstance().getAppConfig().getRecordManager().exists(
                buildPath() );
    }

}
