/*
 * Adapts a java.io.File to the Record storage contract by mapping the overridden methods onto File
 * operations: length for getId, channel truncation for setId, isDirectory for isWritable, mkdirs
 * for isReadable, createNewFile for commit and exists for isOpen. Failures are logged when flagOne
 * is on and rethrown as RecordCallback. Streams are created lazily and cached. delete closes them
 * and clears the file reference, so it must be the last call on a handle.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.Record;
import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.pal.storage.RecordInputStream;
import com.jalnetec.pal.storage.RecordOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileHandle extends Record {
	private File file;
	private RecordOutputStream outputStream;
	private RecordInputStream inputStream;
	private Logger2 logger;

	/**
	 * The logger exists only when flagOne is set, and each log call below is guarded by the same
	 * flag. A null path makes the File constructor throw, and that exception is rethrown as
	 * RecordCallback with code 10.
	 */
	public FileHandle(String path) {
		if (FeatureFlags.flagOne)
			this.logger = Log2.createEntry(2251799813685248L);
		try {
			this.file = new File(path);
		} catch (Exception e) {
			if (FeatureFlags.flagOne)
				this.logger.logError("Can't open file to " + path + "" + e.getMessage());
			throw new RecordCallback(10, "Can't open file to " + path + "" + e.getMessage(), e);
		}
	}

	@Override
	public long getId() {
		try {
			return this.file.length();
		} catch (Exception e) {
			if (FeatureFlags.flagOne)
				this.logger.logError("Exception is thrown in File.getSize() API " + e.getMessage());
			throw new RecordCallback(1, "Exception is thrown in File.getSize() API " + e.getMessage(), e);
		}
	}

	/**
	 * Resizes the file to id bytes through its channel. Opening it in read-write mode creates the
	 * file if it is absent. The stream is closed in finally even when truncation fails, and a
	 * failure to close is only logged.
	 */
	@Override
	public void setId(long id) {
		RandomAccessFile stream = null;
		try {
			stream = new RandomAccessFile(this.file, "rw");
			stream.getChannel().truncate(id);
		} catch (Exception e) {
			if (FeatureFlags.flagOne)
				this.logger.logError("Exception is thrown in File.truncate() API " + e.getMessage());
			throw new RecordCallback(1, "Exception is thrown in File.truncate() API " + e.getMessage(), e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					if (FeatureFlags.flagOne)
						this.logger.logError("Exception is thrown in File.truncate API " + e.getMessage());
				}
			}
		}
	}

	@Override
	public String getName() {
		return this.file.getAbsolutePath();
	}

	@Override
	public String getType() {
		return this.file.getName();
	}

	@Override
	public boolean isWritable() {
		try {
			return this.file.isDirectory();
		} catch (Exception e) {
			if (FeatureFlags.flagOne)
				this.logger.logError("Exception is thrown in File.isDirectory() API " + e.getMessage());
			throw new RecordCallback(1, "Exception is thrown in File.isDirectory() API " + e.getMessage(), e);
		}
	}

	@Override
	public void delete() {
		if (this.outputStream != null) {
			try {
				this.outputStream.close();
			} catch (IOException e) {
				if (FeatureFlags.flagOne)
					this.logger.logError("Exception is thrown in File.close() API " + e.getMessage());
			}
		}
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
			} catch (IOException e) {
				if (FeatureFlags.flagOne)
					this.logger.logError("Exception is thrown in File.close() API " + e.getMessage());
			}
		}
		this.file = null;
	}

	@Override
	public boolean isReadable() {
		return this.file.mkdirs();
	}

	@Override
	public void commit() {
		try {
			this.file.createNewFile();
		} catch (Exception e) {
			if (FeatureFlags.flagOne)
				this.logger.logError("Exception is thrown in File.create() API " + e.getMessage());
			throw new RecordCallback(1, "Exception is thrown in File.create() API " + e.getMessage(), e);
		}
	}

	/**
	 * Unlike the other File calls, an exception here is logged and reported as false instead of
	 * being thrown.
	 */
	@Override
	public boolean isOpen() {
		try {
			return this.file.exists();
		} catch (Exception e) {
			if (FeatureFlags.flagOne)
				this.logger.logError("Exception is thrown in File.exists() API " + e.getMessage());
		}
		return false;
	}

	/**
	 * Repeated calls return the same cached stream, built over the current file.
	 */
	@Override
	public RecordOutputStream openOutputStream() {
		if (this.outputStream == null)
			this.outputStream = new FileOutputChannel(this.file);
		return this.outputStream;
	}

	@Override
	public RecordInputStream openInputStream() {
		if (this.inputStream == null)
			this.inputStream = new FileInputStreamAdapter(this.file);
		return this.inputStream;
	}
}
