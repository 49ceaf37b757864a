/*
 * A Place marked as a favorite, adding an order number, a NORMAL or SUPER type and route text. The
 * copying constructors start from another place's internal object and then copy its fields.
 * serialize and deserialize extend the Place stream with a versioned block that must be read back
 * in exactly the order it is written.
 */
package com.evridor.common.data;

import com.evridor.common.internal.SerializationUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FavoritePlace extends Place {
	/**
	 * Written after the Place data; deserialize rejects any other value with an IOException.
	 */
	private static final int FORMAT_VERSION = 1;

	/**
	 * Stays at 9999 until it is set or copied from another favorite.
	 */
	private int orderNumber = 9999;
	private Type favoriteType;
	private String routeInfo;

	public static enum Type {
		NORMAL, 
		SUPER
	}

	public FavoritePlace() {
		this(Type.NORMAL);
	}

	public FavoritePlace(Type type) {
		favoriteType = type;
	}

	public FavoritePlace(Place place) {
		super(place.getInternalObject());
		copy(place);
	
		if (!(place instanceof FavoritePlace)) {
			// A place that is not a favorite yet gets no row ID
			setRowId(-1);
		}
		// Set after copy, so even a SUPER source becomes NORMAL here.
		favoriteType = Type.NORMAL;
	}

	/**
	 * Unlike the one-argument constructor, this one does not reset the row ID, and the given name
	 * replaces the copied one.
	 */
	public FavoritePlace(Place place, String placeName) {
		super(place.getInternalObject());
		copy(place);
		favoriteType = Type.NORMAL;
		setName(placeName);
	}

	@Override
	public void copy(Place place) {
		super.copy(place);
		// Favorite-only fields are copied only from another FavoritePlace; otherwise the current
		// values stay.
		if (place instanceof FavoritePlace) {
			FavoritePlace favPlace = (FavoritePlace) place;
			orderNumber = favPlace.getOrderNumber();
			favoriteType = favPlace.getFavoriteType();
			routeInfo = favPlace.getRouteInfo();
		}
	}

	@Override
	public void deserialize(DataInputStream is) throws IOException {
		super.deserialize(is);
		int objectVersion = is.readInt();
		if (objectVersion != FORMAT_VERSION) {
			throw new IOException(
					"Unsupported data format version.  Place only supports version 1.");
		}
		orderNumber = is.readInt();
		// Type.valueOf throws IllegalArgumentException for any name other than NORMAL or SUPER.
		favoriteType = Type.valueOf(is.readUTF());
		// The name is restored from this block after the Place data, so it replaces any name set
		// by super.deserialize.
		setName(SerializationUtil.readNullableString(is));
		routeInfo = SerializationUtil.readNullableString(is);
	}

	public Type getFavoriteType() {
		return favoriteType;
	}

	/**
	 * Gets the current order number for this place.
	 * 
	 * @return the current order number
	 * 
	 */
	public int getOrderNumber() {
		return orderNumber;
	}

	public String getRouteInfo() {
		return routeInfo;
	}

	@Override
	public void serialize(DataOutputStream os) throws IOException {
		super.serialize(os);
		os.writeInt(FORMAT_VERSION);
		os.writeInt(orderNumber);
		// Written by enum name so deserialize can rebuild it with valueOf.
		os.writeUTF(favoriteType.toString());
		// The name is written again in this block, in the position where deserialize reads it
		// back.
		SerializationUtil.writeNullableString(os, getName());
		SerializationUtil.writeNullableString(os, routeInfo);
	}

	public void setFavoriteType(Type favoriteType) {
		this.favoriteType = favoriteType;
	}

	/**
	 * Sets the order number for this place.
	 * 
	 * @param orderNumber
	 * 
	 * @see #getOrderNumber()
	 */
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setRouteInfo(String info) {
		this.routeInfo = info;
	}

	/**
	 * Returns a string representation of this favorite place.
	 * 
	 * @return A String that represents the favorite place.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Order Number: ");
		sb.append(orderNumber);
		sb.append("\n");
		sb.append("Name: ");
		sb.append(getName());
		sb.append("\n");
		sb.append(super.toString());
		return sb.toString();
	}
}
