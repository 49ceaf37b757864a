/*
 * Callbacks for downloading data entries: one supplies each entry's URL, and the others receive,
 * by index, the item's stream, progress percentage or error.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

import java.io.InputStream;

public interface DownloadItemListener {

	String onBuildDownloadItemUrl(DataEntry entry);

	boolean onDownloadItemStreamAvailable(int index, DataEntry entry, InputStream in);

	void onDownloadItemProcessed(int index, DataEntry entry, int percentage);

	void onDownloadItemError(int index, DataEntry entry, NBException error);
}
