/*
 * Reads and writes optional values on data streams, putting one boolean presence flag before each
 * value. A true flag is followed by the value's own encoding; a false flag is followed by nothing
 * and decodes to null. Each write must be paired with the read for the same type, in the same
 * order, because the stream holds no type tags. Objects use their own serialize and deserialize
 * methods, so the read side builds an empty instance first and fills it from the stream.
 */
package com.evridor.common.internal;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.SearchFilter;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Place2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SerializationUtil {

	public static String readNullableString(DataInputStream stream) throws IOException {
		if (stream.readBoolean()) {
			// readUTF expects the two-byte length prefix that writeUTF writes.
			return stream.readUTF();
		}
		return null;
	}
	public static Place2 readNullableNbPlace(DataInputStream stream) throws IOException {
		if (stream.readBoolean()) {
			Place2 data = new Place2();
			data.deserialize(stream);
			return data;
		}
		return null;
	}
	
	public static Location2 readNullableNbLocation(DataInputStream stream) throws IOException {
		if (stream.readBoolean()) {
			Location2 data = new Location2();
			data.deserialize(stream);
			return data;
		}
		return null;
	}
	
	public static MapLocation readNullableMapLocation(DataInputStream stream) throws IOException {
		if (stream.readBoolean()) {
			MapLocation data = new MapLocation();
			data.deserialize(stream);
			return data;
		}
		return null;
	}
	
	public static SearchFilter readNullableSearchFilter(DataInputStream stream) throws IOException {
		if (stream.readBoolean()) {
			SearchFilter data = new SearchFilter();
			data.deserialize(stream);
			return data;
		}
		return null;
	}
	
	public static com.jalnetec.nb.search.SearchFilter readNullableNbSearchFilter(DataInputStream stream) throws IOException {
		if (stream.readBoolean()) {
			// The instance is an empty anonymous subclass of the engine's search filter, so its
			// runtime class differs from the base type, though it is filled the same way.
			com.jalnetec.nb.search.SearchFilter data = new com.jalnetec.nb.search.SearchFilter() {
			};
			data.deserialize(stream);
			return data;
		}
		return null;
	}
	
	public static void writeNullableString(DataOutputStream stream, String value) throws IOException {
		// The flag is written even for null, so a null costs one byte and the reader stays
		// aligned.
		stream.writeBoolean(value != null);
		if (value != null) {
			stream.writeUTF(value);
		}
	}
	public static void writeNullableNbPlace(DataOutputStream stream, Place2 object) throws IOException {
		stream.writeBoolean(object != null);
		if (object != null) {
			object.serialize(stream);
		}
	}
	
	public static void writeNullableNbLocation(DataOutputStream stream, Location2 object) throws IOException {
		stream.writeBoolean(object != null);
		if (object != null) {
			object.serialize(stream);
		}
	}
	
	public static void writeNullableMapLocation(DataOutputStream stream, MapLocation object) throws IOException {
		stream.writeBoolean(object != null);
		if (object != null) {
			object.serialize(stream);
		}
	}
	public static void writeNullableSearchFilter(DataOutputStream stream, SearchFilter object) throws IOException {
		stream.writeBoolean(object != null);
		if (object != null) {
			object.serialize(stream);
		}
	}
	public static void writeNullableNbSearchFilter(DataOutputStream stream, com.jalnetec.nb.search.SearchFilter object) throws IOException {
		stream.writeBoolean(object != null);
		if (object != null) {
			object.serialize(stream);
		}
	}
}
