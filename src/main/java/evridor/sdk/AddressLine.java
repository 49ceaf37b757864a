/*
 * Holds the text of one address line and moves it between a parsed Node, an ElementWrapper named
 * address-line and a hand-built XML string. parse reads the text attribute. toElement writes the
 * text attribute only when text is set, while toXmlString always writes a text element.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class AddressLine {
	private String text;
	private static final int kindA = 2;
	private static final int kindB = 1;

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		this.text = text;
	}

	public static AddressLine parse( Node node ) {
		// A null node gives a null result, not an empty AddressLine.
		if ( node == null ) {
			return null;
		}

		AddressLine result = new AddressLine();

		String str = StringAttributes.getStringOrEmpty( node, "text" );
		result.setText( str );

		return result;
	}

	public ElementWrapper toElement() {
		ElementWrapper result = new ElementWrapper( "address-line" );


		if ( text != null ) {
			StringAttributes.setString( result, "text", text );
		}


		return result;
	}

	public String toXmlString() {
		StringBuffer xml = new StringBuffer();
		xml.append( "<address-line attribute=\"false\">" );


		if ( text != null ) {
			// The text is escaped, so characters such as < or & are written as entities.
			xml.append( "<text attribute=\"true\" type=\"string\">" ).append( Destination.escapeXml( text ) ).append( "</text>" );
		}
		else {
			// A null text still produces a text element with no content, unlike toElement, which
			// leaves the attribute out.
			xml.append( "<text attribute=\"true\" type=\"string\">" ).append( "" ).append( "</text>" );
		}


		xml.append( "</address-line>" );
		return xml.toString();
	}
}
