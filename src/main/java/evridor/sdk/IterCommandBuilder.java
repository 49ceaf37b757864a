/*
 * Turns DataRequestOptions into an iter-command element whose command, number and state attributes
 * come from the options' type, limit and data.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class IterCommandBuilder
{
   public static final String START = "start";
   public static final String NEXT = "next";
   public static final String PREV = "prev";

   public static ElementWrapper buildIterCommand(DataRequestOptions options)
   {
      // Type 2 selects next and type 3 selects prev; any other type, including 1, keeps start.
      String command = START;
      if (options.getType() == 2) 
      {
         command = NEXT;
      }
      else if (options.getType() == 3)
      {
         command = PREV;
      }

      ElementWrapper ew = new ElementWrapper("iter-command");
      StringAttributes.setString(ew, "command", command);
      LittleEndianLongAttributes.setLittleEndianLong(ew, "number", options.getLimit());
      ew.setAttribute("state", options.getData());
      return ew;
   }
}
