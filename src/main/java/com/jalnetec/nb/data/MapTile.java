package com.jalnetec.nb.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.HeapSorter;

public class MapTile {    
    // Basic info about this map tile:
    public int tileX;
    public int tileY;
    public int tileZ;

    // Flags
    public int flags;
    
    // Time stamp of this tile
    public long time;

    // Flag used to track if this tile has been loaded completely or not.
    public boolean loaded;

    // Roads in this tile:
    public Vector roads;
    
    // Areas in this tile:
    public Vector areas;
    
    // Data attached by the user of this tile
    public Object userData;
    
    public MapTile(Node node) {
	    // Read as longs and cast, so only the low 32 bits are kept.
	    tileX = (int)LittleEndianLongAttributes.getLittleEndianLong(node, "tx");
	    tileY = (int)LittleEndianLongAttributes.getLittleEndianLong(node, "ty");
	    tileZ = (int)LittleEndianLongAttributes.getLittleEndianLong(node, "tz");

        Enumeration elements = node.getChildren();

        roads = new Vector();
        areas = new Vector();

        while(elements.hasMoreElements()) {
        	Node n = (Node)elements.nextElement();

            // Children are sorted into lists by name prefix. Children matching neither prefix are
            // dropped.
            if(n.getName().startsWith("road-")) {
                roads.addElement(new RoadElement(n));
            }
            else if(n.getName().startsWith("area-")) {
                areas.addElement(new AreaInfo(n));
            }
        }
        
        // Sort the roads:
        RoadElement tempRoad = new RoadElement();
        HeapSorter.sort(roads, tempRoad);
        
        // loaded stays false and time stays 0 here.
        flags = 0;
	}
    
    // Clear this object:
    public void clear()    {
    	int i, size;
    	
        size = roads.size();
        for(i=0; i<size; i++) {
        	RoadElement rleRoad = (RoadElement)roads.elementAt(i);
        	rleRoad.clear();
        }
        roads = null;
        
        size = areas.size();
        for(i=0; i<size; i++) {
        	AreaInfo aiArea = (AreaInfo)areas.elementAt(i);
        	aiArea.clear();
        }
        areas = null;
    }
    
    public String toString()    {
        return tileX + "," + tileY + "," + tileZ;
    }
}
