/*
 * Stores TileUrlBuilder entries as a Vector with an update time and serializes them as a long time
 * and an int count, followed by each builder's own record; the constructor reads them back in the
 * same order using the given URI prefix.
 */
package com.jalnetec.nb.tile.unifiedmap.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MaterialInformationSet extends Vector {
	public final long updatedTime;

	public MaterialInformationSet(long updatedTime) {
		this.updatedTime = updatedTime;
	}
	
	public MaterialInformationSet(byte[] data, String uriPrefix) throws IOException {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
		updatedTime = stream.readLong();
		int count = stream.readInt();
		for (int i = 0; i < count; i++) {
			addElement(new TileUrlBuilder(stream, uriPrefix));
		}		
	}
	
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		DataOutputStream dis = new DataOutputStream(bais);
		dis.writeLong(updatedTime);
		dis.writeInt(size());
		// Every element must be a TileUrlBuilder, or the cast throws ClassCastException.
		for (int i = 0; i < size(); i++) {
			((TileUrlBuilder) elementAt(i)).writeTo(dis);				
		}
		return bais.toByteArray();
	}
}
