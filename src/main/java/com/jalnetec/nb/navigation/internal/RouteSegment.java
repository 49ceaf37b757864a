/*
 * Holds thirteen values for one route segment: a distance, an index and offset, an active flag,
 * start and end points with their own index and offset pairs, a closed flag, a point and an order.
 * The constructor sets every value once and no method here changes any of them, so an instance is
 * read-only after construction.
 */
package com.jalnetec.nb.navigation.internal;

import evridor.sdk.RouteInfo2;

public class RouteSegment {

	private double distance;
	private int index;
	private double offset;
	private boolean active;
	private RouteInfo2 startPoint;
	private RouteInfo2 endPoint;
	private int startIndex;
	private double startOffset;
	private int endIndex;
	private double endOffset;
	private boolean closed;
	private RouteInfo2 point;
	private int order;

	/**
	 * Four ints and four doubles sit among these parameters, so swapping two of the same type
	 * still compiles; callers must keep this exact order.
	 */
	public RouteSegment(double distance, int index, double offset, boolean active, RouteInfo2 startPoint, RouteInfo2 endPoint,
			int startIndex, double startOffset, int endIndex, double endOffset, boolean closed, RouteInfo2 point, int order) {
		this.distance = distance;
		this.index = index;
		this.offset = offset;
		this.active = active;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.startIndex = startIndex;
		this.startOffset = startOffset;
		this.endIndex = endIndex;
		this.endOffset = endOffset;
		this.closed = closed;
		this.point = point;
		this.order = order;
	}

	public double getDistance() {
		return this.distance;
	}

	public int getIndex() {
		return this.index;
	}

	public double getOffset() {
		return this.offset;
	}

	public boolean isActive() {
		return this.active;
	}

	public RouteInfo2 getStartPoint() {
		return this.startPoint;
	}

	public RouteInfo2 getEndPoint() {
		return this.endPoint;
	}

	public int getStartIndex() {
		return this.startIndex;
	}

	public double getStartOffset() {
		return this.startOffset;
	}

	public int getEndIndex() {
		return this.endIndex;
	}

	public double getEndOffset() {
		return this.endOffset;
	}

	public boolean isClosed() {
		return this.closed;
	}

	public RouteInfo2 getPoint() {
		return this.point;
	}

	public int getOrder() {
		return this.order;
	}
}
