/*
 * BinaryWriter that discards all output: every write, flush, reset, beginSegment and finish does
 * nothing, and size always reports 0. Serialization code can therefore run against it without
 * producing any bytes.
 */
package evridor.sdk;

import java.io.IOException;
import java.io.InputStream;

public class NullDataWriter
   implements BinaryWriter
{
   @Override
   public void flush() throws IOException
   {
   }

   @Override
   public void writeByte(byte b)
   {
   }

   @Override
   public void writeDouble(double d)
   {
   }

   @Override
   public void writeFloat(float f)
   {
   }

   @Override
   public void writeInt(int i)
   {
   }

   @Override
   public void writeLong(long l)
   {
   }

   @Override
   public void writeStringWithLength(String str, int offset)
   {
   }

   @Override
   public void writeShort(short s)
   {
   }

   @Override
   public void writeBytes(byte[] bytes)
   {
   }

   @Override
   public void writeBytesRange(byte[] bytes, int index, int count)
   {
   }

   @Override
   public InputStream toInputStream()
   {
      // No stream is ever built, so callers that read the output back get null and must handle it.
      return null;
   }

   @Override
   public int size()
   {
      return 0;
   }

   @Override
   public void reset()
   {
   }

   @Override
   public void beginSegment()
   {
   }

   @Override
   public void finish()
   {
   }
}
