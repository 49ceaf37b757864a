/*
 * Bundles a map frame's tile bounding boxes, tile byte arrays, coordinate converter, format byte
 * and data items, and serves them through ContentAccessor. Item names come from each item's URL,
 * read once in the constructor into a parallel array, so names and items share indices and length.
 * The getters return the stored arrays themselves, so a caller's changes to them show up here.
 */
package com.jalnetec.nb.navigation.internal;

import java.io.InputStream;

import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.DataItem;
import evridor.sdk.ContentAccessor;
import evridor.sdk.CoordinateConverter;

public class MapFrame implements ContentAccessor {

	private final BoundingBox2[] tiles;
	private final byte[][] tileData;
	private final CoordinateConverter metadata;
	private final byte frameType;
	private DataItem[] resources;
	private String[] urls;

	public MapFrame(BoundingBox2[] tiles, byte[][] tileData, CoordinateConverter metadata, byte frameType, DataItem[] resources) {
		this.tiles = tiles;
		this.tileData = tileData;
		this.metadata = metadata;
		this.frameType = frameType;
		this.resources = resources;
		// A null resources array throws NullPointerException here, and each element must be
		// non-null because getURL is called on it.
		this.urls = new String[resources.length];

		for (int i = 0; i < this.urls.length; ++i) {
			this.urls[i] = resources[i].getURL();
		}

	}

	/**
	 * Labels the format byte for toString: 0, 1 and 2 have names, and any other value gives WRONG.
	 */
	private String getTypeName() {
		switch (frameType) {
		case 0:
			return "UNDEFINED";
		case 1:
			return "ECM";
		case 2:
			return "MJO";
		default:
			return "WRONG";
		}
	}

	@Override
	public String[] getNames() {
		return this.urls;
	}

	@Override
	public byte[][] getBlobs() {
		return this.tileData;
	}

	@Override
	public CoordinateConverter getMetadata() {
		return this.metadata;
	}

	@Override
	public byte getFormat() {
		return this.frameType;
	}

	@Override
	public int getCount() {
		return this.resources.length;
	}

	public BoundingBox2[] getTiles() {
		return this.tiles;
	}

	@Override
	public DataItem getItem(int index) {
		return this.resources[index];
	}

	@Override
	public InputStream openStream(int index) {
		return this.getItem(index).getInputStream();
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("MapFrame: ");
		buffer.append(this.getTypeName());
		buffer.append("; Tiles =");
		int count = this.urls.length;

		for (int i = 0; i < count; ++i) {
			buffer.append(" ");
			buffer.append(this.urls[i]);
		}

		return buffer.toString();
	}
}
