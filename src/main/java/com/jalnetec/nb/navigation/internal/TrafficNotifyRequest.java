package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.TrafficReply;

import java.util.Enumeration;

import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;
import evridor.sdk.NetRequest;
import evridor.sdk.RequestListener2;
import evridor.sdk.RouteRequest2;
import evridor.sdk.SettingsStore;
import evridor.sdk.TaskStatus;
import evridor.sdk.TrafficProcessor;

/**
 * The TrafficNotifyRequest class sends a traffic-notify request for a route
 * and hands the traffic reply back to the route.
 * 
 */
public class TrafficNotifyRequest extends NetRequest {

	/**
	 * Only one of listener and progressCallback is set, depending on the constructor. The other
	 * stays null.
	 */
	private NavigationContext route;
	private TaskStatus navProgress;
	private TrafficProcessor progressCallback;
	private CancellableRouteRequest listener;

	
	/**
	 * Construct the traffic-notify request for a route.
	 * 
	 * @param route the route
	 * @param navProgress the nav-progress data written into the request
	 * @param listener listener to route
	 */
	public TrafficNotifyRequest(NavigationContext route, TaskStatus navProgress, CancellableRouteRequest listener) {
		this.navProgress = navProgress;
		this.listener = listener;
		this.route = route;
	}
	
	/**
	 * Construct the traffic-notify request for a route.
	 * 
	 * @param route the route
	 * @param navProgress the nav-progress identifier
	 * @param progressCallback traffic processor that will receive notice when the server responds
	 *        to the request.
	 */
	public TrafficNotifyRequest(NavigationContext route, TaskStatus navProgress, TrafficProcessor progressCallback) {
		this.navProgress = navProgress;
		this.progressCallback = progressCallback;
		this.route = route;
	}
	
	/**
	 * Write out a cache-contents node for the active route.
	 * This will only be called if we don't support extended-pronun-data.
	 */
	private void writeCacheContents(ElementWrapper parent) {
		// This element is created even when the route has no route object. It then holds no items.
		ElementWrapper cacheRoot = new ElementWrapper("cache-contents", parent);
		
		// if there is something in the cache
		if (route.getRoute() != null) {
			// write each item in the cache
			Enumeration keys = ((NavigationRoute) route.getRoute()).getVoiceKeys();
			// One cache-item is written per voice key. The pronun-style pair follows after all of
			// them.
			while (keys.hasMoreElements()) {
				ElementWrapper currentItem = new ElementWrapper("cache-item", cacheRoot);
				currentItem.setAttributeText("name", (String) keys.nextElement());
			}
			
			// write the pair node for the pronunStyle
			ElementWrapper pair = new ElementWrapper("pair", cacheRoot);
			pair.setAttributeText("key", "pronun-style");
			pair.setAttributeText("value", route.getRouteRequest().getRouteOptions().getPronunStyle());
		}
	}

	/**
	 * Deliver the result of a notify callback to the listeners.
	 * 
	 * @param hadErrors true if parsing of the reply had some errors
	 * @param hasTraffic true if parsing of the reply contained events to render on the map
	 */
	private void notifyListeners(boolean hadErrors, boolean hasTraffic) {
		// send to the traffic processor if we have one
		if(progressCallback != null) {
			progressCallback.onTrafficReply(hadErrors, hasTraffic);
		}
		
		// only reset the route listener if the reply had no errors and contained traffic.
		if(listener != null && !hadErrors && hasTraffic) {
			// Errors and cancellation pass hadErrors as true, so the route listener is never reset
			// in those cases.
			listener.reset();
		}
	}
	
	/**
	 * Write out all pieces of the Traffic Record Identifier, which includes:
	 * <ul>
	 *   <li>Nav progress, if we have a route ID and nav progress</li>
	 *   <li>The value from the nav progress</li>
	 *   <li>If this client supports extended pronun data, a want-extended-pronun-data node.
	 *       If not, cache-contents of all pronuns currently in the route.</li>
	 * </ul>
	 * 
	 * @param parent
	 */
	private void writeTrafficRecord(ElementWrapper parent) {
		// Order inside the record: nav-progress child, then the value attribute. The pronun node
		// or cache-contents is then added to the parent after the record.
		ElementWrapper trafficRecord = new ElementWrapper("traffic-record-identifier");
		
		// get and write the nav progress if we have one
		writeNavProgress(trafficRecord);
		StringAttributes.setString(trafficRecord, "value", navProgress.getDetail());

		// append to our parent
		parent.addChild(trafficRecord);

		RouteRequest2 ar = route.getRouteRequest();
		
		// The SettingsStore.KEY_32 setting chooses between asking for extended pronun data and
		// listing the cached pronuns.
		if (ar.getSettings().contains(SettingsStore.KEY_32)) {

			// write want-extended-pronun-data
			ElementWrapper extendedPronunData = new ElementWrapper("want-extended-pronun-data");
			StringAttributes.setString(extendedPronunData, "supported-phonetics-formats", route.getDataStore().getPhoneticScheme());
			
			parent.addChild(extendedPronunData);
		} else {
			// write cache-contents
			writeCacheContents(parent);
		}
	}
	
