/*
 * Implements RecordManager over the Android file system and the app's bundled assets: it reads,
 * writes, deletes, resizes, unzips and measures files, and reports storage space. In readBytes and
 * openRecordStream, a path that starts with the prefix stored by setAssetUriPrefix is served from
 * AssetManager; every other path goes through java.io.File. The pendingPaths vector marks a path
 * while writeBytes or delete works on it, so that readBytes returns null and delete returns false
 * for it meanwhile. addStream and deleteAll report to a RecordManagerListener, and deleteAll
 * reuses RecordStats fields as its running byte total, byte goal and last reported percentage.
 * getInstance hands out one shared object until resetInstance or clearInstance drops it.
 */
package evridor.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.jalnetec.pal.storage.Record;
import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.pal.storage.RecordInputStream;
import com.jalnetec.pal.storage.RecordManager;
import com.jalnetec.pal.storage.RecordManager.RecordManagerListener;
import com.jalnetec.pal.storage.RecordStats;
import com.jalnetec.pal.storage.StorageException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceFileStore implements RecordManager {

	/**
	 * Kept for getAssets in the constructor and for getDatabasePath; the constructor rejects null,
	 * so it is non-null afterwards.
	 */
	private Context context;
	private AssetManager assets;
	// paths that are currently being written or deleted
	private Vector pendingPaths;
	/**
	 * Null until setAssetUriPrefix stores a value beginning with "assets:"; reset to null whenever
	 * setAssetUriPrefix rejects its argument.
	 */
	private String assetUriPrefix;
	/**
	 * Created lazily by getInstance; while it is set, the context passed to later getInstance
	 * calls is ignored.
	 */
	private static DeviceFileStore instance;

	DeviceFileStore(Context context) {
		super();
		pendingPaths = new Vector();

		if (context == null) {
			throw new IllegalArgumentException("invalid context : null");
		} else {
			this.context = context;
		}

		this.assets = this.context.getAssets();
	}

	/**
	 * Only the first call's context is used; later calls return the same object until
	 * resetInstance or clearInstance sets instance back to null.
	 */
	public static DeviceFileStore getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceFileStore(context);
		}
		return instance;
	}

	/**
	 * Close failures are logged and swallowed so callers can use this from finally blocks.
	 */
	private void closeStream(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException ioException) {
				Log2.logException(ioException, 2251799813685248L, (byte) 1);
			}
		}
	}

	private void flushAndClose(OutputStream buffout) {
		if (buffout != null) {
			try {
				buffout.flush();
				buffout.close();
			} catch (IOException ioException) {
				Log2.logException(ioException, 2251799813685248L, (byte) 1);
			}
		}
	}

	/**
	 * Deletes depth-first: children go before their directory, because File.delete fails on a
	 * non-empty directory. It stops and returns false at the first child that cannot be removed.
	 * rs.recordCount must already hold the byte goal computed by deleteAll.
	 */
	private boolean deleteWithProgress(String path, RecordManagerListener rml,
			RecordStats rs) {

		File file = new File(path);

		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteWithProgress(
						path + File.separator + children[i], rml, rs);
				if (!success) {
					return false;
				}
			}
		}

		// Accounting happens only with a listener, matching deleteAll, which fills rs.recordCount
		// only when a listener is given.
		if (rml != null) {

			// accumulate deleted bytes
			rs.byteCount += file.length();

			// calculate percentage of bytes deleted and notify on change
			long progress = (long) ((float) rs.byteCount * 100 / rs.recordCount);
			// rs.timestamp holds the last percentage sent, so onProgress fires only on change;
			// with a 400-byte goal, a 100-byte file gives 100*100/400 = 25 and a call with 25,
			// while a following zero-length entry keeps 25 and sends nothing.
			if (progress != rs.timestamp) {
				rs.timestamp = progress;
				rml.onProgress(rs.timestamp);
			}

		}

		// The result of deleting this path itself is the return value, after any children were
		// removed.
		return file.delete();
	}

	/**
	 * Drops the shared instance so the next getInstance builds a new one with the context it is
	 * given.
	 */
	public static void resetInstance() {
		instance = null;
	}

	/*
	 * Reads a file from the assets folder into a byte array.
	 */
	private byte[] readAssetBytes(String uri) {
		InputStream is = null;
		byte[] buffer = null;
		try {
			is = assets.open(toAssetPath(uri));
			// The buffer is sized from available() and filled with one read; if open fails, the
			// IOException is logged and null is returned.
			buffer = new byte[is.available()];
			is.read(buffer);
			is.close();

		} catch (IOException ioException) {
			Log2.logException(ioException, 2251799813685248L, (byte) 1);
		}

		finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					Log2.logException(e, 2251799813685248L, (byte) 1);
				}
		}
		return buffer;
	}

	private boolean isAssetPath(String path) {
		// No path counts as an asset until setAssetUriPrefix has stored a prefix. The match here is
		// case-sensitive, although setAssetUriPrefix accepts the scheme in any case.
		if (assetUriPrefix == null || assetUriPrefix.equals("")) {
			return false;
		}

		if (path == null || path.equals("")) {
			return false;
		}

		return (path.startsWith(assetUriPrefix));
	}

	/**
	 * Uses exact string equality, so differently spelled paths to the same file do not match.
	 */
	private boolean isPendingPath(String path) {
		if (pendingPaths.contains(path)) {
			return true;
		}

		return false;
	}

	/**
	 * Strips everything up to and including the first colon, then one slash if present;
	 * "assets:/img/a.png" gives idx 7, then 8, and returns "img/a.png", while a path with no colon
	 * only loses a leading slash.
	 */
	private String toAssetPath(String path) {
		if (path == null)
			throw new IllegalArgumentException("invalid path : null");

		int idx = 0;
		idx = path.indexOf(":") + 1;
		if (path.indexOf("/", idx) == idx)
			idx++;

		return path.substring(idx);
	}

	/**
	 * Recursively sums file lengths; a directory contributes only its contents' sizes, not its own
	 * length.
	 */
	private long getPathSize(String path) {
		File file = new File(path);

		if (file.isDirectory()) {
			long size = 0;
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				size += getPathSize(path + File.separator + children[i]);
			}
			return size;
		} else {
			return file.length();
		}
	}

	/*
	 * Opens a file from the assets folder as a stream.
	 */
	private InputStream openAsset(String uri) {
		// Returns null after logging if the asset cannot be opened; openRecordStream passes that
		// result on unchanged.
		InputStream is = null;

		try {
			is = assets.open(toAssetPath(uri));

		} catch (IOException ioException) {
			Log2.logException(ioException, 2251799813685248L, (byte) 1);
		}

		return is;
	}

	/**
	 * Listener order: onStart first, onProgress with the cumulative byte count, then either onError
	 * with the failure and its code, or onComplete after a successful write with 0 returned. Codes: 2
	 * timeout or interrupt, 13 read error or empty input, 10 open failure, 11 permission, 12 write
	 * failure, 1 anything else.
	 */
	@Override
	public int addStream(String path, InputStream input,
			RecordManagerListener rml) {
		final int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];
		int count;
		long total = 0;
		FileOutputStream fileOut = null;
		BufferedOutputStream buffout = null;

		// onStart is sent before the first read, so it also precedes an error on an empty or
		// failing input.
		if (rml != null) {
			rml.onStart();
		}

		try {
			while (true) {
				try {
					count = input.read(buffer, 0, BUFFER_SIZE);
				} catch (SocketTimeoutException e) {
					throw new RecordCallback(2,
							"network stream timed out for " + path, e);
				} catch (IOException e) {
					throw new RecordCallback(13,
							"error reading network stream for " + path, e);
				}

				if (count == -1 && total != 0) {
					break;
				}

				if (count == -1 && total == 0) {
					// an empty input stream is reported as an error and
					// completion is not signalled
					RecordCallback e = new RecordCallback(
							13,
							"the size of input stream is 0. " + path);
					throw e;
				}

				// The target file is opened lazily after the first chunk arrives, so an input that
				// is empty or fails on its first read leaves no file created or truncated.
				if (buffout == null) {
					try {
						fileOut = new FileOutputStream(path);
						buffout = new BufferedOutputStream(fileOut, BUFFER_SIZE);
					} catch (FileNotFoundException e) {
						throw new RecordCallback(10,
								"error opening " + path, e);
					} catch (SecurityException e) {
						throw new RecordCallback(
								11,
								"permission error opening " + path, e);
					}
				}

				// onProgress receives cumulative bytes, not a percentage: full 8192-byte reads
				// report 8192, 16384 and so on.
				total += count;

				try {
					buffout.write(buffer, 0, count);
				} catch (IOException e) {
					throw new RecordCallback(12,
							"error writing to " + path, e);
				}

				if (rml != null) {
					rml.onProgress(total);
				}
			}

			// Flushes the buffered bytes here, so the closes in finally find no buffered data left
			// on the success path.
			if (buffout != null) {
				buffout.flush();
			}

		} catch (RecordCallback rc) {
			if (rml != null) {
				rml.onError(rc);
			}

			return rc.getErrorCode();
		} catch (InterruptedIOException iioe) {
			if (rml != null) {
				rml.onError(new RecordCallback(2, iioe
						.getMessage(), iioe));
			}

			return 2;
		} catch (Exception e) {
			if (rml != null) {
				rml.onError(new RecordCallback(1, e
						.getMessage(), e));
			}

			return 1;
		}

		finally {
			// Close failures are only logged and do not change the returned code.
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					Log2.logException(e);
				}
			}

			if (buffout != null) {
				try {
					buffout.close();
				} catch (IOException e) {
					Log2.logException(e);
				}
			}
		}

		// Reached only when no catch branch returned, so onComplete follows a successful write.
		if (rml != null) {
			rml.onComplete();
		}

		return 0;
	}

	/**
	 * Extracts each entry of inFilename under outputPath and returns 0 on success. Otherwise it
	 * returns 10 if the archive or an output file cannot be opened, 11 on a permission error, 12
	 * on a write error, and 14 for an entry outside the target, a read error or any other
	 * exception. The first failure ends the extraction.
	 */
	@Override
	public int unzip(String outputPath, String inFilename) {
		int result = 0;
		ZipFile zipFile = null;
		byte buffer[] = new byte[65536];
		try {
			try {
				zipFile = new ZipFile(new File(inFilename));
			} catch (IOException ioException) {
				throw new RecordCallback(10, ioException.getMessage(), ioException);
			}

			File outPath = new File(outputPath);
			// Creates only the last directory level of outputPath.
			if (!(new File(outputPath)).exists()) {
				(new File(outputPath)).mkdir();
			}
			// The canonical root plus a trailing separator keeps "/out" from matching
			// "/outside/x"; an entry such as "../x" resolves outside the root and raises code 14.
			String outCanonical = outPath.getCanonicalPath();
			String outPrefix = outCanonical.endsWith(File.separator) ? outCanonical
					: outCanonical + File.separator;

			Enumeration entries = zipFile.entries();
			// The loop also stops as soon as a nested archive returns a nonzero result.
			while (result == 0 && entries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) entries.nextElement();
				String filename = zipEntry.getName();
				File file = new File(outPath, filename);
				String fileCanonical = file.getCanonicalPath();
				if (!fileCanonical.equals(outCanonical)
						&& !fileCanonical.startsWith(outPrefix)) {
					throw new RecordCallback(14,
							"invalid zip entry " + filename);
				}
				File parentFile = file.getParentFile();
				// Parent folders are created for each entry, because an archive may list a file
				// before its directory entry or omit that entry.
				if (parentFile != null) {
					parentFile.mkdirs();
				}
				if (!zipEntry.isDirectory()) {
					int count;
					BufferedInputStream in = new BufferedInputStream(zipFile
							.getInputStream(zipEntry));

					FileOutputStream out = null;
					BufferedOutputStream buffout;
					try {
					try {
						out = new FileOutputStream(file);
						buffout = new BufferedOutputStream(out, buffer.length);
					} catch (FileNotFoundException e) {
						throw new RecordCallback(10,
								"error opening " + file, e);
					} catch (SecurityException e) {
						throw new RecordCallback(
								11,
								"permission error opening " + file, e);
					}

					while (true) {
						try {
							count = in.read(buffer, 0, buffer.length);
						} catch (IOException ioe) {
							throw new RecordCallback(14,
							"error reading zip stream for " + file, ioe);
						}
						if (count == -1) {
							break;
						}
						try {
							buffout.write(buffer, 0, count);
						} catch (IOException ioe) {
							throw new RecordCallback(12,
							"error writing to " + file, ioe);
						}
					}
					// Closes explicitly on success; the finally block closes both streams again
					// and only logs failures.
					buffout.flush();
					buffout.close();
					in.close();
					out.close();
					} finally {
						closeStream(in);
						flushAndClose(out);
					}
				}
				// A nested archive is extracted into the folder that holds it: entry "a/b.zip" is
				// written to out/a/b.zip, then unpacked into out/a, and the .zip file stays in
				// place.
				if (filename.endsWith(".zip")) {
					result = unzip(file.getParent(), file.getAbsolutePath());
				}
			}
			zipFile.close();
		} catch (RecordCallback rc) {
			Log2.logException(rc);
			result = rc.getErrorCode();
		} catch (Exception ex) {
			Log2.logException(ex);
			result = 14;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					Log2.logException(e);
				}
			}
		}
		return result;
	}

	/**
	 * Moves the given path aside and deletes it together with earlier moved
	 * copies, reporting progress to the listener.
	 */
	@Override
	public void deleteAll(String path, RecordManagerListener listener) {
		// recordCount serves as the byte goal, byteCount as bytes deleted so far, and timestamp as
		// the last percentage sent.
		RecordStats rs = new RecordStats();
		try {

			// Renaming first frees the original path at once, before the slower recursive deletion
			// runs on the moved copies.
			Vector unusableEntries = moveAside(path);

			if (unusableEntries != null) {
				// Sizes are summed only when a listener needs percentages.
				if (listener != null) {
					listener.onStart();

					// prepare bytes to be deleted
					for (int i = 0; i < unusableEntries.size(); i++) {
						rs.recordCount += getPathSize((String) unusableEntries
								.elementAt(i));
					}
				}
				// Results of deleteWithProgress are ignored, so onComplete is sent even if some
				// entries remain.
				for (int i = 0; i < unusableEntries.size(); i++) {
					deleteWithProgress((String) unusableEntries.elementAt(i),
							listener, rs);
				}
			}

			if (listener != null) {
				listener.onComplete(); 
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(new RecordCallback(e));
			}
		}

	}

	@Override
	public boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the file and its parent folders, then sets its length to fileSize with
	 * RandomAccessFile.setLength; an existing file is reused and grown or truncated. It returns
	 * false for a negative size, a directory, or any failure.
	 */
	@Override
	public boolean createFile(String file, int fileSize) {
		if (fileSize < 0) {
			return false;
		}
		File realFile = new File(file);
		if (realFile.isDirectory()) {
			return false;
		}
		File parentFile = realFile.getParentFile();
		if (parentFile != null) {
			parentFile.mkdirs();
		}
		try {
			// createNewFile returning false for an existing file is ignored, so such a file is
			// resized rather than rejected.
			realFile.createNewFile();
		} catch (IOException e) {
			Log2.logException(e);
			return false;
		} catch (SecurityException ex) {
			Log2.logException(ex);
			return false;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(realFile, "rw");
			raf.setLength(fileSize);
			return true;
		} catch (Exception ex) {
			Log2.logException(ex);
			return false;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					Log2.logException(e);
					// A return inside finally overrides the earlier true, so a failed close makes
					// the result false.
					return false;
				}
			}
		}
	}

	/**
	 * Replaces the file with byteArray[offset, offset + length). The path stays in pendingPaths
	 * for the duration, so readBytes returns null and delete returns false for it. The
	 * modification time is set after the write.
	 */
	@Override
	public boolean writeBytes(String path, byte[] byteArray, int offset,
			int length) {

		FileOutputStream fos = null;
		try {
			File file = new File(path);
			pendingPaths.add(path);

			// An existing file is deleted first, so the new content does not reuse the old file.
			if (file.exists()) {
				file.delete();
				File newFile = new File(file.getAbsolutePath());
				newFile.delete();
			} else {
				// For a new file, parent folders are created before createNewFile, which would
				// fail without them.
				File targetAssetFile = new File(file.getPath());
				if (!targetAssetFile.exists()) {
					String createDirPath = file.getParent();
					new File(createDirPath).mkdirs();
				}
			}
			file.createNewFile();
			fos = new FileOutputStream(file);

			fos.write(byteArray, offset, length);

			// The pending mark is dropped before the finally block flushes and closes the stream.
			pendingPaths.remove(path);
			file.setLastModified(System.currentTimeMillis());
			return true;
		} catch (Exception e) {
			pendingPaths.remove(path);
			Log2.logException(e, 2251799813685248L);
			return false;
		} finally {
			flushAndClose(fos);
		}
	}

	/**
	 * Asset paths skip the pending check and slash cleanup. For files, a missing path returns
	 * null, a pending path returns null, and "/data//x" becomes "/data/x" before lookup.
	 */
	@Override
	public byte[] readBytes(String path) {
		byte[] buffer = null;
		InputStream is = null;
		try {
			if (isAssetPath(path)) {
				return readAssetBytes(path);
			} else {
				path = path.replaceAll("//", "/");
				if (isPendingPath(path)) {
					return null;

				}
				File file = new File(path);

				if (file.exists()) {

					// The buffer is sized from File.length, which limits this to files whose
					// length fits in an int.
					buffer = new byte[(int) file.length()];
					is = new FileInputStream(file);
					is.read(buffer);
				}
			}

		} catch (IOException ioException) {
			Log2.logException(ioException, 2251799813685248L, (byte) 1);
			return null;
		}

		finally {
			closeStream(is);
		}
		return buffer;
	}

	/**
	 * Returns -1 when external storage is not mounted; blockSize is a long, so the product cannot
	 * overflow int.
	 */
	@Override
	public long getExternalFreeSpace() {
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return blockSize * availableBlocks;
		}

		return -1;
	}

	@Override
	public boolean exists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	@Override
	public boolean rename(String sourceFile, String targetFile) {
		try {
			File file = new File(sourceFile);
			return file.renameTo(new File(targetFile));
		} catch (Exception e) {
			Log2.logException(e);
			return false;
		}
	}

	/**
	 * Used space is total minus available blocks; the long casts prevent int overflow, since 4096
	 * bytes times 1,000,000 blocks already exceeds the int range.
	 */
	@Override
	public long getExternalUsedSpace() {
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long total = (long) stat.getBlockSize() * stat.getBlockCount();
			long free = (long) stat.getBlockSize() * stat.getAvailableBlocks();
			return total - free;
		}
		return -1;
	}

	/**
	 * Returns false for a pending or missing path and true whenever the file existed, regardless
	 * of File.delete's result; exceptions are rethrown as StorageException.
	 */
	@Override
	public boolean delete(String fileName) {
		try {
			if (isPendingPath(fileName)) {
				return false;
			}
			File file = new File(fileName);
			if (file.exists()) {
				pendingPaths.add(fileName);
				file.delete();
				pendingPaths.remove(fileName);
				return true;
			}
		} catch (Exception e) {
			pendingPaths.remove(fileName);
			Log2.logException(e, 2251799813685248L);
			throw new StorageException(e.getMessage());
		}
		return false;
	}

	@Override
	public long getInternalFreeSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

		return (long) stat.getBlockSize() * stat.getAvailableBlocks();
	}

	/**
	 * Recursively sums the sizes of contained files, appending "/" so child names join correctly;
	 * a plain file returns File.length.
	 */
	@Override
	public long getLength(String fileName) {
		File file = new File(fileName);
		if (file.isDirectory()) {
			if (!fileName.endsWith("/")) {
				fileName += "/";
			}
			long size = 0;
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				size += getLength(fileName + children[i]);
			}
			return size;
		} else {
			return file.length();
		}
	}

	/**
	 * blockSize is a long, so blockSize * (total - availableBlocks) is computed in long
	 * arithmetic.
	 */
	@Override
	public long getInternalUsedSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long total = stat.getBlockCount();
		return blockSize * (total - availableBlocks);
	}

	/**
	 * File.lastModified returns 0 for a path that does not exist.
	 */
	@Override
	public long getTimestamp(String fileName) {

		File file = new File(fileName);
		return file.lastModified();

	}

	/**
	 * File.list returns null when the path is not a directory or cannot be read.
	 */
	@Override
	public String[] listFiles(String fileName) {
		String[] list = null;
		try {
			File file = new File(fileName);
			list = file.list();
		} catch (Exception ioException) {
			Log2.logException(ioException, 2251799813685248L, (byte) 1);
		}
		return list;
	}

	/**
	 * Has the same effect as resetInstance, but is called on an existing object.
	 */
	public void clearInstance() {
		instance = null;
	}

	/**
	 * File.mkdirs returns false when the directory already exists.
	 */
	@Override
	public boolean makeDirectories(String fileName) {
		File file = new File(fileName);
		return file.mkdirs();
	}

	@Override
	public boolean isDirectory(String fileName) {
		File file = new File(fileName);
		return file.isDirectory();
	}

	/**
	 * Finds the first unused name ".N_name" beside the path, counting N from 0, and collects every
	 * existing ".N_name" it passes. It then renames the path to the free name and adds that too.
	 * With /d/repo and an existing /d/.0_repo, the result is ["/d/.0_repo", "/d/.1_repo"]. A
	 * missing path yields only the earlier copies. The rename result is not checked.
	 */
	@Override
	public Vector moveAside(String repositoryLocation) {

		File repoFile = new File(repositoryLocation);
		Vector result = new Vector();

		File candidate = null;
		int entryCount = 0;
		do {
			// if it is not the first candidate, add it to the result
			if (candidate != null) {
				result.add(candidate.getAbsolutePath());
			}
			// new candidate with rename
			candidate = new File(repoFile.getParent() + File.separator + "."
					+ (entryCount++) + "_" + repoFile.getName());

		} while (candidate.exists());

		if (repoFile.exists()) {
			repoFile.renameTo(candidate);
			// add to result vector
			result.add(candidate.getAbsolutePath());
		}
		return result;
	}

	@Override
	public boolean touch(String path) {

		try {
			File file = new File(path);
			return file.setLastModified((new Date()).getTime());

		} catch (Exception e) {
			Log2.logException(e);
			return false;
		}

	}

	/**
	 * Returns 0 for null, empty or rejected paths. Paths under the data directory, or under
	 * mounted external storage, are measured at those roots; any other path is passed straight to
	 * StatFs.
	 */
	@Override
	public long getFreeSpace(String path) {
		if (null == path) {
			return 0;
		} else if (path.length() == 0) {
			return 0;
		}
		StatFs statfs;
		if (path.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
			statfs = new StatFs(Environment.getDataDirectory()
					.getAbsolutePath());
		} else if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& path.startsWith(Environment.getExternalStorageDirectory()
						.getAbsolutePath())) {
			statfs = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		} else {
			try {
				statfs = new StatFs(path);
			} catch (IllegalArgumentException e) {
				// path is a invalid file name
				return 0;
			}
		}
		long availBlocks = statfs.getAvailableBlocks();
		long blockSize = statfs.getBlockSize();

		return availBlocks * blockSize;
	}

	/**
	 * Accepts only values beginning with "assets:" in any letter case and stores them unchanged;
	 * anything else clears the prefix and throws.
	 */
	@Override
	public void setAssetUriPrefix(String customURI) {
		if (customURI == null || customURI.equals("")) {
			assetUriPrefix = null;
			throw new IllegalArgumentException("invalid customURI : "
					+ customURI);

		} else if (customURI.toLowerCase().indexOf("assets:") == 0) {
			assetUriPrefix = customURI;

		} else {
			assetUriPrefix = null;
			throw new IllegalArgumentException("invalid customURI : "
					+ customURI);
		}
	}

	/**
	 * Returns a new FileHandle for the path on each call.
	 */
	@Override
	public Record openRecord(String path) {
		return new FileHandle(path);
	}

	/**
	 * Returns null for a missing, pending or empty file. Lines are split by BufferedReader on \n,
	 * \r or \r\n and decoded with the platform default charset.
	 */
	@Override
	public String[] readLines(String path) {
		Vector lines = null;
		try {
			byte[] bytes = readBytes(path);
			if (bytes != null) {
				if (bytes.length == 0) {
					return null;
				}
				String line;
				lines = new Vector();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new ByteArrayInputStream(bytes)));

				while ((line = reader.readLine()) != null) {
					lines.addElement(line);
				}
				return (String[]) lines.toArray(new String[0]);
			}
			return null;
		} catch (IOException ioException) {
			Log2.logException(ioException, 2251799813685248L, (byte) 1);
		}
		return (String[]) lines.toArray(new String[0]);
	}

	/**
	 * Returns null for a null name; otherwise the context's absolute database path for that name.
	 */
	@Override
	public String getDatabasePath(String fileName) {
		if (fileName == null) {
			return null;
		} else {
			return context.getDatabasePath(fileName).getAbsolutePath();
		}
	}

	/**
	 * Asset paths are wrapped around the stream from openAsset, which may be null; other paths are
	 * passed to the adapter as a string.
	 */
	@Override
	public RecordInputStream openRecordStream(String path) {
		RecordInputStream ris = null;
		if (isAssetPath(path)) {
			ris = new FileInputStreamAdapter(openAsset(path));
		} else {
			ris = new FileInputStreamAdapter(path);
		}
		return ris;
	}
}
