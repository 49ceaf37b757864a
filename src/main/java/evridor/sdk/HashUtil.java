/*
 * Adds each byte of the joined inputs into sixteen slots, cycling every 16, with byte overflow
 * wrapping.
 */
package evridor.sdk;

public final class HashUtil
{
   private HashUtil()
   {
   }

   public static String checksum(String algoId, String salt, String secret)
   {
      byte[] seedMaterial = (algoId + salt + secret).getBytes();
      byte[] seed = new byte[16];
      for (int i = 0; i < seedMaterial.length; i++)
         seed[i % seed.length] += seedMaterial[i];
      return new String(seed);
   }
}
