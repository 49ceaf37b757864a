/*
 * Declares a tile configuration manager and the binary snapshots it works with. LayerSet and
 * LayerRenderingInformationSet each round-trip through a byte array laid out as a long update time
 * and an int count, followed by count records that the element types write and read themselves.
 * Callers pass a LayerSetListener to the request methods to receive layer results.
 */
package com.jalnetec.nb.tile.unifiedmap.config;

import com.jalnetec.nb.NBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


/**
 * Config manager for map tile configuration data, including the layer list.
 * 
 */
public interface ConfigManager {
	public static class LayerSet {
		public final long updatedTime;
		public TileSourceInfo baseLayer;
		public Vector layers;

		public LayerSet(long updatedTime) {
			this.layers = new Vector();
			this.updatedTime = updatedTime;
		}

		/**
		 * Reads the format that toBytes writes: the first record becomes baseLayer and the rest go
		 * to layers in order, so a count of 3 gives a base layer plus two layers. A count below 1
		 * throws before any record is read.
		 */
		public LayerSet(byte[] data, String uriPrefix) throws IOException {
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
			this.updatedTime = stream.readLong();
			int count = stream.readInt();

			if (count < 1) {
				throw new IllegalArgumentException("0 layers in InputStream");
			}

			layers = new Vector();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					baseLayer = new TileSourceInfo(stream, uriPrefix);
				} else {
					layers.addElement(new TileSourceInfo(stream, uriPrefix));
				}

			}
		}

		public byte[] toBytes() throws IOException {
			// A base layer is required because the written count is always 1 + layers.size() and
			// the reading constructor treats the first record as the base.
			if (baseLayer == null) {
				throw new IllegalArgumentException("baseLayer should not be null");
			}

			int count = 1 + layers.size();
			Vector tempVector = new Vector(count);
			tempVector.addElement(baseLayer);
			for (int i = 0; i < layers.size(); i++) {
				tempVector.addElement(layers.elementAt(i));
			}

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			DataOutputStream dis = new DataOutputStream(bais);
			dis.writeLong(updatedTime);
			dis.writeInt(count);

			for (int i = 0; i < tempVector.size(); i++) {
				((TileSourceInfo) tempVector.elementAt(i)).writeTo(dis);
			}

			return bais.toByteArray();
		}
	}

	static interface LayerSetListener {
		public void onLayersLoaded(LayerSet layerSet);
		public void onLayersUpdated(LayerSet layerSet);
		public void onLayersError(NBException exception);
	}

	static class LayerRenderingInformationSet extends Hashtable {
		public final long updatedTime;

		public LayerRenderingInformationSet(long updatedTime) {
			this.updatedTime = updatedTime;
		}

		/**
		 * Each record is a UTF key followed by its LayerRenderingInformation; a repeated key
		 * replaces the earlier entry, so size can end up below the stored count.
		 */
		public LayerRenderingInformationSet(byte[] data) throws IOException {
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
			updatedTime = stream.readLong();
			int count = stream.readInt();

			for (int i = 0; i < count; i++) {
				put(stream.readUTF(), new LayerRenderingInformation(stream));
			}
		}

		public byte[] toBytes() throws IOException {
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			DataOutputStream dis = new DataOutputStream(bais);
			dis.writeLong(updatedTime);
			dis.writeInt(size());
			// Entries follow Hashtable key order, so the bytes may differ from the input, but
			// reading them back rebuilds the same mapping.
			for (Enumeration keyEnum = keys(); keyEnum.hasMoreElements();) {
				String key = (String) keyEnum.nextElement();
				dis.writeUTF(key);
				((LayerRenderingInformation) get(key)).writeTo(dis);
			}
			return bais.toByteArray();
		}
	}

	public Hashtable getLayerSets();
	public String getCacheKey();
	public void clearCache();
	/**
	 * @return storage path of this config
	 */
	public String getStoragePath();
	public void requestLayers(LayerSetListener layerSetListener, int maxRetries);
	public void requestLayersWithRefresh(LayerSetListener layerSetListener, int maxRetries, boolean force);
	public void requestUpdate(LayerSetListener layerSetListener, boolean force);
	public void requestUnforcedUpdate(LayerSetListener layerSetListener);
}
