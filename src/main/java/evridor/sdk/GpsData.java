/*
 * Holds an optional packed byte payload for a "gps" element and converts it between a parsed Node,
 * an ElementWrapper and XML text. Each direction carries the "packed" value only when it is
 * present: parse copies the attribute if the node has it, and toNode and toXml write it only when
 * it is non-null.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class GpsData
{
   private byte[] packedData;
   private static final int PACKED_TAG = 0x2c;
   private static final int VERSION = 1;

   public static GpsData parse(Node node)
   {
      if (node == null)
         return null;
      GpsData gpsData = new GpsData();
      if (node.hasAttribute("packed"))
         gpsData.setPackedData(node.getAttribute("packed"));
      return gpsData;
   }

   public void setPackedData(byte[] packedData)
   {
      this.packedData = packedData;
   }

   public byte[] getPackedData()
   {
      return packedData;
   }

   public ElementWrapper toNode()
   {
      ElementWrapper node = new ElementWrapper("gps");
      if (packedData != null)
         node.setAttribute("packed", packedData);
      return node;
   }

   /**
    * The payload is turned into text by the encoder from NavCore's app config, so NavCore must be
    * set up before this is called with a payload.
    */
   public String toXml()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<gps attribute=\"false\">");
      if (packedData != null)
      {
         String base64PackedData = NavCore
               .getInstance().getAppConfig()
               .createCipher().encodeToString(packedData);

         sb.append("<packed attribute=\"true\" type=\"binary\">");
         sb.append(base64PackedData);
         sb.append("</packed>");
      }
      sb.append("</gps>");
      return sb.toString();
   }
}