	/**
	 * Write out a nav progress ID for this client
	 */
	private void writeNavProgress(ElementWrapper trafficRecord) {
		
		// nav-progress is written only when the route, its route, the route ID and navProgress all
		// exist. Otherwise the record carries no nav-progress child.
		if(this.route == null || this.route.getRoute() == null || this.route.getRoute().getRouteID() == null) {
			return;
		}
		
		if(this.navProgress == null) {
			return;
		}
		
		ElementWrapper navProgElement = new ElementWrapper("nav-progress");
		// set the route ID
		navProgElement.setAttribute("route-id", route.getRoute().getRouteID());
		// session-id carries the same detail string that is written as the record's value.
		StringAttributes.setString(navProgElement, "session-id", navProgress.getDetail());
		LittleEndianLongAttributes.setLittleEndianLong(navProgElement, "position", navProgress.getTimestamp());
		StringAttributes.setString(navProgElement, "state", navProgress.getState());
		
		trafficRecord.addChild(navProgElement);
	}
	
	@Override
	public void fillQuery(ElementWrapper query) {
		writeTrafficRecord(query);
	}

    @Override
    public void notifyResult(RequestListener2 processor, Node root) {
    	
    	// ignore the reply once the route is destroyed
    	if (route.isDestroyed()) {
    		return;
    	}
    	
    	// Files missing either name or data are skipped.
    	Enumeration fileNodes = root.getChildrenNamed("file");
    	if(fileNodes != null) {
    		// preprocess anything loaded
    		NavigationRoute rt = (NavigationRoute) route.getRoute();
    		while(fileNodes.hasMoreElements()) {
    			Node file = (Node)fileNodes.nextElement();
    			if(file.hasAttribute("name") && file.hasAttribute("data")) {
    				String name = StringAttributes.getString(file, "name");
    				if(FeatureFlags.flagOne) {
    					Log2.log("Downloaded through traffic notify: " + name,
						512L, (byte) 8);
    				}
					rt.setVoiceData(name, file.getAttribute("data"));
    			}
			}
    	}
    	
    	// find traffic record node
    	Node trafficRecord = ChildLookup.getOnlyChild(root, "traffic-record-identifier");
    	
    	// parse the traffic record
    	TrafficReply t = new TrafficReply(trafficRecord, this.route, null);
    	
    	// store in the route.
    	((RouteTrafficFinder) route.getTrafficFinder()).setTrafficData(t);
   
    	// A reply that is not ready counts as an error, so the route listener is not reset.
    	notifyListeners(t.isReplyNotReady(), t.hasTraffic());
    	
    	NavigationRoute rt = (NavigationRoute) route.getRoute();
    	
    	// signal that a traffic record was in the reply
    	rt.setTrafficRecordLoaded(((RouteTrafficFinder) route.getTrafficFinder()).isTrafficPresent());
    	
    	// send all pronun-lists to the route
    	Enumeration pronunLists = root.getChildrenNamed("pronun-list");
    	// Pronun lists are handed to the route one by one, in reply order.
    	if(pronunLists != null) {
    		while(pronunLists.hasMoreElements()) {
    			Node list = (Node) pronunLists.nextElement();
    			rt.parsePronunList(list);
    		}
    	}
    }

	@Override
	public void notifyError(RequestListener2 processor, NBException exception) {
		// Failure and cancellation both report errors with no traffic.
		super.notifyError(processor, exception);
		notifyListeners(true, false);
	}
	
	@Override
	public void notifyCancelled(RequestListener2 processor) {
		super.notifyCancelled(processor);
		notifyListeners(true, false);
	}

	@Override
	protected String getType() {
		return "traffic-notify";
	}
	
}
