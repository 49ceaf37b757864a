package com.jalnetec.pal.android.ndk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Java wrapper class for file operations.
 */
public class JPalFile {
	public static final int FILE_READ_WRITE = 0;
	public static final int FILE_APPEND = 1;
	public static final int FILE_READ = 2;
	public static final int FILE_CREATE = 3; // create new and if exists override. no append..

 
 	private FileInputStream inputStream;
	private FileOutputStream outputStream;
	private RandomAccessFile randomAccessFile;
 	private File file;
 	private boolean opened;
 	private boolean errorOccurred;

 	
 	/**
 	 * Constructor.
 	 * @param filePath The file path which should be in absolute path format.
 	 */
 	public JPalFile(String filePath) {
 		// No file is touched here; open() and create() do the I/O.
 		file = new File(filePath);		
 	}
 	
 	/**
 	 * Create a named directory on the file system.
 	 * 
 	 * @param directoryPath The absolute path of the directory.
 	 * @return True if the directory already exists or was created, otherwise False.
 	 */
 	public static boolean createDirectory(String directoryPath)
 	{
 	 	// mkdir creates only the last path element, so it returns false when the parent is
 	 	// missing. A path that exists as a plain file also counts as success.
 	 	File dir = new File(directoryPath);
 		if (!dir.exists()) {
 			return dir.mkdir();
 	 	}
 		return true;
 	}
 	
	/**
	 * Create a named directory on the file system. Necessary parent directories
	 * will also be created.
	 * 
	 * @param directoryPath
	 *            The absolute path of the directory.
	 * @return True if the directory already exists or was created, otherwise False.
	 */
 	public static boolean createDirectoryEx(String directoryPath)
 	{
 	 	// mkdirs also creates missing parents. If it fails partway, some parents may already have
 	 	// been made.
 	 	File dir = new File(directoryPath);
 		if (!dir.exists()) {
 			return dir.mkdirs();
 	 	}
		return true;
 	}
 	
 	/**
 	 * Check if the file exists.
 	 * 
 	 * @param filePath The absolute path of the file.
 	 * @return True if the file exists, otherwise False.
 	 */
 	public static boolean exists(String filePath)
 	{
 		File f = new File(filePath);
 		return f.exists();
 	}
 	
 	/**
 	 * Get the size of the file.
 	 * 
 	 * @param filePath The absolute path of the file.
 	 * @return the size of the file, or 0 if it does not exist.
 	 */
 	public static long getSize(String filePath)
 	{
 		File f = new File(filePath);
 		if(f.exists()) {
 			return f.length();
 	 	}
		return 0;
 	}
 	
 	/**
 	 * Check if the file is a directory.
 	 * 
 	 * @param filePath The absolute path of the file.
 	 * @return False if the given file is not a directory, otherwise True.
 	 */
 	public static boolean isDirectory(String filePath)
 	{
 		File f = new File(filePath);
 		return f.isDirectory();
 	}
 	
 	/**
 	 * Delete the file.
 	 * 
 	 * @param filePath The absolute path of the file.
 	 * @return True if the file existed and was deleted, otherwise False.
 	 */
 	public static boolean remove(String filePath)
 	{
        // Returns false for a missing path. A directory is deleted only when it is empty.
        File f = new File(filePath);
        if(f.exists()){
        	return f.delete();
        }
       	return false;
 	}
 	
 	/**
 	 * Rename the directory or file with the new path
 	 * 
 	 * @param filePath The absolute path of the file.
 	 * @return True if the file existed and was renamed, otherwise False.
 	 */
 	public static boolean rename(String filePath, String newFilePath)
 	{
 		boolean result = false;

 		File f = new File(filePath);
 		if(f.exists()){
           	File newFile = new File(newFilePath);
           	// renameTo returns false when the target cannot be used, for example across file
           	// systems.
           	result = f.renameTo(newFile);
        }
       	return result;
 	}

 	/**
 	 * A wrapper method provided for closing File Stream.
 	 * 
 	 * @throws IOException
 	 *             Thrown whenever exception occurs in this method.
 	 */
 	public void close() throws IOException
 	{
 		try {
 			if (inputStream != null) {
 				inputStream.close();
 	    			}
 			if (outputStream != null) {
 				outputStream.close();
 			}
 			if (randomAccessFile != null) {
 				randomAccessFile.close();
 			}
 			// The streams are released and the file is kept, so it can be opened again.
 			inputStream = null;
 			outputStream = null;
 			randomAccessFile = null;
 			opened = false;
 		} catch (IOException ex) {
 			throw new IOException("Exception is thrown in JPalFile.close() API " + ex.getMessage()); 			
 		}
 	}
 	
 	/**
 	 * A wrapper method provided for creating file.
 	 * 
 	 * @throws IOException
 	 *             Thrown whenever exception occurs in this method.
 	 */
 	public void create() throws IOException
 	{
 		// createNewFile returns false when the file exists, and that result is ignored. An
 		// existing file is therefore not an error.
 		file.createNewFile();
 	}
 	
 	/**
 	 * A wrapper method provided for flushing file stream.
 	 * 
 	 * @return True if is flush is successful, False otherwise.
 	 */
 	public boolean flush() 
 	{
 		if (outputStream != null){
 			try {
 				outputStream.flush();
 			} catch (IOException e) {
 				return false; 
 			}
 		}
 		return true;
 	}
 	
