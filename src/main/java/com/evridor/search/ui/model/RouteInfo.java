/*
 * Pairs a route description with a traffic colour and maps that colour to a drawable resource.
 */
package com.evridor.search.ui.model;

import com.evridor.search.ui.R;

public class RouteInfo {

	public enum TrafficColor {
		Red,
		Yellow,
		Green,
		Gray,
		Spinner
	}
	
	private String routeDesc;	
	private TrafficColor trafficColor = TrafficColor.Gray;

	public RouteInfo(TrafficColor color, String desc){
		setTrafficColor(color);
		setRouteDesc(desc);
	}

	public String getRouteDesc() {
		return routeDesc;
	}

	public TrafficColor getTrafficColor() {
		return trafficColor;
	}

	public int getTrafficColorRes() {
		// Spinner has no drawable of its own and falls to the default branch, the gray one.
		switch (trafficColor) {
		case Green:
			return R.drawable.ltk_suk_traffic_delay_green;		
		case Red:
			return R.drawable.ltk_suk_traffic_delay_red;					
		case Yellow:
			return R.drawable.ltk_suk_traffic_delay_yellow;
		case Gray:
			return R.drawable.ltk_suk_traffic_delay_gray;			
		default:
			return R.drawable.ltk_suk_traffic_delay_gray;
		}
	}

	/**
	 * An error is detected only by the case-sensitive substring "Error Code" in the description; a
	 * null description counts as no error.
	 */
	public boolean hasError(){
		if (routeDesc == null) return false;
		return (routeDesc.contains("Error Code"));
	}
	
	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}

	public void setTrafficColor(TrafficColor trafficColor) {
		this.trafficColor = trafficColor;
	}

}
