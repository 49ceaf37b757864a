/*
 * Holds iteration settings, with defaults of mode 1, an empty data array, a limit of 10 and
 * enabled set.
 */
package evridor.sdk;

public class IterRequestParams extends ValueHolder
{
   public static final byte MODE_1 = 1;
   public static final byte MODE_2 = 2;
   public static final byte MODE_3 = 3;
   public static final int DEFAULT_COUNT = 10;
   /**
    * A shared empty default, so getData returns an array rather than null until setData is called.
    */
   private static final byte[] EMPTY_BYTES2 = new byte[0];
   byte mode = 1;
   byte[] bytes = EMPTY_BYTES2;
   int count = 10;
   boolean flag = true;

   @Override
   public byte getType()
   {
      return mode;
   }

   @Override
   public void setType(byte type)
   {
      mode = type;
   }

   @Override
   public void setLimit(int count)
   {
      this.count = count;
   }

   @Override
   public void setEnabled(boolean flag)
   {
      this.flag = flag;
   }

   @Override
   public void setData(byte[] bytes)
   {
      // Stores the caller's array itself, so later changes to that array show through getData.
      this.bytes = bytes;
   }

   @Override
   public byte[] getData()
   {
      return bytes;
   }

   @Override
   public int getLimit()
   {
      return count;
   }

   @Override
   public boolean isEnabled()
   {
      return flag;
   }
}
