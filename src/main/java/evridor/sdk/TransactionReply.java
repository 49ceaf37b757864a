/*
 * Parses a "transaction-reply" node into an action, an optional completion code, an id, a vendor
 * name, a coupon and a transaction error. It can write these back as XML text. The string fields
 * are always written, while the completion code and the child objects appear only when they are
 * set.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

public class TransactionReply
{
   private String action;
   private static final int ACTION_CODE = 0x67;
   /**
    * A Long object rather than a long, so null can stand for a missing attribute, which toXml then
    * leaves out.
    */
   private Long completionCode;
   private String id;
   private static final int ID_LENGTH = 0xf;
   private String vendorName;
   private Coupon2 coupon;
   private TransactionError2 transactionError;

   /**
    * Returns null for a null node. The completion code is set only when its attribute exists. The
    * coupon and the transaction error come from the single named child passed to each type's
    * fromXml.
    */
   public static TransactionReply parse(Node node)
   {
      if (node == null)
         return null;
      TransactionReply transactionReply = new TransactionReply();
      transactionReply.setAction(StringAttributes.getStringOrEmpty(node, "action"));
      if (node.hasAttribute("completion-code"))
         transactionReply.setCompletionCode(new Long(LittleEndianLongAttributes.getLittleEndianLong(node, "completion-code")));
      transactionReply.setCoupon(Coupon2.fromXml(ChildLookup.getOnlyChild(node, "coupon")));
      transactionReply.setId(StringAttributes.getStringOrEmpty(node, "id"));
      transactionReply.setTransactionError(TransactionError2.fromXml(ChildLookup.getOnlyChild(node, "transaction-error")));
      transactionReply.setVendorName(StringAttributes.getStringOrEmpty(node, "vendor-name"));
      return transactionReply;
   }

   public String getAction()
   {
      return action;
   }

   public void setCompletionCode(Long completionCode)
   {
      this.completionCode = completionCode;
   }

   public void setAction(String action)
   {
      this.action = action;

   }

   public void setCoupon(Coupon2 coupon)
   {
      this.coupon = coupon;
   }

   public void setTransactionError(TransactionError2 transactionError)
   {
      this.transactionError = transactionError;
   }

   public Long getCompletionCode()
   {
      return completionCode;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public Coupon2 getCoupon()
   {
      return coupon;
   }

   public void setVendorName(String vendorName)
   {
      this.vendorName = vendorName;
   }

   public String getId()
   {
      return id;
   }

   public TransactionError2 getTransactionError()
   {
      return transactionError;
   }

   public String getVendorName()
   {
      return vendorName;
   }

   /**
    * Writes action, completion-code, id and vendor-name in that order, then the coupon and the
    * error. A null string field still yields an empty tag. completion-code is written only when
    * set, and it is typed uint32.
    */
   public String toXml()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<transaction-reply attribute=\"false\">");
      if (action != null)
      {
         sb.append("<action attribute=\"true\" type=\"string\">");
         sb.append(action);
      }
      else
      {
         sb.append("<action attribute=\"true\" type=\"string\">");
         sb.append("");
      }
      sb.append("</action>");
      if (completionCode != null)
      {
         sb.append("<completion-code attribute=\"true\" type=\"uint32\">");
         sb.append(completionCode.longValue());
         sb.append("</completion-code>");
      }
      if (id != null)
      {
         sb.append("<id attribute=\"true\" type=\"string\">");
         sb.append(id);
      }
      else
      {
         sb.append("<id attribute=\"true\" type=\"string\">");
         sb.append("");
      }
      sb.append("</id>");
      if (vendorName != null)
      {
         sb.append("<vendor-name attribute=\"true\" type=\"string\">");
         sb.append(vendorName);
      }
      else
      {
         sb.append("<vendor-name attribute=\"true\" type=\"string\">");
         sb.append("");
      }
      sb.append("</vendor-name>");
      if (coupon != null)
         sb.append(coupon.toXmlString());
      if (transactionError != null)
         sb.append(transactionError.toXml());
      sb.append("</transaction-reply>");
      return sb.toString();
   }
}
