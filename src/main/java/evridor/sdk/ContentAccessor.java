/*
 * Read access to a set of named entries by index, as data items, streams or raw blobs, plus
 * metadata and a format byte.
 */
package evridor.sdk;

import com.jalnetec.nb.data.DataItem;

import java.io.InputStream;

public interface ContentAccessor {

	byte KIND_BASIC = 0;

	byte KIND_ALT = 1;

	byte KIND_EXTRA = 2;

	String[] getNames();

	int getCount();

	DataItem getItem(int idx);

	InputStream openStream(int idx);

	byte[][] getBlobs();

    CoordinateConverter getMetadata();

    byte getFormat();


}
