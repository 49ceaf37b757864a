/*
 * Turns place nodes from a parsed response into Place2 objects and their typed subclasses, and
 * builds a place element back from a Place2. parsePlace reads the fields every place shares. Each
 * typed parser (fuel, speed camera, event, weather, traffic incident) first copies a fresh
 * parsePlace result into its own object with copyFrom, then reads its own child nodes. Parsing of
 * categories, phones, pairs, events, fuel prices and weather is handed to the converter classes,
 * so each node is read by exactly one helper.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.ItemList;
import com.jalnetec.nb.data.Maneuver2;
import com.jalnetec.nb.data.PagingOptions;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.PlaceWithEvents;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.WeatherReport;

import java.util.Enumeration;

import evridor.sdk.PlaceEventCookie;
import evridor.sdk.TimeUtil;

/**
 * Helper for generating hierarchy of objects from parsed items
 */

public class PlaceResponseParser {

	/**
	 * Reads name, optional modtime and id, the single location child, then walks all children for
	 * categories, phones and detail pairs, and finally collects extapp-content, event and
	 * place-event-cookie children.
	 */
	public static Place2 parsePlace(Node place_node) {
		// create place
		Place2 place = new Place2();
		place.setName(StringAttributes.getStringOrEmpty(place_node, "name"));
		
		if (place_node.hasAttribute("modtime")) {
        	place.setServerModTime(LongAttributes.getLong(place_node, "modtime"));
        }
        
        if (place_node.hasAttribute("id")) {
        	// The id is carried as a string attribute and parsed with Integer.parseInt, so
        	// non-numeric text throws NumberFormatException out of parsePlace.
        	place.setId(Integer.parseInt(StringAttributes.getString(place_node, "id")));
        }
        

		Node location_node = ChildLookup.getOnlyChild(place_node,
				"location");
		place.setLocation(new PlaceLocation(location_node).toLocation());

		Enumeration children = place_node.getChildren();
		
		while (children.hasMoreElements()) {
			Node child = (Node) children.nextElement();

			String name = child.getName();
			
			// Child names are compared ignoring case, so "Category" and "category" both match;
			// children with any other name, such as location or event, are skipped in this loop.
			if (name.equalsIgnoreCase("category")) {
				Category2 category = CategoryConverter.parseCategory(child);
				place.addCategory(category);
			} else if (name.equalsIgnoreCase("phone")) {
				place.addPhoneNumber(PhoneConverter.parsePhone(child));
			} else if (name.equalsIgnoreCase("pair")) {
				place.addPlaceDetail(SearchXmlCodec.parsePair(child));
			}
		}


		// Each extapp-content child becomes one extra entry, in document order.
		Enumeration extapps_nodes = place_node.getChildrenNamed("extapp-content");
		while (extapps_nodes.hasMoreElements()) {
			Node child = (Node) extapps_nodes.nextElement();
			place.addExtra(SearchXmlCodec.parseNamedPairList(child));
		}
		

		Enumeration event_list = place_node.getChildrenNamed("event");
		if (event_list != null) {
			while (event_list.hasMoreElements()) {
				Node event = (Node) event_list.nextElement();
				place.addEvent(EventXmlCodec.parseEvent(event));
			}
		}
		
		Node pecBNode = ChildLookup.getOnlyChild(place_node, "place-event-cookie");	
		// The place-event cookie is optional; metadata is set only when that child is found.
		if (pecBNode != null) {
		  PlaceEventCookie pec = PlaceEventCookie.fromElement(pecBNode);
		  place.setMetadata(pec);
		}		

		return place;
	}


	/**
	 * A fuel place is a parsed place plus one item for each fuel-product child, added in document
	 * order.
	 */
	public static ItemList parseFuelPlace(Node node){
		ItemList place = new ItemList();
		place.copyFrom(parsePlace(node));
		Enumeration fuelPrices = node.getChildrenNamed("fuel-product");
		if(fuelPrices != null){
			while(fuelPrices.hasMoreElements()){
				place.addItem(FuelPriceParser.parseFuelPrice((Node)(fuelPrices.nextElement())));
			}
		}
		return place;
	}	
	
