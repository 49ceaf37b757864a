/*
 * Holds one time-to-sample atom as four ints: flags, entry count, sample count and sample
 * duration. readAtom reads only those four ints, so the stream must already be past the size and
 * type. writeAtom writes the size and type header first, then the same four ints in the same
 * order.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class TimeToSampleAtom extends Atom
{
   private int flags3;
   private int entryCount;
   private int sampleCount;
   private int sampleDuration;
   private static int ATOM_HEADER_SIZE = 8;

   public TimeToSampleAtom(int size, String type)
   {
      super(size, type);
   }

   public int getEntryCount()
   {
      return entryCount;
   }

   public void setEntryCount(int count)
   {
      entryCount = count;
   }

   @Override
   public void readAtom(DataInputStream stream)
   {
      try
      {
         flags3 = stream.readInt();
         entryCount = stream.readInt();
         sampleCount = stream.readInt();
         sampleDuration = stream.readInt();
      }
      catch (Exception e)
      {
         // Any read failure is printed and rethrown as a RuntimeException that carries only the
         // original message text.
         System.out.println("Error: SttsAtom.readAtom()");
         System.out.println(e.toString());
         throw new RuntimeException(e.toString());
      }

   }

   @Override
   public void writeAtom(DataOutputStream stream)
   {
      try
      {
         stream.writeInt(size);
         // The type string is written with the platform's default charset.
         stream.write(type.getBytes());
         stream.writeInt(flags3);
         stream.writeInt(entryCount);
         stream.writeInt(sampleCount);
         stream.writeInt(sampleDuration);
      }
      catch (Exception e)
      {
         System.out.println("Error: SttsAtom.writeAtom()");
         System.out.println(e.toString());
         throw new RuntimeException(e.toString());
      }
   }

   public int getSampleCount()
   {
      return sampleCount;
   }

   /**
    * Adds to the stored count rather than replacing it. For example, 10 followed by
    * addSampleCount(5) gives 15. The entry count is left unchanged.
    */
   public void addSampleCount(int sampleCount)
   {
      this.sampleCount += sampleCount;
   }

}
