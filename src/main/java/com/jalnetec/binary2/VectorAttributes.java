/*
 * Adds one GPS child message per element of a Vector, in order; each element must be a GpsLocation
 * or the cast fails.
 */
package com.jalnetec.binary2;

import com.jalnetec.binary.ElementWrapper;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.GpsLocation;
import evridor.sdk.ScaleUtils;

public class VectorAttributes {
	public static void writeElements(ElementWrapper e, Vector v) {
		for (Enumeration vEnum = v.elements(); vEnum.hasMoreElements();) {
			e.addChild(ScaleUtils.toGpsMessage((GpsLocation) vEnum
					.nextElement()));
		}
	}
}
