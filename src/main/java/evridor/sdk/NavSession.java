/*
 * Holds one navigation destination or session: its place, its addresses, two packed geometry
 * blobs, search info and aliases. It can be filled from a search result, or stored to and restored
 * from a binary record through DataOutputStream and DataInputStream. writeTo and readFrom must
 * walk the fields in the same order. Optional parts are preceded by an int tag that tells the
 * reader what follows.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.search.SearchPayload;
import com.jalnetec.nb.search.PointOfInterest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class NavSession {

	public static final String NAV_MODE_2D = "auto_nav_2d";
	public static final String NAV_MODE_DASHBOARD = "auto_nav_dashboard";
	public static final String NAV_MODE_LIST = "auto_nav_list";
	public static final String NAV_MODE_TURN = "auto_nav_turn";
	public static final String NAV_MODE_TRAFFIC_DETAILS = "auto_nav_traffic_details";
	public static final String NAV_MODE_TRAFFIC_LIST = "auto_nav_traffic_list";
	public static final String PED_NAV_MODE = "ped_nav";
	/**
	 * The STATE_ values also serve as record tags. 0 and 1 mark an absent or present place, 2 an
	 * empty slot, 3 raw bytes and 4 an address, matching the literals 3 and 4 written below.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_DONE = 3;
	public static final String ADDRESS_INCORRECT = "ADDRESS_INCORRECT";
	private static final int STATE_ERROR = 4;
	public static final String LOCATION_DNE = "LOCATION_DNE";
	public static final String NAME_INCORRECT = "NAME_INCORRECT";
	public static final String IS_RESIDENCE = "IS_RESIDENCE";
	public static final String PHONE_INCORRECT = "PHONE_INCORRECT";
	public static final String ONEWAY_STREET = "ONEWAY_STREET";
	public static final String DIRECTION_INCORRECT = "DIRECTION_INCORRECT";
	public static final String TRAFFIC = "TRAFFIC";
	public static final String OTHER = "OTHER";
	public static final String POI_DETAILS = "poi_details";
	public static final String NAV_INPUT = "nav_input";
	public static final String AUTO_NAV_ARRIVAL = "auto_nav_arrival";
	public static final String POI_LISTING = "poi_listing";
	public static final String RECENTS = "recents";
	public static final String FAVORITES = "favorites";
	public static final String ADDRESS = "address";
	public static final String HOME = "home";
	public static final String MAP = "map";
	public static final String RECENTS_DETAILS = "recents_details";
	public static final String FAVORITES_DETAILS = "favorites_details";
	public static final String CONTACTS_DETAILS = "contacts_details";
	public static final String POI_RESULTS = "poi_results";
	public static final String GAS_RESULTS = "gas_results";
	public static final String ADDRESS_DETAILS = "address_details";
	public static final String NAV_PREVIEW = "nav_preview";
	public static final String AUTO_NAV_3D = "auto_nav_3d";
	private Place2 location;
	private Location2 address;
	/**
	 * Either packed by setGeometry or set raw. It is stored in the first geometry slot, paired
	 * with address.
	 */
	private byte[] thumbnail;
	private Location2 destinationAddress;
	/**
	 * Either packed by setRouteGeometry or set raw. It is stored in the second geometry slot,
	 * paired with destinationAddress.
	 */
	private byte[] routeGeometry;
	private String name;
	private String phone;
	private Vector aliases;
	private long timestamp;
	private int routeType;
	private int searchType;
	private String title;
	private String id;
	private boolean expanded;
	private boolean saved;

	/**
	 * Reads fields in exactly the order writeTo writes them. Changing one side without the other
	 * makes every later field read from the wrong bytes.
	 */
	static NavSession readFrom(DataInputStream in) throws IOException {
		NavSession session = new NavSession();
		session.setName(in.readUTF());
		session.setPhone(in.readUTF());
		session.setSaved(in.readBoolean());
		session.setExpanded(in.readBoolean());
		session.setTimestamp(in.readLong());
		session.setRouteType(in.readInt());
		session.setSearchType(in.readInt());
		// writeTo stores getTitle() first and getId() second, so they are read back with
		// setTitle and then setId.
		session.setTitle(in.readUTF());
		session.setId(in.readUTF());
		// After the scalar fields come the place, then the thumbnail/address slot, then the
		// route-geometry/destination slot, then the aliases.
		readLocation(in, session);
		readRouteGeometry(in, session, true);
		readRouteGeometry(in, session, false);
		readAliases(in, session);
		return session;
	}
	
	private static void readLocation(DataInputStream in, NavSession session) throws IOException {
		// Tag 0 means writeLocation saw a null place. Any other value is taken to mean a place
		// follows.
		if (in.readInt() == STATE_IDLE) {
			return;
		}
		Place2 place = new Place2();
		place.setName(in.readUTF());
		place.setServerModTime(in.readLong());
		place.setTimestamp(in.readLong());
		place.setId(in.readInt());
		place.setRank(in.readInt());
		// Only tag 4 is followed by an address. writeLocation writes 2 when there is none, and
		// that reads nothing further.
		if (in.readInt() == 4) {
			Location2 location = readAddress(in);
			place.setLocation(location);
		}
		// Each list is a count followed by that many entries, read field by field in the order
		// writeLocation writes them.
		int phoneNumbers = in.readInt();
		for (int i = 0; i < phoneNumbers; i++) {
			int type = in.readInt();
			String countryCode = in.readUTF();
			String areaCode = in.readUTF();
			String phoneNumber = in.readUTF();
			String label = in.readUTF();
			// The label is not a constructor argument, so it is set afterwards.
			PhoneNumber number = new PhoneNumber(type, countryCode, areaCode, phoneNumber);
			number.setLabel(label);
			place.addPhoneNumber(number);
		}
		int categories = in.readInt();
		for (int i = 0; i < categories; i++) {
			String code = in.readUTF();
			String name = in.readUTF();
			place.addCategory(new Category2(code, name));
		}
		int details = in.readInt();
		for (int i = 0; i < details; i++) {
			String key = in.readUTF();
			String value = in.readUTF();
			String section = in.readUTF();
			String type = in.readUTF();
			boolean transientValue = in.readBoolean();
			Pair pair = new Pair(key, value);
			pair.setSection(section);
			pair.setType(type);
			pair.setTransientValue(transientValue);
			place.addPlaceDetail(pair);
		}
		session.setLocation(place);
	}

	/**
	 * The flag chooses which field pair the slot fills: true for thumbnail and address, false for
	 * route geometry and destination address. Tag 2 leaves both unset, 3 is a length-prefixed byte
	 * array, and 4 is an address. Any other tag reads nothing more.
	 */
	private static void readRouteGeometry(DataInputStream in, NavSession session, boolean thumbnail) throws IOException {
		int type = in.readInt();
		if (type == STATE_PAUSED) {
			return;
		}
		if (type == STATE_DONE) {
			// readFully waits for the whole length and throws EOFException if the stream ends
			// first.
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			if (thumbnail) {
				session.setThumbnail(bytes);
			} else {
				session.setRouteGeometryBytes(bytes);
			}
		} else if (type == STATE_ERROR) {
			if (thumbnail) {
				session.setAddress(readAddress(in));
			} else {
				session.setDestinationAddress(readAddress(in));
			}
		}
	}

	/**
	 * Writes tag 1 followed by the place, or tag 0 alone for null, as readLocation expects.
	 */
	private static void writeLocation(DataOutputStream out, Place2 location) throws IOException {
		if (location == null) {
			out.writeInt(STATE_IDLE);
			return;
		}
		out.writeInt(STATE_ACTIVE);
		// Null strings pass through StringUtil2.nullToEmpty because writeUTF cannot take null.
		out.writeUTF(StringUtil2.nullToEmpty(location.getName()));
		out.writeLong(location.getServerModTime());
		out.writeLong(location.getTimestamp());
		out.writeInt(location.getId());
		out.writeInt(location.getRank());
		Location2 address = location.getLocation();
		if (address != null) {
			// 4 announces an address; 2 stands for its absence.
			out.writeInt(4);
			writeAddress(out, address);
		} else {
			out.writeInt(STATE_PAUSED);
		}
		// Lists are written as a count and then their items, so readLocation knows how many
		// entries to read.
		int phoneNumbers = location.getPhoneNumberCount();
		out.writeInt(phoneNumbers);
		for (int i = 0; i < phoneNumbers; i++) {
			PhoneNumber number = location.getPhoneNumber(i);
			out.writeInt(number.getType());
			out.writeUTF(StringUtil2.nullToEmpty(number.getCountryCode()));
			out.writeUTF(StringUtil2.nullToEmpty(number.getAreaCode()));
			out.writeUTF(StringUtil2.nullToEmpty(number.getNumber()));
			out.writeUTF(StringUtil2.nullToEmpty(number.getLabel()));
		}
		int categories = location.getCategoriesCount();
		out.writeInt(categories);
		for (int i = 0; i < categories; i++) {
			Category2 category = location.getCategory(i);
			out.writeUTF(StringUtil2.nullToEmpty(category.getCode()));
			out.writeUTF(StringUtil2.nullToEmpty(category.getName()));
		}
		int details = location.getPlaceDetailCount();
		out.writeInt(details);
		for (int i = 0; i < details; i++) {
			Pair detail = location.getPlaceDetailAt(i);
			out.writeUTF(StringUtil2.nullToEmpty(detail.getKey()));
			out.writeUTF(StringUtil2.nullToEmpty(detail.getValue()));
			out.writeUTF(StringUtil2.nullToEmpty(detail.getSection()));
			out.writeUTF(StringUtil2.nullToEmpty(detail.getType()));
			out.writeBoolean(detail.isTransientValue());
		}
	}
	
	/**
	 * Writes fourteen fields in the order readAddress reads them. The postal code comes back
	 * through setPostal.
	 */
	private static void writeAddress(DataOutputStream out, Location2 address) throws IOException {
		out.writeInt(address.getType());
		out.writeUTF(StringUtil2.nullToEmpty(address.getAreaName()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getAddress()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getStreet()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getCrossStreet()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getCity()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getCounty()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getState()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getPostalCode()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getCountry()));
		out.writeUTF(StringUtil2.nullToEmpty(address.getAirport()));
		out.writeDouble(address.getLatitude());
		out.writeDouble(address.getLongitude());
		out.writeUTF(StringUtil2.nullToEmpty(address.getFreeform()));
	}

	/**
	 * Writes a count and then each string; a null Vector writes count 0. Elements must be non-null
	 * Strings, because the cast and writeUTF throw otherwise.
	 */
	private static void writeStrings(DataOutputStream out, Vector values) throws IOException {
		if (values != null) {
			int size = values.size();
			out.writeInt(size);
			for (int i = 0; i < size; i++) {
				out.writeUTF((String) values.elementAt(i));
			}
		} else {
			out.writeInt(0);
		}
	}
	
	/**
	 * Since null strings are written as empty ones, a session saved with a null name, phone, title
	 * or id reads back with empty strings.
	 */
	static void writeTo(DataOutputStream out, NavSession session) throws IOException {
		out.writeUTF(StringUtil2.nullToEmpty(session.getName()));
		out.writeUTF(StringUtil2.nullToEmpty(session.getPhone()));
		out.writeBoolean(session.isSaved());
		out.writeBoolean(session.isExpanded());
		out.writeLong(session.getTimestamp());
		out.writeInt(session.getRouteType());
		out.writeInt(session.getSearchType());
		out.writeUTF(StringUtil2.nullToEmpty(session.getTitle()));
		out.writeUTF(StringUtil2.nullToEmpty(session.getId()));
		writeLocation(out, session.getLocation());
		writeRouteGeometry(out, session.getThumbnail(), session.getAddress());
		writeRouteGeometry(out, session.getRouteGeometryBytes(), session.getDestinationAddress());
		writeStrings(out, session.getAliases());
	}

	/**
	 * Bytes take precedence over the address. When both are set, only tag 3, the length and the
	 * data are written, so the address does not come back from readFrom. When neither is set, only
	 * tag 2 is written.
	 */
	private static void writeRouteGeometry(DataOutputStream out, byte[] bytes, Location2 address) throws IOException {
		if (bytes != null) {
			out.writeInt(3);
			out.writeInt(bytes.length);
			out.write(bytes);
		} else if (address != null) {
			out.writeInt(4);
			writeAddress(out, address);
		} else {
			out.writeInt(STATE_PAUSED);
		}
	}

	/**
	 * Builds a new Location2 on each call and fills it in writeAddress order.
	 */
	private static Location2 readAddress(DataInputStream in) throws IOException {
		Location2 address = new Location2();
		address.setType(in.readInt());
		address.setAreaName(in.readUTF());
		address.setAddress(in.readUTF());
		address.setStreet(in.readUTF());
		address.setCrossStreet(in.readUTF());
		address.setCity(in.readUTF());
		address.setCounty(in.readUTF());
		address.setState(in.readUTF());
		address.setPostal(in.readUTF());
		address.setCountry(in.readUTF());
		address.setAirport(in.readUTF());
		address.setLatitude(in.readDouble());
		address.setLongitude(in.readDouble());
		address.setFreeform(in.readUTF());
		return address;
	}

	/**
	 * A count of 0 adds nothing and leaves aliases null. A session saved with an empty alias list
	 * therefore reads back with getAliases returning null.
	 */
	private static void readAliases(DataInputStream in, NavSession session) throws IOException {
		int size = in.readInt();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				session.addAliasValue(in.readUTF());
			}
		}
	}

	/**
	 * Returns the id field, which setId also writes.
	 */
	public String getId() {
		return this.id;
	}

	public void setRouteType(int type) {
		this.routeType = type;
	}

	public void setTimestamp(long ts) {
		this.timestamp = ts;
	}

	public void setLocation(Place2 loc) {
		this.location = loc;
	}

	public void setAddress(Location2 address) {
		this.address = address;
	}

	/**
	 * Copies only what the search result supplies. A null result, or a null part of it, leaves the
	 * matching field unchanged. For example, a result with query info but no place updates id, and
	 * possibly title, while keeping the current location.
	 */
	public void populateFrom(PlaceResult searchResult) {
		if (searchResult != null) {
			Object obj = searchResult.getSearchInfo();
			// searchType changes only when the search info is a ByteSet, whose mode becomes the
			// type.
			if ((obj != null) && ((obj instanceof ByteSet))) {
				this.searchType = ((ByteSet) obj).getMode();
			}
			PointOfInterest queryInfo = searchResult.getQueryInfo();
			if (queryInfo != null) {
				this.id = queryInfo.getID();
				// The title comes from the name of the query's getSecondaryPayload, and only when
				// that payload exists.
				SearchPayload primaryInfo = queryInfo.getSecondaryPayload();
				if (primaryInfo != null) {
					this.title = primaryInfo.getName();
				}
			}
			if (searchResult.getPlace() != null) {
				this.location = searchResult.getPlace();
			}
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Packs the location into the thumbnail bytes, replacing any raw thumbnail. setRouteGeometry
	 * does the same for the route geometry.
	 */
	public void setGeometry(GpsLocation geometry) {
		this.thumbnail = ScaleUtils.packLocation(geometry);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Place2 getLocation() {
		return location;
	}

	public void setSearchType(int type) {
		this.searchType = type;
	}

	public void setDestinationAddress(Location2 dest) {
		this.destinationAddress = dest;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRouteGeometry(GpsLocation geometry) {
		this.routeGeometry = ScaleUtils.packLocation(geometry);
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public void setRouteGeometryBytes(byte[] bytes) {
		this.routeGeometry = bytes;
	}

	public Location2 getAddress() {
		return address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Same as addAliasValue.
	 */
	public void addAlias(String alias) {
		addAliasValue(alias);
	}

	public byte[] getThumbnail() {
		return this.thumbnail;
	}

	/**
	 * Creates the list on first use; duplicates are kept in insertion order.
	 */
	public void addAliasValue(String alias) {
		if (this.aliases == null) {
			this.aliases = new Vector();
		}
		this.aliases.addElement(alias);
	}

	public byte[] getRouteGeometryBytes() {
		return this.routeGeometry;
	}

	public Location2 getDestinationAddress() {
		return this.destinationAddress;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return this.name;
	}

	public String getPhone() {
		return this.phone;
	}

	/**
	 * Returns null when there are no aliases, whether the list is missing or empty.
	 */
	public String getFirstAlias() {
		if ((this.aliases != null) && (this.aliases.size() > 0)) {
			return (String) this.aliases.elementAt(0);
		}
		return null;
	}

	/**
	 * Returns the session's own Vector, or null before any alias is added. Changes made through it
	 * show in the session.
	 */
	public Vector getAliases() {
		return this.aliases;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public int getRouteType() {
		return this.routeType;
	}

	public int getSearchType() {
		return this.searchType;
	}

	/**
	 * Returns the title field, which setTitle and populateFrom set.
	 */
	public String getTitle() {
		return this.title;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public boolean isSaved() {
		return this.saved;
	}

	public boolean hasAliases() {
		return (this.aliases != null) && (this.aliases.size() != 0);
	}
}
