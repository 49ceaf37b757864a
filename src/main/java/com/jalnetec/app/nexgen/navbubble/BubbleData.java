/*
 * Holds the data for one bubble (integer kind, index, color, extra and placement values, an icon
 * bitmap, and title and subtitle text) behind getters and setters that do no checks, with
 * recycleIcon ending the bitmap's lifetime.
 */
package com.jalnetec.app.nexgen.navbubble;

import android.graphics.Bitmap;

public class BubbleData {
	int kind;
	int index;
	private int colorIndex;
	/**
	 * Placement coordinates start at -1 and keep that value until a setter is called.
	 */
	private int placementX = -1;
	private int placementY = -1;
	private int extra;
	private Bitmap icon;	//icon bitmap
	private String title = "TITLE";
	private String subtitle = "SUBTITLE";

	public String getTitle() {
		return title;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getIndex() {
		return index;
	}

	public void setPlacementX(int placementX) {
		this.placementX = placementX;
	}

	public int getKind() {
		return kind;
	}

	public void setPlacementY(int placementY) {
		this.placementY = placementY;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	public int getPlacementX() {
		return placementX;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getPlacementY() {
		return placementY;
	}

	public int getColorIndex() {
		return colorIndex;
	}

	public int getExtra() {
		return extra;
	}

	/**
	 * Frees the bitmap's pixel memory at most once, leaving a null icon or an already recycled one
	 * alone; the field still points to the bitmap afterwards.
	 */
	public void recycleIcon() {
		if ((icon != null) && (!icon.isRecycled())) {
			icon.recycle();
		}
	}

	/**
	 * Reads the bitmap directly, so an icon must have been set before this is called.
	 */
	public boolean isIconRecycled() {
		return icon.isRecycled();
	}
}
