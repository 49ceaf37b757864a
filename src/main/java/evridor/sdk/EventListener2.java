/*
 * Receives MapConfig request, response, error and close events, each with the config concerned.
 */
package evridor.sdk;

/***
* Listener receiving map configuration events.
*/
public interface EventListener2 {
	public void onRequest(MapConfig config);
	
	public void onResponse(MapConfig config);
	
	public void onError(MapConfig config);
	
	public void onClose(MapConfig config);
}
