/*
 * Holds an ordered list of address lines plus an optional line separator, and moves them between a
 * parsed node tree and two XML forms. fromXml reads every "address-line" child in document order,
 * then the "line-separator" child. toXmlElement and toXmlString both write the lines in insertion
 * order and then the separator, but only when one is set.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

import java.util.Enumeration;
import java.util.Vector;

public class CompactAddress
{
   private static final int MAX_ADDRESS_LINES = 18;
   private static final int DEFAULT_LINE_INDEX = 0;
   /**
    * Raw Vector of AddressLine objects; both writers cast each element to AddressLine, so anything
    * else added here fails with ClassCastException at serialization time.
    */
   private Vector addressLines;
   private LineSeparator lineSeparator;
   
   public CompactAddress() {
      addressLines = new Vector();
   }
   
   /**
    * A null node yields null rather than an empty address, so callers must null-check the result.
    */
   public static CompactAddress fromXml( Node xml ) {
      if( xml != null ) {
         CompactAddress ca = new CompactAddress();
         for( Enumeration children = xml.getChildrenNamed( "address-line" ); children.hasMoreElements(); ) {         
            ca.addAddressLine( AddressLine.parse( (Node)children.nextElement() ) );         
         }
         ca.setLineSeparator( LineSeparator.fromElement( ChildLookup.getOnlyChild( xml, "line-separator" ) ) );
         return ca;
      } else
         return null;
   }   
   
   /**
    * Returns the internal Vector itself, so elements added or removed through it show up in later
    * serialization.
    */
   public Vector getAddressLines() {
      return addressLines;
   }

   public void setLineSeparator( LineSeparator lineSeparator ) {
      this.lineSeparator = lineSeparator;
   }

   public void addAddressLine( AddressLine address ) {
      addressLines.addElement( address );
   }
   
   public LineSeparator getLineSeparator() {
      return lineSeparator;
   }    
   
   public ElementWrapper toXmlElement() {
      ElementWrapper compactAddress = new ElementWrapper( "compact-address" );
      for( int ii = 0; ii < addressLines.size(); ii++ ) {
         compactAddress.addChild( ((AddressLine)addressLines.elementAt( ii ) ).toElement() );
      }
      // The separator is optional; when it is null the element ends after the last address line.
      if( lineSeparator != null ) compactAddress.addChild( lineSeparator.toElement() );
      return compactAddress;
   }
   
   public String toXmlString() {
      StringBuffer buffer = new StringBuffer();
      // Builds the same structure as toXmlElement as text; each line contributes its own
      // toXmlString output.
      buffer.append( "<compact-address attribute=\"false\">" );
      for( int ii = 0; ii < this.addressLines.size(); ii++ ) {
         buffer.append( ((AddressLine)addressLines.elementAt( ii ) ).toXmlString() );
      }
      if( lineSeparator != null ) buffer.append( lineSeparator.toXmlString() );
      buffer.append( "</compact-address>" );
      return buffer.toString();
   }
   
   
}
