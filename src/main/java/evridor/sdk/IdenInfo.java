/*
 * Converts an identification request between a parsed node tree and XML. parse sets each flag from
 * whether a named child element exists and hands the formatted parameters to IdenParameters.
 * toXmlNode builds an element tree and toXmlString writes the same content as text. Both include
 * only the flags that are true, and the parameters only when set.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class IdenInfo {
   private IdenParameters formattedParams;
   private boolean emulator;
   private boolean wantGuidAssigned;
   private boolean wantReceipt;
   private static final int FLAGS_DEFAULT = 0;
   private static final int EMULATOR_DEFAULT = 48;

   /**
    * A null root returns null. Each flag is true exactly when its child exists, so an absent child
    * reads as false. The parameters come from the single formatted-iden-parameters child.
    */
   public static IdenInfo parse(Node root) {
      if(root == null) {
         return null;
      } else {
         IdenInfo info = new IdenInfo();
         info.setEmulator(ChildLookup.hasChild(root, "emulator"));
         info.setFormattedParams(IdenParameters.fromElement(ChildLookup.getOnlyChild(root, "formatted-iden-parameters")));
         info.setWantGuidAssigned(ChildLookup.hasChild(root, "want-client-guid-assigned"));
         info.setWantReceipt(ChildLookup.hasChild(root, "want-iden-receipt"));
         return info;
      }
   }

   public void setFormattedParams(IdenParameters idenParameters) {
      this.formattedParams = idenParameters;
   }

   public void setEmulator(boolean emulator) {
      this.emulator = emulator;
   }

   public boolean isEmulator() {
      return this.emulator;
   }

   public IdenParameters getFormattedParams() {
      return this.formattedParams;
   }

   public void setWantGuidAssigned(boolean wantGuidAssigned) {
      this.wantGuidAssigned = wantGuidAssigned;
   }

   public void setWantReceipt(boolean wantReceipt) {
      this.wantReceipt = wantReceipt;
   }

   public boolean wantsGuidAssigned() {
      return this.wantGuidAssigned;
   }

   public boolean wantsReceipt() {
      return this.wantReceipt;
   }

   /**
    * Children are added by constructing them with elem as parent, in this order: emulator,
    * parameters, then the two want flags. False flags and null parameters add nothing.
    */
   public ElementWrapper toXmlNode() {
      ElementWrapper elem = new ElementWrapper("iden");
      if(this.emulator) {
         new ElementWrapper("emulator", elem);
      }

      if(this.formattedParams != null) {
         elem.addChild(this.formattedParams.toElement());
      }

      if(this.wantGuidAssigned) {
         new ElementWrapper("want-client-guid-assigned", elem);
      }

      if(this.wantReceipt) {
         new ElementWrapper("want-iden-receipt", elem);
      }

      return elem;
   }

   /**
    * Every element carries attribute="false", and the parameters' own XML is appended last, after
    * the flag elements. With only wantReceipt set, the result is an iden element holding one empty
    * want-iden-receipt element.
    */
   public String toXmlString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<iden attribute=\"false\">");
      if(this.emulator) {
         buffer.append("<emulator attribute=\"false\">");
         buffer.append("</emulator>");
      }

      if(this.wantGuidAssigned) {
         buffer.append("<want-client-guid-assigned attribute=\"false\">");
         buffer.append("</want-client-guid-assigned>");
      }

      if(this.wantReceipt) {
         buffer.append("<want-iden-receipt attribute=\"false\">");
         buffer.append("</want-iden-receipt>");
      }

      if(this.formattedParams != null) {
         buffer.append(this.formattedParams.toXmlString());
      }

      buffer.append("</iden>");
      return buffer.toString();
   }
}
