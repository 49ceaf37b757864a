/*
 * Eight compass points in clockwise order from NORTH, followed by UNKNOWN.
 */
package com.evridor.common.data;

public enum CardinalDirection {
    NORTH, 
    NORTH_EAST, 
    EAST, 
    SOUTH_EAST, 
    SOUTH, 
    SOUTH_WEST, 
    WEST, 
    NORTH_WEST, 
    UNKNOWN;
}
