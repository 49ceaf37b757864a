package com.jalnetec.binary;

import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;
import evridor.sdk.CollectionUtils;

/**
 * A tree node with a name, byte array attributes and child nodes.
 */
public abstract class Node {

/* --------------- *
 * Abstract Methods *
 * --------------- */

    /**
     * Returns the number of children.
     */
    public abstract int getChildCount();

    /**
     * Returns the ith child.
     */
    public abstract Node getChild( int i);

    /**
     * Add a child node
     */
    public abstract void addChild( Node n);

    /**
     * Returns an Enumeration of the child nodes.
     */
    public abstract Enumeration getChildren();

    /**
     * Returns the parent node
     */
    public abstract Node getParent();

    /**
     * Gets the node name.
     */
    public abstract String getName();

    /**
     * Sets the node name.
     */
    public abstract void setName( String n);

    /**
     * Returns an Enumeration of attribute IDs, i.e. Strings.
     */
    public abstract Enumeration getAttributeNames();

    /**
     * Return the number of attributes.
     */
    public abstract int getAttributeCount();

    /**
     * Gets an attribute.
     */
    public abstract byte[] getAttribute( String attrid);

    /**
     * Sets an attribute. As there is just one byte array per attribute, a concatenation of any
     * required fields or internal substructure is recommended.
     */
    public abstract void setAttribute( String attrid, byte[] value);

    /**
     * Removes all attributes and children.
     */
    public abstract void clearAll();

    /**
     * Detaches this Node from its parent.
     */
    public abstract void unlink();

    /* ---------------- *
     * Convenience Methods *
     * ---------------- */

    public void dispose() {
        clearAll();
    }

    /**
     * Prints out a listing of this Node and all its children, for diagnostic use.
     */
    public void printTree( int depth) {
        // One tab per level of depth indents nested nodes.
        for ( int i = 0; i<depth; i++)
            System.out.print( "\t");
        System.out.print ( getName()+"\t"
                           +"child count:"+getChildCount()
                           +"\t"
                           +"attr count:"+getAttributeCount());
        if ( getAttributeCount() > 0) {
            System.out.print( " [ ");
            for ( Enumeration e = getAttributeNames(); e.hasMoreElements();)
                System.out.print( (String)e.nextElement()+" ");
            System.out.print( "]");
        }
        System.out.println();
        for ( Enumeration e = getChildren(); e.hasMoreElements();)
            ((Node)e.nextElement()).printTree( depth+1);
    }

    /**
     * Returns all the attribute names as A Vector, for easier sorting by various means.
     * @return Vector Current attribute names.
     */
    public Vector getSortedAttributeNames() {
        Vector names = CollectionUtils.toVector( getAttributeNames());
        CollectionUtils.process( names);
        return names;
    }

