package com.evridor.search.ui.model;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocationHistory {
	private String name;
	private String distance;
    public static int MAX_LOCATION_HISTORY = 100;

	public static String TABLE_NAME = "LocationHistory";
	public static String COLUMN_ID = "table_id";
	public static String COLUMN_PLACE_ADDRESS = "place_address";
	public static String COLUMN_CONTENT = "content";
	public static String COLUMN_TIMESTAMP = "timestamp";

	public static final String[] ALL_COLUMNS = 
		new String[] {COLUMN_ID, COLUMN_PLACE_ADDRESS, COLUMN_CONTENT, COLUMN_TIMESTAMP};

	// database table creation sql statement
	public static final String CREATE_TABLE_LOCATION_HISTORY =
		"create table " + TABLE_NAME + "(" 
		+ COLUMN_ID + " integer primary key autoincrement, " 
		+ COLUMN_PLACE_ADDRESS  + " text unique not null, "
		+ COLUMN_CONTENT + " text not null, "
		+ COLUMN_TIMESTAMP + " TIMESTAMP default (datetime('now', 'localtime'))"
		+ ");";
	// database query general info
	public static final String QUERY_COUNT_ALL = "select count(*) from " + TABLE_NAME;
	/**
	 * Ascending timestamp with LIMIT 1 gives the earliest row. The timestamps are local-time text
	 * from datetime('now', 'localtime').
	 */
	public static final String QUERY_FIND_OLDEST = "select * from " + TABLE_NAME + " order by " + COLUMN_TIMESTAMP + " LIMIT 1";
	public static final String QUERY_ALL = "select * from " + TABLE_NAME + " order by " + COLUMN_TIMESTAMP + " desc ";
	/**
	 * place_address is unique, so this finds at most one id.
	 */
	public static final String QUERY_BY_PLACE_ADDRESS = "select " + COLUMN_ID + " from " + TABLE_NAME 
			+ " where " + COLUMN_PLACE_ADDRESS + "=? LIMIT 1";
    /**
     * The bound argument is the whole LIKE pattern. Wildcards such as % must be part of it, or
     * only exact addresses match.
     */
    public static final String QUERY_BY_KEYWORD = "select * from " + TABLE_NAME + " WHERE " + COLUMN_PLACE_ADDRESS
            + " like ? order by " + COLUMN_TIMESTAMP + " desc ";
	public static final String QUERY_DELETE_BY_ID = "delete from " + TABLE_NAME + " where " + COLUMN_ID + "=?";

	private String id;
	private Place place = null;

	public LocationHistory() {
		
	}
	
	public LocationHistory(String content) {
		if (content == null) {
			throw new IllegalArgumentException("invalid json string");
		}
		parseJsonString(content);
	}
	
	/**
	 * The keys must match those written by getJSONString. A missing or mistyped key ends parsing
	 * silently. Place is set only after every key is read, so it is never left partly filled.
	 */
	private void parseJsonString(String content) {
		JSONTokener tokener = new JSONTokener(content);
		try {
			JSONObject jSonObject = (JSONObject) tokener.nextValue();
			if (jSonObject == null) return;
			Place parsed = new Place();
			name = jSonObject.getString("name");
			MapLocation loc = new MapLocation();
			loc.setLatLon(jSonObject.getDouble("mapLocation#lat"), jSonObject.getDouble("mapLocation#lon"));
			loc.setAddress(jSonObject.getString("mapLocation#address"));
			parsed.setName(name);
			parsed.setLocation(loc);
			place = parsed;
		} catch (JSONException exception) {
			
		}
	}

	/**
	 * Get how far the place is away
	 * @return the value and units when this place is away, null if this information 
	 * is not available.
	 */
	public String getDistance() {
		return distance;
	}
	
	public String getId() {
		return id;
	}

	/**
	 * The keys must match parseJsonString. With no place this returns "{}". Parsing "{}" later
	 * leaves no Place, because the "name" lookup fails.
	 */
	public String getJSONString(){
		try {
			JSONObject jSonObject = new JSONObject();
			if (place != null){
				jSonObject.put("name", place.getName());
				jSonObject.put("mapLocation#lat", place.getLocation().getLatitude());
				jSonObject.put("mapLocation#lon", place.getLocation().getLongitude());
				jSonObject.put("mapLocation#address", place.getLocation().getAddress());				
			}
			return jSonObject.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public String getName() {
		return name;
	}
	
	/**
	 * @return the Place object represents this item in model.
	 */
	public Place getPlace() {
		return place;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPlace(Place place) {
		this.place = place;
	}

}
