/*
 * Reads one framed packet: a header byte, a name, a big-endian length and a payload. The payload
 * is parsed into a TpsReply tied to the session. The header packs two sizes. Its low six bits give
 * the name length minus one, and its top two bits give the number of length bytes minus one.
 */
package evridor.sdk;

import com.jalnetec.io.AbstractByteReader;
import com.jalnetec.io.EofException;
import com.jalnetec.io.IoStreamException;
import com.jalnetec.io.LengthLimitedReader;

class PacketReader
{
   private AbstractByteReader stream;
   private RouteSession connection;

   public PacketReader(RouteSession connection, AbstractByteReader in)
   {
      this.connection = connection;
      stream = in;
   }

   /**
    * Example: header 0x45 has low bits 5, so the name is 6 bytes long; the range is 1 to 64.
    */
   private int getLengthFromHeader(byte header)
   {
      return (0x3F & header) + 1;
   }

   /**
    * Big-endian: bytes {0x01, 0x02} give 0x0102 = 258. Each byte is masked so a negative byte does
    * not spread its sign.
    */
   private int bytesToInt(byte[] bytes)
   {
      int total = 0;
      for (int i = 0; i < bytes.length; i++)
         total = (total << 8) | (bytes[i] & 0xff);
      return total;
   }

   private int getCountFromHeader(byte header)
   {
      // Java bytes are signed, so adding 0x100 moves the value into 0..255 before the shift. For
      // example, (byte)0xC0 = -64 becomes 192, and 192 >>> 6 = 3, so 4 length bytes are read.
      int intHeader = header;
      if (intHeader < 0)
         intHeader += 0x100;
      return (intHeader >>> 6) + 1;
   }

   public void close()
   {
      stream.close();
   }

   public OperationResult readPacket() throws EofException, IoStreamException
   {
      OperationResult item = null;
      byte headerByte = stream.readByte();
      int nameLength = getLengthFromHeader(headerByte);
      int dataLengthBytes = getCountFromHeader(headerByte);
      byte[] packetName = stream.readBytes(nameLength);
      DebugLog.logTagged(4611686018427387904L, "Receiving data, packet name=" + new String(packetName));
      byte[] lengthBytes = stream.readBytes(dataLengthBytes);
      int dataLength = bytesToInt(lengthBytes);
      LengthLimitedReader lis = new LengthLimitedReader(stream, dataLength);
      try
      {
         item = new TpsReply(connection, packetName);
         item.parse(lis);
         DebugLog.logTagged(4611686018427387904L, "Data receiving complete");
      }
      finally
      {
         // Runs even if parse throws, so the rest of the payload is always consumed and the stream
         // is left at the next header byte.
         lis.skipAll();
      }
      return item;
   }
}
