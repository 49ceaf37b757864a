/*
 * Reads and writes a track header atom as 20 opaque leading bytes, a 4-byte track id and a trailer
 * whose length follows from the declared size. The constructor must size the data array and the
 * trailer length before readAtom runs. writeAtom emits size and type, then the same fields,
 * padding a short trailer with zeros up to its expected length.
 */
package evridor.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TkhdAtom extends Atom
{
   private int trackId;
   private byte[] trailer;
   private int trailerLength;

   public int getTrackId()
   {
      return this.trackId;
   }

   public void setTrackId(int trackId)
   {
      this.trackId = trackId;
   }

   @Override
   public void readAtom(DataInputStream s)
   {
      try
      {
         // readFully fails with EOFException on a short stream, which surfaces as a
         // RuntimeException.
         s.readFully(this.data);
         this.trackId = s.readInt();
         // A short stream does not fail here: readTrailer stops at end of stream and returns fewer
         // bytes.
         this.trailer = readTrailer(s, this.trailerLength);
      }
      catch (Exception ex)
      {
         System.out.println("Error: TkhdAtom.readAtom()");
         System.out.println(ex.toString());
         throw new RuntimeException(ex.toString());
      }
   }

   @Override
   public void writeAtom(DataOutputStream s)
   {
      try
      {
         s.writeInt(this.size);
         s.write(this.type.getBytes());
         s.write(this.data);
         s.writeInt(this.trackId);
         s.write(this.trailer);
         // For example, trailerLength 60 with 52 bytes read writes 8 zeros; a zero or negative
         // difference writes nothing.
         int padding = this.trailerLength - this.trailer.length;
         // The zero buffer is capped at 4096 bytes and reused in chunks, so a large gap needs no
         // large array.
         byte[] zeros = new byte[Math.min(Math.max(padding, 0), 4096)];
         while (padding > 0)
         {
            int n = Math.min(padding, zeros.length);
            s.write(zeros, 0, n);
            padding -= n;
         }
      }
      catch (Exception ex)
      {
         System.out.println("Error: TkhdAtom.writeAtom()");
         System.out.println(ex.toString());
         throw new RuntimeException(ex.toString());
      }
   }

   public void shiftTrackId(int amount)
   {
      this.trackId += amount;
   }

   private static byte[] readTrailer(DataInputStream s, int length) throws IOException
   {
      // Reads in chunks of up to 4096 bytes until length bytes arrive or the stream ends; the
      // constructor check keeps length non-negative.
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
      byte[] buf = new byte[4096];
      int remaining = length;
      while (remaining > 0)
      {
         int n = s.read(buf, 0, Math.min(buf.length, remaining));
         if (n < 0)
            break;
         out.write(buf, 0, n);
         remaining -= n;
      }
      return out.toByteArray();
   }

   public TkhdAtom(int size, String type)
   {
      super(size, type);
      // The minimum is 32: 8 header bytes, 20 data bytes and 4 track id bytes. For example, size
      // 92 leaves a 60-byte trailer.
      if (size < 8 + 20 + 4)
         throw new IllegalArgumentException("Invalid tkhd atom size: " + size);
      this.data = new byte[20];
      // Stays -1 until readAtom or setTrackId sets an id.
      this.trackId = -1;
      // Rest of the atom after the 8-byte header, 20 leading bytes and the 4-byte track id
      this.trailerLength = size - 8 - 20 - 4;
      // Starts empty, so writeAtom before readAtom writes zero padding in place of the trailer.
      this.trailer = new byte[0];
   }
}
