/*
 * Read-only view of motion values, each returned as a double.
 */
package com.jalnetec.nb.data;

public interface MotionInfo
{
    double getHeading();    
    double getSpeed();    
    double getClimbRate();
    
    double getAccuracy();
}
