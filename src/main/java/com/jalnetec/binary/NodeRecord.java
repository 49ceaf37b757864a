package com.jalnetec.binary;

import java.util.Enumeration;
import java.util.Vector;
import evridor.sdk.CollectionUtils;

/**
 * A record holding an id, a node name and the node's attribute names.
 */
class NodeRecord {
    protected long id;
    protected String name;
    protected Vector attributes;

    /**
     * Constructor for NodeRecord
     */
    NodeRecord( long i, String n, Vector a) {
        id = i;
        name = n;
        attributes = a;
        // Same processing as getSortedAttributeNames, so key() matches nodeKey for a node with
        // this name and these attribute names.
        CollectionUtils.process( attributes);
    }

    /*
     * Builds a key from a node's name and sorted attribute names.
     */
    protected static String nodeKey( Node node) {
        return buildKey( node.getName(), node.getSortedAttributeNames());
    }

    private static String buildKey( String name, Vector attrs) {
        StringBuffer buf = new StringBuffer();
        // The '\0' separator keeps parts from running together: "a" with ["bc"] gives "a\0bc",
        // while "ab" with ["c"] gives "ab\0c".
        buf.append( name).append( '\0');
        for ( Enumeration e = attrs.elements(); e.hasMoreElements();) {
            buf.append( (String) e.nextElement());
            if ( e.hasMoreElements())
                buf.append( '\0');
        }
        return buf.toString();
    }
    
    protected String key() {
        return buildKey( name, attributes);
    }
}
