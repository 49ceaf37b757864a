/*
 * Mutable triple of integer x, y and z values in public fields.
 */
package com.jalnetec.app.nexgen.map.provider;

public class Vector3i {

    public int x;
    public int y;
    public int z;


}