    /**
     * Returns true if this node has the specified attribute.
     */
    public boolean hasAttribute( String attname) {
        // An attribute counts as missing only when getAttribute throws AttributeNotFoundException;
        // any returned value counts as present.
        try {
            getAttribute( attname);
        }
        catch( AttributeNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Return an Enumeration of all child nodes with names equal to the given name
     */
    public Enumeration getChildrenNamed( final String name){
        // The child enumeration is created once per returned enumeration, so each call resumes
        // after the previous match. Name comparison is case-sensitive.
        return new ValueEnumeration() {
            Enumeration children = getChildren();
           
            protected Object computeNext() {
                while ( children.hasMoreElements()) {
                    Node child = (Node)children.nextElement();
                    if ( name.equals( child.getName()))
                        return child;
                }
                throw new NoSuchElementException();
            }
        };
    }

    public boolean isRoot() {
        return getParent() == null;
    }

    // Useful for debugging. Don't do this on complicated trees.
    public String dump( int depth) {
        StringBuffer sb = new StringBuffer();
        for ( int i=0; i<depth; i++)
            sb.append(" ");
        sb.append("(")
            .append( getName())
            .append(" (");
        Enumeration names = getAttributeNames();

        while( names.hasMoreElements()) {
            String name = (String)names.nextElement();
            sb.append(name).append("=");
            byte[] value = getAttribute( name);
            String output;
            // Values over 64 bytes are shown only by length, except route ids, which are listed
            // byte by byte as signed numbers. Because this length test comes first, a 70-byte
            // "lat" is still shown by length. Below, 8-byte speed, lat, lon, start and length are
            // read as doubles. "age" and "type" under 8 bytes are read as little-endian integers,
            // except under a node named url-args-template, where they are text. The listed tile,
            // zoom and priority names are read as little-endian integers and min-scale as a float.
            // Anything else is shown as raw text.
            if ( value.length > 64) {
                if ( name.equalsIgnoreCase("route-id") || name.equalsIgnoreCase("alt-route-id")) {
                    StringBuffer routeBuffer = new StringBuffer();
                    for( int i = 0; i < value.length; i++) {
                        routeBuffer.append( value[i]).append(" ");
                    }
                    output = routeBuffer.toString();
                }
                else {
                    output = "... "+value.length+" bytes ...";
                }
            }
            else if (    ( value.length == 8) &&
                         ( name.equals("free-flow-speed") ||
                           name.equals("speed") ||
                           name.equals("lat") ||
                           name.equals("lon") ||
                           name.equalsIgnoreCase("start") ||
                           name.equalsIgnoreCase("length")))
                output = ""+DoubleAttributes.getDouble( this, name);
            else if (    ( value.length < 8) &&
                         ( name.equals("age") || name.equals("type")))
                if ( "url-args-template".equalsIgnoreCase( getName()))
                    output = new String(value);
                else
                    output = ""+LittleEndianLongAttributes.getLittleEndianLong( this, name);
            else if (name.equalsIgnoreCase("tx") ||
                     name.equalsIgnoreCase("ty") ||
                     name.equalsIgnoreCase("tz") ||
                     name.equalsIgnoreCase("priority") ||
                     name.equalsIgnoreCase("max-priority") ||
                     name.equalsIgnoreCase("min-priority") ||
                     name.equalsIgnoreCase("passes") || 
                     name.equalsIgnoreCase("lanes"))
                output = "" + LittleEndianLongAttributes.getLittleEndianLong(this, name);
            
            else if (name.equalsIgnoreCase("min-scale"))
                output = "" + FloatAttributes.getFloat(this, name);

            else if (name.equalsIgnoreCase("base-draw-order") ||
                     name.equalsIgnoreCase("cache-budget") ||
                     name.equalsIgnoreCase("download-priority") ||
                     name.equalsIgnoreCase("label-draw-order") ||
                     name.equalsIgnoreCase("lam-index") ||
                     name.equalsIgnoreCase("max-zoom") ||
                     name.equalsIgnoreCase("min-zoom") ||
                     name.equalsIgnoreCase("ref-tile-grid-level") ||
                     name.equalsIgnoreCase("tile-size") ||
                     name.equalsIgnoreCase("max-version") ||
                     name.equalsIgnoreCase("min-version"))
                output = "" + LittleEndianLongAttributes.getLittleEndianLong(this, name);
            else
                output = new String(value);
            sb.append(output);

            // If we have more elements to print, append a comma and a space
            if ( names.hasMoreElements())
                sb.append(", ");
        }
        sb.append(")");
        // Children go on their own lines, and the closing paren is then indented to this node's
        // depth.
        if ( getChildCount() > 0) {
            sb.append("\n");
            Enumeration children = getChildren();

            while ( children.hasMoreElements()) {
                Node kid = (Node)children.nextElement();
                sb.append( kid.dump(depth+1));
            }
            for ( int i=0; i<depth; i++)
                sb.append(" ");
        }
        sb.append(")\n");
        char c;
        // This pass covers the whole text, including the children's already sanitized dumps.
        // Newline and tab are kept so the indentation survives, and non-ASCII chars from decoded
        // text also become '.'.
        for ( int i=0; i<sb.length(); i++) {
            c = sb.charAt(i);
            // Strings of non-printables with embedded NULL bytes
            // can cause output methods to terminate early and cause havoc.
            // So replace any non-printables with '.'
            if ( ( ( 0x20 > c) || ( c > 0x7e)) && ( (c != 0x0a) && (c != 0x09)))
                sb.setCharAt( i, '.');
        }
        return sb.toString();
    }

    /**
     * Dumps the whole subtree, so the cost grows with tree size.
     */
    public String toString() {
        return dump(0);
    }
}
