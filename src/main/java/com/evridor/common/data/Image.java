package com.evridor.common.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represent a simple image data. It includes an url string and binary data.
 */
public class Image implements SerializeToBytes {

	/** the image url.*/
	private String url;
	
	/** the image binary data corresponding to the url.*/
	private byte[] imageData;
	
	/**
	 * Construct image from url and data.
	 * 
	 * @param url image URL.
	 * @param data the binary data of the image.
	 */
	public Image(String url, byte[] data) {
		if (url == null)
			throw new IllegalArgumentException("url cannot be null!");
		
		if (data == null)
			throw new IllegalArgumentException("data cannot be null");
			
		this.url = url;
		// The copy keeps later changes to the caller's array from reaching this image.
		this.imageData = new byte[data.length];
		System.arraycopy(data, 0, this.imageData, 0, this.imageData.length);
	}
	
	/**
	 * Construct image from serialized data.
	 * 
	 * @param data the serialized image data.
	 * 
	 * @throws IOException thrown if there is any IO error occurs during the deserialization.
	 * 
	 */
	public Image(byte[] data) throws IOException{
		// A null argument raises IOException, so callers can handle it along with malformed data.
		if (data == null)
			throw new IOException("data cannot be null");
		
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(byteIn);
		

		try{
    		// The layout must match toByteArray: a writeUTF url (2-byte length, then modified
    		// UTF-8), a 4-byte big-endian length, then the bytes. The url "a" with 3 data bytes
    		// takes 2+1+4+3 = 10 bytes.
    		this.url = dataIn.readUTF();
    		
    		int binLen = dataIn.readInt();
    		this.imageData = new byte[binLen];
    		dataIn.readFully(this.imageData, 0, binLen);
		}
		finally{
			// Close failures are swallowed so they can't replace an exception from the reads.
			try {
				dataIn.close();
			}
			catch(IOException ex) {}
			
			try {
				byteIn.close();
			}
			catch(IOException ex) {}	
		}
	}

	/**
	 * Get the binary data for the image
	 * @return the binary data.
	 */
	public byte[] getImageBinary(){
		// Returns the internal array itself, so changes by the caller alter this image.
		return this.imageData;
	}

	/**
	 * Get the URL of the image.
	 * @return an http link to the image.
	 */
	public String getImageUrl(){
		return this.url;
	}
	
	@Override
	public byte[] toByteArray() {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		
		try {
			// writeUTF throws UTFDataFormatException for a url longer than 65535 encoded bytes;
			// the method then returns null.
			dataOut.writeUTF(this.url);
			dataOut.writeInt(this.imageData.length);
			dataOut.write(this.imageData, 0, this.imageData.length);

			// The finally block still closes both streams before this value is returned.
			return byteOut.toByteArray();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				dataOut.close();
			}
			catch(IOException ex) {}
			
			try {
				byteOut.close();
			}
			catch(IOException ex) {}
		}
		
		// Reached only after an IOException was caught and printed.
		return null;
	}
}