	/**
	 * Fills a Maneuver2 from the speed-camera child, reusing its fields: limit goes to distance,
	 * the bi-directional flag to visited, and the camera-segment position to a PagingOptions
	 * signpost.
	 */
	public static Maneuver2 parseSpeedCamera(Node node) {
		Maneuver2 res = new Maneuver2();
		res.copyFrom(parsePlace(node));
		if (ChildLookup.hasChild(node, "speed-camera")) {
			Node speed_camera = ChildLookup.getOnlyChild(node,
					"speed-camera");
			res.setDistance(FloatAttributes.getFloat(speed_camera, "limit"));
			res.setHeading(FloatAttributes.getFloat(speed_camera, "heading"));
			// Any nonzero bi-directional value counts as true.
			res.setVisited(LittleEndianLongAttributes.getLittleEndianLong(
					speed_camera, "bi-directional") != 0);
			// the camera status is kept in the road name
			res
					.setRoadName(StringAttributes.getString(speed_camera,
							"status"));
			res.setDescription(StringAttributes.getString(speed_camera,
					"description"));

			Node camera_segment = ChildLookup.getOnlyChild(speed_camera,
					"camera-segment");
			if (camera_segment != null) {
				PagingOptions paging = new PagingOptions();
				boolean on_route = LittleEndianLongAttributes.getLittleEndianLong(
						camera_segment, "on-route") != 0;
				// The attribute is read as a long and cast to int, so values beyond the int range
				// are truncated.
				int maneuver_index = (int) LittleEndianLongAttributes
						.getLittleEndianLong(camera_segment,
								"man-num");
				int segment_index = (int) LittleEndianLongAttributes
						.getLittleEndianLong(camera_segment,
								"seg-num");
				// a value of 0 is left unchanged, others become zero-based
				segment_index = segment_index != 0 ? segment_index - 1 : segment_index;
				maneuver_index = maneuver_index != 0 ? maneuver_index - 1 : maneuver_index;
				// on-route becomes enabled, the segment index the offset and the maneuver index
				// the limit. For example man-num 3 and seg-num 1 give limit 2 and offset 0;
				// seg-num 0 also gives offset 0, so 0 and 1 end up the same.
				paging.setEnabled(on_route);
				paging.setOffset(segment_index);
				paging.setLimit(maneuver_index);
				res.setSignpost(paging);
			}
		}
		return res;
	}

	/**
	 * Copies the parsed place, then adds one event for each event child.
	 */
	public static PlaceWithEvents parseEventPlace(Node node) {
	    PlaceWithEvents place = new PlaceWithEvents();
		place.copyFrom(parsePlace(node));
		Enumeration event_list = node.getChildrenNamed("event");
		if (event_list != null) {
			while (event_list.hasMoreElements()){
				Node event = (Node)(event_list.nextElement());
				place.addEvent(EventXmlCodec.parseEvent(event));
			}
		}	
		return place; 
	}

	public static WeatherReport parseWeather(Node node){
		WeatherReport place = new WeatherReport();
		place.copyFrom(parsePlace(node));
    	// Summary and current conditions are set only when their child exists; each
    	// weather-forecast child is then appended as a daily forecast, in order.
    	if(ChildLookup.hasChild(node, "weather-conditions-summary")){
    		place.setSummary(WeatherParsers.parseBasicWeather(ChildLookup.getOnlyChild(node, "weather-conditions-summary")));
    	}
    	if(ChildLookup.hasChild(node, "weather-conditions")){
    		place.setCurrent(WeatherParsers.parseCurrentWeather(ChildLookup.getOnlyChild(node, "weather-conditions")));
    	}
    	Enumeration forecasts = node.getChildrenNamed("weather-forecast");	
    	if(forecasts != null){
    		while(forecasts.hasMoreElements()){
    			place.addForecast(WeatherParsers.parseDailyForecast((Node)(forecasts.nextElement())));
    		}
    	}	
		return place;
	}
	