 	/**
 	 * A wrapper method provided for getting the current position of file.
 	 * 
 	 * @return The current position, or 0 if no stream is open.
 	 * @throws IOException
 	 *             Thrown whenever exception occurs in this method.
 	 */
 	public long getPosition() throws IOException
 	{
 		// In read/write and create modes, both streams share one descriptor, so either channel
 		// gives the same position.
 		FileChannel channel = null;
 		if (inputStream != null){
 			channel = inputStream.getChannel();
 		}
 		else if (outputStream != null){
 			channel = outputStream.getChannel();
 		}
 		
 		if (channel == null){
 			return 0;
 		}
 		
 		return channel.position();
 	}

 	/**
 	 * A wrapper method provided for checking whether file enter error status or not.
 	 * 
 	 * @return True if this opened file surfers error during operations, otherwise False.
 	 */
	public boolean isErrorOccured()
 	{
 		return errorOccurred;
 	}
 	
 	/**
 	 * A wrapper method provided for checking whether the file is opened or not.
 	 * 
 	 * @return True if file is opened, False otherwise.
 	 */
 	public boolean isOpened()
 	{
 		return opened;
 	}
 	 
 	/**
 	 * A wrapper method provided for opening file with different operations: read, append, create, read/write.
 	 * 
 	 * @return PAL return code.
 	 * @throws IOException
 	 *             Thrown whenever exception occurs in this method.
 	 */
 	public int open(int options) throws IOException
 	{
 		// Returns 0 on success and 1 when READ_WRITE or READ finds no file. An unknown option
 		// returns 0 and marks the file opened without any stream.
 		int ret = 0;
 		try {
 			switch (options) {
			 case FILE_READ_WRITE:
				if (file.exists()) {
					// A read/write descriptor keeps the existing contents.
					randomAccessFile = new RandomAccessFile(file, "rw");
					outputStream = new FileOutputStream(randomAccessFile.getFD());
					// Both streams reuse one descriptor, so reads and writes share one position.
					inputStream = new FileInputStream(randomAccessFile.getFD());
				} else{
					ret = 1;
				} 
				break;
			case FILE_APPEND:
				// Creates the file when it is missing. Append mode sends every write to the end.
				create();
				outputStream = new FileOutputStream(file, true);
				inputStream = new FileInputStream(file);
				break;
			case FILE_READ:
				if (file.exists()) {
					inputStream = new FileInputStream(file);
				} else{
					ret = 1;
				} 
				break;
			case FILE_CREATE:
				if (file.exists()) {
					// Deleting first means the new file always starts empty.
					file.delete();
				}
				create();
				randomAccessFile = new RandomAccessFile(file, "rw");
				outputStream = new FileOutputStream(randomAccessFile.getFD());
				inputStream = new FileInputStream(randomAccessFile.getFD());
				break;
 			}
 		} catch (Exception ex) {
 			// Any failure is rethrown as IOException with the file name. In that case, opened
 			// keeps its previous value.
 			throw new IOException("Can't open file to " + file.getName() + " due to " + ex.getMessage()); 			
 		} 
 		
 		if (ret == 0){
 			opened = true;
 		} else{
 			opened = false;
 		}
 		return ret;
 	}
 	
 	/**
 	 * A wrapper method provided for reading data from file.
 	 * 
 	 * @return The number of bytes read from file.
 	 */
	public int read(byte[] data)
 	{
 		// Reads up to data.length bytes at the current position and returns -1 at end of file.
 		// Returns 0 when no input stream is open, and also on error, which sets errorOccurred.
 		int total = 0;
 		if (inputStream != null){
 			try {
				ByteBuffer.allocateDirect(data.length);
 				ByteBuffer buffer = ByteBuffer.wrap(data);
 				total = inputStream.getChannel().read(buffer);
				buffer.array();
				return total;
			} catch (IOException e) {
				errorOccurred = true;
				return total;
			}
 		}
 		return total;
 	}

 	/**
 	 * A wrapper method provided for setting the file position to be of a supplied value.
 	 * 
 	 * @param position The value of the file's position facilitates the change.
 	 * @throws IOException
 	 *             Thrown whenever exception occurs in this method.
 	 */
 	public void setPosition(long position) throws IOException
 	{
 		// Both channels are moved. With a shared descriptor, the second call sets the same offset
 		// again.
 		if (inputStream != null){
 			inputStream.getChannel().position(position);
 		}
 		if (outputStream != null){
 			outputStream.getChannel().position(position);
 		}
 	}
 	
 	/**
 	 * A wrapper method provided for truncating file.
 	 * 
 	 * @param size The length at which file size is truncated.
 	 * @return True if successful, False otherwise.
 	 */
 	public boolean truncate(long size) 
 	{
 		// Any exception becomes false. With no input stream, nothing is truncated and true is
 		// returned.
 		if (inputStream != null){
 			try {
 				FileChannel channel = (outputStream != null) ? outputStream.getChannel() : inputStream.getChannel();
 				channel.truncate(size);
			} catch (Exception e) {
 				return false;
			}
 		}
 		return true;
 	}
 	
 	/**
 	 * A wrapper method provided for writing to file.
 	 * 
 	 * @param data The byte array to be written to file.
 	 * @return The number of bytes written to file.
 	 */
	public int write(byte[] data)
 	{
		// Returns 0 both when no output stream is open and on error. Only an error sets
		// errorOccurred.
		int total = 0;
 		if (outputStream != null){
			try {
				ByteBuffer.allocateDirect(data.length);
				ByteBuffer buffer = ByteBuffer.wrap(data); 			
		 		total = outputStream.getChannel().write(buffer);
			} catch (IOException e) {
				errorOccurred = true;
				return 0;
			}
 		}
 		return total;
 	}
 }
