/*
 * Represents a box as two GeoPoint2 corners and moves it between a parsed Node, an ElementWrapper
 * named box and an XML string. parse treats the first point child as the upper-left corner and the
 * second as the lower-right. Both serializers write the corners in that order and skip a corner
 * that is null.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import java.util.Enumeration;

public class BoundingBox2 {
	private GeoPoint2 upperLeft;
	private GeoPoint2 lowerRight;
	private static final int kindA = 14;
	private static final int kindB = 0;


	public GeoPoint2 getUpperLeft() {
		return upperLeft;
	}

	public void setUpperLeft( GeoPoint2 upperLeft ) {
		this.upperLeft = upperLeft;
	}

	public GeoPoint2 getLowerRight() {
		return lowerRight;
	}

	public void setLowerRight( GeoPoint2 lowerRight ) {
		this.lowerRight = lowerRight;
	}

	public static BoundingBox2 parse( Node node ) {
		if ( node == null ) {
			return null;
		}

		BoundingBox2 result = new BoundingBox2();

		Enumeration points = node.getChildrenNamed( "point" );
		// Reading order alone decides which corner a point becomes. With fewer than two point
		// children, the missing reads give null, and that null is passed to GeoPoint2.fromXml.
		Node childNode = points.hasMoreElements() ? (Node) points.nextElement() : null;

		result.setUpperLeft( GeoPoint2.fromXml( childNode ) );

		childNode = points.hasMoreElements() ? (Node) points.nextElement() : null;

		result.setLowerRight( GeoPoint2.fromXml( childNode ) );

		return result;
	}

	public ElementWrapper toElement() {
		ElementWrapper result = new ElementWrapper( "box" );


		// Children are added upper-left first, matching the order parse reads them. A null corner
		// is left out, not replaced by a placeholder.
		if ( upperLeft != null ) {
			result.addChild( upperLeft.toElement() );
		}

		if ( lowerRight != null ) {
			result.addChild( lowerRight.toElement() );
		}


		return result;
	}

	public String toXmlString() {
		StringBuffer xml = new StringBuffer();
		xml.append( "<box attribute=\"false\">" );


		if ( upperLeft != null ) {
			xml.append( upperLeft.toXmlString() );
		}

		if ( lowerRight != null ) {
			xml.append( lowerRight.toXmlString() );
		}


		xml.append( "</box>" );
		return xml.toString();
	}
}
