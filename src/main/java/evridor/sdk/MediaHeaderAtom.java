/*
 * Holds an "mdhd" media header atom in three parts: 16 opaque data bytes, an int timescale that
 * can be read, set or shifted, and the bytes that remain. Keeping the remainder lets the atom be
 * written back at its declared size.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class MediaHeaderAtom extends Atom
{

	private int timescale;
	private byte[] remainingBytes;

	public MediaHeaderAtom(int size, String type)
	{
		super(size, type);
		// The minimum is 28 bytes: an 8-byte size and type header, 16 data bytes and the 4-byte
		// timescale. For example, size 32 leaves 4 remaining bytes.
		if (size < 8 + 16 + 4)
		{
			throw new IllegalArgumentException("Invalid mdhd atom size: " + size);
		}
		data = new byte[16];
		timescale = -1;
		remainingBytes = new byte[size-8-16-4];
	}

	public int getTimescale()
	{
		return timescale;
	}

	public void setTimescale(int timescale)
	{
		this.timescale = timescale;
	}

	/**
	 * Reads in write order: 16 data bytes, the timescale int, then the remainder. Errors are
	 * thrown.
	 */
	@Override
	public void readAtom(DataInputStream inputStream)
	{
		try 
		{
			inputStream.readFully(data);
			timescale = inputStream.readInt();
			inputStream.readFully(remainingBytes);
		}
		catch (Exception e)
		{
			System.out.println("Error: MdhdAtom.readAtom()");
			System.out.println(e.toString());
			throw new RuntimeException(e.toString());
		}

	}

	@Override
	public void writeAtom(DataOutputStream outputStream)
	{
		try 
		{
			// Header first, then the body in the same order readAtom reads it.
			outputStream.writeInt(size);
			outputStream.write(type.getBytes());
			outputStream.write(data);
			outputStream.writeInt(timescale);
			outputStream.write(remainingBytes);
		} 
		catch (Exception e)
		{
			System.out.println("Error: MdhdAtom.writeAtom()");
			System.out.println(e.toString());
			throw new RuntimeException(e.toString());
		}
	}
	
	public void shiftTimescale(int ms)
	{	
		// Plain int addition, so a large shift wraps around.
		this.timescale+=ms;
	}
	
}
