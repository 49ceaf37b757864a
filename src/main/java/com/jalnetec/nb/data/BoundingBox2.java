/*
 * Describes a rectangular area by two corner points and an optional name, built from coordinates,
 * from an existing box, or from a parsed node. Corners can be given in either order, because
 * getNorth, getSouth, getEast and getWest take the larger or smaller latitude and longitude of the
 * two.
 */
package com.jalnetec.nb.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;

import java.util.Enumeration;

public class BoundingBox2
{
   private String name;
	
    private GpsPoint corner1;

    private GpsPoint corner2;

    public BoundingBox2()
    {
        // Both corners start at -999.0, -999.0, the value GpsFix also uses for a missing latitude
        // or longitude.
        GpsPoint corners = new GpsPoint(-999.0, -999.0);
        setCorner1(corners);
        setCorner2(corners);
    }
    
    public BoundingBox2( Node node )
    {
    	// Takes the first two children named point, the first as corner1 and the second as
    	// corner2, each from its lat and lon attributes; with fewer than two, nextElement throws
    	// NoSuchElementException.
    	Enumeration list = node.getChildrenNamed( "point" );
    	Node sw = (Node) list.nextElement();
    	setCorner1( new GpsPoint( DoubleAttributes.getDouble( sw, "lat" ), DoubleAttributes.getDouble( sw, "lon" ) ) );
    	Node ne = (Node) list.nextElement();
    	setCorner2( new GpsPoint( DoubleAttributes.getDouble( ne, "lat" ), DoubleAttributes.getDouble( ne, "lon" ) ) );
    }

	public BoundingBox2(GpsPoint coordinate1, GpsPoint coordinate2)
	{
		setCorner1(coordinate1);
		setCorner2(coordinate2);
	}
	public BoundingBox2( BoundingBox2 bb )
	{
		// Copies each corner into a new GpsPoint but leaves the name null.
		this.corner1 = new GpsPoint( bb.getCorner1() );
		this.corner2 = new GpsPoint( bb.getCorner2() );
	}
	public void setCorner1FromCoords(double lat, double lon)
	{
		this.corner1 = new GpsPoint(lat, lon);
	}
	public void setCorner2FromCoords(double lat, double lon)
	{
		this.corner2 = new GpsPoint(lat, lon);
	}
    public void setCorner1( GpsPoint corner1 )
    {
        this.corner1 = corner1;
    }

    public void setCorner2( GpsPoint corner2 )
    {
        this.corner2 = corner2;
    }

    public String getName()
    {
        return( name );
    }

    public void setName( String name )
    {
        this.name = name;
    }
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "box (" );
        sb.append( corner1.toString() );
        sb.append( ", " );
        sb.append( corner2.toString() );
        sb.append( ")" );
        return( sb.toString() );
    }

    public double getNorth()
    {
        // For corners at latitudes 10 and 5, north is 10 and south is 5, whichever corner holds
        // which.
        return( Math.max( corner1.getLatitude(), corner2.getLatitude() ) );
    }

    public double getWest()
    {
        return( Math.min( corner1.getLongitude(), corner2.getLongitude() ) );
    }

    public double getEast()
    {
        return( Math.max( corner1.getLongitude(), corner2.getLongitude() ) );
    }

    public GpsPoint getCorner1()
    {
        return( corner1 );
    }

    public GpsPoint getCorner2()
    {
        return( corner2 );
    }

    public double getSouth()
    {
        return( Math.min( corner1.getLatitude(), corner2.getLatitude() ) );
    }

}
