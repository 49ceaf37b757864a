package com.jalnetec.nb.tile.unifiedmap.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * How a map layer is rendered, from its metadata-source request type: the total, limit and
 * timeout values. Stored in the layer set as three ints, in that order.
 */
public class LayerRenderingInformation {
	private final int total;
	private final int limit;
	private final int timeout;

	public LayerRenderingInformation(int total, int limit, int timeout) {
		this.total = total;
		this.limit = limit;
		this.timeout = timeout;
	}

	public LayerRenderingInformation(DataInputStream stream) throws IOException {
		this(stream.readInt(), stream.readInt(), stream.readInt());
	}

	public void writeTo(DataOutputStream stream) throws IOException {
		stream.writeInt(total);
		stream.writeInt(limit);
		stream.writeInt(timeout);
	}

	public int getTotal() {
		return total;
	}

	public int getLimit() {
		return limit;
	}

	public int getTimeout() {
		return timeout;
	}
}
