/*
 * Holds two coordinate pairs, a scale and nine grid-named fields.
 */
package com.jalnetec.nb.navigation.internal;

class ViewTransform {
	double x1;
	double y1;
	double x2;
	double y2;
	double scale;

	double m00;
	double m10;
	double m20;
	double m01;
	double m11;
	double m21;
	double m02;
	double m12;
	double m22;
}
