/*
 * Supplies tile content from a given InputStream. The stream is either returned as is, or its
 * first 4 bytes are skipped and the rest is wrapped through the app config's wrapInputStream.
 * Every constructor ends in the five-argument one, which also sets the log prefix; the
 * ResourceStream variant passes its checksum as the url.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordCallback;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class LocalTile extends TileContent
{
	private final InputStream stream;
	private final boolean decode;

	/**
	 * Takes url before version, unlike the other constructors, and leaves the stream null with
	 * decoding on.
	 */
	public LocalTile(String name, String url, String version)
	{
		this(name, version, url, null, true);
	}

	public LocalTile(String name, String version, String url, InputStream stream)
	{
		this(name, version, url, stream, true);
	}

	public LocalTile(String name, String version, String url, InputStream stream, boolean decode)
	{
		super(name, version, url);
		this.stream = stream;
		this.decode = decode;
		this.LOG_PREFIX = "[Local Tile] ";
	}

	public LocalTile(ResourceStream rs, InputStream stream, boolean decode)
	{
		this(rs.getName(), rs.getVersion(), rs.getChecksum(), stream, decode);
	}

	private InputStream decodeStream(InputStream in)
	{
		try
		{
			byte[] temp = new byte[4];
			// The 4 leading bytes are read and discarded; only a read returning -1, meaning the
			// stream is already at its end, counts as failure.
			if (in.read(temp, 0, 4) == -1)
			{
				logWarning("Unexpected EOF of Tile file");
				throw new EOFException("Unexpected EOF of Tile file");
			}
			return new DataInputStream(NavCore.getInstance().getAppConfig().wrapInputStream(in, false));
		}
		catch (IOException e)
		{
			logWarning("Decode NBM file failure!");
			logException(e);

			// Any IOException, including the EOF above, is logged and rethrown as a RecordCallback
			// with code 14. That type must be unchecked, since openStream declares no exceptions.
			throw new RecordCallback(14, " extract zlib failed", e);
		}
	}

	@Override
	public InputStream openStream()
	{
		// With decode on, each call reads another 4 bytes from the same stream, so a tile's stream
		// should be opened only once.
		if (decode)
			return this.decodeStream(this.stream);
		return stream;
	}
}