	/**
	 * Reads the traffic-incident child when present: type, criticality, the three times, the road
	 * and the description. All three times are converted with the same utc-offset.
	 */
	public static TrafficIncident2 parseTrafficIncident(Node node){
		TrafficIncident2 place = new TrafficIncident2();
		place.copyFrom(parsePlace(node));
		if (ChildLookup.hasChild(node, "traffic-incident")) {
			Node incident = ChildLookup.getOnlyChild(node,
					"traffic-incident");
			// The type attribute is read twice, and the same value is stored through both
			// setTypeCode and setType.
			place.setTypeCode((int)LittleEndianLongAttributes.getLittleEndianLong(incident,
					"type"));
			long severity = LittleEndianLongAttributes.getLittleEndianLong(incident,
					"criticality");
			long type = LittleEndianLongAttributes.getLittleEndianLong(incident,
					"type");
			// utc-offset is parsed with Integer.parseInt outside the try block, so non-numeric
			// text throws NumberFormatException out of this method.
			int timeZone = Integer.parseInt(StringAttributes.getString(incident, "utc-offset"));
			long report = TimeUtil.gpsSecondsToMillis(LittleEndianLongAttributes
					.getLittleEndianLong(incident, "entry-time"),
					timeZone);
			long start = TimeUtil.gpsSecondsToMillis(LittleEndianLongAttributes
					.getLittleEndianLong(incident, "start-time"),
					timeZone);
			long end = TimeUtil.gpsSecondsToMillis(LittleEndianLongAttributes
					.getLittleEndianLong(incident, "end-time"),
					timeZone);
			place.setType((int) type);
			place.setSeverity((int)severity);
			place.setStartTime(start);
			place.setEntryTime(report);
			place.setEndTime(end);
			// The last update time is the converted entry time, not a separate attribute.
			place.setLastUpdateTime(report);
			place.setRoad(StringAttributes.getString(incident,
					"road"));
			
			String descString = StringAttributes.getString(incident, "description");
			// Only the first character is upper-cased, so "road closed" becomes "Road closed". The
			// length check keeps substring(0,1) from throwing on an empty description.
			if( descString.length()>0) {
			  descString = descString.substring(0,1).toUpperCase() + descString.substring(1);
			}
			
			place.setDescription(descString);
			// the direction is read from the "oiid" place detail, 0 if missing or invalid
			try{
				place.setDirection(Integer.parseInt(place.getPlaceDetail("oiid")));
			}catch (Exception e){
				place.setDirection(0);
			}
		}
		return place;
	}

	/**
	 * Writes name, id, the location child, phone children and category children into a new place
	 * element.
	 */
	public static ElementWrapper buildPlaceElement(Place2 place) {
		ElementWrapper element = new ElementWrapper("place");
		StringAttributes.setString(element, "name", place.getName());
		IntAttributes.setInt(element, "id", place.getId());

		PlaceLocation location = new PlaceLocation(place.getLocation());
		element.addChild(location.toElement());

		ElementWrapper categoryElement;
		// Phones are added from the last index down, so with three phones the order is 2, 1, 0.
		for(int i=place.getPhoneNumberCount()-1; i>=0; i--){
			element.addChild(PhoneConverter.buildPhone(place.getPhoneNumber(i)));
		}
		int count = place.getCategoriesCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				categoryElement = CategoryConverter.buildCategory(place.getCategory(i));
				element.addChild(categoryElement);
			}
		} 
		else{
			// With no categories, one Category2 built from two empty strings is added, so the
			// element always has at least one category child.
			categoryElement = CategoryConverter.buildCategory(new Category2("",""));
			element.addChild(categoryElement);
		}

		return element;
	}

}
