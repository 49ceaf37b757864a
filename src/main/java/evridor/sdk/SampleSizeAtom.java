/*
 * An atom holding a table of 4-byte entries after a header of version, flags2 and entry count.
 * readAtom loads that table, appendEntries grows it, and writeAtom emits size, type, header and
 * the raw table in that order.
 */
package evridor.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class SampleSizeAtom extends Atom {
	private static int ENTRY_SIZE = 4;
	private int version;
	private int flags2;
	private int entryCount;

	public SampleSizeAtom(int size, String type) {
		super(size, type);
	}

	public int getEntryCount() {
		return entryCount;
	}

	/**
	 * Adds frames*4 to the atom size and frames to entryCount, then appends newData after data. It
	 * returns the number of bytes added, for example 40 for 10 frames.
	 */
	public int appendEntries(int frames, byte newData[]) {
		int entriesSize = frames * ENTRY_SIZE;
		addSize(entriesSize);
		entryCount += frames;

		ByteArrayOutputStream byteIO = new ByteArrayOutputStream();
		try {
			byteIO.write(data);
			byteIO.write(newData);
			data = byteIO.toByteArray();
		} catch (Exception e) {
			System.out.println("Error: StszAtom.updateFrames()");
			System.out.println(e.toString());
		}

		return entriesSize;
	}

	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	@Override
	public void readAtom(DataInputStream dataIn) {
		try {
			this.version = dataIn.readInt();
			this.flags2 = dataIn.readInt();
			this.entryCount = dataIn.readInt();
			// The cast to long keeps entryCount*4 from overflowing an int. Counts whose table
			// would exceed the atom size are rejected before the allocation.
			if (entryCount < 0 || (long) entryCount * ENTRY_SIZE > size) {
				throw new IOException("Invalid entry count: " + entryCount);
			}
			this.data = new byte[entryCount * ENTRY_SIZE];
			dataIn.readFully(data);
		} catch (Exception e) {
			System.out.println("Error: StszAtom.readAtom()");
			System.out.println(e.toString());
			throw new RuntimeException(e.toString());
		}
	}

	@Override
	public void writeAtom(DataOutputStream dataOut) {
		try {
			dataOut.writeInt(size);
			dataOut.write(type.getBytes());
			dataOut.writeInt(version);
			dataOut.writeInt(flags2);
			dataOut.writeInt(entryCount);
			dataOut.write(data);
		} catch (Exception e) {
			System.out.println("Error: StszAtom.writeAtom()");
			System.out.println(e.toString());
			throw new RuntimeException(e.toString());
		}
	}
}
