/*
 * A group that exposes its layers and the layer names.
 */
package evridor.sdk;

public interface LayerGroup {
	
	public Payload[] getLayers();
	public String[] getLayerNames();

}
