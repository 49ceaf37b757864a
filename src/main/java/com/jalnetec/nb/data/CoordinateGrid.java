/*
 * Holds two parallel arrays of x and y values tagged with one of two grid types, and hands out the
 * pair at an index through one-element output arrays. The Hashtable returned by getCache is
 * created empty and is never filled by this class.
 */
package com.jalnetec.nb.data;

import java.util.Hashtable;

public class CoordinateGrid {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	
	private double[] xValues = null;
	private double[] yValues = null;
	private int type = TYPE_1;
	private Hashtable cache = new Hashtable();
	
	public CoordinateGrid(double[] mx, double[] my, int gridType) {
		// Each array must hold at least four values; both are kept by reference, not copied.
		if(mx == null || my == null || mx.length < 4 || my.length < 4){
			throw new IllegalArgumentException("Mx or My is wrong.");
		}
		if(gridType != TYPE_1 && gridType != TYPE_2){
			throw new IllegalArgumentException("Type is unsupportive.");
		}
		this.type = gridType;
		this.xValues = mx;
		this.yValues = my;
	}
	
	/**
	 * Writes into slot 0 of px and py; index is not checked here, so an index past either array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void getCoordinates(int index, double[] px, double[] py){
		if(px == null || py == null || px.length < 1 || py.length < 1){
			throw new IllegalArgumentException();
		}
		px[0] = xValues[index];
		py[0] = yValues[index];
	}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}
	
	public Hashtable getCache(){
		return cache;
	}
}
